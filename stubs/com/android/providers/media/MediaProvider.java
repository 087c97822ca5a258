package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the system's MediaStore provider (authority "media"), which the Android host used
 * here (Robolectric) does not have. It answers MediaStore.Files and MediaStore.Video queries, for
 * the "external" and "internal" volumes, from the files really present under external storage:
 * each query walks that directory into an in-memory SQLite table and runs there with the caller's
 * own projection, selection, arguments and order. The internal volume holds no files. The start
 * command and the tests register it, as a device provides it; the app's manifest does not.
 */
public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Paths look like /external/file or /external/video/media.
        List<String> segments = uri.getPathSegments();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " album TEXT)");
        if ("external".equals(segments.get(0))) {
            add(db, Environment.getExternalStorageDirectory());
        }
        String where = selection;
        if (segments.size() > 1 && "video".equals(segments.get(1))) {
            where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    + (selection == null ? "" : " AND (" + selection + ")");
        }
        Cursor cursor = db.query("files", projection, where, selectionArgs, null, null, sortOrder);
        // Reads the rows now, while the table holds them.
        cursor.getCount();
        return cursor;
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                add(db, file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String extension = dot > 0 ? name.substring(dot + 1).toLowerCase() : "";
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("mime_type", mimeType);
            values.put("media_type", mediaType(mimeType));
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("album", dir.getName());
            db.insert("files", null, values);
        }
    }

    private static int mediaType(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        } else if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        } else if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
