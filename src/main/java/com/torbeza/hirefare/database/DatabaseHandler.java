/*
 * Keeps fare settings, hire records, ride records and a location table in one SQLite database that
 * Android creates or migrates on first open. Public methods open the writable database, run one
 * statement, map columns to TakeMeHireModel or TakeMeConfigModel fields by name, and most close it
 * afterwards. A hire is inserted with an is_trip_ended flag, rewritten by updateHireDetails under
 * the id insertHireDetails returned, and found by getNotCompletedHire while the flag is 0. Income
 * totals compare start_date with DateTimeUtil.getFormattedDate strings, so stored dates must use
 * that format.
 */
package com.torbeza.hirefare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbeza.hirefare.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper: a stored database with a lower version triggers onUpgrade, so
	 * raising this needs a matching step there, and onCreate must already build the schema of this
	 * version.
	 */
	private static final int DATABASE_VERSION = 6;

	private static final String DATABASE_NAME = "takeme_db";

	/**
	 * Hires and rides share most columns, but only the hire table has is_trip_ended and
	 * start_time_mills.
	 */
	private static final String TABLE_HIRE = "takeme_hire";
	private static final String TABLE_RIDE = "takeme_ride";
	private static final String TABLE_CONFIG = "takeme_config";

	// The places that deletePlaces clears.
	private static final String CREATE_LOCATIONS_TABLE = "CREATE TABLE current_locations("
			+ "location_id INTEGER PRIMARY KEY AUTOINCREMENT," + "latitude REAL," + "longitude REAL" + ")";

	/**
	 * Nothing is opened here; the database file is created or upgraded on the first
	 * getWritableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when no database file exists yet and builds the version 6 schema in full, so
	 * onUpgrade is skipped for fresh installs; every column onUpgrade adds must also appear here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// trip_id is the row id insertHireDetails returns and the key that updateHireDetails and
		// deleteHistoryRecord match on.
		String CREATE_HIRE_TABLE = "CREATE TABLE "+ TABLE_HIRE +"("
				+ "trip_id INTEGER PRIMARY KEY AUTOINCREMENT," + "start_date TEXT,"
				+ "start_time TEXT," + "waiting_time TEXT," + "waiting_fare REAL,"
				+ "total_fare REAL," + "total_time TEXT," + "driver_name TEXT,"
				+ "driver_contact_no TEXT," + "vehicle_type TEXT,"+ "distance_unit TEXT,"
				+ "total_distance REAL," + "currency TEXT," +"start_time_mills INTEGER," + "is_trip_ended INTEGER DEFAULT 0" + ")";
		db.execSQL(CREATE_HIRE_TABLE);

		String CREATE_CONFIG_TABLE = "CREATE TABLE "+ TABLE_CONFIG + " (" +
				"config_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "first_kms REAL," + "fare_for_first_kms REAL,"
				+ "fare_additional_km REAL," + "fare_waiting_hour REAL,"
				+ "vehicle_type TEXT," + "currency TEXT,"
				+ "driver_name TEXT," + "distance_unit TEXT,"
				+ "percentage_tax REAL,"
				+ "fixed_tax REAL,"
				+ "contact_no TEXT" + ")";
		db.execSQL(CREATE_CONFIG_TABLE);

		String CREATE_RIDE_TABLE = "CREATE TABLE "+ TABLE_RIDE +"("
				+ "ride_id INTEGER PRIMARY KEY AUTOINCREMENT," + "start_date TEXT,"
				+ "start_time TEXT," + "waiting_time TEXT," + "waiting_fare REAL,"
				+ "total_fare REAL," + "total_time TEXT," + "driver_name TEXT,"
				+ "driver_contact_no TEXT," + "vehicle_type TEXT,"
				+ "total_distance REAL," + "distance_unit TEXT,"+ "currency TEXT" + ")";
		db.execSQL(CREATE_RIDE_TABLE);

		// Same statement that onUpgrade runs for databases older than version 6, kept in one
		// constant so both schemas agree.
		db.execSQL(CREATE_LOCATIONS_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Add the columns introduced by each schema version
		if(oldVersion<2) {
			// ADD COLUMN fills existing rows with the DEFAULT, so configurations saved before this
			// column existed read 'Km'.
			db.execSQL("ALTER TABLE " + TABLE_CONFIG + " ADD COLUMN  distance_unit TEXT DEFAULT 'Km'");
		}
		// The checks are independent ifs, not else-ifs, so steps accumulate: a database at version
		// 3 runs the <4, <5 and <6 blocks in that order and ends with the version 6 schema.
		if(oldVersion<3){
			db.execSQL("ALTER TABLE " + TABLE_HIRE + " ADD COLUMN  distance_unit TEXT DEFAULT 'Km'");
			db.execSQL("ALTER TABLE " + TABLE_RIDE + " ADD COLUMN  distance_unit TEXT DEFAULT 'Km'");
		}
		if(oldVersion<4){
			// Existing hires are marked ended (1), unlike the 0 default in onCreate, so rows saved
			// before this column existed are never returned by getNotCompletedHire.
			db.execSQL("ALTER TABLE " + TABLE_HIRE + " ADD COLUMN  is_trip_ended INTEGER DEFAULT 1");
			// Existing rows get 0 for start_time_mills; getNotCompletedHire is the one method here
			// that reads this column back.
			db.execSQL("ALTER TABLE " + TABLE_HIRE + " ADD COLUMN  start_time_mills INTEGER DEFAULT 0");
		}
		if(oldVersion<5){
			// Existing configurations get zero taxes, the same 0.0 a new TakeMeConfigModel holds
			// until its tax setters are called.
			db.execSQL("ALTER TABLE " + TABLE_CONFIG + " ADD COLUMN  percentage_tax REAL DEFAULT 0");
			db.execSQL("ALTER TABLE " + TABLE_CONFIG + " ADD COLUMN  fixed_tax REAL DEFAULT 0");
		}
		if(oldVersion<6){
			// Creates the location table for upgraded databases; it starts empty.
			db.execSQL(CREATE_LOCATIONS_TABLE);
		}
	}

	/**
	 * Adds a new row on every call without checking for an existing one; config_id comes from
	 * AUTOINCREMENT and the model's configId is ignored. isConfigurationsAvailable reports whether
	 * a row is already stored.
	 */
	public void insertConfig(TakeMeConfigModel configs) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("first_kms", configs.getFirstKms());
		values.put("fare_for_first_kms", configs.getFareForFirstKms());
		values.put("fare_additional_km", configs.getFareAdditionalKm());
		values.put("fare_waiting_hour", configs.getFareWaitingHour());
		values.put("currency", configs.getCurrency());
		values.put("driver_name", configs.getDriverName());
		values.put("contact_no", configs.getContactNo());
		values.put("vehicle_type", configs.getVehicleType());
		values.put("distance_unit", configs.getDistanceUnit());
		values.put("fixed_tax", configs.getFixedTax());
		values.put("percentage_tax", configs.getPercentageTax());

		db.insert(TABLE_CONFIG, null, values);
		db.close(); // Closing database connection
	}

	public void updateConfig(TakeMeConfigModel configs) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("first_kms", configs.getFirstKms());
		values.put("fare_for_first_kms", configs.getFareForFirstKms());
		values.put("fare_additional_km", configs.getFareAdditionalKm());
		values.put("fare_waiting_hour", configs.getFareWaitingHour());
		values.put("currency", configs.getCurrency());
		values.put("driver_name", configs.getDriverName());
		values.put("contact_no", configs.getContactNo());
		values.put("vehicle_type", configs.getVehicleType());
		values.put("distance_unit", configs.getDistanceUnit());
		values.put("fixed_tax", configs.getFixedTax());
		values.put("percentage_tax", configs.getPercentageTax());

		// Matches on the model's configId, which is 0 unless set, while AUTOINCREMENT ids start at
		// 1, so a model not loaded through getConfigurations updates no row and no error is
		// raised.
		db.update(TABLE_CONFIG, values, "config_id="+configs.getConfigId(), null);
		db.close(); // Closing database connection
	}

	/**
	 * Returns the new trip_id, or -1 if the insert failed; that id is what updateHireDetails later
	 * needs in the model's tripId.
	 */
	public long insertHireDetails(TakeMeHireModel hireDetails) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_date", hireDetails.getStartDate());
		values.put("start_time", hireDetails.getStartTime());
		values.put("waiting_time", hireDetails.getWaitingTime());
		values.put("waiting_fare", hireDetails.getWaitingFare());
		values.put("total_time", hireDetails.getTotalTime());
		values.put("total_distance", hireDetails.getTotalDistance());
		values.put("currency", hireDetails.getCurrency());
		values.put("total_fare", hireDetails.getTotalFare());
		values.put("vehicle_type", hireDetails.getVehicleType());
		values.put("driver_contact_no", hireDetails.getDriverContactNo());
		values.put("driver_name", hireDetails.getDriverName());
		values.put("distance_unit", hireDetails.getDistanceUnit());
		// Written explicitly, so the column defaults in onCreate and onUpgrade never apply to rows
		// inserted here.
		values.put("is_trip_ended", hireDetails.getIsTripEndedSuccessfully());
		values.put("start_time_mills", hireDetails.getStartedTimeInMillis());
		long tripId = db.insert(TABLE_HIRE, null, values);
		db.close(); // Closing database connection
		return tripId;
	}
	
	/**
	 * Same mapping as insertHireDetails minus is_trip_ended and start_time_mills, which the ride
	 * table lacks; the new row id is discarded.
	 */
	public void insertRideDetails(TakeMeHireModel hireDetails) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_date", hireDetails.getStartDate());
		values.put("start_time", hireDetails.getStartTime());
		values.put("waiting_time", hireDetails.getWaitingTime());
		values.put("waiting_fare", hireDetails.getWaitingFare());
		values.put("total_time", hireDetails.getTotalTime());
		values.put("total_distance", hireDetails.getTotalDistance());
		values.put("currency", hireDetails.getCurrency());
		values.put("total_fare", hireDetails.getTotalFare());
		values.put("vehicle_type", hireDetails.getVehicleType());
		values.put("driver_contact_no", hireDetails.getDriverContactNo());
		values.put("driver_name", hireDetails.getDriverName());
		values.put("distance_unit", hireDetails.getDistanceUnit());

		db.insert(TABLE_RIDE, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Loads every config row only to count them; true once insertConfig has stored at least one.
	 */
	public boolean isConfigurationsAvailable() {
		String countQuery = "SELECT  * FROM " + TABLE_CONFIG;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();

		cursor.close();
		db.close();

		if(cnt > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Totals total_fare of hires whose start_date text equals today's formatted date; an aggregate
	 * query always yields one row, so moveToFirst succeeds even when no hire matches.
	 */
	public double getTodayHireIncome() {
		String todayDate = DateTimeUtil.getFormattedDate(new Date().getTime());

		String selectQuery = "SELECT  sum(total_fare) as Total from takeme_hire WHERE start_date = '"+todayDate +"'";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		double total = 0;
		if (cursor.moveToFirst()) {
			total = cursor.getDouble(cursor.getColumnIndex("Total"));
		}

		cursor.close();
		db.close();

		return total;
	}

	/**
	 * Calendar.add rolls over month and year, so on the first day of a month this gives the last
	 * day of the previous month, at the current time of day.
	 */
	private Date yesterday() {
		final Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		return cal.getTime();
	}


	/**
	 * Same query as getTodayHireIncome with yesterday's formatted date.
	 */
	public double getYesterdayHireIncome() {
		String yesterdayDate = DateTimeUtil.getFormattedDate(yesterday().getTime());

		// Hires that started yesterday only. sum() is NULL when there were none.
		String selectQuery = "SELECT  sum(total_fare) as Total from takeme_hire WHERE start_date = '"+yesterdayDate +"'";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		double total = 0;
		if (cursor.moveToFirst()) {
			total = cursor.getDouble(cursor.getColumnIndex("Total"));
		}

		cursor.close();
		db.close();

		return total;
	}

	/**
	 * Keeps the current time of day and changes only the day; getActualMinimum is 1 for the
	 * Gregorian calendar, so on the 17th this returns the 1st of the same month.
	 */
	public static Date getFirstDateOfMonth() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		now.set(Calendar.DAY_OF_MONTH,
				now.getActualMinimum(Calendar.DAY_OF_MONTH));
		return now.getTime();
	}

	/**
	 * getActualMaximum depends on month and year, 30 for a 30-day month and 29 for a leap-year
	 * February, so the result is the month's real last day at the current time.
	 */
	public static Date getLastDateOfMonth() {
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());

		now.set(Calendar.DAY_OF_MONTH,
				now.getActualMaximum(Calendar.DAY_OF_MONTH));
		return now.getTime();

	}

	/**
	 * Sums hires whose start_date lies between the month's first and last day, both inclusive;
	 * BETWEEN compares TEXT character by character, so the total is right only when DateTimeUtil's
	 * format sorts like the dates it encodes, such as year before month before day.
	 */
	public double getThisMonthHireIncome() {
		String firstDate = DateTimeUtil.getFormattedDate(getFirstDateOfMonth().getTime());
		String endDate = DateTimeUtil.getFormattedDate(getLastDateOfMonth().getTime());

		String selectQuery = "SELECT  sum(total_fare) as Total from takeme_hire WHERE start_date BETWEEN '"+firstDate +"' AND '"+ endDate +"'";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		double total = 0;
		if (cursor.moveToFirst()) {
			total = cursor.getDouble(cursor.getColumnIndex("Total"));
		}

		cursor.close();
		db.close();

		return total;
	}


	/**
	 * Deletes only from the hire table; true when a row with that trip_id existed, false for an
	 * unknown id.
	 */
	public boolean deleteHistoryRecord(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_HIRE, "trip_id="+id, null) > 0;
	}

	/**
	 * Returns every hire, finished or not, newest first by trip_id, or an empty list;
	 * is_trip_ended and start_time_mills are not read, so those model fields stay as the model
	 * constructs them.
	 */
	public List<TakeMeHireModel> getAllHires() {

		List<TakeMeHireModel> hireList = new ArrayList<TakeMeHireModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_HIRE + " order by "+ "trip_id desc";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			TakeMeHireModel hireDetails = new TakeMeHireModel();
			hireDetails.setTripId(cursor.getInt(cursor.getColumnIndex("trip_id")));
			hireDetails.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
			hireDetails.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
			hireDetails.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			hireDetails.setTotalDistance(cursor.getDouble(cursor.getColumnIndex("total_distance")));
			hireDetails.setTotalFare(cursor.getDouble(cursor.getColumnIndex("total_fare")));
			hireDetails.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
			hireDetails.setWaitingFare(cursor.getDouble(cursor
					.getColumnIndex("waiting_fare")));
			hireDetails.setWaitingTime(cursor.getString(cursor
					.getColumnIndex("waiting_time")));
			hireDetails.setDriverContactNo(cursor.getString(cursor.getColumnIndex("driver_contact_no")));
			hireDetails.setDriverName(cursor.getString(cursor.getColumnIndex("driver_name")));
			hireDetails.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
			hireDetails.setDistanceUnit(cursor.getString(cursor.getColumnIndex("distance_unit")));
			
			hireList.add(hireDetails);
		}

		cursor.close();
		db.close();

		return hireList;
	}
	
	/**
	 * Reads the ride table into the same model type, putting ride_id into tripId; an empty list
	 * when no rides exist.
	 */
	public List<TakeMeHireModel> getAllRides() {

		List<TakeMeHireModel> rideList = new ArrayList<TakeMeHireModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_RIDE + " order by "+ "ride_id desc";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			TakeMeHireModel hireDetails = new TakeMeHireModel();
			hireDetails.setTripId(cursor.getInt(cursor.getColumnIndex("ride_id")));
			hireDetails.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
			hireDetails.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
			hireDetails.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			hireDetails.setTotalDistance(cursor.getDouble(cursor.getColumnIndex("total_distance")));
			hireDetails.setTotalFare(cursor.getDouble(cursor.getColumnIndex("total_fare")));
			hireDetails.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
			hireDetails.setWaitingFare(cursor.getDouble(cursor
					.getColumnIndex("waiting_fare")));
			hireDetails.setWaitingTime(cursor.getString(cursor
					.getColumnIndex("waiting_time")));
			hireDetails.setDriverContactNo(cursor.getString(cursor.getColumnIndex("driver_contact_no")));
			hireDetails.setDriverName(cursor.getString(cursor.getColumnIndex("driver_name")));
			hireDetails.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
			hireDetails.setDistanceUnit(cursor.getString(cursor.getColumnIndex("distance_unit")));
			
			rideList.add(hireDetails);
		}

		cursor.close();
		db.close();

		return rideList;
	}

	/**
	 * Returns every configuration row in unspecified order, since there is no ORDER BY; an empty
	 * list means no configuration has been inserted.
	 */
	public List<TakeMeConfigModel> getConfigurations() {
		
		List<TakeMeConfigModel> configList = new ArrayList<TakeMeConfigModel>();

		String selectQuery = "SELECT  * FROM " + TABLE_CONFIG;

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		while (cursor.moveToNext()) {
			TakeMeConfigModel configs = new TakeMeConfigModel();
			
			configs.setConfigId(cursor.getInt(cursor.getColumnIndex("config_id")));
			configs.setContactNo(cursor.getString(cursor.getColumnIndex("contact_no")));
			configs.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
			configs.setDriverName(cursor.getString(cursor.getColumnIndex("driver_name")));
			configs.setFareAdditionalKm(cursor.getDouble(cursor.getColumnIndex("fare_additional_km")));
			configs.setFareForFirstKms(cursor.getDouble(cursor.getColumnIndex("fare_for_first_kms")));
			configs.setFareWaitingHour(cursor.getDouble(cursor
					.getColumnIndex("fare_waiting_hour")));
			configs.setFirstKms(cursor.getDouble(cursor
					.getColumnIndex("first_kms")));
			configs.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
			configs.setDistanceUnit(cursor.getString(cursor.getColumnIndex("distance_unit")));
			configs.setFixedTax(cursor.getDouble(cursor.getColumnIndex("fixed_tax")));
			configs.setPercentageTax(cursor.getDouble(cursor.getColumnIndex("percentage_tax")));
			
			configList.add(configs);
		}

		cursor.close();
		db.close();

		return configList;
	}
	
	/**
	 * Empties current_locations but keeps the table and its AUTOINCREMENT counter, so new rows
	 * continue after the previous highest location_id.
	 */
	public void deletePlaces() {
	    SQLiteDatabase db = getWritableDatabase();
	    db.execSQL("delete from current_locations");
	    db.close();
	}

	/**
	 * Overwrites every column except trip_id and start_time_mills for the row whose trip_id
	 * matches the model; setting is_trip_ended to a nonzero value is what stops
	 * getNotCompletedHire from returning this hire.
	 */
	public void updateHireDetails(TakeMeHireModel hireDetails) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("start_date", hireDetails.getStartDate());
		values.put("start_time", hireDetails.getStartTime());
		values.put("waiting_time", hireDetails.getWaitingTime());
		values.put("waiting_fare", hireDetails.getWaitingFare());
		values.put("total_time", hireDetails.getTotalTime());
		values.put("total_distance", hireDetails.getTotalDistance());
		values.put("currency", hireDetails.getCurrency());
		values.put("total_fare", hireDetails.getTotalFare());
		values.put("vehicle_type", hireDetails.getVehicleType());
		values.put("driver_contact_no", hireDetails.getDriverContactNo());
		values.put("driver_name", hireDetails.getDriverName());
		values.put("distance_unit", hireDetails.getDistanceUnit());
		values.put("is_trip_ended", hireDetails.getIsTripEndedSuccessfully());

		db.update(TABLE_HIRE, values, "trip_id=" + hireDetails.getTripId(), null);
		db.close(); // Closing database connection
	}

	/**
	 * Returns the first row with is_trip_ended 0, or null when there is none; with several such
	 * rows, which one comes back is unspecified because there is no ORDER BY. Unlike getAllHires
	 * it also loads is_trip_ended and start_time_mills.
	 */
	public TakeMeHireModel getNotCompletedHire() {

		TakeMeHireModel hireDetails = null;

		String selectQuery = "SELECT  * FROM " + TABLE_HIRE + " WHERE is_trip_ended=0";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			hireDetails = new TakeMeHireModel();
			hireDetails.setTripId(cursor.getInt(cursor.getColumnIndex("trip_id")));
			hireDetails.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
			hireDetails.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));
			hireDetails.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
			hireDetails.setTotalDistance(cursor.getDouble(cursor.getColumnIndex("total_distance")));
			hireDetails.setTotalFare(cursor.getDouble(cursor.getColumnIndex("total_fare")));
			hireDetails.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
			hireDetails.setWaitingFare(cursor.getDouble(cursor
					.getColumnIndex("waiting_fare")));
			hireDetails.setWaitingTime(cursor.getString(cursor
					.getColumnIndex("waiting_time")));
			hireDetails.setDriverContactNo(cursor.getString(cursor.getColumnIndex("driver_contact_no")));
			hireDetails.setDriverName(cursor.getString(cursor.getColumnIndex("driver_name")));
			hireDetails.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
			hireDetails.setDistanceUnit(cursor.getString(cursor.getColumnIndex("distance_unit")));
			hireDetails.setIsTripEndedSuccessfully((int) cursor.getLong(cursor.getColumnIndex("is_trip_ended")));
			hireDetails.setStartedTimeInMillis(cursor.getLong(cursor.getColumnIndex("start_time_mills")));
		}

		cursor.close();
		db.close();

		return hireDetails;
	}

}
