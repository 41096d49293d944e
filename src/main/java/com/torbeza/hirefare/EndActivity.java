/*
 * Shows the summary of a finished trip and lets the user leave it only through the Done button.
 * onCreate copies the trip totals from the launching Intent's extras into fields and text views,
 * preloads an interstitial ad, starts GPS updates when fine-location permission is already held,
 * and requests the map asynchronously. Done shows the loaded ad if there is one and returns to
 * StartActivity once it is dismissed or fails to show, or at once when none was loaded. The
 * receipt button turns the hire model into JSON, passes it through CodecUtil.encode and shows the
 * result as a QR code in a dialog.
 */
package com.torbeza.hirefare;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.torbeza.hirefare.database.TakeMeHireModel;
import com.torbeza.hirefare.util.CodecUtil;
import com.torbeza.hirefare.util.NumberUtil;
import com.torbeza.hirefare.util.QrGeneratorUtil;

import java.util.Date;

public class EndActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {

    private TextView txtTotalTripTime;
    private TextView txtTotalDistance;
    private TextView txtTotalFare;
    private TextView txtCurrency;
    private TextView txtWaitingFare;
    private Button btnDone;
    private LocationManager lm;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private GoogleMap mGoogleMap;
    /**
     * 2 * 60 * 1000 = 120000 milliseconds; together with MIN_DISTANCE of 10 metres these are the
     * minTime and minDistance arguments that onCreate passes to requestLocationUpdates.
     */
    private static final long MIN_TIME = 2 * 60 * 1000;
    private static final float MIN_DISTANCE = 10f;
    private ImageButton iQrReceipt;
    private TextView txtTotalTax;
    /**
     * Filled from the Intent extras by initVariables; they are boxed because getSerializableExtra
     * returns objects, and totalTax is unboxed when initVariables compares it with zero.
     */
    private Double totalFareAmount, totalDistance, totalWaitingFare, totalTax;
    private String totalTime, currency, distanceUnit, totalWaitingTime;
    private Date dateTime;
    private TakeMeHireModel hireModel;


    private void initFields() {

        btnDone = findViewById(R.id.btDone);
        txtTotalFare = findViewById(R.id.txtTotalFare);
        txtTotalDistance = findViewById(R.id.txtRideHistoryTotalDistance);
        txtTotalTripTime = findViewById(R.id.txtRideHistoryTripTime);
        txtCurrency = findViewById(R.id.txtCurrency);
        iQrReceipt = findViewById(R.id.btnBReceipt);
        txtWaitingFare = findViewById(R.id.txtEndWaitingFare);
        txtWaitingTime = findViewById(R.id.txtEndWaitingTime);
        txtTotalTax = findViewById(R.id.txtTotalTax);
    }

    private static final String TAG = "Facebook ads";
    /**
     * Null until onAdLoaded runs, and set back to null when loading fails or once the ad has
     * appeared, so a loaded ad is shown at most once and ShowInterstitialAds falls back to plain
     * navigation whenever it is null.
     */
    private InterstitialAd mInterstitialAd;
    private TextView txtWaitingTime;

    private void displayInterstitialAds() {
        ShowInterstitialAds();
    }

    /**
     * The load is asynchronous and its result arrives later through the callback, so a Done tap
     * before loading finishes takes the no-ad path and goes straight to StartActivity.
     */
    private void initInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("vehicle")
                .addKeyword("Van")
                .addKeyword("Bus")
                .addKeyword("Car")
                .addKeyword("Tuk")
                .addKeyword("Hire")
                .addKeyword("Taxi")
                .addKeyword("meter taxi")
                .addKeyword("loan")
                .addKeyword("finance")
                .addKeyword("private education")
                .addKeyword("jobs")
                .addKeyword("offers")
                .addKeyword("mobile phones")
                .addKeyword("Smart phone")
                .addKeyword("Data plan")
                .addKeyword("house sale")
                .addKeyword("land sale")
                .addKeyword("phones")
                .build();

        InterstitialAd.load(this, getString(R.string.admob_interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * With an ad present, navigation happens only from the dismissal or show-failure callbacks, so
     * this activity stays open while the ad is on screen; without one it navigates immediately.
     */
    public void ShowInterstitialAds() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(EndActivity.this);

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    goToMainActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {
                    goToMainActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the reference once the ad is showing keeps any later call from
                    // trying to show the same ad again.
                    mInterstitialAd = null;
                }
            });
        } else {
            goToMainActivity();
        }
    }

    private void initListeners() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from showing the ad or starting
                // StartActivity a second time while the first request is in progress.
                btnDone.setEnabled(false);
                displayInterstitialAds();
            }
        });

        iQrReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The payload comes from getContentOfQr, which gives an empty string if
                // serialization fails; when generateQrCode returns null no dialog appears.
                final Bitmap qrCodeImg = QrGeneratorUtil.generateQrCode(getContentOfQr());
                if (qrCodeImg != null) {
                    final Dialog dialog = new Dialog(view.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.qr_code_popup_layout);
                    ImageView imageView = dialog.findViewById(R.id.image);
                    imageView.setImageBitmap(qrCodeImg);
                    Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                    // if button is clicked, close the custom dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing StartActivity in the task and removes the
     * activities above it, and finish then closes this screen as well.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.app_bar_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On API 23 and later the permission request is asynchronous, so the permission check
        // further down runs before the user answers and, on a first grant, no location updates are
        // registered in this onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // The order matters: initFields must assign the views before initListeners attaches
        // handlers to them and initVariables writes text into them.
        initFields();
        initListeners();
        initVariables();
        initAds();

        // The map arrives later in onMapReady; until then mGoogleMap is null and onLocationChanged
        // skips recentring.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map2);
        btnDone.setEnabled(true);
        mapFragment.getMapAsync(this);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        }
    }

    private void initAds() {
        initInterstitialAds();
    }

    /**
     * Back is swallowed with a toast, so the screen can be left only through Done and its
     * ad-then-StartActivity path.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Please click Done button to exit", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the updates registered in onCreate so the LocationManager stops calling this
        // listener after destruction.
        lm.removeUpdates(this);
        finish();
    }

    /**
     * Each extra is read by key and cast, so the starting activity must put values of exactly
     * these types under these names. The tax line is filled only when totalTax is above zero; with
     * zero it is set to an empty string, so no tax text appears.
     */
    private void initVariables() {

        totalFareAmount = (Double) getIntent().getSerializableExtra("totalFareAmount");
        totalTime = (String) getIntent().getSerializableExtra("totalTime");
        totalDistance = (Double) getIntent().getSerializableExtra("totalDistance");
        currency = (String) getIntent().getSerializableExtra("currency");
        dateTime = (Date) getIntent().getSerializableExtra("dateTime");
        hireModel = (TakeMeHireModel) getIntent().getSerializableExtra("hireModel");
        totalWaitingTime = (String) getIntent().getSerializableExtra("waitingTime");
        totalWaitingFare = (Double) getIntent().getSerializableExtra("waitingFare");
        distanceUnit = (String) getIntent().getSerializableExtra("distanceUnit");
        totalTax = (Double) getIntent().getSerializableExtra("totalTax");

        txtTotalDistance.setText(NumberUtil.get2DecimalPointFormatteredValue(totalDistance) + " " + distanceUnit);
        txtTotalFare.setText(NumberUtil.get2DecimalPointFormatteredValue(totalFareAmount));
        txtWaitingFare.setText(NumberUtil.get2DecimalPointFormatteredValue(totalWaitingFare) + " " + currency);
        txtWaitingTime.setText(totalWaitingTime);
        txtCurrency.setText(currency);
        txtTotalTripTime.setText(totalTime);
        if (totalTax > 0) {
            txtTotalTax.setText("Total Tax is " + NumberUtil.get2DecimalPointFormatteredValue(totalTax) + " " + currency);
        } else {
            txtTotalTax.setText("");
        }
    }

    /**
     * Builds the QR payload: Jackson writes hireModel as JSON and CodecUtil.encode transforms that
     * string. ScanActivity reverses it with CodecUtil.decode and readValue into TakeMeHireModel,
     * so both sides must keep the same model shape and codec.
     */
    private String getContentOfQr() {

        ObjectMapper objectMapper = new ObjectMapper();
        String content;
        try {
            content = objectMapper.writeValueAsString(hireModel);
            content = CodecUtil.encode(content);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**
     * Returns true only when fine location is already granted; otherwise it requests it with code
     * 99, the same way in both rationale branches, and returns false. onCreate ignores the
     * returned value.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each GPS fix moves the map with an animation to the device position at zoom level 15.
     */
    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (mGoogleMap != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * The remaining LocationListener callbacks are left empty.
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

    /**
     * The my-location layer is enabled only when the permission is held, or below API 23, where it
     * is granted at install. The location button is hidden and all gestures are turned off, so the
     * camera moves only through onLocationChanged.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
    }
}
