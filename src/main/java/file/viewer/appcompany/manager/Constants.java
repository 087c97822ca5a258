/*
 * All fields and methods are static, so the roots list is one copy shared across the app. The
 * table fillers write into the caller's own collection, and calling them again leaves that table
 * unchanged. The date helpers use the device's default locale and time zone, while the size text
 * always uses a dot as the decimal mark.
 */
package file.viewer.appcompany.manager;

import file.viewer.appcompany.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Storage roots and the helpers the storage pages share: file-type tables, dates and sizes.
 */
public class Constants {

    /**
     * Storage roots, filled by StorageOptions.determineStorageOptions(); the primary external
     * storage comes first.
     */
    public static ArrayList<String> mMounts = new ArrayList<String>();

    /**
     * put replaces an existing key, so repeated calls keep one entry per extension; "txt" and
     * "xml" share the text icon.
     */
    public static void setExtWithBook(HashMap<String, Integer> hashMapBook) {
        hashMapBook.put("pdf", R.drawable.format_pdf);
        hashMapBook.put("txt", R.drawable.format_text);
        hashMapBook.put("swf", R.drawable.format_flash);
        hashMapBook.put("doc", R.drawable.format_word);
        hashMapBook.put("docx", R.drawable.format_word);
        hashMapBook.put("ppt", R.drawable.format_ppt);
        hashMapBook.put("html", R.drawable.format_html);
        hashMapBook.put("xml", R.drawable.format_text);
    }

    public static void setExtWithMusic(ArrayList<String> musicFileExtensions) {
        // "3gp" and "mp4" are also in the video list, so such a file counts as both music and
        // video.
        String[] ext = {"3gp", "mp4", "m4a", "aac", "ts", "flac", "mp3", "xmf", "mxmf", "rtttl", "rtx", "ota", "imy", "ogg", "mkv", "wav"};
        addMissing(musicFileExtensions, ext);
    }

    public static void setExtWithVideo(ArrayList<String> videoFileExtensions) {
        addMissing(videoFileExtensions, new String[]{"3gp", "mp4", "avi"});
    }

    public static void setExtWithImage(ArrayList<String> picturesFileExtensions) {
        addMissing(picturesFileExtensions, new String[]{"jpg", "jpeg", "png", "gif", "bmp"});
    }

    // The pages fill their tables on every call, so each extension is added once.
    private static void addMissing(ArrayList<String> list, String[] extensions) {
        for (String ext : extensions) {
            if (!list.contains(ext)) {
                list.add(ext);
            }
        }
    }

    /**
     * Delegates to Fragment_Device, so both give the same answer for a file.
     */
    public static String getExtension(File file) {
        return Fragment_Device.getExtension(file);
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Builds a new formatter on each call, since a SimpleDateFormat must not be shared between
        // threads; the pattern follows SimpleDateFormat syntax, and an invalid one throws
        // IllegalArgumentException.
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(milliSeconds));
    }

    /**
     * Parses a date written by getDate(..., "dd/MM/yyyy").
     */
    public static Date getDateFromStringDate(String date) throws ParseException {
        // The parsed date is midnight of that day in the default time zone; text that does not
        // start with a date in this form throws ParseException.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(date);
    }

    /**
     * For example 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
     */
    public static String convertToStringRepresentation(long size) {
        String[] units = {" B", " KB", " MB", " GB", " TB"};
        double value = size;
        int unit = 0;
        // Divides until the value is below 1024 or the last unit is reached, so 2^50 bytes gives
        // "1024.0 TB"; a negative size stays in bytes.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark whatever the device language.
        return String.format(Locale.US, "%.1f", value) + units[unit];
    }
}
