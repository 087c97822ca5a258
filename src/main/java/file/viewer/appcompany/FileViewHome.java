/*
 * Document-browser home screen. On Lollipop and later it sets the status-bar colour, and it
 * prepares an interstitial that is shown when the user leaves. It fills the "fragment" container
 * with a FileViewFragment11 built from a GSFolder tagged "KING007", and on first creation it also
 * adds a FolderViewFragment11 without a container. Back and toolbar home show the interstitial
 * when it is loaded, and its close listener finishes the activity; otherwise they finish at once.
 * It also resets SessionManager's daily counter whenever the stored date differs from today.
 */
package file.viewer.appcompany;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import file.viewer.appcompany.fragment.FileViewFragment11;
import file.viewer.appcompany.fragment.FolderViewFragment11;
import file.viewer.appcompany.model.GSFolder;
import file.viewer.appcompany.other.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileViewHome extends AppCompatActivity {

    private static String TAG = "AlbumsAct";

    /**
     * These static fields outlive the activity instance and can be reached from other classes.
     * spinner_nav and linSpineer point at views of the most recently created instance.
     */
    public static Parcelable lastMp3PlayParcelable;
    public static boolean isRawClick;
    public static Spinner spinner_nav;
    Toolbar toolbar;
    AppCompatTextView toolbar_text;
    RelativeLayout layout;
    int ads_const;
    SharedPreferences spref;
    InterstitialAd mInterstitialAd;
    public static LinearLayout linSpineer;

    private SessionManager sessionManager;

    /**
     * Needs mInterstitialAd with its ad unit id already set; onCreate calls it inside the ad-flag
     * branch and onAdClosed calls it again. An ads_const of 0 sends a plain request, and any other
     * value adds the npa extras.
     */
    private void requestNewInterstitial() {

        if(ads_const == 0)
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Same npa extras builder as in ExitActivity, with "npa" set to "1" for AdMobAdapter.
     */
    public Bundle getNonPersonalizedAdsBundle(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        sessionManager = new SessionManager(this);

        // setStatusBarColor exists from Lollipop on. The colour only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color_main));
        }
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);

        layout = (RelativeLayout)findViewById(R.id.adView);

        // Created even when ads are off, so it is never null here. Without an ad unit or load it
        // never reports isLoaded, so leaving the screen simply finishes.
        mInterstitialAd = new InterstitialAd(this);

        if (AppCompany_const.isActive_adMob) {
            // Any exception during setup is swallowed. The ad then stays unloaded, and back still
            // finishes the activity.
            try {

                mInterstitialAd.setAdUnitId(AppCompany_const.INTRESTITIAL_AD_PUB_ID);

                // The interstitial is shown only when leaving, so closing it finishes the screen.
                // The reload request is issued first.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        requestNewInterstitial();
                        finish();

                    }

                });

                requestNewInterstitial();

            } catch (Exception e) {
            }
        }

        linSpineer = (LinearLayout) findViewById(R.id.linSpineer);

        toolbar_text = (AppCompatTextView)findViewById(R.id.toolbar_text);
        toolbar_text.setText("FILE VIEW");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spinner_nav = (Spinner) findViewById(R.id.spinner_nav);
        final ArrayList<String> categoryList = new ArrayList<String>();
        categoryList.add("All Documents");
        categoryList.add("PDF Files");
        categoryList.add("MS Word");
        categoryList.add("Text Document");
        categoryList.add("MS Excel");
        categoryList.add("MS PowerPoint");

        int[] logos = {R.mipmap.ai, R.mipmap.pdf, R.mipmap.doc, R.mipmap.txt, R.mipmap.xls, R.mipmap.ppt};
        String[] names = {"All Documents", "PDF Files", "MS Word", "Text Document", "MS Excel", "MS PowerPoint"};

        // The logos and names arrays are index-aligned, so position 2 shows the doc icon next to
        // "MS Word".
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getApplicationContext(), logos, names);
        //pass the custom adapter to the Spinner
        spinner_nav.setAdapter(spinnerAdapter);

        // The spinner is hidden but keeps its adapter, so code that makes it visible finds it
        // already populated.
        spinner_nav.setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        // Added without a container, so that it stays beside the document list below and the
        // answer to its storage permission request reaches it. A recreated screen keeps its own.
        if (savedInstanceState == null) fragmentTransaction1.add(new FolderViewFragment11(), null);
        fragmentTransaction1.commit();

        // Handed to the fragment as the "array" argument. The "RECENT FILES" menu item uses the
        // same pattern with "KING008".
        GSFolder mFolder = new GSFolder("ALL DOCUMENT FILES", "KING007", 0);

        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
        FileViewFragment11 fragment = new FileViewFragment11();
        Bundle bundle = new Bundle();
        bundle.putSerializable("array", mFolder);
        fragment.setArguments(bundle);
        // replace removes whatever fragment the container holds, including one restored after
        // recreation, so the all-documents list is rebuilt on every onCreate.
        fragmentTransaction2.replace(R.id.fragment, fragment);
        fragmentTransaction2.commit();

        // Today's year, month and day are formatted as digits and parsed into one int, so any new
        // day gives a different number from the stored one.
        String date_n = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        int date = Integer.parseInt(date_n);

        // Reset the daily counter when the date changes
        if(sessionManager.getPrefrenceDate() != date)
        {
            sessionManager.setPrefrenceDate(date);
            sessionManager.setCountDataWise(0);
        }

    }

    /**
     * Shows the loaded interstitial, whose close listener then finishes the screen; otherwise it
     * finishes at once.
     */
    @Override
    public void onBackPressed() {

        if(mInterstitialAd == null){
            finish();
        }
        else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else{
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            // Behaves the same as back: show the interstitial if it is loaded, otherwise finish.
            case android.R.id.home:

                if(mInterstitialAd == null){
                    finish();
                }
                else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else{
                    finish();
                }
                break;
            case R.id.recent:
                Bundle recent = new Bundle();
                recent.putSerializable("array", new GSFolder("RECENT FILES", "KING008", 0));
                FileViewFragment11 recentFragment = new FileViewFragment11();
                recentFragment.setArguments(recent);
                // No back-stack entry is added, so back leaves the screen instead of returning to
                // the all-documents list.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, recentFragment).commit();
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Supplies one row per icon for the navigation spinner. getItem returns null and getItemId
     * returns 0 for every position, and getView inflates a new row each time.
     */
    public class SpinnerAdapter extends BaseAdapter {
        Context context;
        int[] icons;
        String[] names;
        LayoutInflater inflter;

        public SpinnerAdapter(Context applicationContext, int[] icons, String[] names) {
            this.context = applicationContext;
            this.icons = icons;
            this.names = names;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            // The count comes from icons, so names must be at least as long, or getView goes out
            // of range.
            return icons.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            view = inflter.inflate(R.layout.item_spinner, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_logo_spinner);
            icon.setImageResource(icons[i]);
            final TextView category = (TextView) view.findViewById(R.id.tvCategory);
            category.setText(names[i]);
            return view;
        }
    }

}
