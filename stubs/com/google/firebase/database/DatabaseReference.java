// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(childPath);
    }

    public void keepSynced(boolean isKeepSynced) {
    }
}
