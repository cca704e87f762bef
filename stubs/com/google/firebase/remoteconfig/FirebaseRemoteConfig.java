// Stand-in for the Firebase Remote Config client (not served here). The defaults come from an XML
// resource of <entry><key/><value/></entry> pairs; a fetch reads a flat JSON object of values from
// the local file that the system property "remoteconfig.file" names, and fails when there is none.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

public class FirebaseRemoteConfig {

    public static final String KEY_FILE = "remoteconfig.file";

    public interface OnFetchCompleteListener {
        void onComplete(boolean isSuccessful);
    }

    private final Context mContext;
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mFetched = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static FirebaseRemoteConfig getInstance(Context context) {
        return new FirebaseRemoteConfig(context);
    }

    public void setDefaults(int xmlResId) {
        try (XmlResourceParser parser = mContext.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag)) {
                    mDefaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the values and reports on the main thread, as the client does once its request ends.
     */
    public void fetch(long cacheExpirationSeconds, OnFetchCompleteListener listener) {
        boolean isSuccessful = false;
        String path = System.getProperty(KEY_FILE);
        try {
            if (path != null) {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
                mFetched.clear();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    mFetched.put(key, json.get(key).toString());
                }
                isSuccessful = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean result = isSuccessful;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
    }

    public boolean activate() {
        mActive.putAll(mFetched);
        return !mFetched.isEmpty();
    }

    /**
     * The active value when it reads as the asked type, else the default when that does, else null.
     */
    private <T> T getValue(String key, Function<String, T> parse) {
        for (String value : new String[]{mActive.get(key), mDefaults.get(key)}) {
            try {
                T result = value != null ? parse.apply(value) : null;
                if (result != null) {
                    return result;
                }
            } catch (NumberFormatException e) {
                // not of the asked type: the next value is tried
            }
        }
        return null;
    }

    public long getLong(String key) {
        Long value = getValue(key, text -> Long.parseLong(text.trim()));
        return value != null ? value : 0L;
    }

    public boolean getBoolean(String key) {
        Boolean value = getValue(key, text -> text.trim().matches("(?i)true|1|yes|on|t|y") ? Boolean.TRUE
                : text.trim().matches("(?i)false|0|no|off|f|n") ? Boolean.FALSE : null);
        return value != null && value;
    }

    public String getString(String key) {
        String value = getValue(key, text -> text);
        return value != null ? value : "";
    }
}
