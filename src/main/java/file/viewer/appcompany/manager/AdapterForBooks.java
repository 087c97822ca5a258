/*
 * Shows a list of ModelFile entries as grid cells of an icon and a shortened name, with a
 * case-insensitive name filter. The constructor keeps the given list as the filter's source and
 * copies it into listFiltered, which getCount and getView read. setGridType reads the BookViewType
 * preference to pick the icon size; the constructor calls it once, so a later preference change
 * needs another call and a redraw. myNotifyDataSetChanged and NameFilter each swap in a new
 * listFiltered and refresh, but only the filter reads listOriginal.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.List;

public class AdapterForBooks extends BaseAdapter implements Filterable{

	Context context;

	/**
	 * List variable to populate data of files
	 */

	List<ModelFile> listFiltered;

	/**
	 * Icon edge in pixels, a fraction of the display width; both are set equal, so icons are
	 * square.
	 */
	int maxHeight,maxWidth;
	int iconSize;

	WindowManager wm;
	Display display;

	private NameFilter filter;

	/**
	 * Source searched by NameFilter and assigned only in the constructor, so lists passed to
	 * myNotifyDataSetChanged are never searched.
	 */
	List<ModelFile> listOriginal;

	public AdapterForBooks(Context context, List<ModelFile> list) {
		this.listFiltered = new ArrayList<ModelFile>();

		this.listOriginal = list;
		this.listFiltered.addAll(list);

		this.context = context;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		setGridType();
	}



	public void setGridType() {
		SharedPreferences settings = context.getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE);
		iconSize = settings.getInt("BookViewType", 1);

		// Type 1 and unknown values give width/5, type 2 gives /6 and type 3 gives /7. On a
		// 1080-pixel-wide display that is 216, 180 or 154 pixels, because integer division drops
		// the fraction.
		switch (iconSize) {

		case 1:
			maxWidth = (display.getWidth()/5);
			maxHeight = (display.getWidth()/5);
			break;
		case 2:
			maxWidth = display.getWidth()/6;
			maxHeight = (display.getWidth()/6);
			break;
		case 3:
			maxWidth = (display.getWidth()/7);
			maxHeight = (display.getWidth()/7);
			break;
		default:
			maxWidth = (display.getWidth()/5);
			maxHeight = (display.getWidth()/5);
			break;

		}
	}


	/**
	 * Replaces the shown list with a copy of the given list
	 * @param list files to show
	 */
	public void myNotifyDataSetChanged(List<ModelFile> list) {
		this.listFiltered = new ArrayList<ModelFile>();
		this.listFiltered.addAll(list);
		notifyDataSetChanged();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_layout_home, null);

			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.textViewName);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView);

			convertView.setTag(holder);
		}
		else{

			holder =(ViewHolder) convertView.getTag();
		}
		// Only types 1 to 3 set a text size; any other value leaves whatever size the inflated or
		// recycled view already had.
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

		String name = listFiltered.get(position).getFileName();

		// Names longer than 10 characters keep their first 7 plus "..", so "Introduction.pdf"
		// shows as "Introdu..", while a name of exactly 10 characters is shown whole.
		if (name != null && name.length() > 10) {
			name = name.substring(0,7)+(".."); 
		}


		holder.txtName.setText(name);

		// The size is reapplied on every bind, so recycled cells pick up a newer setGridType
		// result.
		ViewGroup.LayoutParams layoutParams =  holder.img.getLayoutParams();
		layoutParams.height = maxHeight;
		layoutParams.width = maxWidth;
		holder.img.setLayoutParams(layoutParams);

		holder.img.setImageResource(listFiltered.get(position).getDrawable());
		return convertView;
	}


	@Override
	public Filter getFilter() {
		if (filter == null){

			filter = new NameFilter();
		}
		return filter;
	}

	@Override
	public int getCount() {
		return listFiltered.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the ModelFile at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView txtName;
		ImageView img;

	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// Both sides are lowercased, so the substring match ignores case: "har" matches
			// "Harry.pdf".
			String filterString = constraint != null ? constraint.toString().toLowerCase() : null;
			if (filterString != null && filterString.toString().length() > 0) {
				ArrayList<ModelFile> listItem = new ArrayList<ModelFile>();

				int count = listOriginal.size();
				for (int i=0; i < count; i++) {

					ModelFile mainObject = listOriginal.get(i);
					if (mainObject.getFileName().toString().toLowerCase().contains(filterString)){
						listItem.add(mainObject);
					}
				}
				results.count = listItem.size();
				results.values = listItem;
			}
			else{
				// A null or empty constraint returns listOriginal itself rather than a copy, so
				// listFiltered then shares that list.
				synchronized (this) {
					results.values = listOriginal;
					results.count = listOriginal.size();
				}

			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Runs after performFiltering, on the thread that asked for filtering. The list is
			// replaced before notifyDataSetChanged so getCount and getView see the same results.
			listFiltered = (ArrayList<ModelFile>) results.values;
			AdapterForBooks.this.notifyDataSetChanged();
		}
	}

}
