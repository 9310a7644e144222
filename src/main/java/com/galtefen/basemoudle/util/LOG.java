/*
 * Wraps Log.e; the one-argument form logs under the fixed tag "LOG".
 */
package com.galtefen.basemoudle.util;

import android.util.Log;

public class LOG {
    private static final String TAG = "LOG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
