/*
 * Loads audio rows from the external media store off the main thread and hands the cursor to the
 * caller's listener. getCursorMuisc starts a MusicCursorTask only while the static cursorSongList
 * is null; the task queries with the given sort order in doInBackground and calls the listener
 * from onPostExecute on the main thread.
 */
package file.viewer.appcompany.manager;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

public class GetMusicFiles {
	private static Cursor cursorSongList;

	interface CursorMusicLoadedListener {
		void onLoaded(Cursor cursor);
	}

	public static void getCursorMuisc(Activity activity, String sortOrder,
			CursorMusicLoadedListener listener) {
		// Without a null cursorSongList, no task runs and the listener is not called.
		if (null == cursorSongList) {
			new MusicCursorTask(activity, sortOrder, listener).execute();
		}
		
	}

	static class MusicCursorTask extends AsyncTask<Void, Void, Cursor> {
		private final Activity activity;
		private final String sortOrder;
		private final CursorMusicLoadedListener listener;

		MusicCursorTask(Activity activity, String sortOrder, CursorMusicLoadedListener listener) {
			this.activity = activity;
			this.sortOrder = sortOrder;
			this.listener = listener;
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			return activity.managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "*" }, null, null,
					sortOrder);
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			super.onPostExecute(cursor);

			listener.onLoaded(cursor);
		}

	}


}
