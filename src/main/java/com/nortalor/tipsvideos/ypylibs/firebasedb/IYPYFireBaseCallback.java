/*
 * Receives the outcome of a list read: the mapped items on success, or the database error on
 * cancellation.
 */
package com.nortalor.tipsvideos.ypylibs.firebasedb;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

public interface IYPYFireBaseCallback<T> {

    void onSuccess(ArrayList<T> datas);

    void onError(DatabaseError databaseError);
}
