package com.nornefen.book;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity just Shows the splash screen
 *
 */
public class SplashActivity extends Activity {
    private ConnectionDetector cd;
    private Intent intent;
    private Global globalClass;
    private Configuration config;
    private Locale locale;
    private Timer timerObj;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Parse SDK initialization
        setUpParse();

        // Setting the custom font
        globalClass = new Global(SplashActivity.this);
        FontsOverride.setDefaultFont(SplashActivity.this, "DEFAULT", globalClass.fontNormal());

        // Setting the layout
        setContentView(R.layout.splash);

        cd = new ConnectionDetector(SplashActivity.this);

        /**
         * Timer is set initially after the splash screen loads
         */
        timerObj = new Timer();
        // This runs on the Timer's own background thread, not the UI thread; startActivity and
        // finish are called from there.
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // To localize the App
                locale = new Locale("en");
                // The default locale is forced to English before HomeActivity starts, so the next
                // screen inflates with English resources whatever the device language is.
                Locale.setDefault(locale);
                config = new Configuration();
                config.locale = locale;
                // Only the base context's resources are updated, which is why this runs before the
                // next activity is created rather than after.
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources()
                                .getDisplayMetrics());
                // The "activity" extra tells HomeActivity it was opened from the splash screen
                // with the value "home".
                intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.putExtra("activity", "home");

                // Activity is started and current activity is finished.
                startActivity(intent);
                SplashActivity.this.finish();
            }
        };
        // schedule the timer
        /**
         * Here the timer is set for exactly 3000 milli seconds(3 seconds)
         */
        timerObj.schedule(timerTaskObj, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation destroys the splash: its timer must not open Home any more
        timerObj.cancel();
    }

    /**
     * Tracks the app opening with Parse and saves the current installation
     */
    private void setUpParse() {
        // Both Parse calls run in the background, so a missing connection does not hold back the
        // splash screen or the timer.
        ParseAnalytics.trackAppOpenedInBackground(getIntent());
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }
}
