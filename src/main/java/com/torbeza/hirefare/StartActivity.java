/*
 * Runs the fare meter for one hire at a time. startHire, or resumeHire for a row still marked not
 * ended, sets up the hire and calls startMeter. startMeter asks for GPS updates and starts a
 * one-second ticker. Both the ticker and each location update call updateMeter, which recomputes
 * the fare with calculateFare, refreshes the labels and writes the row back. endHire stops both
 * sources, saves the row as ended and hands the figures to EndActivity. A null hire means no meter
 * is running.
 */
package com.torbeza.hirefare;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeConfigModel;
import com.torbeza.hirefare.database.TakeMeHireModel;
import com.torbeza.hirefare.util.DateTimeUtil;
import com.torbeza.hirefare.util.LocationUtil;
import com.torbeza.hirefare.util.NumberUtil;

import java.text.ParseException;
import java.util.Date;

/**
 * The main screen: the fare meter that runs a hire, and the way to the history, rides and settings.
 */
public class StartActivity extends AppCompatActivity implements LocationListener, SettingsFragment.OnFragmentInteractionListener {

    /**
     * Kilometres per statute mile: dividing a kilometre distance by it gives miles, so 1.609344 km
     * is 1 mile.
     */
    private static final double KM_PER_MILE = 1.609344;
    /**
     * In milliseconds; it is both the shortest GPS update interval and the ticker's period.
     */
    private static final long MIN_TIME = 1000;
    private static final long MILLIS_PER_HOUR = 60 * 60 * 1000;

    private TextView txtTripTime, txtDistance, txtWaitingTime, txtFare;
    private Button btnStart, btnWaiting, btnEnd;
    private View meterPanel;
    private LocationManager lm;
    /**
     * Bound to the main looper, so the ticker runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TakeMeConfigModel config;
    private TakeMeHireModel hire;
    private Location lastLocation;
    /**
     * Distance travelled in the hire's unit: miles when that unit is "Mile", otherwise kilometres.
     * It is summed from GPS updates.
     */
    private double distance;
    /**
     * Holds the time of finished waiting spells only; a spell still open is added from
     * waitingSince when the fare is computed.
     */
    private long waitingMillis;
    private long waitingSince;
    private boolean waiting;
    /**
     * Tax from the last calculateFare, kept for the extra that endHire sends; it is not stored on
     * the hire.
     */
    private double totalTax;

    /**
     * Reschedules itself each second until removeCallbacks; startMeter is the only place that
     * posts it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateMeter();
            handler.postDelayed(this, MIN_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.app_bar_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The request is answered asynchronously. startMeter checks the permission again and asks
        // for updates only if it is held at that moment.
        if (!isLocationPermitted()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    EndActivity.MY_PERMISSIONS_REQUEST_LOCATION);
        }
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initFields();
        initListeners();

        // A row left not ended, for instance when the activity was destroyed mid-hire, is picked
        // up so the meter carries on.
        TakeMeHireModel notCompleted = new DatabaseHandler(this).getNotCompletedHire();
        if (notCompleted != null) {
            resumeHire(notCompleted);
        }
        // Sets the buttons even when nothing was resumed, leaving only Start usable.
        showButtons();
    }

    private void initFields() {
        txtTripTime = findViewById(R.id.txtTripTime);
        txtDistance = findViewById(R.id.txtDistance);
        txtWaitingTime = findViewById(R.id.txtWaitingTime);
        txtFare = findViewById(R.id.txtFare);
        btnStart = findViewById(R.id.btnStart);
        btnWaiting = findViewById(R.id.btnWaiting);
        btnEnd = findViewById(R.id.btnEnd);
        meterPanel = findViewById(R.id.meterPanel);
    }

    private void initListeners() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHire();
            }
        });
        btnWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles waiting. Starting records the time; stopping adds the spell,
                // so a spell from 10000 to 70000 ms adds 60000 ms. The button is enabled only
                // while a hire exists, which updateMeter needs.
                long now = System.currentTimeMillis();
                if (waiting) {
                    waitingMillis += now - waitingSince;
                } else {
                    waitingSince = now;
                }
                waiting = !waiting;
                btnWaiting.setText(waiting ? "Stop waiting" : "Waiting");
                updateMeter();
            }
        });
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endHire();
            }
        });
        findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new HistoryFragment());
            }
        });
        findViewById(R.id.btnRideHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new RideHistoryFragment());
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SettingsFragment());
            }
        });
        // The meter panel is hidden while any fragment is on the back stack, and shown again when
        // the last one is popped.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean noFragment = getSupportFragmentManager().getBackStackEntryCount() == 0;
                meterPanel.setVisibility(noFragment ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Each screen is pushed on the back stack so that Back returns to the meter.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void startHire() {
        // Rates are read afresh for each hire from the first configuration row, so at least one
        // row must exist. Settings changed later do not reach a running hire.
        config = new DatabaseHandler(this).getConfigurations().get(0);
        long now = System.currentTimeMillis();
        hire = new TakeMeHireModel();
        hire.setStartDate(DateTimeUtil.getFormattedDate(now));
        hire.setStartTime(DateTimeUtil.getFormattedTime2(now));
        hire.setStartedTimeInMillis(now);
        // 0 marks the row as not ended; getNotCompletedHire finds such rows after a restart.
        hire.setIsTripEndedSuccessfully(0);
        hire.setDriverName(config.getDriverName());
        hire.setDriverContactNo(config.getContactNo());
        hire.setVehicleType(config.getVehicleType());
        hire.setCurrency(config.getCurrency());
        hire.setDistanceUnit(config.getDistanceUnit());
        distance = 0;
        waitingMillis = 0;
        waiting = false;
        lastLocation = null;
        // Fills the totals before the insert so the first saved row has them; with no distance
        // yet, the fare starts at the first-kilometres fare.
        calculateFare();
        // The id returned by the insert is kept as the hire's trip id.
        hire.setTripId((int) new DatabaseHandler(this).insertHireDetails(hire));
        startMeter();
    }

    /**
     * Carries on a hire that was not ended: its distance, its waiting time and its time since it
     * started.
     */
    private void resumeHire(TakeMeHireModel notCompleted) {
        config = new DatabaseHandler(this).getConfigurations().get(0);
        hire = notCompleted;
        // Distance goes on from the saved total. Because lastLocation is still null, the first GPS
        // update after resuming only sets the start point. Trip time also goes on, since
        // calculateFare measures it from the saved start millis.
        distance = hire.getTotalDistance();
        try {
            // The saved waiting text is parsed back to millis, and an unreadable value restarts it
            // at zero. The hire resumes in the not-waiting state.
            waitingMillis = DateTimeUtil.getTimeFromString(hire.getWaitingTime());
        } catch (ParseException e) {
            waitingMillis = 0;
        }
        startMeter();
    }

    private void startMeter() {
        // Without permission no GPS updates arrive and distance stays where it is, but the ticker
        // still advances the time and the waiting fare.
        if (isLocationPermitted()) {
            // Asks for updates every MIN_TIME ms with no minimum distance, delivered to
            // onLocationChanged.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, this);
        }
        handler.post(ticker);
        showButtons();
    }

    private void endHire() {
        // Both sources are stopped first: a tick or location update after hire is set to null
        // below would call updateMeter on null.
        handler.removeCallbacks(ticker);
        lm.removeUpdates(this);
        // Set before the final updateMeter so the row is saved as ended and is not resumed on the
        // next start.
        hire.setIsTripEndedSuccessfully(1);
        updateMeter();

        // EndActivity gets the figures as separate extras plus the whole hire, which can go in an
        // Intent because the model is Serializable.
        Intent intent = new Intent(this, EndActivity.class);
        intent.putExtra("totalFareAmount", hire.getTotalFare());
        intent.putExtra("totalTime", hire.getTotalTime());
        intent.putExtra("totalDistance", hire.getTotalDistance());
        intent.putExtra("currency", hire.getCurrency());
        intent.putExtra("dateTime", new Date(hire.getStartedTimeInMillis()));
        intent.putExtra("hireModel", hire);
        intent.putExtra("waitingTime", hire.getWaitingTime());
        intent.putExtra("waitingFare", hire.getWaitingFare());
        intent.putExtra("distanceUnit", hire.getDistanceUnit());
        intent.putExtra("totalTax", totalTax);
        startActivity(intent);

        // Clears the meter state so Start is enabled again; the labels keep the last figures.
        hire = null;
        waiting = false;
        btnWaiting.setText("Waiting");
        showButtons();
    }

    /**
     * Fills the hire's times, distance and fares from the meter and the configuration's rates.
     */
    private void calculateFare() {
        long now = System.currentTimeMillis();
        // Counts an open waiting spell up to now without closing it.
        long waitingTime = waitingMillis + (waiting ? now - waitingSince : 0);
        // The flat fare covers everything up to firstKms, and each unit beyond is charged extra.
        // With the first 2 for 100 and 50 per further unit, 3.5 gives 100 + 1.5 × 50 = 175.
        double distanceFare = config.getFareForFirstKms();
        if (distance > config.getFirstKms()) {
            distanceFare += (distance - config.getFirstKms()) * config.getFareAdditionalKm();
        }
        // The hourly rate is prorated by millis: 30 min at 60 per hour is 1800000 × 60 / 3600000 =
        // 30.
        double waitingFare = waitingTime * config.getFareWaitingHour() / MILLIS_PER_HOUR;
        // A percentage of both fares plus a fixed amount. With 10% and 5, a fare of 175 + 30 gives
        // a tax of 25.5 and a total of 230.5.
        totalTax = (distanceFare + waitingFare) * config.getPercentageTax() / 100 + config.getFixedTax();

        // Trip time is measured from the stored start millis, so it stays right after a resume.
        hire.setTotalTime(DateTimeUtil.getFormattedTime(now - hire.getStartedTimeInMillis()));
        hire.setTotalDistance(distance);
        hire.setWaitingTime(DateTimeUtil.getFormattedTime(waitingTime));
        hire.setWaitingFare(waitingFare);
        hire.setTotalFare(distanceFare + waitingFare + totalTax);
    }

    /**
     * Shows the running hire and saves it, so that it survives a restart.
     */
    private void updateMeter() {
        // Runs every second and on each location update, so the row is rewritten that often while
        // a hire runs.
        calculateFare();
        txtTripTime.setText(hire.getTotalTime());
        txtDistance.setText(NumberUtil.get2DecimalPointFormatteredValue(distance) + " " + hire.getDistanceUnit());
        txtWaitingTime.setText(hire.getWaitingTime());
        // A currency of LKR and a fare of 230.5 show as "LKR 230.50".
        txtFare.setText(hire.getCurrency() + " " + NumberUtil.get2DecimalPointFormatteredValue(hire.getTotalFare()));
        new DatabaseHandler(this).updateHireDetails(hire);
    }

    private void showButtons() {
        // Start is usable only when there is no hire, and Waiting and End only when there is one,
        // which keeps the meter methods off a null hire.
        btnStart.setEnabled(hire == null);
        btnWaiting.setEnabled(hire != null);
        btnEnd.setEnabled(hire != null);
    }

    private boolean isLocationPermitted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation != null) {
            double km = LocationUtil.calculateDistanceInKm(lastLocation, location);
            // LocationUtil's result is in kilometres and is converted only when the unit is
            // exactly "Mile". The first update after a start only sets the reference point.
            distance += "Mile".equals(hire.getDistanceUnit()) ? km / KM_PER_MILE : km;
        }
        lastLocation = location;
        updateMeter();
    }

    /**
     * Required by LocationListener; provider changes do not affect the meter.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        // Stops the ticker and the location updates. A running hire stays not ended in the
        // database, and the next onCreate resumes it.
        super.onDestroy();
        handler.removeCallbacks(ticker);
        lm.removeUpdates(this);
    }
}
