/*
 * Shows the device file system as a grid or a list, starting at "/", and lets the user open
 * folders, open files in another app, create folders and files, delete, rename, view file details,
 * and pick a layout and sort order. Each load replaces the shared list, rebuilds both adapters
 * over it and runs a background task that reads currentDir and sends every entry back to the UI
 * thread, where it is added and the shown adapter's filter is rerun. When the task ends it sorts
 * the list by the stored sort choice and records whether the folder is the root, which drives the
 * back key. Layout and sort choices persist in the "SHRD_Device" preferences, and both adapters
 * share one bitmap cache kept by RetainCache.
 */
package file.viewer.appcompany.manager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

public class Fragment_Device extends  BaseFragment {
	public static boolean mIsScrolling = false;
	Main_Activity mainActivity;
	/**
	 * Preferences holding "DeviceViewType" and "DeviceSortType"; assigned only in onCreateView, so
	 * setView, view() and onPostExecute need that method to have run first.
	 */
	SharedPreferences shrd  ;
	RelativeLayout mRelativeLayout;
	ListView listViewhome;
	GridView gridViewhome;
	/**
	 * Bitmap cache handed to both adapters; it is taken from RetainCache so it survives view
	 * recreation, and a new one is built only when none is retained.
	 */
	Cache mCache;
	WindowManager wm;
	Display display ;
	/**
	 * Screen width in pixels, used for the cache size arguments and as the limit when scaling
	 * thumbnails in the properties dialog.
	 */
	int displayWidth;
	AdapterFolderDevice adapterGrid;
	AdapterFolderDeviceList adapterList;
	ProgressBar pBar;
	int listLayout;
	/**
	 * Parent of currentDir, set by onPostExecute whenever the loaded folder is not "/";
	 * myBackPressed loads this folder.
	 */
	private File parentDirectory;
	/**
	 * Entries of currentDir; initilizedList replaces it with a new list before every load, and the
	 * adapters are rebuilt with the new one right after.
	 */
	List<ModelFile>  list;
	/**
	 * 1 while the list view is shown (view types 4 to 9), 0 for the grid (1 to 3); search,
	 * progress updates and the long-click handler choose an adapter by it.
	 */
	int flag_list = 0  ;
	private static Fragment_Device fragmentDevice ;
	/**
	 * Values for flag_exist: CHILD means a subfolder is loaded, EXIST means "/" is loaded,
	 * DOBULE_EXIST means back was pressed once at "/".
	 */
	final int ABSOLUTE_PATH = 1 ; 
	final int CHILD = 0 ; 
	final int DOBULE_EXIST = 3 ; 
	final int EXIST = 2;
	/**
	 * Folder being shown; every load, create, rename and delete reload reads it.
	 */
	private File currentDir = new File("/");
	/**
	 * Starts as EXIST, so a back press before the first load finishes acts as if at "/".
	 */
	int flag_exist = 2  ;
	/**
	 * Filled by Constants.setExtWithBook; its values are passed as drawable resource ids, keyed by
	 * lowercase extension.
	 */
	HashMap<String,Integer> hashMapBook = new HashMap<String,Integer>();
	protected OnItemClickListener mGridViewListener = new GridItemClickListener();
	protected OnItemClickListener mListViewListener = new ListItemClickListener();
	protected OnItemLongClickListener mLongClickListener = new ItemLongClickListener();
	/**
	 * The three extension lists are handed to Constants in getBitmapForProtpertyDrawable before
	 * they are looked up.
	 */
	ArrayList<String> musicFileExtensions = new ArrayList<String>();
	ArrayList<String> picturesFileExtensions = new ArrayList<String>();
	/**
	 * Sort choice read from "DeviceSortType" (default 1) at the end of each load; it stays 0 until
	 * the first load ends, so view() then highlights no sort option.
	 */
	int sortingType = 0 ;
	ArrayList<String> videoFileExtensions = new ArrayList<String>();
	int viewType = 0  ;
	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public Fragment_Device() {
		fragmentDevice = this;
	}

	/**
	 * Used only by getSingleInstance; mainActivity supplies dialogs, toasts, the path bar, the
	 * search box and the cache folder for screenshots.
	 */
	private Fragment_Device (Main_Activity mainActivity){
		this.mainActivity = mainActivity;
	}	
	/**
	 * The fragment is created once. Each call gives it the calling activity, which shows it.
	 */
	public static Fragment_Device getSingleInstance(Main_Activity mMainActivity){
		// Double-checked creation: the outer test skips the lock once an instance exists, and the
		// inner test stops two threads that both saw null from each making one.
		if(fragmentDevice==null)
			synchronized (Fragment_Device.class) {
				if(fragmentDevice==null)fragmentDevice = new Fragment_Device(mMainActivity);
		}
		// Runs on every call, so the instance refers to the activity passed last, including an
		// instance made by the public constructor, which leaves mainActivity unset.
		fragmentDevice.mainActivity = mMainActivity;
		return fragmentDevice;
	}
	/**
	 * Builds the view and starts the first load; the steps run in order because setView needs
	 * shrd, the adapters need the new list and the task reads currentDir.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shrd = getActivity().getSharedPreferences("SHRD_Device", Context.MODE_PRIVATE);
		wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		final int memClass = ((ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Cache budget is one eighth of the app's memory class, in bytes: a memory class of 64
		// gives 1024*1024*64/8 = 8,388,608.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		RetainCache mRetainCache = RetainCache.getOrCreateRetainableCache();
		mCache = mRetainCache.mRetainedCache;
		if (mCache == null) {
			// Both size arguments are one fifth of the screen width, for example 216 on a screen
			// 1080 pixels wide.
			mCache = new Cache(cacheSize,displayWidth/5,displayWidth/5);
			mRetainCache.mRetainedCache = mCache;
		}		
		View myFragment = inflater.inflate(R.layout.fragment_home, null);
		listViewhome = (ListView) myFragment.findViewById(R.id.listViewHome);
		listViewhome.setOnItemClickListener(mListViewListener);
		listViewhome.setOnItemLongClickListener(mLongClickListener);
		gridViewhome = (GridView) myFragment.findViewById(R.id.gridViewhome);
		gridViewhome.setOnItemClickListener(mGridViewListener);
		gridViewhome.setOnItemLongClickListener(mLongClickListener);
		// The bar stays visible until the first entry arrives or the load ends.
		pBar =  (ProgressBar) myFragment.findViewById(R.id.progressBarHome);pBar.setVisibility(View.VISIBLE);
		// Each visit starts at "/".
		currentDir = new File("/");
		// setView must run before the adapters are built, and initilizedList before
		// initilizeAdapters, so that the adapters and the task all get the same new list.
		setView();
		initilizedList();
		initilizeAdapters();
		startDirSearching();
		return myFragment;
	}
	/**
	 * Turns the stored "DeviceViewType" (default 1) into a layout: 1, 2 and 3 show the grid with
	 * 4, 5 and 6 columns; 4 to 9 show the list. Any other value changes neither visibility nor
	 * flag_list.
	 */
	public void setView() {
		viewType = shrd.getInt("DeviceViewType",1);
		switch (viewType) {
		case 1:
			flag_list=0;
			gridViewhome.setNumColumns(4); 
			gridViewhome.setVisibility(View.VISIBLE);listViewhome.setVisibility(View.GONE);break;
		case 2:
			flag_list=0;
			gridViewhome.setNumColumns(5); 
			gridViewhome.setVisibility(View.VISIBLE);listViewhome.setVisibility(View.GONE);break;
		case 3:
			flag_list=0;
			gridViewhome.setNumColumns(6); 
			gridViewhome.setVisibility(View.VISIBLE);listViewhome.setVisibility(View.GONE);break;
		case 4:case 5: case 6:  case 7: case 8:case 9:
			flag_list=1;
			gridViewhome.setVisibility(View.GONE);listViewhome.setVisibility(View.VISIBLE);break;  
		}
	}
	/**
	 * Makes a new empty list instead of clearing the old one; callers then build new adapters over
	 * it and start a task that captures it.
	 */
	public void initilizedList() {	
		list=new ArrayList<>();
	}
	/**
	 * Both adapters are built over the current list and cache on every call, whichever view is
	 * visible; the click handlers read entries from these adapters' listFiltered.
	 */
	public void initilizeAdapters() {
		adapterList = new AdapterFolderDeviceList(getActivity(), list, mCache, 0);
		adapterList.notifyDataSetChanged();
		listViewhome.setAdapter(adapterList);
		adapterGrid = new AdapterFolderDevice(getActivity(), list, mCache);
		adapterGrid.notifyDataSetChanged();
		gridViewhome.setAdapter(adapterGrid);
	}
	public void startDirSearching(){
		// The task passed as the argument is the one fill publishes through; both tasks are made
		// in this expression after list was set, so both capture the same list.
		new GetListOfDirFiles().execute(new GetListOfDirFiles());
	}	
	/**
	 * Runs on the background thread: lists f, drops names starting with '.', builds one ModelFile
	 * per entry with a date, permission string and, for folders, a child count, and hands each to
	 * myAsync. If listFiles returns null (an unreadable folder), dirs.length throws, the outer
	 * catch prints it, and nothing is sent.
	 */
	private void fill(File f,GetListOfDirFiles myAsync){	
		File[] dirs = null ;
		try{
			dirs = f.listFiles();
			for(int i = 0  ;i < dirs.length;i++){
				File file= dirs[i];
				int diectoryCount = 0 ;
				if(file.getName().toCharArray()[0] == '.')continue;
				String data;
				// The model's date comes from this dd/MM/yyyy string parsed back; if the parse
				// throws, mDate stays the current time from new Date().
				data = Constants.getDate(file.lastModified(),"dd/MM/yyyy");
				Date  mDate = new Date();
				try {
					mDate =Constants.getDateFromStringDate(data);
				} catch (Exception e) {
					e.printStackTrace();
				}		
				if ( !file.isDirectory() ){
					long fileSize =file.length();
					String mType = Constants.getExtension(file);
					// Entries for which Constants.getExtension returns null get the type
					// "unknown".
					if(mType==null){
						mType="unknown";
					}
					ModelFile mModelFile = new ModelFile(file.getName(), file.getAbsolutePath(), false,0 ,mType , fileSize, mDate,0,false);
					// File permission strings start with '-' and add r and/or w: readable but not
					// writable gives "-r", neither gives "-".
					if(file.canRead()){
						if(file.canWrite())
							mModelFile.setReadableWritable("-rw");
						else
							mModelFile.setReadableWritable("-r");
					}else{
						if(file.canWrite())
							mModelFile.setReadableWritable("-w");
						else
							mModelFile.setReadableWritable("-");
					}
					myAsync.myPrograsUpdate(mModelFile);
				}else{
					try{
						// If the folder cannot be listed, listFiles returns null, the exception is
						// caught, and the count stays 0.
						diectoryCount = file.listFiles().length;	
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						String path ="";
						try{
							path=file.getAbsolutePath();
						}catch(Exception e){
							e.printStackTrace();
						}
						// Folders get size 0, the type "File Folder" and the child count found
						// above.
						ModelFile mModelFile = new ModelFile(file.getName(), path, true,0,"File Folder",0,mDate,diectoryCount,false);
						// Folder strings start with 'd', such as "drw" or "dr"; a folder that is
						// neither readable nor writable gets "-", the same as a file.
						if(file.canRead()){
							if(file.canWrite())
								mModelFile.setReadableWritable("drw");
							else
								mModelFile.setReadableWritable("dr");
						}else{
							if(file.canWrite())
								mModelFile.setReadableWritable("dw");
							else
								mModelFile.setReadableWritable("-");
						}
						myAsync.myPrograsUpdate(mModelFile);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the lowercase text after the last dot, or null when there is no dot or the dot is
	 * the first or last character. "Song.MP3" gives "mp3", "a.tar.gz" gives "gz", ".nomedia" gives
	 * null.
	 */
	public static String getExtension(File file) {
		String ext = null;
		String s = file.getName();
		int i = s.lastIndexOf('.');
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}
	
    /**
     * Back key, driven by flag_exist: in a subfolder it loads the parent; at "/" the first press
     * shows a toast and sets DOBULE_EXIST, the second finishes the activity; any other state
     * finishes it at once. Exceptions are swallowed.
     */
    @SuppressWarnings("resource")
	@Override
	public void myBackPressed(){
    	try{
    		if(flag_exist==CHILD){ 
	    		mainActivity.hideSearchBox();
	    		// flag_exist stays CHILD until the parent's load ends, when onPostExecute sets it
	    		// again from the new currentDir.
	    		currentDir = parentDirectory;
	    		changeTopButtonPath();
	    		setView();
	    		initilizedList();
	    		initilizeAdapters();
	    		startDirSearching();
	    	}else if (flag_exist==EXIST){
	    		flag_exist = DOBULE_EXIST;  
	    		mainActivity.hideSearchBox();
	    		Toast mToast = Toast.makeText(getActivity(),"Please press back again to exist." , Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
	    	}else if (flag_exist==DOBULE_EXIST){
	    		// -1 matches none of the states, so a later call reaches the last branch and
	    		// finishes again.
	    		flag_exist = -1;   
	    		getActivity().finish();
	    	}else{ 
	    		getActivity().finish();
	    	}
    	}catch(Exception e){}
	}
	/**
	 * Asks for a name in a dialog; OK passes the text to createDir and closes the dialog, Cancel
	 * only closes it.
	 */
	@Override
	public void createNewFolder() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_create_new_folder1);
		dialog.show();
		final EditText edtxt = (EditText)dialog.findViewById(R.id.editTextName);
		Button buttonOk = (Button)dialog.findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String name=edtxt.getText().toString();
				createDir(name);
				dialog.dismiss();
			}
		});
		Button  buttonCancel= (Button)dialog.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	/**
	 * Creates an empty file in currentDir and toasts the outcome; an IOException is only printed.
	 * The folder is reloaded in every case.
	 */
	public void createFile(String name){
		if (currentDir.exists()) {
			File newfile = new File(currentDir, name);
			if (newfile.exists()) {
				Toast mToast = Toast.makeText(getActivity(),"File already exist." , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
			}else{
				try {
					if(newfile.createNewFile()){
						Toast mToast = Toast.makeText(getActivity(),"File successfully created." , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
					}else{
						Toast mToast = Toast.makeText(getActivity(),"File not created" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			Toast mToast = Toast.makeText(getActivity(),"Not able to find current direcrtory path" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
		}
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}
	/**
	 * mkdirs also makes missing folders on the way, so a name such as "a/b" creates both a and b.
	 * The folder is reloaded whatever the outcome.
	 */
	public void createDir(String name){
		if (currentDir.exists()) {
			File newfile = new File(currentDir, name);
			if (newfile.exists()) {
				Toast mToast = Toast.makeText(getActivity(),"Folder already exist." , Toast.LENGTH_SHORT);
				mToast.show();
			}else{
				if(newfile.mkdirs()){
					Toast mToast = Toast.makeText(getActivity(),"Folder successfully created." , Toast.LENGTH_SHORT);
					mToast.show();
					
				}else{
					Toast mToast = Toast.makeText(getActivity(),"Folder not created" , Toast.LENGTH_SHORT);
					mToast.show();
				}
			}
		}else{
			Toast mToast = Toast.makeText(getActivity(),"Not able to find current Folder path" , Toast.LENGTH_SHORT);
			mToast.show();
		}
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}
	/**
	 * Filters only the adapter of the view that flag_list says is shown.
	 */
	@Override
	public void search(String query) {
		if(flag_list==1)
		adapterList.getFilter().filter(query);
		else
		adapterGrid.getFilter().filter(query);	
	}
	
	/**
	 * Clears the current list and notifies both adapters, then makes a new list and adapters and
	 * reloads currentDir.
	 */
	@Override
	public void refresh() {
		list.clear();
		adapterGrid.notifyDataSetChanged();
		adapterList.notifyDataSetChanged();
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}
	/**
	 * Dialog for the layout (DeviceViewType 1 to 9) and the sort order (DeviceSortType 1 to 8).
	 * The current choices are highlighted; a tap stores the choice and calls setChildView, which
	 * reloads the folder.
	 */
	@Override
	public void view() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_view_type1);
	 	dialog.show();
		LinearLayout textViewLargeIconLarge = (LinearLayout) dialog.findViewById(R.id.textViewLargeIconLarge);
	 	LinearLayout textViewLargeIconMeduim = (LinearLayout) dialog.findViewById(R.id.textViewLargeIconMeduim);
	 	LinearLayout textViewLargeIconSmall= (LinearLayout) dialog.findViewById(R.id.textViewLargeIconSmall);
	 	LinearLayout textViewLargeLargeList = (LinearLayout) dialog.findViewById(R.id.textViewLargeLargeList);
	 	LinearLayout textViewLargeMeduimList= (LinearLayout) dialog.findViewById(R.id.textViewLargeMeduimList);
	 	LinearLayout textViewLargeSmallList = (LinearLayout) dialog.findViewById(R.id.textViewLargeSmallList);
	 	LinearLayout textViewLargeLargeDetail = (LinearLayout) dialog.findViewById(R.id.textViewLargeLargeDetail);
	 	LinearLayout textViewLargeMeduimDetail= (LinearLayout) dialog.findViewById(R.id.textViewLargeMeduimDetail);
	 	TextView textViewLargeSmallDetail = (TextView) dialog.findViewById(R.id.textViewLargeSmallDetail);
	 	
	 	LinearLayout textViewViewAscednindignByName  = (LinearLayout) dialog.findViewById(R.id.textViewViewAscednindignByName);
	 	LinearLayout   textViewViewDecednindignByName= (LinearLayout) dialog.findViewById(R.id.textViewViewDecednindignByName);
	 	LinearLayout textViewViewAscednindinfByType = (LinearLayout) dialog.findViewById(R.id.textViewViewAscednindinfByType);
	 	LinearLayout textViewViewDecednindinfByType = (LinearLayout) dialog.findViewById(R.id.textViewViewDecednindinfByType);
	 	LinearLayout textViewViewAscednindingBySize= (LinearLayout) dialog.findViewById(R.id.textViewViewAscednindingBySize);
	 	LinearLayout textViewViewDecednindingBySize = (LinearLayout) dialog.findViewById(R.id.textViewViewDecednindingBySize);
	 	LinearLayout textViewViewAscednindingByModified = (LinearLayout) dialog.findViewById(R.id.textViewViewAscednindingByModified);
	 	LinearLayout textViewViewDecednindingByModified= (LinearLayout) dialog.findViewById(R.id.textViewViewDecednindingByModified);
		
	 	final Dialog dialogView = dialog;
	 	// The layout highlight reads preferences, while the sort highlight below reads
	 	// sortingType, which changes only when a load ends.
	 	switch (shrd.getInt("DeviceViewType",1)) {
		case 1:
			textViewLargeIconLarge.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewLargeIconMeduim.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
				textViewLargeIconSmall.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewLargeLargeList.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewLargeMeduimList.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewLargeSmallList.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewLargeLargeDetail.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewLargeMeduimDetail.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 9:
			textViewLargeSmallDetail.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		}
	 	
	 	switch (sortingType) {
		case 1:
			textViewViewAscednindignByName.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewViewDecednindignByName.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			textViewViewAscednindinfByType.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewViewDecednindinfByType.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewViewAscednindingBySize.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewViewDecednindingBySize.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewViewAscednindingByModified.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewViewDecednindingByModified.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		}
	 	OnClickListener mOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Preferences are fetched again here, from the activity the fragment is attached
				// to at tap time.
				SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("SHRD_Device",Context.MODE_PRIVATE);
				Editor mEditor = mSharedPreferences.edit();
				switch (v.getId()) {
				case R.id.textViewLargeIconLarge:
					mEditor.putInt("DeviceViewType",1);
					mEditor.commit();
					// setChildView runs setView, which sets flag_list again from the value just
					// stored.
					flag_list = 0;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeIconMeduim:
					mEditor.putInt("DeviceViewType",2);
					mEditor.commit();
					flag_list = 0;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeIconSmall:
					mEditor.putInt("DeviceViewType",3);
					mEditor.commit();
					flag_list = 0;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeLargeList:
					mEditor.putInt("DeviceViewType",4);
					mEditor.commit();
					mSharedPreferences.getInt("DeviceViewType",0);
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeMeduimList:
					mEditor.putInt("DeviceViewType",5);
					mEditor.commit();
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeSmallList :
					mEditor.putInt("DeviceViewType",6);
					mEditor.commit();
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeLargeDetail:
					mEditor.putInt("DeviceViewType",7);
					mEditor.commit();
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeMeduimDetail:
					mEditor.putInt("DeviceViewType",8);
					mEditor.commit();
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewLargeSmallDetail:
					mEditor.putInt("DeviceViewType",9);
					mEditor.commit();
					flag_list = 1;
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewAscednindignByName:
					mEditor.putInt("DeviceSortType",1);
					mEditor.commit();
					 // setChildView then replaces the list and reloads; the order shown afterwards
					 // comes from the DeviceSortType stored here, which onPostExecute applies.
					 Collections.sort(list,ModelFile.AppNameAscendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewDecednindignByName:
					mEditor.putInt("DeviceSortType",2);
					mEditor.commit();
					 Collections.sort(list,ModelFile.AppNameDescendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewAscednindinfByType:
					mEditor.putInt("DeviceSortType",3);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppTypeAscendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewDecednindinfByType:
					mEditor.putInt("DeviceSortType",4);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppTypeDecendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewAscednindingBySize :
					mEditor.putInt("DeviceSortType",5);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppSizeAscendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewDecednindingBySize:
					mEditor.putInt("DeviceSortType",6);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppSizeDecendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewAscednindingByModified:
					mEditor.putInt("DeviceSortType",7);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppDateModifiedAscendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				case R.id.textViewViewDecednindingByModified:
					mEditor.putInt("DeviceSortType",8);
					mEditor.commit();
					Collections.sort(list, ModelFile.AppDateModifiedDecendComparator);
					setChildView();
					dialogView.dismiss();
					break;
				}
			}
		};
		textViewLargeIconLarge.setOnClickListener(mOnClickListener);
		textViewLargeIconMeduim.setOnClickListener(mOnClickListener);
		textViewLargeIconSmall.setOnClickListener(mOnClickListener); 
		textViewLargeLargeList.setOnClickListener(mOnClickListener);
		textViewLargeMeduimList.setOnClickListener(mOnClickListener); 
		textViewLargeSmallList.setOnClickListener(mOnClickListener);
		textViewLargeLargeDetail.setOnClickListener(mOnClickListener);
		textViewLargeMeduimDetail.setOnClickListener(mOnClickListener); 
		textViewLargeSmallDetail.setOnClickListener(mOnClickListener);
		
		textViewViewAscednindignByName.setOnClickListener(mOnClickListener);
		textViewViewDecednindignByName.setOnClickListener(mOnClickListener); 
		textViewViewAscednindinfByType.setOnClickListener(mOnClickListener);
		textViewViewDecednindinfByType.setOnClickListener(mOnClickListener); 
		textViewViewAscednindingBySize.setOnClickListener(mOnClickListener);
		textViewViewDecednindingBySize.setOnClickListener(mOnClickListener); 
		textViewViewAscednindingByModified.setOnClickListener(mOnClickListener);
		textViewViewDecednindingByModified.setOnClickListener(mOnClickListener);
	}
	/**
	 * Full reload of currentDir with the layout taken from preferences; each choice in view() ends
	 * here.
	 */
	public void setChildView(){
		if(!list.isEmpty())list.clear();
		setView();
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}
	/**
	 * Loads currentDir off the UI thread. Its parameter type is the task itself, so fill can
	 * publish through it; each progress value is one ModelFile, and there is no result.
	 */
	class GetListOfDirFiles extends AsyncTask<GetListOfDirFiles, ModelFile, Void> {
		// The list this run fills; a later run gets a new one.
		final List<ModelFile> listOfRun = list;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!list.isEmpty())list.clear();
			// The screenshot taken before loading shows the screen as it was.
			createScrenshot();
		}
		@Override
		protected Void doInBackground(GetListOfDirFiles... params) {
			// currentDir is read when the background work starts, not when the task was made.
			fill(currentDir,params[0]);
			return null;
		}
		/**
		 * publishProgress is protected in AsyncTask, and fill is outside this class, so this
		 * method passes entries on for it.
		 */
		public void myPrograsUpdate(ModelFile... params){
			publishProgress(params);
		}
		@Override
		protected void onProgressUpdate(ModelFile... values) {
			super.onProgressUpdate(values);
			// Hides the bar once the first entry arrives.
			pBar.setVisibility(View.GONE);
			// Adds to the list captured when this task was made, then reruns the shown adapter's
			// filter with an empty query.
			listOfRun.add(values[0]);
			if(flag_list==1)
				adapterList.getFilter().filter("");
			else
				adapterGrid.getFilter().filter("");	
		}	
		@Override
		protected void onPostExecute(Void result) {	
			super.onPostExecute(result);
			pBar.setVisibility(View.GONE);
			list.size();
			// A second screenshot, taken after the entries have been added.
			createScrenshot();
			// Decides the back-key state: "/" gives EXIST; any other folder stores its parent and
			// gives CHILD. For "/storage/emulated/0" the stored parent is "/storage/emulated".
			if ((currentDir.getAbsolutePath()).equalsIgnoreCase("/")){
				flag_exist = EXIST;
			}else{
				parentDirectory = new File(currentDir.getParent());
				flag_exist = CHILD;
			}	
			// Default 1 is name ascending; values outside 1 to 8 fall to name ascending as well.
			sortingType = shrd.getInt("DeviceSortType",1);
			switch (sortingType) {
			case 1:
				Collections.sort(list,ModelFile.AppNameAscendComparator);
			break;
			case 2:
			Collections.sort(list,ModelFile.AppNameDescendComparator);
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
				Collections.sort(list,ModelFile.AppNameAscendComparator);
				break;
			}
			if(flag_list ==1)
				adapterList.getFilter().filter("");
			else
				adapterGrid.getFilter().filter("");
		}
	}
	/**
	 * Opens a given folder after super.changeDiretory; unlike the item click handlers, it neither
	 * calls setView nor updates the path bar.
	 */
	@Override
	public void changeDiretory(File mDiretory) {
		super.changeDiretory(mDiretory);
		currentDir = mDiretory;
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}
	@Override
	public void changeTopButtonPath() {
		// Shows currentDir in the activity's path bar.
		mainActivity.setPathForDevice(currentDir);
	}
	@Override
	public void changeBottomTool() {
		mainActivity.changeAddTool(true);
	}
	/**
	 * Draws the fragment's view through its drawing cache, scales it to 300 by 300 whatever its
	 * shape, and writes a JPEG at quality 90 to Fragment_Device.jpg in the activity's cache
	 * folder, replacing the last one. In the load started from onCreateView the view is not set
	 * yet, so getView() is null and the exception is caught.
	 */
	public void createScrenshot(){
		File image = new File(mainActivity.getCacheDir(), "Fragment_Device.jpg");
		try{
			View view = getView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			Bitmap bitmap = view.getDrawingCache();
			int width = 300;
			int height = 300;
			Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
			FileOutputStream fos = new FileOutputStream(image);
			bMapScaled.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Dialog with name, icon, size, type, path, modified date, and whether the file is readable,
	 * writable and hidden; Exit closes it.
	 */
	@SuppressWarnings("deprecation")
	public void getPropertyOfFile(String fileName,String path,boolean isFolder){
		File mFile = new File(path);
		final Dialog dialogFileProperty = new Dialog(mainActivity);
		dialogFileProperty.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogFileProperty.setContentView(R.layout.dialog_file_property1);
		
		dialogFileProperty.show();
		ProgressBar progressBarLoading = (ProgressBar) dialogFileProperty.findViewById(R.id.progressBarFileProperty);
		progressBarLoading.setVisibility(View.GONE);
		TextView textViewDropboxFileName = (TextView) dialogFileProperty.findViewById(R.id.textViewDropboxFolderName);
		textViewDropboxFileName.setText("File Details");
		TextView textViewFileName = (TextView) dialogFileProperty.findViewById(R.id.textViewFileName);
		textViewFileName.setText(" "+fileName);
		getBitmapForProtpertyDrawable(path,isFolder,textViewFileName);
		TextView textViewFileSize = (TextView)dialogFileProperty.findViewById(R.id.TextViewFileSize);
		textViewFileSize.setVisibility(View.VISIBLE);
		if(isFolder){textViewFileSize.setText(" NA");}else{
			long size = mFile.length();
			// Sizes are whole units cut down by integer division: 1,572,864 bytes is above
			// 1024*1024 and shows "1 MB"; exactly 1024 bytes is not above 1024 and shows "1024 B".
			if(size>(1*1024*1024*1024)){
				size=size/(1*1024*1024*1024);
				textViewFileSize.setText(" "+size+" GB");
			}else if(size>(1024*1024)){
				size=size/(1024*1024);
				textViewFileSize.setText(" "+size+" MB");
			}else if(size>(1024)){
				size=size/(1024);
				textViewFileSize.setText(" "+size+" KB");
			}else{
				textViewFileSize.setText(" "+size+" B");
			}
		}
		TextView textViewFileType = (TextView) dialogFileProperty.findViewById(R.id.TextViewFileType);
		textViewFileType.setVisibility(View.VISIBLE);
		if(isFolder){textViewFileType.setText("  File Folder");}else{textViewFileType.setText(" "+getExtension(mFile));}
		TextView textViewFilePath = (TextView) dialogFileProperty.findViewById(R.id.TextViewFilePath);
		textViewFilePath.setVisibility(View.VISIBLE);
		textViewFilePath.setText(" "+path);
		TextView TextViewFileModified = (TextView) dialogFileProperty.findViewById(R.id.TextViewFileModified);
		TextViewFileModified.setVisibility(View.VISIBLE);
		// This dialog uses a two-digit year, unlike the dd/MM/yyyy used when listing.
		TextViewFileModified.setText(" "+new SimpleDateFormat("dd/MM/yy").format(new Date(mFile.lastModified())));
		TextView textViewReadalbe = (TextView)dialogFileProperty.findViewById(R.id.textViewReadalbe);
		textViewReadalbe.setVisibility(View.VISIBLE);
		if(mFile.canRead()){textViewReadalbe.setText("  Yes");}else{textViewReadalbe.setText(" No");}
		TextView textViewWritable = (TextView)dialogFileProperty.findViewById(R.id.textViewWritable);
		textViewWritable.setVisibility(View.VISIBLE);
		if(mFile.canWrite()){
			textViewWritable.setText("  Yes");
		}else{
			textViewWritable.setText("  No");
		}
		TextView textViewHidden = (TextView)dialogFileProperty.findViewById(R.id.textViewHidden);
		textViewHidden.setVisibility(View.VISIBLE);
		if(mFile.isHidden()){
			textViewHidden.setText(" Yes");
		}else{
			textViewHidden.setText("  No");
		}
		TextView mTextViewExit = (TextView) dialogFileProperty.findViewById(R.id.TextViewExit);
		mTextViewExit.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialogFileProperty.dismiss();
			}
		});
	}
	/**
	 * Puts an icon to the right of the name: book types use the drawable from hashMapBook; music,
	 * video and picture files get a general icon only when no thumbnail could be made; other
	 * extensions get the unknown icon. Folders and files without an extension get none.
	 */
	public void getBitmapForProtpertyDrawable(String path,boolean isFolder,TextView textViewFileName){
		// The four collections are handed to Constants on each call, before the lookups below.
		Constants.setExtWithBook(hashMapBook);
		Constants.setExtWithMusic(musicFileExtensions);
		Constants.setExtWithVideo(videoFileExtensions);
		Constants.setExtWithImage(picturesFileExtensions);
		File file = new File(path);
		if(!isFolder){	
			String ext = getExtension(file);
			if(null==ext){
				return;
			}else if(hashMapBook.containsKey(ext)){
				textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, hashMapBook.get(ext), 0);
			}else{
				// An extension in both the music and video lists is handled as video.
				if(musicFileExtensions.contains(ext)&&!videoFileExtensions.contains(ext)){
					Bitmap mBitmap=getMusicFileThumbnail(file.getPath()) ;
					if(null==mBitmap){
						textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.format_music, 0);
					}
				}else if(videoFileExtensions.contains(ext)){
					Bitmap mBitmap=getVideoFileThumbnail(file.getPath());
					if(null==mBitmap){
						textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.format_media, 0);
					}
				}else if(picturesFileExtensions.contains(ext)){
					Bitmap mBitmap=getImageFileThumbnail(file.getPath());
					if(null==mBitmap){
						textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.format_picture, 0);
					}
				}else{
					textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.format_unkown, 0);
				}
			}
		}	
	}
	/**
	 * Decodes the embedded picture and scales it to one fifth of the screen width, keeping its
	 * shape: 500 by 400 art on a 1080 screen gives w = 216 and h = 216/500*400 = 172.
	 */
	Bitmap getMusicFileThumbnail(String path){
		// MediaMetadataRetriever is used only from API level 10; earlier versions get null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
			MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
			BitmapFactory.Options bfo=new BitmapFactory.Options();
			mediaMetadataRetriever.setDataSource(path);
			byte[]  rawArt = mediaMetadataRetriever.getEmbeddedPicture();
			// no embedded album art
			if(null==rawArt)
				return null;
			Bitmap mBitmap=BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length,bfo);
			int divider=5;
			int w=displayWidth/divider;
			int h=(int)(w/(mBitmap.getWidth()*1.0f)*mBitmap.getHeight());
			return  Bitmap.createScaledBitmap(mBitmap, w,h, false);
		}else{
			return null;
		}
	}
	Bitmap getVideoFileThumbnail(String path){
		// MICRO_KIND asks the platform for its smallest video thumbnail; null is passed straight
		// back.
		Bitmap   thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
		if(null==thumbnail)
			return      thumbnail;	
		int w=thumbnail.getWidth();
		int h=thumbnail.getHeight();
		int w1;
		int h1;
		// Kept as is when both sides are below displayWidth; otherwise both sides are halved while
		// both exceed it, e.g. 2400 by 1800 at 1080 becomes 1200 by 900.
		if(w<displayWidth && h<displayWidth){
			w1=w;
			h1=h;
			return thumbnail;
		}else{
			w1=w;
			h1=h;
			while(w1>displayWidth&&h1>displayWidth){
				w1=w1/2;
				h1=h1/2;
			}
			return  Bitmap.createScaledBitmap(thumbnail, w1,h1, false);
		}
	}
	/**
	 * Decodes the whole file at full size, then applies the same halving rule as for videos: 4000
	 * by 3000 with a width of 1080 becomes 2000 by 1500, then 1000 by 750.
	 */
	Bitmap getImageFileThumbnail(String path){
		Bitmap thumbnail=BitmapFactory.decodeFile(path);
		if(null==thumbnail)
			return thumbnail;
		int w=thumbnail.getWidth();
		int h=thumbnail.getHeight();
		int w1;
		int h1;
		if(w<displayWidth&&h<displayWidth){
			w1=w;
			h1=h;
			return thumbnail;
		}else{
			w1=w;
			h1=h;
			while(w1>displayWidth&&h1>displayWidth){
				w1=w1/2;
				h1=h1/2;
			}
		}
		thumbnail = Bitmap.createScaledBitmap(thumbnail, w1, h1, false);
		return thumbnail;
	}
	/**
	 * Long press in either view opens a dialog to show details, delete or rename the entry;
	 * returning true consumes the event, so no click follows.
	 */
	class  ItemLongClickListener implements OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Takes the entry from the filtered list of the adapter that flag_list says is shown,
			// so position matches what the user sees after a search.
			ModelFile item = (ModelFile) (flag_list==1 ? adapterList.listFiltered : adapterGrid.listFiltered).get(position);
			final String filePath = item.getFilePath();
			final String fileName = item.getFileName();
			final boolean folder  =  item.isFolder();
			final  Dialog  dialogSFC  =   new Dialog(mainActivity);
			dialogSFC.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogSFC.setContentView(R.layout.dialog_device_long_click1);
			// The dialog is shown only while the activity is not finishing; the listeners below
			// are attached either way.
			if(!getActivity().isFinishing()){
				dialogSFC.show();
			}
			TextView textViewDropboxFileName = (TextView) dialogSFC.findViewById(R.id. textViewDropboxFileName);
			textViewDropboxFileName.setText("Device : "+fileName);
			LinearLayout  mLinearLayoutProperty = (LinearLayout)dialogSFC.findViewById(R.id.textViewFileProperty);
			mLinearLayoutProperty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPropertyOfFile( fileName,filePath,folder);
					dialogSFC.dismiss();
				}
			});	
			LinearLayout  mLinearLayoutDelete = (LinearLayout)dialogSFC.findViewById(R.id.textViewDelete);
			mLinearLayoutDelete.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					File file = new File(filePath);	
					if(file.exists()){
						// File.delete removes only files and empty folders, so a folder with
						// contents shows "Operation failed".
						if(file.delete()){
							Toast mToast = Toast.makeText(mainActivity,"Operation successfull" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
							refresh();
						}else{
							Toast mToast = Toast.makeText(mainActivity,"Operation failed" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
						}	
					}else{
						Toast mToast = Toast.makeText(mainActivity,"Operation failed" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
					}
					dialogSFC.dismiss();
				}
			});
			final EditText editTextRename = (EditText) dialogSFC.findViewById(R.id.editTextRename);
			TextView textViewRename =(TextView) dialogSFC.findViewById(R.id.textViewRename);
			textViewRename.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = editTextRename.getText().toString();
					File mFile = new File (filePath);
					// Fails when the source is gone or the new name is empty.
					if(!mFile.exists()||name==null||name.length()<=0){
						Toast mToast = Toast.makeText(mainActivity,"Operation failed" , Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.CENTER, 0, 0);
						mToast.show();
					}else{
						// The renamed entry stays in the same parent folder.
						File renamedFile = new File(mFile.getParent(), name);
						if(mFile.renameTo(renamedFile)){
							// The reload starts before the toast is shown.
							refresh();
							Toast mToast = Toast.makeText(mainActivity,"Operation successfull" , Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}else{
							Toast mToast = Toast.makeText(mainActivity,"Operation failed" , Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
						
					}
					dialogSFC.dismiss();
				}
			});
			return true;
		}
	}
	/**
	 * Click in the list view: a folder becomes currentDir and is loaded; a file is opened with
	 * ACTION_VIEW and a MIME type found from its extension.
	 */
	class  ListItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mainActivity.hideSearchBox();
			// Reads from the list adapter's filtered entries, which line up with the rows shown.
			if(adapterList.listFiltered.get(position).isFolder()){
				currentDir = new File(adapterList.listFiltered.get(position).getFilePath());
				changeTopButtonPath();
				list.clear();
				adapterGrid.notifyDataSetChanged();
				adapterList.notifyDataSetChanged();
				// The layout is reapplied from preferences before the new list and adapters are
				// made.
				setView();
				initilizedList();
				initilizeAdapters();
				startDirSearching();
			}else{
				File file =  new File(adapterList.listFiltered.get(position).getFilePath());
				String ext = Fragment_Device.getExtension(file);
				// A file without an extension is not opened.
				if(null==ext){
					
				}else{
					try{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file)));
						startActivity(i);
					}catch(Exception e){
						e.printStackTrace();
						Toast mToast = Toast.makeText(getActivity(),"Not found to run this file" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
						
					}
				}
			}
		}
	}
	/**
	 * Click in the grid view; handled like the list click but with entries from the grid adapter's
	 * filtered list.
	 */
	class  GridItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mainActivity.hideSearchBox();
			if(((ModelFile) adapterGrid.listFiltered.get(position)).isFolder()){
				currentDir = new File(((ModelFile) adapterGrid.listFiltered.get(position)).getFilePath());
				changeTopButtonPath();
				list.clear();
				adapterGrid.notifyDataSetChanged();
				adapterList.notifyDataSetChanged();
				setView();
				initilizedList();
				initilizeAdapters();
				startDirSearching();
			}else{
				File file =  new File(((ModelFile) adapterGrid.listFiltered.get(position)).getFilePath());
				String ext = Fragment_Device.getExtension(file);
				if(null==ext){
					
				}else{
					try{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file)));
						startActivity(i);
					}catch(Exception e){
						e.printStackTrace();
						Toast mToast = Toast.makeText(getActivity(),"Not found to run this file" , Toast.LENGTH_SHORT);mToast.setGravity(Gravity.CENTER, 0, 0);mToast.show();
						
					}
				}
			}
		}
	}
}
