/*
 * Shows the documents of one folder, or of the recent-files list, in a RecyclerView and lets the
 * user open, sort, filter, search, delete, rename, share and inspect them. loadData rebuilds the
 * shared arrayFiles list in place from either the recent-file database or the static
 * MusicPreferance.arrayListAllFiles, keeping only existing files of the type chosen in the
 * activity's spinner. The adapter reads that same list object, so every change ends in
 * notifyDataSetChanged. The sort buttons, the search box and the rename dialog also reorder or
 * rewrite arrayFiles directly. A tap opens a document through a FileProvider URI and an
 * ACTION_VIEW intent, while a long press or the more icon opens listDialog, which stores the
 * chosen row in selectedFile and selectedJavaFile for its later listeners.
 */
package file.viewer.appcompany.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import file.viewer.appcompany.FileViewHome;
import file.viewer.appcompany.R;
import file.viewer.appcompany.databse.DatabaseHandler;
import file.viewer.appcompany.model.GSFile;
import file.viewer.appcompany.model.GSFolder;
import file.viewer.appcompany.other.MusicPreferance;
import file.viewer.appcompany.other.SessionManager;
import file.viewer.appcompany.other.SingleMediaScanner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Fragment that is both the swipe-to-refresh listener and the click listener for the six sort
 * buttons; it holds the list state that the nested adapter, comparators and dialog listeners read
 * and write.
 */
public class FileViewFragment11 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    //    for searchview use
    private MenuItem menu_search;

    /**
     * Folder passed in the "array" argument. Its path is either a real directory, compared with
     * each file's parent, or one of the special values "KING008" and "KING007", which loadData and
     * the search handle differently.
     */
    GSFolder activeFolder;
    /**
     * Floating menu holding the sort buttons; each sort closes it, and onPrepareOptionsMenu hides
     * it for short lists.
     */
    private FloatingActionMenu menu_main;
    private FloatingActionButton fabnamedesc;
    private FloatingActionButton fabnameasc;
    private FloatingActionButton fabsizedesc;
    private FloatingActionButton fabsizeasc;
    private FloatingActionButton fabdatedesc;
    private FloatingActionButton fabdateasc;

    private RecyclerView recyclerView;
    private DataAdapter dataAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Row picked in listDialog, kept in fields so the delete, rename and info listeners, which run
     * later, still see the same file; each new listDialog call overwrites both fields.
     */
    GSFile selectedFile;
    File selectedJavaFile;
    /**
     * Index chosen in the activity spinner; loadData maps 0 to every file and 1 to 5 to one
     * document family, and any other value lets no file through.
     */
    private int spinerPosition = 0;
    /**
     * Reset to true whenever onCreateView moves the spinner back to position 0.
     */
    private Boolean firstSelection = true;

    // Session Manager Class
    SessionManager sessionManager;

    /**
     * Inflates the list screen, reads the folder argument, builds the views, does the first load
     * and takes over the activity's shared spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_file, container, false);

        setHasOptionsMenu(true);
        sessionManager = new SessionManager(getActivity());
        // getArguments() must hold a GSFolder under "array"; without arguments this line throws.
        // The folder's title becomes the activity title.
        activeFolder = (GSFolder) getArguments().getSerializable("array");
        getActivity().setTitle("" + activeFolder.getTitle());

        // spinner_nav is a static view of FileViewHome, so this fragment and the activity share
        // it; onPrepareOptionsMenu may hide it again.
        FileViewHome.spinner_nav.setVisibility(View.VISIBLE);

        // setupView must run before the listener lines below, since it assigns the fab fields; it
        // also does the first load while spinerPosition is still 0.
        setupView(view, savedInstanceState);

        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);
        // The spinner is moved back to all files before this fragment's listener is attached, so a
        // filter left over from another screen does not disagree with spinerPosition, which starts
        // at 0.
        if (FileViewHome.spinner_nav.getSelectedItemPosition() != 0) {
            FileViewHome.spinner_nav.setSelection(0);
            firstSelection = true;
        }

        // Replaces any listener a previous screen set on the shared spinner; from here on each
        // selection updates spinerPosition and reloads.
        FileViewHome.spinner_nav.setOnItemSelectedListener(new SpinnerItemSelectedListener());

        return view;
    }

    /**
     * Shows the action menu for the row at position, an index into arrayFiles taken at bind time;
     * the icon and all five actions depend on selectedFile, which is set first.
     */
    private void listDialog(final int position) {
        selectedFile = arrayFiles.get(position);
        selectedJavaFile = new File(selectedFile.getPath());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The index of each label is the which value handled in the switch below, so reordering
        // this array requires reordering the cases.
        CharSequence[] text = {"Read", "Delete", "Rename", "Share", "Info"};

        builder.setTitle(selectedFile.getTitle());
        String ext = getFileExt(selectedFile.getDisplay_name());
        // Tests use contains and run in order, so a later match replaces an earlier icon; "docx"
        // matches the doc test, and an extension that matches none leaves the dialog without an
        // icon.
        if (ext.contains("pdf")) {
            builder.setIcon(R.mipmap.pdf1);
        }
        if (ext.contains("ppt") || ext.contains("pptx")) {
            builder.setIcon(R.mipmap.ppt1);
        }
        if (ext.contains("doc") || ext.contains("docx")) {
            builder.setIcon(R.mipmap.doc1);
        }
        if (ext.contains("xls") || ext.contains("xlsx")) {
            builder.setIcon(R.mipmap.xls1);
        }
        if (ext.contains("txt")) {
            builder.setIcon(R.mipmap.txt1);
        }
        if (ext.contains("csv")) {
            builder.setIcon(R.mipmap.csv1);
        }
        if (ext.contains("rar")) {
            builder.setIcon(R.mipmap.rar1);
        }
        if (ext.contains("raw")) {
            builder.setIcon(R.mipmap.raw1);
        }
        if (ext.contains("zip")) {
            builder.setIcon(R.mipmap.zip1);
        }

        builder.setItems(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                switch (which) {
                    case 0:
                        // Read opens through openFile; a missing viewer app or a path outside the
                        // provider's configured roots ends up in this catch and is only printed.
                        try {
                            openFile(getActivity(), selectedJavaFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        // Deletion waits for a second confirmation; DeleteClickListener does the
                        // work on Ok.
                        AlertDialog.Builder delete = new AlertDialog.Builder(getActivity());
                        delete.setTitle("Confirm Delete");
                        delete.setPositiveButton("Ok", new DeleteClickListener());
                        delete.setNegativeButton("Cancel", new DismissClickListener());
                        delete.create().show();
                        break;
                    case 2:
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("");
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.item_rename_files, null);
                        // edt_rename is a field because CustomListener reads the typed name from
                        // it after this block has returned.
                        edt_rename = (EditText) dialogLayout.findViewById(R.id.input);
                        edt_rename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // Prefills the name without its extension; replace removes every
                        // occurrence of the dot plus extension, so "a.pdf.pdf" shows as "a".
                        edt_rename.setText(selectedJavaFile.getName().replace("." + ext, ""));
                        alert.setView(dialogLayout);
                        alert.setPositiveButton("Ok", new OkClickListener());
                        alert.setNegativeButton(android.R.string.cancel, new CancelClickListener());
                        // The positive button exists only after show(), which is why the listener
                        // swap below comes after it.
                        final AlertDialog renameDialog = alert.create();
                        // A touch outside closes the rename dialog without renaming anything.
                        renameDialog.setCanceledOnTouchOutside(true);
                        renameDialog.show();
                        // Replaces the default handler so an empty name keeps the dialog open
                        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomListener(renameDialog, position));
                        break;
                    case 3:
                        // From API 24 passing a file: URI to another app throws
                        // FileUriExposedException; this reflective call turns that check off, and
                        // any failure is printed and ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("*/*");
                        // The share URI comes from the "com.doc.viewer.provider" authority, while
                        // openFile uses "file.viewer.appcompany.provider"; getUriForFile throws if
                        // the authority or the file's root is not declared for this app.
                        intent.putExtra(Intent.EXTRA_STREAM , FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", selectedJavaFile));
                        // The read grant lets the receiving app open the content URI without
                        // storage permission of its own.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share File using"));
                        break;
                    case 4:
                        // Info reads name, title and path from the GSFile but the date from the
                        // file on disk. Sizes use integer division, so 5000 bytes show as " 4 kb"
                        // and 1023 bytes as " 1023 bytes".
                        String ext = getFileExt(selectedFile.getDisplay_name());
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater1 = getActivity().getLayoutInflater();
                        View dialogView1;
                        dialogView1 = inflater1.inflate(R.layout.item_file_details, null);
                        alertDialog.setView(dialogView1);

                        TextView tv_name = (TextView) dialogView1.findViewById(R.id.tv_info_full_name);
                        TextView tv_path = (TextView) dialogView1.findViewById(R.id.tv_info_path);
                        TextView tv_date = (TextView) dialogView1.findViewById(R.id.tv_info_date);
                        TextView tv_size = (TextView) dialogView1.findViewById(R.id.tv_info_size);
                        TextView tv_title = (TextView) dialogView1.findViewById(R.id.tv_info_title);

                        tv_title.setText(selectedFile.getTitle());
                        tv_name.setText(selectedFile.getDisplay_name());
                        tv_path.setText(selectedFile.getPath());

                        long milliSeconds = selectedFile.getDate_added();
                        TimeZone tz = TimeZone.getDefault();
                        Date now = new Date(milliSeconds - tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis()));

                        // lastModified gives 0 for a missing file, which prints as the zero
                        // instant in Date.toString form.
                        tv_date.setText("" + new Date(selectedJavaFile.lastModified()));
                        // From 1024 bytes the size is shown in whole kilobytes.
                        if (selectedFile.getSize() >= 1024.0F)
                            tv_size.setText(" " + selectedFile.getSize() / 1024 + " kb");
                        else
                            tv_size.setText(" " + selectedFile.getSize() + " bytes");

                        alertDialog.create().show();
                        break;
                }
            }

            // Placeholder for the rename dialog's Ok button; CustomListener replaces the real
            // handler once the dialog is shown.
            class OkClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }

            // cancel() also fires any cancel listener before dismissing, unlike the plain
            // dismiss() in DismissClickListener.
            class CancelClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

            class DismissClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            // Deletes selectedJavaFile, shows the result as a toast and reloads the list whether
            // or not the delete worked.
            class DeleteClickListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // File.delete reports failure by returning false rather than throwing, for
                    // example for a non-empty directory or a path without write access.
                    if (selectedJavaFile.delete()) {

                        // Scanning the removed path lets the media store drop its entry; scanFile
                        // works asynchronously and no callback is passed.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{selectedJavaFile.toString()}, null, null);
                        Toast toast = Toast.makeText(getActivity(), "File Deleted", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        Toast toast = Toast.makeText(getActivity(), "Sorry, This file can't delete at this time. please try again...", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // In folder mode the deleted file drops out because loadData skips paths that
                    // no longer exist; in recent mode its database record is also removed there.
                    loadData();
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Binds the views, creates arrayFiles and hands that same list object to DataAdapter, then
     * loads data once.
     */
    private void setupView(View view, Bundle savedInstanceState) {
        fabsizedesc = (FloatingActionButton) view.findViewById(R.id.fabsizedesc);
        fabsizeasc = (FloatingActionButton) view.findViewById(R.id.fabsizeasc);
        fabdatedesc = (FloatingActionButton) view.findViewById(R.id.fabdatedesc);
        fabdateasc = (FloatingActionButton) view.findViewById(R.id.fabdateasc);
        fabnamedesc = (FloatingActionButton) view.findViewById(R.id.fabnamedesc);
        fabnameasc = (FloatingActionButton) view.findViewById(R.id.fabnameasc);
        menu_main = (FloatingActionMenu) view.findViewById(R.id.menu_main);
        menu_main.setClosedOnTouchOutside(true);
        // Must be created before the adapter; DataAdapter keeps this reference, so later code has
        // to change the list in place rather than assign a new one.
        arrayFiles = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(FileViewFragment11.this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataAdapter = new FileViewFragment11.DataAdapter(arrayFiles);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dataAdapter);

        // First load with the default filter; the spinner listener may reload again when the
        // spinner reports its selection.
        loadData();

    }

    /**
     * The rows on screen in display order; loadData, the sorts, the search and the rename all
     * change this one list in place.
     */
    ArrayList<GSFile> arrayFiles;
    EditText edt_rename;

    /**
     * Rebuilds arrayFiles from scratch, then notifies the adapter and shows a toast when nothing
     * is left. In recent mode it reads the database and deletes records of files that no longer
     * exist; otherwise it scans MusicPreferance.arrayListAllFiles.
     */
    void loadData() {
        arrayFiles.clear();


        // A folder path equal to "KING008" selects the recent-file source instead of the in-memory
        // file list.
        if (activeFolder.getPath().equals("KING008")) {
            DatabaseHandler db = new DatabaseHandler(getActivity());
            ArrayList<GSFile> allRecentFiles = db.getAllRecentFile();

            for (int i = 0; i < allRecentFiles.size(); i++) {
                GSFile temp = allRecentFiles.get(i);
                Log.d("XXXX", "" + temp.toString());
                File file = new File(temp.getPath());
                String ext = getFileExt(temp.getDisplay_name());
                // Stale recent entries are removed here, so a load in recent mode also writes to
                // the database.
                if (!file.exists()) {
                    new DatabaseHandler(getActivity()).deleteFile(temp);
                } else {
                    if (activeFolder.getPath().equals(file.getParent()) || activeFolder.getPath().equals("KING008")) {

                        // Extension matching uses equals and is case-sensitive, so "Report.PDF" is
                        // kept only at position 0; csv, rar and zip files also appear only there.
                        // The same table is repeated in the other branch.
                        switch (spinerPosition) {

                            case 0:
                                arrayFiles.add(temp);
                                break;


                            case 1:
                                if (ext.equals("pdf")) {
                                    arrayFiles.add(temp);
                                }
                                break;

                            case 2:
                                if (ext.equals("doc") || ext.equals("docx")) {
                                    arrayFiles.add(temp);
                                }
                                break;

                            case 3:
                                if (ext.equals("txt")) {
                                    arrayFiles.add(temp);
                                }
                                break;

                            case 4:
                                if (ext.equals("xls") || ext.equals("xlsx")) {
                                    arrayFiles.add(temp);
                                }
                                break;

                            case 5:
                                if (ext.equals("ppt") || ext.equals("pptx")) {
                                    arrayFiles.add(temp);
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            // Entries added from this static list are the same objects, not copies, so edits made
            // through arrayFiles, such as a rename, are visible in this list too.
            for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {

                GSFile temp = MusicPreferance.arrayListAllFiles.get(i);
                File file = new File(temp.getPath());
                String ext = getFileExt(temp.getDisplay_name());
                // A file is kept if it exists and sits directly in the active folder, or if the
                // folder path is "KING007", which lets every existing file through; files in
                // subfolders do not match the parent test.
                if (file.exists() && (activeFolder.getPath().equals(file.getParent()) || activeFolder.getPath().equals("KING007"))) {

                    switch (spinerPosition) {

                        case 0:
                            arrayFiles.add(temp);
                            break;

                        case 1:
                            if (ext.equals("pdf")) {
                                arrayFiles.add(temp);
                            }
                            break;

                        case 2:
                            if (ext.equals("doc") || ext.equals("docx")) {
                                arrayFiles.add(temp);
                            }
                            break;

                        case 3:
                            if (ext.equals("txt")) {
                                arrayFiles.add(temp);
                            }
                            break;

                        case 4:
                            if (ext.equals("xls") || ext.equals("xlsx")) {
                                arrayFiles.add(temp);
                            }
                            break;

                        case 5:
                            if (ext.equals("ppt") || ext.equals("pptx")) {
                                arrayFiles.add(temp);
                            }
                            break;
                    }
                }
            }
        }
        // Needed because arrayFiles was changed in place; the adapter holds no copy of its own.
        dataAdapter.notifyDataSetChanged();

        // The toast reports an empty result even when the only cause is the spinner filter.
        if (arrayFiles.size() == 0) {
            Toast toast = Toast.makeText(getActivity(), "No any documents found.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Reloads synchronously on the main thread, so the refresh spinner stops right after the list
     * is rebuilt.
     */
    @Override
    public void onRefresh() {
        loadData();
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusable in touch mode lets the root view take focus on a touch screen, so it holds
        // focus after the fragment resumes.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    /**
     * Handles the six sort buttons; each sorts arrayFiles in place, refreshes the adapter and
     * closes the floating menu. Several buttons pair a comparator with Collections.reverse, so the
     * button id, not the comparator's name, decides the final order.
     */
    @Override
    public void onClick(View v) {

        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);
        switch (v.getId()) {
            // SizeAscComparator puts larger files first, so this button shows the biggest file at
            // the top; for example sizes 10, 300, 20 become 300, 20, 10.
            case R.id.fabsizedesc:
                Collections.sort(arrayFiles, new SizeAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            // SizeDescComparator also puts larger files first; the reverse turns 300, 20, 10 into
            // 10, 20, 300, smallest on top.
            case R.id.fabsizeasc:
                Collections.sort(arrayFiles, new SizeDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            // DateDescComparator sorts by lastModified, oldest first; reversing puts the newest
            // file at the top.
            case R.id.fabdatedesc:
                Collections.sort(arrayFiles, new DateDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            // Oldest file first; a file missing on disk has lastModified 0 and sorts to the top.
            case R.id.fabdateasc:
                Collections.sort(arrayFiles, new DateAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            // Case-insensitive A to Z by display name, then reversed to Z to A.
            case R.id.fabnamedesc:
                Collections.sort(arrayFiles, new NameDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;

            // Case-insensitive A to Z by display name; a null display name makes the comparison
            // throw.
            case R.id.fabnameasc:
                Collections.sort(arrayFiles, new NameAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;


        }


    }


    /**
     * Binds arrayFiles rows; data is the same list object as arrayFiles, so the listeners here can
     * index either one with the bind-time position.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        /**
         * Files shown by this adapter.
         */
        private ArrayList<GSFile> data;

        /**
         * Initialize the dataset of the Adapter.
         */
        DataAdapter(ArrayList<GSFile> data) {
            this.data = data;
        }

        /**
         * Holds the row views found once per inflated item_file layout, so binding does not search
         * the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtFileName;
            private TextView txtFileSize;
            private TextView txtFolderPath;
            private LinearLayout llClickable;
            private ImageView imgFile;
            private ImageView ivMore;
            private LinearLayout layoutlinear;
            private LinearLayout lin_doc;

            public ViewHolder(View view) {
                super(view);
                txtFileName = (TextView) view.findViewById(R.id.txtFileName);
                txtFolderPath = (TextView) view.findViewById(R.id.tvPath);
                txtFileSize = (TextView) view.findViewById(R.id.txtFileSize);
                llClickable = (LinearLayout) view.findViewById(R.id.llClickable);
                imgFile = (ImageView) view.findViewById(R.id.imgFile);
                layoutlinear = (LinearLayout) view.findViewById(R.id.ll1);
                ivMore = (ImageView) view.findViewById(R.id.ivMore);
                lin_doc = (LinearLayout) view.findViewById(R.id.lin_doc);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Create a new view, which defines the UI of the list item
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_file, viewGroup, false);

            return new DataAdapter.ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            GSFile file = data.get(position);
            String ext = getFileExt(file.getDisplay_name());
            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            viewHolder.txtFileName.setText(file.getTitle());
            // The row shows a scaled unit from readableFileSize, while the info dialog uses whole
            // kilobytes instead.
            viewHolder.txtFileSize.setText("" + readableFileSize(file.getSize()));
            // The icon is set on each bind because row views are recycled; setImage leaves
            // unlisted extensions alone.
            setImage(viewHolder.imgFile, ext);
            spinerFilter(viewHolder.llClickable, ext);
            viewHolder.txtFolderPath.setText(file.getPath());

            // The "setting_filepath" preference is read on every bind, so toggling it shows up
            // once the adapter refreshes, for example in onStart.
            if (sessionManager.getBooleanPreferences("setting_filepath", false)) {
                viewHolder.txtFolderPath.setVisibility(View.VISIBLE);
                viewHolder.layoutlinear.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.txtFolderPath.setVisibility(View.GONE);
                // Without the path line the row gets 20 pixels of top padding instead of none.
                viewHolder.layoutlinear.setPadding(0, 20, 0, 0);
            }

            // A tap opens the document and then records it in the recent-file database.
            viewHolder.lin_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the row by the position captured at bind time, not by the holder's
                    // current adapter position.
                    GSFile file = arrayFiles.get(position);
                    File f = new File(file.getPath());

                    try {
                        // openDoc catches its own exceptions, so addRecentFile runs even when no
                        // app could open the file.
                        openDoc(file.getPath());
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        db.addRecentFile(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Returning true consumes the long press, so no click follows it.
            viewHolder.lin_doc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The long press and the more icon both open the same action dialog for this
                    // row.
                    listDialog(position);
                    return true;
                }
            });

            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDialog(position);
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Scales bytes by powers of 1024 into B to TB with at most one decimal; digitGroups is the
         * whole part of the base-1024 logarithm. Example: 1536 gives 1.06, so one group, 1536 /
         * 1024 = 1.5, shown as "1.5 KB"; 1023 stays "1,023 B".
         */
        public String readableFileSize(long size) {
            // Zero and negative sizes print "0" with no unit, which also keeps log10 away from
            // zero.
            if (size <= 0) return "0";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }

    /**
     * Compares display names without regard to case; the fabnamedesc handler reverses its result
     * to get Z to A.
     */
    class NameDescComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile file1, GSFile file2) {
            //ascending order
            return file1.getDisplay_name().toLowerCase().compareToIgnoreCase(file2.getDisplay_name().toLowerCase());
        }
    }

    /**
     * Same comparison as NameDescComparator; used without a reverse it gives A to Z.
     */
    class NameAscComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile file1, GSFile file2) {
            //ascending order
            return file1.getDisplay_name().toLowerCase().compareToIgnoreCase(file2.getDisplay_name().toLowerCase());
        }
    }

    /**
     * Reads both last-modified times from disk on every call, so one sort queries the file system
     * many times; missing files count as time 0.
     */
    class DateDescComparator implements Comparator<GSFile> {
        @Override
        public int compare(GSFile file1, GSFile file2) {
            return new Date(new File(file1.getPath()).lastModified()).compareTo(new Date(new File(file2.getPath()).lastModified()));

        }
    }


    /**
     * Same ordering as DateDescComparator, oldest first; only the caller decides whether to
     * reverse.
     */
    class DateAscComparator implements Comparator<GSFile> {
        @Override
        public int compare(GSFile file1, GSFile file2) {
            return new Date(new File(file1.getPath()).lastModified()).compareTo(new Date(new File(file2.getPath()).lastModified()));
        }
    }

    /**
     * Returns -1 when file1 is larger, so larger sizes come first; equal sizes keep their earlier
     * order because Collections.sort is stable.
     */
    class SizeAscComparator implements Comparator<GSFile> {
        @Override
        public int compare(GSFile file1, GSFile file2) {
            if (file1.getSize() > file2.getSize())
                return -1;
            else if (file1.getSize() < file2.getSize())
                return 1;
            else
                return 0;
        }
    }

    /**
     * Same rule as SizeAscComparator, larger first; the fabsizeasc handler reverses it.
     */
    class SizeDescComparator implements Comparator<GSFile> {
        @Override
        public int compare(GSFile file1, GSFile file2) {
            if (file1.getSize() > file2.getSize())
                return -1;
            else if (file1.getSize() < file2.getSize())
                return 1;
            else
                return 0;
        }
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot, since
     * lastIndexOf gives -1 and substring then starts at 0. Example: "report.v2.pdf" gives "pdf"
     * and "README" gives "README"; a null name throws inside the try and yields "NF".
     */
    public static String getFileExt(String fileName) {
        try {
            return fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());
        } catch (Exception e) {
            return "NF";
        }
    }

    void spinerFilter(LinearLayout linear, String extension) {

    }

    /**
     * Matches the extension in lower case, so "PDF" gets the pdf icon; any other extension sets
     * nothing and the recycled view keeps the image it already had.
     */
    void setImage(ImageView imageView, String extension) {

        switch (extension.toLowerCase()) {

            case "pdf":
                imageView.setImageResource(R.mipmap.pdf1);
                break;

            case "doc":
                imageView.setImageResource(R.mipmap.doc1);
                break;

            case "docx":
                imageView.setImageResource(R.mipmap.doc1);
                break;

            case "xls":
                imageView.setImageResource(R.mipmap.xls1);
                break;

            case "xlsx":
                imageView.setImageResource(R.mipmap.xls1);
                break;

            case "ppt":
                imageView.setImageResource(R.mipmap.ppt1);
                break;

            case "pptx":
                imageView.setImageResource(R.mipmap.ppt1);
                break;

            case "txt":
                imageView.setImageResource(R.mipmap.txt1);
                break;

            case "raw":
                imageView.setImageResource(R.mipmap.raw1);
                break;

            case "csv":
                imageView.setImageResource(R.mipmap.csv1);
                break;

            case "rar":
                imageView.setImageResource(R.mipmap.rar1);
                break;

            case "zip":
                imageView.setImageResource(R.mipmap.zip1);
                break;


        }
    }

    /**
     * Positive-button handler for the rename dialog; it reads edt_rename, selectedJavaFile and
     * selectedFile from the fragment, and pos, the row index passed when the dialog opened.
     */
    class CustomListener implements View.OnClickListener {

        private final Dialog dialog;
        int pos = 0;

        public CustomListener(Dialog dialog, int pos) {
            this.dialog = dialog;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Only the empty string is refused here; a name made of spaces passes on to the file
            // checks.
            if (edt_rename.getText().toString().length() == 0) {
                edt_rename.setError("Please enter a valid file name.");
            } else {
                File fromFile = new File(selectedJavaFile.getPath());
                // The test compares the bare extension, so "notespdf" already ends with "pdf" and
                // gets nothing appended, while "notes" becomes "notes.pdf"; the result is written
                // back into edt_rename for the steps below.
                if (!edt_rename.getText().toString().endsWith(getFileExt(selectedJavaFile.getPath()))) {
                    edt_rename.setText(edt_rename.getText().toString() + "." + getFileExt(selectedJavaFile.getPath()));
                }
                File oldfile = new File(fromFile.getParent(), selectedJavaFile.getName());
                // The new file is built in the same parent directory, so a rename never moves the
                // file to another folder.
                File newfile = new File(fromFile.getParent(), edt_rename.getText().toString());
                // Another file's name, or a rename that fails, keeps the dialog open with an
                // error, and the row keeps its path.
                if (!newfile.equals(oldfile) && newfile.exists()) {
                    edt_rename.setError("A file with this name already exists.");
                    return;
                }
                // renameTo reports failure by returning false rather than throwing, and at that
                // point neither list has been changed yet.
                if (!oldfile.renameTo(newfile)) {
                    edt_rename.setError("Sorry, This file can't rename at this time. please try again...");
                    return;
                }
                // selectedFile is changed in place and written back at pos, so pos still has to
                // point at this file's row in arrayFiles.
                selectedFile.setPath(newfile.toString());
                arrayFiles.set(pos, selectedFile);
                // Both paths are scanned so the media store can drop the old entry and add the new
                // one.
                MediaScannerConnection.scanFile(getActivity(), new String[]{oldfile.toString()}, null, null);
                MediaScannerConnection.scanFile(getActivity(), new String[]{newfile.toString()}, null, null);
                new SingleMediaScanner(getActivity(), selectedJavaFile);
                new SingleMediaScanner(getActivity(), newfile);
                // The dialog closes before the name updates below, which still read the text left
                // in edt_rename.
                dialog.dismiss();

                // Updates the first entry of the static list whose display name equals
                // selectedFile's, setting both display name and title to the typed text, so the
                // title now carries the extension too.
                for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                    GSFile gsFile = MusicPreferance.arrayListAllFiles.get(i);
                    if (gsFile.getDisplay_name().equals(selectedFile.getDisplay_name())) {
                        gsFile.setDisplay_name(edt_rename.getText().toString());
                        gsFile.setTitle(edt_rename.getText().toString());
                        MusicPreferance.arrayListAllFiles.set(i, gsFile);
                        break;
                    }
                }

                // The same first-match update on arrayFiles; the loop stops at the first entry
                // with that display name.
                for (int i = 0; i < arrayFiles.size(); i++) {
                    GSFile gsFile = arrayFiles.get(i);
                    if (gsFile.getDisplay_name().equals(selectedFile.getDisplay_name())) {
                        gsFile.setDisplay_name(edt_rename.getText().toString());
                        gsFile.setTitle(edt_rename.getText().toString());
                        arrayFiles.set(i, gsFile);
                        break;
                    }
                }

                // Refreshes every row, since path, display name and title may all have changed.
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every selection stores the position and reloads, whatever firstSelection holds.
     */
    class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // loadData reads spinerPosition, so the new index has to be stored before the reload.
            spinerPosition = position;
            if (firstSelection) {
                firstSelection = false;
                loadData();
            } else {
                firstSelection = false;
                loadData();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    //////////////// for doc open Start /////////////////

    private void openDoc(String filePath) {
        // The whole body is wrapped, so any failure not handled in a branch, such as a path
        // outside the provider's roots, is only logged.
        try {
            Log.d("Error", "Step 1 " + filePath);
            File file = new File(filePath);
            String url;
            // url is used only for its suffix tests below; the intent itself gets a FileProvider
            // URI, not this string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                url = "content://" + filePath;
            } else {
                url = "file://" + filePath;
            }
            Log.d("Error", "Step 2 " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Suffix checks are exact and case-sensitive, so "A.PDF" or an unlisted type falls
            // through to openFile at the end.
            if (url.endsWith(".pdf")) {

                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/*");

                try {
                    // FileViewHome.isRawClick is a static flag set just before each launch in this
                    // method.
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the intent, a dialog offers a store page through a
                    // market: URI.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (url.endsWith(".doc") || url.endsWith(".docx")) {
                Log.d("Error", "" + file);
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/msword");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".xls")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/vnd.ms-excel");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else if (url.endsWith(".xlsx")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/vnd.ms-excel");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".txt")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "text/plain");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".ppt")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/vnd.ms-powerpoint");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".pptx")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/vnd.ms-powerpoint");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".zip")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/zip");
                // setFlags replaces the flags added earlier, leaving the same read and write
                // grants.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else if (url.endsWith(".rar")) {
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", file), "application/x-rar-compressed");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("No Application Found");
                    builder.setMessage(R.string.app_not_found);
                    builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent
                                    .setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(marketIntent);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            } else {
                // Other suffixes go to openFile, which lets the content resolver pick the MIME
                // type; a failure there reaches the outer catch and is logged.
                openFile(getActivity(), file);
            }

        } catch (Exception ex) {
            Log.d("Error", "" + ex.getMessage());
        }


    }
///////////////// For doc open end ////////////////////


    //////////////// For raw file open ///////////////////////////////

    public void openFile(Context context, File file) throws IOException {

        // Installs an empty VmPolicy for the whole process, replacing whatever VM policy was set
        // before this call.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The "file.viewer.appcompany.provider" authority must cover the file's directory,
        // otherwise getUriForFile throws.
        Uri path = FileProvider.getUriForFile(getActivity(), "file.viewer.appcompany.provider", file);
        // FileProvider derives the type from the file extension; an unknown extension gives the
        // generic "application/octet-stream".
        String type = getActivity().getContentResolver().getType(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(path, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException when no app handles the type; both callers in this
        // class catch it.
        startActivity(intent);
    }

    /**
     * Runs each time the options menu is prepared, so control visibility follows the current list
     * size; it also attaches a new search listener on every call.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        menu_search = menu.findItem(R.id.menu_search);

        if (menu_search != null && menu_main != null) {
            // Search, sorting and the spinner appear only for four or more rows outside recent
            // mode; a folder with 3 files hides all three.
            if (arrayFiles.size() >= 4 && !activeFolder.getPath().equals("KING008")) {
                menu_search.setVisible(true);
                menu_main.setVisibility(View.VISIBLE);
                FileViewHome.spinner_nav.setVisibility(View.VISIBLE);
            } else {
                menu_search.setVisible(false);
                menu_main.setVisibility(View.GONE);
                FileViewHome.spinner_nav.setVisibility(View.GONE);
            }
        }

        // Fetches the item again without the null check above, so the menu must contain
        // menu_search.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView default; filtering happens
                // while the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Non-empty text filters by substring; clearing the box calls loadData to restore
                // the folder view.
                if (newText.toLowerCase().length() > 0) {

                    ArrayList<GSFile> searchFileArray = new ArrayList<>();

                    // Candidates come from the in-memory list using the same folder rule as
                    // loadData, but without the spinner filter or the recent-file source.
                    for (int k = 0; k < MusicPreferance.arrayListAllFiles.size(); k++) {
                        GSFile temp = MusicPreferance.arrayListAllFiles.get(k);
                        File file = new File(temp.getPath());
                        String ext = getFileExt(temp.getDisplay_name());
                        if (file.exists() && (activeFolder.getPath().equals(file.getParent()) || activeFolder.getPath().equals("KING007"))) {
                            searchFileArray.add(temp);
                        }
                    }

                    // Cleared in place so the adapter keeps pointing at the live list.
                    arrayFiles.clear();


                    // Case-insensitive substring match on the display name, skipping entries
                    // without one; for example the query "Rep" keeps "report.pdf" and
                    // "Q1_rep.doc".
                    for (int i = 0; i < searchFileArray.size(); i++) {
                        GSFile gsFile = searchFileArray.get(i);
                        if (gsFile.getDisplay_name() != null) {
                            if (gsFile.getDisplay_name().toLowerCase().contains(newText.toLowerCase())) {
                                arrayFiles.add(gsFile);
                            }
                        }
                    }

                    if (arrayFiles.size() == 0) {
                        Toast toast = Toast.makeText(getActivity(), "No relevant document file exists.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    loadData();
                }
                dataAdapter.notifyDataSetChanged();
                // true marks the text change as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Refreshes rows on start so bind-time settings such as the file path preference take effect;
     * the check skips the call when no adapter has been created.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

}
