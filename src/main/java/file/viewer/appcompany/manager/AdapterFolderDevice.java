/*
 * Shows a device's files and folders as a grid of icon cells, each with a shortened name. The
 * constructor reads the screen width and a saved view-type setting, and from these it sets the
 * cell size and passes that size on to the Cache. getView picks an icon by file extension: a fixed
 * drawable for document types and for unknown types, or a Cache load for audio, video and images.
 * The NameFilter swaps in the list that getView reads, so the grid stays empty until a filter pass
 * has published its results. GetThumbnail is a background task that decodes a thumbnail for a path
 * and falls back to a type icon when decoding returns nothing.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterFolderDevice extends BaseAdapter implements Filterable {

    /**
     * Maps document extensions to fixed drawables. The lookup is an exact string match, so an
     * extension that is not a key falls through to the media checks.
     */
    HashMap<String, Integer> hashMapBook = new HashMap<>();
    Context context;
    /**
     * 3gp and mp4 also appear in the video list. Every check below tests music with "and not
     * video", so these two always count as video.
     */
    ArrayList<String> musicFileExtensions = new ArrayList<String>();
    ArrayList<String> videoFileExtensions = new ArrayList<String>();
    ArrayList<String> picturesFileExtensions = new ArrayList<String>();
    Cache mCache;
    List<ModelFile> listOriginal;
    /**
     * Starts empty and is replaced as a whole by publishResults, so getCount returns 0 until the
     * filter has run once.
     */
    ArrayList listFiltered;
    private NameFilter filter;
    /**
     * iconSize holds the saved view type (1, 2 or 3). maxWidth and maxHeight are the cell's pixel
     * size derived from it.
     */
    int maxWidth, maxHeight, iconSize;
    Display display;
    WindowManager windowManager;
    int screenWidth;

    public AdapterFolderDevice(Context context, List<ModelFile> listOriginal, Cache mCache) {
        this.listOriginal = listOriginal;
        this.listFiltered = new ArrayList();
        this.context = context;
        this.mCache = mCache;

        hashMapBook.put("pdf", R.drawable.format_pdf);
        hashMapBook.put("txt", R.drawable.format_text);
        hashMapBook.put("swf", R.drawable.format_flash);
        hashMapBook.put("doc", R.drawable.format_word);
        hashMapBook.put("docx", R.drawable.format_word);
        hashMapBook.put("ppt", R.drawable.format_ppt);
        hashMapBook.put("html", R.drawable.format_html);
        hashMapBook.put("xml", R.drawable.format_text);

        musicFileExtensions.add("3gp");
        musicFileExtensions.add("mp4");
        musicFileExtensions.add("m4a");
        musicFileExtensions.add("aac");
        musicFileExtensions.add("ts");
        musicFileExtensions.add("flac");
        musicFileExtensions.add("mp3");
        musicFileExtensions.add("xmf");
        musicFileExtensions.add("mxmf");
        musicFileExtensions.add("rtttl");
        musicFileExtensions.add("rtx");
        musicFileExtensions.add("ota");
        musicFileExtensions.add("imy");
        musicFileExtensions.add("ogg");
        musicFileExtensions.add("mkv");
        musicFileExtensions.add("wav");

        videoFileExtensions.add("3gp");
        videoFileExtensions.add("mp4");
        videoFileExtensions.add("avi");

        picturesFileExtensions.add("jpg");
        picturesFileExtensions.add("jpeg");
        picturesFileExtensions.add("png");
        picturesFileExtensions.add("gif");
        picturesFileExtensions.add("bmp");

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Must be set before setGridType runs, because the cell size is a fraction of this width.
        screenWidth = display.getWidth();

        setGridType();
    }

    /**
     * Reads the saved view type, with 1 as the default, and recomputes the cell size. The Cache
     * gets the same size, so loaded thumbnails match the cells. Call it again after the setting
     * changes.
     */
    public void setGridType() {
        SharedPreferences pref = context.getSharedPreferences("SHRD_Device", Context.MODE_PRIVATE);
        iconSize = pref.getInt("DeviceViewType", 1);
        switch (iconSize) {
            case 1:
                // Both sides come from the display width, so cells are square. On a
                // 1080-pixel-wide screen, type 1 gives 216, type 2 gives 180, and type 3 gives 154
                // (1080/7 rounded down).
                maxWidth = screenWidth / 5;
                maxHeight = display.getWidth() / 5;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            case 2:
                maxWidth = screenWidth / 6;
                maxHeight = display.getWidth() / 6;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            case 3:
                maxWidth = screenWidth / 7;
                maxHeight = display.getWidth() / 7;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
            default:
                maxWidth = screenWidth / 5;
                maxHeight = display.getWidth() / 5;
                mCache.changeParamOfImage(maxWidth, maxHeight);
                break;
        }
    }

    @Override
    public int getCount() {
        // Counts the filtered list, not the original, so the grid shows only the current filter's
        // matches.
        return listFiltered.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a cell. The image size is applied only when a view is first inflated. Text
     * size, name and icon are reset on every call, because a recycled view still holds the last
     * position's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_layout_home, null);
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView)convertView.findViewById(R.id.textViewName);
            holder.img =  (ImageView)convertView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.height = maxHeight;
            params.width = maxWidth;
            holder.img.setLayoutParams(params);
            convertView.setTag(holder);
        }
        // Reused views carry the holder set on inflation, so no findViewById lookup is repeated.
        ViewHolder holder = (ViewHolder)convertView.getTag();

        switch (iconSize) {
            case 1:
                holder.txtName.setTextSize(15);
                break;
            case 2:
                holder.txtName.setTextSize(13);
                break;
            case 3:
                holder.txtName.setTextSize(10);
                break;
        }

        // Shorten long names to keep the grid cells compact
        String strName = ((ModelFile) listFiltered.get(position)).getFileName();
        // Names longer than 10 characters keep their first 7 plus "..". For example,
        // "holiday_photos" becomes "holiday..". A 10-character name is shown whole.
        if (strName != null && strName.length() > 10) {
            strName = strName.substring(0, 7) + "..";
        }
        holder.txtName.setText(strName);

        if (((ModelFile) listFiltered.get(position)).isFolder()) {
            Bitmap singleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);
            int width = maxWidth;
            // Scales the folder bitmap to the cell width and keeps its aspect ratio. For a 96x72
            // source and a width of 216, height = 216/96*72 = 162.
            int height = (int) (width / (singleBitmap.getWidth() * 1.0F) * singleBitmap.getHeight());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(singleBitmap, width, height, false);
            holder.img.setImageBitmap(scaledBitmap);
        } else {
            try {
                File f = new File(((ModelFile) listFiltered.get(position)).getFilePath());
                String ext = FragmentMovies.getExtension(f);

                // Order matters: the book map is checked first, then audio, video and pictures. 3gp
                // and mp4 are in both the music and video lists, and they load as VIDEO.
                if (ext == null) {
                    holder.img.setImageResource(R.drawable.format_unkown);
                } else if (hashMapBook.containsKey(ext)) {
                    holder.img.setImageResource(hashMapBook.get(ext));
                } else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
                    mCache.loadBitmap(this, ((ModelFile) listFiltered.get(position)).getFilePath(),  holder.img,
                            Fragment_Device.mIsScrolling, Cache.EnumMedia.AUDIO, context);
                } else if (videoFileExtensions.contains(ext)) {
                    mCache.loadBitmap(this, ((ModelFile) listFiltered.get(position)).getFilePath(), holder.img,
                            Fragment_Device.mIsScrolling, Cache.EnumMedia.VIDEO, context);
                } else if (picturesFileExtensions.contains(ext)) {
                    mCache.loadBitmap(this,((ModelFile) listFiltered.get(position)).getFilePath(), holder.img,
                            Fragment_Device.mIsScrolling, Cache.EnumMedia.IMAGE, context);
                } else {
                    holder.img.setImageResource(R.drawable.format_unkown);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case, since both the query and each file name are lowercased before
            // the contains test.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // A non-empty query builds a new list of matches from listOriginal, keeping their
            // original order.
            if (filterString != null && filterString.toString().length() > 0) {
                ArrayList tempList = new ArrayList<ModelFile>();
                for (int i = 0, l = listOriginal.size(); i < l; i++) {
                    ModelFile model = listOriginal.get(i);
                    if (model.getFileName().toString().toLowerCase().contains(filterString))
                        tempList.add(model);
                }
                results.count = tempList.size();
                results.values = tempList;
            } else {
                synchronized (this) {
                    // With an empty query, the original list object itself is published, so
                    // listFiltered and listOriginal become the same list.
                    results.values = listOriginal;
                    results.count = listOriginal.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. It replaces the list and redraws the
            // grid.
            listFiltered = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Decodes a thumbnail off the UI thread and then sets it on the holder's ImageView. The holder
     * and extension are kept as fields so onPostExecute can use them after the background step.
     */
    class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {
        ViewHolder holder;
        String ext;

        @Override
        protected Bitmap doInBackground(Thumbnail... params) {
            Thumbnail thumbnail = params[0];
            holder = thumbnail.getHolder();
            String path = thumbnail.getPath();
            ext = FragmentMovies.getExtension(new File(path));
            Bitmap bitmap = null;
            // Uses the same extension order as getView. Apk files get their own branch, and any
            // other extension leaves the bitmap null.
            if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
                bitmap = getAudioFileThumbnail(path);
            } else if (videoFileExtensions.contains(ext)) {
                bitmap = getVideoFileThumbnail(path);
            } else if (picturesFileExtensions.contains(ext)) {
                bitmap = getImageFileThumbnail(path);
            } else if ("apk".equals(ext)) {
                bitmap = getApkFileThumbnail(path);
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // A decoded bitmap wins. Only a null result falls through to the type icon below, and
            // an extension that matches no list leaves the image unchanged.
            if (result != null) {
                holder.img.setImageBitmap(result);
                return;
            }

            // getAudioFileThumbnail always returns null, so audio-only files always end here with
            // the music icon.
            if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
                holder.img.setImageResource(R.drawable.format_music);
            } else if (videoFileExtensions.contains(ext)) {
                holder.img.setImageResource(R.drawable.format_media);
            } else if (picturesFileExtensions.contains(ext)) {
                holder.img.setImageResource(R.drawable.format_picture);
            } else if ("apk".equals(ext)) {
                holder.img.setImageResource(R.drawable.format_apk);
            }

        }
    }

    public Bitmap getAudioFileThumbnail(String sPath) {
        return null;
    }

    /**
     * Asks the platform for a micro-sized frame. Any exception becomes null, so the caller shows
     * the media icon instead.
     */
    public Bitmap getVideoFileThumbnail(String sPath) {
        try {
            return ThumbnailUtils.createVideoThumbnail(sPath,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
        } catch (Exception e) {
            return null;
        }

    }

    public Bitmap getApkFileThumbnail(String sPath) {
        return null;
    }

    public Bitmap getImageFileThumbnail(String sPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension while decoding. For example, a 4000x3000
            // photo decodes to 2000x1500, which needs a quarter of the memory.
            options.inSampleSize = 2;
            return BitmapFactory.decodeFile(sPath, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds a cell's views, stored as the view's tag so getView can find them again on reuse.
     */
    static class ViewHolder {
        TextView txtName;
        ImageView img;
    }

    /**
     * Pairs a cell's holder with a file path. It is the single input GetThumbnail reads from
     * params[0].
     */
    class Thumbnail {

        ViewHolder holder;
        String path;

        public Thumbnail(ViewHolder holder, String path) {
            this.holder = holder;
            this.path = path;
        }

        public ViewHolder getHolder() {
            return holder;
        }

        public String getPath() {
            return path;
        }
    }

}
