/*
 * Reads QR codes with the camera and, when one decodes into a TakeMeHireModel, shows the ride
 * details in a dialog from which the user can save the ride to the local database. Only the
 * QR_CODE format is enabled. Each path after a result (cancel, add, dialog cancel or parse
 * failure) calls resumeCameraPreview so the next code can be read. The camera is started in
 * onResume and stopped in onPause.
 */
package com.torbeza.hirefare;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeHireModel;
import com.torbeza.hirefare.util.CodecUtil;
import com.torbeza.hirefare.util.NumberUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    private static final int MY_CAMERA_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.app_bar_start);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The permission request is asynchronous, so the scanner setup below goes ahead without
        // waiting for the user's answer, and the camera is started later in onResume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }

        mScannerView = findViewById(R.id.zxscan);
        List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(formats);
        mScannerView.setAutoFocus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume before the camera starts, pairing with
        // stopCamera in onPause.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    /**
     * Fills the receipt dialog from hire: fare and distance go through the two-decimal formatter,
     * with the distance followed by a space and its unit, and the other fields are copied as text.
     */
    private void showAlert(final TakeMeHireModel hire) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scaned_qr_receipt);

        Button btnScanCancel = dialog.findViewById(R.id.btnCancelScanedHistory);
        Button btnAdd = dialog.findViewById(R.id.btnAddToHistory);

        TextView txtDistance = dialog.findViewById(R.id.txtScanedDistance);
        TextView txtTime = dialog.findViewById(R.id.txtScanedTime);
        TextView txtFare = dialog.findViewById(R.id.txtScanedTotalFare);
        TextView txtCurrency = dialog.findViewById(R.id.txtScanedCurrency);
        TextView txtContactNo = dialog.findViewById(R.id.txtScanCNo);
        TextView txtDriverName = dialog.findViewById(R.id.txtScanDName);
        TextView txtVehicleType = dialog.findViewById(R.id.txtScanVType);

        txtFare.setText(NumberUtil.get2DecimalPointFormatteredValue(hire.getTotalFare()));
        txtDistance.setText(NumberUtil.get2DecimalPointFormatteredValue(hire.getTotalDistance()) + " " + hire.getDistanceUnit());
        txtTime.setText(hire.getTotalTime());
        txtCurrency.setText(hire.getCurrency());
        txtContactNo.setText(hire.getDriverContactNo());
        txtDriverName.setText(hire.getDriverName());
        txtVehicleType.setText(hire.getVehicleType());

        btnScanCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mScannerView.resumeCameraPreview(ScanActivity.this);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DatabaseHandler is created for each tap, and the decoded hire is inserted
                // as it arrived from the QR code.
                DatabaseHandler db = new DatabaseHandler(ScanActivity.this);
                db.insertRideDetails(hire);
                Toast.makeText(ScanActivity.this, "Added Successfully", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                mScannerView.resumeCameraPreview(ScanActivity.this);
            }
        });

        // Closing the dialog with back or an outside touch bypasses both buttons, so scanning has
        // to be resumed here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                mScannerView.resumeCameraPreview(ScanActivity.this);
            }
        });

        dialog.show();
    }

    /**
     * Vibrates for 500 ms, then decodes the scanned text with CodecUtil.decode and has Jackson
     * parse the JSON into TakeMeHireModel. Jackson parse errors are IOExceptions; either caught
     * exception shows the toast and resumes scanning instead of opening the dialog.
     */
    @Override
    public void handleResult(Result rawResult) {
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        ObjectMapper mapper = new ObjectMapper();
        try {
            TakeMeHireModel hireModel = mapper.readValue(CodecUtil.decode(rawResult.getText()), TakeMeHireModel.class);
            showAlert(hireModel);

        } catch (IOException | IllegalArgumentException e) {
            Toast.makeText(this, "This is not a HireFare QR Receipt or Receipt template has been expaired. Please update HireFare to the latest and re-try.", Toast.LENGTH_LONG).show();
            mScannerView.resumeCameraPreview(this);
        }

    }
}
