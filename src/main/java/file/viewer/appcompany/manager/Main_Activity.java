/*
 * Hosts the file-browsing pages in a ViewPager that sits in the app pane of the same sliding menu
 * layout. onCreate inflates the scroll root, the menu and the app pane, then wires gestures, menu
 * entries, the toolbar and a banner ad. It picks the first page from the intent's "title" extra
 * and finally calls initViews. Pages live in list, with their titles in TITLES at the same index,
 * and pager positions index list directly. For that reason the tool buttons, back, and refresh all
 * act on list.get(pager.getCurrentItem()). The menu's open state is held both here and in
 * slideListener, and hideMenu resets both.
 */
package file.viewer.appcompany.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import file.viewer.appcompany.AppCompany_const;
import file.viewer.appcompany.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

 public class Main_Activity extends AppCompatActivity implements Animation.AnimationListener {


    Button btnSlide;
    /**
     * Shared with btnSlide; hideMenu writes its menuOut so the next tap opens the menu.
     */
    HorzScrollWithListMenu.ClickListenerForScrolling slideListener;
    int btnWidth;

    Toolbar toolbar;

    AppCompatTextView toolbar_text;

    SharedPreferences spref;
    MyPagerAdapter pagerAdapter;
    ViewPager pager;
    /**
     * TITLES.get(i) is the title of list.get(i); addFragment appends to both together.
     */
    List<String> TITLES = new ArrayList<>();
    Animation animSideDownTemp;
    Animation animSideUpTemp;
    BaseFragment currentFragment;
    File parentDir;
    File fileExternalSDCard;

    LinearLayout textViewAddNew;
    LinearLayout textViewView;

    View menu;
    View app;

    Handler handler = new Handler();
    /**
     * Pages in pager order. The adapter serves these same instances, so a page's position here is
     * its pager position.
     */
    List<BaseFragment> list = new ArrayList<>();
    boolean menuOut = false;
    RelativeLayout layout;
    /**
     * Read from the "pref_ads" preferences in onCreate; 0 selects a plain ad request, any other
     * value a non-personalised one.
     */
    int ads_const;

    /**
     * The AdMob extra "npa" set to "1" asks for non-personalised ads; it is attached only when
     * ads_const is non-zero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The storage list is read first: a restored SD card page reads it when it is made again.
        StorageOptions.determineStorageOptions();
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // setStatusBarColor needs Lollipop, and it only takes effect with system bar backgrounds
        // drawn and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color_main));
        }

        scrollView = (MyHorizontalScrollView) inflater.inflate(
                R.layout.horz_scroll_with_list_menu, null);
        setContentView(scrollView);


        // gestureDetector and gestureListener are fields declared further down; the listener feeds
        // every touch on the menu into MyGestureDetector.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        menu = inflater.inflate(R.layout.menu_left, null);
        // Tapping an empty part of the menu closes it.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideMenu();
            }
        });
        menu.setOnTouchListener(gestureListener);
        // Created before btnSlide is found, and attached to it at the end of setup.
        slideListener = new HorzScrollWithListMenu.ClickListenerForScrolling(scrollView, menu);
        View.OnClickListener menuEntryListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each entry adds its page to the pager, as the storage pages are added.
                int id = v.getId();
                // Pictures and Movies get their own pages; any other id falls through to the books
                // page. The page title is the tapped entry's text, so each entry must be a
                // TextView.
                addFragment(id == R.id.menuPictures ? FragmentPictures.getSingleInstance(Main_Activity.this)
                        : id == R.id.menuMovies ? FragmentMovies.getSingleInstance(Main_Activity.this)
                        : FragmentBook_API_11.getSingleInstance(Main_Activity.this), ((TextView) v).getText().toString());
                hideMenu();
            }
        };
        menu.findViewById(R.id.menuPictures).setOnClickListener(menuEntryListener);
        menu.findViewById(R.id.menuMovies).setOnClickListener(menuEntryListener);
        menu.findViewById(R.id.menuBooks).setOnClickListener(menuEntryListener);

        app = inflater.inflate(R.layout.main_activity, null);
        toolbar = app.findViewById(R.id.toolbar);
        toolbar_text = app.findViewById(R.id.toolbar_text);


        // After this, getSupportActionBar() returns the toolbar's bar, so the next calls do not
        // see null and the options menu appears in the toolbar.
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Mode 0 is MODE_PRIVATE. A missing "ads_const" key reads as 0.
        spref = getSharedPreferences("pref_ads", 0);
        ads_const = spref.getInt("ads_const", 0);

        // Menu at index 0 and app at index 1, matching the start index passed to initViews below.
        View[] children = new View[]{menu, app};
        layout = app.findViewById(R.id.adView);
        if (AppCompany_const.isActive_adMob) {

            // Any exception while building or loading the banner is caught and dropped, so the
            // rest of onCreate still runs without an ad.
            try {
                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    adView.loadAd(adRequest2);
                } else {
                    // The same as the branch above except for the non-personalised extras.
                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    // Defines ads, excluding personalization, to be sent along in the extras
                    AdRequest adRequest1 = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest1);
                }
            } catch (Exception r) {

            }

        }


        // The navigation icon closes the screen instead of going up a folder; going up is done by
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets both open flags to false before any page exists.
        hideMenu();
        // Must run before pager.setAdapter below, because it assigns pager.
        setMainPage(app);
        ViewGroup container = app.findViewById(R.id.relativeLayoutTop);
        btnSlide = container.findViewById(R.id.buttonLeftMenu);
        btnSlide.setOnClickListener(slideListener);

        animSideDownTemp = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
        animSideDownTemp.setAnimationListener(this);
        animSideUpTemp = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_top);
        animSideUpTemp.setAnimationListener(this);
        // The adapter must be set before addFragment, which calls notifyDataSetChanged and
        // setCurrentItem.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // The launching intent must carry extras. A missing "title" defaults to "Storage", which
        // matches none of the cases below and leaves the pager empty.
        Bundle bundDir = getIntent().getExtras();
        String dir = bundDir.getString("title", "Storage");
        if (dir.equalsIgnoreCase("Internal")) {
            BaseFragment deviceFragment = (Fragment_Device.getSingleInstance(this));
            addFragment(deviceFragment, "Device");
            deviceFragment.changeTopButtonPath();
            toolbar_text.setText("Internal Storage");
        }
        if (dir.equalsIgnoreCase("External")) {
            // Uses the first entry of Constants.mMounts; get(0) throws if that list is empty.
            BaseFragment sdCardFragment = (FragmentSDCard.getSingleInstance(this, Constants.mMounts.get(0)));
            addFragment(sdCardFragment, "SDCard");
            sdCardFragment.changeTopButtonPath();
            toolbar_text.setText("SD Card Storage");
        }
        if (dir.equalsIgnoreCase("Downloads")) {
            BaseFragment downloadFragment = FragmentDownload.getSingleInstance(this);
            addFragment(downloadFragment, "Downloads");
            downloadFragment.changeTopButtonPath();
            toolbar_text.setText("Download");
        }
        // Called last, once btnSlide is known, so the size callback can measure it after layout.
        scrollView.initViews(children, 1, new Main_Activity.SizeCallbackForMenu(btnSlide));
    }


    /**
     * Computes an adaptive banner width in dp from the display's pixel width.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // dp width is pixels divided by density, truncated; for example 1080 pixels at density
        // 2.75 give 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the menu each time the screen comes back to the front.
        hideMenu();

    }

    @Override
    public void onBackPressed() {
        // The pager position indexes list directly, because adapter positions and list positions
        // are the same. The page goes up a folder, or finishes the screen at its top.
        BaseFragment fragment = list.get(pager.getCurrentItem());
        fragment.myBackPressed();
    }

    /**
     * Only a path equal to "/mnt/sdcard/", ignoring case, goes on. Here length() is the size File
     * reports, not the length of the path.
     */
    public void setPathHome(File mFile) {
        String userdir = null;
        String userName = null;
        String additionalDirs = null;
        if (mFile != null && mFile.length() > 0) {
            if (mFile.toString().equalsIgnoreCase("/mnt/sdcard/")) {
                additionalDirs = mFile.toString().substring(mFile.toString().lastIndexOf('/') + 1, mFile.toString().length());
                userdir = mFile.toString().substring(0, mFile.toString().lastIndexOf('/'));
                userName = userdir.substring(userdir.lastIndexOf('/') + 1, userdir.length());
                HashMap<String, String> map = new HashMap<>();
                map.put(userName, userdir);
            }
        }
    }

    /**
     * currentFragment is updated even for a page already present. A page equal to one in list is
     * not added twice; it is just selected and keeps its first title.
     */
    public void addFragment(BaseFragment fragment, String title) {
        currentFragment = fragment;
        if (!list.contains(fragment)) {
            list.add(fragment);
            // The page was just appended, so this is list.size() - 1.
            int lastIndexOf = list.indexOf(fragment);
            TITLES.add(title);
            // Notified before setCurrentItem so the pager already counts the new page.
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(lastIndexOf);
            // The pager tag holds the title of the page most recently added.
            pager.setTag(title);
        } else {
            pager.setCurrentItem(list.indexOf(fragment));
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * textViewAddNew is assigned in setMainPage, so this must not be called before that.
     */
    public void changeAddTool(boolean enable) {
        textViewAddNew.setEnabled(enable);
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }

        @Override
        public BaseFragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild the pages, so pages
            // added to list appear and positions follow list.
            return POSITION_NONE;
        }

    }

    /**
     * Finds the pager and the two bottom tools in the given app pane and routes both tools to the
     * page shown at the time of the tap.
     */
    public void setMainPage(View viewPage) {
        textViewAddNew = viewPage.findViewById(R.id.textViewAddNew);
        textViewView = viewPage.findViewById(R.id.textViewView);
        pager = viewPage.findViewById(R.id.pager);

        textViewAddNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchBox();
                list.get(pager.getCurrentItem()).createNewFolder();
            }
        });
        textViewView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchBox();
                list.get(pager.getCurrentItem()).view();

            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Refreshes the top path and bottom tools for the page just shown.
            public void onPageSelected(int position) {
                BaseFragment fragment = pagerAdapter.getItem(position);
                fragment.changeTopButtonPath();
                fragment.changeBottomTool();
            }
        });
    }

    MyHorizontalScrollView scrollView;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    /**
     * Scrolling to the menu's measured width moves it off the left edge; for example, a 930-wide
     * menu means x 930.
     */
    private void hideMenu() {
        menu.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(menu.getMeasuredWidth(), 0);
        menuOut = false;
        // Without this, the slide button would still think the menu was out and its next tap would
        // scroll it away again.
        slideListener.menuOut = false;
    }

    /**
     * Sets only this activity's flag; slideListener keeps its own.
     */
    private void visibleMenu() {
        menu.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 0);
        menuOut = true;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            try {
                float SWIPE_MAX_OFF_PATH = 100;
                float SWIPE_MIN_DISTANCE = 100;
                float SWIPE_THRESHOLD_VELOCITY = 100;

                float deltaYDistance = Math.abs((e1.getY() - e2.getY()));

                // A vertical drift over 100 pixels is not treated as a horizontal swipe; the fling
                // is still consumed.
                if (deltaYDistance > SWIPE_MAX_OFF_PATH)
                    return true;

                float rightToLeftDistance = e1.getX() - e2.getX();

                // A right-to-left swipe of more than 100 pixels, faster than 100 pixels per
                // second, closes the menu. For example, x 600 to 450 at -800 px/s passes both
                // tests.
                if (rightToLeftDistance > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    hideMenu();
                } else {
                    if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                        if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

    }
    /**
     * Same sizing as in HorzScrollWithListMenu: btnWidth is 0 until onGlobalLayout has run, so the
     * menu pane is full width before that.
     */
    static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
        int btnWidth;
        View btnSlide;

        public SizeCallbackForMenu(View btnSlide) {
            super();
            this.btnSlide = btnSlide;
        }

        @Override
        public void onGlobalLayout() {
            btnWidth = btnSlide.getMeasuredWidth();
            System.out.println("btnWidth=" + btnWidth);
        }

        @Override
        public void getViewSize(int idx, int w, int h, int[] dims) {
            dims[0] = w;
            dims[1] = h;
            final int menuIdx = 0;
            if (idx == menuIdx) {
                // For example, w 1080 and btnWidth 150 give a 930-wide menu pane.
                dims[0] = w - btnWidth;
            }
        }
    }

    public void fragmentCallBack(File pathFile) {

    }

    public void setPathPicture() {

    }

    /**
     * For any path other than the first mount, compared ignoring case, parentDir becomes the
     * parent folder. For example, /storage/X/Music gives /storage/X; at the mount itself parentDir
     * is left as it was.
     */
    public void setPathForSDcard(File pathFile) {
        String pathExternal = pathFile.getPath();
        String pathInternal = Constants.mMounts.get(0);

        if (pathExternal != null && pathExternal.length() > 0 && !pathExternal.equalsIgnoreCase(pathInternal)) {
            String PathSD = pathFile.toString().substring(pathFile.toString().lastIndexOf('/') + 1, pathFile.toString().length());
            String PathSDFull = pathFile.getParent();
            String PathSDFolder = PathSDFull.substring(PathSDFull.lastIndexOf('/') + 1, PathSDFull.length());
            parentDir = new File(PathSDFull);
            if (PathSD.length() > 10) {
                PathSD.substring(0, 7);
            }

        }

    }

    public void setPathForDevice(File pathFile) {

        String pathDevice = pathFile.getPath();
        // Uses "/" when it exists, otherwise the system root directory.
        String rootPath = new File("/").exists() ? new File("/").toString() : Environment.getRootDirectory().toString();

        // Any path below the root sets parentDir to its parent folder.
        if (pathDevice != null && pathDevice.length() > 0 && !pathDevice.equalsIgnoreCase(rootPath)) {

            String PathStorage = pathFile.toString().substring(pathFile.toString().lastIndexOf('/') + 1, pathFile.toString().length());
            if (PathStorage.length() > 10) {
                PathStorage.substring(0, 7);
            }
            String PathStorageFull = pathFile.getParent();
            String PathInternalFolder = PathStorageFull.substring(PathStorageFull.lastIndexOf('/') + 1, PathStorageFull.length());
            if (PathInternalFolder != null) {
                PathInternalFolder.length();
            }
            parentDir = new File(PathStorageFull);
        }
    }

    public void setPathForDownload(File downloadFile) {
        String pathDownload = downloadFile.getPath();
        String mDownloadsDir = String.valueOf(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        // Compared with the public Downloads folder: inside it parentDir becomes the parent
        // folder, and at that folder itself nothing changes.
        if (pathDownload != null && pathDownload.length() > 0 && !pathDownload.equalsIgnoreCase(mDownloadsDir)) {
            String PathStorage = downloadFile.toString().substring(downloadFile.toString().lastIndexOf('/') + 1, downloadFile.toString().length());
            if (PathStorage.length() > 10) {
                PathStorage.substring(0, 7);
            }
            String PathStorageFull = downloadFile.getParent();
            String PathInternalFolder = PathStorageFull.substring(PathStorageFull.lastIndexOf('/') + 1, PathStorageFull.length());
            parentDir = new File(PathStorageFull);

        }
    }

    public void setPathForEMMC(File pathEMMC) {
        String pathExternal = pathEMMC.getPath();
        // fileExternalSDCard must be non-null before this is called; at that path parentDir is
        // left as it was.
        if (pathExternal != null && pathExternal.length() > 0 && !pathExternal.equalsIgnoreCase(fileExternalSDCard.getPath())) {
            String PathStorage = pathEMMC.toString().substring(pathEMMC.toString().lastIndexOf('/') + 1, pathEMMC.toString().length());
            if (PathStorage.length() > 10) {
                PathStorage.substring(0, 7);
            }
            String PathStorageFull = pathEMMC.getParent();
            String PathInternalFolder = PathStorageFull.substring(PathStorageFull.lastIndexOf('/') + 1, PathStorageFull.length());
            parentDir = new File(PathStorageFull);

        }
    }

    public void setPathBooks() {

    }

    public void setPathMovies() {

    }

    public void setPathDropBox() {

    }

    public void changeViewTool(String view1, int place) {

    }

    public void hideSearchBox() {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Puts the refresh item into the toolbar that was set as the action bar.
        menuInflater.inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            // Reloads only the page shown.
            list.get(pager.getCurrentItem()).refresh();
            hideSearchBox();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
