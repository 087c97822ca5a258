/*
 * Wraps the app's default shared preferences with typed getters and setters for a radio choice, a
 * checkbox flag, several timestamps, a stored app name, a position and a list of app names. The
 * constructor creates one editor that every setter reuses, and each setter commits at once, so
 * values are on disk when the setter returns.
 */
package file.viewer.appcompany;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Preference {
    private static final String KEY_SELECTED = "key_selected";
    private static final String KEY_CHECKED = "key_checked";
    private static final String NOTIFICATION_KEY = "notification";
    private static final String KEY_UPDATE = "key_update";
    private static final String KEY_UPDATE_ARRAY = "key_update_array";
    private static final String KEY_APP_NAME = "_app_name";
    private static final String KEY_POSITION = "position";
    private static final String TIME_KEY = "time_key";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;

    public Preference(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setRadioSelected(int position) {
        editor.putInt(KEY_SELECTED, position);
        editor.commit();
    }

    /**
     * Returns 1 when nothing has been stored yet.
     */
    public int getRadioSelected() {

        return preferences.getInt(KEY_SELECTED, 1);
    }

    public void setKeyChecked(boolean checked) {
        editor.putBoolean(KEY_CHECKED, checked);
        editor.commit();
    }

    /**
     * Defaults to true before any value is saved.
     */
    public boolean isKeyChecked() {
        return preferences.getBoolean(KEY_CHECKED, true);

    }

    public long getLastNotificationTime() {
        return preferences.getLong(NOTIFICATION_KEY, 0);
    }

    public void setLastNotificationTime(long time) {
        editor.putLong(NOTIFICATION_KEY, time);
        editor.commit();
    }

    public void setServiceTime(long time) {
        editor.putLong(TIME_KEY, time);
        editor.commit();
    }
    public String getDeletedApp() {
        return preferences.getString(KEY_APP_NAME,"");
    }

    public void setDeleteAppName(String appsName) {
        editor.putString(KEY_APP_NAME, appsName);
        editor.commit();
    }

    public void setPosition(int position) {
        editor.putInt(KEY_POSITION, position);
        editor.commit();
    }

    public int getPosition() {
        return preferences.getInt(KEY_POSITION, 0);
    }

    public long getLastUpdateTime() {
        return preferences.getLong(KEY_UPDATE, 0);
    }

    public void setLastUpdateTime(long time) {
        editor.putLong(KEY_UPDATE, time);
        editor.commit();
    }

    /**
     * Rebuilds the list from a count under key_update_array and one string per index under "val0",
     * "val1" and so on; a missing index yields a null element. With no count stored, the list is
     * empty.
     */
    public ArrayList<String> getUpdateApps() {
        ArrayList<String> apps = new ArrayList<>();
        int size = preferences.getInt(KEY_UPDATE_ARRAY, 0);
        for (int i = 0; i < size; i++) {
            apps.add(preferences.getString("val" + i, null));
        }
        return apps;
    }

    /**
     * Writes each element under "val" plus its index, then the count, in one commit. For example,
     * ["a","b"] writes val0, val1 and a count of 2. Saving a shorter list later leaves the older
     * valN keys in place, but getUpdateApps reads only up to the new count.
     */
    public void setUpdateApps(ArrayList<String> apps) {
        for (int i = 0; i < apps.size(); i++) {
            editor.putString("val" + i, apps.get(i));
        }
        editor.putInt(KEY_UPDATE_ARRAY, apps.size());
        editor.commit();
    }
}
