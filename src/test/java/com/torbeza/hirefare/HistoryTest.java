/*
 * Checks the hire and ride history lists reached from StartActivity. Each test first stores hires
 * through TestData, then open() saves a Km config with no tax, builds StartActivity, clicks a
 * history button and drains the main looper. Row texts are then read back from the RecyclerView,
 * and income totals from the activity. Rows go in before open(), so the list built on the click
 * already holds them.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torbeza.hirefare.util.DateTimeUtil;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Activity activity;

    /**
     * Subtracts the given number of days from the current time. The result is formatted with the
     * same DateTimeUtil call used when storing hires, so the dates match what the screens compare
     * against.
     */
    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return DateTimeUtil.getFormattedDate(cal.getTimeInMillis());
    }

    /**
     * The config must be saved before the activity is built. Without the idle call, work posted by
     * the click would not have run, and the list could still be empty or missing.
     */
    private RecyclerView open(int button, int list) {
        TestData.saveConfig("Km", 0, 0);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(list);
    }

    /**
     * RecyclerView binds view holders only for rows near the visible area, and
     * findViewHolderForAdapterPosition returns null for others. Scrolling and then idling forces a
     * layout that binds the requested position.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Inserts three hires: one from the previous month with fare 70, one from yesterday with 50,
     * and one from today with 100, in that order.
     */
    private void insertThreeHires() {
        Calendar lastMonth = Calendar.getInstance();
        // Going back 20 days from the first of this month always lands in the previous month,
        // whatever today's date is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DATE, -20);
        TestData.db().insertHireDetails(TestData.hire(DateTimeUtil.getFormattedDate(lastMonth.getTimeInMillis()), 70, "Km"));
        TestData.db().insertHireDetails(TestData.hire(daysAgo(1), 50, "Km"));
        TestData.db().insertHireDetails(TestData.hire(daysAgo(0), 100, "Km"));
    }

    @Test
    public void hireHistoryShowsHiresNewestFirstAndTheIncomes() {
        // The 200 hire from two days ago is inserted first, before the three others.
        TestData.db().insertHireDetails(TestData.hire(daysAgo(2), 200, "Km"));
        insertThreeHires();
        RecyclerView list = open(R.id.btnHistory, R.id.recyclerHistory);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("LKR 100.00", text(list, 0, R.id.txtTotalFare));
        // Position 2 holds the 70 hire, the second one inserted, even though the 200 hire started
        // later. The order expected here is the reverse of insertion: 100, 50, 70, 200.
        assertEquals("LKR 70.00", text(list, 2, R.id.txtTotalFare));
        // The distance is the fixed 3.5 that TestData.hire stores, shown with two decimals and the
        // unit.
        assertEquals("3.50 Km", text(list, 0, R.id.txtRideHistoryTotalDistance));
        assertEquals("Today: 100.00", text(R.id.txtTodayIncome));
        assertEquals("Yesterday: 50.00", text(R.id.txtYesterdayIncome));
        // the hire of last month is left out; the days before count when they were in this month
        String month = daysAgo(0).substring(0, 7);
        // Today's 100 always counts. Yesterday's 50 and the earlier 200 count only when their
        // formatted date shares the first seven characters of today's. For example, on the 2nd of
        // a month, yesterday counts and two days ago does not, giving 150.00.
        double monthIncome = 100 + (daysAgo(1).startsWith(month) ? 50 : 0) + (daysAgo(2).startsWith(month) ? 200 : 0);
        assertEquals(String.format("This month: %.2f", monthIncome), text(R.id.txtMonthIncome));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheHire() {
        insertThreeHires();
        RecyclerView list = open(R.id.btnHistory, R.id.recyclerHistory);

        // Clicking the cancel icon opens a confirmation dialog. The negative button dismisses it
        // and leaves all three rows stored.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iBtnCancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, TestData.db().getAllHires().size());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iBtnCancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list refresh run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, TestData.db().getAllHires().size());
        assertEquals(2, list.getAdapter().getItemCount());
        // The deleted row 0 was today's 100 hire, so yesterday's 50 moves to the top and today's
        // income falls to 0.
        assertEquals("LKR 50.00", text(list, 0, R.id.txtTotalFare));
        assertEquals("Today: 0.00", text(R.id.txtTodayIncome));
        assertEquals("Hire detail has been deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rideHistoryShowsDriverDetailsUnitAndReceipt() {
        // Rides are stored through insertRideDetails and shown in the ride history list, not the
        // hire list, with Mile as the unit.
        TestData.db().insertRideDetails(TestData.hire(daysAgo(0), 80, "Mile"));
        RecyclerView list = open(R.id.btnRideHistory, R.id.recyclerRideHistory);

        assertEquals("3.50 Mile", text(list, 0, R.id.txtRideHistoryTotalDistance));
        assertEquals("Nimal", text(list, 0, R.id.txtRideHistoryDriverName));
        assertEquals("0771234567", text(list, 0, R.id.txtRiderHistoryContactNo));
        assertEquals("Tuk", text(list, 0, R.id.txtRideHistoryVType));
        // The receipt button opens a dialog whose image view must hold a bitmap drawable.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iBtnHistoryReceipt).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.image);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        activity.findViewById(R.id.btnScan).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded when the scan button was
        // clicked.
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreShowsTheRowsAfterTheFirstTen() {
        // Inserts twelve hires from today with fares 1 to 12. In reverse insertion order, position
        // 10 holds fare 2.
        for (int fare = 1; fare <= 12; fare++) {
            TestData.db().insertHireDetails(TestData.hire(daysAgo(0), fare, "Km"));
        }
        RecyclerView list = open(R.id.btnHistory, R.id.recyclerHistory);
        list.scrollToPosition(9);
        // The count is checked only after scrolling to position 9 and running a second of posted
        // looper work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("LKR 2.00", text(list, 10, R.id.txtTotalFare));
    }
}
