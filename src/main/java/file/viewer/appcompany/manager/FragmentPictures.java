/*
 * Scans a storage folder tree on a background task for image files, groups them by the name of the
 * folder that holds them, and shows the groups in a grid. Tapping a group swaps in a second
 * adapter over that group's images, and tapping an image hands it to another app through a view
 * intent. The scan fills the shared list through progress updates on the UI thread, and the group
 * adapter reads that same list. flagCurrentAction decides which view is showing, what Back does,
 * and which adapter receives search text and sort refreshes. One instance is shared through
 * getSingleInstance.
 */
package file.viewer.appcompany.manager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import file.viewer.appcompany.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/*
	* Singleton Class
	* used to launch all pictures
 */
public class FragmentPictures extends BaseFragment implements OnScrollListener {

	/**
	 * Value of flagCurrentAction for the folder view; it equals the 0 that onCreateView and
	 * myBackPressed use for the same view.
	 */
	private final int PICTURE_FOLDERS = 0;
	/**
	 * Root of the scan; onCreateView and refresh move it to external storage when /mnt/ is not a
	 * prefix of that path.
	 */
	private File currentDir = new File("/mnt/"); // Default Start Path Set to
													// Mnt
	int flagCurrentAction = 0;
	/**
	 * Groups shown in the folder view. Only onProgressUpdate adds to it and only refresh clears
	 * it, both on the UI thread, and the group adapter is built over this same list.
	 */
	List<MyPictureModel> list = new ArrayList<MyPictureModel>();
	/**
	 * Adapter for one folder's images, built fresh on each tap on a group.
	 */
	MyImageAdapter adapter;
	AdapterForImageFiles adapterImageGroup;
	Main_Activity mainActivity;
	TextView textViewNoMusicFound;
	List<ModelFile> listImage;
	/**
	 * Static, so every adapter's getView reads the one value; it is true only while a grid is
	 * flinging and is passed to Cache.loadBitmap with each row.
	 */
	public static boolean mIsScrolling = false;
	Cache mCache;
	private static FragmentPictures fragmentPictures;
	/**
	 * Folder names in the order the scan first met them; a name's index here is its group's index
	 * in listTempModels.
	 */
	ArrayList<String> listTempFolders = new ArrayList<String>();
	// The scan's groups, in the order of listTempFolders. list gets each group only when the UI
	// thread handles its publishProgress, which can be after the scan reaches the next image.
	List<MyPictureModel> listTempModels = new ArrayList<MyPictureModel>();
	int num = 0;

	/*
	 * GetSingleInstance
	 */

	public static FragmentPictures getSingleInstance(Main_Activity mainActivity) {
		// Checked twice so only the first caller creates the instance. Every call hands it the
		// mainActivity that shows it.
		if (fragmentPictures == null) {
			synchronized (FragmentPictures.class) {
				if (fragmentPictures == null) {
					fragmentPictures = new FragmentPictures(mainActivity);
				}
			}
		}
		fragmentPictures.mainActivity = mainActivity;
		return fragmentPictures;
	}

	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public FragmentPictures() {
		fragmentPictures = this;
	}

	/*
	 * Private Constructor
	 */

	private FragmentPictures(Main_Activity mainActivity) {
		this.mainActivity = mainActivity;
		Intent intent = new Intent("com.my.package.MY_UNIQUE_ACTION");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mainActivity, 0, intent,
				PendingIntent.FLAG_NO_CREATE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	ProgressBar pBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page made again with a recreated screen has its activity only from here.
		mainActivity = (Main_Activity) getActivity();

		int num = 0;
		if (listImage != null) {
			num = list.size();
		}
		// Lower-case entries, matched against getExtension, which lower-cases the name, so
		// "PHOTO.JPG" counts as a jpg.
		picturesFileExtensions.add("jpg");
		picturesFileExtensions.add("jpeg");
		picturesFileExtensions.add("png");
		picturesFileExtensions.add("gif");
		picturesFileExtensions.add("bmp");

		// Screen width in pixels, used for the cache's two size arguments here and for the image
		// tile size.
		wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		width = display.getWidth(); // deprecated

		// ANDROID CACHE

		final int memClass = ((ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		// cacheSize turns the memory class from megabytes to bytes and keeps an eighth: a 64 MB
		// class gives 1024*1024*64/8 = 8,388,608 bytes. That size is used only when no retained
		// cache exists yet.
		RetainCache retainedObjects = RetainCache.getOrCreateRetainableCache();
		// Guard against running out of memory by re-using our cache if it
		// exists.
		mCache = retainedObjects.mRetainedCache;
		// Reusing the retained cache means a recreated view keeps the bitmaps already loaded
		// instead of building a second cache.
		if (mCache == null) {
			mCache = new Cache(cacheSize, width / 2, width / 2);
			retainedObjects.mRetainedCache = mCache;
		}

		// The progress bar stays visible until the fifth group arrives or the scan ends.
		View view = inflater.inflate(R.layout.fragment_pictures, null);
		pBar = (ProgressBar) view.findViewById(R.id.progressBarPictures);
		pBar.setVisibility(View.VISIBLE);
		textViewNoMusicFound = (TextView) view.findViewById(R.id.textViewNoMusicFound);
		textViewNoMusicFound.setVisibility(View.GONE);
		gridViewhome = (GridView) view.findViewById(R.id.gridViewhome);
		gridViewhome.setOnItemClickListener(mGridViewListener);
		flagCurrentAction = 0;

		// The group adapter shares list by reference, so groups added by the scan reach it without
		// being copied.
		adapterImageGroup = new AdapterForImageFiles(getActivity(), list,mCache);
		gridViewhome.setAdapter(adapterImageGroup);
		adapterImageGroup.notifyDataSetChanged();

		// If /mnt/ does not hold external storage, scanning starts at external storage and the
		// fragment opens in the folder view.
		if (!Environment.getExternalStorageDirectory().getPath().startsWith(currentDir.getPath())) // default start path without the storage
		{
			currentDir = Environment.getExternalStorageDirectory();
			flagCurrentAction = PICTURE_FOLDERS;
		}

		return view;
	}

	/*
	 * Scan the current directory for picture folders
	 */

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/*
	 * Update List element
	 */
	private List<MyPictureModel> files(Combine combine) {
		// listFiles is null for an unreadable folder or one that is not a folder; the scan then
		// skips it and returns.
		File[] children = combine.getFile().listFiles();
		if (children == null) {
			return list;
		}
		// children was read before the loop, so pointing combine at a subfolder for the recursive
		// call does not disturb this level's loop; combine is left pointing at the last folder
		// visited.
		for (File file : children) {

			char nameChars[] = file.getName().toCharArray();

			// Names starting with a dot are skipped, and so is every file inside such a folder,
			// because the recursion never enters it.
			if (nameChars[0] != '.') {
				String extensionFile = null;
				try {
					extensionFile = getExtension(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each child has its own catch, so one failing entry is logged and the scan moves
				// on to its siblings.
				try {
					// Anything that is not a plain file is treated as a folder and walked depth
					// first before the next sibling.
					if (file.isFile() == false) {
						combine.setFile(file);
						files(combine);

					} else {

						// Only files whose extension is in picturesFileExtensions count;
						// getExtension returns null for names with no usable extension, so those
						// are skipped.
						if (extensionFile != null
								&& picturesFileExtensions
										.contains(extensionFile)) {
							// Only the last part of the parent path is kept:
							// /sdcard/DCIM/Camera/a.jpg is grouped under "Camera".
							File tempFolderFile = new File(file.getParent());
							String folderName = tempFolderFile.getName();
							// Images are grouped by the bare folder name, not its full path, so
							// two folders with the same name share one entry. The position of a
							// name in listTempFolders is used as the position of its group in
							// listTempModels, so the two lists must stay in the same order.
							if (listTempFolders.contains(folderName)) {
								// Later images of a known folder get size 0 and the current time
								// as their date; only the first image of a group keeps its real
								// length and dates.
								if (listTempModels.size() > 0) {
									listTempModels.get(
											listTempFolders
													.indexOf(folderName))
											.getList().add(
													new ModelFile(file
															.getName(), file
															.getPath(), false,
															0, extensionFile,
															0, new Date(), 0,
															false));
								}
							} else {
								// The name goes in before the model, matching the model's add
								// below, so both lists keep the same index.
								listTempFolders.add(folderName);

								long size = file.length();
								String modifiedDate = Constants.getDate(
										tempFolderFile.lastModified(),
										"dd/MM/yyyy");
								String creationDate = Constants.getDate(
										file.lastModified(), "dd/MM/yyyy");
								Date cDate = new Date();
								Date mDate = new Date();

								// cDate and mDate start as the current time, so if a conversion
								// throws, that date stays as now and the scan goes on.
								try {
									// file date
									cDate = Constants
											.getDateFromStringDate(creationDate);
									// folder date
									mDate = Constants
											.getDateFromStringDate(modifiedDate);

								} catch (Exception e) {
									e.printStackTrace();
								}

								// The group starts with just this image; later images of the
								// folder are appended to this same model, so a group already in
								// list keeps growing while the scan runs.
								ArrayList<ModelFile> tempList = new ArrayList<ModelFile>();
								tempList.add(new ModelFile(file.getName(), file
										.getPath(), false, 0, extensionFile,
										size, cDate, 0, false));

								MyPictureModel model = new MyPictureModel(
										folderName, 0, mDate, tempList);
								listTempModels.add(model);
								// Each new group is published the moment it is created, with one
								// image, rather than after its folder is fully scanned.
								combine.getTask().myPrograssUpdate(model);
							}
							num++;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return list;
	}

	public static String getExtension(File file) {
		String name = file.getName();

		// Examples: "photo.JPG" gives "jpg"; ".nomedia" (dot at index 0), "file." (dot last) and
		// "README" (no dot) all give null.
		int lastDot = name.lastIndexOf('.');

		if ((lastDot > 0) && (lastDot < (name.length() - 1)))
			return name.substring(lastDot + 1).toLowerCase();
		return null;
	}

	class GetPictureFolderList extends AsyncTask<Combine, MyPictureModel, Void> {

		/**
		 * Runs on the UI thread before the scan starts: it shows the progress bar and saves a
		 * snapshot of the current view.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pBar.setVisibility(View.VISIBLE);
			createScrenshot();
		}

		/**
		 * Walks the tree from the Combine's folder on a worker thread; groups reach the screen
		 * only through the progress calls made inside files.
		 */
		protected Void doInBackground(Combine... params) {
			files(params[0]);

			return null;

		}

		/**
		 * Lets files, which runs on the worker thread, call the protected publishProgress; each
		 * model is delivered to onProgressUpdate on the UI thread.
		 */
		public void myPrograssUpdate(MyPictureModel... values) {
			publishProgress(values);

		}

		protected void onProgressUpdate(MyPictureModel... values) {
			super.onProgressUpdate(values);
			list.add(values[0]);
			// Once more than four groups are listed, the grid has content and the spinner is
			// hidden early.
			if (list.size() > 4 && pBar.getVisibility() == View.VISIBLE) {
				pBar.setVisibility(View.GONE);
			}
			// The filter runs with no text on every fifth group, so with 12 groups it runs at 5
			// and 10, and groups 11 and 12 wait for onPostExecute.
			if (list.size() % 5 == 0) {
				adapterImageGroup.getFilter().filter(null);
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A final filter pass shows any groups added since the last multiple of five.
			adapterImageGroup.getFilter().filter(null);
			pBar.setVisibility(View.GONE);
			// A page that has left the pager has no activity to show the toast.
			if (list.size() == 0 && isAdded()) {
				Toast toast = Toast.makeText(getActivity(), "No image found",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	protected OnItemClickListener mGridViewListener = new OnItemClickListener() {

		// flagCurrentAction 0 shows folders, -1 the folders after Back's warning, and 1 the images
		// of one folder. Indexes come from the adapter's filtered list, so they match what is on
		// screen while a search is active.
		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int index,
				long id) {
			mainActivity.hideSearchBox();
			// Any value but 1, including the -1 set by Back's warning, is treated as the folder
			// view.
			if (flagCurrentAction != 1 && list != null) {
				listImage = adapterImageGroup.listLocal.get(index).getList();
				adapterImageGroup.listLocal.get(index).getKey();

				// The new adapter copies the group's images at this moment; images the scan adds
				// to the group afterwards do not show until the group is opened again.
				adapter = new MyImageAdapter(listImage);
				gridViewhome.setAdapter(adapter);
				flagCurrentAction = 1;
			} else if (flagCurrentAction == 1) {
				// listFiltered holds what is on screen, so the index still matches while a search
				// is active.
				File file = new File(adapter.listFiltered.get(index).getFilePath());

				// Without an extension no MIME type can be looked up, so the tap is ignored.
				if (getExtension(file) == null) {
					return;
				}
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					// The MIME type comes from the lower-cased extension; if no app can handle the
					// intent, startActivity throws and the catch below shows the toast.
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(getExtension(file));
					myIntent.setDataAndType(Uri.fromFile(file), mimeType);
					startActivity(myIntent);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(getActivity(),
							"Not found to run this file", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		}

	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a view with the platform list id is tracked; a fling sets the flag, and any other
		// state clears it and refreshes the group adapter so its rows load again.
		if (view.getId() == android.R.id.list) {
			if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				mIsScrolling = true;
			} else {
				mIsScrolling = false;
				adapterImageGroup.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Overwrites the same 300x300 JPEG at quality 90 in the activity's cache folder on each call.
	 * Any failure, including getView being null before the view exists, is only logged.
	 */
	public void createScrenshot() {
		File file = new File(mainActivity.getCacheDir(),
				"FragmentPictures.jpg");
		try {
			Bitmap bitmap = null;
			View view = getView();
			// The drawing cache must be enabled and built before getDrawingCache returns a bitmap
			// to scale.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), 300, 300,
					false);

			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs a row's views with the path of the image to decode for it, as the single argument
	 * SetThumbnail takes.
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
	 * Kept in each row's tag so a recycled row reuses its views without looking them up again.
	 */
	class ViewHolder {
		TextView txt;
		ImageView img;
	}

	GridView gridViewhome;
	Display display;
	WindowManager wm;
	int width;
	ArrayList<String> picturesFileExtensions = new ArrayList<String>();

	/**
	 * Shows one folder's images. listOriginal is the full copy that filtering reads, and
	 * listFiltered is what the grid shows and what taps index into.
	 */
	class MyImageAdapter extends BaseAdapter implements Filterable {
		TextView txt;
		ImageView img;
		ArrayList<ModelFile> listOriginal;
		ArrayList<ModelFile> listFiltered;
		NameFilter filter;
		List<ModelFile> list;
		WindowManager wm;
		Display display;
		int width;

		/**
		 * Both lists are copied from the group's images, so later changes to the group do not
		 * reach this adapter.
		 */
		public MyImageAdapter(List<ModelFile> list) {
			listOriginal = new ArrayList<ModelFile>();
			listOriginal.addAll(list);

			listFiltered = new ArrayList<ModelFile>();
			listFiltered.addAll(list);

			this.list = list;

			wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
			width = display.getWidth(); // deprecated

		}

		/**
		 * The count follows the filtered list, so the grid shrinks while a search is active.
		 */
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is none to recycle; its image is then set to a
			// square a quarter of the screen wide, so a 1080-pixel screen gives 270 by 270.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_layout_home, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView
						.findViewById(R.id.textViewName);
				holder.img = (ImageView) convertView
						.findViewById(R.id.imageView);
				android.view.ViewGroup.LayoutParams params = holder.img.getLayoutParams();
				params.height= width / 4;
				params.width= width / 4;
				holder.img.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String imagePath=listFiltered.get(position).getFilePath();
			holder.txt.setText(listFiltered.get(position).getFileName());
			// The cache receives this adapter, the image view and the scrolling flag along with
			// the path, so it can decide how and when to fill the view.
			mCache.loadBitmap(this, imagePath, holder.img, mIsScrolling, Cache.EnumMedia.IMAGE, getActivity());
								
			return convertView;
		}

		/**
		 * Created on first use and reused, so every search on this adapter goes through the same
		 * filter.
		 */
		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new NameFilter();
			}
			return filter;
		}

		private class NameFilter extends Filter {
			@Override
			protected FilterResults performFiltering(
					CharSequence argCharSequence) {
				FilterResults results = new FilterResults();
				// Null or empty text restores the full list; otherwise matching is a
				// case-insensitive substring test on the file name, so "img" matches
				// "IMG_0042.jpg".
				if (argCharSequence != null
						&& argCharSequence.toString().length() > 0) {
					argCharSequence = argCharSequence.toString().toLowerCase();
					List<ModelFile> listModelsFiltered = new ArrayList<ModelFile>();

					for (int i = 0, l = listOriginal.size(); i < l; i++) {
						ModelFile imageModel = listOriginal.get(i);

						if (imageModel.getFileName().toString().toLowerCase()
								.contains(argCharSequence))
							listModelsFiltered.add(imageModel);
					}
					results.count = listModelsFiltered.size();
					results.values = listModelsFiltered;
				} else {
					// The unfiltered result is listOriginal itself, not a copy, so listFiltered
					// then refers to the same list.
					synchronized (this) {
						results.values = listOriginal;
						results.count = listOriginal.size();
					}
				}

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread after performFiltering, which runs on the filter's worker
				// thread; swapping the list and notifying must happen together here.
				listFiltered = (ArrayList<ModelFile>) results.values;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Decodes one image off the UI thread and puts it into the holder it was asked for, or a
	 * placeholder if decoding gave nothing.
	 */
	class SetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap> {

		ViewHolder holder;
		private WeakReference<ViewHolder> holderRef;

		@Override
		protected Bitmap doInBackground(Thumbnail... params) {
			String path = params[0].path;
			// The holder is held weakly, so the task does not keep a row's views from being
			// collected while it decodes.
			holderRef = new WeakReference<ViewHolder>(params[0].getHolder());

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size above 1 decodes a reduced copy, using much less memory than the
				// full image would.
				options.inSampleSize = 3;
				return BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			createScrenshot();
			Bitmap bitmap = result;
			// A cancelled task shows the placeholder instead of its decoded bitmap.
			if (isCancelled()) {
				bitmap = null;
			}
			if (holderRef != null) {
				holder = holderRef.get();
				if (holder == null)
					return;

				if (bitmap != null) {
					holder.img.setImageBitmap(bitmap);
				} else {
					holder.img.setImageResource(R.drawable.format_music);
				}
			}
		}
	}

	/*
	 * This is a Combine Class used to take two arguments at one time
	 */

	class Combine {
		/**
		 * The task whose progress calls receive each new group, and the folder being scanned;
		 * files changes the folder as it recurses.
		 */
		GetPictureFolderList task;
		File file;

		public Combine(GetPictureFolderList task, File file) {
			this.task = task;
			this.file = file;
		}

		public GetPictureFolderList getTask() {
			return task;
		}

		public File getFile() {
			return file;
		}

		public void setTask(GetPictureFolderList task) {
			this.task = task;
		}

		public void setFile(File file) {
			this.file = file;
		}

	}

	/**
	 * Back steps through three states: in the image view it returns to the groups, in the folder
	 * view it warns and sets -1, and at -1 it closes the activity. From a folder, leaving
	 * therefore takes three presses.
	 */
	@Override
	public void myBackPressed() {
		if (flagCurrentAction == 1) {
			gridViewhome.setAdapter(adapterImageGroup);
			flagCurrentAction = 0;
		} else if (flagCurrentAction == 0) {
			Toast toast = Toast.makeText(getActivity(),
					"Please back again to exit", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			flagCurrentAction = -1;
		} else {
			getActivity().finish();
		}

	}

	@Override
	public void changeBottomTool() {
		mainActivity.changeAddTool(false);

	}

	@Override
	public void createNewFolder() {

	}

	@Override
	public void changeTopButtonPath() {
		mainActivity.setPathPicture();
	}

	/**
	 * Search text goes to whichever adapter is showing: the image adapter in state 1, the group
	 * adapter otherwise.
	 */
	@Override
	public void search(String searchText) {
		if (flagCurrentAction == 1) {
			adapter.getFilter().filter(searchText);
		} else {
			adapterImageGroup.getFilter().filter(searchText);
		}
	}

	/**
	 * In the image view a refresh does nothing. In the folder view it empties the lists, notifies
	 * the adapter and rescans. Each resume runs it too.
	 */
	@Override
	public void refresh() {
		if (flagCurrentAction == 1) {
			
		} else {
			// Both temporary lists are cleared along with list, so the scan's folder names and
			// group indexes start over in step.
			list.clear();
			listTempFolders.clear();
			listTempModels.clear();
			adapterImageGroup.notifyDataSetChanged();
			if (!Environment.getExternalStorageDirectory().getPath().startsWith(currentDir.getPath())) // default start path without the storage
			{
				currentDir = Environment.getExternalStorageDirectory();
				flagCurrentAction = PICTURE_FOLDERS;
			}
			GetPictureFolderList task = new GetPictureFolderList();
			task.execute(new Combine(new GetPictureFolderList(), currentDir));

		}
	}

	@Override
	public void view() {
		// Opens a dialog of eight sort options, highlights the one last saved, and re-sorts list
		// when one is picked.
		final Dialog dialogView = new Dialog(getActivity());
		dialogView.requestWindowFeature(dialogView.getWindow().FEATURE_NO_TITLE);
		dialogView.setContentView(R.layout.list_view_type);
		dialogView.show();
		TextView textViewViewAscednindignByName = (TextView) dialogView
				.findViewById(R.id.textViewViewAscednindignByName);
		TextView textViewViewDecednindignByName = (TextView) dialogView
				.findViewById(R.id.textViewViewDecednindignByName);

		TextView textViewViewAscednindinfByType = (TextView) dialogView
				.findViewById(R.id.textViewViewAscednindinfByType);
		TextView textViewViewDecednindinfByType = (TextView) dialogView
				.findViewById(R.id.textViewViewDecednindinfByType);

		TextView textViewViewAscednindingBySize = (TextView) dialogView
				.findViewById(R.id.textViewViewAscednindingBySize);
		TextView textViewViewDecednindingBySize = (TextView) dialogView
				.findViewById(R.id.textViewViewDecednindingBySize);

		TextView textViewViewAscednindingByModified = (TextView) dialogView
				.findViewById(R.id.textViewViewAscednindingByModified);
		TextView textViewViewDecednindingByModified = (TextView) dialogView
				.findViewById(R.id.textViewViewDecednindingByModified);

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
		// A missing saved value falls back to 1, name ascending; any number outside 1 to 8
		// highlights nothing.
		int sortType = sharedPreferences.getInt("PicturesSortType", 1);
		switch (sortType) {
		case 1:
			textViewViewAscednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewViewDecednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			textViewViewAscednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewViewDecednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewViewAscednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewViewDecednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewViewAscednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewViewDecednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		}

		// Set On Item Click listeners
		dialogView.findViewById(R.id.textViewViewAscednindignByName)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						// Each option stores its own number from 1 to 8 under the same key; commit
						// writes it before the sort runs.
						Editor editor = sharedPreferences.edit();
						int sortType = 1;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						// The sort reorders the shared list in place, which the group adapter
						// reads without copying.
						Collections.sort(list,
								MyPictureModel.AppNameAscendComparator);

						// Only the adapter that is showing is notified.
						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindignByName)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 2;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppNameDescendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});

		dialogView.findViewById(R.id.textViewViewAscednindinfByType)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 3;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppTypeAscendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindinfByType)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 4;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppTypeDecendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});

		dialogView.findViewById(R.id.textViewViewAscednindingBySize)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 5;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppSizeAscendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindingBySize)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 6;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppSizeDecendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});

		dialogView.findViewById(R.id.textViewViewAscednindingByModified)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 7;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppDateModifiedAscendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});

		dialogView.findViewById(R.id.textViewViewDecednindingByModified)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("SHRD_Pictures", Context.MODE_PRIVATE);
						Editor editor = sharedPreferences.edit();
						int sortType = 8;
						editor.putInt("PicturesSortType", sortType);
						editor.commit();
						Collections.sort(list,
								MyPictureModel.AppDateModifiedDecendComparator);

						if (flagCurrentAction != 1) {
							adapterImageGroup.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						dialogView.dismiss();
					}
				});
	}

}
