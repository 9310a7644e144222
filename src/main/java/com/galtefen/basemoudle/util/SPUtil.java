/*
 * Stores settings in one private SharedPreferences file, reached through the BaseApplication
 * instance. put picks the typed setter from the value's runtime class. get picks the typed getter
 * from the default's class, so a key must be read with a default of the type it was stored as.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtefen.basemoudle.BaseApplication;

/**
 * One preferences file for the app. get returns the stored value in the type of the default.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    /**
     * Looked up on each call through BaseApplication.getInstance(), so that instance must exist
     * before any put or get.
     */
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type is stored as text, for example a Double 1.5 as "1.5" and null as
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously; the new value is readable at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null default reaches this line and returns null for a missing key. A default of any
        // other unlisted type fails at the String cast.
        return sp.getString(key, (String) defaultObject);
    }
}
