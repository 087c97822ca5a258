/*
 * Supplies grid tiles for the video rows of a MediaStore cursor, each showing a shortened title
 * and a thumbnail loaded through the shared Cache. The cursor is never copied or re-queried.
 * Instead, selectedLines maps each visible position to a cursor row: the constructor fills it with
 * every row, and the title filters rebuild it. Tile and font size come from the "VideoViewType"
 * preference, which is read once in the constructor. The constructor also passes the tile size to
 * the Cache before any getView call.
 */
package file.viewer.appcompany.manager;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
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

import java.io.FileDescriptor;
import java.util.ArrayList;

public class AdapterForVideoFiles extends BaseAdapter implements Filterable{
	Context context;
	Cursor cursorOriginal, cursorFiltered;
	int iconSize, maxWidth, maxHeight, displayWidth;
	WindowManager wm;
	Display display;
	private Cache mCache;
	NameFilter filter;
    /**
     * Holds the cursor row index for each displayed position, so its size is the number of tiles
     * shown; getCount, getView and both filters read or rebuild it.
     */
    ArrayList<Integer> selectedLines=new ArrayList<Integer>();
    
	@SuppressWarnings({ "deprecation", "static-access" })
	public AdapterForVideoFiles(Context context,Cursor cursor,  Cache mCache){
        // Walks forward from the cursor's current position, so a cursor positioned before its
        // first row yields 0..n-1 and every row is shown. The cursor ends past its last row, which
        // is harmless because getView always moves to an explicit position.
        int count=0;
        while(cursor.moveToNext()){
        	selectedLines.add(count);
        	count=count+1;
        }
       
		this.cursorOriginal=cursor;
		this.context = context;
		wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		displayWidth=display.getWidth();
		this.mCache = mCache;
		SharedPreferences pref=context.getSharedPreferences("SHRD_Video", Context.MODE_PRIVATE);
		iconSize=pref.getInt("VideoViewType", 1);
		// Tile side is the display width divided by 5, 6 or 7 for view types 1, 2 and 3, and by 5
		// for any other value; on a 1080-pixel-wide display, type 2 gives 180. Width and height
		// are equal, and the Cache receives the same size.
		switch(iconSize){
		case 1:
			maxWidth=displayWidth/5;
			maxHeight=display.getWidth()/5;
			this.mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		case 2:
			maxWidth=displayWidth/6;
			maxHeight=display.getWidth()/6;
			this.mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		case 3:
			maxWidth=displayWidth/7;
			maxHeight=display.getWidth()/7;
			this.mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		default:
			maxWidth=displayWidth/5;
			maxHeight=display.getWidth()/5;
			this.mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
		}
	}
	
	@Override
	public int getCount() {
		return selectedLines.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			convertView=inflater.inflate(R.layout.list_layout_music, null);
			holder=new ViewHolder();
			holder.txtName=(TextView)convertView.findViewById(R.id.textViewName);
			holder.img=(ImageView)convertView.findViewById(R.id.imageView);
			ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
			layoutParams.height = maxHeight;
			layoutParams.width = maxWidth;
			holder.img.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		}
		holder=(ViewHolder)convertView.getTag();
		// Font size follows the same view type; for any value outside 1 to 3 the text size stays
		// as the layout or the recycled row left it.
		switch(iconSize){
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
		// The displayed position is translated to its original cursor row; if the move fails, a
		// recycled tile keeps its previous name and image.
		if(cursorOriginal.moveToPosition(selectedLines.get(position))){
			String fileName=cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
			// Titles over 10 characters become their first 7 plus two dots, so "Birthday party"
			// shows as "Birthda..".
			if(fileName!=null && fileName.length()>10)
				fileName=fileName.substring(0, 7)+"..";
			holder.txtName.setText(fileName);
			mCache.loadBitmap(this, cursorOriginal.getString(cursorOriginal.getColumnIndex(MediaStore.Video.VideoColumns.DATA)), holder.img,FragmentMovies.mIsScrolling, Cache.EnumMedia.VIDEO,context);
		}
		return convertView;
	}
	
	
	static class ViewHolder{
		ImageView img;
		TextView txtName;
	}
	
	/**
	 * Appends album_id to the external audio album-art content URI, opens it read-only and decodes
	 * the full image; any exception along the way results in null.
	 */
	public Bitmap getAlbumart(Long album_id)   {  
        Bitmap bm = null;  
        try
        {  
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
  
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);  

            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null)  
            {  
                FileDescriptor fd = pfd.getFileDescriptor();  
                bm = BitmapFactory.decodeFileDescriptor(fd);      
                pfd.close();
            }  
        } 
        catch (Exception e) {
		}  
       return bm;   
    }

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new NameFilter();
		return filter;
	}

	private class NameFilter extends Filter {
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			selectedLines.clear();
			if(constraint!=null && cursorOriginal!=null && cursorOriginal.getCount()>0){
				String query=constraint.toString().toLowerCase();
				int count=cursorOriginal.getCount();
				for(int i=0;i<count;i++){
					cursorOriginal.moveToPosition(i);
					String fileName=cursorOriginal.getString(
							cursorOriginal.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
					if(fileName!=null && fileName.toLowerCase().contains(query))
						selectedLines.add(i);
				}
			}
			notifyDataSetChanged();
		}
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			return null;
		}
	}
	
	public Object getAdapter() {
		return this;
	}

	/**
	 * Runs the same title scan as NameFilter, synchronously, when constructed; it does not call
	 * notifyDataSetChanged, so the visible list changes only on the adapter's next refresh.
	 */
	class MyFilter{
		public MyFilter(String query){
			selectedLines.clear();
			if(query!=null && cursorOriginal!=null && cursorOriginal.getCount()>0){
				query=query.toLowerCase();
				int count=cursorOriginal.getCount();
				for(int i=0;i<count;i++){
					cursorOriginal.moveToPosition(i);
					String fileName=cursorOriginal.getString(
							cursorOriginal.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
					if(fileName!=null && fileName.toLowerCase().contains(query))
						selectedLines.add(i);
				}
			}
		}
	}
}
