/*
 * Shows the device's videos from the media store in a grid or a list, opens a tapped video in an
 * outside player, and lets the user pick layout and sort order from a dialog. onCreateView reads
 * the saved view type from the "SHRD_Video" preferences, picks grid or list, and calls
 * fetchViodesFile. That method queries the internal and external video tables, joins them in one
 * merged cursor, binds a new adapter to the visible widget and then saves a snapshot image of the
 * page. flag_list records which adapter is live, and search and onScrollStateChanged use it to
 * reach that adapter. Each choice in the view dialog saves its key and calls fetchViodesFile
 * again, and myBackPressed steps through flag_exist before finishing the activity.
 */
package file.viewer.appcompany.manager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import file.viewer.appcompany.R;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentMovies extends BaseFragment implements OnScrollListener {
	/**
	 * Merged internal-plus-external video cursor, replaced on each fetchViodesFile call; both
	 * click listeners seek in it to find the tapped file's path.
	 */
	Cursor cursorVideosList;
	/**
	 * Built only when flag_list is 1, so it stays null until the list layout has been loaded once.
	 */
	AdapterVideosList adapterList;
	Display display;
	WindowManager wm;
	Main_Activity mainActivity;
	/**
	 * Passed to both adapters and taken from RetainCache, so a page made again reuses the existing
	 * object instead of building a new one.
	 */
	Cache mCache;
	/**
	 * Screen width in pixels at view creation; a new cache is built with width / 4 for its last
	 * two arguments.
	 */
	int width;
	/**
	 * States of flag_exist read by myBackPressed: EXIST warns, DOUBLE_EXIST finishes the activity,
	 * SEARCH_BOX closes the search box.
	 */
	final int DOUBLE_EXIST = 1;
	final int EXIST = 0;
	final int SEARCH_BOX = 2;
	private File currentDir = new File("/storage/");
	int flag_exist = EXIST;
	/**
	 * 0 selects the grid and its adapter, 1 the list; it must match the adapter fetchViodesFile
	 * last built, because search and onScrollStateChanged use it to pick the adapter they touch.
	 */
	int flag_list = 0;
	
	/**
	 * Static, so one value for all instances; onScrollStateChanged sets it true during a fling and
	 * false in any other scroll state.
	 */
	public static boolean mIsScrolling;
	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public FragmentMovies() {
		fragmentMovies = this;
	}

	/**
	 * Each getSingleInstance call replaces the activity given here with the one that shows the
	 * fragment.
	 */
	private FragmentMovies(Main_Activity activity) {
		mainActivity = activity;
	}

	GridView gridViewhome;
	ListView listView;
	SharedPreferences shrd;
	/**
	 * Built once with the fragment, so the same listener objects are reattached each time
	 * onCreateView runs.
	 */
	protected OnItemClickListener mGridViewListener = new GridItemClickListener(); 
	protected OnItemClickListener mListViewListener = new ListItemClickListener();

	ProgressBar pBar;
	TextView textViewNoVideoFound;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page made again with a recreated screen has its activity only from here.
		mainActivity = (Main_Activity) getActivity();
		shrd = getActivity().getSharedPreferences("SHRD_Video", Context.MODE_PRIVATE);
		wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		width = display.getWidth();
		// getMemoryClass gives the app's heap budget in megabytes; with 64 the cache below gets
		// 1024 * 1024 * 64 / 8 = 8,388,608 bytes.
		int memClass = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * memClass / 8;
		
		// A Cache is built only when RetainCache holds none, so cacheSize and width from later
		// creations are not used; on a 1080-pixel-wide screen a new cache receives 270 and 270.
		RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
		mCache = retainCache.mRetainedCache;
		if (mCache == null) {
			mCache = new Cache(cacheSize, width / 4, width / 4);
			retainCache.mRetainedCache = mCache;
		}

		// Inflated without a parent; the fragment manager attaches the returned view.
		View v = inflater.inflate(R.layout.fragment_videos, null);
		textViewNoVideoFound = (TextView) v.findViewById(R.id.textViewNoVideoFound);
		textViewNoVideoFound.setVisibility(View.GONE);
		listView = (ListView) v.findViewById(R.id.listViewHome);
		listView.setOnItemClickListener(mListViewListener);
		gridViewhome = (GridView) v.findViewById(R.id.gridViewhome);
		gridViewhome.setOnItemClickListener(mGridViewListener);
		pBar = (ProgressBar) v.findViewById(R.id.progressBarVideos);
		// The bar stays up until fetchViodesFile hides it, which here happens before onCreateView
		// returns.
		pBar.setVisibility(View.VISIBLE);
		// Each visit starts with Back's first press warning.
		flag_exist = EXIST;
		
		// With nothing saved, 1 selects the grid.
		viewType = shrd.getInt("VideoViewType", 1);
		
		// Types 1 to 3 select the grid and 4 to 9 the list; any other saved value leaves flag_list
		// at its current field value, 0 on a new instance, and both widgets as the layout set
		// them.
		switch (viewType) {

		case 1:
			flag_list = 0;
			gridViewhome.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 2:
			flag_list = 0;
			gridViewhome.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 3:
			flag_list = 0;
			gridViewhome.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 4:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 5:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 6:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 7:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 8:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 9:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		}
		// Loading and binding run on the main thread during view creation.
		fetchViodesFile();
		return v;
	}

	int num = 0;
	int viewType = 0;

	/**
	 * Builds the query order from the saved sort type, queries both video volumes and binds a
	 * fresh adapter to the widget named by flag_list; each layout or sort change returns through
	 * here. The adapters are replaced, not updated, so text given earlier to search is not applied
	 * to the new one.
	 */
	public void fetchViodesFile() {
		int sortType = shrd.getInt("VideoSortType", 1);
		// Always overwritten, since the switch below has a default branch.
		String sortBy = MediaStore.Video.Media.TITLE  + " DESC";
		// Types 3 and 4 sort by MIME type. Any value outside 1 to 8 sorts by album.
		switch (sortType) {
		case 1:
			sortBy = MediaStore.Video.Media.TITLE  + " ASC";
			break;
		case 2:
			sortBy = MediaStore.Video.Media.TITLE  + " DESC";
			break;
		case 3:
			sortBy = MediaStore.Video.Media.MIME_TYPE  + " ASC";
			break;
		case 4:
			sortBy = MediaStore.Video.Media.MIME_TYPE  + " DESC";
			break;
		case 5:
			sortBy = MediaStore.Video.Media.SIZE  + " ASC";
			break;
		case 6:
			sortBy = MediaStore.Video.Media.SIZE  + " DESC";
			break;
		case 7:
			sortBy = MediaStore.Video.Media.DATE_MODIFIED  + " ASC";
			break;
		case 8:
			sortBy = MediaStore.Video.Media.DATE_MODIFIED  + " DESC";
			break;
		default:
			sortBy = MediaStore.Video.Media.ALBUM  + " ASC";
			break;
		}
		// "*" asks for every column, so the adapters and click listeners can read any of them, the
		// file path included.
		String[] projection = { "*" };
		Cursor externalCursor, internalCursor;
		// managedQuery ties each cursor to the activity's lifecycle, so the activity, not this
		// method, closes and requeries them.
		externalCursor = getActivity().managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortBy);
		internalCursor = getActivity().managedQuery(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, sortBy);
		// MergeCursor joins rows end to end, internal first, so the sort holds only within each
		// volume: sorted by name ascending, an internal "b.mp4" comes before an external "a.mp4".
		// Adapter positions index this cursor directly.
		cursorVideosList = new MergeCursor(new Cursor[] { internalCursor,externalCursor });
		
		if (cursorVideosList != null) {
			
			if (flag_list == 1) {
				adapterList = new AdapterVideosList(getActivity(),
						cursorVideosList, mCache);
				gridViewhome.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(adapterList);
			} else {
				adapterGrid = new AdapterForVideoFiles(getActivity(),
						cursorVideosList, mCache);
				gridViewhome.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				gridViewhome.setAdapter(adapterGrid);
			}

		}
		// Hidden whether or not any rows were found; textViewNoVideoFound is not shown here
		// either.
		pBar.setVisibility(View.GONE);
		// Runs after each reload, so the saved image is rewritten every time the layout or sort
		// changes.
		createScrenshot();
	}

	AdapterForVideoFiles adapterGrid;

	/**
	 * Opens the tapped grid cell's file with ACTION_VIEW, with the MIME type looked up from its
	 * extension.
	 */
	class GridItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			mainActivity.hideSearchBox();
			if (cursorVideosList != null) {
				// The click position is used as the merged-cursor row, so position 0 is the first
				// internal video when the internal volume has any.
				cursorVideosList.moveToPosition(position);
				// The Images DATA constant names the same _data column as the Video one, so this
				// reads the video's file path.
				String filePath = cursorVideosList.getString(cursorVideosList
						.getColumnIndex(MediaStore.Images.Media.DATA));
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					File file = new File(filePath);
					intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(new File(filePath))));
					// With no activity able to handle the intent, startActivity throws
					// ActivityNotFoundException, which lands in the catch and shows the toast.
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(getActivity(), "No player found to run this file", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}

		}
	}
	/**
	 * Returns the lower-cased text after the last dot, or null when there is none: "Movie.MP4"
	 * gives "mp4", while ".mp4" (dot at index 0), "clip." (dot at the end) and "clip" all give
	 * null.
	 */
	public static  String getExtension(final File file) {
		final String filename = file.getName();
		final int index = filename.lastIndexOf('.');
		return index > 0 && index < filename.length() - 1 ? filename.substring(index + 1).toLowerCase() : null;
	}
	/**
	 * Same steps as GridItemClickListener, for rows of the list layout.
	 */
	class ListItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			mainActivity.hideSearchBox();
			if (cursorVideosList != null) {
				cursorVideosList.moveToPosition(position);
				String filePath = cursorVideosList.getString(cursorVideosList
						.getColumnIndex(MediaStore.Images.Media.DATA));
				try {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				File file = new File(filePath);
				intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(new File(filePath))));
				startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(getActivity(), "No player found to run this file", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	/**
	 * Only changes of scroll state are acted on; scroll positions are ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reacts only to widgets whose id is android.R.id.list; any other id changes nothing.
		if (view.getId() == android.R.id.list) {
			switch (scrollState) {
			// A fling sets the flag; idle or touch scrolling clears it and asks the live adapter
			// to rebind its rows.
			case OnScrollListener.SCROLL_STATE_FLING:
				mIsScrolling = true;
				break;
			default:
				mIsScrolling = false;
				// The adapter chosen by flag_list must already exist from a fetchViodesFile call.
				if (flag_list == 1) {
					adapterList.notifyDataSetChanged();
				} else {
					adapterGrid.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * The single shared instance, set by getSingleInstance or by the public constructor.
	 */
	private static FragmentMovies fragmentMovies;

	/**
	 * The first call creates the instance. Every call returns it with the given activity.
	 */
	public static FragmentMovies getSingleInstance(Main_Activity activity) {
		// The outer check skips the lock once the instance exists; the inner one stops two threads
		// that both saw null from each creating a page.
		if (fragmentMovies == null) {
			synchronized (FragmentMovies.class) {
				if (fragmentMovies == null) {
					fragmentMovies = new FragmentMovies(activity);
				}
			}
		}
		// Runs on every call, so the instance always holds the activity passed last.
		fragmentMovies.mainActivity = activity;
		return fragmentMovies;
	}

	/**
	 * From SEARCH_BOX a press closes the search box and returns to EXIST; from EXIST it shows a
	 * toast and moves to DOUBLE_EXIST; a press in DOUBLE_EXIST finishes the activity. onCreateView
	 * resets to EXIST, so two presses after opening the page exit.
	 */
	@Override
	public void myBackPressed() {
		if (flag_exist == SEARCH_BOX) {
			flag_exist = EXIST;
			mainActivity.hideSearchBox();
		} else if (flag_exist == EXIST) {
			Toast toast = Toast.makeText(getActivity(), "Please press back again to exist.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			flag_exist = DOUBLE_EXIST;
		} else {
			getActivity().finish();
		}
	}

	/**
	 * This page has nothing to do here.
	 */
	@Override
	public void refresh() {

	}

	@Override
	public void createNewFolder() {

	}

	/**
	 * Hands the text to the filter of the adapter flag_list names; the other adapter is left as it
	 * was.
	 */
	@Override
	public void search(String input) {
		if (flag_list == 1) {
			adapterList.getFilter().filter(input);
		} else {
			adapterGrid.getFilter().filter(input);
		}
	}

	/**
	 * Shows a dialog whose first nine entries set the layout (view types 1 to 9) and next eight
	 * the sort (sort types 1 to 8). The saved choices are highlighted when it opens, and each
	 * entry saves its value, reloads through fetchViodesFile and closes the dialog.
	 */
	@Override
	public void view() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_view_type);
		dialog.show();
		TextView textViewLargeIconLarge = (TextView) dialog
				.findViewById(R.id.textViewLargeIconLarge);
		TextView textViewLargeIconMeduim = (TextView) dialog
				.findViewById(R.id.textViewLargeIconMeduim);
		TextView textViewLargeIconSmall = (TextView) dialog
				.findViewById(R.id.textViewLargeIconSmall);
		TextView textViewLargeLargeList = (TextView) dialog
				.findViewById(R.id.textViewLargeLargeList);
		TextView textViewLargeMeduimList = (TextView) dialog
				.findViewById(R.id.textViewLargeMeduimList);
		TextView textViewLargeSmallList = (TextView) dialog
				.findViewById(R.id.textViewLargeSmallList);
		TextView textViewLargeLargeDetail = (TextView) dialog
				.findViewById(R.id.textViewLargeLargeDetail);
		TextView textViewLargeMeduimDetail = (TextView) dialog
				.findViewById(R.id.textViewLargeMeduimDetail);
		TextView textViewLargeSmallDetail = (TextView) dialog
				.findViewById(R.id.textViewLargeSmallDetail);
		TextView textViewViewAscednindignByName = (TextView) dialog
				.findViewById(R.id.textViewViewAscednindignByName);
		TextView textViewViewDecednindignByName = (TextView) dialog
				.findViewById(R.id.textViewViewDecednindignByName);
		TextView textViewViewAscednindinfByType = (TextView) dialog
				.findViewById(R.id.textViewViewAscednindinfByType);
		TextView textViewViewDecednindinfByType = (TextView) dialog
				.findViewById(R.id.textViewViewDecednindinfByType);
		TextView textViewViewAscednindingBySize = (TextView) dialog
				.findViewById(R.id.textViewViewAscednindingBySize);
		TextView textViewViewDecednindingBySize = (TextView) dialog
				.findViewById(R.id.textViewViewDecednindingBySize);
		TextView textViewViewAscednindingByModified = (TextView) dialog
				.findViewById(R.id.textViewViewAscednindingByModified);
		TextView textViewViewDecednindingByModified = (TextView) dialog
				.findViewById(R.id.textViewViewDecednindingByModified);

		// Same default of 1 as onCreateView, so with nothing saved the first grid entry is
		// highlighted.
		int savedViewType = shrd.getInt("VideoViewType", 1);
		
		switch (savedViewType) {
		case 1:
			textViewLargeIconLarge.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewLargeIconMeduim
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			textViewLargeIconSmall
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewLargeLargeList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewLargeMeduimList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewLargeSmallList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewLargeLargeDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewLargeMeduimDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 9:
			textViewLargeSmallDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		}

		// Default 1 matches fetchViodesFile, so name ascending is highlighted when nothing is
		// saved.
		int savedSortType = shrd.getInt("VideoSortType", 1);
		switch (savedSortType) {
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

		dialog.findViewById(R.id.textViewLargeIconLarge).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						// Opens the same "SHRD_Video" file as the shrd field; the value must be
						// written before fetchViodesFile runs, because that method reads the keys
						// back from there.
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 1);
						edit.commit();
						flag_list = 0;
						// Column count is set only by these three grid entries, 4, 5 and 6 columns
						// for types 1, 2 and 3; onCreateView does not set it.
						gridViewhome.setNumColumns(4);
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeIconMeduim).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 2);
						edit.commit();
						flag_list = 0;
						gridViewhome.setNumColumns(5);
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeIconSmall).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 3);
						edit.commit();
						flag_list = 0;
						gridViewhome.setNumColumns(6);
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeLargeList).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 4);
						edit.commit();
						shrd.getInt("VideoViewType", 0);
						// flag_list must change before fetchViodesFile so that it builds the list
						// adapter instead of the grid one.
						flag_list = 1;
						
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeMeduimList).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 5);
						edit.commit();
						
						flag_list = 1;
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeSmallList).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 6);
						edit.commit();
						flag_list = 1;
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		// Types 7 to 9 are handled here the same way as 4 to 6: flag_list 1 and a reload.
		dialog.findViewById(R.id.textViewLargeLargeDetail).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 7);
						edit.commit();
						flag_list = 1;
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeMeduimDetail).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 8);
						edit.commit();
						flag_list = 1;
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewLargeSmallDetail).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoViewType", 9);
						edit.commit();
						flag_list = 1;
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		// Sort entries leave flag_list alone, so the reload keeps the current grid or list and
		// only reorders rows.
		dialog.findViewById(R.id.textViewViewAscednindignByName)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 1);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewDecednindignByName)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 2);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewAscednindinfByType)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 3);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewDecednindinfByType)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 4);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewAscednindingBySize)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 5);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewDecednindingBySize)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 6);
						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewAscednindingByModified)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 7);

						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.textViewViewDecednindingByModified)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						SharedPreferences shrd = getActivity()
								.getSharedPreferences("SHRD_Video",
										Context.MODE_PRIVATE);
						Editor edit = shrd.edit();
						edit.putInt("VideoSortType", 8);

						edit.commit();
						fetchViodesFile();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Draws the page's view into its drawing cache, scales it and writes it as a quality-90 JPEG
	 * named FragmentMovies.jpg in the cache directory, replacing the previous file. Any exception
	 * is printed and the method returns without rethrowing.
	 */
	public void createScrenshot() {
		File imageFile = new File(mainActivity.getCacheDir(),
				"FragmentMovies.jpg");

		try {
			View view = getView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			// Scaling ignores the aspect ratio and skips filtering, so a 1080 by 1920 view is
			// squeezed into a 300 by 300 square.
			Bitmap bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), 300,
					300, false);
			FileOutputStream fos;

			fos = new FileOutputStream(imageFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only calls into the activity to set this page's path.
	 */
	@Override
	public void changeTopButtonPath() {
		mainActivity.setPathMovies();

	}

	@Override
	public void changeBottomTool() {
		// Passes false to the activity's changeAddTool while this page is shown.
		mainActivity.changeAddTool(false);
	}
}
