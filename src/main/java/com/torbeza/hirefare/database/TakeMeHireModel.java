/*
 * A plain data holder for one hire or ride, with a getter and setter for each column.
 * StartActivity fills it while a hire runs and saves it on every meter update. Because it is
 * Serializable, it travels whole inside an Intent. Times are kept as formatted strings, and the
 * start is also kept as epoch millis, which trip time is computed from.
 */
package com.torbeza.hirefare.database;

import java.io.Serializable;

/**
 * One row of takeme_hire or takeme_ride. Passed between screens as an Intent extra and written
 * to and read from the QR receipt as JSON.
 */
public class TakeMeHireModel implements Serializable {

	/**
	 * Row id; StartActivity sets it from the id its insert returns.
	 */
	private int tripId;
	private String startDate;
	private String startTime;
	/**
	 * Formatted duration text, parsed back to millis when a hire resumes.
	 */
	private String waitingTime;
	private double waitingFare;
	private String totalTime;
	/**
	 * Measured in the unit named by distanceUnit.
	 */
	private double totalDistance;
	private String currency;
	/**
	 * The distance fare, waiting fare and tax together.
	 */
	private double totalFare;
	private String vehicleType;
	private String driverContactNo;
	private String driverName;
	private String distanceUnit;
	/**
	 * 0 while the hire runs and 1 once it has ended, stored as an int.
	 */
	private int isTripEndedSuccessfully;
	/**
	 * Epoch millis of the start, used as the base for totalTime.
	 */
	private long startedTimeInMillis;

	public int getTripId() {
		return tripId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getWaitingTime() {
		return waitingTime;
	}

	public void setWaitingTime(String waitingTime) {
		this.waitingTime = waitingTime;
	}

	public double getWaitingFare() {
		return waitingFare;
	}

	public void setWaitingFare(double waitingFare) {
		this.waitingFare = waitingFare;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(double totalFare) {
		this.totalFare = totalFare;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getDriverContactNo() {
		return driverContactNo;
	}

	public void setDriverContactNo(String driverContactNo) {
		this.driverContactNo = driverContactNo;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public int getIsTripEndedSuccessfully() {
		return isTripEndedSuccessfully;
	}

	public void setIsTripEndedSuccessfully(int isTripEndedSuccessfully) {
		this.isTripEndedSuccessfully = isTripEndedSuccessfully;
	}

	public long getStartedTimeInMillis() {
		return startedTimeInMillis;
	}

	public void setStartedTimeInMillis(long startedTimeInMillis) {
		this.startedTimeInMillis = startedTimeInMillis;
	}
}
