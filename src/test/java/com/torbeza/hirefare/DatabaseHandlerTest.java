/*
 * Checks DatabaseHandler's upgrade path under Robolectric. oldDatabase writes a database file laid
 * out as an older schema version, with one row per table. Each test then opens it through
 * TestData.db(), so the handler upgrades it before reading. The asserts check that columns added
 * later come back with their defaults, and that existing values and the not-ended flag survive.
 */
package com.torbeza.hirefare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torbeza.hirefare.database.TakeMeConfigModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Columns that hire and ride rows share in every version; the id column and the later columns
     * are added around them.
     */
    private static final String ROW = "start_date TEXT, start_time TEXT, waiting_time TEXT, waiting_fare REAL,"
            + " total_fare REAL, total_time TEXT, driver_name TEXT, driver_contact_no TEXT, vehicle_type TEXT,"
            + " total_distance REAL, currency TEXT";

    /** The tables as a database of that version holds them, with one config, hire and ride row. */
    private static void oldDatabase(int version) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("takeme_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 2 added the config's distance unit, version 3 the hire and ride ones, and
        // version 4 the hire's ended flag and start millis.
        String unit = version >= 2 ? ", distance_unit TEXT" : "";
        String hireUnit = version >= 3 ? ", distance_unit TEXT" : "";
        String ended = version >= 4 ? ", is_trip_ended INTEGER, start_time_mills INTEGER" : "";
        db.execSQL("CREATE TABLE takeme_hire(trip_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ROW + hireUnit + ended + ")");
        db.execSQL("CREATE TABLE takeme_ride(ride_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ROW + hireUnit + ")");
        db.execSQL("CREATE TABLE takeme_config(config_id INTEGER PRIMARY KEY AUTOINCREMENT, first_kms REAL,"
                + " fare_for_first_kms REAL, fare_additional_km REAL, fare_waiting_hour REAL, vehicle_type TEXT,"
                + " currency TEXT, driver_name TEXT, contact_no TEXT" + unit + ")");
        // The ride row is inserted before is_trip_ended is put, since the ride table never has
        // that column. From version 4 the hire row then gets it as 0.
        ContentValues values = new ContentValues();
        values.put("total_fare", 120.0);
        db.insert("takeme_ride", null, values);
        if (version >= 4) {
            values.put("is_trip_ended", 0);
        }
        db.insert("takeme_hire", null, values);
        values.clear();
        values.put("fare_for_first_kms", 100.0);
        if (version >= 2) {
            values.put("distance_unit", "Mile");
        }
        db.insert("takeme_config", null, values);
        // Stored as SQLite's user_version, the number SQLiteOpenHelper compares with its own
        // version to decide whether to upgrade.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void upgradeFromVersion1AddsEveryColumnWithItsDefault() {
        oldDatabase(1);
        TakeMeConfigModel config = TestData.db().getConfigurations().get(0);
        assertEquals("Km", config.getDistanceUnit());
        assertEquals(0, config.getPercentageTax(), 0);
        assertEquals(0, config.getFixedTax(), 0);
        assertEquals("Km", TestData.db().getAllHires().get(0).getDistanceUnit());
        assertEquals("Km", TestData.db().getAllRides().get(0).getDistanceUnit());
        // hires saved before version 4 count as ended
        assertNull(TestData.db().getNotCompletedHire());
        // Also checks that deletePlaces runs on the upgraded database without throwing.
        TestData.db().deletePlaces();
    }

    @Test
    public void placesClearOnAFreshDatabase() {
        // Passes if deletePlaces does not throw on a database created from scratch.
        TestData.db().deletePlaces();
    }

    @Test
    public void upgradeFromVersion4AddsTheTaxesAndKeepsTheRest() {
        oldDatabase(4);
        TakeMeConfigModel config = TestData.db().getConfigurations().get(0);
        assertEquals("Mile", config.getDistanceUnit());
        assertEquals(100, config.getFareForFirstKms(), 0);
        assertEquals(0, config.getPercentageTax(), 0);
        assertEquals(0, config.getFixedTax(), 0);
        // The version 4 hire row had is_trip_ended set to 0, so it comes back as not completed,
        // with its fare of 120.
        assertEquals(120, TestData.db().getNotCompletedHire().getTotalFare(), 0);
    }
}
