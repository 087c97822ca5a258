/*
 * Shows a list of ModelFile entries as rows whose layout and icon size depend on a view type read
 * from the "SHRD_Download" preferences. The constructor derives a square icon size from the screen
 * width and passes it to Cache. getView then picks a row layout, fills the name, date, permissions
 * and size, and chooses an icon: a scaled folder bitmap, a fixed drawable for document extensions,
 * or a load through mCache for audio, video and image files. NameFilter rebuilds listFiltered and
 * the adapter's own contents from listOriginal by case-insensitive name match. GetThumbnail and
 * Thumbnail form a separate background path that decodes a thumbnail by extension and falls back
 * to type drawables.
 */
package file.viewer.appcompany.manager;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import file.viewer.appcompany.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AdapterFolderDownloadList extends ArrayAdapter<ModelFile> {
	Context context;
	Cache mCache;
	/**
	 * The list that getView indexes by position; publishResults replaces it with each filter
	 * result.
	 */
	public List<ModelFile> listFiltered;
	/**
	 * Document extensions mapped to fixed icons; getView checks this map before the media lists,
	 * so these files never go through the cache.
	 */
	HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();
	/**
	 * A snapshot taken in the constructor; every filter pass searches this list.
	 */
	List<ModelFile> listOriginal = new ArrayList<ModelFile>();
	private NameFilter filter;
	/**
	 * The initial 1 is overwritten in the constructor by the stored preference, which defaults to
	 * 0.
	 */
	int listType = 1;
	/**
	 * "3gp" and "mp4" also appear in the video list; checks test "music and not video", so those
	 * two are treated as video.
	 */
	ArrayList<String> musicFileExtensions = new ArrayList<String>();
	ArrayList<String> picturesFileExtensions = new ArrayList<String>();
	WindowManager windowManager;
	int screenWidth;
	Display display;
	/**
	 * Side of the square icon box in pixels, derived from screen width in the constructor.
	 */
	int maxWidth, maxHeight;
	int sortingType = 1;
	ArrayList<String> videoFileExtensions = new ArrayList<String>();

	public AdapterFolderDownloadList(final Context context,
			List<ModelFile> objects, Cache mCache, int listType) {
		// The base adapter keeps the caller's list, while listOriginal and listFiltered are
		// separate lists holding the same entries.
		super(context, R.layout.list_layout_home, objects);
		this.listOriginal.addAll(objects);
		this.listFiltered = new ArrayList<ModelFile>();
		this.listFiltered.addAll(objects);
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

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		SharedPreferences settings = context.getSharedPreferences("SHRD_Download", Context.MODE_PRIVATE);

		// 4-6: large/medium/small rows, 7-9: the same sizes with details
		this.listType = settings.getInt("DownloadViewType", 0);
		// Example with a 1080-pixel-wide screen: types 5/8 give 135, 4/7 give 180, 6/9 give 108,
		// and any other value, including the default 0, gives 270.
		switch (this.listType) {
		case 5:
		case 8:
			maxWidth = maxHeight = screenWidth / 8;
			mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		case 4:
		case 7:
			maxWidth = maxHeight = screenWidth / 6;
			mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		case 9:
		case 6:
			maxWidth = maxHeight =  screenWidth / 10;
			mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		default:
			maxWidth =maxHeight= screenWidth / 4;
			mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		}
	}

	static class ViewHolder {
		TextView txtName;
		ImageView img;
		TextView txtSize;
		TextView txtDateModified;
		TextView txtType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout mapping follows the same groups as the icon sizes: 4, 7 and unknown types
			// use the large row, 5/8 the medium row, 6/9 the small row.
			switch (listType) {
			case 4:
				convertView = inflater.inflate(R.layout.list_row_layout_l, null);
				break;
			case 7:
				convertView = inflater.inflate(R.layout.list_row_layout_l, null);
				break;
			case 9:
				convertView = inflater.inflate(R.layout.list_row_layout_s, null);
				break;
			case 6:
				convertView = inflater.inflate(R.layout.list_row_layout_s, null);
				break;
			case 8:
				convertView = inflater.inflate(R.layout.list_row_layout_m, null);
				break;
			case 5:
				convertView = inflater.inflate(R.layout.list_row_layout_m, null);
				break;
			default:
				convertView = inflater.inflate(R.layout.list_row_layout_l, null);
				break;
			}
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.textViewName);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			viewHolder.txtSize = (TextView) convertView.findViewById(R.id.textViewSize);
			viewHolder.txtDateModified = (TextView) convertView.findViewById(R.id.textViewDate);
			viewHolder.txtType = (TextView) convertView.findViewById(R.id.textViewDRW);

			// The icon is sized only when a row is first inflated; recycled rows keep that size,
			// which holds because listType is fixed for the adapter's lifetime.
			ViewGroup.LayoutParams params = viewHolder.img.getLayoutParams();
			params.height = maxHeight;
			params.width = maxWidth;
			viewHolder.img.setLayoutParams(params);

			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Only types 7, 8 and 9 show size, permissions and date; all other types hide them and
		// centre the name vertically.
		switch (listType) {
		case 8:
		case 9:
		case 7:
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

		// Long names are cut to 17 characters plus "..", so a 25-character name is shown as 19
		// characters.
		if (name != null && name.length() > 20)
			name = name.substring(0, 17) + "..";
		holder.txtName.setText(name);
		boolean isFolder = listFiltered.get(position).isFolder();
		// A new formatter is built on every call and shows the date as day/month/year.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(listFiltered.get(position).getDateModified());
		holder.txtDateModified.setText(formattedDate);
		holder.txtType.setText(listFiltered.get(position).getReadableWritable());

		if (isFolder) {
			// The folder drawable is decoded on every call and scaled to maxWidth with its aspect
			// ratio kept; for example, a 96x72 bitmap with maxWidth 270 gives a height of
			// (270/96)*72 = 202.5, cast to 202.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);
			holder.img.setImageBitmap(Bitmap.createScaledBitmap(bitmap, maxWidth,
					(int) ((maxWidth / (bitmap.getWidth() * 1.0f)) * bitmap.getHeight()), false));
			holder.txtSize.setText(listFiltered.get(position).getItems() + " items");
		} else {
			long size = listFiltered.get(position).getSize();
			// A size of zero or below is shown as "0 KB" and is not passed to the converter.
			if (size > 0) {
				holder.txtSize.setText(Constants.convertToStringRepresentation(size) + " ");
			} else
				holder.txtSize.setText("0 KB");

			String ext;

			// Any exception in extension lookup or cache loading is only printed, so a recycled
			// row keeps the image it showed before.
			try {
				ext = FragmentMovies.getExtension(new File(listFiltered.get(position).getFilePath()));

				if (ext == null)
					holder.img.setImageResource(R.drawable.format_unkown);
				else if (hashMapBook.containsKey(ext)) {
					holder.img.setImageResource(hashMapBook.get(ext));
				} else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {

					// The current scrolling flag from FragmentDownload is passed so the cache can
					// take it into account when loading.
					mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling,
							Cache.EnumMedia.AUDIO, context);

				} else if (videoFileExtensions.contains(ext)) {
					mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling,
							Cache.EnumMedia.VIDEO, context);

				} else if (picturesFileExtensions.contains(ext)) {
					mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling,
							Cache.EnumMedia.IMAGE, context);
				} else
					holder.img.setImageResource(R.drawable.format_unkown);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public Bitmap getVideoFileThumbnail(String path) {
		Bitmap bmThumbnail = null;
		try {
			// Returns null when the thumbnail call throws; it may also return null on its own for
			// an unreadable file.
			bmThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		} catch (Exception e) {

		}
		return bmThumbnail;
	}

	public Bitmap getImageFileThumbnail(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension; for example, a 4000x3000 image decodes to
			// 2000x1500, a quarter of the pixels.
			options.inSampleSize = 2;
			return BitmapFactory.decodeFile(filePath, options);

		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public Filter getFilter() {
		// The filter is created on first request and then reused, so repeated calls share one
		// instance.
		if (filter == null) {
			filter = new NameFilter();
		}
		return filter;
	}

	private class NameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// We implement here the filter logic
			constraint = constraint == null ? null : constraint.toString().toLowerCase();

			// NOTE: this function is *always* called from a background thread,
			// and
			// not the UI thread.
			FilterResults result = new FilterResults();
			// A null or empty query returns listOriginal itself, not a copy, so listFiltered then
			// refers to the same list as listOriginal.
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<ModelFile> filteredItems = new ArrayList<ModelFile>();
				for (int i = 0, l = listOriginal.size(); i < l; i++) {
					ModelFile modelFile = listOriginal.get(i);
					String name = modelFile.getFileName();
					// Matching is a lowercase substring test, so "Doc" matches "mydocument.pdf".
					if (name.toString().toLowerCase().contains(constraint))
						filteredItems.add(modelFile);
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

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.

			listFiltered = (ArrayList<ModelFile>) results.values;
			// The base adapter's backing list is the one passed to the constructor, so clear() and
			// add() change that list. Afterwards it holds the same entries as listFiltered, the
			// list getView reads.
			notifyDataSetChanged();
			clear();
			for (int i = 0, l = listFiltered.size(); i < l; i++) {
				ModelFile modelFile = listFiltered.get(i);
				add(modelFile);
			}
			// Invalidating after the rebuild makes the list view refresh all rows rather than only
			// rebinding existing ones.
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Returns null, so GetThumbnail always falls back to the apk drawable.
	 */
	public Bitmap getApkFileThumbnail(String filePath) {
		return null;
	}

	/**
	 * Returns null, so GetThumbnail always falls back to the music drawable for audio-only
	 * extensions.
	 */
	public Bitmap getAudioFileThumbnail(String filePath) {
		return null;
	}

	/**
	 * doInBackground runs off the UI thread and stores the holder and extension in fields, which
	 * onPostExecute then reads on the UI thread to set the image.
	 */
	class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {
		String ext;
		ViewHolder holder;

		@Override
		protected Bitmap doInBackground(Thumbnail... params) {
			Bitmap bitmap = null;
			// Only the first Thumbnail passed to execute is processed; any others are ignored.
			Thumbnail thumbnail = params[0];
			holder = thumbnail.getHolder();
			String path = thumbnail.getPath();
			ext = FragmentMovies.getExtension(new File(path));

			// The branch order matches getView, so 3gp and mp4 are treated as video here as well.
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

			// A null result falls back to a drawable for the file's type; an extension outside the
			// known lists leaves the image unchanged.
			if (result != null) {
				holder.img.setImageBitmap(result);
			} else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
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

	/**
	 * Pairs a row's holder with a file path so that both reach GetThumbnail as a single task
	 * argument.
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
