/*
 * Backs a list of device files and folders whose row layout and icon size come from a saved
 * view-type preference. The constructor keeps the caller's list as the unfiltered source, fills
 * the extension tables, reads the screen width and calls setListView to size icons and the shared
 * Cache. Rows are drawn only from listFiltered, which starts empty and is replaced by NameFilter's
 * publishResults, so nothing shows until a filter pass has run. getView shows a scaled folder
 * bitmap, a fixed icon for document types, or asks the Cache to load an audio, video or image
 * thumbnail into the row's ImageView. GetThumbnail holds a separate background loader with
 * drawable fallbacks.
 */
package file.viewer.appcompany.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class AdapterFolderDeviceList extends BaseAdapter implements Filterable {

	List<ModelFile> listOriginal, listFiltered;
	Context context;
	Cache mCache;
	/**
	 * Maps an extension to a fixed format icon; getView checks this map before any media list, so
	 * a mapped extension never goes to the Cache.
	 */
	HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();
	private NameFilter filter;
	/**
	 * Icon box edge in pixels, set by setListView; maxWidth and maxHeight are always set to the
	 * same value.
	 */
	int maxWidth;
	int maxHeight;
	/**
	 * Overwritten by setListView from the saved preference before getView can run, because the
	 * constructor calls setListView.
	 */
	int listType = 1;
	ArrayList<String> musicFileExtensions = new ArrayList<String>();
	ArrayList<String> picturesFileExtensions = new ArrayList<String>();
	int sortingType = 1;
	ArrayList<String> videoFileExtensions = new ArrayList<String>();
	Display display;
	WindowManager wm;
	int screenWidth;

	public AdapterFolderDeviceList(Context context, List<ModelFile> list,
			Cache mCache, int sort) {
		this.listOriginal = list;
		// Starts empty, so getCount is zero until NameFilter publishes results.
		listFiltered = new ArrayList<ModelFile>();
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

		// "3gp" and "mp4" are in the video list too, and getView and GetThumbnail treat them as
		// video.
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

		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		// Pixel width of the default display, the base for every icon size in setListView.
		screenWidth = display.getWidth();
		setListView();
	}

	public void setListView() {

		// Stores the preference into listType while switching on it; with no saved value it is 0
		// and takes the default branch. On a 1080-pixel screen, types 6 and 9 get 108, types 5 and
		// 8 get 135, types 4 and 7 get 180, and any other type gets 270, and the Cache is told the
		// same size.
		switch (listType = context.getSharedPreferences("SHRD_Device",
				Context.MODE_PRIVATE).getInt("DeviceViewType", 0)) {
		case 6:
		case 9:
			maxWidth = maxHeight = screenWidth / 10;
			mCache.changeParamOfImage(screenWidth / 10, screenWidth / 10);
			break;

		case 5:
		case 8:
			maxWidth = maxHeight = screenWidth / 8;
			mCache.changeParamOfImage(screenWidth / 8, screenWidth / 8);
			break;

		case 7:
		case 4:
			maxWidth = maxHeight = screenWidth / 6;
			mCache.changeParamOfImage(screenWidth / 6, screenWidth / 6);
			break;

		default:
			maxWidth = maxHeight = screenWidth / 4;
			mCache.changeParamOfImage(screenWidth / 4, screenWidth / 4);
			break;
		}
	}

	@Override
	public int getCount() {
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

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		LayoutInflater inflator = LayoutInflater.from(context);
		// A row is inflated only when no recycled view is passed in; types 4, 7 and any unlisted
		// type share the large layout.
		if (convertView == null) {
			switch (listType) {
			case 6:
			case 9:
				convertView = (View) inflator.inflate(
						R.layout.list_row_layout_s, null);
				break;
			case 5:
			case 8:
				convertView = (View) inflator.inflate(
						R.layout.list_row_layout_m, null);
				break;
			case 4:
			case 7:
				convertView = (View) inflator.inflate(
						R.layout.list_row_layout_l, null);
				break;
			default:
				convertView = (View) inflator.inflate(
						R.layout.list_row_layout_l, null);
				break;
			}
			view = new ViewHolder();
			view.txtName = (TextView) convertView
					.findViewById(R.id.textViewName);
			view.img = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			view.txtSize = (TextView) convertView
					.findViewById(R.id.textViewSize);
			view.txtDateModified = (TextView) convertView
					.findViewById(R.id.textViewDate);
			view.txtType = (TextView) convertView.findViewById(R.id.textViewDRW);

			// The icon box is sized only when a row is inflated, so recycled rows keep the size
			// they were created with.
			LayoutParams conParams = view.img.getLayoutParams();
			conParams.height = maxHeight;
			conParams.width = maxWidth;
			view.img.setLayoutParams(conParams);
			convertView.setTag(view);
		} else
			view = (ViewHolder) convertView.getTag();

		// Types 7, 8 and 9 show size, permissions and date; every other type hides them and
		// centers the name vertically.
		if (listType == 7 || listType == 8 || listType == 9) {
			view.txtSize.setVisibility(View.VISIBLE);
			view.txtType.setVisibility(View.VISIBLE);
			view.txtDateModified.setVisibility(View.VISIBLE);
		} else {
			view.txtName.setGravity(Gravity.CENTER_VERTICAL);
			view.txtSize.setVisibility(View.GONE);
			view.txtType.setVisibility(View.GONE);
			view.txtDateModified.setVisibility(View.GONE);
		}

		String text = listFiltered.get(position).getFileName();

		// Names over 20 characters become their first 17 characters plus two dots, so a
		// 25-character name shows as 19 characters.
		if (text != null && text.length() > 20) {
			text = text.substring(0, 17) + "..";
		}
		view.txtName.setText(text);

		text = null;
		boolean isFolder = listFiltered.get(position).isFolder();
		// A new formatter is built for every row, giving day/month/year.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String dateString = formatter.format(listFiltered.get(position)
				.getDateModified());
		view.txtDateModified.setText(dateString);
		view.txtType.setText(listFiltered.get(position).getReadableWritable());
		if (isFolder) {
			Bitmap image = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.folder_green);
			// The folder icon is scaled to maxWidth wide while keeping its aspect ratio: a 100x80
			// resource with maxWidth 270 becomes 270x216. The resource is decoded again on every
			// call.
			float width = maxWidth;
			float height = maxWidth / (image.getWidth() * 1.0f)
					* image.getHeight();
			view.img.setImageBitmap(Bitmap.createScaledBitmap(image,
					(int) width, (int) height, false));
			view.txtSize.setText(listFiltered.get(position).getItems()
					+ " items");
		} else {

			long length = listFiltered.get(position).getSize();
			// Positive sizes use the shared size formatter plus a trailing space; zero or a
			// negative size shows as 0 KB.
			if (length > 0) {
				text = Constants.convertToStringRepresentation(length);
				text += " ";
			} else {
				text = "0 KB";
			}
			view.txtSize.setText(text);
			text = null;

			try {
				String extension = FragmentMovies.getExtension(new File(
						listFiltered.get(position).getFilePath()));
				// Order matters: the document map wins, then extensions found only in the audio
				// list go to the Cache as AUDIO, then the video list as VIDEO, then pictures as
				// IMAGE. Any other extension, or a missing one, gets the unknown icon.
				// Fragment_Device.mIsScrolling is passed to the Cache on each load.
				if (extension == null) {
					view.img.setImageResource(R.drawable.format_unkown);
				} else if (hashMapBook.containsKey(extension)) {
					view.img.setImageResource(hashMapBook.get(extension));
				} else if (musicFileExtensions.contains(extension) && !videoFileExtensions.contains(extension)) {
					mCache.loadBitmap(this,
							listFiltered.get(position).getFilePath(), view.img,
							Fragment_Device.mIsScrolling, Cache.EnumMedia.AUDIO, context);
				} else if (videoFileExtensions.contains(extension)) {
					mCache.loadBitmap(this,
							listFiltered.get(position).getFilePath(), view.img,
							Fragment_Device.mIsScrolling, Cache.EnumMedia.VIDEO, context);
				} else if (picturesFileExtensions.contains(extension)) {
					mCache.loadBitmap(this,
							listFiltered.get(position).getFilePath(), view.img,
							Fragment_Device.mIsScrolling, Cache.EnumMedia.IMAGE, context);
				} else {
					view.img.setImageResource(R.drawable.format_unkown);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Returns a micro-kind video frame from ThumbnailUtils, or null when that call throws or
	 * yields no frame.
	 */
	public Bitmap getVideoFileThumbnail(String fileName) {
		Bitmap bm = null;
		try {
			bm = ThumbnailUtils.createVideoThumbnail(fileName,
					Thumbnails.MICRO_KIND);
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Decodes at half width and half height (inSampleSize 2), so a 4000x3000 photo yields a
	 * 2000x1500 bitmap; any exception gives null.
	 */
	public Bitmap getImageFileThumbnail(String fileName) {
		BitmapFactory.Options options = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			return BitmapFactory.decodeFile(fileName, options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Always returns null, so GetThumbnail shows the music drawable for audio.
	 */
	public Bitmap getAudioFileThumbnail(String path) {

		return null;
	}

	/**
	 * Always returns null, so GetThumbnail shows the apk drawable.
	 */
	public Bitmap getApkFileThumbnail(String path) {
		return null;
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView txtName;
		ImageView img;
		TextView txtDateModified;
		TextView txtSize;
		TextView txtType;
	}

	/**
	 * Pairs a row holder with the file path handed to GetThumbnail.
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
	 * Loads one thumbnail off the UI thread. holder and ext are set in doInBackground and read in
	 * onPostExecute, so each instance serves one execution with one Thumbnail.
	 */
	class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {
		ViewHolder holder;
		String ext;

		@Override
		protected Bitmap doInBackground(Thumbnail... data) {
			// Only the first argument is used.
			Thumbnail thumbnail = data[0];
			holder = thumbnail.getHolder();
			String path = thumbnail.getPath();
			File f = new File(path);
			ext = FragmentMovies.getExtension(f);
			Bitmap bm = null;
			// Uses the same precedence as getView: audio-only extensions, then video, then
			// pictures, then apk; any other extension leaves bm null.
			if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
				bm = getAudioFileThumbnail(path);
			else if (videoFileExtensions.contains(ext))
				bm = getVideoFileThumbnail(path);
			else if (picturesFileExtensions.contains(ext))
				bm = getImageFileThumbnail(path);
			else if ("apk".equals(ext))
				bm = getApkFileThumbnail(path);

			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap falls back to a type drawable; an extension in no list leaves the
			// image unchanged.
			if (result != null)
				holder.img.setImageBitmap(result);
			else {
				if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
					holder.img.setImageResource(R.drawable.format_music);
				else if (videoFileExtensions.contains(ext))
					holder.img.setImageResource(R.drawable.format_media);
				else if (picturesFileExtensions.contains(ext))
					holder.img.setImageResource(R.drawable.format_picture);
				else if ("apk".equals(ext))
					holder.img.setImageResource(R.drawable.format_apk);
			}
		}

	}

	/**
	 * Creates one NameFilter on first use and reuses it for every later call.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new NameFilter();
		}
		return filter;
	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive substring test on the file name, so "doc" keeps
			// Report.DOCX.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<ModelFile> filteredItems = new ArrayList<ModelFile>();
				for (int i = 0, l = listOriginal.size(); i < l; i++) {
					ModelFile model = listOriginal.get(i);
					if (model.getFileName().toString().toLowerCase()
							.contains(constraint))
						filteredItems.add(model);
				}

				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// An empty constraint returns listOriginal itself, so listFiltered then refers to
				// the same list object the caller passed in.
				synchronized (this) {
					result.values = listOriginal;
					result.count = listOriginal.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread; it replaces the shown list and asks the list
			// view to redraw.
			listFiltered = (ArrayList<ModelFile>) results.values;
			notifyDataSetChanged();
		}
	}
}
