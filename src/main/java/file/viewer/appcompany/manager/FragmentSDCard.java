/*
 * Lets the user browse a storage folder, shown either as a grid or as a list, and open, rename,
 * delete, inspect or create its entries, and change the layout and sort order. Most navigation
 * runs the same four steps in order: setView picks the visible widget from the saved view type,
 * initilizedList makes a fresh list, initilizeAdapters binds both adapters to that list, and
 * startDirSearching fills it. The listing runs in GetListOfDirFiles. On a background thread, fill
 * turns each entry of currentDir into a ModelFile and publishes it. onProgressUpdate appends it on
 * the UI thread, and onPostExecute sorts by the saved sort type and sets the back-press state. The
 * state shared by all of this is currentDir, list, flag_list, flag_exist and the "SHRD_SDCard"
 * preferences, which hold "SDCardVewType" and "SDCardSortType".
 */
package file.viewer.appcompany.manager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class FragmentSDCard extends BaseFragment implements OnScrollListener {
	/**
	 * Static, so it outlives any one instance. getSingleInstance writes it on every call, and the
	 * next onCreateView opens this folder when it is not null.
	 */
	static String path;
	/**
	 * Both constructors set this field, so it always holds the most recently built page.
	 */
	private static FragmentSDCard fragmentSDCard;
	/**
	 * Maps a lower-case extension to a drawable resource id. Constants.setExtWithBook fills it
	 * each time getBitmapForProtpertyDrawable runs.
	 */
	HashMap<String, Integer> hashMapBook = new HashMap<String, Integer>();
	ArrayList<String> musicFileExtensions = new ArrayList<String>();

	ArrayList<String> picturesFileExtensions = new ArrayList<String>();

	Main_Activity mainActivity;
	/**
	 * Path of the folder opened when the view was created. onPostExecute compares currentDir
	 * against it to decide whether back should go up a level or start the two-press exit.
	 */
	String SDCard;
	AdapterFoldersHome adapterGrid;
	AdapterFodlerHomeList adapterList;
	GridView gridViewhome;
	ListView listViewhome;

	/**
	 * Values for flag_exist, read by myBackPressed and set by onPostExecute. No constant here has
	 * the value 1.
	 */
	final int CHILD = 0;
	final int DOBULE_EXIST = 3;
	final int EXIST = 2;
	// cache Bitmap to avoid loading every time
	Cache mCache;
	/**
	 * Starts at the first entry of Constants.mMounts. onCreateView replaces it when path is set,
	 * and every navigation method reassigns it before relisting.
	 */
	private File currentDir = new File(Constants.mMounts.get(0));
	/**
	 * Starts in the root state, so a back press before the first listing finishes asks for a
	 * second press.
	 */
	int flag_exist = EXIST;

	// 1 when the list view is shown, 0 for the grid view
	int flag_list = 0;
	/**
	 * Returns true, which marks the long press as handled. Its body does nothing else.
	 */
	protected OnItemLongClickListener mGridLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View clickedView,
				int position, long row) {

			return true;
		}

	};
	/**
	 * A tap on a folder enters it. A tap on a file sends an ACTION_VIEW intent whose MIME type is
	 * derived from the file's extension.
	 */
	protected OnItemClickListener mGridViewListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parentView, View clickedView,
				int position, long row) {
			mainActivity.hideSearchBox();

			// position indexes the adapter's filtered entries, not list, so the tap stays correct
			// while a search narrows the grid.
			if (adapterGrid.listFiltered.get(position).isFolder()) {
				currentDir = new File(adapterGrid.listFiltered.get(position)
						.getFilePath());
				changeTopButtonPath();
				// The order matters: the adapters must be bound to the new list before the task
				// starts, so that its progress updates reach the adapters on screen.
				if (!list.isEmpty()) {
					list.clear();
				}
				setView();
				initilizedList();
				initilizeAdapters();
				startDirSearching();

			} else {
				File file = new File(adapterGrid.listFiltered.get(position).getFilePath());
				String ext = FragmentSDCard.getExtension(file);
				// Files with no usable extension, such as "README" or "notes.", are silently
				// ignored.
				if (ext != null) {
					try {
						Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);

						// For an unknown extension the MIME type can be null, and the intent is
						// still sent. When no activity can handle it, startActivity throws
						// ActivityNotFoundException, which the catch turns into the toast.
						String mimType = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(
										FragmentSDCard.getExtension(file));
						myIntent.setDataAndType(Uri.fromFile(file), mimType);
						startActivity(myIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(getActivity(),
								"Not found to run this file", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}

				}
			}

		}
	};

	/**
	 * Mirrors the grid handler but reads adapterList, because the list view is visible only when
	 * flag_list is 1.
	 */
	protected OnItemClickListener mListViewListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parentView, View clickedView,
				int position, long row) {
			mainActivity.hideSearchBox();

			if (adapterList.listFiltered.get(position).isFolder()) {
				currentDir = new File(adapterList.listFiltered.get(position)
						.getFilePath());
				changeTopButtonPath();
				if (!list.isEmpty()) {
					list.clear();
				}
				setView();
				initilizedList();
				initilizeAdapters();
				startDirSearching();

			} else {
				File file = new File(adapterList.listFiltered.get(position).getFilePath());
				String ext = FragmentSDCard.getExtension(file);
				if (ext != null) {
					try {
						Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);

						String mimType = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(
										FragmentSDCard.getExtension(file));
						myIntent.setDataAndType(Uri.fromFile(file), mimType);
						startActivity(myIntent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(getActivity(),
								"Not found to run this file", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}

				}
			}

		}
	};

	List<ModelFile> list;
	/**
	 * Attached to both the list and the grid by onCreateView. It shows a dialog offering
	 * properties, delete and rename for the pressed entry.
	 */
	protected OnItemLongClickListener mLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View v,
				final int position, long arg3) {

			// position counts the entries the search left in the view that was pressed.
			List<ModelFile> shown = flag_list == 1 ? adapterList.listFiltered : adapterGrid.listFiltered;
			// The path, name and folder flag are copied into finals so the dialog's click handlers
			// can use them after this method returns.
			final String filePath = shown.get(position).getFilePath();
			final String fileName = shown.get(position).getFileName();
			final boolean folder = shown.get(position).isFolder();
			final Dialog dialogSFC = new Dialog(mainActivity);
			dialogSFC.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogSFC.setContentView(R.layout.dialog_device_long_click1);

			// The dialog is shown only while the activity is alive, but its views are still looked
			// up and wired either way.
			if (!getActivity().isFinishing()) {
				dialogSFC.show();
			}
			TextView text = (TextView) dialogSFC
					.findViewById(R.id.textViewDropboxFileName);
			text.setText("Device : " + fileName);

			LinearLayout textViewFileProperty = (LinearLayout) dialogSFC
					.findViewById(R.id.textViewFileProperty);
			textViewFileProperty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPropertyOfFile(fileName, filePath, folder);
					dialogSFC.dismiss();

				}
			});

			LinearLayout textViewDelete = (LinearLayout) dialogSFC
					.findViewById(R.id.textViewDelete);
			// File.delete removes files and empty folders only. A folder that still has entries
			// fails here and shows "Operation failed".
			textViewDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File f = new File(filePath);
					if (!f.exists()) {
						Toast toast = Toast.makeText(mainActivity,
								"Operation failed", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						if (f.delete()) {
							Toast toast = Toast.makeText(mainActivity,
									"Operation successfull", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							// refresh clears the list and relists currentDir, so the deleted entry
							// disappears only after the new listing runs.
							refresh();
							
						} else {
							Toast toast = Toast.makeText(mainActivity,
									"Operation failed", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						}

					}
					dialogSFC.dismiss();

				}
			});
			final EditText editTextRename = (EditText) dialogSFC
					.findViewById(R.id.editTextRename);
			TextView textViewRename = (TextView) dialogSFC
					.findViewById(R.id.textViewRename);
			// Renames within the same parent folder. An empty name is refused with a failure toast
			// before renameTo is tried.
			textViewRename.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String nameToRadme = editTextRename.getText().toString();
					File oldFile = new File(filePath);
					if (!oldFile.exists()) {
						Toast toast = Toast.makeText(mainActivity,
								"Operation failed", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {
						if (nameToRadme == null || nameToRadme.length() <= 0) {
							Toast toast = Toast.makeText(mainActivity,
									"Operation failed", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else {
							// For example, /sdcard/a.txt with the typed name b.txt becomes
							// /sdcard/b.txt.
							File dest = new File(oldFile.getParent(),
									nameToRadme);
							if (oldFile.renameTo(dest)) {
								refresh();
								Toast toast = Toast.makeText(mainActivity,
										"Operation successfull",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

							} else {
								Toast toast = Toast.makeText(mainActivity,
										"Operation failed", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

							}

						}
					}

					dialogSFC.dismiss();

				}
			});
			return true;
		}

	};
	/**
	 * Shown from onCreateView until the first entry arrives or the listing ends.
	 */
	ProgressBar pBar;
	RelativeLayout mRelativeLayout;
	int screenWidth = 0;

	/**
	 * Static. onScrollStateChanged sets it to true during a fling and to false in any other scroll
	 * state.
	 */
	public static boolean mIsScrolling = false;

	/**
	 * Holds the sort type that onPostExecute last read from preferences.
	 */
	int sortingType;

	ArrayList<String> videoFileExtensions = new ArrayList<String>();
	// flag for grid and list type
	int viewType = 0;
	// initilzed sharedPreeference
	SharedPreferences shrd;
	/**
	 * Set by onPostExecute when the listed folder is not the starting folder. myBackPressed moves
	 * to it when flag_exist is CHILD.
	 */
	private File parentDirectory;

	/**
	 * Used only by getSingleInstance, which passes in the activity that owns the page.
	 */
	private FragmentSDCard(Main_Activity mainActivity) {
		this.mainActivity = mainActivity;

	}

	/**
	 * The fragment manager makes the page again through this constructor when the screen is
	 * recreated. The new page becomes the single instance, so getSingleInstance hands the
	 * recreated screen the page it shows.
	 */
	public FragmentSDCard() {
		fragmentSDCard = this;
	}

	/**
	 * The instance is created once (or remade with a recreated screen), and each call gives it the
	 * calling activity. path is overwritten on every call and is read by the next onCreateView.
	 */
	public static FragmentSDCard getSingleInstance(Main_Activity mainActivity,
			String pathToStored) {
		// path is written before the null check, so callers that get the existing instance still
		// change the folder the next onCreateView opens.
		path = pathToStored;
		if (fragmentSDCard == null) {
			// Double-checked locking. The page is built once even if two threads make the first
			// call together.
			synchronized (FragmentSDCard.class) {
				if (fragmentSDCard == null) {
					fragmentSDCard = new FragmentSDCard(mainActivity);
				}
			}
		}
		// Overwritten on every call, so listeners and dialogs use the latest caller's activity.
		fragmentSDCard.mainActivity = mainActivity;
		return fragmentSDCard;
	}

	/**
	 * Makes a folder under currentDir and reports the outcome with a toast. mkdirs also creates
	 * missing parents, so "a/b" makes two nested folders.
	 */
	public void createDir(String name) {
		if (currentDir.exists()) {
			File f = new File(currentDir, name);
			if (f.exists()) {
				Toast toast = Toast.makeText(getActivity(),
						"Folder already exist.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				if (f.mkdirs()) {
					Toast toast = Toast.makeText(getActivity(),
							"Folder successfully created.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					Toast toast = Toast.makeText(getActivity(),
							"Folder not created", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}
		} else {
			Toast toast = Toast.makeText(getActivity(),
					"Not able to find current Folder path", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The folder is relisted whatever the outcome, so the grid and list always match the disk
		// afterwards.
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}

	/**
	 * Makes an empty file under currentDir. createNewFile returns false when the file already
	 * exists, and an IOException is only printed, with no toast.
	 */
	public void createFile(String name) {

		if (currentDir.exists()) {
			File f = new File(currentDir, name);
			if (f.exists()) {
				Toast toast = Toast.makeText(getActivity(),
						"File already exist.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				try {
					if (f.createNewFile()) {
						Toast toast = Toast.makeText(getActivity(),
								"File successfully created.",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"File not created", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast toast = Toast.makeText(getActivity(),
					"Not able to find current direcrtory path",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}

	/**
	 * Unlike the tap handlers, this starts the task before the adapters are built. Both still
	 * share one list, because the task captures list when it is constructed.
	 */
	@Override
	public void changeDiretory(File file) {
		super.changeDiretory(file);
		currentDir = file;
		initilizedList();
		startDirSearching();
		initilizeAdapters();

	}

	@Override
	public void changeTopButtonPath() {
		// Passes the folder now shown to the activity, which owns the path buttons at the top.
		mainActivity.setPathForSDcard(currentDir);

	}

	@Override
	public void changeBottomTool() {
		mainActivity.changeAddTool(true);

	}

	/**
	 * Asks for a folder name and hands it to createDir on OK. Cancel only closes the dialog.
	 */
	@Override
	public void createNewFolder() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_create_new_folder1);
		dialog.show();

		final EditText edtxt = (EditText) dialog
				.findViewById(R.id.editTextName);
		Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createDir(edtxt.getText().toString());
				dialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Renders the current page into a 300×300 JPEG at quality 90, ignoring the aspect ratio. It
	 * always writes the same file in the cache folder, so each call overwrites the last. Any
	 * failure, such as getView being null before the view exists, is only printed.
	 */
	public void createScrenshot() {
		File screenShotFile = new File(mainActivity.getCacheDir(),
				"FragmentSDCard.jpg");
		try {
			View v1 = getView();
			v1.setDrawingCacheEnabled(true);
			v1.buildDrawingCache(true);
			Bitmap bitmap = Bitmap.createScaledBitmap(
					v1.getDrawingCache(), 300, 300, false);
			FileOutputStream fos = new FileOutputStream(screenShotFile);
			bitmap.compress(CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the background thread and publishes one ModelFile per entry through the given task.
	 * If listFiles returns null for an unreadable folder, the loop throws and the outer catch ends
	 * the walk with nothing published.
	 */
	private void fill(File f, GetListOfDirFiles asyncTask) {
		try {

			File[] dirs = f.listFiles();
			for (File ff : dirs) {

				// A failure on one entry skips only that entry. For example, a subfolder whose
				// listFiles returns null throws when its length is read, so that subfolder is left
				// out.
				try {
					// hidden entries are skipped
					if (ff.getName().toCharArray()[0] == '.')
						continue;
					// The modified time is formatted to dd/MM/yyyy and parsed back, which drops
					// the time of day so entries from one day compare equal. If parsing fails, the
					// current time is kept.
					String cDate = Constants.getDate(ff.lastModified(),
							"dd/MM/yyyy");
					Date dateModif = new Date();
					try {
						dateModif = Constants.getDateFromStringDate(cDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (ff.isDirectory()) {

						// Folders get the type "File Folder", size 0 and their child count.
						ModelFile modelFile = new ModelFile(ff.getName(),
								ff.getAbsolutePath(), true, 0, "File Folder",
								0l, dateModif, ff.listFiles().length, false);
						// Folders get "d" followed by r and w for the read and write permissions,
						// or "-" when neither is granted.
						if (ff.canRead()) {
							if (ff.canWrite())
								modelFile.setReadableWritable("drw");
							else
								modelFile.setReadableWritable("dr");
						} else {
							if (ff.canWrite())
								modelFile.setReadableWritable("dw");
							else
								modelFile.setReadableWritable("-");
						}

						asyncTask.myPrograsUpdate(modelFile);

					} else {
						// Files use Constants.getExtension as their type, or "unknown" when there
						// is none, and their byte length as the size.
						long size = ff.length();
						String ext = Constants.getExtension(ff);
						if (ext == null)
							ext = "unknown";
						ff.getName();
						ModelFile modelFile = new ModelFile(ff.getName(),
								ff.getAbsolutePath(), false, 0, ext, size,
								dateModif, 0, false);
						// Files get a "-" prefix followed by r and w, or just "-" when neither is
						// granted.
						if (ff.canRead()) {
							if (ff.canWrite())
								modelFile.setReadableWritable("-rw");
							else
								modelFile.setReadableWritable("-r");
						} else {
							if (ff.canWrite())
								modelFile.setReadableWritable("-w");
							else
								modelFile.setReadableWritable("-");
						}
						asyncTask.myPrograsUpdate(modelFile);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The extension tables are refilled on every call. Books are checked first, then music, video
	 * and images; types in both the music and video tables count as video. For media files the
	 * decoded bitmap is only tested for null: the generic icon is set only when no art or
	 * thumbnail exists. Folders and files without an extension get no
	 * icon.
	 */
	public void getBitmapForProtpertyDrawable(String file_path,
			boolean isFolder, TextView textViewFileName) {
		Constants.setExtWithBook(hashMapBook);
		Constants.setExtWithMusic(musicFileExtensions);

		Constants.setExtWithVideo(videoFileExtensions);

		Constants.setExtWithImage(picturesFileExtensions);

		File f = new File(file_path);
		if (isFolder) {

			return;
		} else {
			String ext = getExtension(f);
			if (ext == null)
				return;

			// Checks run in a fixed order, so an extension listed as a book never reaches the
			// media checks.
			if (hashMapBook.containsKey(ext)) {

				int resId = hashMapBook.get(ext);
				textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						resId, 0);

			} else if (musicFileExtensions.contains(ext) && !videoFileExtensions.contains(ext)) {
				// The artwork is fetched only to see whether it exists. The music icon is shown
				// only when it does not.
				Bitmap bm = getMusicFileThumbnail(f.getPath());
				if (bm == null) {
					textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.format_music, 0);
				}

			} else if (videoFileExtensions.contains(ext)) {
				Bitmap bm = getVideoFileThumbnail(f.getPath());
				if (bm == null) {
					textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.format_media, 0);
				}

			} else if (picturesFileExtensions.contains(ext)) {
				Bitmap bm = getImageFileThumbnail(f.getPath());
				if (bm == null) {
					textViewFileName.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.format_picture, 0);
				}
			}
		}
	}

	/**
	 * Builds a read-only details dialog from File queries made when it opens. The values do not
	 * update while the dialog stays open.
	 */
	public void getPropertyOfFile(final String fileName,
			final String file_path, final boolean isFolder) {
		File f = new File(file_path);
		final Dialog dialogSFC = new Dialog(mainActivity);
		dialogSFC.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogSFC.setContentView(R.layout.dialog_file_property1);
		dialogSFC.show();
		ProgressBar progreebar = (ProgressBar) dialogSFC
				.findViewById(R.id.progressBarFileProperty);
		progreebar.setVisibility(View.GONE);
		TextView text = (TextView) dialogSFC
				.findViewById(R.id.textViewDropboxFolderName);
		text.setText("File Details");

		TextView textViewFileName = (TextView) dialogSFC
				.findViewById(R.id.textViewFileName);
		textViewFileName.setText(" " + fileName);
		getBitmapForProtpertyDrawable(file_path, isFolder, textViewFileName);

		TextView TextViewFileSize = (TextView) dialogSFC
				.findViewById(R.id.TextViewFileSize);
		TextViewFileSize.setVisibility(View.VISIBLE);
		if (isFolder) {
			TextViewFileSize.setText(" NA");
		} else {
			// The thresholds are strict, so exactly 1,048,576 bytes shows as " 1024 KB" and
			// exactly 1,073,741,824 bytes as " 1024 MB".
			long size = f.length();
			// Sizes use integer division with powers of 1024, so 1,572,864 bytes shows as " 1 MB".
			// Files of 1024 bytes or less show their size in bytes.
			if (size > (1024 * 1024 * 1024))
				// giga_byte
				TextViewFileSize.setText(" " + (size / (1024 * 1024 * 1024))
						+ " GB");
			else if (size > (1024 * 1024)) {
				// mega_byte
				TextViewFileSize.setText(" " + (size / (1024 * 1024)) + " MB");
			} else if (size > 1024) {
				// kilo_byte
				TextViewFileSize.setText(" " + (size / (1024)) + " KB");
			} else {
				TextViewFileSize.setText(" " + size + " B");
			}
		}

		TextView TextViewFileType = (TextView) dialogSFC
				.findViewById(R.id.TextViewFileType);
		TextViewFileType.setVisibility(View.VISIBLE);
		if (isFolder) {
			TextViewFileType.setText("  File Folder");
		} else {
			// Uses the lower-case extension from getExtension. A file with no extension shows "
			// null".
			TextViewFileType.setText(" " + FragmentSDCard.getExtension(f));
		}

		TextView TextViewFilePath = (TextView) dialogSFC
				.findViewById(R.id.TextViewFilePath);
		TextViewFilePath.setVisibility(View.VISIBLE);
		TextViewFilePath.setText(" " + file_path);

		TextView TextViewFileModified = (TextView) dialogSFC
				.findViewById(R.id.TextViewFileModified);
		TextViewFileModified.setVisibility(View.VISIBLE);

		// Uses a two-digit year, unlike the dd/MM/yyyy used by fill. For a file that no longer
		// exists, lastModified returns 0, which shows the epoch date.
		SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yy");

		TextViewFileModified
				.setText(" " + sd.format(new Date(f.lastModified())));

		TextView textViewReadalbe = (TextView) dialogSFC
				.findViewById(R.id.textViewReadalbe);
		textViewReadalbe.setVisibility(View.VISIBLE);
		if (f.canRead()) {
			textViewReadalbe.setText("  Yes");
		} else {
			textViewReadalbe.setText(" No");
		}
		TextView textViewWritable = (TextView) dialogSFC
				.findViewById(R.id.textViewWritable);
		textViewWritable.setVisibility(View.VISIBLE);
		if (f.canWrite()) {
			textViewWritable.setText("  Yes");
		} else {
			textViewWritable.setText("  No");
		}

		TextView textViewHidden = (TextView) dialogSFC
				.findViewById(R.id.textViewHidden);
		textViewHidden.setVisibility(View.VISIBLE);
		// On Android's file system, hidden means the name starts with '.', and fill never lists
		// such entries.
		if (f.isHidden()) {
			textViewHidden.setText(" Yes");
		} else {
			textViewHidden.setText("  No");
		}

		TextView TextViewExit = (TextView) dialogSFC
				.findViewById(R.id.TextViewExit);
		TextViewExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSFC.dismiss();
			}
		});
	}

	/**
	 * Decodes the whole image and then halves both sides while both exceed screenWidth. For
	 * example, with screenWidth 720 a 4000×3000 image goes through 2000×1500 and 1000×750 to
	 * 500×375. A 4000×600 image is never halved, because its height is already within 720.
	 */
	Bitmap getImageFileThumbnail(String path) {

		Bitmap bitmapImage = BitmapFactory.decodeFile(path);
		if (bitmapImage != null) {

			int width = bitmapImage.getWidth();
			int height = bitmapImage.getHeight();
			// Uses >= while the loop uses >, so a 720×720 image enters and is rescaled to its own
			// size.
			if (width >= screenWidth || height >= screenWidth) {

				// halve both sides until one of them fits the screen width
				int maxCompresonWidth = screenWidth, maxComressionHeaight = screenWidth;
				while (true) {
					if (width > maxCompresonWidth && height > maxComressionHeaight) {
						width = width / 2;
						height = height / 2;
					} else {
						bitmapImage = Bitmap.createScaledBitmap(bitmapImage,
								width, height, false);
						return bitmapImage;
					}
				}
			}
			return bitmapImage;
		}

		return bitmapImage;

	}

	/**
	 * Takes the platform's micro video thumbnail, then applies the same halving as for images. It
	 * returns null when no frame can be made.
	 */
	Bitmap getVideoFileThumbnail(String path) {

		Bitmap bitmapVideo = ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MICRO_KIND);
		if (bitmapVideo != null) {

			int width = bitmapVideo.getWidth();
			int height = bitmapVideo.getHeight();
			if (width >= screenWidth || height >= screenWidth) {

				// halve both sides until one of them fits the screen width
				int maxCompresonWidth = screenWidth, maxComressionHeaight = screenWidth;
				while (true) {
					if (width > maxCompresonWidth && height > maxComressionHeaight) {
						width = width / 2;
						height = height / 2;
					} else {
						bitmapVideo = Bitmap.createScaledBitmap(bitmapVideo,
								width, height, false);
						return bitmapVideo;
					}
				}
			}
			return bitmapVideo;
		}

		return bitmapVideo;

	}

	/**
	 * Returns null below API 10. It also returns null when the file has no embedded picture or the
	 * bytes cannot be decoded.
	 */
	Bitmap getMusicFileThumbnail(String file_path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
			return null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		retriever.setDataSource(file_path);
		byte[] artBytes = retriever.getEmbeddedPicture();
		if (artBytes == null)
			return null;
		Bitmap bitmapImage = BitmapFactory.decodeByteArray(artBytes, 0,
				artBytes.length, bfo);
		if (bitmapImage == null)
			return null;
		// The result is screenWidth/5 wide, with the aspect kept. For example, screenWidth 720
		// gives a width of 144, and a 500×400 picture becomes 144×115, since 144/500×400 = 115.2
		// is truncated.
		bitmapImage = Bitmap.createScaledBitmap(bitmapImage, screenWidth / 5,
				(int) (((screenWidth / 5) / (bitmapImage.getWidth() * 1.0f)) * bitmapImage
						.getHeight()), false);
		return bitmapImage;
	}

	/**
	 * Returns the lower-case text after the last dot, so "archive.tar.GZ" gives "gz". It returns
	 * null when there is no dot, when the dot is first (".bashrc") or when the dot is last
	 * ("file.").
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Reads the screen width, which every thumbnail size depends on, sets up the bitmap cache,
	 * wires both views, and then lists the starting folder.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();

		// For example, a memory class of 64 MB gives 1024×1024×64/8 = 8,388,608 bytes of cache.
		int memClass = ((ActivityManager) (getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE)))
				.getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * memClass / 8;

		// A cache already stored in the RetainCache holder is reused. Only when none is stored is
		// a new one built with screenWidth/5 thumbnails and stored for the next onCreateView.
		RetainCache mRetainCache = RetainCache.getOrCreateRetainableCache();
		mCache = mRetainCache.mRetainedCache;
		if (mCache == null) {
			mCache = new Cache(cacheSize, screenWidth / 5, screenWidth / 5);
			mRetainCache.mRetainedCache = mCache;
		}
		View view = inflater.inflate(R.layout.fragment_home, null);
		listViewhome = (ListView) view.findViewById(R.id.listViewHome);
		listViewhome.setOnItemClickListener(mListViewListener);

		gridViewhome = (GridView) view.findViewById(R.id.gridViewhome);
		gridViewhome.setOnItemClickListener(mGridViewListener);
		// Both widgets share the long-click handler, which picks the adapter from flag_list.
		listViewhome.setOnItemLongClickListener(mLongClickListener);
		gridViewhome.setOnItemLongClickListener(mLongClickListener);

		pBar = (ProgressBar) view.findViewById(R.id.progressBarHome);
		pBar.setVisibility(View.VISIBLE);

		// These preferences must be loaded before setView, which reads the view type from them.
		shrd = getActivity().getSharedPreferences("SHRD_SDCard",
				Context.MODE_PRIVATE);

		if (path != null) {
			currentDir = new File(path);
			currentDir.getPath();
		}
		if (currentDir != null) {
			// The folder opened here becomes the root for back handling until the view is created
			// again.
			SDCard = currentDir.getPath();
			setView();
			initilizedList();
			initilizeAdapters();
			startDirSearching();
		}

		return view;

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void refresh() {
		list.clear();
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}

	/**
	 * 
	 * This is used to create a fresh List<ModelFile>.
	 * 
	 */
	public void initilizedList() {
		list = new ArrayList<ModelFile>();

	}

	/**
	 * This is used to initilze the gridModelAdapter and set adapter to grid
	 * type and listViewAdapter to list view type.
	 * 
	 */
	public void initilizeAdapters() {
		// Both adapters wrap the same list and cache. The hidden one is rebuilt as well, so
		// switching layouts needs no relisting.
		adapterList = new AdapterFodlerHomeList(getActivity(), list, mCache);
		adapterList.notifyDataSetChanged();
		adapterList.setListType();
		listViewhome.setAdapter(adapterList);
		adapterGrid = new AdapterFoldersHome(getActivity(), list, mCache);
		adapterGrid.notifyDataSetChanged();
		adapterGrid.setGridType();
		gridViewhome.setAdapter(adapterGrid);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Views whose id is not android.R.id.list are ignored. When a fling ends, the visible adapter
	 * is redrawn.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (view.getId() != android.R.id.list) {
			return;
		}

		if (scrollState == SCROLL_STATE_FLING) {
			mIsScrolling = true;
		} else {
			mIsScrolling = false;
			if (flag_list == 1) {

				adapterList.notifyDataSetChanged();
			} else {
				adapterGrid.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Filters only the adapter that is visible. The click and long-click handlers then index its
	 * filtered entries.
	 */
	@Override
	public void search(String text) {
		if (flag_list == 1) {
			adapterList.getFilter().filter(text);
		} else {
			adapterGrid.getFilter().filter(text);

		}
	}

	/**
	 * Rebuilds the page for currentDir after a layout or sort change.
	 */
	public void setChildView() {
		if (list != null && !list.isEmpty()) {

			list.clear();
		}
		setView();
		initilizedList();
		initilizeAdapters();
		startDirSearching();
	}

	public void setPathByDropbBoxAndOpen(String dataString) {

	}

	/**
	 * The view type defaults to 1, a 4-column grid. Types 2 and 3 give 5 and 6 columns, and types
	 * 4 to 9 all show the same list view. Any other value leaves flag_list and the visibility
	 * unchanged.
	 */
	public void setView() {
		viewType = shrd.getInt("SDCardVewType", 1);
		switch (viewType) {
		case 1:
			flag_list = 0;
			gridViewhome.setNumColumns(4);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 2:
			flag_list = 0;
			gridViewhome.setNumColumns(5);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 3:
			flag_list = 0;
			gridViewhome.setNumColumns(6);
			gridViewhome.setVisibility(View.VISIBLE);
			listViewhome.setVisibility(View.GONE);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			flag_list = 1;
			gridViewhome.setVisibility(View.GONE);
			listViewhome.setVisibility(View.VISIBLE);
			break;
		default:

			break;
		}
	}

	/**
	 * Two instances are built in one statement. The one passed as the parameter is the one fill
	 * publishes through, and both capture the same list at construction.
	 */
	public void startDirSearching() {
		new GetListOfDirFiles().execute(new GetListOfDirFiles());

	}

	/**
	 * Opens the layout and sort picker and highlights the saved choices. Each choice commits its
	 * preference and rebuilds the page.
	 */
	@Override
	public void view() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_view_type1);
		dialog.show();

		LinearLayout textViewLargeIconLarge = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeIconLarge);
		LinearLayout textViewLargeIconMeduim = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeIconMeduim);
		LinearLayout textViewLargeIconSmall = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeIconSmall);

		LinearLayout textViewLargeLargeList = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeLargeList);
		LinearLayout textViewLargeMeduimList = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeMeduimList);
		LinearLayout textViewLargeSmallList = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeSmallList);

		LinearLayout textViewLargeLargeDetail = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeLargeDetail);
		LinearLayout textViewLargeMeduimDetail = (LinearLayout) dialog
				.findViewById(R.id.textViewLargeMeduimDetail);
		TextView textViewLargeSmallDetail = (TextView) dialog
				.findViewById(R.id.textViewLargeSmallDetail);

		LinearLayout textViewViewAscednindignByName = (LinearLayout) dialog
				.findViewById(R.id.textViewViewAscednindignByName);
		LinearLayout textViewViewDecednindignByName = (LinearLayout) dialog
				.findViewById(R.id.textViewViewDecednindignByName);

		LinearLayout textViewViewAscednindinfByType = (LinearLayout) dialog
				.findViewById(R.id.textViewViewAscednindinfByType);
		LinearLayout textViewViewDecednindinfByType = (LinearLayout) dialog
				.findViewById(R.id.textViewViewDecednindinfByType);

		LinearLayout textViewViewAscednindingBySize = (LinearLayout) dialog
				.findViewById(R.id.textViewViewAscednindingBySize);
		LinearLayout textViewViewDecednindingBySize = (LinearLayout) dialog
				.findViewById(R.id.textViewViewDecednindingBySize);

		LinearLayout textViewViewAscednindingByModified = (LinearLayout) dialog
				.findViewById(R.id.textViewViewAscednindingByModified);
		LinearLayout textViewViewDecednindingByModified = (LinearLayout) dialog
				.findViewById(R.id.textViewViewDecednindingByModified);

		// Both switches default to 1, the same default that setView and onPostExecute use.
		switch (shrd.getInt("SDCardVewType", 1)) {
		case 1:
			textViewLargeIconLarge
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewLargeIconMeduim
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			textViewLargeIconSmall
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewLargeLargeList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewLargeMeduimList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewLargeSmallList
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewLargeLargeDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewLargeMeduimDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 9:
			textViewLargeSmallDetail
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		default:

			break;
		}
		switch (shrd.getInt("SDCardSortType", 1)) {
		case 1:
			textViewViewAscednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 2:
			textViewViewDecednindignByName
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 3:
			textViewViewAscednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 4:
			textViewViewDecednindinfByType
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 5:
			textViewViewAscednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 6:
			textViewViewDecednindingBySize
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 7:
			textViewViewAscednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		case 8:
			textViewViewDecednindingByModified
					.setBackgroundResource(R.drawable.background_rounded_corner_blue);
			break;
		default:

			break;
		}

		dialog.findViewById(R.id.textViewLargeIconLarge).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 1);
						edit.commit();
						// flag_list is set directly as well, though setChildView's setView derives
						// the same value from the committed type.
						flag_list = 0;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeIconMeduim).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 2);
						edit.commit();
						flag_list = 0;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeIconSmall).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 3);
						edit.commit();
						flag_list = 0;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeLargeList).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 4);
						edit.commit();
						SharedPreferences shrd1 = getActivity()
								.getSharedPreferences("SHRD_SDCard",
										Context.MODE_PRIVATE);
						shrd1.getInt("SDCardVewType", 0);
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeMeduimList).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 5);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeSmallList).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 6);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeLargeDetail).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 7);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeMeduimDetail)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 8);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewLargeSmallDetail)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardVewType", 9);
						edit.commit();
						flag_list = 1;
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewAscednindignByName)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 1);
						edit.commit();
						// This sorts the old list, which setChildView then replaces. The shown
						// order comes from onPostExecute reading the sort type, so the commit must
						// happen before setChildView.
						Collections.sort(list,
								ModelFile.AppNameAscendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewDecednindignByName)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 2);
						edit.commit();
						Collections.sort(list,
								ModelFile.AppNameDescendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewAscednindinfByType)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 3);
						edit.commit();
						Collections
								.sort(list, ModelFile.AppTypeAscendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewDecednindinfByType)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 4);
						edit.commit();
						Collections
								.sort(list, ModelFile.AppTypeDecendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewAscednindingBySize)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 5);
						edit.commit();
						Collections
								.sort(list, ModelFile.AppSizeAscendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewDecednindingBySize)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 6);
						edit.commit();
						Collections
								.sort(list, ModelFile.AppSizeDecendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewAscednindingByModified)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 7);
						edit.commit();
						Collections.sort(list,
								ModelFile.AppDateModifiedAscendComparator);
						setChildView();
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.textViewViewDecednindingByModified)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor edit = getActivity().getSharedPreferences(
								"SHRD_SDCard", Context.MODE_PRIVATE).edit();
						edit.putInt("SDCardSortType", 8);
						edit.commit();
						Collections.sort(list,
								ModelFile.AppDateModifiedDecendComparator);
						setChildView();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Back works as a small state machine on flag_exist. CHILD (0) moves to the parent folder.
	 * EXIST (2), set at the root, hides the search box, asks for a second press and arms
	 * DOBULE_EXIST. A second back in state 3 finishes the activity. Any other value also finishes it.
	 */
	@Override
	public void myBackPressed() {
		if (flag_exist == CHILD) {
			// parentDirectory keeps its value until the next listing finishes, so a quick second
			// press lists the same parent again.
			currentDir = parentDirectory;
			changeTopButtonPath();
			mainActivity.hideSearchBox();
			setView();
			initilizedList();
			initilizeAdapters();
			startDirSearching();
		} else if (flag_exist == EXIST) {
			// Reaching the root in any listing resets the state to EXIST, so a refresh between the
			// two presses means two more presses are needed.
			flag_exist = DOBULE_EXIST;
			mainActivity
					.hideSearchBox();
			Toast toast = Toast.makeText(getActivity(),
					"Please press back again to exist.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (flag_exist == DOBULE_EXIST) {
			// After -1, any further press falls into the last branch and finishes the activity.
			flag_exist = -1;
			getActivity().finish();
		} else {
			getActivity().finish();
		}

	}

	/**
	 * Takes its own type as the parameter so fill can publish through it. Progress values are
	 * ModelFile entries, and there is no result.
	 */
	class GetListOfDirFiles extends AsyncTask<GetListOfDirFiles, ModelFile, Void> {
		// The list this run fills; a later run gets a new one.
		final List<ModelFile> listOfRun = list;

		@Override
		protected Void doInBackground(GetListOfDirFiles... params) {

			// Reads currentDir when the background work starts, not when the task was built.
			fill(currentDir, params[0]);

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is emptied on the UI thread before the walk starts, so relisting a reused
			// list cannot show duplicates.
			if (!list.isEmpty()) {
				list.clear();
			}

			createScrenshot();

		}

		/**
		 * publishProgress is protected, so this public method lets fill post entries from the
		 * background thread.
		 */
		public void myPrograsUpdate(ModelFile... data) {
			publishProgress(data);
		}

		@Override
		protected void onProgressUpdate(ModelFile... data) {
			super.onProgressUpdate(data);
			// Hidden on the first entry. For an empty folder it is hidden in onPostExecute
			// instead.
			pBar.setVisibility(View.GONE);
			// Adds to the list captured at construction. The shown adapter is then refiltered with
			// an empty query for each entry, so 500 entries means 500 filter calls.
			listOfRun.add(data[0]);
			if (flag_list == 1) {
				adapterList.getFilter().filter("");
			} else {

				adapterGrid.getFilter().filter("");
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pBar.setVisibility(View.GONE);
			createScrenshot();
			// The comparison ignores case. A match makes back start the two-press exit, and any
			// other folder records its parent for going up.
			if (currentDir.getAbsolutePath().equalsIgnoreCase(SDCard)) {
				flag_exist = EXIST;

			} else {

				parentDirectory = new File(currentDir.getParent());
				flag_exist = CHILD;
			}
			// Unknown sort values fall back to name ascending, the same as the default of 1.
			sortingType = shrd.getInt("SDCardSortType", 1);
			switch (sortingType) {
			case 1:
				Collections.sort(list, ModelFile.AppNameAscendComparator);
				break;
			case 2:
				Collections.sort(list, ModelFile.AppNameDescendComparator);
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
				Collections.sort(list,
						ModelFile.AppDateModifiedAscendComparator);
				break;
			case 8:
				Collections.sort(list,
						ModelFile.AppDateModifiedDecendComparator);
				break;
			default:
				Collections.sort(list, ModelFile.AppNameAscendComparator);
				break;
			}
			// The shown adapter is refiltered after sorting so the sorted order is what the user
			// sees.
			if (flag_list == 1) {
				adapterList.getFilter().filter("");
			} else {

				adapterGrid.getFilter().filter("");
			}

		}

	}

}
