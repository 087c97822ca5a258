/*
 * Shows picture groups as cells, each with a shortened name and a thumbnail of the group's first
 * file; each group is a MyPictureModel holding a name key and a list of ModelFile. listLocal
 * starts empty, so nothing is shown until myNotifyDataSetChanged supplies a list or NameFilter
 * publishes results. The filter searches listOrignal, the list given to the constructor.
 * Thumbnails are requested from the shared Cache, which is passed this adapter, the target view
 * and FragmentPictures.mIsScrolling.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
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

public class AdapterForImageFiles extends BaseAdapter implements Filterable{

	Context context;

	/**
	 * List variable to populate data of files
	 */
	List<MyPictureModel> listLocal;

	NameFilter filter;

	ArrayList<Integer> selectedLines = new ArrayList<Integer>();

	/**
	 * The filter's source, assigned only in the constructor, so lists passed to
	 * myNotifyDataSetChanged are never searched.
	 */
	List<MyPictureModel> listOrignal;
	private Cache mCache;
	int screenWidth;

	WindowManager wm;

	Display display;


	public AdapterForImageFiles(Context context, List<MyPictureModel> list , Cache mCache){

		this.listOrignal = list;

		this.listLocal = new ArrayList<MyPictureModel>();

		this.context = context;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		screenWidth = display.getWidth(); 
		this.mCache = mCache;
	}


	/**
	 * Replaces the shown list with a copy of the given list
	 * @param list picture groups to show
	 */
	public void myNotifyDataSetChanged(List<MyPictureModel> list) {
		this.listLocal = new ArrayList<MyPictureModel>();
		this.listLocal.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.list_layout_home, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.textViewName);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView);
			ViewGroup.LayoutParams layoutParams =  holder.img.getLayoutParams();
			// Cells are square, a third of the display width (360 pixels on a 1080-pixel display).
			// The size is set only when a cell is inflated.
			layoutParams.height = screenWidth / 3;
			layoutParams.width = screenWidth / 3;
			holder.img.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}
		else{

			holder =(ViewHolder) convertView.getTag();
		}

		String name = listLocal.get(position).getKey();
		List<ModelFile> listFiles = listLocal.get(position).getList();
		// Keys longer than 10 characters are cut to their first 7 plus "..".
		if (name != null && name.length() > 10) {
			name = name.substring(0,7)+(".."); 
		}

		holder.txtName.setText(name);
		
		// Each group's file list must hold at least one entry, because the first file's path is
		// the thumbnail source.
		mCache.loadBitmap(this, listFiles.get(0).getFilePath(), holder.img,FragmentPictures.mIsScrolling,Cache.EnumMedia.IMAGE, context);
			return convertView;
	}



	@Override
	public int getCount() {
		return listLocal.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the MyPictureModel at that position.
		return position;
	}

	@Override
	public Filter getFilter() {
		if (filter == null){

			filter = new NameFilter();
		}
		return filter;
	}


	public Object getAdapter() {
		return this;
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
			if (constraint != null && constraint.toString().length() > 0) {
				CharSequence filterString = constraint;
				List<MyPictureModel> listItem = new ArrayList<MyPictureModel>();

				int count = listOrignal.size();
				for (int i=0; i < count; i++) {
					// Groups with a null key never match. The test is a case-insensitive
					// substring, so "cam" matches "Camera".
					if(listOrignal.get(i).getKey() != null && listOrignal.get(i).getKey().toLowerCase().contains(filterString.toString().toLowerCase())){
						listItem.add(listOrignal.get(i));
					}
				}
				results.count = listItem.size();
				results.values = listItem;
			}
			else{
				// A null or empty constraint returns listOrignal itself, so listLocal then shares
				// that list instead of holding a copy.
				synchronized (this) {
					results.values = listOrignal;
					results.count = listOrignal.size();
				}

			}
			return results;
		}


		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// listLocal is replaced before notifying, so getCount and getView see the new results
			// together.
			listLocal = (List<MyPictureModel>) results.values;
			notifyDataSetChanged();
		}
	}


}
