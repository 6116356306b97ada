/*
 * Static helpers that read and write strings, ints and booleans in the app's default shared
 * preferences, looking that store up from the given Context on every call. Each put commits
 * synchronously and returns whether the write reached storage.
 */
package ralrator.aci_bd.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefUtils {

    private static SharedPreferences sharedPreference;

    public static final boolean isSharedPreferencesContains(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    /**
     * commit() blocks the calling thread until the value is written and returns false if storing
     * failed.
     */
    public static final boolean putString(Context context, String key, String value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static final String getString(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, null);
    }

    public static final boolean putInt(Context context, String key, int value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, value)
                .commit();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key look the same; call
     * isSharedPreferencesContains to tell them apart.
     */
    public static final int getInt(Context context, String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, 0);
    }

    public static final boolean putBoolean(Context context, String key, boolean value)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    /**
     * defaultValue is returned when the key is absent.
     */
    public static final boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }
}
