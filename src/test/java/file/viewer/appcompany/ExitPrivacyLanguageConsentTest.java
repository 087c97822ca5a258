/*
 * Drives the start, exit, home, privacy-policy, language and consent screens under Robolectric,
 * moving between screens by reading the intent each one last started and building the target
 * activity from it. Before each test every AsyncTask is held in a list instead of being run, and
 * the static exit-app list is emptied, so each test decides what the exit screen's grid has to
 * show. The list is emptied again afterwards because it is static and outlives the test. Helpers
 * open the exit screen (back on the start screen) and home (its start button), pick toolbar menu
 * items, cut the network, and read the stored ads setting and the "npa" extra of an ad's request.
 * The tests then check dialogs, toasts, started intents, locale and ad request extras after each
 * tap.
 */
package file.viewer.appcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitPrivacyLanguageConsentTest {

    /** AsyncTasks (the ad service's fetch and click counter) are held here, never run: no network. */
    private final List<Runnable> heldTasks = new ArrayList<>();
    /**
     * Built in launch; openExit and openHome always start from this one screen, so its isFinishing
     * state shows whether the exit flow closed it.
     */
    private First_TaptoStart_Activity start;

    @Before
    public void launch() {
        // Robolectric's paused AsyncTask shadow then hands each executed task to heldTasks.add, so
        // a task's background work never runs unless a test runs it, and heldTasks.size counts how
        // many were started.
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
        // Reset before the start screen is built, so any exit screen opened in a test sees an
        // empty list unless the test sets one.
        First_TaptoStart_Activity.AdData.setArrAdDataExit(new ArrayList<>());
        start = Robolectric.buildActivity(First_TaptoStart_Activity.class).setup().get();
    }

    @After
    public void clearApps() {
        // Without this, the five apps set in exitGridShowsAppsFourToARow would stay in the static
        // list for later tests in the same process.
        First_TaptoStart_Activity.AdData.setArrAdDataExit(new ArrayList<>());
    }

    /**
     * Takes the next intent started from the given screen (which removes it from the shadow's
     * queue), checks that it names the expected class, builds and sets up that activity with it,
     * then idles the main looper so posted work such as dialogs has run; it throws
     * NullPointerException if nothing was started.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    private ExitActivity openExit() {
        // Back on the start screen is expected to start the exit screen; open fails otherwise.
        start.onBackPressed();
        return open(start, ExitActivity.class);
    }

    private HomeActivity openHome() {
        start.findViewById(R.id.btnTapToStart).performClick();
        return open(start, HomeActivity.class);
    }

    /** Picks an item the screen's toolbar menu shows, as a tap in its overflow would. */
    private static void pick(Activity screen, int toolbar, int item) {
        // The item is looked up in the toolbar's own menu, so it must be in that toolbar's
        // inflated menu; the first assertion rejects hidden items and the second requires the
        // action to be performed.
        Menu menu = ((Toolbar) screen.findViewById(toolbar)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        assertTrue(menu.performIdentifierAction(item, 0));
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what code calling getActiveNetworkInfo sees as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String adsConst() {
        // Returns the int stored under "ads_const" in "pref_ads" as text, "-1" when it was never
        // written, so assertions compare strings such as "1" and "0".
        return "" + RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    /**
     * Reads the private field request from an interstitial or banner holder and returns the "npa"
     * string from its AdMob network extras, or null when no extras bundle was added;
     * getDeclaredField sees only fields declared on the holder's own class, not inherited ones.
     */
    private static String npa(Object adHolder) throws Exception {
        Field f = adHolder.getClass().getDeclaredField("request");
        f.setAccessible(true);
        Bundle extras = ((AdRequest) f.get(adHolder)).getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    /**
     * Four visits to the exit screen: rate-yes online opens the store page, rate-yes offline only
     * toasts, rate-no then btnno closes just the exit screen, and btnyes closes both screens.
     */
    @Test
    public void exitFromStartScreen() {
        ExitActivity exit = openExit();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.lin_rate_yes).performClick();
        assertFalse(rate.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=file.viewer.appcompany",
                shadowOf(exit).getNextStartedActivity().getDataString());

        // Every later openExit builds a new exit screen with the connection off; the
        // getNextStartedActivity call above already consumed the store intent.
        goOffline();
        exit = openExit();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_rate_yes).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit = openExit();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.lin_rate_no).performClick();
        assertFalse(rate.isShowing());
        exit.findViewById(R.id.btnno).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());

        exit = openExit();
        exit.findViewById(R.id.btnyes).performClick();
        // Idling runs any work the yes button posted before both screens are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void exitWithoutAdServiceShowsNoGrid() {
        // With the empty list set in launch, the exit screen starts exactly one AsyncTask (held,
        // so nothing is fetched), leaves adView1 empty and still shows its buttons.
        ExitActivity exit = openExit();
        assertEquals(1, heldTasks.size());
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.adView1)).getChildCount());
        assertTrue(exit.findViewById(R.id.btnyes).isShown());
    }

    @Test
    public void exitGridShowsAppsFourToARow() throws Exception {
        ArrayList<First_TaptoStart_Activity.AdData> apps = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            First_TaptoStart_Activity.AdData app = new First_TaptoStart_Activity.AdData();
            app.setApp_name("App " + i);
            app.setPackage_name("com.example.app" + i);
            // The icon URI points at a bundled drawable, so loading it needs no network.
            app.setApp_icon("android.resource://file.viewer.appcompany/" + R.drawable.imag_selected);
            apps.add(app);
        }
        First_TaptoStart_Activity.AdData.setArrAdDataExit(apps);
        ExitActivity exit = openExit();
        // With a non-empty list the exit screen starts no AsyncTask at all.
        assertTrue(heldTasks.isEmpty());
        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals("App " + i, ((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText().toString());
        }
        ImageView icon = grid.getChildAt(4).findViewById(R.id.appicon);
        // The icon is set asynchronously; this polls up to 250 times, sleeping 20 ms and idling
        // the main looper 100 ms each time, about 5 s of real waiting, until a BitmapDrawable is
        // in place.
        for (int i = 0; i < 250 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(3).getTop());

        // Tapping the third item opens the market page of its package, com.example.app2.
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.app2", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyPrivacyEntryOpensThePolicyPage() {
        HomeActivity home = openHome();
        pick(home, R.id.toolbar, R.id.Privacy_Policy);
        Privacy_Policy_activity page = open(home, Privacy_Policy_activity.class);
        // The WebView is expected as the first child of the content root, and its last loaded URL
        // must equal the activity's PRIVACY_URL constant.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Privacy_Policy_activity.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());

        pick(home, R.id.toolbar, R.id.change_consent);
        ChangeConsent_Activity consent = open(home, ChangeConsent_Activity.class);
        // The consent screen shows its dialog on opening; the privacy text lives inside that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_privacy).performClick();
        open(consent, Privacy_Policy_activity.class);

        ExitActivity exit = openExit();
        exit.findViewById(R.id.txt_privacy).performClick();
        open(exit, Privacy_Policy_activity.class);
    }

    /** menu_main's five items, each opening what it should; privacy and consent too on the language screen. */
    private static void checkMenuMain(Activity screen, int toolbar) {
        // Exactly five items; each pick below also asserts its item is visible.
        assertEquals(5, ((Toolbar) screen.findViewById(toolbar)).getMenu().size());
        pick(screen, toolbar, R.id.rate_us);
        assertEquals("http://play.google.com/store/apps/details?id=file.viewer.appcompany",
                shadowOf(screen).getNextStartedActivity().getDataString());
        pick(screen, toolbar, R.id.contact_us);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Contact and share go through chooser intents, so the inner intent's type is read from
        // EXTRA_INTENT.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        pick(screen, toolbar, R.id.share_app);
        chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        pick(screen, toolbar, R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        pick(screen, toolbar, R.id.Privacy_Policy);
        assertEquals(Privacy_Policy_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuMainWorksOnLanguageAndExitScreens() {
        HomeActivity home = openHome();
        pick(home, R.id.toolbar, R.id.lang);
        checkMenuMain(open(home, ChangelanguageActivity.class), R.id.toolBar);
        checkMenuMain(openExit(), R.id.anim_toolbar);
    }

    @Test
    public void languageFromHomeMenuRestartsInTheNewLocale() {
        // Captured before any change, because the first language row must restore it.
        String device = Locale.getDefault().getLanguage();
        HomeActivity home = openHome();
        pick(home, R.id.toolbar, R.id.lang);
        ChangelanguageActivity lang = open(home, ChangelanguageActivity.class);
        int[] rows = {R.id.txt_uk, R.id.txt_portuguese, R.id.txt_spenish, R.id.txt_arabic, R.id.txt_french, R.id.txt_hindi,
                R.id.txt_russian, R.id.txt_thai, R.id.txt_german, R.id.txt_persian, R.id.txt_indonasian};
        Typeface regular = Typeface.createFromAsset(lang.getAssets(), "Roboto-Regular.ttf");
        for (int row : rows) {
            TextView text = lang.findViewById(row);
            assertTrue(text.isShown());
            assertEquals(regular, text.getTypeface());
        }
        assertEquals(Typeface.createFromAsset(lang.getAssets(), "Roboto-Medium.ttf"), ((TextView) lang.findViewById(R.id.txt_toolbar_title)).getTypeface());
        // With no language chosen yet, the selected marker is on the first row and French has
        // none.
        assertEquals(R.drawable.imag_selected, shadowOf(((ImageView) lang.findViewById(R.id.img_uk)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) lang.findViewById(R.id.img_french)).getDrawable());

        lang.findViewById(R.id.lin_french).performClick();
        assertTrue(lang.isFinishing());
        Intent restart = shadowOf(lang).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry exactly NEW_TASK and CLEAR_TASK and no other flag, so home comes
        // back as a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        // Both the new home screen and the application's resources must report French, so the
        // choice reaches the whole app and not just one context.
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());

        pick(home, R.id.toolbar, R.id.lang);
        lang = open(home, ChangelanguageActivity.class);
        // After the restart the marker has moved to French and left the first row.
        assertEquals(R.drawable.imag_selected, shadowOf(((ImageView) lang.findViewById(R.id.img_french)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) lang.findViewById(R.id.img_uk)).getDrawable());

        // The first row goes back to the device's language.
        lang.findViewById(R.id.lin_uk).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(lang).getNextStartedActivity()).setup().get();
        assertEquals(device, home.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void consentChoiceIsStoredAndSteersLaterAdRequests() throws Exception {
        HomeActivity home = openHome();
        pick(home, R.id.toolbar, R.id.change_consent);
        ChangeConsent_Activity consent = open(home, ChangeConsent_Activity.class);
        assertEquals("You are in EEA Country", ((TextView) consent.findViewById(R.id.txt_consent)).getText().toString());
        // The consent screen shows its question dialog as soon as it opens.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.lin_no).performClick();
        assertEquals("1", adsConst());
        assertEquals("NON PERSONALIZED", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
        assertTrue(consent.isFinishing());
        // Back on the open home screen, the interstitial shown at a tile tap is followed by a new request.
        home.findViewById(R.id.linFileViewer).performClick();
        // The same interstitial field is read after the tap, so the request made after the ad must
        // already carry npa "1".
        assertEquals("1", npa(home.mInterstitialAd1));
        home = openHome();
        assertEquals("1", npa(home.mInterstitialAd1));
        // The banner is the first child of the adView container.
        assertEquals("1", npa(((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0)));

        ExitActivity exit = openExit();
        assertEquals("1", npa(((ViewGroup) exit.findViewById(R.id.adView)).getChildAt(0)));
        pick(exit, R.id.anim_toolbar, R.id.change_consent);
        consent = open(exit, ChangeConsent_Activity.class);
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.lin_yes).performClick();
        assertEquals("0", adsConst());
        assertEquals("PERSONALIZED", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isShowing());
        assertTrue(consent.isFinishing());
        // A new exit screen after answering yes builds a request with no npa entry, so npa returns
        // null.
        assertNull(npa(((ViewGroup) openExit().findViewById(R.id.adView)).getChildAt(0)));
    }
}
