/*
 * Keeps a SQLite table of recently opened files, each row copying a GSFile's fields plus a
 * last-viewed timestamp. addRecentFile uses checkRecentFileExist and deleteFile to drop any row
 * with the same id, then inserts a fresh row, so reopening a file moves it to the front of the
 * last-viewed order. getAllRecentFile first trims the table by that order and then reads the
 * newest rows back into GSFile objects. Each method that writes closes its connection before
 * returning.
 */
package file.viewer.appcompany.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import file.viewer.appcompany.model.GSFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "documentManager";

    private static final String TABLE_RECENT = "recent";

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DISPLAY_NAME = "dsplay_name";
    private static final String KEY_PATH = "display_path";
    private static final String KEY_EXTENSION = "extension";
    private static final String KEY_SIZE = "size";
    private static final String KEY_DATE_ADDED = "dateadded";
    private static final String KEY_DATE_LAST_VIEW = "lastview";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the INTEGER PRIMARY KEY, so a second row with the same id cannot be inserted;
        // addRecentFile depends on deleting any match first. Every other column is TEXT, including
        // size and both dates.
        String CREATE_ITEM_TABLE = "CREATE TABLE " + TABLE_RECENT + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT,"
                + KEY_DISPLAY_NAME + " TEXT,"
                + KEY_PATH + " TEXT,"
                + KEY_EXTENSION + " TEXT,"
                + KEY_SIZE + " TEXT,"
                + KEY_DATE_ADDED + " TEXT,"
                + KEY_DATE_LAST_VIEW + " TEXT)";
        sqLiteDatabase.execSQL(CREATE_ITEM_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);

        // Create tables again
        onCreate(db);

    }

    public void addRecentFile(GSFile item) {


        // Deleting the old row lets a reopened file be inserted again under the same id with a new
        // lastview stamp, instead of the insert being rejected by the primary key.
        if (checkRecentFileExist(item)) {
            deleteFile(item);


        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, item.getId());
        values.put(KEY_TITLE, item.getTitle());
        values.put(KEY_DISPLAY_NAME, item.getDisplay_name());
        values.put(KEY_PATH, item.getPath());
        values.put(KEY_EXTENSION, item.getExtension());
        values.put(KEY_SIZE, item.getSize());
        values.put(KEY_DATE_ADDED, item.getDate_added());
        // The stamp comes from the device's current local time when the file is added, not from
        // the file itself.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int mili = cal.get(Calendar.MILLISECOND);
        // The fields are zero-padded to fixed widths, yyyyMMddHHmmssSSS. For example, month 3, day
        // 7, hour 9, minute 5 and second 40 append "0307090540" after the year. The column is TEXT,
        // so "order by lastview" compares these strings as text, which is time order.
        String date = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d%03d", year, month, day, hour, min, second, mili);
        values.put(KEY_DATE_LAST_VIEW, date);
        // Inserting Row
        db.insert(TABLE_RECENT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Trims the table and then returns up to 20 rows, most recently viewed first; the trim happens
     * on every call, so reading the list also shrinks it.
     */
    public ArrayList<GSFile> getAllRecentFile() {

        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery ranks ids newest-viewed first and picks ranks 16 through 115, which the
        // outer DELETE removes. With 30 rows, the 15 most recently viewed stay and the other 15
        // are deleted.
        String deleteQuery = "DELETE  FROM " + TABLE_RECENT + " WHERE " + KEY_ID + " IN(SELECT id from " + TABLE_RECENT + "  order by " + KEY_DATE_LAST_VIEW + " DESC " + " LIMIT 100 OFFSET 15 );";
        db.execSQL(deleteQuery);
        db.close();
        ArrayList<GSFile> recentItemList = new ArrayList<>();
        // Because of the trim above, a table that had 115 rows or fewer now holds at most 15, so
        // fewer than 20 rows come back.
        String selectQuery = "SELECT  * FROM " + TABLE_RECENT + " Order by " + KEY_DATE_LAST_VIEW + " DESC LIMIT 20";
        SQLiteDatabase dbw = this.getWritableDatabase();
        Cursor cursor = dbw.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GSFile item = new GSFile();
                item.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                item.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                item.setDisplay_name(cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_NAME)));
                item.setPath(cursor.getString(cursor.getColumnIndex(KEY_PATH)));
                item.setExtension(cursor.getString(cursor.getColumnIndex(KEY_EXTENSION)));
                item.setSize(cursor.getInt(cursor.getColumnIndex(KEY_SIZE)));
                item.setDate_added(cursor.getInt(cursor.getColumnIndex(KEY_DATE_ADDED)));
                item.setDate_view(cursor.getInt(cursor.getColumnIndex(KEY_DATE_LAST_VIEW)));

                recentItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbw.close();
        return recentItemList;
    }

    // Checks whether the file is already in the recent list
    public boolean checkRecentFileExist(GSFile gsFile) {

        // Any row returned means the id is already stored; the count itself is not used beyond
        // being above zero.
        String countQuery = "select id from " + TABLE_RECENT + " where " + KEY_ID + " = '" + gsFile.getId() + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }

        return false;

    }


    public void deleteFile(GSFile file) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as an argument, and every row with that id is removed.
        db.delete(TABLE_RECENT, KEY_ID + " = ?",
                new String[]{String.valueOf(file.getId())});
        db.close();
    }

    /**
     * Removes every row whose lastview compares greater than last; last is concatenated into the
     * SQL, so it is compared against the stored seventeen-digit stamps.
     */
    public void deleteOldFiles(long last) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "Delete  FROM " + TABLE_RECENT + " where " + KEY_DATE_LAST_VIEW + " > " + last;

        db.execSQL(deleteQuery);
        db.close();
    }

}
