// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reads the children under a path, ordered by key or by the value of one of their children, then
 * bounded by startAt/endAt (equalTo is both) and cut by limitToFirst/limitToLast, as the database
 * does. A query is immutable: each method returns a new one.
 */
public class Query {

    final List<String> path;
    private String mOrderChild;
    private Object mStart;
    private Object mEnd;
    private int mLimitFirst;
    private int mLimitLast;
    private final List<ValueEventListener> mListeners = new ArrayList<>();

    Query(List<String> path) {
        this.path = path;
    }

    private Query with(Consumer<Query> change) {
        Query query = new Query(path);
        query.mOrderChild = mOrderChild;
        query.mStart = mStart;
        query.mEnd = mEnd;
        query.mLimitFirst = mLimitFirst;
        query.mLimitLast = mLimitLast;
        change.accept(query);
        return query;
    }

    public Query orderByChild(String child) {
        return with(query -> query.mOrderChild = child);
    }

    public Query startAt(String value) {
        return with(query -> query.mStart = value);
    }

    public Query endAt(String value) {
        return with(query -> query.mEnd = value);
    }

    public Query equalTo(double value) {
        return with(query -> {
            query.mStart = value;
            query.mEnd = value;
        });
    }

    public Query limitToFirst(int limit) {
        return with(query -> query.mLimitFirst = limit);
    }

    public Query limitToLast(int limit) {
        return with(query -> query.mLimitLast = limit);
    }

    /**
     * Reads the data now and calls the listener on the main thread, unless it was removed by then.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mListeners.add(listener);
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try {
            snapshot = read();
        } catch (Exception e) {
            error = DatabaseError.fromException(e);
        }
        DataSnapshot result = snapshot;
        DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(result);
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private DataSnapshot read() throws Exception {
        Object node = FirebaseDatabase.readTree();
        for (String part : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                children.add(new DataSnapshot(key, ((JSONObject) node).get(key), new ArrayList<>()));
            }
        }
        children.sort(Comparator.comparing(this::orderValue, Query::compareValues)
                .thenComparing(DataSnapshot::getKey));
        List<DataSnapshot> matched = new ArrayList<>();
        for (DataSnapshot child : children) {
            Object value = orderValue(child);
            if ((mStart == null || compareValues(value, mStart) >= 0) && (mEnd == null || compareValues(value, mEnd) <= 0)) {
                matched.add(child);
            }
        }
        if (mLimitFirst > 0 && matched.size() > mLimitFirst) {
            matched = matched.subList(0, mLimitFirst);
        }
        if (mLimitLast > 0 && matched.size() > mLimitLast) {
            matched = matched.subList(matched.size() - mLimitLast, matched.size());
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node, matched);
    }

    private Object orderValue(DataSnapshot child) {
        Object value = mOrderChild != null && child.value() instanceof JSONObject
                ? ((JSONObject) child.value()).opt(mOrderChild) : null;
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The database's order: null, false, true, numbers, strings, then objects.
     */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
