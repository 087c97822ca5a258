/*
 * Exit confirmation screen. onCreate places a medium-rectangle banner when
 * AppCompany_const.isActive_adMob is set, opens a rate-the-app dialog that carries its own banner,
 * then wires the Yes and No buttons and a grid of promoted apps. The promoted apps come from the
 * exit list shared through First_TaptoStart_Activity.AdData. When that list is empty,
 * AdDataExitFetch posts this package name to getadexit.php on a background thread, fills the list,
 * and calls showAd back on the UI thread. Tapping a promoted app starts UpdateCounter to report
 * the click to updatecount.php and opens that app's store page. The ads_const value read from
 * "pref_ads" decides whether each banner request is personalized or carries the npa extras.
 */
package file.viewer.appcompany;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements  View.OnClickListener{
    private Context mContext;
    /**
     * Base address for the ad service; the methods append the endpoint file names "getadexit.php"
     * and "updatecount.php" to it.
     */
    public static final String HOST_URL = "http://adservice.example/ad_service/";
    ListView listView;
    /**
     * setUpViews and showAd replace this with the shared exit list. getAdDataExit appends to this
     * list and hands it to setArrAdDataExit, and showAd reads it back through getArrAdDataExit.
     */
    ArrayList<First_TaptoStart_Activity.AdData> arrAdData = new ArrayList<First_TaptoStart_Activity.AdData>();
    /**
     * Holds the "success" field of the last getadexit.php response; only the value 1 leads to
     * parsing the "data" array.
     */
    int success = 0;
    Toolbar toolbar;
    RecyclerView ad_recycle_view;
    TextView txt_privacy;
    Button btnYes, btnNo;
    RelativeLayout layout;
    SharedPreferences spref;
    /**
     * Read from "pref_ads". A value of 0, which is also the default when the key was never stored,
     * sends plain ad requests; any other value adds the npa extras.
     */
    int ads_const;

    /**
     * Builds a new bundle on each call with "npa" set to "1". It is passed through
     * addNetworkExtrasBundle for AdMobAdapter, which is the AdMob flag for a non-personalized ad
     * request.
     */
    public Bundle getNonPersonalizedAdsBundle(){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout_exit);

        // Kept so the anonymous listeners, the adapter's Picasso call and the background HTTP
        // methods can reach the activity and its package name.
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);

        // The title is hidden, so the toolbar shows only the options menu from
        // onCreateOptionsMenu.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);
        layout = (RelativeLayout)findViewById(R.id.adView);

        // When the ad flag is off, no AdView is created and the adView container stays empty.
        if (AppCompany_const.isActive_adMob){
            if(ads_const == 0)
            {
                // Both branches build the same banner; only the AdRequest differs, and the other
                // branch adds the npa extras bundle.
                AdView mAdView = new AdView(ExitActivity.this);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                mAdView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                layout.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
            }
            else
            {
                AdView mAdView = new AdView(ExitActivity.this);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                mAdView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                layout.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();

                mAdView.loadAd(adRequest);
            }
        }
        // The rate dialog is built before setUpViews, so it appears over the exit screen each time
        // this activity is created.
        RateDailog();
        setUpViews();
    }

    /**
     * Builds a new dialog on each call. It is held only by this local and the two click listeners,
     * and either button dismisses it.
     */
    void RateDailog(){
        final Dialog dialog = new Dialog(ExitActivity.this);

        dialog.setContentView(R.layout.rate_dialog);

        // The transparent window background lets the rounded or shaped layout of rate_dialog show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        // This local shadows the field, so the banner goes into the dialog's own adView container
        // rather than the activity's.
        RelativeLayout layout;
        layout = (RelativeLayout)dialog.findViewById(R.id.adView);

        // Uses the same ad flag and ads_const rule as onCreate, so the dialog banner matches the
        // screen banner in personalization.
        if (AppCompany_const.isActive_adMob){
            if(ads_const == 0)
            {
                AdView mAdView = new AdView(ExitActivity.this);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                mAdView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                layout.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);
            }
            else
            {
                AdView mAdView = new AdView(ExitActivity.this);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                mAdView.setAdUnitId(AppCompany_const.BANNER_AD_PUB_ID);

                layout.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();

                mAdView.loadAd(adRequest);
            }
        }



        LinearLayout rate_no,rate_yes;

        rate_no = (LinearLayout)dialog.findViewById(R.id.lin_rate_no);
        rate_yes = (LinearLayout)dialog.findViewById(R.id.lin_rate_yes);


        rate_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        rate_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The store page opens only when isOnline reports a network; otherwise a centred
                // toast is shown. The dialog is dismissed in both cases.
                if(isOnline()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + mContext.getPackageName()));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK makes the store or browser open in its own task instead of stacking
                    // on top of this exit screen.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                }
                else {

                    Toast t=Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setUpViews() {

        txt_privacy = (TextView)findViewById(R.id.txt_privacy);
        // Html.fromHtml renders the anchor as link-styled text; the tap is handled by the listener
        // below, which opens Privacy_Policy_activity.
        String url = "<a href='https://policy.example/privacypolicy'>Privacy Policy</a>";

        txt_privacy.setText(Html.fromHtml(url));

        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnYes = (Button) findViewById(R.id.btnyes);
        btnNo = (Button) findViewById(R.id.btnno);

        // The activity itself is the listener; onClick tells the two buttons apart by view id.
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // If an earlier fetch already filled the shared exit list, the grid is shown at once
        // without a network call. Otherwise the fetch runs first and showAd follows in its
        // onPostExecute.
        arrAdData = First_TaptoStart_Activity.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }
    }

    // Back press is ignored; the user has to pick Yes or No.
    @Override
    public void onBackPressed() {
    }

    /**
     * No only closes this screen. Yes also sends an "ACTION_CLOSE" broadcast to any registered
     * receivers before finishing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnno:
                finish();
                break;

            case R.id.btnyes:
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
                break;
        }
    }

    /**
     * The list is read again because this method also runs after AdDataExitFetch. When the list is
     * still empty, for example because the fetch failed or the server sent no entries,
     * callWhenAdNotVisible runs and adView1 stays empty.
     */
    private void showAd() {
        boolean isDisplayAd = false;

        arrAdData = First_TaptoStart_Activity.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {
            isDisplayAd = true;
        } else {
            isDisplayAd = false;
        }

        if (isDisplayAd) {
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView1);
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The item layout is inflated without a parent and then attached to the adView1
            // container by hand.
            View inflatedLayout = layoutInflater.inflate(R.layout.adview_listitem_exit, null);
            adView.addView(inflatedLayout);

            ad_recycle_view = (RecyclerView)inflatedLayout.findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            // Freezing the RecyclerView stops it from scrolling, so only the rows that fit in the
            // layout are visible.
            ad_recycle_view.setLayoutFrozen(true);

            // Uses four columns that fill row by row. For example, six apps give a first row of
            // four and a second row of two.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(layoutManager);

            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext,arrAdData);
            ad_recycle_view.setAdapter(adViewAdapter);

            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes arrAdData, the same list given to the adapter, so the
                    // tapped cell and the reported package match.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });
        } else {
            callWhenAdNotVisible();
        }
    }

    /**
     * Runs when showAd finds no entries. It has an empty body, so nothing replaces the grid.
     */
    private void callWhenAdNotVisible() {
    }

    /**
     * Makes a blocking POST, so it runs only on UpdateCounter's background thread. It sends this
     * app's package, the clicked package and adtype "2", and only logs the reply. Protocol and I/O
     * errors are caught and ignored, so a failed report never affects the store launch.
     */
    private void updateCounter(String clickedPackageName) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "updatecount.php");
        HttpResponse httpResponse = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedPackageName));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
            String responseString = EntityUtils.toString(httpResponse.getEntity());
            Log.i("Response : ", "" + responseString);
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
    }

    private void gotoAppStore(String appname, String packageName) {

        new UpdateCounter().execute(packageName);

        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Runs getAdDataExit on a background thread, then calls showAd on the UI thread, so the grid
     * is built only after the fetch ends, whether or not it succeeded.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            getAdDataExit();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }
    }

    /**
     * args[0] is the clicked package name. Nothing happens when it finishes.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... args) {
            updateCounter(args[0]);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on AdDataExitFetch's thread. It expects a JSON object with "success" and a "data" array
     * of objects holding app_name, app_desc, package_name and app_icon. For example, success 1
     * with three objects appends three AdData entries. Any network or JSON error ends the loop
     * early, and the entries added before the error stay in the list.
     */
    private void getAdDataExit() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getadexit.php");
        HttpResponse httpResponse = null;
        try {
            // The capacity of 3 is only an initial size; one pair is added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpResponse = httpClient.execute(httpPost);
            String responseString = EntityUtils.toString(httpResponse.getEntity());
            Log.i("Response : ", "" + responseString);
            JSONObject jsonObject_main = new JSONObject(responseString);

            // getInt throws JSONException when the key is missing or not numeric; that exception
            // is caught below and leaves the list unchanged.
            success = jsonObject_main.getInt("success");

            if (success == 1) {
                JSONArray jsonArray = jsonObject_main.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String app_name = jsonObject.getString("app_name");
                    String app_description = jsonObject.getString("app_desc");
                    String package_name = jsonObject.getString("package_name");
                    String app_icon = jsonObject.getString("app_icon");

                    First_TaptoStart_Activity.AdData adData = new First_TaptoStart_Activity.AdData();

                    adData.setApp_name(app_name);
                    adData.setApp_desc(app_description);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdData.add(adData);

                    // The shared list is stored after each append, so entries parsed before a
                    // failing element are already visible to showAd.
                    First_TaptoStart_Activity.AdData.setArrAdDataExit(arrAdData);
                }
            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        }
    }

    /**
     * Feeds the exit grid from a list of AdData. Each cell shows the icon loaded by Picasso from
     * app_icon and the app name. With the no-argument constructor the list stays empty, so
     * getItemCount returns 0.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        Context context;
        ArrayList<First_TaptoStart_Activity.AdData> data = new ArrayList<>();
        int layoutResourceId;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<First_TaptoStart_Activity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_exit_listitem, parent, false);
            return new AdViewHolderView(itemView);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {
            First_TaptoStart_Activity.AdData item = data.get(position);
            // Picasso fetches the icon URL in the background and sets it on the holder's image
            // when it arrives.
            Picasso.with(mContext)
                    .load(item.getApp_icon())
                    .into(holder.appicon);
            holder.appname.setText(item.getApp_name());
            // With no unit given, setTextSize uses scaled pixels, so the names are 10sp.
            holder.appname.setTextSize(10);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true to consume the click; any other id falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.contact_us:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser toward email apps. If no activity
                // can take the intent, the exception is caught and nothing happens.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.share_app:
                // Sharing is offered only when online. The text is a fixed message followed by the
                // store link for this package.
                if(isOnline()) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,

                            "Hi! I'm using a Files Viewer  application. Check it out:"+"http://play.google.com/store/apps/details?id="
                                    + mContext.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent,"Share with Friends"));

                }else{
                    Toast t=Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
                return true;

            case R.id.rate_us:
                // Uses the same online check and store link as the rate dialog's Yes button.
                if(isOnline()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + mContext.getPackageName()));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);

                }else{
                    Toast t=Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }

                return true;

            case R.id.change_consent:
                Intent intent = new Intent(ExitActivity.this,ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;


            case R.id.Privacy_Policy:
                Intent privacyIntent = new Intent(ExitActivity.this,Privacy_Policy_activity.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, for example in airplane mode, it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo n=cm.getActiveNetworkInfo();

        if (n!=null) {
            if(n.isConnectedOrConnecting())
                return true;
            else
                return false;
        }
        else
            return false;
    }
}
