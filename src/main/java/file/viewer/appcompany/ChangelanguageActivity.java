/*
 * Shows eleven language rows, marks the saved one, and on a tap switches the app's resource
 * locale, saves the row's position through Preference, and may restart HomeActivity in a fresh
 * task. The saved position is an index into getLangCode(), where 0 means the device's default
 * language instead of a fixed code; setLaunguage turns a position back into a locale. onCreate
 * also loads an adaptive banner when the AdMob switch is on, and picks personalized or
 * non-personalized requests from the "ads_const" value that ChangeConsent_Activity writes. The
 * toolbar menu leads to rating, mail, consent, privacy policy and sharing, and rating and sharing
 * first pass a connectivity check.
 */
package file.viewer.appcompany;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class ChangelanguageActivity extends AppCompatActivity {

    Typeface font;
    Typeface fontMedium;
    private Context context;
    private Toolbar animtoolbar;
    private AppCompatTextView txt_toolbar_title;
    SharedPreferences spref;
    /**
     * Read once in onCreate. 0 (also the default when nothing was stored) requests personalized
     * ads; any other value adds the non-personalized extras.
     */
    int ads_const;
    /**
     * Reads and stores the selected language position. The click handlers write 0 to 10, matching
     * the indexes of getLangCode().
     */
    Preference preference;

    /**
     * Container the banner AdView is added to at runtime.
     */
    RelativeLayout layout;
    /**
     * Rows, labels and check images come in matching groups of eleven, one per getLangCode()
     * entry, and each row's handler uses the index of its entry.
     */
    LinearLayout lin_uk, lin_portuguese, lin_spenish, lin_arabic, lin_french, lin_hindi, lin_russian, lin_thai, lin_german, lin_persian, lin_indonasin;
    TextView txt_uk, txt_portuguese, txt_spenish, txt_arabic, txt_french, txt_hindi, txt_russian, txt_thai, txt_german, txt_persian, txt_indonasian;
    ImageView img_uk, img_portuguese, img_spenish, img_arabic, img_french, img_hindi, img_russian, img_thai, img_german, img_persian, img_indonasian;

    /**
     * Returns a new Bundle on each call. It is attached through AdMobAdapter network extras so
     * that npa=1 asks AdMob for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive
     * banner API expects. For example, 1080 px at density 2.625 gives 411.43, which the int cast
     * truncates to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * The order matters: Preference must exist before the locale is read; the ad container and
     * toolbar must be bound before use; and the saved position is read before the rows are marked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelanguage);


        preference = new Preference(this);

        // setStatusBarColor needs API 21. It only takes effect when the window draws the system
        // bar backgrounds and the status bar is not translucent, which is why one flag is added
        // and the other cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color_main1));
        }

        context = this;

        animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);

        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView1);

        // The whole ad block is skipped when the switch is off. Any exception thrown while
        // building or loading the banner ends the ad setup without stopping onCreate.
        if (AppCompany_const.isActive_adMob) {
            try {

                // Both branches build the same banner and differ only in the request: plain for 0,
                // with the non-personalized extras bundle otherwise.
                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                } else {

                    AdView adView = new AdView(this);
                    adView.setAdSize(getAdSize());
                    adView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {

            }
        }

        font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        fontMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setTypeface(fontMedium);
        context =  this;

        // The same position is used both to apply the locale and to mark the selected row below.
        int lang = preference.getPosition();

        // setContentView has already run above, so text inflated from the layout was resolved
        // before this locale change. Only resources loaded after this line use the saved language.
        setLaunguage(this, preference.getPosition());

        doEngineWork();

        lin_uk = (LinearLayout) findViewById(R.id.lin_uk);
        lin_portuguese = (LinearLayout) findViewById(R.id.lin_portuguese);
        lin_spenish = (LinearLayout) findViewById(R.id.lin_spenish);
        lin_arabic = (LinearLayout) findViewById(R.id.lin_arabic);
        lin_french = (LinearLayout) findViewById(R.id.lin_french);
        lin_hindi = (LinearLayout) findViewById(R.id.lin_hindi);
        lin_russian = (LinearLayout) findViewById(R.id.lin_russian);
        lin_thai = (LinearLayout) findViewById(R.id.lin_thai);
        lin_german = (LinearLayout) findViewById(R.id.lin_german);
        lin_persian = (LinearLayout) findViewById(R.id.lin_persian);
        lin_indonasin = (LinearLayout) findViewById(R.id.lin_indonasian);


        txt_uk = (TextView) findViewById(R.id.txt_uk);
        txt_portuguese = (TextView) findViewById(R.id.txt_portuguese);
        txt_spenish = (TextView) findViewById(R.id.txt_spenish);
        txt_arabic = (TextView) findViewById(R.id.txt_arabic);
        txt_french = (TextView) findViewById(R.id.txt_french);
        txt_hindi = (TextView) findViewById(R.id.txt_hindi);
        txt_russian = (TextView) findViewById(R.id.txt_russian);
        txt_thai = (TextView) findViewById(R.id.txt_thai);
        txt_german = (TextView) findViewById(R.id.txt_german);
        txt_persian = (TextView) findViewById(R.id.txt_persian);
        txt_indonasian = (TextView) findViewById(R.id.txt_indonasian);


        txt_uk.setTypeface(font);
        txt_portuguese.setTypeface(font);
        txt_spenish.setTypeface(font);
        txt_arabic.setTypeface(font);
        txt_french.setTypeface(font);
        txt_hindi.setTypeface(font);
        txt_russian.setTypeface(font);
        txt_thai.setTypeface(font);
        txt_german.setTypeface(font);
        txt_persian.setTypeface(font);
        txt_indonasian.setTypeface(font);


        img_uk = (ImageView) findViewById(R.id.img_uk);
        img_portuguese = (ImageView) findViewById(R.id.img_portuguese);
        img_spenish = (ImageView) findViewById(R.id.img_spenish);
        img_arabic = (ImageView) findViewById(R.id.img_arabic);
        img_french = (ImageView) findViewById(R.id.img_french);
        img_hindi = (ImageView) findViewById(R.id.img_hindi);
        img_russian = (ImageView) findViewById(R.id.img_russian);
        img_thai = (ImageView) findViewById(R.id.img_thai);
        img_german = (ImageView) findViewById(R.id.img_german);
        img_persian = (ImageView) findViewById(R.id.img_persian);
        img_indonasian = (ImageView) findViewById(R.id.img_indonasian);


        // Only the saved position's image gets imag_selected, and the others keep the image from
        // the layout. A position outside 0 to 10 marks no row.
        if (lang == 0) {
            img_uk.setImageResource(R.drawable.imag_selected);
        }

        if (lang == 1) {
            img_portuguese.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 2) {
            img_spenish.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 3) {
            img_arabic.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 4) {
            img_french.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 5) {
            img_hindi.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 6) {
            img_russian.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 7) {
            img_thai.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 8) {
            img_german.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 9) {
            img_persian.setImageResource(R.drawable.imag_selected);
        }
        if (lang == 10) {
            img_indonasian.setImageResource(R.drawable.imag_selected);
        }

        // Each row handler marks its image, switches the locale, then saves its position.
        // changeLang calls finish() and startActivity() only when the language differs, and both
        // return at once, so setPosition still runs. When the language already matches, nothing
        // restarts and only the image and the saved position change.
        lin_uk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_uk.setImageResource(R.drawable.imag_selected);
                // Position 0 follows the device's default language rather than a fixed code, which
                // matches the position 0 branch in setLaunguage.
                changeLang(Locale.getDefault().getLanguage());
                preference.setPosition(0);
                System.out.println("preference value is 0");

            }
        });


        lin_portuguese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_portuguese.setImageResource(R.drawable.imag_selected);
                changeLang("pt");
                preference.setPosition(1);
                System.out.println("preference value is 1");
            }
        });

        lin_spenish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_spenish.setImageResource(R.drawable.imag_selected);
                changeLang("es");
                preference.setPosition(2);
                System.out.println("preference value is 2");
            }
        });

        lin_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_arabic.setImageResource(R.drawable.imag_selected);
                changeLang("ar");
                preference.setPosition(3);
                System.out.println("preference value is 3");
            }
        });

        lin_french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_french.setImageResource(R.drawable.imag_selected);
                changeLang("fr");
                preference.setPosition(4);
                System.out.println("preference value is 4");
            }
        });

        lin_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_hindi.setImageResource(R.drawable.imag_selected);
                changeLang("hi");
                preference.setPosition(5);
                System.out.println("preference value is 5");
            }
        });

        lin_russian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_russian.setImageResource(R.drawable.imag_selected);
                changeLang("ru");
                preference.setPosition(6);
                System.out.println("preference value is 6");
            }
        });

        lin_thai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_thai.setImageResource(R.drawable.imag_selected);
                changeLang("th");
                preference.setPosition(7);
                System.out.println("preference value is 7");
            }
        });

        lin_german.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_german.setImageResource(R.drawable.imag_selected);
                changeLang("de");
                preference.setPosition(8);
                System.out.println("preference value is 8");
            }
        });

        lin_persian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_persian.setImageResource(R.drawable.imag_selected);
                changeLang("fa");
                preference.setPosition(9);
                System.out.println("preference value is 9");
            }
        });

        lin_indonasin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_indonasian.setImageResource(R.drawable.imag_selected);
                changeLang("id");
                preference.setPosition(10);
                System.out.println("preference value is 10");

            }
        });


    }

    public void doEngineWork() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true to consume the event, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;


            case R.id.rate_us: {

                // When there is no connection, only a centered toast is shown and no store intent
                // is started.
                if (isOnline()) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK lets the store link open in its own task, separate from this
                    // screen's back stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            }

            case R.id.contact_us: {

                // The message/rfc822 type limits the chooser to apps that handle mail. The subject
                // and body are left empty for the user to fill in.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }


                return true;
            }

            // The consent screen rewrites "ads_const", but this activity read it only in onCreate,
            // so a new choice applies the next time this screen is created.
            case R.id.change_consent: {
                Intent i = new Intent(this, ChangeConsent_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            }

            case R.id.Privacy_Policy: {

                Intent i = new Intent(this, Privacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                return true;
            }

            case R.id.share_app: {

                // The share text joins a fixed sentence with the store link for this package name,
                // so it follows the installed application id.
                if (isOnline()) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a File Viewer. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(i, "Share with Friends"));

                } else {

                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which yields false. A
     * network that is still connecting already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Compares only language codes. For example, with the current locale "en", tapping French
     * ("fr") updates the configuration and restarts, but tapping French again finds "fr" equal and
     * does nothing. Position 0 on an English device also matches "en" and does not restart.
     */
    public void changeLang(String lang) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // Only apply and restart when the language actually changes
        if (!conf.locale.getLanguage().equals(lang)) {
            conf.locale = new Locale(lang);
            // Updates this activity's Resources in place, so strings loaded afterwards use the new
            // language.
            res.updateConfiguration(conf, dm);

            Intent refresh = new Intent(this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK clears the existing task, so HomeActivity becomes its only
            // activity and no screen with text in the old language remains behind it.
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(refresh);
        }
    }

    /**
     * Static, so any Context can apply a saved position before loading strings. For example,
     * position 4 gives getLangCode()[4] = "fr", and 0 gives the device default language. A
     * position below 0 or above 10 throws ArrayIndexOutOfBoundsException.
     */
    public static void setLaunguage(Context context, int lang) {

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (lang == 0) {
            conf.locale = new Locale(Locale.getDefault().getLanguage());
        } else {

            conf.locale = new Locale(getLangCode()[lang]);

        }
        res.updateConfiguration(conf, dm);
    }

    /**
     * Builds a new array on each call, in the same order as the rows and the positions the
     * handlers save. Entry 0 is never read by setLaunguage, which branches to the device language
     * before indexing.
     */
    public static String[] getLangCode() {

        return new String[]{"system", "pt", "es", "ar", "fr", "hi", "ru", "th", "de", "fa", "id"};
    }
}
