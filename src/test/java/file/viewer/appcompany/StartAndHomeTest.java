/*
 * Taps each home tile with the static isActive_adMob flag on and then off, checking the opened
 * screen and its "title" extra, and checks that Rate Us with no network shows a short toast and
 * starts nothing; the flag is set back to true after every test so the ads-off case does not reach
 * later tests.
 */
package file.viewer.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import file.viewer.appcompany.manager.Main_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @After
    public void adsBackOn() {
        AppCompany_const.isActive_adMob = true;
    }

    private HomeActivity openHome() {
        // setup drives create, start, resume and visible, so the start button can be clicked
        // straight away.
        First_TaptoStart_Activity start = Robolectric.buildActivity(First_TaptoStart_Activity.class).setup().get();
        start.findViewById(R.id.btnTapToStart).performClick();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Taps a tile, checks the screen it opens and its "title", and opens that screen. */
    private void tapTile(HomeActivity home, int tile, Class<? extends Activity> screen, String title) {
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        // The tile's intent is used to build the screen, and idling runs posted work before the
        // window is checked.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, next).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(opened.get().getWindow().getDecorView());
        // Left before the next tile, as a user would: the storage pages are shared fragments.
        opened.pause().stop().destroy();
    }

    private void tapEveryTile(HomeActivity home) {
        tapTile(home, R.id.linInternal, Main_Activity.class, "Internal");
        tapTile(home, R.id.linExternal, Main_Activity.class, "External");
        tapTile(home, R.id.linDownloads, Main_Activity.class, "Downloads");
        // FileViewHome is opened without a title extra, so getStringExtra returns null and the
        // check expects null.
        tapTile(home, R.id.linFileViewer, FileViewHome.class, null);
    }

    @Test
    public void tilesOpenTheirScreensThroughTheInterstitial() {
        // Runs with the flag true, as @After leaves it, so each tile goes through the interstitial
        // path.
        tapEveryTile(openHome());
    }

    @Test
    public void tilesOpenTheirScreensDirectlyWithAdsOff() {
        AppCompany_const.isActive_adMob = false;
        tapEveryTile(openHome());
    }

    @Test
    public void rateUsOfflineShowsTheToast() {
        HomeActivity home = openHome();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connection check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.linRateUs).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // Offline, the tap must start no activity at all.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);
    }
}
