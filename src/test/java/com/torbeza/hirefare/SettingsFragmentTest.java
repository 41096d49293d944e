/*
 * Drives the settings form through its confirmation dialog and reads the results back from the
 * database via TestData. The form is tested both on first run, in InitialSettingsActivity, and
 * when changed later from StartActivity's settings button. Spinners, tax checkboxes, the saved
 * values, required-field errors and the next screen are all checked. MoneyValueFilter is also
 * tested on its own by calling filter directly. The click and submit helpers idle the main looper,
 * so listeners, saves and navigation run before any assertion.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torbeza.hirefare.database.TakeMeConfigModel;
import com.torbeza.hirefare.util.MoneyValueFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private Activity activity;

    /**
     * Runs all work queued on the main looper, such as listeners and dialog callbacks.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view with the given id, then idles the main looper.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The confirmation dialog must appear even when a field is empty: emptyRequiredFieldIsRefused
     * presses its positive button before any error is shown. This means validation runs only after
     * the user confirms.
     */
    private void submitAndConfirm() {
        click(R.id.btnSubmitSettings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The field with id txtStartDate takes the driver's name, as the getDriverName check in the
     * first-run test confirms.
     */
    private void fillRequired() {
        type(R.id.txtStartDate, "Nimal");
        type(R.id.txtContactNo, "0771234567");
        type(R.id.eTxtStartKm, "2");
        type(R.id.eTxtStartFare, "100");
        type(R.id.eTxtAdditionalFare, "50");
        type(R.id.eTxtWaitingFare, "60");
    }

    @Test
    public void firstRunStoresTheConfigurationAndGoesToTheMeter() throws Exception {
        activity = Robolectric.buildActivity(InitialSettingsActivity.class).setup().get();
        fillRequired();
        ((Spinner) activity.findViewById(R.id.UnitSpinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.currencySpinner)).setSelection(1);
        // Idling lets the spinners' selection listeners relabel the distance fields and set the
        // currency.
        idle();
        // Unit index 1 is Mile, so the labels name miles. Currency index 1 gives USD, which is
        // also the stored currency.
        assertEquals("Starting Miles", text(R.id.lblStartingDistance));
        assertEquals("Additional Fare for 1Mile", text(R.id.lblAdditionalFareDistance));
        assertEquals("USD", text(R.id.txtFixedTaxCurrency));
        // Ticking fixed tax, typing 7 and unticking again must clear the field and disable it.
        // That is why the stored fixed tax is 0.
        click(R.id.checkFxiedTax);
        type(R.id.txtFixedTax, "7");
        click(R.id.checkFxiedTax);
        assertEquals("", text(R.id.txtFixedTax));
        assertFalse(activity.findViewById(R.id.txtFixedTax).isEnabled());
        click(R.id.checkPercentageTax);
        assertTrue(activity.findViewById(R.id.txtTaxPercentage).isEnabled());
        type(R.id.txtTaxPercentage, "10");
        submitAndConfirm();

        // The form writes exactly one config row, which is read back here.
        TakeMeConfigModel config = TestData.db().getConfigurations().get(0);
        assertEquals("Nimal", config.getDriverName());
        assertEquals("Mile", config.getDistanceUnit());
        assertEquals("USD", config.getCurrency());
        assertEquals(100, config.getFareForFirstKms(), 0);
        assertEquals(10, config.getPercentageTax(), 0);
        assertEquals(0, config.getFixedTax(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // After saving on first run, the form starts StartActivity and finishes itself.
        assertTrue(activity.isFinishing());

        // Now that a config is stored, the launch route leads to StartActivity instead of the
        // initial settings screen.
        assertEquals(StartActivity.class.getName(), AppLaunch.runSplash().getComponent().getClassName());
    }

    @Test
    public void laterChangeLoadsAndUpdatesTheSavedValues() {
        // Stores a config with a fixed tax of 1000, so the form has saved values to load.
        TestData.saveConfig("Km", 0, 1000);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(R.id.btnSettings);
        // Opening settings hides the meter panel.
        assertEquals(View.GONE, activity.findViewById(R.id.meterPanel).getVisibility());
        // Loaded numbers are shown with two decimals.
        assertEquals("100.00", text(R.id.eTxtStartFare));
        assertEquals("Nimal", text(R.id.txtStartDate));
        assertEquals("1000.00", text(R.id.txtFixedTax));
        type(R.id.eTxtStartFare, "120");
        submitAndConfirm();

        TakeMeConfigModel config = TestData.db().getConfigurations().get(0);
        assertEquals(120, config.getFareForFirstKms(), 0);
        // Only the starting fare was edited, so the stored fixed tax must still be 1000 after the
        // update.
        assertEquals(1000, config.getFixedTax(), 0);
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        activity = Robolectric.buildActivity(InitialSettingsActivity.class).setup().get();
        fillRequired();
        // Emptying one required field is enough for the whole submit to be refused.
        type(R.id.txtContactNo, "");
        submitAndConfirm();

        assertEquals("Required", ((EditText) activity.findViewById(R.id.txtContactNo)).getError().toString());
        // Nothing is stored and no screen is started, so the user stays on the form.
        assertFalse(TestData.db().isConfigurationsAvailable());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a ticked tax holding a bare decimal point is no number
        type(R.id.txtContactNo, "0771234567");
        click(R.id.checkPercentageTax);
        type(R.id.txtTaxPercentage, ".");
        submitAndConfirm();
        // The error goes to the tax field, because the contact number is now filled again.
        assertEquals("Required", ((EditText) activity.findViewById(R.id.txtTaxPercentage)).getError().toString());
        assertFalse(TestData.db().isConfigurationsAvailable());
    }

    @Test
    public void moneyValueFilterKeepsAtMostTwoDecimals() {
        // In each call the destination text, read with the source spliced into it, decides the
        // result. An empty result rejects the input, while the returned source keeps it.
        MoneyValueFilter filter = new MoneyValueFilter();
        // Adding 5 at the end of "12.34" would make a third decimal, so it is refused.
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("12.34"), 5, 5).toString());
        assertEquals("5", filter.filter("5", 0, 1, new SpannedString("12.3"), 4, 4).toString());
        // Putting 9 before "12.34" leaves two decimals, so it is accepted.
        assertEquals("9", filter.filter("9", 0, 1, new SpannedString("12.34"), 0, 0).toString());
        // ".345" after "12" gives three decimals, so the whole paste is refused, not cut short.
        assertEquals("", filter.filter(".345", 0, 4, new SpannedString("12"), 2, 2).toString());
        // A letter is refused.
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("12"), 2, 2).toString());
    }
}
