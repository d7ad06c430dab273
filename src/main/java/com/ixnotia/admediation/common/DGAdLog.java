/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.ixnotia.admediation.common;

import android.util.Log;

public class DGAdLog {
    private static final String TAG = "DGAd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
