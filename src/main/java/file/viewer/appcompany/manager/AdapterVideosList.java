/*
 * Shows video rows from a MediaStore cursor in an Android list and narrows them by title without
 * copying cursor data. selectedLines maps each list position to a cursor row; getCount and getView
 * read through that map, and the name filter rebuilds it. The row layout and thumbnail size come
 * from a saved view type that is read once in the constructor, which also pushes that size into
 * the shared Cache. getView asks the Cache for each thumbnail, and the Cache calls
 * notifyDataSetChanged on this adapter when a decode finishes, so rows rebind with the cached
 * bitmap.
 */
package file.viewer.appcompany.manager;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import file.viewer.appcompany.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterVideosList extends BaseAdapter implements Filterable {
    Context context;
    Cursor cursorOriginal;
    Cursor cursorFiltered;
    /**
     * Cursor row indexes currently shown, in cursor order; list position i is cursor row
     * selectedLines.get(i). It starts as every row and each filter pass replaces it.
     */
    ArrayList<Integer> selectedLines = new ArrayList<>();
    WindowManager windowManager;
    Display display;
    int screenWidth;
    /**
     * The constructor overwrites this from preferences. Values 4 to 6 pick large, medium or small
     * rows with only the name shown, and 7 to 9 pick the same sizes with size, type and date
     * shown.
     */
    int listType = 1;
    int sortingType = 1;
    private Cache mCache;
    NameFilter filter;
    /**
     * Square thumbnail edge in pixels, derived once from the screen width.
     */
    int maxWidth, maxHeight;

    public AdapterVideosList(Context context, Cursor cursor, Cache cache) {
        int i = 0;
        // Walking the cursor to its end counts its rows and fills selectedLines with 0..n-1. The
        // cursor is left past its last row, which does not matter because getView positions it
        // explicitly before each read.
        while (cursor.moveToNext()) {
            selectedLines.add(i);
            i++;
        }
        this.cursorOriginal = cursor;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.mCache = cache;

        SharedPreferences sharedPreferences = context.getSharedPreferences("SHRD_Video", Context.MODE_PRIVATE);
        // A missing preference gives 0, which takes the default branch. On a 1080 px wide screen
        // the default gives 270 px, types 4/7 give 180, 5/8 give 135 and 6/9 give 108.
        listType = sharedPreferences.getInt("VideoViewType", 0);
        // Thumbnail size depends on the chosen row size (large, medium, small)
        switch (listType) {
            case 4:
            case 7:
                maxWidth = maxHeight = screenWidth / 6;
                // This changes the target size for every later decode in this Cache instance,
                // including tasks that are already queued.
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            case 5:
            case 8:
                maxWidth = maxHeight = screenWidth / 8;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            case 6:
            case 9:
                maxWidth = maxHeight = screenWidth / 10;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            default:
                maxWidth = maxHeight = screenWidth / 4;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
        }
    }

    /**
     * This counts filtered rows, not cursor rows, so an empty filter result shows an empty list.
     */
    public int getCount() {
        return this.selectedLines.size();
    }

    public Object getAdapter() {
        return this;
    }

    /**
     * Returns the list position itself rather than cursor data; a caller that needs the row must
     * map the position through selectedLines.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            // The layout is chosen only when a new row view is created. Recycled views keep their
            // layout, which stays consistent because listType is fixed for the life of this
            // adapter.
            switch (listType) {
                case 4:
                case 7:
                    view = layoutInflater.inflate(R.layout.list_row_layout_l, null);
                    break;
                case 5:
                case 8:
                    view = layoutInflater.inflate(R.layout.list_row_layout_m, null);
                    break;
                case 6:
                case 9:
                    view = layoutInflater.inflate(R.layout.list_row_layout_s, null);
                    break;
                default:
                    view = layoutInflater.inflate(R.layout.list_row_layout_l, null);
                    break;
            }

            viewHolder viewHolder = new viewHolder();
            viewHolder.txtName = (TextView) view.findViewById(R.id.textViewName);
            viewHolder.img = (ImageView) view.findViewById(R.id.imageViewIcon);
            viewHolder.txtSize = (TextView) view.findViewById(R.id.textViewSize);
            viewHolder.txtDateModified = (TextView) view.findViewById(R.id.textViewDate);
            viewHolder.txtType = (TextView) view.findViewById(R.id.textViewDRW);

            // The icon is sized once per inflated view, so every recycled row keeps the thumbnail
            // size computed in the constructor.
            ViewGroup.LayoutParams layoutParams = viewHolder.img.getLayoutParams();
            layoutParams.height = maxHeight;
            layoutParams.width = maxWidth;
            viewHolder.img.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        }

        viewHolder holder = (viewHolder) view.getTag();
        // Visibility is set on every bind because a recycled view may carry state from another
        // row.
        if (listType == 7 || listType == 8 || listType == 9) {
            holder.txtSize.setVisibility(View.VISIBLE);
            holder.txtType.setVisibility(View.VISIBLE);
            holder.txtDateModified.setVisibility(View.VISIBLE);
        } else {
            holder.txtName.setGravity(Gravity.CENTER_VERTICAL);
            holder.txtSize.setVisibility(View.GONE);
            holder.txtType.setVisibility(View.GONE);
            holder.txtDateModified.setVisibility(View.GONE);
        }

        // Maps the list position to its cursor row. The cursor is shared, so it is repositioned
        // before each read.
        int pos = selectedLines.get(i);
        if (cursorOriginal.moveToPosition(pos)) {
            String fileName = cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Video.Media.TITLE));
            if (fileName != null) {
                // Long titles are cut to 17 characters plus two dots, so a 25-character title
                // shows as 19 characters.
                if (fileName.length() > 20) {
                    fileName = fileName.substring(0, 17) + "..";
                }
            }
            holder.txtName.setText(fileName);
            long size = cursorOriginal.getLong(cursorOriginal.getColumnIndex(MediaStore.Video.Media.SIZE));

            // MediaStore stores the modification time in seconds since the epoch, so it is scaled
            // to milliseconds for Date.
            Date modifiedDateTime = new Date(cursorOriginal.getLong(cursorOriginal.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED)) * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            holder.txtDateModified.setText(simpleDateFormat.format(modifiedDateTime));
            // Zero or negative sizes get a fixed 0 KB label and skip the formatter.
            if (size > 0) {
                holder.txtSize.setText(Constants.convertToStringRepresentation(size) + " ");
            } else {
                holder.txtSize.setText("0 KB");
            }
            holder.txtType.setText("-r");
            // The DATA column path is the cache key. While FragmentMovies reports scrolling, the
            // Cache shows only a cached bitmap or a placeholder and starts no decode. This adapter
            // is passed in so that a finished decode can refresh the list.
            mCache.loadBitmap(this, cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Video.Media.DATA)), holder.img, FragmentMovies.mIsScrolling, Cache.EnumMedia.VIDEO, context);
        }
        return view;
    }

    /**
     * Opens the album art entry for the given album id through the content resolver and decodes
     * it. Any exception gives back whatever was decoded so far, which is null if decoding had not
     * finished.
     */
    public Bitmap getAlbumart(Long albumId) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor openFileDescriptor = this.context.getContentResolver().openFileDescriptor(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId), "r");
            if (openFileDescriptor != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
                openFileDescriptor.close();
            }
        } catch (Exception e) {
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Holds a row's child views so that each bind avoids repeated findViewById lookups; it is
     * stored as the row view's tag.
     */
    static class viewHolder {
        ImageView img;
        TextView txtName, txtSize, txtType, txtDateModified;

        viewHolder() {
        }
    }

    /**
     * The filter is created on first use and reused for every later query.
     */
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new NameFilter();
        }
        return this.filter;
    }

    class MyFilter {

        MyFilter(String str) {
            int i = 0;
            selectedLines.clear();
            if (str != null && cursorOriginal != null) {
                if (cursorOriginal.getCount() > 0) {
                    String query = str.toLowerCase();
                    int count = cursorOriginal.getCount();
                    while (i < count) {
                        cursorOriginal.moveToPosition(i);
                        String title = cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
                        if (title != null && title.toLowerCase().contains(query)) {
                            selectedLines.add(i);
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * performFiltering returns no result. The whole title scan runs in publishResults, which the
     * platform Filter calls on the main thread, and it rewrites selectedLines directly.
     */
    private class NameFilter extends Filter {
        NameFilter() {
        }

        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            int i = 0;
            selectedLines.clear();
            // A null query or a missing cursor leaves selectedLines empty, so the list shows
            // nothing. An empty query keeps every row whose title is not null, because every
            // string contains the empty string.
            if (!(charSequence == null || cursorOriginal == null)) {
                if (cursorOriginal.getCount() > 0) {
                    String query = charSequence.toString().toLowerCase();
                    int count = cursorOriginal.getCount();
                    while (i < count) {
                        cursorOriginal.moveToPosition(i);
                        String title = cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
                        // The match is a case-insensitive substring test: the query "cat" keeps
                        // "Cat video" and "Bobcat". Rows with a null title are never kept.
                        if (title != null && title.toLowerCase().contains(query)) {
                            selectedLines.add(i);
                        }
                        i++;
                    }
                }
            }
            // Rebinds the list against the rebuilt position map.
            notifyDataSetChanged();
        }
    }
}
