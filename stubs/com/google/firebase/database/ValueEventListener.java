// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
