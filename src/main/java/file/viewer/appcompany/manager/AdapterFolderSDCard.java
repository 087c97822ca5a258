/*
 * Shows a folder's files as cells, each with a shortened name and an icon. The constructor builds
 * extension tables for documents, music, video and pictures, and sizes icons from a stored
 * preference and the screen width. getView fills each recycled cell in one of three ways: folders
 * get a scaled folder bitmap, documents get a fixed icon, and media go to Cache.loadBitmap.
 * NameFilter narrows a private copy of the items by a case-insensitive name match, then swaps
 * listFiltered and refills the adapter's own list so both keep the same size. GetThumbnail and
 * Thumbnail decode a preview on a background thread and fall back to a type icon when no bitmap
 * results.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import file.viewer.appcompany.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterFolderSDCard extends ArrayAdapter<ModelFile> {
    /**
     * Document extensions with a fixed drawable each; files matched here never go through the
     * Cache.
     */
    HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();
    /**
     * Private copy of the items passed in. publishResults clears and refills the adapter's own
     * list, and this copy keeps the full set that every later filter run searches.
     */
    List<ModelFile> listOriginal = new ArrayList<ModelFile>();
    /**
     * List that getView reads positions from. It starts as a second copy of all items and is
     * replaced by each published filter result.
     */
    List<ModelFile> listFiltered;
    Context context;
    Cache mCache;
    ArrayList<String> musicFileExtensions = new ArrayList<String>();
    ArrayList<String> picturesFileExtensions = new ArrayList<String>();
    ArrayList<String> videoFileExtensions = new ArrayList<String>();
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private NameFilter filter;
    WindowManager wm;
    Display display;
    int maxHeight;
    int maxWidth;
    int screenWidth;
    /**
     * Preference value read once in the constructor. It picks both the icon size and, in getView,
     * the text size.
     */
    int iconSize;


    /**
     * Takes the initial items, the shared Cache that loads media previews, and a Context used for
     * resources, preferences and the window service.
     */
    public AdapterFolderSDCard(Context context, List<ModelFile> list, Cache mCache) {
        super(context, R.layout.list_layout_home, list);
        this.listOriginal.addAll(list);
        listFiltered = new ArrayList<ModelFile>();
        listFiltered.addAll(list);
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
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();


        // The preference picks the grid density: 1 gives a fifth of the screen width, 2 a sixth
        // and 3 a seventh; any other value falls back to a fifth. Height is also taken from the
        // width, so cells are square. Example: a 1080 px wide display with value 2 gives 180 × 180
        // icons.
        iconSize = context.getSharedPreferences("SHRD_SDCard",
                Context.MODE_PRIVATE).getInt("SDCardVewType", 1);
        if (iconSize == 1) {

            maxWidth = screenWidth / 5;
            maxHeight = display.getWidth() / 5;

            // Every branch passes the chosen cell size to the shared Cache, so the Cache receives
            // the same size these cells use.
            mCache.changeParamOfImage(maxWidth, maxHeight);

        } else if (iconSize == 2) {

            maxWidth = screenWidth / 6;
            maxHeight = display.getWidth() / 6;

            mCache.changeParamOfImage(maxWidth, maxHeight);

        } else if (iconSize == 3) {

            maxWidth = screenWidth / 7;
            maxHeight = display.getWidth() / 7;

            mCache.changeParamOfImage(maxWidth, maxHeight);

        } else {

            maxWidth = screenWidth / 5;
            maxHeight = display.getWidth() / 5;

            mCache.changeParamOfImage(maxWidth, maxHeight);


        }


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A view is inflated only when no recycled one is offered. The image size is fixed at this
        // point, so recycled views keep the size they were created with.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_layout_home, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.textViewName);
            holder.img = (ImageView) view.findViewById(R.id.imageView);
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.height = maxHeight;
            params.width = maxWidth;
            holder.img.setLayoutParams(params);
            view.setTag(holder);

        } else {
            // A recycled view carries its holder in its tag, set when it was inflated.
            holder = (ViewHolder) view.getTag();

        }


        // Text size follows iconSize. With any other value, the text keeps the size it already
        // had.
        if (iconSize == 1) {
            (holder.txtName).setTextSize(15);

        } else if (iconSize == 2) {
            (holder.txtName).setTextSize(13);

        } else if (iconSize == 3) {
            (holder.txtName).setTextSize(10);


        }
        // shorten long names so they fit under the icon
        String name = listFiltered.get(position).getFileName();
        // Names longer than 10 characters keep their first 7 characters plus "..". Example:
        // "holiday_photo.jpg" becomes "holiday..", while a 10-character name stays whole.
        if (name != null) {
            if (name.length() > 10) {
                name = name.substring(0, 7);
                name += "..";
            }
        }
        holder.txtName.setText(name);

        // check if it is a folder

        if (listFiltered.get(position).isFolder()) {
            // The folder drawable is decoded again on each bind of a folder cell.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);

            // Scales to maxWidth while keeping the aspect ratio: height = maxWidth / width ×
            // height. Example: a 96 × 72 drawable with maxWidth 216 becomes 216 × 162.
            Bitmap scaled = Bitmap.createScaledBitmap(bm, maxWidth, (int)(maxWidth / (1.0f*bm.getWidth()) * bm.getHeight()), false);
            (holder.img).setImageBitmap(scaled);

        } else {

            // If resolving the extension or starting a load throws, the trace is printed and the
            // cell keeps the image it had before.
            try {
                // Checks run in this order: document map, music, video, pictures. "3gp" and "mp4"
                // are in both the music and video lists, and load as VIDEO. Extensions
                // are compared exactly as returned, and a missing or unlisted one gets the generic
                // icon.
                String ext = FragmentMovies.getExtension(new File(listFiltered.get(position).getFilePath()));


                if (ext == null) {
                    (holder.img).setImageResource(R.drawable.format_unkown);
                } else if (hashMapBook.containsKey(ext)) {
                    (holder.img).setImageResource(hashMapBook.get(ext));

                } else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
                    // The static scrolling flag from FragmentSDCard is read at bind time and
                    // passed on with each load request.
                    mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.AUDIO, context);

                } else if (videoFileExtensions.contains(ext)) {
                    mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.VIDEO, context);

                } else if (picturesFileExtensions.contains(ext)) {
                    mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.IMAGE, context);

                } else {
                    (holder.img).setImageResource(R.drawable.format_unkown);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return view;
    }

    /**
     * Asks ThumbnailUtils for a micro-kind frame of the video. Returns null if that fails or
     * throws.
     */
    public Bitmap getVideoFileThumbnail(String path) {
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Always returns null, so GetThumbnail shows the music icon for audio files.
     */
    public Bitmap getAudioFileThumbnail(String path) {
        return null;
    }


    /**
     * inSampleSize 2 decodes at half width and half height, a quarter of the pixels. Example: a
     * 4000 × 3000 photo decodes to 2000 × 1500. Returns null when decoding fails.
     */
    public Bitmap getImageFileThumbnail(String path) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            return BitmapFactory.decodeFile(path,options);
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Always returns null, so GetThumbnail falls back to the apk icon.
     */
    public Bitmap getApkFileThumbnail(String path) {
        return null;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new NameFilter();
        return filter;

    }


    /**
     * Holds the two child views found once per inflated cell, so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView txtName;
        ImageView img;
    }


    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both sides makes the match case-insensitive. Example: "FOTO" matches
            // "myFoto.png".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query publishes the whole original list instead of a filtered copy.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<ModelFile> filteredItems = new ArrayList<ModelFile>();

                for (int i = 0, l = listOriginal.size(); i < l; i++) {
                    ModelFile m = listOriginal.get(i);
                    if (m.getFileName().toString().toLowerCase().contains(constraint))
                        filteredItems.add(m);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = listOriginal;
                    result.count = listOriginal.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering finishes. ArrayAdapter counts items from its own list,
            // so that list is cleared and refilled with the same items. Otherwise getCount could
            // exceed listFiltered and getView would index past its end.
            listFiltered = (ArrayList<ModelFile>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0, l = listFiltered.size(); i < l; i++)
                add(listFiltered.get(i));
            notifyDataSetInvalidated();
        }
    }


    /**
     * Picks a decoder by extension in the background and keeps holder and ext for onPostExecute.
     * Extensions are checked in the same order as in getView, so "3gp" and "mp4" count as video.
     */
    class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {
        ViewHolder holder;
        String ext;

        @Override
        protected Bitmap doInBackground(Thumbnail... data) {
            Thumbnail thumbnail = data[0];
            this.holder = thumbnail.getHolder();
            String path = thumbnail.getPath();
            ext = FragmentMovies.getExtension(new File(path));
            if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
                return getAudioFileThumbnail(path);
            } else if (videoFileExtensions.contains(ext)) {
                return getVideoFileThumbnail(path);
            } else if (picturesFileExtensions.contains(ext)) {
                return getImageFileThumbnail(path);
            } else if ("apk".equals(ext)) {
                return getApkFileThumbnail(path);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap falls back to a type icon. Extensions matching no list leave the image
            // unchanged.
            if (bitmap != null) {
                holder.img.setImageBitmap(bitmap);
            } else {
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
    }

    /**
     * Bundles a cell's holder and file path as the single argument a GetThumbnail run takes.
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
