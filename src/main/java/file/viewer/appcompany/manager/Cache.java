/*
 * Loads media thumbnails off the main thread and keeps them in a memory-bounded LRU cache, keyed
 * by a string that is a file path, album id or content Uri. loadBitmap shows a cached bitmap or a
 * placeholder and, when not scrolling, starts a BitmapLoaderTask. That task decodes through the
 * create method for the current media type, stores the result and tells the adapter to redraw.
 * mCurrentTasks keeps one pending task per key, and the target size set by changeParamOfImage
 * applies to every decode that runs after it.
 */
package file.viewer.appcompany.manager;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import file.viewer.appcompany.R;

import java.util.ArrayList;

public class Cache {
    private LruCache<String, Bitmap> mBitmapCache;
    /**
     * Keys with a decode in progress. It is touched in loadBitmap and in onPreExecute and
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    private ArrayList<String> mCurrentTasks = new ArrayList<String>();

    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * Media type of the latest loadBitmap call; each task reads this field when its background
     * work runs.
     */
    EnumMedia enumMedia;

    public enum EnumMedia {
        VIDEO,
        AUDIO,
        IMAGE
    }

    /**
     * cacheSize is a budget in the unit sizeOf returns, bytes. For example, 4,194,304 bytes holds
     * 113 thumbnails of 96 by 96.
     */
    public Cache(int cacheSize, int maxWidth, int maxHeigh) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeigh;
        // Initialize bitmap cache
        mBitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Charges four bytes per pixel, so a 100 by 75 bitmap costs 30,000 against
                // cacheSize.
                return bitmap.getHeight() * bitmap.getWidth() * 4;
            }
        };
    }

    public void changeParamOfImage(int maxWidth, int maxHeigh) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeigh;
    }

    private void addBitmapToCache(String key, Bitmap bitmap) {
        // An existing entry is kept, so a second decode of the same key does not replace it.
        if (getBitmapFromCache(key) == null) {
            mBitmapCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromCache(String key) {
        return mBitmapCache.get(key);
    }

    /**
     * A hit is shown at once. A miss shows the media type's placeholder and starts a decode only
     * if isScrolling is false and no task for imageKey is pending. The task never sets the view
     * itself; the adapter rebind after it finishes finds the bitmap in the cache.
     */
    public void loadBitmap(BaseAdapter baseAdapter, String imageKey, ImageView imageView, boolean isScrolling, EnumMedia enumMedia, Context context) {
        this.enumMedia = enumMedia;
        final Bitmap bitmap = getBitmapFromCache(imageKey);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            switch (enumMedia) {
                case VIDEO:
                    imageView.setImageResource(R.drawable.format_media);
                    break;
                case AUDIO:
                    imageView.setImageResource(R.drawable.format_music);
                    break;
                case IMAGE:
                    imageView.setImageResource(R.drawable.format_picture);
                    break;
            }

            // execute runs onPreExecute synchronously, so the key is registered before any later
            // loadBitmap call can check for it.
            if (!isScrolling && !mCurrentTasks.contains(imageKey)) {
                BitmapLoaderTask task = new BitmapLoaderTask(imageKey, baseAdapter, context);
                task.execute();
            }
        }
    }

    /**
     * Drops every cached bitmap; tasks still running will add theirs again when they finish.
     */
    public void clear() {
        mBitmapCache.evictAll();
    }

    private final class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

        private String mImageKey;
        private BaseAdapter baseAdapter;
        private Context context;

        public BitmapLoaderTask(String fileKey, BaseAdapter baseAdapter, Context context) {
            this.baseAdapter = baseAdapter;
            mImageKey = fileKey;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            mCurrentTasks.add(mImageKey);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A null bitmap from a create method makes LruCache.put throw, and this catch turns
            // that into a null result. A failed key is therefore not cached, and a later
            // loadBitmap for it starts a new attempt.
            try {
                Bitmap bm = null;
                switch (enumMedia) {
                    case VIDEO:
                        bm = createBitmapForVideo(mImageKey, context);
                        break;
                    case AUDIO:
                        bm = createBitmapForAudio(mImageKey, context);
                        break;
                    case IMAGE:
                        bm = createBitmapForImage(mImageKey, context);
                        break;
                }
                addBitmapToCache(mImageKey, bm);
                return bm;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The key is released whatever the outcome. Only a success calls notifyDataSetChanged,
            // so the rebind finds the new bitmap in the cache.
            mCurrentTasks.remove(mImageKey);
            if (bitmap != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    public Bitmap createBitmapForVideo(String mImageKey, Context context) {
        Bitmap takenImage = null;
        // MICRO_KIND asks the platform for a small video thumbnail; null means none could be made
        // and is returned unchanged.
        takenImage = ThumbnailUtils.createVideoThumbnail(mImageKey, MediaStore.Video.Thumbnails.MICRO_KIND);
        if (takenImage == null) {
            return takenImage;
        }
        int bitmapWidth = takenImage.getWidth();
        int bitmapHeight = takenImage.getHeight();

        // Already smaller than the target on both sides, so it is returned as is.
        if (bitmapWidth < mMaxWidth && bitmapHeight < mMaxHeight) {
            return takenImage;
        }
        // Both sides are halved while both exceed the target: 400 by 300 with a 135 target becomes
        // 200 by 150, then 100 by 75. If only one side exceeds the target, no halving happens and
        // the scaled copy keeps the original size.
        while (bitmapWidth > mMaxWidth && bitmapHeight > mMaxHeight) {
            bitmapWidth /= 2;
            bitmapHeight /= 2;
        }

        takenImage = Bitmap.createScaledBitmap(takenImage, bitmapWidth, bitmapHeight, false);

        return takenImage;
    }

    public Bitmap createBitmapForImage(String mImageKey, Context context) {
        Bitmap takenImage = null;
        // Decodes the full-size file, then shrinks it with the same halving rule as the video
        // path.
        takenImage = BitmapFactory.decodeFile(mImageKey);
        if (takenImage == null) {
            return takenImage;
        }
        int bitmapWidth = takenImage.getWidth();
        int bitmapHeight = takenImage.getHeight();

        if (bitmapWidth < mMaxWidth && bitmapHeight < mMaxHeight) {
            return takenImage;
        }
        while (bitmapWidth > mMaxWidth && bitmapHeight > mMaxHeight) {
            bitmapWidth /= 2;
            bitmapHeight /= 2;
        }

        takenImage = Bitmap.createScaledBitmap(takenImage, bitmapWidth, bitmapHeight, false);
        return takenImage;
    }

    public Bitmap createBitmapForAudio(String mImageKey, Context context) {
        Bitmap takenImage = null;
        try {
            // The first attempt treats the key as a numeric album id for the album art provider. A
            // non-numeric key makes parseLong throw, which moves on to the second attempt.
            ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(mImageKey)), "r");
            if (openFileDescriptor != null) {
                takenImage = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor());
                openFileDescriptor.close();
            }
            if (takenImage == null) {
                return takenImage;
            }
            int bitmapWidth = takenImage.getWidth();
            int bitmapHeight = takenImage.getHeight();
            // Scales to the target width and keeps the aspect ratio: 500 by 400 with a width of
            // 270 becomes 270 by 216.
            takenImage = Bitmap.createScaledBitmap(takenImage, mMaxWidth, (int) (mMaxWidth / (bitmapWidth * 1.0f) * bitmapHeight), false);
        } catch (Exception e) {
            Log.e("Album_Id", "Exception in Album try catch 1");
            e.printStackTrace();
            try {
                // The second attempt treats the key as a content Uri. A null decode makes getWidth
                // throw, which moves on to the third attempt.
                takenImage = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(mImageKey)));
                int bitmapWidth = takenImage.getWidth();
                int bitmapHeight = takenImage.getHeight();
                takenImage = Bitmap.createScaledBitmap(takenImage, mMaxWidth, (int) (mMaxWidth / (bitmapWidth * 1.0f) * bitmapHeight), false);
            } catch (Exception e2) {
                Log.e("Album_Id", "Exception in Album try catch 2");
                e2.printStackTrace();
                takenImage = null;
                // The third attempt reads embedded cover art, treating the key as a file path.
                // Exceptions here are not caught in this method and reach the catch in
                // doInBackground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    mediaMetadataRetriever.setDataSource(mImageKey);
                    byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                    Bitmap embeddedBitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length, options);
                    int bitmapWidth = embeddedBitmap.getWidth();
                    int bitmapHeight = embeddedBitmap.getHeight();
                    takenImage = Bitmap.createScaledBitmap(embeddedBitmap, mMaxWidth, (int) (mMaxWidth / (bitmapWidth * 1.0f) * bitmapHeight), false);
                }
            }
        }
        return takenImage;
    }

}
