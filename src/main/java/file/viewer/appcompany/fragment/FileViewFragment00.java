/*
 * Lists the files of one folder, or a list of recent files, and lets the user open, delete,
 * rename, share, inspect, sort, filter and search them. loadData rebuilds arrayFiles from the
 * shared MusicPreferance.arrayListAllFiles or from the DatabaseHandler recent table, filtered by
 * the toolbar spinner. The adapter draws that same list object, so each change to it is followed
 * by notifyDataSetChanged. A tap on a row opens the document through an ACTION_VIEW intent chosen
 * by its extension; a long press or the more icon opens listDialog, whose listeners act on the
 * selectedFile and selectedJavaFile fields. The six floating sort buttons reorder arrayFiles in
 * place, and a search query replaces its contents until the query is cleared again.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
 * The fragment is its own swipe-to-refresh listener and the one click listener of all six sort
 * buttons. It needs a Serializable GSFolder under the "array" argument and uses views held in
 * static fields of FileViewHome.
 */
public class FileViewFragment00 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Looked up again each time onPrepareOptionsMenu runs; it is null until the menu has first
     * been prepared.
     */
    private MenuItem menu_search;
    /**
     * Holds the six sort buttons; onPrepareOptionsMenu hides it along with search when the list
     * has fewer than four files.
     */
    private FloatingActionMenu menu_main;
    private RecyclerView recyclerView;
    private DataAdapter dataAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The file behind the dialog that listDialog opened last; after a rename it still holds the
     * old path, because only selectedFile gets the new one.
     */
    File selectedJavaFile;
    GSFile selectedFile;
    /**
     * Read from the arguments; its path is either a directory compared with each file's parent, or
     * one of the markers "KING007" or "KING008" that loadData tests for.
     */
    GSFolder activeFolder;
    /**
     * Index selected in FileViewHome.spinner_nav; loadData treats 0 as no filter, 1 to 5 as pdf,
     * doc/docx, txt, xls/xlsx and ppt/pptx, and adds nothing for any other value.
     */
    private int spinerPosition = 0;
    /**
     * The same object is handed to DataAdapter in setupView, so it is cleared and refilled in
     * place and never replaced.
     */
    ArrayList<GSFile> arrayFiles;
    private FloatingActionButton fabsizedesc, fabsizeasc, fabdatedesc, fabdateasc, fabnamedesc, fabnameasc;
    /**
     * Set back to true in onCreateView when the spinner is reset; the spinner listener clears it
     * on each selection.
     */
    private Boolean firstSelection = true;
    /**
     * The EditText of the rename dialog opened last; CustomListener reads the new name from it and
     * writes errors and the completed name back into it.
     */
    EditText edt_rename;
    /**
     * Gives onBindViewHolder the "setting_filepath" preference that decides whether each row shows
     * its path.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        setHasOptionsMenu(true); // for adding menu on fragment
        sessionManager = new SessionManager(getActivity());

        // getSerializable returns null when no "array" argument was set, and the getTitle call on
        // the next line then throws before any view is built.
        activeFolder = (GSFolder) getArguments().getSerializable("array");
        getActivity().setTitle("" + activeFolder.getTitle());
        FileViewHome.spinner_nav.setVisibility(View.VISIBLE);
        // setupView assigns the six button fields, so it must run before the setOnClickListener
        // calls below; it also runs the first loadData with spinerPosition still 0.
        setupView(view, savedInstanceState);
        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);

        // The spinner is shared with the rest of the app, so a filter chosen on another screen is
        // reset to 0 before this fragment's listener is attached.
        if (FileViewHome.spinner_nav.getSelectedItemPosition() != 0) {
            FileViewHome.spinner_nav.setSelection(0);
            firstSelection = true;
        }

        // Replaces whatever listener another screen had set on the shared spinner; from here on
        // each selection reloads this fragment's list.
        FileViewHome.spinner_nav.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        return view;
    }

    /**
     * Both branches store the position and call loadData, so every selection, the first one
     * included, re-filters the list at once.
     */
    class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            spinerPosition = pos;
            if (firstSelection) {
                firstSelection = false;
                loadData();
            } else {
                firstSelection = false;
                loadData();
            }
        }

        /**
         * With nothing selected, spinerPosition and the list stay as they were.
         */
        public void onNothingSelected(AdapterView<?> adapterView) {
            return;
        }
    }

    /**
     * Shows the action menu for arrayFiles[position]; the position must be valid in the current
     * list.
     */
    private void listDialog(final int position) {
        // selectedFile and selectedJavaFile are fields that the dialog listeners read when clicked,
        // so opening another item's dialog first changes which file they act on.
        selectedFile = arrayFiles.get(position);
        selectedJavaFile = new File(selectedFile.getPath());


        // The icon is chosen from the extension of the display name, while the actions below work
        // on the path in selectedJavaFile.
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setTitle(selectedFile.getTitle());

        String ext = getFileExt(selectedFile.getDisplay_name());

        // Each test uses contains and a later match replaces an earlier icon, so "docx" takes the
        // doc icon; a name with no dot yields the whole name as ext, so "mytxtnotes" also gets the
        // txt icon.
        if (ext.contains("pdf")) {
            build.setIcon(R.mipmap.pdf1);
        }
        if (ext.contains("ppt") || ext.contains("pptx")) {
            build.setIcon(R.mipmap.ppt1);
        }
        if (ext.contains("doc") || ext.contains("docx")) {
            build.setIcon(R.mipmap.doc1);
        }
        if (ext.contains("xls") || ext.contains("xlsx")) {
            build.setIcon(R.mipmap.xls1);
        }

        if (ext.contains("txt")) {
            build.setIcon(R.mipmap.txt1);
        }
        if (ext.contains("csv")) {
            build.setIcon(R.mipmap.csv1);
        }
        if (ext.contains("rar")) {
            build.setIcon(R.mipmap.rar1);
        }
        if (ext.contains("raw")) {
            build.setIcon(R.mipmap.raw1);
        }
        if (ext.contains("zip")) {
            build.setIcon(R.mipmap.zip1);
        }

        // The index of each label is the which value handled by the switch below, so reordering
        // this array changes the action each row runs.
        String[] ar = {"Read", "Delete", "Rename", "Share", "Info"};
        build.setItems(ar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        try {
                            // Any failure in openFile, including a missing FileProvider path or no
                            // app able to view the file, is only printed.
                            openFile(getActivity(), selectedJavaFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        // The file is removed only in DeleteOkListener; Cancel just closes the
                        // confirmation.
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
                        alertdialog.setTitle("Confirm Delete");
                        alertdialog.setPositiveButton("Ok", new DeleteOkListener());
                        alertdialog.setNegativeButton("Cancel", new DeleteCancelListener());
                        alertdialog.create().show();
                        break;

                    case 2:
                        //  set rename

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("");
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.item_rename_files, null);
                        edt_rename = (EditText) dialogView.findViewById(R.id.input);
                        // The email-address variation only shapes the keyboard; any text can still
                        // be typed.
                        edt_rename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // Pre-fills the base name. For example "notes.txt" with ext "txt" becomes
                        // "notes"; every ".txt" in the name is removed, not only the last one.
                        edt_rename.setText(selectedJavaFile.getName().replace("." + ext, ""));
                        alertDialogBuilder.setView(dialogView);
                        alertDialogBuilder.setPositiveButton("Ok", new RenameOkListener());

                        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                                new RenameCancelListener());

                        // Tapping outside the dialog cancels it without renaming anything.
                        AlertDialog renameDialog = alertDialogBuilder.create();
                        renameDialog.setCanceledOnTouchOutside(true);
                        renameDialog.show();
                        // getButton returns the button only once the dialog is shown, so this call
                        // must come after renameDialog.show(); setting a View.OnClickListener
                        // replaces the dialog's own handler.
                        Button b = renameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b.setOnClickListener(new CustomListener(renameDialog, position));
                        break;
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("*/*");
                        // Shares a content URI under the "com.doc.viewer.provider" authority;
                        // getUriForFile throws IllegalArgumentException when that authority is not
                        // declared or the file lies outside its configured paths.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", selectedJavaFile));
                        // The read grant lets the receiving app open the content URI, which it
                        // could not read otherwise.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Share File using"));
                        break;
                    case 4:
                        // prop
                        String extn = getFileExt(selectedFile.getDisplay_name());
                        AlertDialog.Builder propdialog = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater1 = getActivity().getLayoutInflater();
                        View dialogView1 = inflater1.inflate(R.layout.item_file_details, null);
                        propdialog.setView(dialogView1);
                        final TextView txt_fullname = (TextView) dialogView1.findViewById(R.id.tv_info_full_name);
                        final TextView txt_path = (TextView) dialogView1.findViewById(R.id.tv_info_path);
                        final TextView txt_date = (TextView) dialogView1.findViewById(R.id.tv_info_date);
                        final TextView txt_size = (TextView) dialogView1.findViewById(R.id.tv_info_size);
                        TextView txt_title = (TextView) dialogView1.findViewById(R.id.tv_info_title);
                        txt_title.setText(selectedFile.getTitle());
                        txt_fullname.setText(selectedFile.getDisplay_name());
                        txt_path.setText(selectedFile.getPath());
                        long millis_date_added = selectedFile.getDate_added();
                        TimeZone tz = TimeZone.getDefault();
                        Date date_time_add = new Date(millis_date_added - tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis()));
                        // The date shown is the file's lastModified on disk, printed with
                        // Date.toString; a path that no longer exists gives 0 and shows the epoch.
                        txt_date.setText("" + new Date(selectedJavaFile.lastModified()));

                        // From 1024 bytes the size is shown in whole kilobytes.
                        if (selectedFile.getSize() >= 1024) {
                            // Integer division truncates: 2047 bytes shows " 1 kb", while 1023
                            // bytes shows " 1023 bytes".
                            txt_size.setText(" " + selectedFile.getSize() / 1024 + " kb");
                        } else {
                            txt_size.setText(" " + selectedFile.getSize() + " bytes");
                        }
                        propdialog.create().show();
                        break;
                }
            }

            // Cancel only closes the confirmation; the file and the list stay as they are.
            class DeleteCancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            class DeleteOkListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // File.delete returns false when the file is already gone, is a non-empty
                    // directory or cannot be removed; that case shows the retry toast.
                    boolean deleted = selectedJavaFile.delete();
                    if (deleted) {
                        MediaScannerConnection.scanFile(getActivity(), new String[]
                                {selectedJavaFile.toString()}, null, null);
                        Toast toast = Toast.makeText(getActivity(), "File Deleted", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getActivity(), "Sorry, This file can't delete at this time. please try again...", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    // The list is rebuilt after success or failure; in all-files mode the deleted
                    // file drops out only because loadData skips paths that no longer exist, since
                    // the shared list still holds the entry.
                    loadData();
                    dialog.dismiss();
                }
            }

            class RenameOkListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    // handled by CustomListener so the dialog stays open on invalid input
                }
            }

            class RenameCancelListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    // cancel, unlike dismiss, also fires any cancel listener; none is set on this
                    // dialog.
                    dialog.cancel();
                }
            }

            // Takes over the rename dialog's positive button; pos is the index in arrayFiles that
            // listDialog was opened for.
            class CustomListener implements View.OnClickListener {
                private final Dialog dialog;
                int pos = 0;

                public CustomListener(Dialog dialog, int position) {
                    this.dialog = dialog;
                    this.pos = position;
                }

                @Override
                public void onClick(View v) {
                    File current = new File(selectedJavaFile.getPath());
                    // An empty name is refused; the dialog stays open with the error on the field.
                    if (edt_rename.getText().toString().length() == 0) {
                        edt_rename.setError("Please enter a valid file name.");
                        return;
                    }

                    // The test has no dot, so "notes" with ext "txt" becomes "notes.txt", while
                    // "mytxt" already ends with "txt" and is kept as typed; the completed name is
                    // written back into the field because the lines below read it from there.
                    if (!edt_rename.getText().toString().endsWith(getFileExt(selectedJavaFile.getPath()))) {
                        edt_rename.setText(edt_rename.getText().toString() + "." + getFileExt(selectedJavaFile.getPath()));
                    }

                    // from is rebuilt from the parent directory and the old name; to uses the same
                    // parent with the typed name.
                    File from = new File(current.getParent(), selectedJavaFile.getName());
                    File to = new File(current.getParent(), edt_rename.getText().toString());
                    // Another file's name, or a rename that fails, keeps the dialog open with an
                    // error, and the path and list entry stay as they were.
                    if (!to.equals(from) && to.exists()) {
                        edt_rename.setError("A file with this name already exists.");
                        return;
                    }
                    if (!from.renameTo(to)) {
                        edt_rename.setError("Sorry, This file can't rename at this time. please try again...");
                        return;
                    }
                    // Only the path of selectedFile changes here; its display name and title are
                    // changed by the loops below, which still match on its old display name.
                    selectedFile.setPath(to.toString());
                    arrayFiles.set(pos, selectedFile);

                    // Both the old and the new path are passed to the media scanner so its index
                    // follows the rename.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{from.toString()}, null, null);
                    MediaScannerConnection.scanFile(getActivity(), new String[]{to.toString()}, null, null);
                    // selectedJavaFile still holds the old path at this point, so the first
                    // scanner covers the old name and the second the new one.
                    new SingleMediaScanner(getActivity(), selectedJavaFile);
                    new SingleMediaScanner(getActivity(), to);

                    // The dialog closes only after a successful rename; each error above returns
                    // with it still open.
                    dialog.dismiss();
                    // Matches on the old display name of selectedFile and updates only the first
                    // entry with that name; other entries with the same name keep the old name.
                    for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                        GSFile doc = MusicPreferance.arrayListAllFiles.get(i);
                        if (doc.getDisplay_name().equals(selectedFile.getDisplay_name())) {
                            doc.setDisplay_name(edt_rename.getText().toString());
                            doc.setTitle(edt_rename.getText().toString());
                            MusicPreferance.arrayListAllFiles.set(i, doc);
                            break;
                        }
                    }
                    for (int i = 0; i < arrayFiles.size(); i++) {
                        GSFile doc = arrayFiles.get(i);
                        if (doc.getDisplay_name().equals(selectedFile.getDisplay_name())) {
                            doc.setDisplay_name(edt_rename.getText().toString());
                            doc.setTitle(edt_rename.getText().toString());
                            arrayFiles.set(i, doc);
                            break;
                        }
                    }
                    // One notify redraws every row, since the position and display name of the
                    // changed entry may both differ.
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
        build.show();
    }

    /**
     * Binds the views, creates the adapter over arrayFiles and loads the first list; it must run
     * before any loadData or sort call, as those use arrayFiles and dataAdapter.
     */
    private void setupView(View view, Bundle bundle) {

        fabsizedesc = (FloatingActionButton) view.findViewById(R.id.fabsizedesc);
        fabsizeasc = (FloatingActionButton) view.findViewById(R.id.fabsizeasc);
        fabdatedesc = (FloatingActionButton) view.findViewById(R.id.fabdatedesc);
        fabdateasc = (FloatingActionButton) view.findViewById(R.id.fabdateasc);
        fabnamedesc = (FloatingActionButton) view.findViewById(R.id.fabnamedesc);
        fabnameasc = (FloatingActionButton) view.findViewById(R.id.fabnameasc);
        menu_main = (FloatingActionMenu) view.findViewById(R.id.menu_main);
        // A tap outside the open floating menu closes it.
        menu_main.setClosedOnTouchOutside(true);
        // arrayFiles is created before the adapter so that both hold the one list.
        arrayFiles = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to arrayFiles rather than a copy of it, which is why later
        // code refreshes it with notifyDataSetChanged.
        dataAdapter = new DataAdapter(arrayFiles);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dataAdapter);
        // Runs before the spinner listener exists, with spinerPosition 0; a later spinner
        // selection reloads with the chosen filter.
        loadData();
    }

    /**
     * Empties arrayFiles and refills it from one of two sources, then notifies the adapter and
     * shows a toast when nothing matched; the work runs on the calling thread, reading the
     * database or checking each file on disk.
     */
    void loadData() {
        arrayFiles.clear();
        // The "KING008" path selects the recent-files table; every other path uses the shared
        // all-files list.
        if (activeFolder.getPath().equals("KING008")) {
            DatabaseHandler db_recent_files = new DatabaseHandler(getActivity());
            // Each recent entry is checked on disk before it is shown.
            ArrayList<GSFile> recentFiles = db_recent_files.getAllRecentFile();
            for (int i = 0; i < recentFiles.size(); i++) {
                GSFile file = recentFiles.get(i);
                Log.d("XXXX", "" + file.toString());
                File javaFile = new File(file.getPath());
                String extn = getFileExt(file.getDisplay_name());
                // A recent entry whose file no longer exists is deleted from the table, so later
                // loads no longer see it.
                if (!javaFile.exists()) {
                    DatabaseHandler db_delete = new DatabaseHandler(getActivity());
                    db_delete.deleteFile(file);
                } else {
                    // In this branch the folder path is "KING008", so the second test always holds
                    // and every existing recent file reaches the filter.
                    if (activeFolder.getPath().equals(javaFile.getParent()) || activeFolder.getPath().equals("KING008")) {
                        // Extension tests are exact and case-sensitive: with position 1, "a.pdf"
                        // is kept but "a.PDF" is not.
                        switch (spinerPosition) {
                            case 0:
                                arrayFiles.add(file);
                                break;
                            case 1:
                                if (extn.equals("pdf")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 2:
                                if (extn.equals("doc") || extn.equals("docx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 3:
                                if (extn.equals("txt")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 4:
                                if (extn.equals("xls") || extn.equals("xlsx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 5:
                                if (extn.equals("ppt") || extn.equals("pptx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                        }
                    }
                }
            }
        } else {
            // The shared list is read as it is; this method never adds to it or removes from it.
            for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                GSFile file = MusicPreferance.arrayListAllFiles.get(i);

                File javaFile = new File(file.getPath());
                String extn = getFileExt(file.getDisplay_name());
                // Files that no longer exist are skipped here but stay in the shared list.
                if (javaFile.exists()) {
                    // A file is kept when its direct parent equals the folder path, so for
                    // "/sdcard/Docs" the file "/sdcard/Docs/a.pdf" is kept and
                    // "/sdcard/Docs/old/a.pdf" is not; "KING007" keeps every existing file.
                    if (activeFolder.getPath().equals(javaFile.getParent()) || activeFolder.getPath().equals("KING007")) {
                        switch (spinerPosition) {
                            case 0:
                                arrayFiles.add(file);
                                break;
                            case 1:
                                if (extn.equals("pdf")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 2:
                                if (extn.equals("doc") || extn.equals("docx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 3:
                                if (extn.equals("txt")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 4:
                                if (extn.equals("xls") || extn.equals("xlsx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                            case 5:
                                if (extn.equals("ppt") || extn.equals("pptx")) {
                                    arrayFiles.add(file);
                                }
                                break;
                        }
                    }
                }
            }
        }
        // Notifies once after the whole rebuild, so rows never show a half-filled list.
        dataAdapter.notifyDataSetChanged();
        // The toast also appears when a spinner filter matches none of the files.
        if (arrayFiles.size() == 0) {
            Toast toast = Toast.makeText(getActivity(), "No any documents found.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The root view must be focusable and hold focus to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A new listener is set on each resume, replacing the previous one.
        getView().setOnKeyListener(new BackKeyListener());
    }

    /**
     * On back, goes to the folder list instead of leaving the activity.
     */
    class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the release of the back key is handled and consumed by returning true; other
            // keys, and the press itself, return false and pass on.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // Hides the spinner bar of FileViewHome before the folder list is shown.
                FileViewHome.linSpineer.setVisibility(View.INVISIBLE);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces whatever is in the R.id.fragment container with a new folder list; the
                // transaction is not added to the back stack.
                ft.replace(R.id.fragment, new FolderViewFragment00());
                ft.commit();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click sets the same listener on the six buttons again, which leaves the wiring
        // unchanged.
        fabsizedesc.setOnClickListener(this);
        fabsizeasc.setOnClickListener(this);
        fabdatedesc.setOnClickListener(this);
        fabdateasc.setOnClickListener(this);
        fabnamedesc.setOnClickListener(this);
        fabnameasc.setOnClickListener(this);
        switch (v.getId()) {
            case R.id.fabsizedesc:
                // SizeDescComparator puts larger sizes first, so sizes 10, 30, 20 become 30, 20,
                // 10.
                Collections.sort(arrayFiles, new SizeDescComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
            case R.id.fabsizeasc:
                // SizeAscComparator also orders largest first and the reverse turns 30, 20, 10
                // into 10, 20, 30; Collections.sort is stable, so files of equal size end up in
                // the opposite of their earlier order.
                Collections.sort(arrayFiles, new SizeAscComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
            case R.id.fabdatedesc:
                // DateDescComparator orders oldest first, so the reverse puts the most recently
                // modified file at the top.
                Collections.sort(arrayFiles, new DateDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
            case R.id.fabdateasc:
                // Oldest modified file first, as DateAscComparator compares the two dates
                // directly.
                Collections.sort(arrayFiles, new DateAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
            case R.id.fabnameasc:
                // Names in ascending order regardless of case.
                Collections.sort(arrayFiles, new NameAscComparator());
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
            case R.id.fabnamedesc:
                // Sorted ascending by name first, then reversed, so "c.pdf", "a.pdf", "B.pdf" end
                // as "c.pdf", "B.pdf", "a.pdf".
                Collections.sort(arrayFiles, new NameDescComparator());
                Collections.reverse(arrayFiles);
                dataAdapter.notifyDataSetChanged();
                menu_main.close(true);
                break;
        }
    }

    /**
     * Returns -1 when s1 is larger, so bigger files come first; equal sizes compare as 0.
     */
    class SizeDescComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile s1, GSFile s2) {
            if (s1.getSize() > s2.getSize()) {
                return -1;
            } else if (s1.getSize() < s2.getSize()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Compares exactly as SizeDescComparator does; the ascending order in onClick comes from the
     * reverse that follows the sort.
     */
    class SizeAscComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile s1, GSFile s2) {
            if (s1.getSize() > s2.getSize()) {
                return -1;
            } else if (s1.getSize() < s2.getSize()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Reads lastModified from disk on each comparison; a path that no longer exists gives 0 and
     * sorts as oldest.
     */
    class DateAscComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile s1, GSFile s2) {
            Date d1 = new Date(new File(s1.getPath()).lastModified());
            Date d2 = new Date(new File(s2.getPath()).lastModified());
            return d1.compareTo(d2);
        }
    }

    /**
     * Gives the same oldest-first order as DateAscComparator; onClick reverses the result to get
     * newest first.
     */
    class DateDescComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile s1, GSFile s2) {
            Date d1 = new Date(new File(s1.getPath()).lastModified());
            Date d2 = new Date(new File(s2.getPath()).lastModified());
            return d1.compareTo(d2);
        }
    }

    class NameAscComparator implements Comparator<GSFile> {

        @Override
        public int compare(GSFile s1, GSFile s2) {
            // Both names are lower-cased and then compared ignoring case, so "B.pdf" and "a.txt"
            // sort as "a.txt", "B.pdf", and names differing only in case compare as 0.
            return s1.getDisplay_name().toLowerCase().compareToIgnoreCase(s2.getDisplay_name().toLowerCase());
        }
    }

    class NameDescComparator implements Comparator<GSFile> {
        @Override
        public int compare(GSFile s1, GSFile s2) {
            // Same comparison as NameAscComparator; the descending order comes from the reverse in
            // onClick.
            return s1.getDisplay_name().toLowerCase().compareToIgnoreCase(s2.getDisplay_name().toLowerCase());
        }
    }

    /**
     * Returns the text after the last dot: "report.final.pdf" gives "pdf" and "notes." gives an
     * empty string, while a name with no dot gives the whole name, as lastIndexOf returns -1. A
     * null name throws inside the try and yields "NF". Case is kept, so "A.PDF" gives "PDF".
     */
    public static String getFileExt(String fileName) {
        try {
            return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        } catch (Exception e) {
            return "NF";
        }
    }

    void setImage(ImageView imgFile, String extention) {
        // The extension is lower-cased, so "PDF" gets the pdf icon here even though the spinner
        // filter in loadData compares it case-sensitively.
        String fileType = extention.toLowerCase();
        Integer image = -1;
        // Any extension not listed leaves the ImageView's current image as it is.
        switch (fileType) {
            case "txt":
                imgFile.setImageResource(R.mipmap.txt1);
                break;
            case "csv":
                imgFile.setImageResource(R.mipmap.csv1);
                break;
            case "doc":
                imgFile.setImageResource(R.mipmap.doc1);
                break;
            case "docx":
                imgFile.setImageResource(R.mipmap.doc1);
                break;
            case "xls":
                imgFile.setImageResource(R.mipmap.xls1);
                break;
            case "xlsx":
                imgFile.setImageResource(R.mipmap.xls1);
                break;
            case "ppt":
                imgFile.setImageResource(R.mipmap.ppt1);
                break;
            case "pptx":
                imgFile.setImageResource(R.mipmap.ppt1);
                break;
            case "pdf":
                imgFile.setImageResource(R.mipmap.pdf1);
                break;
            case "rar":
                imgFile.setImageResource(R.mipmap.rar1);
                break;
            case "zip":
                imgFile.setImageResource(R.mipmap.zip1);
                break;
            case "raw":
                imgFile.setImageResource(R.mipmap.raw1);
                break;
        }
    }

    /**
     * data is the very list held in arrayFiles, so the rows show the fragment's current contents
     * and refresh only on notifyDataSetChanged.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        private ArrayList<GSFile> data;

        DataAdapter(ArrayList<GSFile> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each row is inflated from item_file without attaching it; the RecyclerView adds it
            // itself.
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_file, viewGroup, false);
            return new ViewHolder(itemView);
        }

        /**
         * Holds the row views looked up once, so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtFileName;
            private TextView txtFileSize, txtFolderPath;
            private ImageView imgFile, ivMore;
            private LinearLayout llClickable, layoutlinear, lin_doc;

            public ViewHolder(final View itemView) {
                super(itemView);

                txtFileName = (TextView) itemView.findViewById(R.id.txtFileName);
                txtFolderPath = (TextView) itemView.findViewById(R.id.tvPath);
                txtFileSize = (TextView) itemView.findViewById(R.id.txtFileSize);
                llClickable = (LinearLayout) itemView.findViewById(R.id.llClickable);
                imgFile = (ImageView) itemView.findViewById(R.id.imgFile);
                layoutlinear = (LinearLayout) itemView.findViewById(R.id.ll1);
                ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
                lin_doc = (LinearLayout) itemView.findViewById(R.id.lin_doc);

            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {
            // The row shows the title, while the extension for the icon comes from the display
            // name.
            final GSFile file = data.get(i);
            final String extn = getFileExt(file.getDisplay_name());
            holder.txtFileName.setText(file.getTitle());
            holder.txtFileSize.setText("" + readableFileSize(file.getSize()));
            setImage(holder.imgFile, extn);
            spinerFilter(holder.llClickable, extn);
            holder.txtFolderPath.setText(file.getPath());

            // With "setting_filepath" on, the path line is shown and the top padding is 0;
            // otherwise the path is hidden and 20 px of top padding keeps the row height, as
            // setPadding takes pixels.
            if (sessionManager.getBooleanPreferences("setting_filepath", false)) {
                holder.txtFolderPath.setVisibility(View.VISIBLE);
                holder.layoutlinear.setPadding(0 /* left*/, 0 /*top*/, 0/* right*/, 0/*bot*/);
            } else {
                holder.txtFolderPath.setVisibility(View.GONE);
                holder.layoutlinear.setPadding(0 /* left*/, 20 /*top*/, 0/* right*/, 0/*bot*/);
            }

            // The listeners use the position i from this bind and read arrayFiles.get(i) when
            // clicked; each new bind of the holder replaces them.
            holder.lin_doc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GSFile clickedFile = arrayFiles.get(i);
                    File javaFile = new File(clickedFile.getPath());
                    try {
                        // openDoc catches its own exceptions, so the file is added to the recent
                        // table whenever openDoc returns, whether or not a viewer started.
                        openDoc(clickedFile.getPath());
                        DatabaseHandler db_recent_files = new DatabaseHandler(getActivity());
                        db_recent_files.addRecentFile(clickedFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.lin_doc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listDialog(i);
                    return true;
                }
            });

            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDialog(i);
                }
            });
        }

        /**
         * Chooses the unit by log base 1024: 2500000 bytes gives log10(2500000)/log10(1024) ≈
         * 2.12, so group 2, 2500000 / 1048576 ≈ 2.38 and "2.4 MB". A size of 0 or less gives "0".
         */
        public String readableFileSize(long size) {
            if (size <= 0) return "0";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            // The pattern keeps at most one decimal and groups thousands, so 1000 bytes, which is
            // still group 0, shows as "1,000 B".
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Chooses a MIME type from the ending of the path and starts ACTION_VIEW with a content URI
     * under the "com.doc.viewer.provider" authority; endings not listed go to openFile. Every
     * exception, including IllegalArgumentException from getUriForFile, reaches the outer catch
     * and is only logged.
     */
    private void openDoc(String imagePath) {
        try {
            Log.d("Error", "Step 1 " + imagePath);
            File newFile = new File(imagePath);

            String newImagePath;
            // newImagePath only feeds the endsWith tests below; the prefix does not change their
            // outcome, and the URI sent is always built by FileProvider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newImagePath = "content://" + imagePath;
            } else {
                newImagePath = "file://" + imagePath;
            }
            Log.d("Error", "Step 2 " + newImagePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (newImagePath.endsWith(".pdf")) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                intent.setDataAndType(uri, "application/*");
                try {
                    // FileViewHome.isRawClick is set before each start, so it is true even when no
                    // activity is found.
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else if (newImagePath.endsWith(".doc") || newImagePath.endsWith(".docx")) {
                Log.d("Error", "" + newFile);
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                // doc and docx are both sent as "application/msword".
                intent.setDataAndType(uri, "application/msword");

                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else if (newImagePath.endsWith(".xls")) {
                //application/vnd.ms-excel
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                // xls and xlsx are both sent as "application/vnd.ms-excel".
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else if (newImagePath.endsWith(".xlsx")) {
                //application/vnd.ms-excel
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                intent.setDataAndType(uri, "application/vnd.ms-excel");
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else if (newImagePath.endsWith(".txt")) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                // Plain text is sent as "text/plain", so any text viewer can take it.
                intent.setDataAndType(uri, "text/plain");
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }

            } else if (newImagePath.endsWith(".ppt")) {
                //vnd.ms-powerpoint
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                // ppt and pptx are both sent as "application/vnd.ms-powerpoint".
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }

            } else if (newImagePath.endsWith(".pptx")) {
                //vnd.ms-powerpoint
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.mobisystems.office"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }

            } else if (newImagePath.endsWith(".zip")) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                intent.setDataAndType(uri, "application/zip");
                // setFlags replaces the flags added above with the same read and write grants, so
                // the outcome matches the other branches.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // For archives the store button leads to a different app page than for
                            // office documents.
                            intent.setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else if (newImagePath.endsWith(".rar")) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.doc.viewer.provider", newFile);
                // rar files are sent as "application/x-rar-compressed".
                intent.setDataAndType(uri, "application/x-rar-compressed");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    FileViewHome.isRawClick = true;
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    //If no app found then recommend installation of the app
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("No Application Found");
                    b.setMessage(R.string.app_not_found);

                    b.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.rarlab.rar"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            } else {
                // Other endings, such as csv or raw, go to openFile, which takes the type from the
                // content resolver; its ActivityNotFoundException is caught below and only logged.
                openFile(getActivity(), newFile);
            }
        } catch (Exception e) {
            // Only the message is logged; the user sees nothing when opening fails here.
            Log.d("Error", "" + e.getMessage());
        }
    }

    /**
     * Returns the lower-cased extension of a URL, not a full MIME type: "dir/Report.PDF?v=1" gives
     * "pdf"; text after a "%" or "/" inside the extension is cut off, and a URL with no dot gives
     * null.
     */
    private String getMimeType(String url) {
        String mimeType = null;
        // The query string is removed first so a dot in it is not taken for the extension.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return mimeType;
        } else {
            mimeType = url.substring(url.lastIndexOf(".") + 1);
            if (mimeType.indexOf("%") > -1) {
                mimeType = mimeType.substring(0, mimeType.indexOf("%"));
            }
            if (mimeType.indexOf("/") > -1) {
                mimeType = mimeType.substring(0, mimeType.indexOf("/"));
            }
            return mimeType.toLowerCase();
        }
    }

    /**
     * Gets a content URI under the "file.viewer.appcompany.provider" authority, asks the content
     * resolver for its type and starts ACTION_VIEW with a read grant. startActivity throws
     * ActivityNotFoundException when no app matches, and that reaches the caller.
     */
    public void openFile(Context context, File file) throws IOException {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A fresh Builder with nothing enabled replaces the whole VM policy of the process, not
        // only the file URI check.
        StrictMode.setVmPolicy(builder.build());
        Uri uri = FileProvider.getUriForFile(getActivity(), "file.viewer.appcompany.provider", file);
        // For a FileProvider URI the type is derived from the file's extension.
        String type = getActivity().getContentResolver().getType(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    void spinerFilter(LinearLayout imgFile, String extention) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu_search = menu.findItem(R.id.menu_search);
        if (menu_search != null) {
            if (menu_main != null) {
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
        }
        // A new query listener is set on each prepare, replacing the earlier one.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                // A non-empty query rebuilds the candidates from the shared list with the same
                // folder rule as loadData but without the spinner filter, then keeps names that
                // contain the query ignoring case, so "rep" matches "Q1_Report.pdf".
                if (searchText.toLowerCase().length() > 0) {
                    ArrayList<GSFile> searchFileArray = new ArrayList<>();
                    for (int i = 0; i < MusicPreferance.arrayListAllFiles.size(); i++) {
                        GSFile file = MusicPreferance.arrayListAllFiles.get(i);
                        File javaFile = new File(file.getPath());
                        String extn = getFileExt(file.getDisplay_name());
                        if (javaFile.exists()) {
                            // Only "KING007" widens the scope here; the recent-list marker gets no
                            // special case, so search draws from the shared list and never from
                            // the recent table.
                            if (activeFolder.getPath().equals(javaFile.getParent()) || activeFolder.getPath().equals("KING007")) {
                                searchFileArray.add(file);
                            }
                        }
                    }

                    // arrayFiles is emptied and refilled in place so the adapter keeps showing the
                    // same list object.
                    arrayFiles.clear();

                    for (int i = 0; i < searchFileArray.size(); i++) {
                        GSFile gsFile = searchFileArray.get(i);
                        // Entries with a null display name are left out of the results.
                        if (gsFile.getDisplay_name() != null) {
                            if (gsFile.getDisplay_name().toLowerCase().contains(searchText.toLowerCase())) {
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
                    // An empty query restores the folder list with the current spinner filter.
                    loadData();
                }
                // After loadData this is a second notify on the same list, which only redraws the
                // rows again.
                dataAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the rows when the fragment starts again, so a changed "setting_filepath"
        // preference takes effect; the null check covers a start before setupView has created the
        // adapter.
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }
}
