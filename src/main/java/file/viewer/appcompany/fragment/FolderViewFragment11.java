/*
 * Lists document files from the device media store, grouped by their parent folder, after a
 * leading row that counts all of them. Once both storage permissions are granted, initViews either
 * runs searchDocument or reuses the static MusicPreferance.arrayListAllFiles if it is already
 * filled. searchDocument queries MediaStore for paths ending in one of documentExtensions and
 * fills that list. displayData then folds the files into arrayListFolderDetail and its parallel
 * arrayListPath, which FolderAdapter draws as rows of title and file count. Tapping a row saves
 * the list's scroll state into FileViewHome.lastMp3PlayParcelable and swaps in FileViewFragment11
 * with the chosen GSFolder, and swipe to refresh reruns the whole query.
 */
package file.viewer.appcompany.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import file.viewer.appcompany.FileViewHome;
import file.viewer.appcompany.R;
import file.viewer.appcompany.model.GSFile;
import file.viewer.appcompany.model.GSFolder;
import file.viewer.appcompany.other.MusicPreferance;

import java.io.File;
import java.util.ArrayList;

public class FolderViewFragment11 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * and onActivityResult; the two must stay distinct so each result reaches its own case.
     */
    protected final static int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected final static int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    ArrayList<GSFolder> arrayListFolder;
    FolderAdapter folderAdapter;
    /**
     * Rows drawn by folderAdapter, which holds this same list instance. searchDocument clears it
     * in place rather than reassigning it, so the adapter keeps seeing the current data. Index i
     * here pairs with index i of arrayListPath.
     */
    private ArrayList<GSFolder> arrayListFolderDetail;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBarIntro;
    /**
     * Kept upper case because the media store query compares them to UPPER() of the path's tail.
     * Each string's length also sets how many trailing characters of the path are read.
     */
    String[] documentExtensions = new String[]{
            ".PDF", ".TXT", ".DOC", ".DOCX", ".ODT", ".RTF", ".XPS",
            ".XLS", ".XLSX", ".CSV", ".ODS", ".XLR",
            ".PPT", ".PPTX", ".PPSX", ".PPS", ".ODP", ".ZIP", ".RAR"
    };
    /**
     * Parent directory for each row of arrayListFolderDetail, at the same index, used to find a
     * folder's row by path. Index 0 holds the key of the all-files row.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Brings back the scroll position saved by the row click listener, so coming back from a
        // folder's file list lands on the same rows. The layout manager exists by now because
        // onCreateView set it.
        if (FileViewHome.lastMp3PlayParcelable != null) {

            recyclerView.getLayoutManager().onRestoreInstanceState(FileViewHome.lastMp3PlayParcelable);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        syncUIComponents(view, savedInstanceState);
        getActivity().setTitle("Document Manager");

        // Runs after syncUIComponents because displayData writes into the lists, adapter and views
        // built there.
        initViews();
        return view;
    }

    /**
     * Builds fresh lists and a new adapter for each view created, then binds the swipe layout,
     * progress bar and list to this fragment.
     */
    private void syncUIComponents(View view, Bundle savedInstanceState) {

        arrayListFolderDetail = new ArrayList<>();
        arrayListPath = new ArrayList<>();
        folderAdapter = new FolderAdapter(getContext(), arrayListFolderDetail);


        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBarIntro = view.findViewById(R.id.progressBarIntro);

        recyclerView = view.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Runs once the view has been laid out, so the swipe layout starts in the not-refreshing
        // state.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
        );

    }

    /**
     * Appends and never replaces: callers either clear both lists first or pass in the fresh ones
     * from syncUIComponents. For example, /storage/emulated/0/Download/a.pdf and
     * /storage/emulated/0/Download/b.txt give one row titled Download with 2 files, and
     * /storage/emulated/0/c.doc gives a row titled Internal Storage with 1 file.
     */
    private void displayData(ArrayList<GSFile> gsFileArrayList) {

        // The all-files row comes first with the total count. Its key goes into arrayListPath at
        // the same index, which keeps both lists aligned.
        arrayListFolderDetail.add(new GSFolder("ALL DOCUMENT FILES", "KING007", gsFileArrayList.size()));
        arrayListPath.add("KING007");

        if (gsFileArrayList != null && gsFileArrayList.size() > 0) {
            for (int index = 0; index < gsFileArrayList.size(); index++) {

                try {
                    GSFolder folder;
                    File file = new File(gsFileArrayList.get(index).getPath());
                    // Text after the last separator of the parent path, for example Download from
                    // /storage/emulated/0/Download.
                    String folderName = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);

                    // A parent seen before raises the count of its existing row, which is found
                    // through the aligned index in arrayListPath.
                    if (arrayListPath.contains(file.getParent())) {
                        int position = arrayListPath.indexOf(file.getParent());
                        GSFolder gsFolder = arrayListFolderDetail.get(position);
                        gsFolder.setNumberOfFiles(gsFolder.getNumberOfFiles() + 1);
                        arrayListFolderDetail.set(position, gsFolder);

                    } else {
                        folder = new GSFolder(folderName, file.getParent(), 1);

                        // The primary storage root gets a readable title instead of its last path
                        // segment, which would be 0.
                        if (file.getParent().equals("/storage/emulated/0")) {
                            folder.setTitle("Internal Storage");

                        }

                        folder.setTitle(capitalizeFirstLetter(folder.getTitle()));
                        arrayListFolderDetail.add(folder);
                        arrayListPath.add(file.getParent());
                    }
                } catch (Exception e) {
                }
            }

        }

        // Redraws all rows at once and hides the first-load spinner. With no files, only the
        // all-files row with a count of 0 remains.
        folderAdapter.notifyDataSetChanged();
        progressBarIntro.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The query runs on the calling thread, so the list is already rebuilt when the spinner is
        // turned off.
        searchDocument();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void searchDocument() {

        // Clears the shared cache first, because initViews treats an empty cache as the signal to
        // query again.
        MusicPreferance.arrayListAllFiles.clear();

        arrayListFolderDetail.clear();
        arrayListPath.clear();

        // Tells the adapter the rows are gone before the new ones are appended.
        folderAdapter.notifyDataSetChanged();

        String where = "", selectionArgs[];
        String projection[] = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE};


        try {

            // one "ends with extension" condition per document type, joined with OR
            for (int i = 0; i < documentExtensions.length; i++) {
                // For .PDF, a length of 4 gives substr(_data, LENGTH(_data) - 3, LENGTH(_data)).
                // SQLite substr counts from 1, so for a path of length 8 the read starts at 5 and
                // yields the last four characters, such as .pdf, which are upper-cased and
                // compared to the placeholder.
                if (i == 0) {
                    where = where + "UPPER(substr(_data,LENGTH(_data) - " + (documentExtensions[i].length() - 1) + "," + "LENGTH(_data))) = ?";
                } else {
                    where = where + " OR " + "UPPER(substr(_data,LENGTH(_data) - " + (documentExtensions[i].length() - 1) + "," + "LENGTH(_data))) = ?";
                }
            }

            // Newest first, so the cached list and each folder hold files in the order they were
            // added, latest at the top.
            final String ORDER_BY = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

            // One placeholder was written per extension, so this array lines up in order with the
            // ? marks.
            selectionArgs = documentExtensions;
            Cursor c = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, where, selectionArgs, ORDER_BY);

            // A missing cursor or one with no rows still goes through displayData, which leaves
            // only the all-files row with 0 and hides the spinner.
            if (c == null || c.getCount() < 1) {
                Log.d("RETURN","Eror");
                if (c != null) {
                    c.close();
                }
                displayData(MusicPreferance.arrayListAllFiles);
                return;
            }

            int idColumn = c.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int fileNameColumn = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int dateAddedColumn = c.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            int mediaTypeColumn = c.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int mimeTypeColumn = c.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int titleColumn = c.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int fileSizeColumn = c.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            while (c.moveToNext()) {

                int fileId = c.getInt(idColumn);
                String path = c.getString(fileNameColumn);
                long dateAdded = c.getLong(dateAddedColumn);
                String type = c.getString(mediaTypeColumn);
                String mimeType = c.getString(mimeTypeColumn);
                long sizeFile = c.getLong(fileSizeColumn);


                File file = new File(path);
                // Only files still on disk enter the cache, so the folder counts leave out entries
                // the media store lists for deleted files.
                if (file.exists()) {
                    GSFile gsFile = new GSFile();

                    gsFile.setId(fileId);
                    gsFile.setTitle(file.getName());
                    gsFile.setDisplay_name(file.getName());

                    gsFile.setPath(path);
                    gsFile.setExtension(mimeType);
                    gsFile.setSize(sizeFile);
                    gsFile.setDate_added(dateAdded);


                    MusicPreferance.arrayListAllFiles.add(gsFile);

                } else {
                    // stale media store entry: rescan so it gets removed
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
                }
            }
            c.close();
            displayData(MusicPreferance.arrayListAllFiles);


        } catch (Exception e) {
            // A failure here is only logged. displayData is not reached, so the list stays empty
            // and the progress bar is not hidden.
            Log.d("ERROR ", e.getMessage() + "");
        }
    }

    /**
     * Upper-cases only the first character, so download becomes Download. Null and empty strings
     * come back unchanged.
     */
    public String capitalizeFirstLetter(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action while this fragment's menu is shown.
        menu.findItem(R.id.menu_search).setVisible(false);


    }


    /**
     * Asks for write access first, and for read access only once write is granted. Each grant
     * comes back through onRequestPermissionsResult, which calls this method again, so the chain
     * reaches the load branch once both permissions are held.
     */
    private void initViews() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // The filled shared cache is reused, so returning to this screen does not query again.
            // An empty cache starts a new search.
            if (MusicPreferance.arrayListAllFiles.size() == 0) {
                searchDocument();
            } else {
                displayData(MusicPreferance.arrayListAllFiles);
            }
            // A document list already on screen (shown before storage access was allowed) reads
            // the shared list again and has its menu prepared again. One whose view is not made
            // yet reads it when it is.
            Fragment shown = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (shown instanceof FileViewFragment11 && shown.getView() != null) {
                ((FileViewFragment11) shown).loadData();
                getActivity().invalidateOptionsMenu();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reruns the permission and load chain when a result with either storage request code
        // comes back OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
                initViews();
            }
            if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
                initViews();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant reruns initViews, which moves on to the next permission or loads the data. A
        // refusal shows a dialog that cannot be dismissed by tapping outside it: Allow asks again
        // through initViews, and Cancel closes the activity.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Permisssion Denied");
                    alertDialog.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    });
                    alertDialog.create().show();
                }
                break;
            // Handled the same way as the read case above.
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Permisssion Denied");
                    alertDialog.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    initViews();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getActivity().finish();
                        }
                    });
                    alertDialog.create().show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows each GSFolder as a row of title and file count. It reads the list it was given, which
     * is the fragment's arrayListFolderDetail.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MasterViewHolder> {

        private final int VIEW_FOLDER = 1;
        private final int VIEW_TEMP = 0;

        private Context mContext;
        private ArrayList<GSFolder> arrayAdapter;

        public FolderAdapter(Context context, ArrayList<GSFolder> arrayList) {
            mContext = context;
            arrayAdapter = arrayList;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_FOLDER;
        }

        @Override
        public FolderAdapter.MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MasterViewHolder holder = null;
            // The view type picks the row layout. The folder case also makes the spinner held by
            // FileViewHome visible each time a row view is created.
            switch (viewType) {
                case VIEW_TEMP:
                    holder = new TempViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_temp, parent, false));
                    break;
                case VIEW_FOLDER:
                    FileViewHome.linSpineer.setVisibility(View.VISIBLE);
                    holder = new FolderViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false));
                    break;
            }
            return holder;
        }

        // add data
        @Override
        public void onBindViewHolder(FolderAdapter.MasterViewHolder viewHolder, int position) {

            if (viewHolder.getItemViewType() == VIEW_FOLDER) {

                // Position indexes straight into the shared list, so the adapter must be notified
                // after every change to that list.
                GSFolder folderDetail = arrayAdapter.get(position);
                FolderViewHeader folderHolder = (FolderViewHeader) viewHolder;

                folderHolder.txtFolderTitle.setText(folderDetail.getTitle());
                // The second text line shows the count, for example 3 Files.
                folderHolder.txtFolderPath.setText(folderDetail.getNumberOfFiles() + " Files");

            }
        }

        @Override
        public int getItemCount() {
            return arrayAdapter.size();
        }

        public class MasterViewHolder extends RecyclerView.ViewHolder {

            public MasterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Row holder whose clickable area opens the file list for that folder.
         */
        public class FolderViewHeader extends MasterViewHolder {

            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout llClickable;

            public FolderViewHeader(View itemView) {
                super(itemView);

                this.txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
                this.txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
                llClickable = (LinearLayout) itemView.findViewById(R.id.llClickable);

                llClickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scroll state is saved before leaving so onViewStateRestored can put
                        // it back when this list returns.
                        FileViewHome.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();

                        Bundle bundle;
                        // getLayoutPosition picks the row as it is currently laid out and reads
                        // the fragment's list, which is the same list the adapter shows.
                        GSFolder gsFolder = arrayListFolderDetail.get(getLayoutPosition());
                        FragmentManager fragmentManager = getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        FileViewFragment11 fileViewFragment = new FileViewFragment11();
                        bundle = new Bundle();
                        // The whole GSFolder is passed as a Serializable under the key array for
                        // FileViewFragment11 to read.
                        bundle.putSerializable("array", gsFolder);
                        fileViewFragment.setArguments(bundle);
                        // Replaces whatever fragment currently fills the R.id.fragment container,
                        // which is where this list itself is looked up in initViews.
                        ft.replace(R.id.fragment, fileViewFragment);
                        ft.commit();


                    }
                });


            }
        }

        public class TempViewHeader extends MasterViewHolder {
            public TempViewHeader(View itemView) {
                super(itemView);

            }
        }
    }
}
