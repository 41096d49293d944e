/*
 * Stores fixture rows in the app database through a DatabaseHandler built on the Robolectric
 * application. saveConfig sets fixed rates with a caller-chosen unit and taxes, and hire builds a
 * finished hire with a caller-chosen date, fare and unit.
 */
package com.torbeza.hirefare;

import android.content.Context;

import com.torbeza.hirefare.database.DatabaseHandler;
import com.torbeza.hirefare.database.TakeMeConfigModel;
import com.torbeza.hirefare.database.TakeMeHireModel;

import org.robolectric.RuntimeEnvironment;

/** Rows the tests store before they drive the screens. */
class TestData {

    /**
     * Each call makes a new handler on the same application context. Rows written through one
     * handler are read through the next, as the tests rely on.
     */
    static DatabaseHandler db() {
        Context context = RuntimeEnvironment.getApplication();
        return new DatabaseHandler(context);
    }

    /** Rates: 100 for the first 2 units, 50 a further unit, 60 an hour of waiting. */
    static void saveConfig(String unit, double percentageTax, double fixedTax) {
        TakeMeConfigModel config = new TakeMeConfigModel();
        // The first fare covers 2 units, which the meter tests' fares depend on.
        config.setFirstKms(2);
        config.setFareForFirstKms(100);
        config.setFareAdditionalKm(50);
        config.setFareWaitingHour(60);
        config.setCurrency("LKR");
        config.setDriverName("Nimal");
        config.setContactNo("0771234567");
        config.setVehicleType("Tuk");
        config.setDistanceUnit(unit);
        config.setPercentageTax(percentageTax);
        config.setFixedTax(fixedTax);
        db().insertConfig(config);
    }

    /**
     * Every fixture hire has 3.5 units, five minutes of waiting costing 5, and the same driver
     * details. Only the date, fare and unit come from the caller.
     */
    static TakeMeHireModel hire(String startDate, double fare, String unit) {
        TakeMeHireModel hire = new TakeMeHireModel();
        hire.setStartDate(startDate);
        hire.setStartTime("9:15 AM");
        hire.setTotalTime("00:25:00");
        hire.setWaitingTime("00:05:00");
        hire.setWaitingFare(5);
        hire.setTotalDistance(3.5);
        hire.setDistanceUnit(unit);
        hire.setTotalFare(fare);
        hire.setCurrency("LKR");
        hire.setDriverName("Nimal");
        hire.setDriverContactNo("0771234567");
        hire.setVehicleType("Tuk");
        // The flag 1 marks a finished hire. unfinishedHireResumes overrides it with 0.
        hire.setIsTripEndedSuccessfully(1);
        return hire;
    }
}
