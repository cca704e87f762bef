/*
 * Reads lists of model objects from a Firebase Realtime Database path. Public overloads fill in
 * defaults and delegate to one of two private builders. Each builder selects the database by URL,
 * keeps the path synced, and optionally orders by a child, with either a string prefix range or an
 * exact numeric match. Given a non-empty path, each builder ends in getListModelWithQuery, which
 * attaches a value listener, removes it on the first event, maps the children to the model class
 * and hands the list or the error to the callback.
 */
package com.nortalor.tipsvideos.ypylibs.firebasedb;

import android.text.TextUtils;

import com.nortalor.tipsvideos.ypylibs.utils.YPYLog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class YPYFireBaseDatabase {

    public static final String TAG = YPYFireBaseDatabase.class.getSimpleName();

    /**
     * Must run before the default instance is used for anything else; a late call makes Firebase
     * throw, and that is printed and otherwise ignored here.
     */
    public static void enableCache(boolean enable) {
        try {
            FirebaseDatabase.getInstance().setPersistenceEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivers at most one result per call, because the listener detaches itself on its first data
     * or cancel event and later changes are not reported. A null query does nothing, and the
     * callback is never invoked.
     */
    private static <T> void getListModelWithQuery(final Query query, final Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        if (query != null) {
            try {
                query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        final ArrayList<T> datas = new ArrayList<>();
                        // Removed first, so a mapping failure cannot leave it attached for later
                        // changes.
                        query.removeEventListener(this);
                        try {
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                // A child that cannot be mapped to modelClass throws and ends the
                                // loop. The callback then still gets the items read up to that
                                // point.
                                datas.add(child.getValue(modelClass));
                            }
                            // Reached only when every child mapped; the count is logged at error
                            // level.
                            YPYLog.e(TAG, "======> getListModelWithQuery datas=" + datas.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even for an empty path or a partial mapping; a null callback just
                        // drops the result.
                        if (null != callback) {
                            callback.onSuccess(datas);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Detached before reporting, as on the data path, so a cancel is reported
                        // once.
                        query.removeEventListener(this);

                        if (null != callback) {
                            callback.onError(databaseError);
                        }
                        YPYLog.e(TAG, "======> getListModelWithQuery error=" + databaseError.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a string-filtered query. An empty path does nothing, an empty orderChild reads the
     * whole path, and an empty orderValue only orders by the child.
     */
    private static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, String orderValue, boolean isDescendingSort, Class<T> modelClass, int limit, final IYPYFireBaseCallback<T> callback) {
        try {
            if (!TextUtils.isEmpty(firebasePath)) {
                // The URL picks which database instance is read; keepSynced asks the client to
                // keep this path's data synced locally even with no listener attached.
                final DatabaseReference ref = FirebaseDatabase.getInstance(firebaseUrl).getReference().child(firebasePath);
                ref.keepSynced(true);

                if (!TextUtils.isEmpty(orderChild)) {
                    Query query = ref.orderByChild(orderChild);
                    if (!TextUtils.isEmpty(orderValue)) {
                        // Prefix range: the end bound appends a very high code point, so with
                        // orderValue "ab", values such as "ab" and "abc" match while "ac" does
                        // not.
                        query = query.startAt(orderValue).endAt(orderValue + "\uf8ff");

                        if(limit>0){
                            if(isDescendingSort){
                                query.limitToLast(limit);
                            }else{
                                query.limitToFirst(limit);
                            }
                        }
                    }

                    // Returning here keeps the unfiltered reference below from attaching a second
                    // listener and calling back twice.
                    getListModelWithQuery(query, modelClass, callback);
                    return;
                }
                getListModelWithQuery(ref, modelClass, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numeric counterpart: equalTo keeps only children whose orderChild value is exactly
     * orderValue, so 3 matches 3 but not 30.
     */
    private static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, long orderValue, boolean isDescendingSort, Class<T> modelClass, int limit, final IYPYFireBaseCallback<T> callback) {
        try {
            if (!TextUtils.isEmpty(firebasePath)) {
                final DatabaseReference ref = FirebaseDatabase.getInstance(firebaseUrl).getReference().child(firebasePath);
                ref.keepSynced(true);

                if (!TextUtils.isEmpty(orderChild)) {
                    final Query query = ref.orderByChild(orderChild).equalTo(orderValue);
                    if(limit>0){
                        if(isDescendingSort){
                            query.limitToLast(limit);
                        }else{
                            query.limitToFirst(limit);
                        }
                    }
                    getListModelWithQuery(query, modelClass, callback);
                    return;
                }
                getListModelWithQuery(ref, modelClass, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void findListModels(String firebaseUrl, String firebasePath, Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        // Null order fields reach the empty-orderChild branch, so every child under the path is
        // returned.
        findListModels(firebaseUrl, firebasePath, null, null, false, modelClass, 0, callback);
    }

    /**
     * Prefix match on orderChild, with no limit.
     */
    public static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, String orderValue, Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        findListModels(firebaseUrl, firebasePath, orderChild, orderValue, false, modelClass, 0, callback);
    }

    /**
     * Passes limit 0, so the builder skips the limit step and isDescendingSort does not change the
     * query.
     */
    public static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, String orderValue, boolean isDescendingSort, Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        findListModels(firebaseUrl, firebasePath, orderChild, orderValue, isDescendingSort, modelClass, 0, callback);
    }

    /**
     * The long orderValue selects the equalTo builder, giving an exact match with no limit.
     */
    public static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, long orderValue, Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        findListModels(firebaseUrl, firebasePath, orderChild, orderValue, false, modelClass, 0, callback);
    }

    public static <T> void findListModels(String firebaseUrl, String firebasePath, String orderChild, long orderValue, boolean isDescendingSort, Class<T> modelClass, final IYPYFireBaseCallback<T> callback) {
        findListModels(firebaseUrl, firebasePath, orderChild, orderValue, isDescendingSort, modelClass, 0, callback);
    }

}
