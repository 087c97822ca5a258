/*
 * Robolectric tests that drive the Internal, External and Downloads pages of Main_Activity as a
 * user would. Each screen is opened by tapping a tile on HomeActivity and starting the intent that
 * tile fires, and most tests loop over the page titles. Files go into the page's root, either
 * external storage or its public Downloads folder, which is emptied first. The page is read
 * through whichever of its grid or list is visible. Results arrive through the main looper, so
 * each action is followed by settle, which steps the looper in 10 ms slices until a condition
 * holds. Every opened controller is kept in screens and destroyed after the test.
 */
package file.viewer.appcompany.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import file.viewer.appcompany.HomeActivity;
import file.viewer.appcompany.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Internal, External and Downloads pages of Main_Activity, opened from the home screen's tiles. */
@RunWith(RobolectricTestRunner.class)
public class StoragePagesTest {
    /**
     * Each title picks a home tile in openTop and a root folder in root(); Internal and External
     * share one root.
     */
    private static final String[] PAGES = {"Internal", "External", "Downloads"};
    /**
     * Controllers in the order they were opened; closeLast removes the last one, and closeScreens
     * destroys those left.
     */
    private final List<ActivityController<Main_Activity>> screens = new ArrayList<>();

    @Before
    public void runScansInOrder() {
        // Folder scans run on the calling thread; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeScreens() {
        for (ActivityController<Main_Activity> c : screens) c.pause().stop().destroy();
    }

    @Test
    public void showsFoldersAndFilesInGridAndListAndOpensThem() throws IOException {
        for (String title : PAGES) {
            // Empties the root, then writes a.txt (5 bytes) and docs/inner.txt.
            File root = fixture(title);
            Main_Activity a = open(title);
            // Drawn as a device draws it, the page is in view and the menu hidden; the button shows the menu.
            drawFrames(a);
            // A scroll equal to the menu width hides the menu; after the button, a scroll of 0
            // shows it, and the next press hides it again before the taps.
            assertEquals(a.menu.getWidth(), a.scrollView.getScrollX());
            a.findViewById(R.id.buttonLeftMenu).performClick();
            drawFrames(a);
            assertEquals(0, a.scrollView.getScrollX());
            a.findViewById(R.id.buttonLeftMenu).performClick();
            // The default view is a grid, listing a.txt before docs.
            assertTrue(shown(a) instanceof GridView);
            assertShows(a, "a.txt", "docs");
            tap(a, "docs");
            assertShows(a, "inner.txt");
            // The detail list replaces the grid while the page stays inside docs.
            pickView(a, R.id.textViewLargeLargeDetail);
            assertFalse(shown(a) instanceof GridView);
            assertShows(a, "inner.txt");
            tap(a, "inner.txt");
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(new File(root, "docs/inner.txt")), view.getData());
            // The file is opened by an ACTION_VIEW intent carrying its file URI, with text/plain
            // for a .txt file.
            assertEquals("text/plain", view.getType());
        }
    }

    @Test
    public void backGoesUpAFolderThenWarnsThenCloses() throws IOException {
        for (String title : PAGES) {
            fixture(title);
            // openTop stops at the page's top folder and does not walk down into it.
            Main_Activity a = openTop(title);
            // Internal's top is "/", and it goes one folder down the way to the test folders.
            File sub = title.equals("Internal") ? chain(root(title)).get(0) : new File(root(title), "docs");
            // position returns -1 until the adapter and the page's item list agree, so this waits
            // until a finished listing shows sub.
            settle(a, () -> position(a, sub.getPath()) >= 0);
            // Entering sub removes it from the listing; back then brings it back.
            shown(a).performItemClick(null, position(a, sub.getPath()), 0);
            settle(a, () -> position(a, sub.getPath()) < 0);
            back(a);
            settle(a, () -> position(a, sub.getPath()) >= 0);
            assertTrue(position(a, sub.getPath()) >= 0);
            assertFalse(a.isFinishing());
            // At the top, the first back only shows the toast and the second finishes the screen.
            back(a);
            assertEquals("Please press back again to exist.", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            back(a);
            // The title is the assertion message, so a failure names the page.
            assertTrue(title, a.isFinishing());
        }
    }

    @Test
    public void addNewCreatesTheTypedFolder() throws IOException {
        for (String title : PAGES) {
            File root = fixture(title);
            Main_Activity a = open(title);
            // Add New opens a name dialog; OK makes the folder in the current root, and the
            // listing shows it in name order.
            a.findViewById(R.id.textViewAddNew).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.editTextName)).setText("made");
            d.findViewById(R.id.buttonOk).performClick();
            assertTrue(new File(root, "made").isDirectory());
            assertShows(a, "a.txt", "docs", "made");
        }
    }

    @Test
    public void longPressRenamesDeletesAndShowsProperties() throws IOException {
        for (String title : PAGES) {
            File root = fixture(title);
            write(new File(root, "song.mp3"), 3, 0); // no embedded art
            Main_Activity a = open(title);
            assertShows(a, "a.txt", "docs", "song.mp3");

            // Properties shows the size in bytes with " B", the type as the extension without its
            // dot, the full path, and the date as dd/MM/yy.
            longPress(a, "a.txt").findViewById(R.id.textViewFileProperty).performClick();
            Dialog p = ShadowDialog.getLatestDialog();
            File file = new File(root, "a.txt");
            assertEquals("a.txt", text(p, R.id.textViewFileName));
            assertEquals("5 B", text(p, R.id.TextViewFileSize));
            assertEquals("txt", text(p, R.id.TextViewFileType));
            assertEquals(file.getPath(), text(p, R.id.TextViewFilePath));
            // The expected date is formatted with the default locale and time zone.
            assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date(file.lastModified())), text(p, R.id.TextViewFileModified));
            assertEquals("Yes Yes No", text(p, R.id.textViewReadalbe) + " " + text(p, R.id.textViewWritable) + " " + text(p, R.id.textViewHidden));
            // An mp3 without embedded art still opens its properties, with size 3 B.
            longPress(a, "song.mp3").findViewById(R.id.textViewFileProperty).performClick();
            assertEquals("3 B", text(ShadowDialog.getLatestDialog(), R.id.TextViewFileSize));

            // Rename replaces a.txt with the typed name, and the listing re-sorts with z.txt last.
            Dialog d = longPress(a, "a.txt");
            ((EditText) d.findViewById(R.id.editTextRename)).setText("z.txt");
            d.findViewById(R.id.textViewRename).performClick();
            assertTrue(new File(root, "z.txt").exists());
            assertShows(a, "docs", "song.mp3", "z.txt");
            // Delete removes song.mp3 both from disk and from the listing.
            longPress(a, "song.mp3").findViewById(R.id.textViewDelete).performClick();
            assertFalse(new File(root, "song.mp3").exists());
            assertShows(a, "docs", "z.txt");
        }
    }

    @Test
    public void viewToolSetsIconAndListSizesAndRefreshReloads() throws IOException {
        for (String title : PAGES) {
            File root = fixture(title);
            Main_Activity a = open(title);
            pickView(a, R.id.textViewLargeIconSmall);
            GridView grid = (GridView) shown(a);
            assertEquals(6, grid.getNumColumns());
            int width = a.getWindowManager().getDefaultDisplay().getWidth();
            // getChildAt(0) is a laid-out child, so the width is the one actually applied; display
            // width / 7 is the same rule the media pages use.
            assertEquals(title, width / 7, grid.getChildAt(0).findViewById(R.id.imageView).getLayoutParams().width);
            pickView(a, R.id.textViewLargeSmallList);
            assertFalse(shown(a) instanceof GridView);
            assertShows(a, "a.txt", "docs");
            // b.txt is written after the listing, so it appears only once Refresh reads the folder
            // again.
            write(new File(root, "b.txt"), 1, 0);
            shadowOf(a).clickMenuItem(R.id.refresh);
            assertShows(a, "a.txt", "b.txt", "docs");
        }
    }

    @Test
    public void eachSortOrderGivesItsOwnOrderAndKeepsItOnRefresh() throws IOException {
        int[] choices = {R.id.textViewViewAscednindignByName, R.id.textViewViewDecednindignByName,
                R.id.textViewViewAscednindinfByType, R.id.textViewViewDecednindinfByType,
                R.id.textViewViewAscednindingBySize, R.id.textViewViewDecednindingBySize,
                R.id.textViewViewAscednindingByModified, R.id.textViewViewDecednindingByModified};
        // orders[i] is the expected letter order for choices[i]. Ascending type (doc, htm, pdf,
        // txt) gives a, b, d, c; ascending size (10, 20, 30, 40) gives a, c, b, d. For modified,
        // days ago are a 4, d 3, b 2, c 1, so oldest first gives a, d, b, c. Each descending order
        // is the reverse.
        String[] orders = {"abcd", "dcba", "abdc", "cdba", "acbd", "dbca", "adbc", "cbda"};
        for (String title : PAGES) {
            // Only the four files below may be listed, so the root is just emptied, with no
            // fixture.
            File root = empty(root(title));
            // types doc < htm < pdf < txt; sizes a < c < b < d; dates a < d < b < c
            write(new File(root, "a.doc"), 10, 4);
            write(new File(root, "b.htm"), 30, 2);
            write(new File(root, "c.txt"), 20, 1);
            write(new File(root, "d.pdf"), 40, 3);
            Main_Activity a = open(title);
            for (int i = 0; i < choices.length; i++) {
                pickView(a, choices[i]);
                List<String> expected = new ArrayList<>();
                // Maps each letter back to its file through its fixed extension.
                for (char c : orders[i].toCharArray()) expected.add(c + (c == 'a' ? ".doc" : c == 'b' ? ".htm" : c == 'c' ? ".txt" : ".pdf"));
                assertShows(a, expected.toArray(new String[0]));
                // Refresh must keep the chosen order.
                shadowOf(a).clickMenuItem(R.id.refresh);
                assertShows(a, expected.toArray(new String[0]));
            }
        }
    }

    @Test
    public void searchShowsTheMatchesWithTheirOwnIconsAndTapsAndLongPressesThem() throws IOException {
        for (String title : new String[]{"Internal", "Downloads"}) {
            File root = fixture(title);
            write(new File(root, "clip.mp4"), 1, 0);
            Main_Activity a = open(title);
            // search is called directly on the page; its results replace the folder listing.
            page(a).search("clip");
            assertShows(a, "clip.mp4");
            // A searched mp4 gets the format_media icon.
            assertEquals(R.drawable.format_media, icon(a, "clip.mp4", R.id.imageView));
            page(a).search("docs");
            // Everything up to the last ": " is stripped, so only the entry's name is compared.
            assertEquals("docs", text(longPress(a, "docs"), R.id.textViewDropboxFileName).replaceAll(".*: ", ""));
            tap(a, "docs");
            assertShows(a, "inner.txt");
            back(a);
            // The second round repeats the searched-folder tap in the detail list, after back has
            // left docs.
            pickView(a, R.id.textViewLargeLargeDetail);
            page(a).search("docs");
            tap(a, "docs");
            assertShows(a, "inner.txt");
        }
    }

    @Test
    public void changingTheDirectoryShowsTheGivenFolder() throws IOException {
        for (String title : new String[]{"Internal", "Downloads"}) {
            File root = fixture(title);
            Main_Activity a = open(title);
            // The page is sent straight to docs through its own method, with no tap.
            page(a).changeDiretory(new File(root, "docs"));
            assertShows(a, "inner.txt");
        }
    }

    @Test
    public void aSecondVisitOpensAtTheTopAndBuildsDialogsOnTheNewScreen() throws IOException {
        for (String title : PAGES) {
            fixture(title);
            Main_Activity first = open(title);
            tap(first, "docs");
            assertShows(first, "inner.txt");
            // Leaves through the toolbar's up button, so the next open is a new screen.
            closeLast();
            Main_Activity second = open(title);
            assertNotSame(first, second);
            // The new screen must start at the top again, not inside docs.
            assertShows(second, "a.txt", "docs");
            longPress(second, "a.txt").findViewById(R.id.textViewFileProperty).performClick();
            // ownerOf unwraps context wrappers, so this fails if the dialog was built on the first
            // screen's context.
            assertSame(second, ownerOf(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void turningTheScreenKeepsTheScreenAndItsFolder() throws IOException {
        fixture("External");
        Main_Activity a = open("External");
        tap(a, "docs");
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's configurationChange recreates the activity unless it declares that it
        // handles the change; assertSame checks that it was kept, still showing docs.
        screens.get(screens.size() - 1).configurationChange(turned);
        assertSame(a, screens.get(screens.size() - 1).get());
        assertShows(a, "inner.txt");
    }

    // ---- the app's screens ----

    /** Opens the page from its home tile, and for Internal goes down from "/" to the test folders. */
    private Main_Activity open(String title) {
        Main_Activity a = openTop(title);
        // For Internal, walks down each folder of chain from the top to the root, waiting for each
        // one to appear before tapping it.
        if (title.equals("Internal")) {
            for (File dir : chain(root(title))) {
                settle(a, () -> position(a, dir.getPath()) >= 0);
                assertTrue("Internal shows " + dir, position(a, dir.getPath()) >= 0);
                shown(a).performItemClick(null, position(a, dir.getPath()), 0);
            }
        }
        // With a condition that always holds, settle just runs its five closing steps.
        settle(a, () -> true);
        return a;
    }

    private Main_Activity openTop(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs anything the home screen posted with a delay before the tile is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user takes a moment to tap a tile
        home.findViewById(title.equals("Internal") ? R.id.linInternal
                : title.equals("External") ? R.id.linExternal : R.id.linDownloads).performClick();
        // Built from the intent the tile started, so the screen gets exactly the extras the home
        // screen put in it.
        ActivityController<Main_Activity> c = Robolectric.buildActivity(Main_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        screens.add(c);
        settle(c.get(), () -> true);
        return c.get();
    }

    /** Leaves the last screen through the toolbar's up button. */
    private void closeLast() {
        // Removed first, so closeScreens does not destroy this controller a second time.
        ActivityController<Main_Activity> c = screens.remove(screens.size() - 1);
        ViewGroup toolbar = c.get().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child of the toolbar is clicked; the up button must finish the
            // screen.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    private static BaseFragment page(Main_Activity a) {
        return a.list.get(a.pager.getCurrentItem());
    }

    private static List<ModelFile> items(Main_Activity a) {
        BaseFragment p = page(a);
        // Each page type keeps its entries in its own list field; any page that is neither of the
        // first two is cast to FragmentDownload.
        return p instanceof Fragment_Device ? ((Fragment_Device) p).list
                : p instanceof FragmentSDCard ? ((FragmentSDCard) p).list : ((FragmentDownload) p).list;
    }

    private static AdapterView<?> shown(Main_Activity a) {
        View v = page(a).getView();
        GridView grid = v.findViewById(R.id.gridViewhome);
        // The grid while it is visible, otherwise the list view.
        return grid.getVisibility() == View.VISIBLE ? grid : v.findViewById(R.id.listViewHome);
    }

    private static int position(Main_Activity a, String path) {
        // A count mismatch means a listing is still arriving, so -1 tells the caller to keep
        // waiting; for example, 2 rows against 3 items.
        if (shown(a).getAdapter().getCount() != items(a).size()) return -1;
        for (int i = 0; i < items(a).size(); i++) if (items(a).get(i).getFilePath().equals(path)) return i;
        return -1;
    }

    /** The names the page's grid or list shows, in order. */
    private static List<String> names(Main_Activity a) {
        AdapterView<?> v = shown(a);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position, so every entry is read, not only those on
            // screen.
            names.add(((TextView) v.getAdapter().getView(i, null, v).findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    private static void assertShows(Main_Activity a, String... expected) {
        // Waits for the exact list, then asserts, so a timeout reports the names actually shown.
        settle(a, () -> names(a).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), names(a));
    }

    private static void tap(Main_Activity a, String name) {
        settle(a, () -> names(a).contains(name));
        // Passes a null view and an id of 0, so the page's listener may use only the position.
        shown(a).performItemClick(null, names(a).indexOf(name), 0);
        settle(a, () -> true);
    }

    private static Dialog longPress(Main_Activity a, String name) {
        settle(a, () -> names(a).contains(name));
        AdapterView<?> v = shown(a);
        // A long click needs a real child, so the index is shifted by the first visible position;
        // the entry must be on screen.
        v.getChildAt(names(a).indexOf(name) - v.getFirstVisiblePosition()).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void pickView(Main_Activity a, int choice) {
        a.findViewById(R.id.textViewView).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        settle(a, () -> true);
    }

    private static void back(Main_Activity a) {
        // A down and up pair gives the activity a whole back press through its key handling.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(a, () -> true);
    }

    /** Runs the main looper (and its frames) until the condition holds or about 5 s pass, then lets the views lay out. */
    private static void settle(Main_Activity a, BooleanSupplier done) {
        // At most 500 steps of 10 ms looper time, about 5 s, while the condition is false; then 5
        // more steps for layout and follow-up posts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) step();
        for (int i = 0; i < 5; i++) step();
    }

    /** Draws the screen into a bitmap frame by frame for about half a second. */
    private static void drawFrames(Main_Activity a) {
        View root = a.getWindow().getDecorView();
        // The bitmap is only a drawing target; 30 drawn frames let work tied to drawing, such as
        // scrolling, run.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            step();
        }
    }

    private static void step() {
        // Moves the paused main looper on by 10 ms; the 2 ms real sleep gives other threads time
        // to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // step has no checked exceptions, so an interrupt becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static String text(Dialog d, int id) {
        // Trimmed, so the padding around dialog texts does not affect the comparisons.
        return ((TextView) d.findViewById(id)).getText().toString().trim();
    }

    private static Context ownerOf(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    // ---- folders and files ----

    private static File root(String title) {
        // Downloads uses the public Downloads folder; Internal and External both use the external
        // storage root.
        return title.equals("Downloads")
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                : Environment.getExternalStorageDirectory();
    }

    /** The folders from the one below "/" down to dir. */
    private static List<File> chain(File dir) {
        List<File> chain = new ArrayList<>();
        // Root first: /a/b/c gives [/a, /a/b, /a/b/c]; "/" is left out because it has no parent.
        for (File f = dir.getAbsoluteFile(); f.getParentFile() != null; f = f.getParentFile()) chain.add(0, f);
        return chain;
    }

    /** root/a.txt (5 bytes) and root/docs/inner.txt, in an emptied root. */
    private static File fixture(String title) throws IOException {
        File root = empty(root(title));
        write(new File(root, "a.txt"), 5, 0);
        new File(root, "docs").mkdirs();
        write(new File(root, "docs/inner.txt"), 2, 0);
        return root;
    }

    /** Internal and External show the same folder, so each page's test starts from an empty one. */
    private static File empty(File dir) {
        for (File f : dir.listFiles()) {
            // Subfolders are emptied before they are deleted, because File.delete does not remove
            // a folder that still has entries.
            if (f.isDirectory()) empty(f);
            f.delete();
        }
        return dir;
    }

    private static void write(File f, int bytes, int daysAgo) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        // Moves the date back by whole days; 4 gives four days earlier, and the long literal keeps
        // the product from overflowing int.
        f.setLastModified(System.currentTimeMillis() - daysAgo * 86_400_000L);
    }

    @Test
    public void aSearchedPageOpensTheTappedEntryInGridAndList() throws IOException {
        fixture("External");
        Main_Activity a = open("External");
        // The same search-and-open runs with large icons and then with the small list, with back
        // leaving docs each time.
        for (int view : new int[] {R.id.textViewLargeIconLarge, R.id.textViewLargeSmallList}) {
            pickView(a, view);
            page(a).search("docs");
            assertShows(a, "docs");
            tap(a, "docs");
            assertShows(a, "inner.txt");
            back(a);
        }
    }

    @Test
    public void aSearchedPageRenamesTheLongPressedEntry() throws IOException {
        File root = fixture("External");
        Main_Activity a = open("External");
        page(a).search("docs");
        assertShows(a, "docs");
        Dialog d = longPress(a, "docs");
        ((EditText) d.findViewById(R.id.editTextRename)).setText("papers");
        d.findViewById(R.id.textViewRename).performClick();
        // Renaming a searched entry renames it on disk and leaves a.txt alone.
        assertTrue(new File(root, "papers").isDirectory());
        assertTrue(new File(root, "a.txt").exists());
    }

    @Test
    public void videosShowTheVideoIconInGridListAndProperties() throws IOException {
        for (String title : PAGES) {
            write(new File(fixture(title), "clip.mp4"), 3, 0);
            Main_Activity a = open(title);
            assertShows(a, "a.txt", "clip.mp4", "docs");
            assertEquals(R.drawable.format_media, icon(a, "clip.mp4", R.id.imageView));
            pickView(a, R.id.textViewLargeSmallList);
            assertShows(a, "a.txt", "clip.mp4", "docs");
            assertEquals(R.drawable.format_media, icon(a, "clip.mp4", R.id.imageViewIcon));
            if (title.equals("Downloads")) continue; // its Properties draws an icon for documents only
            longPress(a, "clip.mp4").findViewById(R.id.textViewFileProperty).performClick();
            TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.textViewFileName);
            // Properties puts the icon at the right of the name view, which is compound drawable
            // index 2.
            assertEquals(R.drawable.format_media, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        }
    }

    @Test
    public void refreshDuringAListingShowsTheFolderOnce() throws IOException {
        for (String title : new String[]{"Internal", "External"}) {
            fixture(title);
            Main_Activity a = open(title);
            assertShows(a, "a.txt", "docs");
            // The folder's entries are still on their way when Refresh is tapped.
            shown(a).performItemClick(null, names(a).indexOf("docs"), 0);
            // Refresh comes right after the tap; assertShows expects exactly one inner.txt.
            shadowOf(a).clickMenuItem(R.id.refresh);
            assertShows(a, "inner.txt");
        }
    }

    @Test
    public void aScreenMadeAgainShowsItsPageAndBuildsDialogsOnIt() throws IOException {
        for (String title : PAGES) {
            fixture(title);
            open(title);
            // The system makes the screen again (a theme or language change, a restored process).
            Main_Activity a = screens.get(screens.size() - 1).recreate().get();
            if (title.equals("Internal")) { // its page starts again at "/"
                // Internal is checked only for showing its first folder below "/".
                String top = chain(root(title)).get(0).getPath();
                settle(a, () -> position(a, top) >= 0);
                assertTrue(position(a, top) >= 0);
                continue;
            }
            // The other pages reopen at their root; the properties dialog must be owned by the
            // recreated activity.
            tap(a, "docs");
            assertShows(a, "inner.txt");
            longPress(a, "inner.txt").findViewById(R.id.textViewFileProperty).performClick();
            assertSame(a, ownerOf(ShadowDialog.getLatestDialog()));
        }
    }

    /** The resource that the named entry's icon (view id) was made from. */
    private static int icon(Main_Activity a, String name, int id) {
        AdapterView<?> v = shown(a);
        // A fresh row for the entry's position, so its icon can be read even when the entry is off
        // screen.
        View row = v.getAdapter().getView(names(a).indexOf(name), null, v);
        return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
