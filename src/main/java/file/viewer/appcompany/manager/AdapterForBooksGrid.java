/*
 * Shows the rows of a Cursor as grid cells, each with a shortened title and an icon chosen from
 * the file extension in the "_data" column. selectedLines maps each shown position to a cursor
 * row; it starts with every row, and NameFilter rebuilds it by matching titles. getView moves the
 * one shared cursor to the mapped row before reading it, so other moves of the cursor do not
 * affect what is drawn. The constructor does not call setGridType, so it must run before cells are
 * first inflated; until then maxWidth and maxHeight are 0.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.Display;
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
import java.util.ArrayList;
import java.util.HashMap;

public class AdapterForBooksGrid extends BaseAdapter implements Filterable{

	Cursor cursorOriginal;
	Context context;

	/**
	 * Maps lowercase extensions to icon resources; doc and docx share one icon.
	 */
	HashMap<String , Integer> hashMapBook = new HashMap<String, Integer>();

	NameFilter filter;

	/**
	 * screenWidth is read once, in the constructor.
	 */
	int iconSize, maxHeight,maxWidth,screenWidth;

	WindowManager wm;
	Display display;
	
	/**
	 * Cursor row numbers currently shown, kept in cursor order.
	 */
	ArrayList<Integer> selectedLines = new ArrayList<Integer>();
	public AdapterForBooksGrid(Context context, Cursor cursor) {
		// every cursor position is shown, from 0 to the last
		for (int i = 0, l = cursor.getCount(); l > i; i++) {
			selectedLines.add(i);
		}
		this.cursorOriginal = cursor;

		this.context = context;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();

		this.setHashMapValues();
	}



	private void setHashMapValues() {
		hashMapBook.put("pdf", R.drawable.format_pdf);
		hashMapBook.put("txt", R.drawable.format_text);
		hashMapBook.put("swf", R.drawable.format_flash);
		hashMapBook.put("doc", R.drawable.format_word);
		hashMapBook.put("docx", R.drawable.format_word);
		hashMapBook.put("ppt", R.drawable.format_ppt);
		hashMapBook.put("html", R.drawable.format_html);

	}



	public void setGridType() {
		SharedPreferences settings = context.getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE);
		iconSize = settings.getInt("BookViewType", 1);

		// Type 1 and unknown values give a fifth of the width, type 2 a sixth and type 3 a
		// seventh. The height reads the display width again, so it equals the width as long as the
		// display width is unchanged.
		switch (iconSize) {

		case 1:
			maxWidth = (screenWidth/5);
			maxHeight = (display.getWidth()/5);
			break;
		case 2:
			maxWidth = screenWidth/6;
			maxHeight = (display.getWidth()/6);
			break;
		case 3:
			maxWidth = (screenWidth/7);
			maxHeight = (display.getWidth()/7);
			break;
		default:
			maxWidth = (screenWidth/5);
			maxHeight = (display.getWidth()/5);
			break;

		}
	}

	@Override
	public int getCount() {
		return this.selectedLines.size();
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
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.list_layout_music, null);

			holder = new ViewHolder();
			holder.txtName = (TextView) view.findViewById(R.id.textViewName);
			holder.img = (ImageView) view.findViewById(R.id.imageView);
			// The size is applied only when a cell is inflated, so recycled cells keep the size
			// they were created with even after setGridType changes it.
			ViewGroup.LayoutParams layoutParams =  holder.img.getLayoutParams();
			layoutParams.height = maxHeight;
			layoutParams.width = maxWidth;
			holder.img.setLayoutParams(layoutParams);
			view.setTag(holder);
		}
		else{

			holder =(ViewHolder) view.getTag();
		}
		switch (iconSize) {
		case 1:
			holder.txtName.setTextSize(15);
			break;

		case 2:
			holder.txtName.setTextSize(13);
			break;

		case 3:
			holder.txtName.setTextSize(10);
			break;
		}

		// For example, after a filter leaves selectedLines as [2, 5], position 1 reads cursor row
		// 5. If the move fails, the cell keeps whatever a recycled view last showed.
		if(cursorOriginal.moveToPosition(selectedLines.get(position))){
		
		String name = cursorOriginal.getString(cursorOriginal.getColumnIndex("title"));
		
		if (name != null && name.length() > 10) {
			name = name.substring(0,7)+(".."); 
		}

		holder.txtName.setText(name);

		File file = new File(cursorOriginal.getString(cursorOriginal.getColumnIndex("_data")));
		
		String extension = getExtension(file);
		// An extension that is missing or not in the map leaves the image unchanged.
		if(extension!=null && hashMapBook.containsKey(extension))
			holder.img.setImageResource(hashMapBook.get(extension));

		}
		
		return view;
	}


	/**
	 * Returns 0 for an extension with no mapped icon.
	 */
	public int getDrawable(String name) {
		if(hashMapBook.containsKey(name)){
			return hashMapBook.get(name);
		}
		else{
			return 0;
		}
	}


	public static String getExtension(File file) 
	{
		String ext = null;
		String s = file.getName();
		// The last dot decides: "a.tar.gz" gives "gz" and "Book.PDF" gives "pdf", while ".hidden",
		// "name." and "noext" give null.
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) 
		{
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}


	static class ViewHolder {

		TextView txtName;
		ImageView img;

	}

	@Override
	public  Filter getFilter() {

		if (filter == null){

			filter = new NameFilter();
		}
		return filter;
	}

	private class NameFilter extends Filter {
		@Override
		protected  FilterResults performFiltering(CharSequence constraint) {

			// Returns no results, because matching happens in publishResults on the requesting
			// thread, where getView also reads the cursor.
			return null;
		}

		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Cleared first, so a null constraint shows nothing. An empty constraint matches every
			// title.
			selectedLines.clear();

			if (constraint != null) {
				if (cursorOriginal != null && cursorOriginal.getCount() > 0) {
					String match = constraint.toString().toLowerCase();

					int count = cursorOriginal.getCount();
					for (int i = 0; i < count; i++) {

						// Moving the shared cursor here does not disturb display, because getView
						// repositions it for each cell.
						cursorOriginal.moveToPosition(i);
						String name = cursorOriginal.getString(cursorOriginal.getColumnIndex("title"));
						if (name != null && name.toLowerCase().contains(match)) {
							selectedLines.add(i);
						}
					}
				}
			}

			notifyDataSetChanged();


		}
	}


	public Object getAdapter() {
		return this;
	}

}
