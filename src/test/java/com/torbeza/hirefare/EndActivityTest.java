/*
 * Drives EndActivity and ScanActivity under Robolectric. summary builds EndActivity from the same
 * extras StartActivity.endHire sends. The first tests read its labels, feed it a location update,
 * press Back and Done, and check that no updates are requested without location permission. The
 * receipt test renders the summary's QR code, decodes it with ZXing as a camera scan would, hands
 * the result to ScanActivity and checks the stored ride. The last test hands the scanner text that
 * is not a receipt.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torbeza.hirefare.database.TakeMeHireModel;

import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EndActivityTest {

    /**
     * The hire that the summary and the receipt are built from; its fields, not the Intent's
     * totals, end up in the stored ride.
     */
    private final TakeMeHireModel hire = TestData.hire("2026-12-18", 203, "Km");

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private EndActivity summary(double totalTax) {
        // Uses the same keys StartActivity.endHire puts. The fixed figures produce the expected
        // label texts below, and only the tax varies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndActivity.class)
                .putExtra("totalFareAmount", 203.0)
                .putExtra("totalTime", "00:30:03")
                .putExtra("totalDistance", 3.0)
                .putExtra("currency", "LKR")
                .putExtra("dateTime", new Date())
                .putExtra("hireModel", hire)
                .putExtra("waitingTime", "00:30:00")
                .putExtra("waitingFare", 30.0)
                .putExtra("distanceUnit", "Km")
                .putExtra("totalTax", totalTax);
        // setup runs create, start and resume, so the activity is fully shown before the test
        // reads it.
        return Robolectric.buildActivity(EndActivity.class, intent).setup().get();
    }

    private static String text(EndActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheFiguresAndDoneGoesToTheMeter() {
        // A tax of zero leaves the tax label empty, while 23 is shown with two decimals and the
        // currency.
        assertEquals("", text(summary(0), R.id.txtTotalTax));
        EndActivity activity = summary(23);
        assertEquals("203.00", text(activity, R.id.txtTotalFare));
        assertEquals("LKR", text(activity, R.id.txtCurrency));
        assertEquals("3.00 Km", text(activity, R.id.txtRideHistoryTotalDistance));
        assertEquals("00:30:03", text(activity, R.id.txtRideHistoryTripTime));
        assertEquals("00:30:00", text(activity, R.id.txtEndWaitingTime));
        assertEquals("30.00 LKR", text(activity, R.id.txtEndWaitingFare));
        assertEquals("Total Tax is 23.00 LKR", text(activity, R.id.txtTotalTax));

        // the map follows location fixes
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Idling the main looper delivers the update; the test passes if EndActivity handles it
        // without throwing.
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();

        // Back only shows a toast and does not finish. Done is the one way out, and it starts
        // StartActivity.
        activity.onBackPressed();
        assertEquals("Please click Done button to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btDone).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summaryWithoutLocationPermissionAsksForNoFixes() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EndActivity activity = summary(0);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With location denied, EndActivity registers no listener with the location manager.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /** Hands the scanner a result as the scanner view does, which drops its result handler first. */
    private static ZXingScannerView scan(ScanActivity scanner, Result result) {
        ZXingScannerView view = scanner.findViewById(R.id.zxscan);
        view.setResultHandler(null);
        scanner.handleResult(result);
        return view;
    }

    @Test
    public void receiptDecodesToTheHireAndTheScannerStoresIt() throws Exception {
        // The receipt button opens a dialog whose ImageView holds the QR bitmap. Its pixels are
        // decoded back into the Result a camera scan would give.
        summary(23).findViewById(R.id.btnBReceipt).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        popup.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(popup.isShowing());

        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scanner.handleResult(result);
        // The scanner's dialog offers to add the decoded ride, and pressing it stores one ride
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddToHistory).performClick();
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        TakeMeHireModel ride = TestData.db().getAllRides().get(0);
        assertEquals(203, ride.getTotalFare(), 0);
        // 3.5 and 00:25:00 differ from the 3.0 and 00:30:03 extras, so the receipt carries the
        // fields of the hireModel extra rather than the label figures.
        assertEquals(3.5, ride.getTotalDistance(), 0);
        assertEquals("Km", ride.getDistanceUnit());
        assertEquals("00:25:00", ride.getTotalTime());
        assertEquals("Nimal", ride.getDriverName());
        assertEquals("0771234567", ride.getDriverContactNo());
        assertEquals("2026-12-18", ride.getStartDate());

        // the back key closes the receipt and scanning goes on
        ZXingScannerView view = scan(scanner, result);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(scanner, ReflectionHelpers.getField(view, "mResultHandler"));
    }

    @Test
    public void scannerRefusesAQrThatIsNoReceipt() {
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Text that is not a receipt gets a toast, scanning resumes at once, and no ride is
        // stored.
        ZXingScannerView view = scan(scanner, new Result("https://example.com/?a=1", null, null, null));
        assertSame(scanner, ReflectionHelpers.getField(view, "mResultHandler"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is not a HireFare QR Receipt"));
        assertEquals(0, TestData.db().getAllRides().size());
    }
}
