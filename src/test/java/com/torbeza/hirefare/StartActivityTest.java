/*
 * Checks StartActivity's fare meter. The test grants location permission, stores a TestData
 * config, presses Start, feeds GPS fixes and advances the looper's clock for waiting time, then
 * presses End. It checks the extras of the intent sent to EndActivity and the stored hire. Each
 * fix is spaced one second apart, which is why total times run a few seconds past the waiting
 * time.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.torbeza.hirefare.database.TakeMeHireModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/** The app's package is instrumented so that its clock follows the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torbeza.hirefare")
public class StartActivityTest {

    /**
     * Kilometres per degree of latitude. Dividing a distance in kilometres by it gives the
     * latitude that lies that far north of the equator; for example, 1.5 km becomes about 0.01357
     * degrees.
     */
    private static final double KM_PER_DEGREE = 110.574;
    private StartActivity activity;

    @Before
    public void grantLocation() {
        // Without this permission the activity's location updates would not be delivered, so no
        // distance would build up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advancing the looper's clock by whole minutes is what the activity measures as waiting time.
     */
    private void wait(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    /** Fixes along the equator, each km kilometres north of the first. */
    private void drive(double... kms) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (double km : kms) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(km / KM_PER_DEGREE);
            // Stamps each fix with the current elapsed realtime, so every fix carries the clock
            // time at which it was fed.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(location);
            // One second passes after each fix. Three fixes plus 30 minutes of waiting give the
            // "00:30:03" total time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Presses End and insists that the next started activity is EndActivity, then returns that
     * intent.
     */
    private Intent end() {
        click(R.id.btnEnd);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Unboxing throws if the extra is missing, so an absent value fails the test.
     */
    private static double extra(Intent intent, String name) {
        return (Double) intent.getSerializableExtra(name);
    }

    @Test
    public void hireFromStartToEnd() {
        // Sets a 10% tax and a fixed tax of 5.
        TestData.saveConfig("Km", 10, 5);
        start();
        click(R.id.btnStart);
        drive(0, 1.5, 3);
        click(R.id.btnWaiting);
        wait(30);
        click(R.id.btnWaiting);
        Intent intent = end();

        // 100 for 2 km, 50 for the third, 30 for half an hour of waiting, 10% of 180 and 5 of tax
        assertEquals(3.0, extra(intent, "totalDistance"), 0.005);
        // 60 an hour for half an hour gives 30.
        assertEquals(30.0, extra(intent, "waitingFare"), 0.01);
        assertEquals(23.0, extra(intent, "totalTax"), 0.01);
        assertEquals(203.0, extra(intent, "totalFareAmount"), 0.05);
        assertEquals("00:30:00", intent.getStringExtra("waitingTime"));
        assertEquals("00:30:03", intent.getStringExtra("totalTime"));
        assertEquals("Km", intent.getStringExtra("distanceUnit"));
        assertEquals("LKR", intent.getStringExtra("currency"));
        TakeMeHireModel stored = TestData.db().getAllHires().get(0);
        assertEquals(203.0, stored.getTotalFare(), 0.05);
        assertEquals("Nimal", stored.getDriverName());
        // Once the hire ends, no unfinished hire is left stored.
        assertNull(TestData.db().getNotCompletedHire());
        assertEquals(1, ((TakeMeHireModel) intent.getSerializableExtra("hireModel")).getIsTripEndedSuccessfully());
    }

    @Test
    public void withinFirstDistanceOnlyTheFirstFareAndPercentageTax() {
        // With a 10% tax and no fixed tax, 1.5 km stays within the first 2 units. That gives 100
        // in fare plus 10 in tax.
        TestData.saveConfig("Km", 10, 0);
        start();
        click(R.id.btnStart);
        drive(0, 1.5);
        Intent intent = end();
        assertEquals(10.0, extra(intent, "totalTax"), 0.001);
        assertEquals(110.0, extra(intent, "totalFareAmount"), 0.001);
    }

    @Test
    public void milesWithFixedTax() {
        TestData.saveConfig("Mile", 0, 5);
        start();
        click(R.id.btnStart);
        // Three miles driven as kilometres must be reported as 3.0 in miles. The fare is then 100
        // for 2 miles, 50 for the third and 5 of fixed tax, which is 155.
        drive(0, 3 * 1.609344);
        Intent intent = end();
        assertEquals(3.0, extra(intent, "totalDistance"), 0.005);
        assertEquals("Mile", intent.getStringExtra("distanceUnit"));
        assertEquals(155.0, extra(intent, "totalFareAmount"), 0.3);
    }

    @Test
    public void unfinishedHireResumes() {
        TestData.saveConfig("Km", 0, 0);
        // A hire flagged 0, with 2.5 units driven and ten minutes of waiting, started 20 minutes
        // before the shadowed clock's now.
        TakeMeHireModel unfinished = TestData.hire("2026-12-18", 0, "Km");
        unfinished.setTotalDistance(2.5);
        unfinished.setWaitingTime("00:10:00");
        unfinished.setIsTripEndedSuccessfully(0);
        unfinished.setStartedTimeInMillis(ShadowSystem.currentTimeMillis() - Duration.ofMinutes(20).toMillis());
        TestData.db().insertHireDetails(unfinished);

        start();
        // When an unfinished hire is found, Start is disabled because the hire resumes on its own.
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        Intent intent = end();
        // 100 for 2 km, 25 for the half km after, 10 for ten minutes of waiting
        assertEquals(135.0, extra(intent, "totalFareAmount"), 0.01);
        // The total time runs from the stored start time, so it counts the 20 minutes before
        // launch.
        assertEquals("00:20:00", intent.getStringExtra("totalTime"));
        // Ending completes the stored row rather than adding a second one.
        assertEquals(1, TestData.db().getAllHires().size());
        assertNull(TestData.db().getNotCompletedHire());
    }
}
