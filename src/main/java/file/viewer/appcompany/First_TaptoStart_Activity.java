/*
 * Runs the start screen and holds a static list of app entries. The screen listens for the
 * "ACTION_CLOSE" broadcast from its creation until its destruction, so whichever screen sends it
 * can close this one. Back does not finish the screen; it opens the exit screen on top of it.
 * AdData is a plain holder for one listed app, and its static list is a single copy shared by
 * every caller of its getter and setter.
 */
package file.viewer.appcompany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The start screen. "Tap to Start" opens the home screen; Back opens the exit screen, whose Yes
 * broadcasts ACTION_CLOSE, on which this screen finishes too.
 */
public class First_TaptoStart_Activity extends AppCompatActivity {

    /**
     * Runs on the main thread and only asks the screen to close; onDestroy then unregisters this
     * receiver.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_tapto_start);
        // Registered here and unregistered in onDestroy, so the pair spans the whole life of the
        // screen; without the unregister the receiver would leak with the destroyed activity.
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));

        findViewById(R.id.btnTapToStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(First_TaptoStart_Activity.this, HomeActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // There is no finish() here: this screen stays in the back stack under the exit screen and
        // closes only through the broadcast.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * One app of the exit screen's grid, as the ad service lists it.
     */
    public static class AdData {
        /**
         * Static, so one list outlives every screen; it starts empty and is null only if a caller
         * sets null.
         */
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

        private String app_name;
        private String app_desc;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            // Replaces the reference rather than copying, so later changes to the passed list show
            // through the getter.
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
