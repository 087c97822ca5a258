/*
 * Finds document files on shared storage through MediaStore, groups them by parent folder and
 * lists the folders in a RecyclerView, with a leading entry that counts every file. initViews asks
 * for write and then read storage permission, and once both are granted either runs searchDocument
 * or reuses the files cached in the shared MusicPreferance.arrayListAllFiles. searchDocument fills
 * that shared list and passes it to displayData, which builds arrayListFolderDetail and the
 * parallel arrayListPath that FolderAdapter shows. Tapping a folder saves the list's scroll state
 * in FileViewHome.lastMp3PlayParcelable, which onViewStateRestored reapplies, and replaces this
 * fragment with FileViewFragment00 carrying the chosen GSFolder.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

public class FolderViewFragment00 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes let onRequestPermissionsResult and onActivityResult tell the read request from
     * the write request.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    private SwipeRefreshLayout swipeRefreshLayout;

    ArrayList<GSFolder> arrayListFolder;

    /**
     * Backing list of the adapter; entry i describes the folder whose path is entry i of
     * arrayListPath.
     */
    private ArrayList<GSFolder> arrayListFolderDetail;
    private RecyclerView recyclerView;
    private ProgressBar progressBarIntro;
    FolderAdapter folderAdapter;

    /**
     * Serves both as the MediaStore selection arguments and as the source of each clause's suffix
     * length, so the clause order built in searchDocument matches this order one to one.
     */
    String[] fileExtensions = new String[]{".PDF", ".TXT", ".DOC", ".DOCX", ".ODT", ".RTF", ".XPS", ".XLS", ".XLSX", ".CSV", ".ODS", ".XLR",
            ".PPT", ".PPTX", ".PPSX", ".PPS", ".ODP", ".ZIP", ".RAR"
    };
    /**
     * Parallel to arrayListFolderDetail: the index of a path here is the index of its folder
     * there, which displayData uses to find a folder to increment.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Puts the list back at the scroll position saved when a folder row was tapped.
        if (FileViewHome.lastMp3PlayParcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(FileViewHome.lastMp3PlayParcelable);
        }
    }

    public FolderViewFragment00() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folder, container, false);
        setHasOptionsMenu(true);

        // setupView must run before initViews, because initViews can reach displayData, which
        // needs the adapter, progress bar and refresh layout.
        setupView(v, savedInstanceState);
        getActivity().setTitle("Document Manager");

        initViews();


        return v;
    }

    private void setupView(View v, Bundle savedInstanceState) {
        // The adapter keeps this exact list object, so later code must clear and refill it, not
        // replace it, or the adapter would show a stale list.
        arrayListFolderDetail = new ArrayList<>();

        arrayListPath = new ArrayList<>();

        folderAdapter = new FolderAdapter(getContext(), arrayListFolderDetail);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBarIntro = (ProgressBar) v.findViewById(R.id.progressBarIntro);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);


        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the refresh indicator is switched off after the layout has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Appends to the folder lists without clearing them; searchDocument clears them beforehand and
     * setupView starts them empty.
     */
    private void displayData(ArrayList<GSFile> gsFileArrayList) {

        // The first entry uses the marker path "KING007" and the total count. For files /a/x.pdf,
        // /a/y.txt and /b/z.doc the result is [ALL DOCUMENT FILES (3), a (2), b (1)] with paths
        // [KING007, /a, /b].
        arrayListFolderDetail.add(new GSFolder("ALL DOCUMENT FILES", "KING007", gsFileArrayList.size()));
        arrayListPath.add("KING007");

        if (gsFileArrayList != null && gsFileArrayList.size() > 0) {
            for (int i = 0; i < gsFileArrayList.size(); i++) {
                try {
                    File file = new File(gsFileArrayList.get(i).getPath());

                    String pathOfFile = file.getParent();
                    // Keeps the last path segment: "/storage/emulated/0/Download" gives
                    // "Download".
                    String folderName = pathOfFile.substring(pathOfFile.lastIndexOf(File.separator) + 1);
                    // A parent already seen increments its folder's count; a new parent appends a
                    // folder with count 1 to both lists at the same index.
                    if (arrayListPath.contains(file.getParent())) {

                        int posFolder = arrayListPath.indexOf(file.getParent());
                        GSFolder folder = arrayListFolderDetail.get(posFolder);
                        folder.setNumberOfFiles(folder.getNumberOfFiles() + 1);
                        arrayListFolderDetail.set(posFolder, folder);

                    } else {
                        GSFolder folder = new GSFolder(folderName, file.getParent(), 1);
                        // The top of shared storage gets a readable title instead of "0".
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
        folderAdapter.notifyDataSetChanged();
        progressBarIntro.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onRefresh() {
        searchDocument();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the shared cache and both folder lists before querying, so a refresh rebuilds them
     * instead of adding to old entries.
     */
    private void searchDocument() {
        MusicPreferance.arrayListAllFiles.clear();
        arrayListFolderDetail.clear();
        arrayListPath.clear();
        folderAdapter.notifyDataSetChanged();
        Cursor cur = null;
        try {
            String selectionWhere = "";
            // For an extension of length n, substr starts at LENGTH(_data) - (n - 1), which in
            // SQLite's one-based indexing is the last n characters. For "/d/a.pdf" (length 8) and
            // ".PDF", the start is 5, giving ".pdf", and UPPER makes it ".PDF". The clauses are
            // joined by OR, one "?" for each extension.
            for (int i = 0; i < fileExtensions.length; i++) {
                if (i == 0) {
                    selectionWhere = selectionWhere + "UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data)))" + " = ?";
                } else {
                    selectionWhere = selectionWhere + " OR UPPER(substr(_data,LENGTH(_data) - " + (fileExtensions[i].length() - 1) + ",LENGTH(_data)))" + " = ?";
                }
            }


            // Searches the external Files collection, newest DATE_ADDED first, so the shared list
            // keeps that order.
            cur = getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.DATE_ADDED,
                            MediaStore.Files.FileColumns.MEDIA_TYPE,
                            MediaStore.Files.FileColumns.MIME_TYPE,
                            MediaStore.Files.FileColumns.TITLE,
                            MediaStore.Files.FileColumns.SIZE},
                    selectionWhere, fileExtensions,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");


            // An empty or null result still goes through displayData, which shows only the
            // all-files entry with a count of 0 and hides the progress bar.
            if (cur == null || cur.getCount() < 1) {
                Log.d("RETURN", "Eror");

                displayData(MusicPreferance.arrayListAllFiles);
                return;
            }

            int columnIndexMediaId = cur.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int columnIndexData = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int columnIndexDateAdded = cur.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            int columnIndexMediaType = cur.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int columnIndexMineType = cur.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int columnIndexTitle = cur.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int columnIndexSize = cur.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            while (cur.moveToNext()) {
                int id = cur.getInt(columnIndexMediaId);
                String path = cur.getString(columnIndexData);
                long dateAdded = cur.getLong(columnIndexDateAdded);
                String mediaType = cur.getString(columnIndexMediaType);
                String mineType = cur.getString(columnIndexMineType);
                long size = cur.getLong(columnIndexSize);
                File file = new File(path);


                // Rows whose file no longer exists are left out and rescanned, so MediaStore can
                // update its entry for that path.
                if (file.exists()) {
                    GSFile gsFile = new GSFile();
                    gsFile.setId(id);
                    gsFile.setTitle(file.getName());
                    gsFile.setDisplay_name(file.getName());
                    gsFile.setPath(path);
                    // The extension field receives the MIME type string from MediaStore.
                    gsFile.setExtension(mineType);
                    gsFile.setSize(size);
                    gsFile.setDate_added(dateAdded);
                    MusicPreferance.arrayListAllFiles.add(gsFile);

                } else {
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
                }

            }
            displayData(MusicPreferance.arrayListAllFiles);
        } catch (Exception e) {
            Log.d("ERROR ", "" + e.getMessage());
        } finally {
            // Closed on every path: empty result, full scan or exception.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Null and empty strings come back unchanged; "download" becomes "Download".
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Reads from the fragment's own arrayListFolderDetail, so every row reflects the list as
     * displayData last left it.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.MasterViewHolder> {
        private final int VIEW_FOLDER = 1;
        private final int VIEW_TEMP = 0;
        private ArrayList<GSFolder> arrayAdapter;

        private Context mContext;

        public FolderAdapter(Context context, ArrayList<GSFolder> arrayList) {
            this.mContext = context;
            this.arrayAdapter = arrayList;
        }

        @Override
        public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MasterViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_FOLDER:
                    // Each folder row that is created also makes the activity's shared spinner
                    // container visible.
                    FileViewHome.linSpineer.setVisibility(View.VISIBLE);

                    viewHolder = new FolderViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_folder, parent, false));
                    break;
                case VIEW_TEMP:
                    viewHolder = new TempViewHeader(LayoutInflater.from(mContext).inflate(R.layout.item_temp, parent, false));
                    break;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MasterViewHolder holder, int position) {
            if (holder.getItemViewType() == VIEW_FOLDER) {
                GSFolder folder = arrayAdapter.get(position);
                FolderViewHeader folderHolder = (FolderViewHeader) holder;
                folderHolder.txtFolderTitle.setText(folder.getTitle());
                // The second line shows the count, for example "3 Files".
                folderHolder.txtFolderPath.setText(folder.getNumberOfFiles() + " Files");
            }

        }

        @Override
        public int getItemCount() {
            return arrayAdapter.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is reported as a folder row, so onCreateViewHolder always takes the
            // VIEW_FOLDER branch.
            return VIEW_FOLDER;
        }


        public class MasterViewHolder extends RecyclerView.ViewHolder {

            public MasterViewHolder(View itemView) {
                super(itemView);
            }


        }

        public class FolderViewHeader extends MasterViewHolder {

            TextView txtFolderTitle, txtFolderPath;

            LinearLayout llClickable;

            public FolderViewHeader(final View itemView) {
                super(itemView);

                txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
                llClickable = (LinearLayout) itemView.findViewById(R.id.llClickable);

                llClickable.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Saved before the replacement so onViewStateRestored can restore the
                        // scroll position when this list is shown again.
                        FileViewHome.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                        // getLayoutPosition indexes the fragment's list directly; position 0 is
                        // the all-files entry with path "KING007".
                        GSFolder folder = arrayListFolderDetail.get(getLayoutPosition());
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        FileViewFragment00 fileViewFragment = new FileViewFragment00();
                        Bundle bundle = new Bundle();
                        // Passed under the key "array" through putSerializable, so GSFolder has to
                        // stay Serializable.
                        bundle.putSerializable("array", folder);
                        fileViewFragment.setArguments(bundle);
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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action while the folder list is showing.
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setVisible(false);
    }

    /**
     * Asks for one permission at a time, write first and then read; each grant calls initViews
     * again, which then checks the next. With both granted, an empty cache starts a scan and a
     * filled cache is shown without querying.
     */
    private void initViews() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //directly request for required permissions, without explanation
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);

        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //directly request for required permissions, without explanation
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            if (MusicPreferance.arrayListAllFiles.size() == 0) {
                searchDocument();
            } else {
                displayData(MusicPreferance.arrayListAllFiles);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Either request code simply re-runs initViews, which checks the permissions again.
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
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                // A grant re-runs initViews. A denial shows a dialog that cannot be dismissed:
                // Allow calls initViews again, which asks again, and Cancel finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().finish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
            }
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permisssion Denied");
                    builder.setMessage("Permission is required to access this app. please allow it.")
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    initViews();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    getActivity().finish();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
            }
            default:
                // Codes other than the two storage requests are passed on to Fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


}
