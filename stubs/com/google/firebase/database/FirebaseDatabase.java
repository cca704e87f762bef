// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class FirebaseDatabase {

    public static final String KEY_FILE = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/sample-database.json";

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    /**
     * One local tree answers for every address.
     */
    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase();
    }

    /**
     * The tree is read from its file for each read: there is nothing to keep.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /**
     * The whole tree, read again for each read, so that a changed file is seen.
     */
    static JSONObject readTree() throws Exception {
        String path = System.getProperty(KEY_FILE, DEFAULT_FILE);
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }
}
