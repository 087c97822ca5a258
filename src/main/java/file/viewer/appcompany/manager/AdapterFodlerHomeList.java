/*
 * Feeds a folder browser list in which each row shows a file or folder from a filtered copy of the
 * model list, with its name, an icon and, in detailed view types, its size, permission text and
 * date. The view type saved under "SHRD_SDCard" sets the row layout, the icon size as a fraction
 * of the screen width and the image size handed to the shared Cache. That type is re-read on every
 * getView and every data change. Icons come from a folder drawable, from an extension-to-resource
 * map for books, or from a Cache.loadBitmap request for audio, video and pictures. The name filter
 * scans listOriginal and passes its result through myNotifyDataSetChanged.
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterFodlerHomeList extends BaseAdapter implements Filterable
{
    private NameFilter filter;
    Cache mCache;
    /**
     * Maps extensions to drawable resource ids for book formats. It is filled from Constants and
     * checked before the media lists.
     */
    HashMap<String, Integer> hashMapBook;
    List<ModelFile> listOriginal;
    public List<ModelFile> listFiltered;
    Context context;
    int maxWidth;
    int maxHeight;
    Display display;
    WindowManager wm;
    int screenWidth;
    int listType = 1 ;
    /**
     * These extension lists are filled from Constants in the constructor. An extension may appear
     * in both the music and the video list, and getView then treats it as video.
     */
    ArrayList<String> videoFileExtensions;
    ArrayList<String> musicFileExtensions;
    ArrayList<String> picturesFileExtensions;
    int sortingType = 1;

    /**
     * mMemoryCache must be non-null here, because setListType at the end of the constructor calls
     * changeParamOfImage on it.
     */
    public AdapterFodlerHomeList(Context context, List<ModelFile> objects, Cache mMemoryCache)
    {
        musicFileExtensions=new ArrayList<String>();
        hashMapBook=new HashMap<String,Integer>();
        videoFileExtensions=new ArrayList<String>();
        picturesFileExtensions=new ArrayList<String>();
        this.listOriginal = objects;
        this.listFiltered = new ArrayList<ModelFile>();
        this.context = context;
        this.mCache = mMemoryCache;

        Constants.setExtWithBook(hashMapBook);
        Constants.setExtWithMusic(musicFileExtensions);
        Constants.setExtWithVideo(videoFileExtensions);
        Constants.setExtWithImage(picturesFileExtensions);

        wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        // The width is captured once here, and setListType divides this stored value.
        screenWidth =display.getWidth();

        setListType();
    }

    public void setListType() {

        SharedPreferences shrdSDCard = context.getSharedPreferences("SHRD_SDCard", Context.MODE_PRIVATE);
        // A missing key yields 0, which takes the default branch with a quarter of the width: 1080
        // pixels gives 270, while type 5 gives 1080/8 = 135.
        listType = shrdSDCard.getInt("SDCardVewType", 0);
        switch (listType) {
            case 4:
            case 7:
                maxWidth = screenWidth / 6;
                maxHeight = screenWidth / 6;
                // This keeps the Cache's target image size equal to the ImageView size set in
                // getView.
                mCache.changeParamOfImage(screenWidth / 6, screenWidth / 6);
                break;
            case 5:
            case 8:
                maxWidth = screenWidth / 8;
                maxHeight = screenWidth / 8;
                mCache.changeParamOfImage(screenWidth / 8, screenWidth / 8);
                break;
            case 6:
            case 9:
                maxWidth = screenWidth / 10;
                maxHeight = screenWidth / 10;
                mCache.changeParamOfImage(screenWidth / 10, screenWidth / 10);
                break;
            default:
                maxWidth = screenWidth / 4;
                maxHeight = screenWidth / 4;
                mCache.changeParamOfImage(screenWidth / 4, screenWidth / 4);
                break;

        }
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The preference is re-read on every row, so a changed view type affects the next bind.
        // Only newly inflated rows get the matching layout and icon size.
        setListType();
        ViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);

            switch (listType) {
                case 4:
                case 7:
                    convertView = inflater.inflate(R.layout.list_row_layout_l, null);
                    break;
                case 5:
                case 8:
                    convertView = inflater.inflate(R.layout.list_row_layout_m, null);
                    break;
                case 6:
                case 9:
                    convertView = inflater.inflate(R.layout.list_row_layout_s, null);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.list_row_layout_l, null);
                    break;

            }

            holder = new ViewHolder();
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.textViewName);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.imageViewIcon);
            holder.txtSize = (TextView) convertView
                    .findViewById(R.id.textViewSize);
            holder.txtDateModified = (TextView) convertView.findViewById(R.id.textViewDate);
            holder.txtType = (TextView) convertView.findViewById(R.id.textViewDRW);
            // The icon size is set only when a row is inflated, so recycled rows keep the size
            // they were created with.
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.height = maxHeight;
            params.width = maxWidth;
            holder.img.setLayoutParams(params);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // list types 7-9 show size, type and date; the others show only the name
        switch (listType) {
            case 7:
            case 8:
            case 9:
                holder.txtSize.setVisibility(View.VISIBLE);
                holder.txtType.setVisibility(View.VISIBLE);
                holder.txtDateModified.setVisibility(View.VISIBLE);
                break;
            default:
                holder.txtName.setGravity(Gravity.CENTER_VERTICAL);
                holder.txtSize.setVisibility(View.GONE);
                holder.txtType.setVisibility(View.GONE);
                holder.txtDateModified.setVisibility(View.GONE);
                break;
        }

        String name = listFiltered.get(position).getFileName();

        if (name != null)
        {
            // Names longer than 20 characters keep their first 17 characters plus "..".
            if (name.length() > 20)
                name = name.substring(0, 17) + "..";
        }

        holder.txtName.setText(name);
        boolean isFolder = listFiltered.get(position).isFolder();


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        holder.txtDateModified.setText(sdf.format(listFiltered.get(position).getDateModified()));
        holder.txtType.setText(listFiltered.get(position).getReadableWritable());


        if (isFolder) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);
            // The folder icon is scaled to maxWidth with its aspect ratio kept: a 96x72 bitmap at
            // maxWidth 270 gives a height of 270/96*72 = 202.5, which truncates to 202. The
            // drawable is decoded again on every bind.
            holder.img.setImageBitmap(Bitmap.createScaledBitmap(bitmap, maxWidth, (int) (maxWidth / (1f * bitmap.getWidth()) * bitmap.getHeight()), false));
            // Folders show their item count instead of a byte size.
            holder.txtSize.setText(listFiltered.get(position).getItems()+" items");
        } else {
            long size = listFiltered.get(position).getSize();
            if (size > 0) {
                holder.txtSize.setText(Constants.convertToStringRepresentation(size)+" ");
            } else {
                holder.txtSize.setText(0 + " "+"KB");
            }

            try {
                String fileExtension = FragmentMovies
                        .getExtension(new File(listFiltered.get(position)
                                .getFilePath()));
                // A file with no extension gets the unknown-format icon.
                if(fileExtension == null) {
                	holder.img.setImageResource(R.drawable.format_unkown);
                }
                else if (hashMapBook.containsKey(fileExtension)) {
                    holder.img.setImageResource(hashMapBook.get(fileExtension));
                } else if (musicFileExtensions.contains(fileExtension) && !videoFileExtensions.contains(fileExtension)) {
                    // The image is requested through Cache, passing this adapter, the target view,
                    // the shared scrolling flag from FragmentSDCard and the media kind. What ends
                    // up drawn is decided by Cache.
                    mCache.loadBitmap(AdapterFodlerHomeList.this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.AUDIO, context);
                }else if (videoFileExtensions.contains(fileExtension)) {
                    mCache.loadBitmap(AdapterFodlerHomeList.this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.VIDEO, context);
                }else if (picturesFileExtensions.contains(fileExtension)){
                    mCache.loadBitmap(AdapterFodlerHomeList.this, listFiltered.get(position).getFilePath(), holder.img, FragmentSDCard.mIsScrolling, Cache.EnumMedia.IMAGE, context);
                }else{
                    holder.img.setImageResource(R.drawable.format_unkown);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Pairs a row holder with a file path as the single input of GetThumbnail.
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

    /**
     * doInBackground chooses a decoder by extension off the UI thread, and onPostExecute, on the
     * UI thread, sets the bitmap or a fallback icon. The holder and ext fields written in the
     * background step are read afterwards, so each task instance serves one thumbnail.
     */
    class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {

        ViewHolder holder;
        String ext;

        @Override
        protected Bitmap doInBackground(Thumbnail... params) {
            Thumbnail thumbnail=params[0];
            holder=thumbnail.getHolder();
            String path=thumbnail.getPath();
            ext=FragmentMovies.getExtension(new File(path));
            if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
            {
                return getAudioFileThumbnail(path);
            }else if (videoFileExtensions.contains(ext)){
                return getVideoFileThumbnail(path);
            }else if (picturesFileExtensions.contains(ext)){
                return getImageFileThumbnail(path);
            }else if ("apk".equals(ext)){
                return getApkFileThumbnail(path);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result falls back to a per-type default icon. Extensions outside all four
            // groups leave the image unchanged.
            if (result != null)
                holder.img.setImageBitmap(result);
            else
            {
                if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
                {
                    holder.img.setImageResource(R.drawable.format_music);
                }else if (videoFileExtensions.contains(ext)){
                    holder.img.setImageResource(R.drawable.format_media);
                }else if (picturesFileExtensions.contains(ext)){
                    holder.img.setImageResource(R.drawable.format_picture);
                }else if ("apk".equals(ext)){
                    holder.img.setImageResource(R.drawable.format_apk);
                }
            }
        }
    }

    /**
     * This returns null, so apk files always show the format_apk fallback in onPostExecute.
     */
    public Bitmap getApkFileThumbnail(String path)
    {
        return null;
    }

    /**
     * This returns null, so audio files get format_music from onPostExecute.
     */
    public Bitmap getAudioFileThumbnail(String path)
    {
        return null;
    }

    public Bitmap getImageFileThumbnail(String path)
    {
        try
        {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 2 halves both dimensions and keeps a quarter of the pixels, so a
            // 4000x3000 photo decodes to 2000x1500. Decode failures return null.
            bmOptions.inSampleSize = 2 ;
            return BitmapFactory.decodeFile(path, bmOptions);
        }
        catch (Exception ex){}
            return null;
    }

    public Bitmap getVideoFileThumbnail(String path) {
        try {
            // MICRO_KIND asks the platform for its smallest video thumbnail, and any exception
            // yields null.
            return ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Video.Thumbnails.MICRO_KIND);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * The list is copied and the view type re-read, so icon sizes and the Cache parameters follow
     * the preference before the redraw.
     */
    public void myNotifyDataSetChanged(List<ModelFile> listFiltered) {
        this.listFiltered = new ArrayList<ModelFile>();
        this.listFiltered.addAll(listFiltered);
        setListType();
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            filter = new NameFilter();
        }
        return filter;
    }

    @Override
    public int getCount()
    {
        return listFiltered.size();
    }


    @Override
    public Object getItem(int position)
    {
        // This returns the position, not the ModelFile, so callers must index listFiltered
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }



    static class ViewHolder
    {
        TextView txtName;
        ImageView img;
        TextView txtSize;
        TextView txtType;
        TextView txtDateModified;
    }

    private class NameFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query yields listOriginal itself; otherwise rows are kept by a
            // case-insensitive substring match.
            if (constraint != null && constraint.toString().length() > 0)
            {
                ArrayList<ModelFile> filteredItems = new ArrayList<ModelFile>();
                int l= listOriginal.size();
                for (int i = 0; i < l; i++)
                {
                    ModelFile modelFile = listOriginal.get(i);
                    // For example, the query "Mov" becomes "mov" and matches "holiday_movie.mp4".
                    if (modelFile.getFileName().toLowerCase().contains(constraint))
                        filteredItems.add(modelFile);
                }

                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else
            {
                synchronized (this)
                {
                    result.values = listOriginal;
                    result.count = listOriginal.size();
                }

            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // This runs on the UI thread. Because the result passes through
            // myNotifyDataSetChanged, listFiltered ends up as a fresh copy rather than the result
            // list.
            listFiltered = (ArrayList<ModelFile>) results.values;
            myNotifyDataSetChanged(listFiltered);
        }
    }
}
