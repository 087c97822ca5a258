/*
 * Lists ModelFile entries from storage as rows whose layout, icon size and visible details depend
 * on the "SDCardVewType" preference. getView shows a fixed drawable for folders, documents and
 * unknown types, and hands audio, video and picture files to the Cache for thumbnail loading,
 * classifying each by extension. Two lists back the rows: listOriginal is the full set searched by
 * NameFilter, and listFiltered is the current result that getView reads. publishResults also
 * copies that result into the ArrayAdapter's own list so the row count matches. GetThumbnail and
 * the get*Thumbnail helpers offer a background path that yields either a bitmap or a type icon for
 * one row.
 */
package file.viewer.appcompany.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import file.viewer.appcompany.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterSDCardList extends ArrayAdapter<ModelFile> {
	Context context;
	Cache mCache;
	/**
	 * Extensions that get a fixed document icon; getView checks this map before any media list, so
	 * these files never go to the Cache.
	 */
	HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();
	List<ModelFile> listOriginal = new ArrayList<ModelFile>();
	/**
	 * Rows shown by getView, indexed by position; NameFilter replaces it with each result list.
	 */
	List<ModelFile> listFiltered;
	int listType=1;
	int sortingType=1;
	int displayWidth, maxWidth, maxHeight;
	WindowManager wm;
	Display display;
	/**
	 * The lists overlap: "3gp" and "mp4" are in both music and video. Those files load as VIDEO.
	 */
	ArrayList<String> musicFileExtensions= new ArrayList<String>();
	ArrayList<String> picturesFileExtensions = new ArrayList<String>();
	ArrayList<String> videoFileExtensions = new ArrayList<String>();
	
	@SuppressWarnings("deprecation")
	public AdapterSDCardList(Context context, List<ModelFile> files, Cache cache) {
		// ArrayAdapter keeps this list as its backing store, so clear and add in publishResults
		// modify the caller's list; listOriginal is a separate copy that the filter searches.
		super(context, R.layout.list_layout_home, files);
		listOriginal.addAll(files);
		listFiltered = new ArrayList<ModelFile>();
		// getView reads listFiltered by position, so it starts as a full copy of files.
		listFiltered.addAll(files);
		this.context = context;
		this.mCache=cache;
		hashMapBook.put("pdf", R.drawable.format_pdf);
		hashMapBook.put("txt", R.drawable.format_text);
		hashMapBook.put("swf", R.drawable.format_flash);
		hashMapBook.put("doc", R.drawable.format_word);
		hashMapBook.put("docx", R.drawable.format_word);
		hashMapBook.put("ppt", R.drawable.format_ppt);
		hashMapBook.put("html", R.drawable.format_html);
		hashMapBook.put("xml", R.drawable.format_text);
		
		musicFileExtensions.add("3gp");
		musicFileExtensions.add("mp4");
		musicFileExtensions.add("m4a");
		musicFileExtensions.add("aac");
		musicFileExtensions.add("ts");
		musicFileExtensions.add("flac");
		musicFileExtensions.add("mp3");
		musicFileExtensions.add("xmf");
		musicFileExtensions.add("mxmf");
		musicFileExtensions.add("rtttl");
		musicFileExtensions.add("rtx");
		musicFileExtensions.add("ota");
		musicFileExtensions.add("imy");
		musicFileExtensions.add("ogg");
		musicFileExtensions.add("mkv");
		musicFileExtensions.add("wav");
		
		videoFileExtensions.add("3gp");
		videoFileExtensions.add("mp4");
		videoFileExtensions.add("avi");
		
		picturesFileExtensions.add("jpg");
		picturesFileExtensions.add("jpeg");
		picturesFileExtensions.add("png");
		picturesFileExtensions.add("gif");
		picturesFileExtensions.add("bmp");

		wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		displayWidth=display.getWidth();
		setListType();
	}

	/**
	 * Reads the saved view type (default 0) and derives a square icon side. Types 6 and 9 use a
	 * tenth of the display width, 5 and 8 an eighth, 4 and 7 a sixth, and all others a quarter; on
	 * a 1080-pixel display the default gives 270. The Cache is resized to match.
	 */
	public void setListType(){
		SharedPreferences pref=context.getSharedPreferences("SHRD_SDCard", Context.MODE_PRIVATE);
		listType=pref.getInt("SDCardVewType", 0);
		switch(listType){
			case 6:
			case 9:
				maxWidth=displayWidth/10;
				maxHeight=displayWidth/10;
				mCache.changeParamOfImage(maxWidth, maxHeight);
				break;
			case 5:
			case 8:
				maxWidth=displayWidth/8;
				maxHeight=displayWidth/8;
				mCache.changeParamOfImage(maxWidth, maxHeight);
			break;
			case 4:
			case 7:
				maxWidth=displayWidth/6;
				maxHeight=displayWidth/6;
				mCache.changeParamOfImage(maxWidth, maxHeight);
				break;
			default:
				maxWidth=displayWidth/4;
				maxHeight=displayWidth/4;
				mCache.changeParamOfImage(maxWidth, maxHeight);
				break;		
		}
	}
	
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;
		if (row == null) {
			// Preferences are re-read only when a new row is inflated, so a recycled row keeps the
			// layout and icon size it was created with.
			setListType();
			LayoutInflater inflater = LayoutInflater.from(context);
			// Layout size follows the same pairs as setListType: list_row_layout_l for 4/7 and any
			// unlisted type, m for 5/8, s for 6/9.
			switch(listType){
			case 4:
			case 7:
				row = inflater.inflate(R.layout.list_row_layout_l, null);
				break;
			case 5:
			case 8:
				row = inflater.inflate(R.layout.list_row_layout_m, null);
				break;
			case 6:
			case 9:
				row = inflater.inflate(R.layout.list_row_layout_s, null);
				break;
			default:
				row = inflater.inflate(R.layout.list_row_layout_l, null);
				break;		
			}
			holder = new ViewHolder();
			holder.txtName = (TextView)row.findViewById(R.id.textViewName);
			holder.img = (ImageView)row.findViewById(R.id.imageViewIcon);
			holder.txtSize = (TextView)row.findViewById(R.id.textViewSize);
			holder.txtDateModified = (TextView)row.findViewById(R.id.textViewDate);
			holder.txtType = (TextView)row.findViewById(R.id.textViewDRW);

			ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
			layoutParams.height = maxHeight;
			layoutParams.width = maxWidth;
			holder.img.setLayoutParams(layoutParams);
			row.setTag(holder);
		}
		
		holder=(ViewHolder)row.getTag();
		// Types 7 to 9 show size, read/write text and date; every other type hides them and
		// centres the name vertically. Both branches set visibility explicitly because rows are
		// recycled across types.
		switch(listType){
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
		}
		String name=listFiltered.get(position).getFileName();
		// Names over 20 characters become their first 17 plus two dots.
		if(name!=null && name.length()>20)
			name=name.substring(0, 17)+"..";
		holder.txtName.setText(name);
		boolean isFolder=listFiltered.get(position).isFolder();
		holder.txtDateModified.setText(new StringBuffer(new SimpleDateFormat("dd/MM/yyyy").format(listFiltered.get(position).getDateModified())));
		holder.txtType.setText(listFiltered.get(position).getReadableWritable());
		Bitmap imgDefaultFolder;
		if(isFolder){
			imgDefaultFolder = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);
			// Scales the folder icon to maxWidth wide while keeping its aspect ratio: with
			// maxWidth 270 and a 128x96 icon, the height is 270/128*96 = 202.5, truncated to 202.
			holder.img.setImageBitmap(Bitmap.createScaledBitmap(imgDefaultFolder,maxWidth,(int) ((maxWidth/(imgDefaultFolder.getWidth()*1.0f))*imgDefaultFolder.getHeight()), false));
			holder.txtSize.setText(new StringBuffer(listFiltered.get(position).getItems()+" items"));
		}else{
			long lengthOfFile=listFiltered.get(position).getSize();
			// Zero or negative sizes print as a fixed "0 KB" rather than going through the
			// converter.
			if(lengthOfFile>0){
				holder.txtSize.setText(new StringBuffer(Constants.convertToStringRepresentation(lengthOfFile)+" "));
			}else
				holder.txtSize.setText("0 KB");
			String ext="";
			try {
				ext=FragmentMovies.getExtension(new File(listFiltered.get(position).getFilePath()));
				if (ext==null){
					holder.img.setImageResource(R.drawable.format_unkown);
				} else {
					// The order of checks decides the icon: the document map first, then
					// audio-only extensions, then video, then pictures, and otherwise the unknown
					// icon.
					if (hashMapBook.containsKey(ext)){
						holder.img.setImageResource(hashMapBook.get(ext));
					} else {
						if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)){
							mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img,FragmentSDCard.mIsScrolling, Cache.EnumMedia.AUDIO,context);
						}else{
							if(videoFileExtensions.contains(ext)){
								mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img,FragmentSDCard.mIsScrolling, Cache.EnumMedia.VIDEO,context);
							}else{
								if(picturesFileExtensions.contains(ext))
									mCache.loadBitmap(this, listFiltered.get(position).getFilePath(), holder.img,FragmentSDCard.mIsScrolling, Cache.EnumMedia.IMAGE,context);
								else
									holder.img.setImageResource(R.drawable.format_unkown);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return row;
	}
	
	/**
	 * Always returns null, so GetThumbnail falls back to the music icon for audio-only extensions.
	 */
	public Bitmap getAudioFileThumbnail(String filePath){
		return null;
	}
	
	/**
	 * Always returns null, so GetThumbnail falls back to the apk icon.
	 */
	public Bitmap getApkFileThumbnail(String filePath){
		return null;
	}
	
	public Bitmap getVideoFileThumbnail(String filePath){
		Bitmap videoThumbnail = null;
		try {
			// MICRO_KIND requests a small square thumbnail; a failure gives null, which
			// onPostExecute replaces with the media icon.
			videoThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
		} catch (Exception e) {
		}
		return videoThumbnail;
	}
	
	public Bitmap getImageFileThumbnail(String filePath){
		Bitmap imageThumbNail = null;
		try {
			BitmapFactory.Options bfOptions=new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height, a quarter of the pixels; a
			// 4000x3000 image decodes as 2000x1500.
			bfOptions.inSampleSize=2;
			imageThumbNail=BitmapFactory.decodeFile(filePath, bfOptions);
		} catch (Exception e) {
		}
		return imageThumbNail;
	}
	
	static class ViewHolder{
		ImageView img;
		TextView txtName, txtDateModified, txtType, txtSize;
	}
	
	//get thumbnail for file
	class Thumbnail{
		/**
		 * Holder and path travel together as the single parameter that GetThumbnail reads in
		 * doInBackground.
		 */
		ViewHolder holder;
		String path;
		public Thumbnail(ViewHolder holder, String path) {
			this.holder=holder;
			this.path=path;
		}
		public ViewHolder getHolder(){
			return holder;
		}
		public String getPath(){
			return path;
		}
	}
	
	//for video,audio,images thumbNail
	class GetThumbnail extends AsyncTask <Thumbnail, Void, Bitmap>{
		/**
		 * Both fields are set in doInBackground and read in onPostExecute, which runs after it, so
		 * the fallback icon is chosen from the same extension.
		 */
		ViewHolder holder;
		String ext;
		@Override
		protected Bitmap doInBackground(Thumbnail... params) {
			Thumbnail thumbnailObject=params[0];
			holder=thumbnailObject.getHolder();
			String path=thumbnailObject.getPath();
			ext=FragmentMovies.getExtension(new File(path));
			// Chooses the generator with the same precedence as getView; apk is checked only after
			// the media lists, and any other extension yields null.
			if(musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)){
				//audio thumbnail-not specified
				return getAudioFileThumbnail(path);
			}else{
				if(videoFileExtensions.contains(ext)){
					return getVideoFileThumbnail(path);
				}else{
					if(picturesFileExtensions.contains(ext))
						return getImageFileThumbnail(path);
					else{
						if("apk".equals(ext))
							return getApkFileThumbnail(path);
						else
							return null;
					}
				}
			}
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// When the bitmap is null, the fallback drawable follows the extension's class; an
			// extension in none of the lists leaves the image unchanged.
			if(result!=null)
				holder.img.setImageBitmap(result);
			else{
				if(musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)){
					holder.img.setImageResource(R.drawable.format_music);
				}else{
					if(videoFileExtensions.contains(ext)){
						holder.img.setImageResource(R.drawable.format_media);
					}else{
						if(picturesFileExtensions.contains(ext))
							holder.img.setImageResource(R.drawable.format_picture);
						else{
							if("apk".equals(ext))
								holder.img.setImageResource(R.drawable.format_apk);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Created lazily by getFilter and reused for every later filter call.
	 */
	private NameFilter filter;

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new NameFilter();
		return filter;
	}

	private class NameFilter extends Filter {
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lowercasing both the constraint and each name makes the match case-insensitive.
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// An empty constraint returns listOriginal itself rather than a copy, so listFiltered
			// then refers to that same list object.
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<ModelFile> filterdModelFiles = new ArrayList<ModelFile>();
				for (int i = 0, l = listOriginal.size(); i < l; i++) {
					ModelFile modelFile = listOriginal.get(i);
					String fileName=modelFile.getFileName().toString();
					fileName=fileName.toLowerCase();
					if (fileName.contains(constraint.toString().toLowerCase()))
						filterdModelFiles.add(modelFile);
				}
				result.count = filterdModelFiles.size();
				result.values = filterdModelFiles;
			} else {
				synchronized (this) {
					result.values = listOriginal;
					result.count = listOriginal.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// listFiltered now points to the result list. Clearing and refilling the
			// ArrayAdapter's own list keeps getCount equal to listFiltered's size, which getView
			// relies on when it indexes listFiltered by position.
			listFiltered = (ArrayList<ModelFile>) results.values;
			notifyDataSetChanged();
			clear();
			for (int i = 0, l = listFiltered.size(); i < l; i++)
				add(listFiltered.get(i));
			notifyDataSetInvalidated();
		}
	}

}
