/*
 * Wraps the app's default SharedPreferences with typed save and get overloads keyed by the string
 * constants below. Each save writes one value and commits synchronously, returning whether the
 * write reached storage; each get returns the stored value or the given default. A null context
 * short-circuits to false on save and to the default on get, so preferences are never touched
 * without a context.
 */
package com.telbevan.movie.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtil {

    /**
     * These key strings are what is persisted; renaming one orphans any data already saved under
     * the old key.
     */
    public static final String PREF_YOUTUBER_MODE = "ytbrmd";
    public static final String PREF_FEV = "fev";
    public static final String PREF_TOP_VIDEOS = "topvdo";
    public static final String PREF_RECENT_VIDEOS = "rcntvdo";
    public static final String PREF_PLAYLIST = "pllsts";
    public static final String PREF_PLAYLIST_ITEM = "pllstsitm";

    public final static String admob_banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public final static String admob_interstitial_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public final static String reward_ad = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public final static String admob_native_id = "ca-app-pub-";

    public static boolean save(Context context, String key, String value) {
        if (context == null) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks until the value is written and returns false on failure, which is what
        // callers such as setFev pass on.
        return editor.commit();
    }

    public static boolean save(Context context, String key, int value) {
        if (context == null) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean save(Context context, String key, boolean value) {
        if (context == null) return false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Reading a key through a different type overload than it was saved with throws
     * ClassCastException from SharedPreferences.
     */
    public static String get(Context context, String key, String defValue) {
        if (context == null) return defValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        if (context == null) return defValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        if (context == null) return defValue;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }
}
