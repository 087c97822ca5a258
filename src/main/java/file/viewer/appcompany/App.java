/*
 * Keeps a static reference to the running application, set in onCreate, and wipes the app's
 * private data in place. Every preferences file is emptied through its editor, every database is
 * deleted, and the files and cache folders are emptied while the folders themselves stay.
 */
package file.viewer.appcompany;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The application. Settings' Reset clears the app's own data through it.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Deletes the app's preferences, databases, files and cache.
     */
    public void clearApplicationData(Context context) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] prefs = prefsDir.list();
        if (prefs != null) {
            for (String pref : prefs) {
                // A file name such as "file_viewer_session.xml" gives the preferences name
                // "file_viewer_session".
                String name = pref.replaceFirst("\\.xml$", "");
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        deleteContents(context.getFilesDir());
        deleteContents(context.getCacheDir());
    }

    /**
     * Works depth first, removing children before their folder, since a folder deletes only once
     * it is empty; listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
