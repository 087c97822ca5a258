package file.viewer.appcompany.manager;

import android.os.Environment;

import java.io.File;

/**
 * Finds the storage roots of the device and lists them in Constants.mMounts.
 */
public class StorageOptions {

    public static void determineStorageOptions() {
        Constants.mMounts.clear();
        Constants.mMounts.add(Environment.getExternalStorageDirectory().getPath());
        // Removable cards and USB drives are mounted as folders of /storage.
        File[] volumes = new File("/storage").listFiles();
        if (volumes == null) {
            return;
        }
        for (File volume : volumes) {
            String name = volume.getName();
            if (volume.isDirectory() && volume.canRead() && !name.equals("emulated") && !name.equals("self")
                    && !Constants.mMounts.contains(volume.getPath())) {
                Constants.mMounts.add(volume.getPath());
            }
        }
    }
}
