/*
 * Splash screen that starts Mobile Ads initialization, fades in the logo, waits five seconds on a
 * background thread and then closes itself. It then opens InitialSettingsActivity when no
 * configuration is stored, or StartActivity otherwise, and it ignores Back.
 */
package com.torbeza.hirefare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.torbeza.hirefare.database.DatabaseHandler;

import java.util.Map;

public class SpashActivity extends Activity {

    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spash);

        // Keeps the display on while the splash screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The completion callback only logs the name, description and latency of each ad adapter;
        // navigation does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });


        logo = findViewById(R.id.imgLogoSpash);

        // Load the animation like this
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // Start the animation on the ImageView
        logo.startAnimation(myFadeInAnimation);

        // Both intents are built on the main thread, so the timer thread only has to pick one.
        final Intent i = new Intent(this, InitialSettingsActivity.class);
        final Intent intentMainActivity = new Intent(this, StartActivity.class);
        // Set Thread to sleep for 5 seconds before starting the next activity
        Thread timer = new Thread() {
            @Override
            public void run() {
                // The sleep runs off the main thread; because routing happens in finally, it still
                // runs when the sleep is interrupted.
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Skips navigation when the activity was destroyed during the wait, so nothing
                    // is started from a dead activity.
                    if (!isDestroyed()) {
                        DatabaseHandler handler = new DatabaseHandler(SpashActivity.this.getApplicationContext());

                        // No stored configuration sends the user to initial setup; otherwise the
                        // main start screen opens.
                        if (!handler.isConfigurationsAvailable()) {
                            startActivity(i);
                        } else {
                            startActivity(intentMainActivity);
                        }

                        finish();
                    }
                }
            }
        };
        // Kick off the thread
        timer.start();
    }

    /**
     * Empty override, so Back does nothing while the splash screen is shown.
     */
    @Override
    public void onBackPressed() {
        // Don't allow back button to go back from SplashActivity
    }
}
