/*
 * Edits the single fare configuration the app keeps: start fare, starting distance, fare per
 * further unit, waiting fare, name, contact number, currency, vehicle type, distance unit and two
 * optional taxes. onCreateView binds the views, wires listeners, fills the spinners from string
 * array resources and, when DatabaseHandler returns any configuration, pre-fills the form from the
 * first one and keeps its id in configId. Submit disables the button and asks for confirmation. On
 * Yes the fields are validated, then the host activity decides the outcome: inside
 * InitialSettingsActivity a new record is inserted and StartActivity opens, anywhere else the
 * stored record is updated. The host must implement OnFragmentInteractionListener or onAttach
 * throws.
 */
package com.torbeza.hirefare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeConfigModel;
import com.torbeza.hirefare.util.MoneyValueFilter;
import com.torbeza.hirefare.util.NumberUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Activities that contain this fragment must implement the
 * {@link SettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * eTextName is bound to the view with id txtStartDate in initFields, and its text is saved as
     * the driver name.
     */
    private EditText eTxtStartFare, eTextAdditionalFare, eTextStartKm, eTextWaitingFare, eTextName, eTextContactNo;
    private Spinner currencySpin, vehicleTypeSpinner, distanceUnitSpinner;
    private Button btnSubmit;
    /**
     * Id of the configuration loaded in loadData, written back by updateConfigs; it keeps the int
     * default of 0 when no configuration was loaded.
     */
    private int configId;
    private TextView lblStartingDistance, lblAdditionalFareDistance, txtFixedTaxCurrency;
    private String selectedCurrency;
    private CheckBox checkFixedTax, checkPercentageTax;
    private EditText txtFixedTax, txtPercentageTax;


    /**
     * Relabels the distance fields from the chosen unit text; for an item "km" the labels become
     * "Starting kms" and "Additional Fare for 1km", with no space before the unit.
     */
    AdapterView.OnItemSelectedListener distanceUnitOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // On selecting a spinner item
            String unit = distanceUnitSpinner.getSelectedItem().toString();
            lblStartingDistance.setText("Starting " + unit + "s");
            lblAdditionalFareDistance.setText("Additional Fare for 1" + unit);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Copies the chosen currency text into the label beside the fixed tax field, so that amount is
     * shown in the current currency.
     */
    AdapterView.OnItemSelectedListener currencyUnitOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {

            String currency = currencySpin.getSelectedItem().toString();
            txtFixedTaxCurrency.setText(currency);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    private OnFragmentInteractionListener mListener;

    public SettingsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments bundle rather than in fields, because Fragment keeps
     * its arguments when the system recreates it.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initFields must run first, because initListeners and loadData both use the view fields
        // it assigns.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initFields(rootView);
        initListeners();
        loadData();
        return rootView;
    }

    /**
     * Builds one adapter per spinner from its string array resource, then copies the first stored
     * configuration, if there is one, into the form.
     */
    private void loadData() {
        DatabaseHandler handler = new DatabaseHandler(getActivity());
        List<TakeMeConfigModel> list = handler.getConfigurations();
        String currencies[] = getResources().getStringArray(R.array.currency_arrays);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, Arrays.asList(currencies));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpin.setAdapter(spinnerArrayAdapter);

        String types[] = getResources().getStringArray(R.array.vehicle_type_arrays);

        ArrayAdapter<String> vehicleTypeSpinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, Arrays.asList(types));
        vehicleTypeSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleTypeSpinner.setAdapter(vehicleTypeSpinnerArrayAdapter);

        String units[] = getResources().getStringArray(R.array.distance_units);

        ArrayAdapter<String> distanceUnitSpinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, Arrays.asList(units));
        distanceUnitSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distanceUnitSpinner.setAdapter(distanceUnitSpinnerArrayAdapter);

        // An empty list means nothing is stored yet, so the form keeps its blank defaults; only
        // the first row is ever shown.
        if (!list.isEmpty()) {
            TakeMeConfigModel model = list.get(0);
            // Each spinner is selected by finding the stored string among the adapter's resource
            // entries, so a stored value must match an entry's text exactly.
            currencySpin.setSelection(spinnerArrayAdapter.getPosition(model.getCurrency()));
            vehicleTypeSpinner.setSelection(vehicleTypeSpinnerArrayAdapter.getPosition(model.getVehicleType()));
            distanceUnitSpinner.setSelection(distanceUnitSpinnerArrayAdapter.getPosition(model.getDistanceUnit()));
            // Labels are set here directly as well as by the unit spinner's listener, so they show
            // the stored unit at once.
            lblStartingDistance.setText("Starting " + model.getDistanceUnit() + "s");
            lblAdditionalFareDistance.setText("Additional Fare for 1" + model.getDistanceUnit());
            // Kept so that updateConfigs writes back to the same row instead of creating a new
            // one.
            configId = model.getConfigId();
            eTxtStartFare.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getFareForFirstKms()));
            eTextAdditionalFare.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getFareAdditionalKm()));
            eTextStartKm.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getFirstKms()));
            eTextWaitingFare.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getFareWaitingHour()));
            eTextName.setText(model.getDriverName());
            eTextContactNo.setText(model.getContactNo());
            // A stored tax counts as active only when it is above zero; insert and update save 0
            // for an unchecked box, so a saved 0 reloads as unchecked and disabled.
            if (model.getFixedTax() > 0) {
                txtFixedTax.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getFixedTax()));
                txtFixedTax.setEnabled(true);
                checkFixedTax.setChecked(true);
            }
            if (model.getPercentageTax() > 0) {
                txtPercentageTax.setText(NumberUtil.get2DecimalPointFormatteredValue(model.getPercentageTax()));
                txtPercentageTax.setEnabled(true);
                checkPercentageTax.setChecked(true);
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so that all empty fields get their
     * "Required" error at once; a tax field is checked only while its box is ticked.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (!isFieldValid(eTextStartKm)) {
            isValid = false;
        }
        if (!isFieldValid(eTextWaitingFare)) {
            isValid = false;
        }
        if (!isFieldValid(eTxtStartFare)) {
            isValid = false;
        }
        if (!isFieldValid(eTextAdditionalFare)) {
            isValid = false;
        }
        if (!isFieldValid(eTextName)) {
            isValid = false;
        }
        if (!isFieldValid(eTextContactNo)) {
            isValid = false;
        }
        if (checkFixedTax.isChecked() && !isFieldValid(txtFixedTax)) {
            isValid = false;
        }
        if (checkPercentageTax.isChecked() && !isFieldValid(txtPercentageTax)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Builds a model from the form and updates the stored configuration. parseDouble depends on
     * validateFields having already rejected empty text, a lone "." and a lone "-".
     */
    private void updateConfigs() {
        if (validateFields()) {
            TakeMeConfigModel model = new TakeMeConfigModel();
            model.setConfigId(configId);
            model.setFirstKms(Double.parseDouble(eTextStartKm.getText().toString()));
            model.setFareWaitingHour(Double.parseDouble(eTextWaitingFare.getText().toString()));
            model.setFareForFirstKms(Double.parseDouble(eTxtStartFare.getText().toString()));
            model.setFareAdditionalKm(Double.parseDouble(eTextAdditionalFare.getText().toString()));
            model.setDriverName(eTextName.getText().toString());
            model.setCurrency(currencySpin.getSelectedItem().toString());
            model.setContactNo(eTextContactNo.getText().toString());
            model.setVehicleType(vehicleTypeSpinner.getSelectedItem().toString());
            model.setDistanceUnit(distanceUnitSpinner.getSelectedItem().toString());
            // An unchecked box saves a tax of 0 and ignores any text in the field.
            if (checkPercentageTax.isChecked()) {
                model.setPercentageTax(Double.parseDouble(txtPercentageTax.getText().toString()));
            } else {
                model.setPercentageTax(0);
            }
            if (checkFixedTax.isChecked()) {
                model.setFixedTax(Double.parseDouble(txtFixedTax.getText().toString()));
            } else {
                model.setFixedTax(0);
            }
            DatabaseHandler handler = new DatabaseHandler(getActivity());
            handler.updateConfig(model);
            Toast.makeText(getActivity(), "Updated successfully", Toast.LENGTH_LONG).show();
            // Re-enables the submit button that the click handler disabled.
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Rejects empty text, a lone "." and a lone "-", which are partial numbers parseDouble cannot
     * read, and sets a "Required" error on the view. The same test is applied to the name and
     * contact fields. A passing field keeps any error set earlier.
     */
    private boolean isFieldValid(TextView view) {
        boolean isValid = true;
        String value = view.getText().toString();
        if (value.length() == 0 || value.equals(".") || value.equals("-")) {
            isValid = false;
            view.setError("Required");
        }
        return isValid;
    }

    /**
     * Does the same as updateConfigs but leaves the config id unset, calls insertConfig instead of
     * updateConfig, and shows no toast.
     */
    private void insertConfigs() {
        if (validateFields()) {
            TakeMeConfigModel model = new TakeMeConfigModel();
            model.setFirstKms(Double.parseDouble(eTextStartKm.getText().toString()));
            model.setFareWaitingHour(Double.parseDouble(eTextWaitingFare.getText().toString()));
            model.setFareForFirstKms(Double.parseDouble(eTxtStartFare.getText().toString()));
            model.setFareAdditionalKm(Double.parseDouble(eTextAdditionalFare.getText().toString()));
            model.setDriverName(eTextName.getText().toString());
            model.setCurrency(currencySpin.getSelectedItem().toString());
            model.setContactNo(eTextContactNo.getText().toString());
            model.setDistanceUnit(distanceUnitSpinner.getSelectedItem().toString());
            model.setVehicleType(vehicleTypeSpinner.getSelectedItem().toString());
            if (checkPercentageTax.isChecked()) {
                model.setPercentageTax(Double.parseDouble(txtPercentageTax.getText().toString()));
            } else {
                model.setPercentageTax(0);
            }
            if (checkFixedTax.isChecked()) {
                model.setFixedTax(Double.parseDouble(txtFixedTax.getText().toString()));
            } else {
                model.setFixedTax(0);
            }
            DatabaseHandler handler = new DatabaseHandler(getActivity());
            handler.insertConfig(model);
        }
    }

    private void initListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the dialog is open, so that repeated taps do not stack dialogs;
                // both dialog buttons enable it again.
                btnSubmit.setEnabled(false);
                settingsUpdateConfirmationButton();
            }
        });
        // Unticking clears the text and error and disables the field, so validateFields skips it
        // and a tax of 0 is saved; ticking enables the field and moves focus to it.
        checkPercentageTax.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    txtPercentageTax.setEnabled(true);
                    txtPercentageTax.requestFocus();
                } else {
                    txtPercentageTax.setText("");
                    txtPercentageTax.setError(null);
                    txtPercentageTax.setEnabled(false);
                }
            }
        });
        checkFixedTax.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    txtFixedTax.setEnabled(true);
                    txtFixedTax.requestFocus();
                } else {
                    txtFixedTax.setText("");
                    txtFixedTax.setError(null);
                    txtFixedTax.setEnabled(false);
                }
            }
        });
    }

    /**
     * Chooses between insert and update by comparing the simple class name of the host activity
     * with InitialSettingsActivity.
     */
    void updateAndGoToMainActivity() {
        if (validateFields()) {
            if (getActivity().getClass().getSimpleName().equals(InitialSettingsActivity.class.getSimpleName())) {
                insertConfigs();
                Intent intent = new Intent(getActivity(), StartActivity.class);
                // CLEAR_TOP together with finish() removes the initial settings screen, so Back
                // cannot return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                updateConfigs();
            }
        } else {
            Toast.makeText(getActivity(), "Please fill mandatory fields before submit", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Not cancelable, so the dialog closes only through Yes or No, and each of them enables the
     * submit button again.
     */
    private void settingsUpdateConfirmationButton() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you really want to update new settings?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                btnSubmit.setEnabled(false);

                updateAndGoToMainActivity();
                // Runs after the save, so the button stays disabled while
                // updateAndGoToMainActivity is working.
                btnSubmit.setEnabled(true);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                btnSubmit.setEnabled(true);
            }
        });
        builder.show();
    }

    /**
     * Binds the view fields, attaches the spinner listeners before loadData sets their adapters,
     * and limits the money-style fields with MoneyValueFilter; the percentage tax field gets no
     * filter.
     */
    private void initFields(View v) {
        eTxtStartFare = v.findViewById(R.id.eTxtStartFare);
        eTextAdditionalFare = v.findViewById(R.id.eTxtAdditionalFare);
        eTextStartKm = v.findViewById(R.id.eTxtStartKm);
        eTextWaitingFare = v.findViewById(R.id.eTxtWaitingFare);
        eTextName = v.findViewById(R.id.txtStartDate);
        eTextContactNo = v.findViewById(R.id.txtContactNo);
        currencySpin = v.findViewById(R.id.currencySpinner);
        vehicleTypeSpinner = v.findViewById(R.id.vehicleTypeSpinner);
        distanceUnitSpinner = v.findViewById(R.id.UnitSpinner);
        btnSubmit = v.findViewById(R.id.btnSubmitSettings);
        distanceUnitSpinner.setOnItemSelectedListener(distanceUnitOnItemSelectedListener);
        txtFixedTaxCurrency = v.findViewById(R.id.txtFixedTaxCurrency);
        currencySpin.setOnItemSelectedListener(currencyUnitOnItemSelectedListener);
        lblAdditionalFareDistance = v.findViewById(R.id.lblAdditionalFareDistance);
        lblStartingDistance = v.findViewById(R.id.lblStartingDistance);
        eTxtStartFare.setFilters(new InputFilter[]{new MoneyValueFilter()});
        eTextAdditionalFare.setFilters(new InputFilter[]{new MoneyValueFilter()});
        eTextStartKm.setFilters(new InputFilter[]{new MoneyValueFilter()});
        eTextWaitingFare.setFilters(new InputFilter[]{new MoneyValueFilter()});
        checkFixedTax = v.findViewById(R.id.checkFxiedTax);
        checkPercentageTax = v.findViewById(R.id.checkPercentageTax);
        txtFixedTax = v.findViewById(R.id.txtFixedTax);
        txtFixedTax.setFilters(new InputFilter[]{new MoneyValueFilter()});
        txtPercentageTax = v.findViewById(R.id.txtTaxPercentage);


    }

    /**
     * Forwards the uri to the host activity, and does nothing while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host activity does not implement the listener interface, instead of
        // failing later when it is used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
