// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    private DatabaseError(String message) {
        this.mMessage = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(String.valueOf(e));
    }

    public String getMessage() {
        return mMessage;
    }
}
