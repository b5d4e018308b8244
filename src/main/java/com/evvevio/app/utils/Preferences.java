/*
 * Reads and writes one private SharedPreferences file through MainApplication's application
 * context, so any class can use it without a Context. Strings go through get and set, while the
 * second bounds and the timer use their own typed calls. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.evvevio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvevio.app.MainApplication;

/**
 * The ad keys, the tab settings, the ad time bounds and the click timer, kept in one
 * SharedPreferences file. A string never set reads "".
 */
public class Preferences {
    private static final String FILE = "app_preferences";

    private static SharedPreferences prefs() {
        // Looked up on every call; the framework caches the instance for a given file name.
        return MainApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // The default "" means a key never written reads as empty, not null.
        return prefs().getString(key, "");
    }

    private static void set(String key, String value) {
        // Writing null removes the key, so it reads as "" afterwards.
        prefs().edit().putString(key, value).apply();
    }

    public static String getKey1() { return get("key1"); }
    public static String getKey2() { return get("key2"); }
    public static String getKey3() { return get("key3"); }
    public static String getKey4() { return get("key4"); }
    public static String getKey5() { return get("key5"); }

    public static void setKey1(String value) { set("key1", value); }
    public static void setKey2(String value) { set("key2", value); }
    public static void setKey3(String value) { set("key3", value); }
    public static void setKey4(String value) { set("key4", value); }
    public static void setKey5(String value) { set("key5", value); }
    /**
     * keyother has no getter in this class.
     */
    public static void setKeyOther(String value) { set("keyother", value); }

    public static String getTab_1() { return get("tab_1"); }
    public static String getTab_2() { return get("tab_2"); }
    public static String getTab_3() { return get("tab_3"); }
    public static String getTab_4() { return get("tab_4"); }
    public static String getTab_5() { return get("tab_5"); }

    public static void setTab_1(String value) { set("tab_1", value); }
    public static void setTab_2(String value) { set("tab_2", value); }
    public static void setTab_3(String value) { set("tab_3", value); }
    public static void setTab_4(String value) { set("tab_4", value); }
    public static void setTab_5(String value) { set("tab_5", value); }

    /**
     * min_second and max_second are only written in this class; nothing here reads them.
     */
    public static void setMinSecond(int value) {
        prefs().edit().putInt("min_second", value).apply();
    }

    public static void setMaxSecond(int value) {
        prefs().edit().putInt("max_second", value).apply();
    }

    /**
     * When the last ad click happened, in milliseconds; 0 when none is pending.
     */
    public static long getTimer() {
        // 0 is both the default and the value for "none pending", so a timer never set reads as
        // none pending.
        return prefs().getLong("timer", 0);
    }

    public static void setTimer(long value) {
        prefs().edit().putLong("timer", value).apply();
    }
}
