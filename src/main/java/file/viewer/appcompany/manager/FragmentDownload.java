/*
 * Shows the public Downloads directory as a grid or a list. From there the user can walk into
 * subfolders, open files in other apps, and create, rename, delete or inspect entries. Every
 * navigation or change runs the same reload: set currentDir, call setView to choose grid or list
 * from the saved view type, call initilizeList for a fresh list, call startDirSearching to fill
 * and sort it from disk, then call initilizeAdapters to bind both adapters to that list. The view
 * type and sort type live in the "SHRD_Download" preferences and are read again on each reload.
 * flag_exist records whether the page sits at the Downloads root or below it, and myBackPressed
 * uses it either to climb one level or to ask for a second back press before finishing the
 * activity.
 */
package file.viewer.appcompany.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import file.viewer.appcompany.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentDownload extends BaseFragment {
	public static boolean mIsScrolling = false;

	SharedPreferences shrd;
	Main_Activity mainActivity;
	/**
	 * flag_exist holds one of EXIST, CHILD or DOBULE_EXIST, or -1 once finishing has started. It
	 * starts at 2, which equals EXIST. flag_list is 0 while the grid is shown and 1 while the list
	 * is shown, and search uses it to pick which adapter to filter.
	 */
	int flag_exist = 2, flag_list = 0;
	int viewType;
	/**
	 * EXIST means the page shows the Downloads root, CHILD means a folder below it, and
	 * DOBULE_EXIST means back was pressed once at the root.
	 */
	final int EXIST=2,CHILD=0,ABSOLUTE_PATH=1,DOBULE_EXIST=3;
	int sortingType;
	/**
	 * Set by fill only when the shown folder is below the root. myBackPressed moves currentDir
	 * here when going up.
	 */
	private File parentDirectory;
	ProgressBar pBar; 
	int screenWidth,listLayout;
	/**
	 * Taken from RetainCache, so a Cache that already exists there is reused instead of built
	 * again on each onCreateView.
	 */
	Cache mCache;
	Display display; 
	WindowManager wm;
	RelativeLayout mRelativeLayout;
	/**
	 * Written by both the public constructor and getSingleInstance. It holds whichever instance
	 * was made last.
	 */
	private static FragmentDownload fragmentDownload;
	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public FragmentDownload() {
		fragmentDownload = this;
	}

	/**
	 * Used only by getSingleInstance. It stores the activity that later dialogs, toasts and path
	 * updates go through.
	 */
	private FragmentDownload(Main_Activity mainActivity)
	{
		this.mainActivity=mainActivity;
	}
	/**
	 * The instance is created once, and each call gives it the calling activity.
	 */
	public static FragmentDownload getSingleInstance(Main_Activity mainActivity)
	{
		// The outer null check skips the lock once the instance exists. The inner check inside the
		// lock stops two threads that both passed the outer check from each creating an instance.
		if(fragmentDownload==null)
		{
			synchronized (FragmentDownload.class) {
				if(fragmentDownload==null)
				{
					fragmentDownload=new FragmentDownload(mainActivity);
				}
			}
		}
		// The activity is replaced on every call, even when the instance already existed, so
		// mainActivity always points at the latest caller.
		fragmentDownload.mainActivity=mainActivity;
		return fragmentDownload;
	}

	/**
	 * onCreateView resets this to the same Downloads directory, so navigation never carries over
	 * between views.
	 */
	private File currentDir =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	List<ModelFile> list;
	AdapterFolderDownloadList adapterList;
	AdapterFolderDownload adapterGrid;
	ListView listViewhome;
	GridView gridViewhome;
	/**
	 * Maps a lowercase extension to a drawable resource id. The map is passed to
	 * Constants.setExtWithBook before each lookup in getBitmapForProtpertyDrawable.
	 */
	HashMap<String, Integer> hashMapBook=new HashMap<String, Integer>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One preferences file holds both DownloadViewType and DownloadSortType. The view dialog
		// writes both keys, and setView and fill read them.
		shrd = getActivity().getSharedPreferences("SHRD_Download", Activity.MODE_PRIVATE);
		wm=(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        screenWidth=display.getWidth();
		// getMemoryClass is in megabytes, so multiplying by 1024*1024 gives bytes and dividing by
		// 8 takes one eighth. A memory class of 64 gives 64*1048576/8 = 8,388,608 bytes.
		int cachSize=((ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024 /8;
		RetainCache mRetainCache = RetainCache.getOrCreateRetainableCache();
		mCache=mRetainCache.mRetainedCache;
		// A new Cache is built only when the retained one is empty. Its thumbnail size is a fifth
		// of the screen width, so a 1080 px screen gives 216 x 216.
		if(mRetainCache.mRetainedCache==null)
		{
			mRetainCache.mRetainedCache=new Cache(cachSize, screenWidth/5, screenWidth/5);
			mCache=mRetainCache.mRetainedCache;
		}
		View view = inflater.inflate(R.layout.fragment_home, null);
		listViewhome=(ListView)view.findViewById(R.id.listViewHome);
		listViewhome.setOnItemClickListener(mListViewListener);
		gridViewhome=(GridView)view.findViewById(R.id.gridViewhome);
		gridViewhome.setOnItemClickListener(mGridViewListener);
		// Both views share one long-click listener, and it reads entries from list by position.
		listViewhome.setOnItemLongClickListener(mLongClickListener);
		gridViewhome.setOnItemLongClickListener(mLongClickListener);
		pBar=(ProgressBar)view.findViewById(R.id.progressBarHome);
		// Each visit starts at the Downloads root.
		currentDir =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The bar is shown before loading. fill hides it after it has read the folder, but fill
		// runs only when currentDir exists.
		pBar.setVisibility(View.VISIBLE);
		setView();
		// The order matters. initilizeList must come before startDirSearching, because fill adds
		// to the current list. initilizeAdapters must come after, so both adapters wrap the filled
		// list.
		initilizeList();
		startDirSearching();
		initilizeAdapters();
		return view;
	}
	/**
	 * Reads the saved view type, defaulting to 1. Types 1, 2 and 3 show the grid with 4, 5 and 6
	 * columns. Types 4 to 9 all show the list and set flag_list to 1. Any other value leaves both
	 * views and flag_list unchanged.
	 */
	public void setView()
	{
		viewType=shrd.getInt("DownloadViewType", 1);
		switch (viewType) {
		case 1:
			flag_list=0;
			gridViewhome.setNumColumns(4);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 2:
			flag_list=0;
			gridViewhome.setNumColumns(5);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 3:
			flag_list=0;
			gridViewhome.setNumColumns(6);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 4:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		case 5:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		case 6:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		case 7:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		case 8:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		case 9:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * Extension tables for music, video and pictures. They are passed to the Constants setters
	 * each time a property icon is chosen.
	 */
	ArrayList<String> musicFileExtensions=new ArrayList<String>(),videoFileExtensions = new ArrayList<String>(),picturesFileExtensions = new ArrayList<String>();
	/**
	 * A new list replaces the old one. Adapters built earlier still hold the old list, so
	 * initilizeAdapters has to run after this for the views to show new data.
	 */
	public void initilizeList() {
		list = new ArrayList<ModelFile>();
	}

	public void initilizeAdapters() {
		// Both adapters wrap the same list and the same thumbnail cache, so switching between grid
		// and list needs no reload.
		adapterList = new AdapterFolderDownloadList(getActivity(), list,mCache,listLayout);
		listViewhome.setAdapter(adapterList);
		adapterGrid = new AdapterFolderDownload(getActivity(), list,mCache);
		gridViewhome.setAdapter(adapterGrid);
	}

	// //////////////////////////////Directory////Search Code
	public void startDirSearching() {
		// When currentDir does not exist, fill is skipped. The list is left as it was and the
		// progress bar stays visible.
		if (currentDir.exists()) {
			if (!list.isEmpty()) {
				list.clear();
			}
			fill(currentDir);
		}
	}

	/**
	 * Reads one folder level into list. Each entry becomes a ModelFile with a permission code, and
	 * each entry sits in its own try. An entry that throws is printed and skipped while the loop
	 * goes on. After the loop, fill decides whether the folder is the root, hides the progress bar
	 * and sorts by the saved sort type.
	 */
	private void fill(File f) {
		// A screenshot is written both before and after loading. createScrenshot catches its own
		// failures, so neither call can stop the fill.
		createScrenshot();
		File[] dirs = f.listFiles();
		// listFiles() returns null for unreadable directories
		if (dirs != null) {
			for (File ff : dirs) {
				try {
					String dir_modified_date = null;
					// Names starting with a dot are left out. An empty name would throw on index
					// 0, and the catch below would skip that entry.
					if (ff.getName().toCharArray()[0] == '.') {
						continue;
					}
					// The last-modified time is turned into a string in the dd/MM/yyyy pattern,
					// and that string is what later becomes the stored Date.
					dir_modified_date = Constants.getDate(ff.lastModified(),
							"dd/MM/yyyy");
					if (ff.isDirectory()) {
						// A folder gets size 0, type "File Folder" and its child count. If the
						// inner listFiles returns null, the resulting exception is caught below
						// and the folder is left out.
						ModelFile modelFile = new ModelFile(ff.getName(),
								ff.getAbsolutePath(), true, 0, "File Folder",
								0, Constants.getDateFromStringDate(dir_modified_date),
								ff.listFiles().length,false);
						// Folder codes start with "d" and then add "r" and "w" for what is
						// allowed. A readable but not writable folder gets "dr". When neither is
						// allowed the code is just "-", with no "d".
						if (ff.canRead()) {
							if (ff.canWrite()) {
								modelFile.setReadableWritable("drw");
							} else {
								modelFile.setReadableWritable("dr");
							}
						} else {
							if (ff.canWrite()) {
								modelFile.setReadableWritable("dw");
							} else {
								modelFile.setReadableWritable("-");
							}
						}
						list.add(modelFile);
					} else {
						// A file with no usable extension gets the type "unknown", so type sorting
						// still has a value to compare.
						long fileSize = ff.length();
						String ext= Constants.getExtension(ff);
						if(ext==null)
						{
							ext="unknown";
						}
						// If parsing the date string fails, the file keeps the current time as its
						// modified date.
						Date date = new Date();
						try {
							date = Constants.getDateFromStringDate(dir_modified_date);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ff.getName();
						ModelFile modelFile = new ModelFile(ff.getName(),
								ff.getAbsolutePath(), false, 0,ext,
								fileSize, date,
								0,false);
						if (ff.canRead()) {
							if (ff.canWrite()) {
								modelFile.setReadableWritable("-rw");
							} else {
								modelFile.setReadableWritable("-r");
							}
						} else {
							if (ff.canWrite()) {
								modelFile.setReadableWritable("-w");
							} else {
								modelFile.setReadableWritable("-");
							}
						}
						list.add(modelFile);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
		// Compared without case against the Downloads path. The root sets EXIST, which also resets
		// a pending DOBULE_EXIST when the root is reloaded. Any other folder records its parent
		// and sets CHILD.
		if(f.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()))
		{
			flag_exist=EXIST;
			
		}
		else
		{
			parentDirectory=new File(f.getParent());
			flag_exist=CHILD;
		}
		pBar.setVisibility(View.GONE);
		// Any value outside 1 to 8 falls back to ascending name.
		sortingType=shrd.getInt("DownloadSortType", 1);
		// The stored sort type picks one of the eight comparators, and the list is sorted in place
		// before the adapters wrap it.
		switch (sortingType) {
		case 1:
			Collections.sort(list, ModelFile.AppNameAscendComparator);
			break;
		case 2:
			Collections.sort(list, ModelFile.AppNameDescendComparator);
			break;
		case 3:
			Collections.sort(list, ModelFile.AppTypeAscendComparator);
			break;
		case 4:
			Collections.sort(list, ModelFile.AppTypeDecendComparator);
			break;
		case 5:
			Collections.sort(list, ModelFile.AppSizeAscendComparator);
			break;
		case 6:
			Collections.sort(list, ModelFile.AppSizeDecendComparator);
			break;
		case 7:
			Collections.sort(list, ModelFile.AppDateModifiedAscendComparator);
			break;
		case 8:
			Collections.sort(list, ModelFile.AppDateModifiedDecendComparator);
			break;
		default:
			Collections.sort(list, ModelFile.AppNameAscendComparator);
			break;
		}
		createScrenshot();
	}

	/**
	 * Returns the text after the last dot, lowercased. It returns null when there is no dot, when
	 * the dot is the first character, or when it is the last. "Report.PDF" gives "pdf", "a.tar.gz"
	 * gives "gz", and both ".nomedia" and "file." give null.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	
	/**
	 * A small state machine on flag_exist. CHILD climbs to parentDirectory and reloads. EXIST
	 * switches to DOBULE_EXIST and shows a toast. DOBULE_EXIST sets -1 and finishes the activity.
	 * Any other value finishes at once. Every exception is swallowed, so a failed back press does
	 * nothing.
	 */
	@Override
	public void myBackPressed() {
		try{
		if (flag_exist==CHILD) {
			mainActivity.hideSearchBox();
			// After the move, fill sets flag_exist again. It becomes EXIST if the parent is the
			// root, or CHILD with a new parentDirectory otherwise.
			currentDir = parentDirectory;
			// The path bar is updated before the reload, so it names the folder being loaded.
			changeTopButtonPath();
			setView();
			initilizeList();
			startDirSearching();
			initilizeAdapters();
		} else if(flag_exist==EXIST){
			flag_exist=DOBULE_EXIST;
			mainActivity.hideSearchBox();
			Toast toast=Toast.makeText(getActivity(), "Please press back again to exist.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else if(flag_exist==DOBULE_EXIST){
			flag_exist=-1;
			getActivity().finish();
		}
		else {
			getActivity().finish();
		}
		}catch(Exception ex){}
	}
	/////////////// Fuctions /////////////////////////
	@Override
	public void createNewFolder() {
		// Shows a dialog for a folder name. OK passes the typed text to createDir and closes the
		// dialog. Cancel only closes it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_create_new_folder1);
		dialog.show();
		final EditText edtxt = (EditText) dialog
				.findViewById(R.id.editTextName);
		Button btnOk = (Button) dialog.findViewById(R.id.buttonOk);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createDir(edtxt.getText().toString());
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Creates an empty file in currentDir and reports the result in a toast. An IOException is
	 * only printed, with no toast. The list is reloaded on every path so the view matches the
	 * disk.
	 */
	public void createFile(String fileName) {
		if (currentDir.exists()) {
			File file = new File(currentDir, fileName);
			if (file.exists()) {
				Toast toast = Toast.makeText(getActivity(),
						"File already exist.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				try {
					if (file.createNewFile()) {
						Toast toast = Toast.makeText(getActivity(),
								"File successfully created.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"File not created", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast toast = Toast.makeText(getActivity(),
					"Not able to find current direcrtory path", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		initilizeList();
		startDirSearching();
		initilizeAdapters();
	}

	/**
	 * mkdirs creates any missing intermediate folders, so a name such as "a/b" creates both a and
	 * b. Whatever the outcome, the folder is reloaded at the end.
	 */
	public void createDir(String folderName) {
		if (currentDir.exists()) {
			File file = new File(currentDir, folderName);
			if (file.exists()) {
				Toast toast = Toast.makeText(getActivity(),
						"Folder already exist.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (file.mkdirs()) {
					Toast toast = Toast.makeText(getActivity(),
							"Folder successfully created.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(getActivity(),
							"Folder not created", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		} else {
			Toast toast = Toast.makeText(getActivity(),
					"Not able to find current Folder path", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		initilizeList();
		startDirSearching();
		initilizeAdapters();
	}

	@Override
	public void search(String value) {
		if (flag_list == 1) {
			adapterList.getFilter().filter(value);
		} else {
			adapterGrid.getFilter().filter(value);
		}
	}

	@Override
	public void refresh() {
		list.clear();
		adapterGrid.notifyDataSetChanged();
		adapterList.notifyDataSetChanged();
		setView();
		initilizeList();
		startDirSearching();
		initilizeAdapters();
	}
	@Override
	public void view() {
		final Dialog dialogView = new Dialog(getActivity());
		dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView.setContentView(R.layout.list_view_type1);
		dialogView.show();
		final LinearLayout imageViewLILarge = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeIconLarge);
		final LinearLayout imageViewLIMeduim = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeIconMeduim);
		final LinearLayout imageViewLISmall = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeIconSmall);
		final LinearLayout imageViewLLLarge = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeLargeList);
		final LinearLayout imageViewLLMeduim = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeMeduimList);
		final LinearLayout imageViewLLSmall = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeSmallList);
		final LinearLayout imageViewLDLarge = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeLargeDetail);
		final LinearLayout imageViewLDMeduim = (LinearLayout) dialogView
				.findViewById(R.id.textViewLargeMeduimDetail);
		final TextView imageViewLDSmall = (TextView) dialogView
				.findViewById(R.id.textViewLargeSmallDetail);

		final LinearLayout ViewAscednindignByName = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewAscednindignByName);
		final LinearLayout ViewDecednindignByName = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewDecednindignByName);
		final LinearLayout ViewAscednindinfByType = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewAscednindinfByType);
		final LinearLayout ViewDecednindinfByType = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewDecednindinfByType);
		final LinearLayout ViewAscednindingBySize = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewAscednindingBySize);
		final LinearLayout ViewDecednindingBySize = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewDecednindingBySize);
		final LinearLayout ViewAscednindingByModified = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewAscednindingByModified);
		final LinearLayout ViewDecednindingByModified = (LinearLayout) dialogView
				.findViewById(R.id.textViewViewDecednindingByModified);
		// The highlighted layout matches the view types in setView. 1 to 3 are icon sizes and 4 to
		// 9 are list and detail rows.
		switch (shrd.getInt("DownloadViewType", 1)) {
		case 1:
			imageViewLILarge
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			imageViewLIMeduim
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			imageViewLISmall
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			imageViewLLLarge
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			imageViewLLMeduim
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			imageViewLLSmall
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			imageViewLDLarge
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			imageViewLDMeduim
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 9:
			imageViewLDSmall
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;

		default:
			break;
		}
		switch (shrd.getInt("DownloadSortType", 1)) {
		case 1:
			ViewAscednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			ViewDecednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			ViewAscednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			ViewDecednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			ViewAscednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			ViewDecednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			ViewAscednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			ViewDecednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		default:
			break;
		}
		dialogView.findViewById(R.id.textViewLargeIconLarge)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// commit stores the new type before setChildView runs, and setChildView
						// reads it back through setView.
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 1);
						edit.commit();
						flag_list = 0;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeIconMeduim)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 2);
						edit.commit();
						flag_list = 0;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeIconSmall)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 3);
						edit.commit();
						flag_list = 0;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeLargeList)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 4);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeMeduimList)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 5);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeSmallList)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 6);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeLargeDetail)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 7);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeMeduimDetail)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 8);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewLargeSmallDetail)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadViewType", 9);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewAscednindignByName)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 1);
						edit.commit();
						// The saved value and the in-place sort use the same comparator that fill
						// chooses for this type, so later reloads keep the same order.
						Collections.sort(list, ModelFile.AppNameAscendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindignByName)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 2);
						edit.commit();
						Collections.sort(list, ModelFile.AppNameDescendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewAscednindinfByType)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 3);
						edit.commit();
						Collections.sort(list, ModelFile.AppTypeAscendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindinfByType)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 4);
						edit.commit();
						Collections.sort(list, ModelFile.AppTypeDecendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewAscednindingBySize)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 5);
						edit.commit();
						Collections.sort(list, ModelFile.AppSizeAscendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindingBySize)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 6);
						edit.commit();
						Collections.sort(list, ModelFile.AppSizeDecendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewAscednindingByModified)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 7);
						edit.commit();
						Collections.sort(list, ModelFile.AppDateModifiedAscendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
		dialogView.findViewById(R.id.textViewViewDecednindingByModified)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences.Editor edit = getActivity().getSharedPreferences("SHRD_Download",
								Activity.MODE_PRIVATE).edit();
						edit.putInt("DownloadSortType", 8);
						edit.commit();
						Collections.sort(list, ModelFile.AppDateModifiedDecendComparator);
						
						setChildView();
						dialogView.dismiss();
					}
				});
	}
	////////////////// FUNCTIONS ////////////////////
	
	public void setChildView()
	{
		setView();
		initilizeAdapters();
	}
	/**
	 * Draws the fragment's root view into a 300x300 JPEG at quality 90 in the activity cache
	 * directory, overwriting the previous file. The aspect ratio is not kept. If getView is still
	 * null, as during onCreateView, the exception is caught and no file is written.
	 */
	public void createScrenshot() {
		File file = new File(mainActivity.getCacheDir(), "FragmentDownload.jpg");
		try {
			View view = getView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			Bitmap b = Bitmap.createScaledBitmap(view.getDrawingCache(), 300,
					300, false);
			FileOutputStream fos = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void changeDiretory(File path) {
		// The superclass runs first. After that, this page reloads its own list for the given
		// path.
		super.changeDiretory(path);
		// After the superclass call, the reload uses the path argument.
		currentDir = path;
		initilizeList();
		startDirSearching();
		initilizeAdapters();
	}

	@Override
	public void changeTopButtonPath() {
		// Sends currentDir to the activity so it can show the page's current location.
		mainActivity.setPathForDownload(currentDir);

	}

	@Override
	public void changeBottomTool() {
		mainActivity.changeAddTool(true);

	}
	/**
	 * Positions index adapterGrid.listFiltered, so after a search a tap picks the item actually
	 * shown. A folder becomes currentDir and the page reloads. A file is opened with ACTION_VIEW
	 * using a MIME type looked up from its extension. A file without an extension is ignored.
	 */
	protected OnItemClickListener mGridViewListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mainActivity.hideSearchBox();
			if (adapterGrid.listFiltered.get(position).isFolder()) {
				currentDir = new File(adapterGrid.listFiltered.get(position).getFilePath());
				changeTopButtonPath();
				setView();
				initilizeList();
				startDirSearching();
				initilizeAdapters();

			} else {
				File appFile = new File(adapterGrid.listFiltered.get(position).getFilePath());
				String extension = getExtension(appFile);
				if (extension != null) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW);
						myIntent.setDataAndType(
								Uri.fromFile(appFile),
								MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(appFile)));
						startActivity(myIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(getActivity(),
								"Not found to run this file", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			}
		}
	};
	/**
	 * Works like the grid listener, but reads positions from adapterList.listFiltered.
	 */
	protected OnItemClickListener mListViewListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mainActivity.hideSearchBox();
			if (adapterList.listFiltered.get(position).isFolder()) {
				currentDir = new File(adapterList.listFiltered.get(position).getFilePath());
				changeTopButtonPath();
				setView();
				initilizeList();
				startDirSearching();
				initilizeAdapters();
			} else {
				File appFile = new File(adapterList.listFiltered.get(position).getFilePath());
				String extension = getExtension(appFile);
				if (extension != null) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW);
						myIntent.setDataAndType(
								Uri.fromFile(appFile),
								MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(appFile)));
						startActivity(myIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(getActivity(),
								"Not found to run this file", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		}
	};
	/**
	 * Opens a dialog for the pressed entry with property, delete and rename actions. The path,
	 * name and folder flag are copied into finals first, so the click handlers keep them after
	 * list is replaced by a reload.
	 */
	class ItemLongClickListener implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,
				long id) {
			final String filePath = list.get(position).getFilePath();
			final String fileName =  list.get(position).getFileName();
			final boolean folder= list.get(position).isFolder();
			final Dialog dialogSFC = new Dialog(mainActivity);
			dialogSFC.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogSFC.setContentView(R.layout.dialog_device_long_click1);
			// The dialog is shown only while the activity is not finishing. The views inside it
			// are still set up either way.
			if (!getActivity().isFinishing()) {
				dialogSFC.show();
			}
			final TextView textViewTitle = (TextView) dialogSFC
					.findViewById(R.id.textViewDropboxFileName);
			textViewTitle.setText("SDCard : "+fileName);

			LinearLayout textViewProperty = (LinearLayout)dialogSFC.findViewById(R.id.textViewFileProperty);
			textViewProperty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPropertyOfFile(fileName, filePath, folder);
					dialogSFC.dismiss();
				}
			});

			LinearLayout textViewDelete = (LinearLayout)dialogSFC.findViewById(R.id.textViewDelete);
			textViewDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File file = new File(filePath);
					if (file.exists()) {

						// File.delete removes a folder only when it is empty, so deleting a
						// non-empty folder shows "Operation failed". Only a successful delete
						// reloads the list.
						if (file.delete()) {
							Toast toast = Toast.makeText(mainActivity,
									"Operation successfull", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							refresh();
	
						} else {
							Toast toast = Toast.makeText(mainActivity, "Operation failed",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					} else {
						Toast toast = Toast.makeText(mainActivity, "Operation failed",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
					dialogSFC.dismiss();
				}
			});
			final EditText editTextRename = (EditText) dialogSFC.findViewById(R.id.editTextRename);
			final TextView textViewRename = (TextView)dialogSFC.findViewById(R.id.textViewRename);
			textViewRename.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String newName = editTextRename.getText().toString();
					File file = new File(filePath);
					// A rename needs an existing file and a non-empty new name. The new file keeps
					// the same parent folder, so this can rename but not move.
					if (file.exists() && newName != null && newName.length() > 0) {
						File fileNew = new File(file.getParent(), newName);
						if (file.renameTo(fileNew)) {
								// The list is reloaded before the toast, so the new name is
								// already on screen when the message appears.
								refresh();
								Toast toast = Toast.makeText(mainActivity,
										"Operation successfull", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
	
						} else {
							Toast toast = Toast.makeText(mainActivity, "Operation failed",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						Toast toast = Toast.makeText(mainActivity, "Operation failed",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
					dialogSFC.dismiss();
				}
			});
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}
	protected OnItemLongClickListener mLongClickListener = new ItemLongClickListener();
	/**
	 * Fills a details dialog for one path. It shows the size (or NA for folders), the type, the
	 * full path, the modified date, whether the entry is readable, writable or hidden, and a type
	 * icon.
	 */
	public void getPropertyOfFile(String fileName,String filePath,boolean folder)
	{
		File file = new File(filePath);
		final Dialog dialogFileProperty= new Dialog(mainActivity);
		dialogFileProperty.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogFileProperty.setContentView(R.layout.dialog_file_property1);
		dialogFileProperty.show();
		
		ProgressBar progressBar = (ProgressBar)dialogFileProperty.findViewById(R.id.progressBarFileProperty);
		progressBar.setVisibility(View.GONE);
		TextView textViewTitle = (TextView)dialogFileProperty.findViewById(R.id.textViewDropboxFolderName);
		textViewTitle.setText("File Details");
		
		TextView textViewPropertyFileName = (TextView)dialogFileProperty.findViewById(R.id.textViewFileName);
		textViewPropertyFileName.setText(" "+fileName);
		// Any icon is attached to the file-name text view as its right-hand drawable.
		getBitmapForProtpertyDrawable(filePath,folder, textViewPropertyFileName);
		TextView TextViewFileSize = (TextView)dialogFileProperty.findViewById(R.id.TextViewFileSize);
		TextViewFileSize.setVisibility(View.VISIBLE);
		if(folder)
		{
			TextViewFileSize.setText(" NA");
		}
		else
		{
			long LengthBytes=file.length();
			// The thresholds are strict and the division truncates. 1,610,612,736 bytes (1.5 GB)
			// shows "1 GB", and 1,048,576 bytes shows "1024 KB". A file of 1024 bytes or less shows
			// its size in bytes.
			if(LengthBytes>1024*1024*1024)
			{
				TextViewFileSize.setText(" "+LengthBytes/(1024*1024*1024)+" GB");
			}
			else if(LengthBytes>1024*1024)
			{
				TextViewFileSize.setText(" "+LengthBytes/(1024*1024)+" MB");
			}
			else if(LengthBytes>1024)
			{
				TextViewFileSize.setText(" "+LengthBytes/(1024)+" KB");
			}
			else
			{
				TextViewFileSize.setText(" "+LengthBytes+" B");
			}
		}
		TextView TextViewFileType = (TextView)dialogFileProperty.findViewById(R.id.TextViewFileType);
		TextViewFileType.setVisibility(View.VISIBLE);
		if(folder)
		{
			TextViewFileType.setText("  File Folder");
		}
		else
		{
			// The type shown is the lowercase extension from getExtension. A name without one
			// shows "null" here.
			TextViewFileType.setText(" "+getExtension(file));
		}
		TextView TextViewFilePath = (TextView)dialogFileProperty.findViewById(R.id.TextViewFilePath);
		TextViewFilePath.setVisibility(View.VISIBLE);
		TextViewFilePath.setText(" "+filePath);
		
		TextView TextViewFileModified = (TextView)dialogFileProperty.findViewById(R.id.TextViewFileModified);
		TextViewFileModified.setVisibility(View.VISIBLE);
		// This uses a two-digit year, unlike the four-digit pattern fill uses for the list.
		String dateStr = new SimpleDateFormat("dd/MM/yy").format(new Date(file.lastModified()));
		TextViewFileModified.setText(" "+dateStr);	
		

		TextView textViewReadalbe = (TextView)dialogFileProperty.findViewById(R.id.textViewReadalbe);
		textViewReadalbe.setVisibility(View.VISIBLE);
		if(file.canRead())
		{
			textViewReadalbe.setText("  Yes");
		}
		else
		{
			textViewReadalbe.setText(" No");
		}
		TextView textViewWritable = (TextView)dialogFileProperty.findViewById(R.id.textViewWritable);
		textViewWritable.setVisibility(View.VISIBLE);
		if(file.canWrite())
		{
			textViewWritable.setText("  Yes");
		}
		else
		{
			textViewWritable.setText("  No");
		}
		TextView textViewHidden = (TextView)dialogFileProperty.findViewById(R.id.textViewHidden);
		textViewHidden.setVisibility(View.VISIBLE);
		if(file.isHidden())
		{
			textViewHidden.setText(" Yes");
		}
		else
		{
			textViewHidden.setText("  No");
		}
		
		TextView textViewExit = (TextView)dialogFileProperty.findViewById(R.id.TextViewExit);
		textViewExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogFileProperty.dismiss();
			}
		});

	}
	/**
	 * For files only, picks the icon source by extension. Book extensions get their mapped
	 * drawable directly. Music counts only when the extension is not also a video one. Video and
	 * picture extensions come next, in that order. An extension in none of the tables leaves the
	 * view without an icon.
	 */
	public void getBitmapForProtpertyDrawable(String filePath,boolean folder,TextView textView)
	{
		Constants.setExtWithBook(hashMapBook);Constants.setExtWithMusic(musicFileExtensions);Constants.setExtWithVideo(videoFileExtensions);Constants.setExtWithImage(picturesFileExtensions);
		File file = new File(filePath);
		if(!folder)
		{
			String extensionName=getExtension(file);
			if(extensionName!=null)
			{
				if (hashMapBook.containsKey(extensionName))
					textView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, hashMapBook.get(extensionName), 0  );
			else if (musicFileExtensions.contains(extensionName) && !videoFileExtensions.contains(extensionName)) {
				getMusicFileThumbnail(file.getPath());
			} else if (videoFileExtensions.contains(extensionName)) {
				getVideoFileThumbnail(file.getPath());
			} else if (picturesFileExtensions.contains(extensionName)) {
				getImageFileThumbnail(file.getPath());
			}
			}
		}
		
	}
	/**
	 * MediaMetadataRetriever needs API 10, so older versions return null. The embedded picture is
	 * scaled to a fifth of the screen width, keeping its aspect ratio. For 600x400 art on a 1080
	 * px screen that is 216 x 144. A file without embedded art gives null.
	 */
	Bitmap getMusicFileThumbnail(String path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
			return null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		BitmapFactory.Options options = new BitmapFactory.Options();
		retriever.setDataSource(path);
		byte[] rawArt = retriever.getEmbeddedPicture();
		if (rawArt == null)
			return null;
		Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0,
				rawArt.length, options);
		return Bitmap.createScaledBitmap(art,
				screenWidth / 5,
				(int) (1.0F * (screenWidth / 5) / (1.0F * art.getWidth()) * art.getHeight()),
				false);
	}

	/**
	 * Gets a micro-size video thumbnail and returns null if none can be made. A thumbnail below
	 * the screen width in both sides is returned as is. Otherwise both sides are halved together
	 * until either one is within the screen width, and the bitmap is scaled to that size. On a
	 * 1080 px screen, 4000x3000 becomes 2000x1500 and then 1000x750.
	 */
	Bitmap getVideoFileThumbnail(String path) {

		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MICRO_KIND);
		if(thumbnail==null)
		{
			return thumbnail;
		}
		int width = thumbnail.getWidth();
		int height = thumbnail.getHeight();
		if ((width < screenWidth) && (height < screenWidth)) {
			return thumbnail;
		}
		while (true) {
			// The loop stops as soon as either side fits, not both. On a 1080 px screen, a
			// 1200x500 bitmap stops at once because 500 fits, and it is copied at its full
			// 1200x500 size.
			if ((width <= screenWidth) || (height <= screenWidth)) {
				return Bitmap.createScaledBitmap(thumbnail, width, height, false);
			}
			width /= 2;
			height /= 2;
		}
	}

	/**
	 * Decodes the whole image at full size. decodeFile returns null for a file it cannot decode,
	 * and that null is returned. The same halving as for video follows: on a 1080 px screen, a
	 * 3000x2000 photo goes to 1500x1000, where 1000 fits, and is scaled to 1500x1000.
	 */
	Bitmap getImageFileThumbnail(String path) {
		Bitmap thumbnail = BitmapFactory.decodeFile(path);
		if(thumbnail==null)
		{
			return thumbnail;
		}
		int width = thumbnail.getWidth();
		int height = thumbnail.getHeight();
		if ((width < screenWidth) && (height < screenWidth)) {
			return thumbnail;
		}
		while (true) {
			if ((width <= screenWidth) || (height <= screenWidth)) {
				return Bitmap.createScaledBitmap(thumbnail, width, height, false);
			}
			width /= 2;
			height /= 2;
		}
	}
}
