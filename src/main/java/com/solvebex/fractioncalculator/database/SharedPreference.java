/*
 * Static helpers that read and write string and boolean values in one private SharedPreferences
 * file named by PREF_NAME; the public constants are key names that callers pass in. Writes go
 * through apply, so they reach disk asynchronously. Every helper catches and prints exceptions
 * instead of throwing them.
 */
package com.solvebex.fractioncalculator.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private static final String PREF_NAME = "FractionCalc";

    public static final String MORE_URL = "MORE_URL";
    public static final String FEEDBACK_URL = "FEEDBACK_URL";
    public static final String PURCHASE_DATE = "purchase_date";

    public static String BASE64_PUBLICKEY = "YOUR_BASE64_PUBLIC_KEY";

    public static final String IS_SUBSCRIBED = "IS_SUBSCRIBED";

    public static void setPreference(Context context, String key, String value) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            prefs.putString(key, value);
            // apply updates the in-memory values at once, so a later get sees the new value even
            // before the disk write finishes.
            prefs.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPreference(Context context, String key, String default_value) {
        // If the read throws, the empty string is returned, not default_value.
        String val = "";
        try {
            val = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, default_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static void setPreference2(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            prefs.putBoolean(key, value);
            prefs.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getPreference2(Context context, String key, boolean default_value) {
        // If the read throws, false is returned, not default_value.
        boolean val = false;
        try {
            val = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, default_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
}
