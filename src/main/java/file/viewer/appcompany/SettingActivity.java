/*
 * Shows a settings screen with two checkbox options, sort-by and file-path, each kept as a boolean
 * in SessionManager under "setting_sortby" and "setting_filepath" with a default of false. Each
 * option can be toggled on the checkbox itself or by tapping its row, and either way the new value
 * is written back immediately. A reset row asks for confirmation before clearing the app's data
 * and restarting at FileViewHome.
 */
package file.viewer.appcompany;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import file.viewer.appcompany.other.SessionManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends AppCompatActivity {
    CheckBox chkSelectedsortby;
    CheckBox chkSelectedfilepath;
    LinearLayout LLsortby;
    LinearLayout LLfilepath;
    LinearLayout LLReset;
    SessionManager sessionManager;
    /**
     * Mirror of the stored sort-by value, refreshed on load and on each toggle.
     */
    boolean BEnable_Sort_By;
    boolean BEnable_file_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Settings");
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sessionManager = new SessionManager(SettingActivity.this);
        chkSelectedsortby = (CheckBox) findViewById(R.id.chkSelectedsortby);
        chkSelectedfilepath = (CheckBox) findViewById(R.id.chkSelectedfilepath);
        LLsortby = (LinearLayout) findViewById(R.id.LLsortby);
        LLfilepath = (LinearLayout) findViewById(R.id.LLfilepath);

        /*
         *  sort By
         * */
        BEnable_Sort_By = sessionManager.getBooleanPreferences("setting_sortby", false);


        // The stored state is applied before the listener is attached, so loading does not write
        // the value back.
        chkSelectedsortby.setChecked(BEnable_Sort_By);
        // Fires whenever the checked state changes, whether from a direct tap or from setChecked
        // in the row handler, and saves the new value.
        chkSelectedsortby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BEnable_Sort_By = true;
                } else {
                    BEnable_Sort_By = false;
                }

                sessionManager.setBooleanPreferences("setting_sortby", BEnable_Sort_By);
            }
        });

        // Tapping the row flips the box from its current on-screen state, and the value read from
        // the store first is overwritten at once. Because setChecked always changes the state
        // here, the checkbox listener saves the value too, and the save below writes the same
        // value again. For example, with the box checked, a row tap gives false: the box is
        // unchecked and "setting_sortby" is stored as false.
        LLsortby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BEnable_Sort_By = sessionManager.getBooleanPreferences("setting_sortby", false);
                if (chkSelectedsortby.isChecked()) {
                    BEnable_Sort_By = false;
                } else {
                    BEnable_Sort_By = true;
                }
                chkSelectedsortby.setChecked(BEnable_Sort_By);
                sessionManager.setBooleanPreferences("setting_sortby", BEnable_Sort_By);
            }
        });

        /*
         *   file path
         * */

        BEnable_file_path = sessionManager.getBooleanPreferences("setting_filepath", false);


        // Set before the listener is added, as for sort-by.
        chkSelectedfilepath.setChecked(BEnable_file_path);
        chkSelectedfilepath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BEnable_file_path = true;
                } else {
                    BEnable_file_path = false;
                }

                sessionManager.setBooleanPreferences("setting_filepath", BEnable_file_path);
            }
        });

        // Works like the sort-by row: it flips from the on-screen state, and both the checkbox
        // listener and the following write store the result.
        LLfilepath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BEnable_file_path = sessionManager.getBooleanPreferences("setting_filepath", false);
                if (chkSelectedfilepath.isChecked()) {
                    BEnable_file_path = false;
                } else {
                    BEnable_file_path = true;
                }
                chkSelectedfilepath.setChecked(BEnable_file_path);
                sessionManager.setBooleanPreferences("setting_filepath", BEnable_file_path);
            }
        });


        // Reset asks for confirmation, then clears the app data through App and reopens
        // FileViewHome.
        LLReset = (LinearLayout) findViewById(R.id.LLReset);
        LLReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage("Restart app to apply changes ?");
                // Cancelable, so back or a tap outside dismisses the dialog without resetting.
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                App.getInstance().clearApplicationData(getApplicationContext());
                                // The task has no delay but runs on the Timer's own thread after
                                // clearApplicationData has returned; it closes this screen and
                                // starts FileViewHome from the application context.
                                Timer buttonTimer = new Timer();
                                buttonTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        finish();
                                        startActivity(new Intent(getApplicationContext(), FileViewHome.class));
                                    }
                                }, 0);


                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();
            }


        });

        // Looks up this app's own package to read its version name; a NameNotFoundException only
        // prints a stack trace.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

    }

}
