/*
 * Wraps one private preferences file that holds boolean settings under keys the caller chooses, a
 * stored date number and a count. Each setter writes synchronously with commit before it returns.
 */
package file.viewer.appcompany.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The viewer's settings and daily counter, kept in their own preferences file.
 */
public class SessionManager {
    private static final String PREF_NAME = "file_viewer_session";
    private static final String KEY_DATE = "prefrence_date";
    private static final String KEY_COUNT = "count_data_wise";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // Opens the same named file on every construction, so instances made from different
        // contexts share their values.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreferences(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanPreferences(String key, boolean value) {
        pref.edit().putBoolean(key, value).commit();
    }

    public int getPrefrenceDate() {
        // Returns 0 when no date has been stored yet.
        return pref.getInt(KEY_DATE, 0);
    }

    public void setPrefrenceDate(int date) {
        pref.edit().putInt(KEY_DATE, date).commit();
    }

    public void setCountDataWise(int count) {
        pref.edit().putInt(KEY_COUNT, count).commit();
    }
}
