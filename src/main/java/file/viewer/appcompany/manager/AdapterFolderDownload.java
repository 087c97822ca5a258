/*
 * Binds a list of files and folders to list rows, each row showing a shortened name and an icon
 * chosen by file extension. The constructor keeps an unfiltered copy plus a filtered list, reads a
 * saved view-type preference to size icons as a fraction of screen width, and passes that size to
 * the cache. getView uses folder art or a fixed format drawable, or hands audio, video and picture
 * paths to the cache's loadBitmap. NameFilter rebuilds listFiltered from the unfiltered copy by
 * case-insensitive substring match. GetThumbnail decodes a thumbnail off the UI thread and falls
 * back to a type drawable when none is produced.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterFolderDownload  extends ArrayAdapter<ModelFile> {
    Context context ;									// Context
    /**
     * Search source: filtering reads this copy and never changes it, so an empty query brings
     * every entry back.
     */
    List<ModelFile> listOriginal = new ArrayList<ModelFile>() ;	// list of all file and folder with original name
    /**
     * getView indexes this list by row position; publishResults replaces it with each new filter
     * result.
     */
    public List<ModelFile> listFiltered ;			// list of filtered file and folder with original name
    /**
     * Keys are lowercase with no leading dot, so a lookup matches only extensions in exactly that
     * form.
     */
    HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();		// list of different type of book .pdf .doc .txt etc
    /**
     * "3gp" and "mp4" are also in the video list; the audio checks exclude video extensions, so
     * those two are treated as video.
     */
    ArrayList<String> musicFileExtensions  = new ArrayList<String>();  			// extentions types
    ArrayList<String> picturesFileExtensions  = new ArrayList<String>(); 
    ArrayList<String> videoFileExtensions  = new ArrayList<String>();  			// extentions types
    
    int screenWidth ;							// screenwidth
    WindowManager windowManager ;				// windowmanager 
    Display display ;                    		// display
    Cache mCache ;                              // cache
    /**
     * Expected range is 1 to 3; any other value gets the one-fifth sizing and no text size change
     * in getView.
     */
    int iconSize ;                              // icon size 
    int maxWidth ;
    int maxHeight ;
    
    private NameFilter filter ;		// Name filter for searching iems in list
 
    // constructor
    public AdapterFolderDownload(Context c, List<ModelFile> list, Cache cache) {
        // ArrayAdapter keeps this same list object, so the clear and add calls in publishResults
        // act on the caller's list.
        super(c, R.layout.list_layout_home, list);

        // A separate copy, so clear in publishResults cannot empty the master list used for
        // searching.
        listOriginal.addAll(list) ;
        listFiltered = new ArrayList<ModelFile>() ;
        listFiltered.addAll(list) ;
                
        context = c ;
        mCache = cache ; 
         
        // list of different type of book .pdf .doc .txt etc
        hashMapBook.put("pdf", R.drawable.format_pdf);
        hashMapBook.put("txt", R.drawable.format_text);
        hashMapBook.put("swf", R.drawable.format_flash);
        hashMapBook.put("doc", R.drawable.format_word);
        hashMapBook.put("docx", R.drawable.format_word);
        hashMapBook.put("ppt",  R.drawable.format_ppt);
        hashMapBook.put("html", R.drawable.format_html);
        hashMapBook.put("xml", R.drawable.format_text);
                   

        // Music file extentions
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
      
        
        // video file extentions 
        videoFileExtensions.add("3gp");
        videoFileExtensions.add("mp4");
        videoFileExtensions.add("avi");
        
        // picture file 
        picturesFileExtensions.add("jpg");
        picturesFileExtensions.add("jpeg");
        picturesFileExtensions.add("png");
        picturesFileExtensions.add("gif");
        picturesFileExtensions.add("bmp");
                        
        windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    
        screenWidth  = display.getWidth() ;
        
        // getting prefeneece of download
       	SharedPreferences prefs = context.getSharedPreferences("SHRD_Download", Context.MODE_PRIVATE) ;
        // Falls back to 1 when no preference has been saved.
        iconSize = prefs.getInt("DownloadViewType", 1) ;     // getting default value
       
        
        // setting icon size
        switch (iconSize) {
			case 1:
				 maxWidth = screenWidth /5  ;
				 maxHeight = (display.getWidth() /5 )  ;   
				 // The cache is told the slot size so the bitmaps it loads match the ImageView.
				 mCache.changeParamOfImage(maxWidth, maxHeight);      
				break;
				
			case 2:
				maxWidth = screenWidth/6 ;
				maxHeight = (display.getWidth()/6) ;
				mCache.changeParamOfImage(maxWidth, maxHeight);     
				break;
				
			case 3:
				 maxWidth = screenWidth /7  ;
				 maxHeight = (display.getWidth() /7 )  ; 
				 mCache.changeParamOfImage(maxWidth, maxHeight);       
				break;
			default:
				maxWidth = screenWidth /5  ;
				maxHeight = (display.getWidth() /5 )  ; 
				mCache.changeParamOfImage(maxWidth, maxHeight);    
				break;
		}
                
    }

    /**
     * Stored in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtName ;  
        ImageView img ; 
    }

   
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View view = convertView ;
    	ViewHolder holder ;
    
        if (view == null) {
        	
            LayoutInflater li = LayoutInflater.from(context);
    		view = li.inflate(R.layout.list_layout_home, null);
    		holder =  new ViewHolder();
      
            holder.txtName =  (TextView) view.findViewById(R.id.textViewName);
            holder.img =  (ImageView) view.findViewById(R.id.imageView);
            
            // setting Image size
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            
        
            // Set only when a row is first inflated; recycled rows keep it, which holds because
            // the size is fixed for the life of this adapter.
            layoutParams.height = maxHeight ;
            layoutParams.width = maxWidth ;
           
            holder.img.setLayoutParams(layoutParams);
                   
            view.setTag(holder);
        }
        else 
            holder = (ViewHolder) view.getTag();
        
        // setting text size 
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
       
        
    	// Names longer than 10 characters keep their first 7 plus "..": "holiday_photo.jpg"
    	// becomes "holiday..", while a 10-character name is shown whole.
    	String name = listFiltered.get(position).getFileName() ;
    	
    	if( ( name!= null)  &&  (name.length() > 10))
    	     name = name.substring(0, 7) + ".." ;
    	
      
        holder.txtName.setText(name);
       
        // check if it is folder so than show folder image
        if (this.listFiltered.get(position).isFolder())
        {
           // Decoded and scaled on every bind; height keeps the aspect ratio, e.g. a 128x96 icon
           // with maxWidth 216 gives 216/128 = 1.6875, times 96 = 162 px high.
           Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder_green);
		   int height = (int) (((float) maxWidth / (float) icon.getWidth()) * (float) icon.getHeight());
		   Bitmap resized = Bitmap.createScaledBitmap(icon, maxWidth, height, false);
		   holder.img.setImageBitmap(resized);
	    }
       else 
        {
      	  // Any exception is only printed, so the ImageView keeps whatever it showed before,
      	  // including a recycled row's old icon.
      	  try {
      		  
      		File file = new File( listFiltered.get(position).getFilePath()) ;
      		String ext = FragmentMovies.getExtension(file) ;
      		
      	
      		// Checks run in order: no extension, then books, music, video, pictures. "3gp" and
      		// "mp4" are in both the music and video lists, and here they load as VIDEO.
      		if (ext == null)
      			holder.img.setImageResource(R.drawable.format_unkown);      		
      		// book file extention
      		else if (hashMapBook.containsKey(ext))
      			holder.img.setImageResource(hashMapBook.get(ext));
      				
      		// for audio	
      		else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
      		{
      		    // The scroll flag is read from a static field at bind time and passed along with
      		    // this adapter and the target ImageView.
      		    mCache.loadBitmap(this, this.listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling, Cache.EnumMedia.AUDIO,  context);    	  
      		}
      	    // for video
      		else if (videoFileExtensions.contains(ext))
            {
      		    mCache.loadBitmap(this, this.listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling, Cache.EnumMedia.VIDEO,  context);          		
            }
      	
      		// for picture
      	    else if ( picturesFileExtensions.contains(ext))
      	    {
      	       mCache.loadBitmap(this, this.listFiltered.get(position).getFilePath(), holder.img, FragmentDownload.mIsScrolling, Cache.EnumMedia.IMAGE,  context);         
      	    }
      		else	
      			holder.img.setImageResource(R.drawable.format_unkown);
      	  }
      	  catch (Exception e) {
      		  e.printStackTrace();
      	  }
                
         
        }
        
        
       return view ;
    }

    
    /**
     * Returns null if thumbnail creation throws; MICRO_KIND asks for the smallest thumbnail size.
     */
    public  Bitmap getVideoFileThumbnail(String path)
    {
    	try {
    	  return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
    	} catch (Exception e) {
			return null;
		}
    }
    
    
    public  Bitmap getAudioFileThumbnail(String path)
    {
       // Always null, so GetThumbnail falls back to the music drawable for audio.
       return null;
    }
 public  Bitmap getImageFileThumbnail(String path)
 {
    	// if it is an image
 	 	try {
 		  	BitmapFactory.Options options=new BitmapFactory.Options();
 		  	// A sample size of 2 halves each dimension, so a 4000x3000 photo decodes at 2000x1500,
 		  	// a quarter of the pixels.
 		  	options.inSampleSize = 2;
 		  	return BitmapFactory.decodeFile(path, options) ;
 	
 		} catch (Exception e) {
 			return null ;
 		}
 }
    
    
	// return filter 
	@Override
	public Filter getFilter() {
		 
		 // Created on first request and then reused, so every search goes through one NameFilter.
		 if(filter==null){
			  filter = new NameFilter();
		  }
		  
		 return filter ;
	}
	
	
	
	// for searching the files and folders in FragmentDownload
	private class NameFilter extends Filter {
		  
		 @Override
		 protected FilterResults performFiltering(CharSequence constraint) {
			  // Both query and file name are lowercased, making the match case-insensitive: "IMG"
			  // matches "img_01.png".
			  String filterString = constraint.toString().toLowerCase();
			   
			  FilterResults results = new FilterResults();
			  // An empty query hands back listOriginal itself rather than a copy.
			  if(filterString!=null && filterString.toString().length()>0){
	
				  ArrayList<ModelFile> filterList = new ArrayList<ModelFile>();
	
				  int count = listOriginal.size() ;
				  for (int i = 0; i < count; i++) {
					  ModelFile item = listOriginal.get(i) ;
					  
					 
	            	  // Matches the query anywhere in the name, not just at its start.
	            	  if ( item.getFileName().toString().toLowerCase().contains(filterString))
					  {
						  filterList.add(item);   					
					  }
				   }
				  results.count = filterList.size(); 
				  results.values = filterList;  
			  }
			  else{
					   synchronized (this) {
						   results.values = listOriginal;
						   results.count = listOriginal.size();
					   }
			   }  
			  return results;
		 }
	 
	
		 
		 // publish the result of filtering
		 @SuppressWarnings("unchecked")
		 @Override
		 protected void publishResults(CharSequence constraint, FilterResults results) {
			 // Runs on the UI thread; listFiltered is swapped first, then the adapter's own
			 // storage is cleared and refilled so its count matches the filtered list.
			 listFiltered  =  (ArrayList<ModelFile>) results.values;
		     notifyDataSetChanged();
		     clear();
		     for (int i = 0, l = listFiltered.size(); i < l; i++)
		    	 add(listFiltered.get(i));
		     // Signals that the old data set is no longer valid, so the list redraws from the
		     // refilled contents.
		     notifyDataSetInvalidated();
		 }
	}

	
	// thumbnail class
	class Thumbnail
	{
		/**
		 * Bundles a row holder and a file path into the single parameter GetThumbnail takes.
		 */
		ViewHolder holder ;
		String path ;
		
		public Thumbnail(ViewHolder holder, String path)
		{
			this.holder =  holder ;
			this.path = path ;
		}
		
		// getter
		public ViewHolder getHolder() {
			return holder;
		}
		public String getPath() {
			return path;
		}
	}
	
	
	// image getter
	class GetThumbnail extends AsyncTask<Thumbnail, Void, Bitmap>
	{
		/**
		 * Saved during doInBackground so onPostExecute, on the UI thread, knows which row and type
		 * it is finishing.
		 */
		ViewHolder  holder ;
		String ext ;
		
		@Override
		protected Bitmap doInBackground(Thumbnail... params) {
			Thumbnail thumb =  params[0] ;
			holder = thumb.getHolder();
			String path = thumb.getPath() ;
			
			File file = new File(path) ;
			// Same order as getView minus the book check, with an extra "apk" case; a null ext
			// matches no branch and yields null.
			ext = FragmentMovies.getExtension(file) ;
		
			// if it is music file
			if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
			{
				 return getAudioFileThumbnail(path);
			}
			// if it is video file
			else if (videoFileExtensions.contains(ext))
			{
			    return getVideoFileThumbnail(path);
			}
			// if it is an image
			else if ( picturesFileExtensions.contains(ext))
		    {
			   return getImageFileThumbnail(path)  ; 
			}
			else if ("apk".equals(ext))
			{
				// getApkFileThumbnail returns null, so apk files always end up with the apk
				// drawable in onPostExecute.
				return getApkFileThumbnail(path) ;
			}
			else
				return null ;
			
			  
		}
		
		
		// to set defalt images in post eexcution
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// With no bitmap, a default drawable is picked using the same extension order;
			// extensions matching no branch leave the image unchanged.
			if (bitmap != null)
			   holder.img.setImageBitmap(bitmap);
			else
			{
				// if it is music file
				if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext))
				{
			      holder.img.setImageResource(R.drawable.format_music);
				}
				// if it is video file
				else if (videoFileExtensions.contains(ext))
				{
				  holder.img.setImageResource(R.drawable.format_media);
				}
				// if it is an image
				else if ( picturesFileExtensions.contains(ext))
			    {
				  holder.img.setImageResource(R.drawable.format_picture);
				}
				else if ("apk".equals(ext))
				{
					holder.img.setImageResource(R.drawable.format_apk);
				}
				
			}
		}
	}



	public Bitmap getApkFileThumbnail(String path) {
		return null ;
	}
}
