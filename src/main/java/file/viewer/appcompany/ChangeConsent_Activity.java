/*
 * Asks the consent SDK whether the request comes from the EEA or an unknown location, and stores
 * the answer as "ads_const" in the "pref_ads" preferences that ChangelanguageActivity reads when
 * it builds ad requests. Inside the EEA, or when the lookup fails, showdailog asks the user: the
 * yes button stores 0 (personalized), the no button stores 1 (non-personalized), and either button
 * closes the screen. Outside the EEA it stores 0 without asking and stays open showing the result
 * text. The editor is created in onCreate before the lookup starts, so the listeners that run
 * later can write through it.
 */
package file.viewer.appcompany;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ChangeConsent_Activity extends AppCompatActivity {

    TextView txt_consent;
    /**
     * Same "pref_ads" file that ChangelanguageActivity reads "ads_const" from, so a value written
     * here takes effect the next time that screen is created.
     */
    SharedPreferences spref;
    /**
     * Shared by the listeners. Each write is followed by commit(), which writes synchronously, so
     * the value is stored before finish() runs.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);

        txt_consent = (TextView) findViewById(R.id.txt_consent);


        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        editor = spref.edit();

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The result of the lookup for these IDs arrives through the listener below, not as a
        // return value, so every follow-up step lives in its callbacks.
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                boolean inEEA = ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown();
                // isRequestLocationInEeaOrUnknown is also true when the location cannot be
                // determined, so an unknown location gets the dialog too.
                if (inEEA) {
                    txt_consent.setText("You are in EEA Country");
                    showdailog();
                } else {
                    txt_consent.setText("You are in  NOT EEA Country");
                    // Outside the EEA no choice is asked; 0 gives plain personalized requests. The
                    // activity is not finished here and stays until the user goes back.
                    editor.putInt("ads_const", 0);
                    editor.commit();
                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update, so the user is asked as for an unknown
                // location.
                showdailog();
            }
        });


    }


    /**
     * Builds a new consent dialog on each call. A tap outside it does not dismiss it, so the user
     * has to act on a button.
     */
    private void showdailog() {

        final Dialog dialog = new Dialog(ChangeConsent_Activity.this);
        dialog.setContentView(R.layout.consent_form);
        Window window = dialog.getWindow();
        // A transparent window background lets the consent_form layout draw its own shape instead
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.lin_yes);
        LinearLayout no = (LinearLayout) dialog.findViewById(R.id.lin_no);
        TextView privacy_pollicy_con = (TextView) dialog.findViewById(R.id.txt_privacy);
        String p_url = "<a href='https://privacy.example/privacypolicy'>Learn how our partners will collect and use data under our Privacy Policy.</a>";

        // Html.fromHtml only styles the text as a link. No movement method is set, so the tap is
        // handled by the listener below, which opens the in-app policy screen rather than the
        // href.
        privacy_pollicy_con.setText(Html.fromHtml(p_url));
        privacy_pollicy_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class);
                // If Privacy_Policy_activity is already in the task, the activities above it are
                // cleared instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes stores 0, the same value as the non-EEA path, so ChangelanguageActivity
                // builds a request without extras.
                editor.putInt("ads_const", 0);
                editor.commit();
                Toast toast = Toast.makeText(getApplicationContext(), "PERSONALIZED", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Dismissing before finish() keeps the dialog window from still being attached to
                // an activity that is being destroyed.
                dialog.dismiss();
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stores 1. Any nonzero value makes ChangelanguageActivity add the npa=1
                // network extras to its banner request.
                editor.putInt("ads_const", 1);
                editor.commit();

                Toast toast = Toast.makeText(getApplicationContext(), "NON PERSONALIZED", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                dialog.dismiss();
                finish();
            }


        });


        dialog.show();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
