/*
 * Robolectric tests for the Pictures, Movies and Books pages of Main_Activity. Each test writes
 * files of known names and sizes under external storage, opens a page from the left menu, then
 * reads the page's grid or list through its adapter. They check folder grouping, sort orders, icon
 * sizes, the switch between grid and list, and the ACTION_VIEW intent that a tap starts. One
 * activity is built per test and destroyed afterwards. openPage returns the current page, names
 * and tap work on its adapter view, choose picks a View dialog option, and assertOpens checks the
 * last started intent.
 */
package file.viewer.appcompany.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import file.viewer.appcompany.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Pictures, Movies and Books pages, reached from a storage screen through the left menu. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {

    /**
     * Built again in setUp for each test; after recreate() the test assigns the new activity to
     * this field.
     */
    ActivityController<Main_Activity> controller;
    Main_Activity activity;

    @Before
    public void setUp() {
        // Registered before the activity is built, so the pages' MediaStore queries find a
        // provider under the "media" authority.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The pages' background scans and loads run at once, so each step sees their result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starts on the Internal storage screen, from which the media pages are reached through
        // the menu.
        controller = Robolectric.buildActivity(Main_Activity.class, new Intent().putExtra("title", "Internal")).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The pages are single instances: the next test's activity can show them only once this one is gone.
        controller.pause().stop().destroy();
    }

    /**
     * Writes size zero bytes, creating parent folders; only the name, extension and length matter.
     * For example, file("DCIM/Trips/beach.jpg", 10) makes a 10-byte beach.jpg in DCIM/Trips.
     */
    static File file(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Opens the left menu with its button, taps an entry, and returns the page it shows. */
    BaseFragment openPage(int entry) {
        activity.findViewById(R.id.buttonLeftMenu).performClick();
        ShadowLooper.idleMainLooper();
        // A scroll of 0 means the menu is in view; after the entry is tapped, the scroll equals
        // the menu's width, so the page is shown.
        assertEquals(0, activity.scrollView.getScrollX());
        activity.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.menu.getWidth(), activity.scrollView.getScrollX());
        // The pager's current title must be the tapped entry's text, which ties the entry to the
        // page it opened.
        assertEquals(((TextView) activity.findViewById(entry)).getText(),
                activity.pager.getAdapter().getPageTitle(activity.pager.getCurrentItem()));
        // activity.list is indexed in step with the pager, so the current item picks the page
        // fragment.
        return activity.list.get(activity.pager.getCurrentItem());
    }

    static List<String> names(AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // A fresh cell for each position, with no convertView, reads every item and not only
            // the laid-out children.
            View cell = view.getAdapter().getView(i, null, view);
            names.add(((TextView) cell.findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    static void tap(AdapterView<?> view, int position) {
        // The position is also passed as the id; the idle runs whatever the item listener posted.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the View tool dialog and clicks one option in the newest dialog; options set the icon
     * size, a list layout or a sort order.
     */
    void choose(int option) {
        activity.findViewById(R.id.textViewView).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    void assertOpens(File file, String type) {
        // Each call consumes one started intent, so taps must be checked in the order they
        // happened.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(type, view.getType());
    }

    @Test
    public void picturesShowFoldersTheirImagesOpenOneAndGoBack() throws Exception {
        File beach = file("DCIM/Trips/beach.jpg", 10);
        file("DCIM/Trips/sunset.png", 20);
        file("Pictures/Pets/cat.gif", 30);
        // notes.txt is not an image; the grid shows only the folders that hold images, named after
        // the parent folder.
        file("Documents/notes.txt", 5);
        BaseFragment page = openPage(R.id.menuPictures);
        GridView grid = page.getView().findViewById(R.id.gridViewhome);
        // Sorted because the folder order is not under test here.
        assertEquals(Arrays.asList("Pets", "Trips"), sorted(names(grid)));

        tap(grid, names(grid).indexOf("Trips"));
        assertEquals(Arrays.asList("beach.jpg", "sunset.png"), sorted(names(grid)));
        tap(grid, names(grid).indexOf("beach.jpg"));
        assertOpens(beach, "image/jpeg");

        // Back from inside a folder returns to the two-folder grid; with exactly two entries, 1
        // minus Trips' index is the other folder's position.
        activity.onBackPressed();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Pets", names(grid).get(1 - names(grid).indexOf("Trips")));

        activity.onBackPressed(); // warns before leaving; a folder still opens on a tap
        // After the leave warning the page must still react to taps, which reopening Trips shows.
        tap(grid, names(grid).indexOf("Trips"));
        assertEquals(Arrays.asList("beach.jpg", "sunset.png"), sorted(names(grid)));
    }

    @Test
    public void pagesComeBackWhenTheScreenIsMadeAgain() throws Exception {
        file("DCIM/Trips/beach.jpg", 10);
        // All three pages are created before the screen is rebuilt, so each one must survive
        // recreate().
        openPage(R.id.menuPictures);
        openPage(R.id.menuMovies);
        openPage(R.id.menuBooks);
        // The system makes the screen again (a theme or language change, a restored process).
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // The rebuilt Pictures page must still group by folder and show only Trips.
        GridView grid = openPage(R.id.menuPictures).getView().findViewById(R.id.gridViewhome);
        assertEquals(Arrays.asList("Trips"), names(grid));
    }

    @Test
    public void picturesSortBySizeDescendingRefreshAndResume() throws Exception {
        // Big holds the largest files (two of 3000 bytes), Mid 500 and Small 10, so the descending
        // size sort gives Big, Mid, Small.
        file("Small/s.jpg", 10);
        file("Big/b1.jpg", 3000);
        file("Big/b2.jpg", 3000);
        file("Mid/m.png", 500);
        BaseFragment page = openPage(R.id.menuPictures);
        GridView grid = page.getView().findViewById(R.id.gridViewhome);
        choose(R.id.textViewViewDecednindingBySize);
        assertEquals(Arrays.asList("Big", "Mid", "Small"), names(grid));

        shadowOf(activity).clickMenuItem(R.id.refresh);
        ShadowLooper.idleMainLooper();
        // After Refresh and after pause/resume, only the set of folders is checked; opening Big
        // must still list both of its files.
        assertEquals(Arrays.asList("Big", "Mid", "Small"), sorted(names(grid)));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Big", "Mid", "Small"), sorted(names(grid)));
        tap(grid, names(grid).indexOf("Big"));
        assertEquals(Arrays.asList("b1.jpg", "b2.jpg"), sorted(names(grid)));
    }

    static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list; names() makes a new list on each call, so no
        // shared list changes.
        Collections.sort(list);
        return list;
    }

    @Test
    public void moviesInGridAndListOpenTheTappedVideoWithChosenSizeAndSort() throws Exception {
        File alpha = file("Movies/alpha.mp4", 100);
        File beta = file("Movies/beta.webm", 300);
        // gamma.3gp lies outside Movies and song.mp3 is audio; the page lists the three videos by
        // name without extension.
        file("DCIM/gamma.3gp", 200);
        file("Music/song.mp3", 50);
        BaseFragment page = openPage(R.id.menuMovies);
        GridView grid = page.getView().findViewById(R.id.gridViewhome);
        ListView list = page.getView().findViewById(R.id.listViewHome);
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), names(grid));
        tap(grid, 0);
        assertOpens(alpha, "video/mp4");

        // Small icons give 6 columns and an icon width of display width / 7; for example, a
        // 320-pixel display gives 45.
        choose(R.id.textViewLargeIconSmall);
        assertEquals(6, grid.getNumColumns());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 7,
                cell.findViewById(R.id.imageView).getLayoutParams().width);

        // The large list hides the grid and shows the list view.
        choose(R.id.textViewLargeLargeList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewIcon);
        assertEquals(R.drawable.format_media, shadowOf(icon.getDrawable()).getCreatedFromResId()); // the cache's video icon
        // MIME types compare as strings: "video/3gpp" comes before "video/mp4" and "video/webm"
        // because '3' sorts before 'm' and 'w'.
        choose(R.id.textViewViewAscednindinfByType);
        assertEquals(Arrays.asList("gamma", "alpha", "beta"), names(list)); // video/3gpp, mp4, webm
        // Sizes are beta 300, gamma 200 and alpha 100, so the descending size order is beta,
        // gamma, alpha.
        choose(R.id.textViewViewDecednindingBySize);
        assertEquals(Arrays.asList("beta", "gamma", "alpha"), names(list));
        // The first row after the sort is beta, so taps follow the sorted order.
        tap(list, 0);
        assertOpens(beta, "video/webm");
    }

    @Test
    public void booksInGridAndListOpenTheTappedDocumentWithChosenSizeAndSort() throws Exception {
        File a = file("Documents/a.txt", 300);
        File b = file("Documents/b.pdf", 100);
        file("Download/c.doc", 200);
        // d.zip is not listed, so three documents are shown: a (300 bytes), b (100 bytes) and c
        // (200 bytes).
        file("Download/d.zip", 200);
        BaseFragment page = openPage(R.id.menuBooks);
        GridView grid = page.getView().findViewById(R.id.gridViewhome);
        ListView list = page.getView().findViewById(R.id.listViewHome);
        assertEquals(Arrays.asList("a", "b", "c"), names(grid));
        // Position 1 in name order is b.pdf.
        tap(grid, 1);
        assertOpens(b, "application/pdf");

        choose(R.id.textViewLargeIconSmall);
        assertEquals(6, grid.getNumColumns());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 7,
                cell.findViewById(R.id.imageView).getLayoutParams().width);
        // Descending by name reverses a, b, c.
        choose(R.id.textViewViewDecednindignByName);
        assertEquals(Arrays.asList("c", "b", "a"), names(grid));
        // As strings, "text/plain" > "application/pdf" > "application/msword", because 't' > 'a'
        // and 'p' > 'm'.
        choose(R.id.textViewViewDecednindinfByType);
        assertEquals(Arrays.asList("a", "b", "c"), names(grid)); // text/plain, application/pdf, application/msword

        // Switching to the detail list keeps the descending-type order.
        choose(R.id.textViewLargeLargeDetail);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("a", "b", "c"), names(list));
        tap(list, 0);
        assertOpens(a, "text/plain");
    }

    @Test
    public void emptyBooksAndMoviesPagesShowNothingWithoutCrashing() throws Exception {
        // No files are written, so the Books page starts empty and shows its empty message.
        BaseFragment books = openPage(R.id.menuBooks);
        TextView none = books.getView().findViewById(R.id.textViewNoBookFound);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No Book Found", none.getText().toString());
        // After a PDF is written and Refresh is tapped, the message hides and the grid lists the
        // new file.
        file("Documents/new.pdf", 10);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(Arrays.asList("new"), names((GridView) books.getView().findViewById(R.id.gridViewhome)));

        BaseFragment movies = openPage(R.id.menuMovies);
        // A Movies page with no videos has an empty adapter and must not fail.
        assertEquals(0, ((GridView) movies.getView().findViewById(R.id.gridViewhome)).getAdapter().getCount());

        // Two presses open the menu and hide it again, leaving the page in view.
        activity.findViewById(R.id.buttonLeftMenu).performClick();
        activity.findViewById(R.id.buttonLeftMenu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.menu.getWidth(), activity.scrollView.getScrollX());
    }
}
