/*
 * Shows the home screen, whose rows open file-browsing screens, a file viewer and the app's store
 * listing, with a full-screen interstitial ad placed in front of the first four. onCreate sets up
 * the toolbar, reads the ad consent value from the "pref_ads" preferences, loads the interstitial
 * and a medium-rectangle banner when AppCompany_const.isActive_adMob is set, and wires the row
 * listeners. A row click stores its destination in ad_code. If an interstitial is loaded, it is
 * shown, and the ad listener's onAdClosed starts that destination and loads the next ad; otherwise
 * the destination opens at once. The options menu adds language, rating, sharing, mail, consent
 * and privacy entries, and isOnline gates the network-dependent ones.
 */
package file.viewer.appcompany;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import file.viewer.appcompany.manager.Main_Activity;

public class HomeActivity extends AppCompatActivity {

    /**
     * Container with id adView; onCreate adds the banner view to it at run time.
     */
    RelativeLayout layout;
    LinearLayout linInternal, linExternal, linFileViewer, linDownloads
            , linRateUs;
    Toolbar toolbar;
    /**
     * Created in onCreate before any row listener is set, and reused for every interstitial: after
     * each close, requestNewInterstitial loads it again.
     */
    InterstitialAd mInterstitialAd1;
    SharedPreferences spref;
    /**
     * 0 requests personalized ads; any other value adds the non-personalized extra to the banner
     * request. It is read once in onCreate from "pref_ads", with 0 as the default; each
     * interstitial request reads the stored value again, so a consent changed meanwhile counts.
     */
    int ads_const;
    /**
     * Destination of the last row click, read later by onAdClosed: 1 is Internal, 2 is External, 3
     * is Downloads and 4 is FileViewHome; the initial 0 starts nothing.
     */
    int ad_code;

    /**
     * Loads the next interstitial into mInterstitialAd1. The request is rebuilt each time, so it
     * reflects the consent stored under "ads_const" at that moment rather than the ads_const
     * field. It is called once in onCreate and again after each ad closes, since a shown
     * interstitial must be loaded anew before isLoaded reports true again.
     */
    private void requestNewInterstitial() {

        if (spref.getInt("ads_const", 0) == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();


            mInterstitialAd1.loadAd(adRequest);

        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd1.loadAd(adRequest);

        }
    }

    /**
     * Extras that make AdMob serve non-personalized ads; they are passed with AdMobAdapter.class
     * to both banner and interstitial requests when the consent value is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.status_color_main1));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tapping the toolbar's navigation icon closes this activity, the same as the
        // android.R.id.home menu case.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be read before the ad setup below, which branches on ads_const to choose the banner
        // request.
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);

        // The interstitial object exists even when ads are off; it then never gets a unit id or a
        // load, isLoaded stays false, and every row opens its screen directly.
        mInterstitialAd1 = new InterstitialAd(this);

        if (AppCompany_const.isActive_adMob) {
            try {
                mInterstitialAd1.setAdUnitId(
                        AppCompany_const.INTRESTITIAL_AD_PUB_ID);


                // On close, the next ad is requested first and then the screen chosen by ad_code
                // is started, so the user reaches the row they tapped right after the ad.
                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();


                        if (ad_code == 1) {
                            Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                            intent.putExtra("title", "Internal");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        if (ad_code == 2) {
                            Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                            intent.putExtra("title", "External");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        if (ad_code == 3) {
                            Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                            intent.putExtra("title", "Downloads");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        if (ad_code == 4) {
                            Intent intent = new Intent(HomeActivity.this, FileViewHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
                // First load; a row tap before it finishes falls through to direct navigation.
                requestNewInterstitial();

                // Both branches add a medium-rectangle banner to layout; they differ only in
                // whether the request carries the non-personalized extras.
                if (ads_const == 0) {
                    AdView adView = new AdView(HomeActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                    layout.addView(adView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                }
                else {
                    AdView adView = new AdView(HomeActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                    layout.addView(adView);

                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);
                }
            }catch (Exception e)
            {}

        }


        linInternal = (LinearLayout) findViewById(R.id.linInternal);
        linExternal = (LinearLayout) findViewById(R.id.linExternal);
        linFileViewer = (LinearLayout) findViewById(R.id.linFileViewer);
        linDownloads = (LinearLayout) findViewById(R.id.linDownloads);
        linRateUs = (LinearLayout) findViewById(R.id.linRateUs);

        // Each row handler sets ad_code before deciding, because onAdClosed runs later and needs
        // to know which screen to open.
        linInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 1;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "Internal");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    // The target screen is then opened from onAdClosed, not here.
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "Internal");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        linExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 2;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "External");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "External");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        linDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 3;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "Downloads");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, Main_Activity.class);
                    intent.putExtra("title", "Downloads");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });


        linFileViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FileViewHome is opened without a title extra, unlike the three Main_Activity
                // rows.
                ad_code = 4;
                if (mInterstitialAd1 == null) {
                    Intent intent = new Intent(HomeActivity.this, FileViewHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (mInterstitialAd1.isLoaded()) {
                    mInterstitialAd1.show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, FileViewHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // The rating row has no interstitial; without a network it shows a centered toast instead
        // of opening the store listing.
        linRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isOnline()) {
                    // FLAG_ACTIVITY_NEW_TASK lets the store app or browser that handles this http
                    // link start in its own task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Inflates the menu whose entries are handled in onOptionsItemSelected; returning true makes
     * it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_language, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id returns true to consume the click; unknown ids go to the superclass.
        switch (item.getItemId()) {


            // The up arrow leaves this screen, like the navigation listener in onCreate.
            case android.R.id.home:
                finish();
                return true;


            case R.id.lang:
                startActivity(new Intent(HomeActivity.this, ChangelanguageActivity.class));
                return true;


            case R.id.rate_us:
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            // Shares a plain-text message containing the store link through a chooser; like
            // rating, it is offered only when isOnline reports a network.
            case R.id.share_app:
                if (isOnline()) {


                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a File Viewer. Check it out:" +
                            "http://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.contact_us:
                // The message/rfc822 type limits the chooser to apps that handle mail, and the
                // subject and body start empty. If no app can take it, the
                // ActivityNotFoundException is caught and nothing happens.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }

                return true;

            // Opens the consent screen. requestNewInterstitial reads the stored consent again,
            // while the banner keeps the value read in onCreate until this activity is created
            // again.
            case R.id.change_consent:
                Intent consentIntent = new Intent(HomeActivity.this, ChangeConsent_Activity.class);
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);
                return true;

            case R.id.Privacy_Policy:
                Intent privacyIntent = new Intent(HomeActivity.this, Privacy_Policy_activity.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network at all. It is used only to gate rating and sharing and does not check
     * that the store is reachable.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
