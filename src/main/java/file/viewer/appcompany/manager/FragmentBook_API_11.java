/*
 * Lists document files (plain text, PDF, HTML, Word, XML and PowerPoint MIME types) found in the
 * MediaStore, showing them in a grid or a list and opening a tapped one in another app.
 * GetBookAsynTask runs getAllFileType off the UI thread and builds the adapter for the current
 * flag_list in onPostExecute; changeView runs the same query on the UI thread after a choice in
 * the view dialog. The preferences file SHRD_Book holds BookViewType and BookSortType, which
 * view() writes and onCreateView and getAllFileType read. flag_list is the shared switch that
 * decides which adapter the loaders build and which one the tap listeners and search use.
 */
package file.viewer.appcompany.manager;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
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

public class FragmentBook_API_11 extends BaseFragment {

	ListView listView;
	GridView gridView;
	SharedPreferences shrd;
	ProgressBar pBar;
	TextView textViewNoBookFound;
	/**
	 * Latest query result; refresh clears it, and each load or changeView replaces it before
	 * wrapping it in a new adapter.
	 */
	Cursor cursorBooks;
	AdapterForBooksList adapterList;
	AdapterForBooksGrid adapterGrid;
	Main_Activity mainActivity;
	/**
	 * States for myBackPressed: from EXIST the first press warns and moves to DOUBLE_EXIST; a
	 * press in DOUBLE_EXIST finishes the activity; SEARCH_BOX drops back to EXIST.
	 */
	final int DOUBLE_EXIST = 1, EXIST = 0, SEARCH_BOX = 2;

	/**
	 * Set both by the public constructor and by getSingleInstance, so it always points at the most
	 * recently built page.
	 */
	private static FragmentBook_API_11 fragmentBooks;
	/**
	 * flag_list is 1 for the list view types 4 to 9 and 0 for the grid types 1 to 3.
	 */
	int flag_exist = EXIST, flag_list = 0;

	protected OnItemClickListener mGridViewListener = new GridItemClickListener();
	protected OnItemClickListener mListViewListener = new ListItemClickListener(); 
	/**
	 * viewType holds BookViewType as read in onCreateView.
	 */
	int num = 0, sortingType = 0,viewType = 0;

	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public FragmentBook_API_11() {
		fragmentBooks = this;
	}

	/**
	 * Used only by getSingleInstance, which needs the activity stored before the page is shown.
	 */
	private FragmentBook_API_11(Main_Activity mainActivity) {
		this.mainActivity=mainActivity;
	}
	/**
	 * Only the first call creates the instance. Every call hands it the Main_Activity that shows
	 * it.
	 */
	public static FragmentBook_API_11 getSingleInstance(Main_Activity mainActivity)
	{
		// The outer check skips the lock once the instance exists; the inner one stops two racing
		// threads from each creating a page.
		if(fragmentBooks == null)
			synchronized (FragmentBook_API_11.class) {
				if(fragmentBooks == null)
					fragmentBooks = new FragmentBook_API_11(mainActivity);
			}
		// Reassigned on every call, so the tap, back and search code reaches the activity that is
		// current now.
		fragmentBooks.mainActivity = mainActivity;
		return fragmentBooks;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_books, null);
		listView=(ListView) v.findViewById(R.id.listViewHome);
		listView.setOnItemClickListener(mListViewListener);;
		
		gridView=(GridView) v.findViewById(R.id.gridViewhome);
		gridView.setOnItemClickListener(mGridViewListener);
		// Same preferences file that the view dialog writes, so a saved choice is picked up the
		// next time the view is built.
		shrd = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE);
		// With nothing saved yet, 1 selects the four-column icon grid.
		viewType = shrd.getInt("BookViewType", 1);
		pBar=(ProgressBar)v.findViewById(R.id.progressBarBooks);
		textViewNoBookFound=(TextView)v.findViewById(R.id.textViewNoBookFound);
		pBar.setVisibility(View.VISIBLE);
		// Each visit starts with Back's first press warning.
		flag_exist = EXIST;

		// Types 1 to 3 differ only in grid columns (4, 5 or 6); types 4 to 9 all switch to the
		// list. An unknown value leaves flag_list and both visibilities as they were.
		switch (viewType) {
		case 1:
			flag_list = 0;
			gridView.setNumColumns(4);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 2:
			flag_list = 0;
			gridView.setNumColumns(5);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 3:
			flag_list = 0;
			gridView.setNumColumns(6);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;
		case 4:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 5:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 6:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 7:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 8:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		case 9:
			flag_list = 1;
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Started after flag_list is set, because onPostExecute reads it to choose which adapter
		// to build; the progress bar stays visible until then.
		new GetBookAsynTask().execute();
		return v;
	}
	//============== File extension, or null if there is none
	public static String getExtension(File f) {

		// Dot must be neither first nor last: "Report.PDF" gives "pdf", while ".nomedia" and
		// "notes." give null.
		String ext = null;
		String fileName = f.getName();
		int i = fileName.lastIndexOf('.');

		if (i > 0 && i < fileName.length() - 1) {
			ext = fileName.substring(i + 1).toLowerCase();
		}
		return ext;
	}
	//============= Open the tapped book
	class GridItemClickListener implements OnItemClickListener{
		/**
		 * Reads the DATA path of the row at the tapped position from whichever adapter flag_list
		 * selects, so it works for either view. Any exception, such as no app able to take the
		 * intent, ends in the toast instead of a crash.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

			mainActivity.hideSearchBox();
			String path="";
			try {
				if(flag_list == 1){
					adapterList.cursorOriginal.moveToPosition(position);
					path = adapterList.cursorOriginal.getString(adapterList.cursorOriginal.getColumnIndex(MediaStore.Files.FileColumns.DATA));
				}
				else{
					adapterGrid.cursorOriginal.moveToPosition(position);
					path = adapterGrid.cursorOriginal.getString(adapterGrid.cursorOriginal.getColumnIndex(MediaStore.Files.FileColumns.DATA));
				}
				File file= new File(path);
				
				String ext=getExtension(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The MIME type comes from the lower-cased extension; a file with no extension
				// gets a null type.
				intent.setDataAndType(Uri.fromFile(file),MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
				startActivity(intent);

			}catch (Exception e) {
				Toast toast=Toast.makeText(getActivity(), "No supported software found.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Identical to the grid listener; both branch on flag_list, not on which view was tapped.
	 */
	class ListItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

			mainActivity.hideSearchBox();
			String path="";
			try {
				if(flag_list == 1){
					adapterList.cursorOriginal.moveToPosition(position);
					path = adapterList.cursorOriginal.getString(adapterList.cursorOriginal.getColumnIndex(MediaStore.Files.FileColumns.DATA));
				}
				else{
					adapterGrid.cursorOriginal.moveToPosition(position);
					path = adapterGrid.cursorOriginal.getString(adapterGrid.cursorOriginal.getColumnIndex(MediaStore.Files.FileColumns.DATA));
				}

				File file= new File(path);
				String ext=getExtension(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
				startActivity(intent);
			}catch (Exception e) {
				Toast toast=Toast.makeText(getActivity(), "No supported software found.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void myBackPressed() {
		// The search box is hidden on every press, before the state is checked.
		mainActivity.hideSearchBox();
		if(flag_exist == SEARCH_BOX){
			flag_exist = EXIST;
			mainActivity.hideSearchBox();
		}else if(flag_exist == EXIST){
			Toast toast=Toast.makeText(getActivity(), "Please press back again to exist.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			flag_exist = DOUBLE_EXIST;
		}else{
			getActivity().finish();
		}
	}
	//============== Search 
	@Override
	public void search(String s) {

		// Before a load has built the adapter, or after it found nothing, there is nothing to filter.
		if(flag_list == 1 && adapterList != null)
			adapterList.getFilter().filter(s);
		else if(flag_list != 1 && adapterGrid != null)
			adapterGrid.getFilter().filter(s);
	}

	@Override
	public void refresh() {
		// Old adapters keep showing until the new result arrives and replaces them.
		cursorBooks = null;
		new GetBookAsynTask().execute();
	}
	//=============== All books
	public Cursor getAllFileType()
	{
		String orderBy = "";
		// This local variable shadows the field of the same name, so the field keeps its initial
		// 0. Sort types 3 and 4 order by MIME type, and any unknown value falls back to title
		// ascending.
		int sortingType = shrd.getInt("BookSortType", 1);
		switch (sortingType) {
		case 1:
			orderBy = MediaStore.Files.FileColumns.TITLE+" ASC";
			break;
		case 2:
			orderBy = MediaStore.Files.FileColumns.TITLE+" DESC";
			break;
		case 3:
			orderBy = MediaStore.Files.FileColumns.MIME_TYPE+" ASC";
			break;
		case 4:
			orderBy = MediaStore.Files.FileColumns.MIME_TYPE+" DESC";
			break;
		case 5:
			orderBy = MediaStore.Files.FileColumns.SIZE+" ASC";
			break;
		case 6:
			orderBy = MediaStore.Files.FileColumns.SIZE+" DESC";
			break;
		case 7:
			orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED+" ASC";
			break;
		case 8:
			orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED+" DESC";
			break;
		default:
			orderBy = MediaStore.Files.FileColumns.TITLE+" ASC";
			break;
		}
		Cursor cursor;
		// Both the external and internal Files collections are queried with the same selection and
		// order.
		ContentResolver contentResolver = getActivity().getContentResolver();
		Uri uriExternal = MediaStore.Files.getContentUri("external");
		Uri uriInternal=MediaStore.Files.getContentUri("internal");
		// "*" returns every column, which includes the DATA path the tap listeners read.
		final String [] PROJECTION={"*"};
		MimeTypeMap mime=MimeTypeMap.getSingleton();
		String txtType = mime.getMimeTypeFromExtension("txt");
		String pdfType = mime.getMimeTypeFromExtension("pdf");
		String docType = mime.getMimeTypeFromExtension("doc");
		String pptType = mime.getMimeTypeFromExtension("ppt");

		// Each type is a quoted equality joined by OR, so a row matches if its MIME type equals
		// any one of the looked-up values.
		String selection =MediaStore.Files.FileColumns.MIME_TYPE+"='"+txtType+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+pdfType+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+mime.getMimeTypeFromExtension("HTML")+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+docType+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+pdfType+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+mime.getMimeTypeFromExtension("XML")+"' OR "
				+MediaStore.Files.FileColumns.MIME_TYPE+"='"+pptType+"'";
		Cursor externalCursor = contentResolver.query(uriExternal,PROJECTION,selection,null,orderBy);
		Cursor internalCursor = contentResolver.query(uriInternal,PROJECTION,selection,null,orderBy);
		// Each query is sorted on its own and MergeCursor puts them end to end: every external row
		// comes before any internal row, so the order is not one sort across both.
		cursor=new MergeCursor(new Cursor[]{externalCursor,internalCursor});
		// walks the merged cursor once, reading nothing
		if(cursor.getCount()>0)
			while(cursor.moveToNext()){
			}
		return cursor;
	}
	/**
	 * doInBackground runs the query on a worker thread; onPostExecute runs on the UI thread, where
	 * views and adapters may be changed.
	 */
	class GetBookAsynTask extends AsyncTask<Void, Void, Cursor>{

		@Override
		protected Cursor doInBackground(Void... params) {
			return getAllFileType();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// Hidden whether or not anything was found.
			pBar.setVisibility(View.GONE);
			cursorBooks=result;
			// A null or empty result only shows "No Book Found"; adapters from an earlier load are
			// left in place.
			if(cursorBooks!=null && cursorBooks.getCount()>0){
				textViewNoBookFound.setVisibility(View.GONE);

				if(flag_list == 1)
				{
					// A new adapter is built each time, so it always wraps the cursor just loaded.
					adapterList =new AdapterForBooksList(getActivity(), cursorBooks);
					adapterList.setListType();
					listView.setAdapter(adapterList);
					adapterList.notifyDataSetChanged();		
				}else{
					adapterGrid =new AdapterForBooksGrid(getActivity(), cursorBooks);
					adapterGrid.setGridType();
					gridView.setAdapter(adapterGrid);
					adapterGrid.notifyDataSetChanged();	 
				}
			}
			else {
				textViewNoBookFound.setText("No Book Found");
				textViewNoBookFound.setVisibility(View.VISIBLE);
			}
		}

	}
	/*
	 * View and sort chooser.
	 * View types: 1-3 = large/medium/small icon, 4-6 = large/medium/small list, 7-9 = large/medium/small detail
	 * Sort types 1-8: name, type, size, modified; ascending then descending
	 */
	@Override
	public void view() {
		// Shown first, then the current choices are highlighted and the click handlers attached.
		final Dialog dialogView =new Dialog(getActivity());
		dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView.setContentView(R.layout.list_view_type);
		dialogView.show();

		final TextView largeIconLarge=(TextView) dialogView.findViewById(R.id.textViewLargeIconLarge),
				largeIconMedium=(TextView) dialogView.findViewById(R.id.textViewLargeIconMeduim),
				largeIconSmall=(TextView) dialogView.findViewById(R.id.textViewLargeIconSmall),
				largeListLarge=(TextView) dialogView.findViewById(R.id.textViewLargeLargeList),
				largeListMedium=(TextView) dialogView.findViewById(R.id.textViewLargeMeduimList),
				largeListSmall=(TextView) dialogView.findViewById(R.id.textViewLargeSmallList),
				largeDetailLarge=(TextView) dialogView.findViewById(R.id.textViewLargeLargeDetail),
				largeDetailMedium=(TextView) dialogView.findViewById(R.id.textViewLargeMeduimDetail),
				largeDetailSmall=(TextView) dialogView.findViewById(R.id.textViewLargeSmallDetail);

		final TextView sortAscByName=(TextView) dialogView.findViewById(R.id.textViewViewAscednindignByName),
				sortDescByName=(TextView) dialogView.findViewById(R.id.textViewViewDecednindignByName),
				sortAscByType=(TextView) dialogView.findViewById(R.id.textViewViewAscednindinfByType),
				sortDescByType=(TextView) dialogView.findViewById(R.id.textViewViewDecednindinfByType),
				sortAscBySize=(TextView) dialogView.findViewById(R.id.textViewViewAscednindingBySize),
				sortDescBySize=(TextView) dialogView.findViewById(R.id.textViewViewDecednindingBySize),
				sortAscByModified=(TextView) dialogView.findViewById(R.id.textViewViewAscednindingByModified),
				sortDescByModified=(TextView) dialogView.findViewById(R.id.textViewViewDecednindingByModified);

		

		// Highlights the stored view choice; an unknown value highlights nothing.
		int vType = shrd.getInt("BookViewType", 1);
		switch (vType) {
		case 1:
			largeIconLarge.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			largeIconMedium.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			largeIconSmall.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			largeListLarge.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			largeListMedium.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			largeListSmall.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			largeDetailLarge.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			largeDetailMedium.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 9:
			largeDetailSmall.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		default:
			break;
		}
		int sType = shrd.getInt("BookSortType", 1);
		switch (sType) {
		case 1:
			sortAscByName.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			sortDescByName.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			sortAscByType.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			sortDescByType.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			sortAscBySize.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			sortDescBySize.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			sortAscByModified.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			sortDescByModified.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		default:
			break;
		}
		// Each icon choice saves its type, clears flag_list and sets the column count before
		// changeView, so the rebuilt grid uses the new layout.
		largeIconLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 1);
				editor.commit();
				flag_list = 0;
				gridView.setNumColumns(4);
				changeView();
				dialogView.dismiss();
			}
		});
		largeIconMedium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 2);
				editor.commit();
				flag_list = 0;
				gridView.setNumColumns(5);
				changeView();
				dialogView.dismiss();
			}
		});
		largeIconSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 3);
				editor.commit();
				flag_list = 0;
				gridView.setNumColumns(6);
				changeView();
				dialogView.dismiss();
			}
		});

		// For types 4 to 9 this code only stores the number and sets flag_list to 1; nothing here
		// tells the list and detail sizes apart beyond the stored value.
		largeListLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 4);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});
		largeListMedium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 5);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});
		largeListSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 6);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});

		largeDetailLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 7);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});
		// Looking up a view's own id on itself returns that view, so this listener goes on the
		// same TextView as the other choices.
		largeDetailMedium.findViewById(R.id.textViewLargeMeduimDetail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 8);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});
		largeDetailSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookViewType", 9);
				editor.commit();
				flag_list = 1;
				changeView();
				dialogView.dismiss();
			}
		});

		// The sort buttons change only the stored BookSortType and flag_list stays as it is.
		// changeView runs getAllFileType again, which reads the preference.
		sortAscByName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor writes to the same named preferences that shrd reads, and commit
				// finishes before changeView, so the new sort is seen by the query.
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 1);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
		sortDescByName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 2);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});

		sortAscByType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 3);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
		sortDescByType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 4);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});

		sortAscBySize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 5);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
		sortDescBySize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 6);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
		sortAscByModified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 7);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
		sortDescByModified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Editor editor = getActivity().getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE).edit();
				editor.putInt("BookSortType", 8);
				editor.commit();
				changeView();
				dialogView.dismiss();
			}
		});
	}	
	/**
	 * Runs the query again and builds a new adapter for the chosen view, so a new sort order and
	 * size show at once, then switches the visibility of the two views. The grid column count is
	 * set by onCreateView and by the icon choices.
	 */
	public void changeView()
	{
		// Runs on the UI thread, unlike the async load, and doesn't touch the progress bar or the
		// "No Book Found" text.
		cursorBooks = getAllFileType();
		// Both adapters are dropped first, so the null checks below always pass and a fresh
		// adapter is built for the new cursor.
		adapterList = null;
		adapterGrid = null;
		if(flag_list == 1)
		{
			if(adapterList==null){

				adapterList =new AdapterForBooksList(getActivity(), cursorBooks);
				listView.setAdapter(adapterList);
			}
			adapterList.setListType();
			adapterList.notifyDataSetChanged();
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else
		{
			if(adapterGrid==null){
				adapterGrid =new AdapterForBooksGrid(getActivity(), cursorBooks);
				gridView.setAdapter(adapterGrid);
			}
			adapterGrid.setGridType();
			adapterGrid.notifyDataSetChanged();
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Captures the page's drawing cache, stretches it to 300 by 300 without keeping the aspect
	 * ratio, and writes it as JPEG at quality 90 to FragmentBooks.jpg in the cache directory,
	 * replacing any earlier file. Any failure, such as no view yet, is printed and not thrown.
	 */
	public void createScrenshot(){
		File image = new File(mainActivity.getCacheDir(),"FragmentBooks.jpg");
		Bitmap bitmap;
		View view ;
		try
		{
			view = getView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache(true);
			bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), 300, 300, false);
			FileOutputStream fos = new FileOutputStream(image);
			bitmap.compress(CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void changeTopButtonPath() {
		// Both top and bottom bar updates are left to the activity; this page passes false to
		// changeAddTool.
		mainActivity.setPathBooks();
	}
	@Override
	public void changeBottomTool() {
		mainActivity.changeAddTool(false);
	}
	/**
	 * Does nothing on this page.
	 */
	@Override
	public void createNewFolder() {
		
	}

}
