/*
 * Runs the document viewer under Robolectric against real files written to the emulated external
 * storage's Documents folder, with the media provider installed so that the viewer's scan can find
 * them. Each test writes its documents, opens FileViewHome, lets posted work run by idling the
 * main looper, and then reads what is shown from the list's attached rows. Helpers find a row by
 * its file name and drive the toolbar, the row menu and the permission answer. The tests cover
 * listing, filtering, sorting, search, refresh, opening, sharing, renaming, deleting, recent
 * files, settings and the ad shown on Back.
 */
package file.viewer.appcompany;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.providers.media.MediaProvider;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;

import file.viewer.appcompany.other.MusicPreferance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The document viewer as HomeActivity's File Viewer tile opens it, on documents in external storage. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of a list is laid out.
@Config(qualifiers = "h4000dp")
public class DocumentViewerTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    private File docs;

    /**
     * Every test starts with both storage permissions granted; the permission test revokes them
     * itself.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ, WRITE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The last scan is a static list that outlives a test, as it outlives a screen.
        MusicPreferance.arrayListAllFiles.clear();
        // mkdirs does nothing if the folder already exists.
        docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
    }

    /**
     * Writes size zero bytes and closes the stream before returning, so the file's length is final
     * by the time the viewer scans; the File is returned for tests that delete it or change its
     * date.
     */
    private File doc(String name, int size) throws IOException {
        File file = new File(docs, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 500 ms of the fake clock, such as posted
        // list updates and toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the viewer with the intent HomeActivity's File Viewer tile sends. */
    private ActivityController<FileViewHome> openViewer() {
        ActivityController<FileViewHome> viewer = Robolectric.buildActivity(FileViewHome.class, new Intent(app, FileViewHome.class)).setup();
        idle();
        return viewer;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview_list);
    }

    private static List<String> names(Activity activity) {
        // Reads only the rows attached to the list, in screen order, not the adapter's items; the
        // tall screen set in @Config lets every row attach.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            names.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.txtFileName)).getText().toString());
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        // Sorts in place by String order, where capitals come first, so "Report.pdf" sorts before
        // "reply.docx".
        Collections.sort(names);
        return names;
    }

    private static View row(Activity activity, String name) {
        // A name that is not on screen gives index -1, and getChildAt then returns null.
        return list(activity).getChildAt(names(activity).indexOf(name));
    }

    /**
     * Runs the toolbar item as if it had been chosen from the menu, then lets the result settle.
     */
    private static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps the row's more icon and picks an action: 0 Read, 1 Delete, 2 Rename, 3 Share, 4 Info. */
    private static AlertDialog rowMenu(Activity activity, String name, int action) {
        // The latest dialog is the row menu just opened; after the item click it becomes whatever
        // dialog the action opened, such as the delete confirmation or the rename box.
        row(activity, name).findViewById(R.id.ivMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryScannedDocumentTypeWithIconNameAndSize() throws Exception {
        // These 19 types are the ones the viewer lists; photo.jpg checks that a picture is left
        // out.
        String[] types = {"pdf", "txt", "doc", "docx", "odt", "rtf", "xps", "xls", "xlsx", "csv", "ods", "xlr",
                "ppt", "pptx", "ppsx", "pps", "odp", "zip", "rar"};
        List<String> expected = new ArrayList<>();
        for (String type : types) {
            expected.add(doc("file." + type, 2048).getName());
        }
        doc("photo.jpg", 10);
        FileViewHome viewer = openViewer().get();

        assertEquals(sorted(expected), sorted(names(viewer)));
        View pdf = row(viewer, "file.pdf");
        // 2048 bytes show as "2 KB"; the path line stays hidden until Settings turns it on, and an
        // xlsx file gets the xls icon.
        assertEquals("2 KB", text(pdf, R.id.txtFileSize));
        assertEquals(View.GONE, pdf.findViewById(R.id.tvPath).getVisibility());
        assertEquals(R.mipmap.pdf1, shadowOf(((ImageView) pdf.findViewById(R.id.imgFile)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.xls1, shadowOf(((ImageView) row(viewer, "file.xlsx").findViewById(R.id.imgFile)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noDocumentsShowsTheToast() throws Exception {
        // With only a picture on storage, the adapter holds nothing and the empty-list toast
        // appears.
        doc("photo.jpg", 10);
        FileViewHome viewer = openViewer().get();
        assertEquals(0, list(viewer).getAdapter().getItemCount());
        assertEquals("No any documents found.", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the viewer's last permission request as the system does, while the viewer waits behind its dialog. */
    private String[] answer(ActivityController<FileViewHome> viewer, boolean allow) {
        // Grants first when allowing, so that any later permission check by the viewer agrees with
        // the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer.get()).getLastRequestedPermission();
        if (allow) shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The viewer is paused while the system dialog covers it and resumed afterwards, as on a
        // device.
        viewer.pause();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The "@android:requestPermissions:" prefix makes the activity route the result to its
        // permission callback instead of onActivityResult.
        shadowOf(viewer.get()).internalCallDispatchActivityResult("@android:requestPermissions:",
                asked.requestCode, Activity.RESULT_OK, answer);
        viewer.resume();
        idle();
        // Returns the names that were asked for, so the caller can check which permission came
        // with each request.
        return asked.requestedPermissions;
    }

    @Test
    public void aFirstOpenAsksForEachStoragePermissionThenListsOrExplainsADenial() throws Exception {
        // With both permissions denied, the open starts from nothing.
        shadowOf(app).denyPermissions(READ, WRITE);
        List<String> docs = Arrays.asList("a.pdf", "b.doc", "c.txt", "d.xls");
        for (String name : docs) {
            doc(name, 10);
        }
        ActivityController<FileViewHome> viewer = openViewer();
        // The viewer asks for WRITE first and then READ, each in a request of its own; once both
        // are granted, the list, search, type spinner and sort menu appear.
        assertArrayEquals(new String[]{WRITE}, answer(viewer, true));
        assertArrayEquals(new String[]{READ}, answer(viewer, true));
        assertEquals(docs, sorted(names(viewer.get())));
        assertTrue(((Toolbar) viewer.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).isVisible());
        assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.spinner_nav).getVisibility());
        assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.menu_main).getVisibility());
        // A recreated viewer lists the same documents again.
        viewer.recreate();
        idle();
        assertEquals(docs, sorted(names(viewer.get())));

        shadowOf(app).denyPermissions(READ, WRITE);
        viewer = openViewer();
        // A second open with both permissions denied, answered with a denial, leaves the
        // explanation dialog showing.
        answer(viewer, false);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        assertEquals("Permisssion Denied", text(denied.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void typeSpinnerFiltersTheList() throws Exception {
        for (String name : new String[]{"a.pdf", "b.doc", "c.docx", "d.txt", "e.xls", "f.xlsx", "g.ppt", "h.pptx", "i.csv"}) {
            doc(name, 10);
        }
        FileViewHome viewer = openViewer().get();
        Spinner spinner = viewer.findViewById(R.id.spinner_nav);
        // Indexed by spinner position: 0 is all, 1 is pdf, 2 is Word, 3 is text, 4 is Excel and 5
        // is PowerPoint; i.csv shows only under 0.
        String[][] shown = {{"a.pdf", "b.doc", "c.docx", "d.txt", "e.xls", "f.xlsx", "g.ppt", "h.pptx", "i.csv"},
                {"a.pdf"}, {"b.doc", "c.docx"}, {"d.txt"}, {"e.xls", "f.xlsx"}, {"g.ppt", "h.pptx"}};
        // Ends on 0 to check that going back to all after a filter brings back every row.
        for (int type : new int[]{1, 2, 3, 4, 5, 0}) {
            spinner.setSelection(type);
            idle();
            assertEquals(Arrays.asList(shown[type]), sorted(names(viewer)));
        }
    }

    @Test
    public void sortMenuOrdersBySizeDateAndNameEachWay() throws Exception {
        long now = System.currentTimeMillis();
        // Sizes are a 300, b 100, c 400 and d 200 bytes; they were last modified 4000 s, 2000 s,
        // 3000 s and 1000 s ago, so d is the newest and a the oldest.
        doc("a.txt", 300).setLastModified(now - 4000_000);
        doc("b.txt", 100).setLastModified(now - 2000_000);
        doc("c.txt", 400).setLastModified(now - 3000_000);
        doc("d.txt", 200).setLastModified(now - 1000_000);
        FileViewHome viewer = openViewer().get();
        FloatingActionMenu sortMenu = viewer.findViewById(R.id.menu_main);
        assertEquals(View.VISIBLE, sortMenu.getVisibility());
        int[] fabs = {R.id.fabsizedesc, R.id.fabsizeasc, R.id.fabdatedesc, R.id.fabdateasc, R.id.fabnamedesc, R.id.fabnameasc};
        // Traced: size descending (400, 300, 200, 100) is c a d b, and date descending, newest
        // first, is d b c a; each odd entry is the reverse of the one before it.
        String[] orders = {"c a d b", "b d a c", "d b c a", "a c b d", "d c b a", "a b c d"};
        for (int i = 0; i < fabs.length; i++) {
            // The sort menu is opened without animation each time, so its buttons can be clicked.
            sortMenu.open(false);
            viewer.findViewById(fabs[i]).performClick();
            idle();
            // names keeps screen order here, left unsorted, so the order itself is checked.
            assertEquals(orders[i], String.join(" ", names(viewer)).replace(".txt", ""));
        }
    }

    @Test
    public void searchBoxFiltersByName() throws Exception {
        for (String name : new String[]{"Report.pdf", "reply.docx", "budget.xls", "notes.txt"}) {
            doc(name, 10);
        }
        FileViewHome viewer = openViewer().get();
        MenuItem search = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        assertTrue(search.isVisible());
        search.expandActionView();
        SearchView box = (SearchView) search.getActionView();
        // "REP" matches both names whatever their case, while budget and notes drop out.
        box.setQuery("REP", false);
        idle();
        assertEquals(Arrays.asList("Report.pdf", "reply.docx"), sorted(names(viewer)));
        // A query that matches nothing empties the list and shows its own toast.
        box.setQuery("zzz", false);
        idle();
        assertEquals(0, list(viewer).getAdapter().getItemCount());
        assertEquals("No relevant document file exists.", ShadowToast.getTextOfLatestToast());
        // Clearing the query brings back all four rows.
        box.setQuery("", false);
        idle();
        assertEquals(4, names(viewer).size());
    }

    @Test
    public void pullToRefreshDropsDocumentsDeletedFromStorage() throws Exception {
        doc("keep.pdf", 10);
        File gone = doc("gone.pdf", 10);
        FileViewHome viewer = openViewer().get();
        assertEquals(2, names(viewer).size());
        gone.delete();
        SwipeRefreshLayout pull = viewer.findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // The drag from y 50 to 1500 in 20-pixel steps goes well past the distance that starts a
        // refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1500; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(pull.isRefreshing());
        // The layout tells its listener when the spinner's animation ends, on a frame Robolectric does not draw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        idle();
        assertFalse(pull.isRefreshing());
        // The refresh rescans storage, so the deleted file is gone from the rows.
        assertEquals(Arrays.asList("keep.pdf"), names(viewer));
    }

    @Test
    public void tappingARowOpensTheDocumentThroughItsFileProvider() throws Exception {
        doc("report.pdf", 10);
        FileViewHome viewer = openViewer().get();
        row(viewer, "report.pdf").findViewById(R.id.lin_doc).performClick();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/*", view.getType());
        assertEquals("com.doc.viewer.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(10, app.getContentResolver().openInputStream(view.getData()).available());
    }

    @Test
    public void noApplicationFoundWhenNothingOpensTheDocument() throws Exception {
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // handles the intent, as on a device.
        shadowOf(app).checkActivities(true);
        doc("report.pdf", 10);
        FileViewHome viewer = openViewer().get();
        row(viewer, "report.pdf").findViewById(R.id.lin_doc).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Application Found", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The row menu's Read, too, leaves the list open.
        rowMenu(viewer, "report.pdf", 0);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void longPressOnARowShowsItsMenuWithoutOpeningTheDocument() throws Exception {
        doc("report.pdf", 10);
        FileViewHome viewer = openViewer().get();
        View row = row(viewer, "report.pdf").findViewById(R.id.lin_doc);
        long t = SystemClock.uptimeMillis();
        // Holds the press for 1 s of fake time, longer than the long-press timeout, before lifting
        // the finger.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // The row menu shows and no document is opened, so the long press is not also taken as a
        // tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void backShowsTheInterstitialWhileTheViewerIsStillOpen() throws Exception {
        FileViewHome viewer = openViewer().get();
        boolean[] openAtAd = {false};
        // Stands for the ad on screen: it is shown over the viewer, which closes when the ad does.
        viewer.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // This is checked at the ad's close: the viewer must not have started finishing
                // before then.
                openAtAd[0] = !viewer.isFinishing();
                viewer.finish();
            }
        });
        viewer.onBackPressed();
        assertTrue(openAtAd[0]);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void powerPointFilesOpenWithAViewerRegisteredForTheirType() throws Exception {
        shadowOf(app).checkActivities(true);
        // An activity registered to view the application/vnd.ms-powerpoint type only.
        ComponentName slides = new ComponentName("org.example.slides", "org.example.slides.Show");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.ms-powerpoint");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(slides);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(slides, filter);
        doc("old.ppt", 10);
        doc("new.pptx", 10);
        FileViewHome viewer = openViewer().get();
        for (String name : new String[]{"old.ppt", "new.pptx"}) {
            row(viewer, name).findViewById(R.id.lin_doc).performClick();
            // Each file reaches that activity, carrying its own name as the URI's last segment.
            assertEquals(name, shadowOf(viewer).getNextStartedActivity().getData().getLastPathSegment());
        }
        // No dialog means neither open ended in "No Application Found".
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowMenuReadsSharesAndShowsInfo() throws Exception {
        File big = doc("big.txt", 2048);
        doc("small.txt", 100);
        FileViewHome viewer = openViewer().get();

        // Read goes through the other authority, file.viewer.appcompany.provider, with text/plain
        // for a .txt file.
        rowMenu(viewer, "big.txt", 0);
        Intent read = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals("file.viewer.appcompany.provider", read.getData().getAuthority());
        assertEquals("text/plain", read.getType());

        rowMenu(viewer, "big.txt", 3);
        // Share wraps ACTION_SEND in a chooser, so the send intent sits in the started intent's
        // EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.doc.viewer.provider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared stream opens to the whole 2048 bytes.
        assertEquals(2048, app.getContentResolver().openInputStream(stream).available());

        View info = rowMenu(viewer, "big.txt", 4).getWindow().getDecorView();
        assertEquals("big.txt", text(info, R.id.tv_info_full_name));
        assertEquals(big.getPath(), text(info, R.id.tv_info_path));
        // Info writes 2048 bytes as " 2 kb", with a leading space and lower case, unlike the
        // list's "2 KB".
        assertEquals(" 2 kb", text(info, R.id.tv_info_size));
        // A long press opens the same menu as the more icon; item 4 is Info again, and 100 bytes
        // stay in bytes.
        row(viewer, "small.txt").findViewById(R.id.lin_doc).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        idle();
        assertEquals(" 100 bytes", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_info_size));
    }

    @Test
    public void rowMenuDeletesAfterTheConfirmation() throws Exception {
        File old = doc("old.pdf", 10);
        doc("keep.pdf", 10);
        FileViewHome viewer = openViewer().get();
        AlertDialog confirm = rowMenu(viewer, "old.pdf", 1);
        // Nothing is removed before the confirmation.
        assertTrue(old.exists());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(old.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // The row disappears without the viewer being reopened.
        assertEquals(Arrays.asList("keep.pdf"), names(viewer));
    }

    @Test
    public void rowMenuRenameRefusesAnEmptyName() throws Exception {
        File notes = doc("notes.txt", 10);
        FileViewHome viewer = openViewer().get();
        AlertDialog rename = rowMenu(viewer, "notes.txt", 2);
        EditText name = rename.findViewById(R.id.input);
        // The box starts with the name without its extension.
        assertEquals("notes", name.getText().toString());
        name.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty name is refused with an error on the field, leaving the dialog open and the
        // file in place.
        assertEquals("Please enter a valid file name.", name.getError().toString());
        assertTrue(rename.isShowing());
        assertTrue(notes.exists());
        name.setText("minutes");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(rename.isShowing());
        assertFalse(notes.exists());
        // The extension is added back, so "minutes" becomes minutes.txt.
        assertTrue(new File(docs, "minutes.txt").exists());
        assertEquals(Arrays.asList("minutes.txt"), names(viewer));
    }

    @Test
    public void rowMenuRenameKeepsAnExistingFileAndReportsAFailedRename() throws Exception {
        File notes = doc("notes.txt", 10);
        File minutes = doc("minutes.txt", 20);
        FileViewHome viewer = openViewer().get();
        AlertDialog rename = rowMenu(viewer, "notes.txt", 2);
        EditText name = rename.findViewById(R.id.input);
        name.setText("minutes");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog stays open with an error instead of overwriting, and both files keep their
        // sizes of 10 and 20 bytes.
        assertTrue(rename.isShowing());
        assertEquals("A file with this name already exists.", name.getError().toString());
        assertEquals(10, notes.length());
        assertEquals(20, minutes.length());

        // The file is gone from storage before the new name is confirmed.
        notes.delete();
        name.setText("draft");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rename.isShowing());
        assertEquals("Sorry, This file can't rename at this time. please try again...", name.getError().toString());
        // Neither refusal changes the rows.
        assertEquals(Arrays.asList("minutes.txt", "notes.txt"), sorted(names(viewer)));
    }

    @Test
    public void recentListsTheOpenedDocumentsNewestFirst() throws Exception {
        doc("nine.pdf", 10);
        doc("ten.pdf", 10);
        doc("unopened.pdf", 10);
        FileViewHome viewer = openViewer().get();
        TimeZone zone = TimeZone.getDefault();
        // The offset sets the local hour to the wanted value: with UTC at 14, GMT-5 makes it 9 and
        // GMT-4 makes it 10.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            // Opened at 9 and then at 10 o'clock local time: "9..." sorts after "10..." as unpadded text.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 9 - utcHour)));
            row(viewer, "nine.pdf").findViewById(R.id.lin_doc).performClick();
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 10 - utcHour)));
            row(viewer, "ten.pdf").findViewById(R.id.lin_doc).performClick();
        } finally {
            // Restores the zone so that later tests see the original one.
            TimeZone.setDefault(zone);
        }
        menu(viewer, R.id.recent);
        // unopened.pdf is absent, because only opened documents are listed.
        assertEquals(Arrays.asList("ten.pdf", "nine.pdf"), names(viewer));
    }

    @Test
    public void settingsShowsPathsStoresSortByAndResets() throws Exception {
        File report = doc("report.pdf", 10);
        ActivityController<FileViewHome> viewer = openViewer();
        menu(viewer.get(), R.id.setting);
        // The viewer starts SettingActivity, which is built here from the same intent while the
        // viewer is stopped behind it.
        Intent open = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        viewer.pause().stop();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Turns on the path line and the sort-by setting.
        settings.findViewById(R.id.LLfilepath).performClick();
        settings.findViewById(R.id.LLsortby).performClick();
        settings.finish();
        // Brought back to the front, the viewer applies the new settings, so each row now shows
        // its path.
        viewer.restart().start().resume();
        idle();
        View path = row(viewer.get(), "report.pdf").findViewById(R.id.tvPath);
        assertEquals(View.VISIBLE, path.getVisibility());
        assertEquals(report.getPath(), ((TextView) path).getText().toString());

        // A fresh settings screen reads the stored sort-by choice back as checked.
        settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.chkSelectedsortby)).isChecked());
        settings.findViewById(R.id.LLReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent restart = null;
        // Polls for up to 100 rounds of 20 ms of real time, idling the looper each round, until
        // Reset starts the viewer again.
        for (int i = 0; i < 100 && restart == null; i++) {
            Thread.sleep(20);
            idle();
            restart = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(FileViewHome.class.getName(), restart.getComponent().getClassName());
        // Reset finishes the settings screen, and a new one shows both settings cleared.
        assertTrue(settings.isFinishing());
        settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.chkSelectedsortby)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.chkSelectedfilepath)).isChecked());
    }
}
