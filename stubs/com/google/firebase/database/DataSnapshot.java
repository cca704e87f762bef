// Stand-in for the Firebase Realtime Database client (not served here): a small in-process database
// that reads a JSON tree, in the database's export form, from the local file that the system property
// "firebase.database.file" names (stubs/sample-database.json by default).
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a key, its raw JSON value and its ordered child snapshots, and maps an object value onto a
 * class's declared fields, searched up through superclasses, with numbers converted to each
 * field's type.
 */
public class DataSnapshot {

    private final String mKey;
    private final Object mValue;
    private final List<DataSnapshot> mChildren;

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.mKey = key;
        this.mValue = value;
        this.mChildren = children;
    }

    public String getKey() {
        return mKey;
    }

    Object value() {
        return mValue;
    }

    public Iterable<DataSnapshot> getChildren() {
        return mChildren;
    }

    /**
     * Maps an object's children onto the class's fields of the same names; other children are
     * left out.
     */
    public <T> T getValue(Class<T> valueType) {
        // A snapshot with no data throws here, unlike Firebase, whose getValue gives null for a
        // snapshot with no data.
        if (!(mValue instanceof JSONObject)) {
            throw new IllegalArgumentException("Can't convert " + mValue + " to " + valueType.getName());
        }
        JSONObject json = (JSONObject) mValue;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = findField(valueType, key);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(model, convert(json.get(key), field.getType()));
                }
            }
            return model;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't convert " + mValue + " to " + valueType.getName());
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("Can't convert null to " + type.getName());
            }
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (type.isInstance(value) || (type == boolean.class && value instanceof Boolean)) {
            return value;
        }
        throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
    }
}
