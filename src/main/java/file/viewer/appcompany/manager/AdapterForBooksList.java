/*
 * Shows the rows of a Cursor as list rows with a shortened title and an icon chosen by file
 * extension. In the detailed modes each row also shows the size, the modified date and a fixed
 * type label. selectedLines maps each shown position to a cursor row; it starts with every row,
 * and NameFilter rebuilds it by matching titles. setListType reads BookViewType to choose both the
 * row layout and the icon size. The constructor does not call it, so it must run before the first
 * getView, because both choices are fixed when a row is inflated.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import java.util.Date;
import java.util.HashMap;

public class AdapterForBooksList extends BaseAdapter implements Filterable{

	Cursor cursorOriginal;
	Context context;

	ArrayList<Integer> selectedLines = new ArrayList<Integer>();

	HashMap<String , Integer> hashMapBook = new HashMap<String, Integer>();

	NameFilter filter;

	/**
	 * listType starts at 1, which takes the default layout until setListType runs.
	 */
	int listType = 1,maxHeight,maxWidth;
	int sortingType =1,screenWidth;

	WindowManager wm;
	Display display;

	public AdapterForBooksList(Context context, Cursor cursor) {

		// every cursor position is shown, from 0 to the last
		for (int i = 0 , l = cursor.getCount() ; l > i; i++) {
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



	public  void setListType() {
		SharedPreferences settings = context.getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE);
		// A missing preference reads as 0, which falls to the default branch.
		listType = settings.getInt("BookViewType", 0);

		// Values pair up by size: 4 and 7 are large, 5 and 8 medium, 6 and 9 small, and 7 to 9
		// also show the detail fields. On a 1080-pixel display the icons are 180, 135 or 108
		// pixels; any other value gives 270.
		switch (listType) {

		case 4:
		case 7:
			maxWidth = (screenWidth/6);
			maxHeight = (screenWidth/6);
			break;

		case 5:
		case 8:
			maxWidth = (screenWidth/8);
			maxHeight = (screenWidth/8);
			break;
		case 6:
		case 9:
			maxWidth = (screenWidth/10);
			maxHeight = (screenWidth/10);
			break;
		default:
			maxWidth = (screenWidth/4);
			maxHeight = (screenWidth/4);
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
			LayoutInflater inflater = LayoutInflater.from(context);

			// The layout is chosen only at inflation, so after the type changes, recycled rows
			// keep their old layout.
			switch (listType) {

			case 4:
			case 7:
				view = inflater.inflate( R.layout.list_row_layout_l, null);
				break;

			case 5:
			case 8:
				view = inflater.inflate( R.layout.list_row_layout_m, null);
				break;

			case 6:
			case 9:
				view = inflater.inflate( R.layout.list_row_layout_s, null);
				break;

			default:
				view = inflater.inflate( R.layout.list_row_layout_l, null);
				break;

			}

			holder = new ViewHolder();
			holder.txtName = (TextView) view.findViewById(R.id.textViewName);
			holder.img = (ImageView) view.findViewById(R.id.imageViewIcon);
			holder.txtSize = (TextView) view.findViewById(R.id.textViewSize);
			holder.txtDateModified = (TextView) view.findViewById(R.id.textViewDate);
			holder.txtType = (TextView) view.findViewById(R.id.textViewDRW);
			ViewGroup.LayoutParams layoutParams =  holder.img.getLayoutParams();
			layoutParams.height = maxHeight;
			layoutParams.width = maxWidth;
			holder.img.setLayoutParams(layoutParams);
			view.setTag(holder);

		}
		else{
			holder =(ViewHolder) view.getTag();
		}
		// Visibility is set on every bind, because a recycled row may have been shown under
		// another type.
		if(listType == 7 || listType == 8 || listType == 9){

			holder.txtSize.setVisibility(View.VISIBLE);
			holder.txtType.setVisibility(View.VISIBLE);
			holder.txtDateModified.setVisibility(View.VISIBLE);
		}else{
			// Gravity is set only in the compact branch; the detailed branch leaves whatever
			// gravity the row already had.
			holder.txtName.setGravity(Gravity.CENTER_VERTICAL);
			holder.txtSize.setVisibility(View.GONE);
			holder.txtType.setVisibility(View.GONE);
			holder.txtDateModified.setVisibility(View.GONE);


		}

		if(cursorOriginal.moveToPosition(selectedLines.get(position))){

			String name = cursorOriginal.getString(cursorOriginal.getColumnIndex("title"));

			// Titles longer than 20 characters keep their first 17 plus "..", so a 25-character
			// title shows as 19 characters.
			if (name != null && name.length() > 20) {
				name = name.substring(0,17)+(".."); 
			}

			holder.txtName.setText(name);

			long size = cursorOriginal.getLong(cursorOriginal.getColumnIndex("_size"));
			// date_modified is treated as seconds and multiplied by 1000 to get the milliseconds
			// that Date takes.
			Date date=new Date(cursorOriginal.getLong(cursorOriginal.getColumnIndex("date_modified"))*1000L);

			holder.txtDateModified.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));

			// A zero or negative size shows "0 KB" without calling
			// Constants.convertToStringRepresentation; a formatted size gets a trailing space.
			if(size > 0){
				holder.txtSize.setText(Constants.convertToStringRepresentation(size)+ " ");
			}else{
				holder.txtSize.setText("0 KB");
			}
			holder.txtType.setText("-r");


			File file = new File(cursorOriginal.getString(cursorOriginal.getColumnIndex("_data")));
			String extension = getExtension(file);
			// An extension that is missing or not in the map leaves the image as it was.
			if(extension!=null && hashMapBook.containsKey(extension))
				holder.img.setImageResource(hashMapBook.get(extension));

		}

		return view;
	}


	public static String getExtension(File file) 
	{
		String ext = null;
		String s = file.getName();
		// The last dot decides: "notes.backup.txt" gives "txt", while a leading dot, a trailing
		// dot or no dot gives null.
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) 
		{
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}


	static class ViewHolder {

		TextView txtName;
		TextView txtSize;
		TextView txtDateModified;
		TextView txtType;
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

			// Returns no results; publishResults does the matching on the requesting thread.
			return null;
		}


		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

		   selectedLines.clear();
			
			// A null constraint, a null cursor or an empty cursor leaves selectedLines empty, so
			// nothing is shown. An empty constraint matches every non-null title, and null titles
			// never match.
			if (constraint != null && cursorOriginal != null && cursorOriginal.getCount() > 0) {

					String match = constraint.toString().toLowerCase();

					int count = cursorOriginal.getCount();
					for (int i = 0; i < count; i++) {

						// The cursor is shared with getView, which repositions it for each row.
						cursorOriginal.moveToPosition(i);
						String name = cursorOriginal.getString(cursorOriginal.getColumnIndex("title"));
						if (name != null && name.toLowerCase().contains(match)) {
							selectedLines.add(i);
						}
					}
			}

			notifyDataSetChanged();


		}
	}

}
