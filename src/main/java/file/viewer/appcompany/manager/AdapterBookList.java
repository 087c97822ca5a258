/*
 * Backs a list or grid of book files, drawing its rows from a filtered copy of the model list and
 * filtering that copy by file name. The view type saved in the "SHRD_Book" preferences picks both
 * the row layout and the icon size, which is a fraction of the screen width. No rows appear until
 * myNotifyDataSetChanged or the filter fills listFiltered. listOriginal is only read, as the
 * source for filtering. getView uses the stored listType without reloading it, so setListType must
 * run before a notify to pick up a changed preference.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterBookList extends BaseAdapter implements Filterable {

	Context context;
	List<ModelFile> listOriginal;
	/**
	 * These are the rows actually shown. The list starts empty and is replaced either by a copy
	 * from myNotifyDataSetChanged or by the filter result, which is listOriginal itself when the
	 * query is empty.
	 */
	List<ModelFile> listFiltered;
	int maxWidth;
	int maxHeight;
	Display display;
	WindowManager wm;
	int listType=1;
	private NameFilter filter;


	public AdapterBookList(Context context, List<ModelFile> objects) {
		this.listOriginal = objects;
		this.listFiltered = new ArrayList<ModelFile>();
		this.context = context;
		wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		setListType();
	}

	/**
	 * A new ArrayList is built, so later changes to the caller's list do not alter the rows until
	 * the next call.
	 */
	public void myNotifyDataSetChanged(List<ModelFile> listFiltered) {

		this.listFiltered = new ArrayList<ModelFile>();
		this.listFiltered.addAll(listFiltered);

		notifyDataSetChanged();
	}

	/**
	 * For example, a 1080-pixel-wide display with type 5 gives 1080/6 = 180-pixel icons. Unknown
	 * types, including the default 1, use one fifth of the width.
	 */
	public void setListType() {
		SharedPreferences shrdBook = context.getSharedPreferences("SHRD_Book", Context.MODE_PRIVATE);
		listType = shrdBook.getInt("BookViewType", 1);
		switch (listType) {

			case 4:
			case 7:
				maxWidth = display.getWidth() / 5;
				maxHeight = display.getWidth() / 5;
				break;
			case 5:
			case 8:
				maxWidth = display.getWidth() / 6;
				maxHeight = display.getWidth() / 6;
				break;
			case 6:
			case 9:
				maxWidth = display.getWidth() / 7;
				maxHeight = display.getWidth() / 7;
				break;
			default:
				maxWidth = display.getWidth() / 5;
				maxHeight = display.getWidth() / 5;
				break;

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The layout is chosen only when a row is inflated, so a recycled row keeps the layout
			// it was first inflated with.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);

				switch (listType) {
					case 4:
					case 7:
						convertView = inflater.inflate(R.layout.list_row_layout_l, null);
						break;
					case 5:
					case 8:
						convertView = inflater.inflate(R.layout.list_row_layout_m, null);
						break;
					case 6:
					case 9:
						convertView = inflater.inflate(R.layout.list_row_layout_s, null);
						break;
					default:
						convertView = inflater.inflate(R.layout.list_row_layout_l, null);
						break;

				}
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView.findViewById(R.id.textViewName);
				holder.img = (ImageView) convertView.findViewById(R.id.imageViewIcon);
				holder.txtSize = (TextView) convertView.findViewById(R.id.textViewSize);
				holder.txtDateModified = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.txtType = (TextView) convertView.findViewById(R.id.textViewDRW);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

		// list types 7-9 show size, type and date; the others show only the name
		switch (listType) {
			case 7:
			case 8:
			case 9:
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


		// The icon size is applied on every bind, so recycled rows also pick up the current
		// maxWidth and maxHeight.
		ViewGroup.LayoutParams params = holder.img.getLayoutParams();
		params.height = maxHeight;
		params.width = maxWidth;
		holder.img.setLayoutParams(params);
		String fileName = listFiltered.get(position).getFileName();
		if (fileName != null)
        {
            // Names longer than 10 characters become their first 7 characters plus "..", so
            // "chapter_one.pdf" shows as "chapter..".
            if (fileName.length()>10)
                fileName=fileName.substring(0,7)+"..";
        }
		holder.txtName.setText(fileName);


		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		holder.txtDateModified.setText(sdf.format(listFiltered.get(position)
				.getDateModified()));
		holder.txtType.setText(listFiltered.get(position).getReadableWritable());
		long size = listFiltered.get(position).getSize();
		// A zero or negative size skips the formatter and shows "0 KB".
		if (size > 0) {
			holder.txtSize.setText(Constants.convertToStringRepresentation(size)+" ");
		} else {
			holder.txtSize.setText(0 + " "+"KB");
		}

		holder.img.setImageResource(listFiltered.get(position).getDrawable());



		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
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
		// This returns the position, not the ModelFile, so callers must index listFiltered
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView txtName;
		ImageView img;
		TextView txtSize;
		TextView txtType;
		TextView txtDateModified;

	}

	private class NameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults result = new FilterResults();
			// A null or empty query returns the whole original list; any other query is
			// lower-cased and matched as a substring of the lower-cased name, and null names are
			// skipped.
			if (constraint != null && constraint.toString().length() > 0) {
				constraint = constraint.toString().toLowerCase();
				ArrayList<ModelFile> filteredItems = new ArrayList<ModelFile>();

				for (int i = 0, l = listOriginal.size(); i < l; i++) {
					ModelFile modelFile = listOriginal.get(i);
					if (modelFile.getFileName() != null && modelFile.getFileName().toLowerCase()
							.contains(constraint))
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
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// This runs on the UI thread and keeps a reference to the result list instead of
			// copying it.
			listFiltered = (ArrayList<ModelFile>) results.values;

			notifyDataSetChanged();

		}
	}

}
