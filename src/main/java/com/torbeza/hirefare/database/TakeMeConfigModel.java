/*
 * Holds one fare-configuration row as plain fields with getters and setters and no validation;
 * DatabaseHandler fills it in getConfigurations and reads it in insertConfig and updateConfig, one
 * field per config column.
 */
package com.torbeza.hirefare.database;

public class TakeMeConfigModel {

	/**
	 * Stays 0 until setConfigId runs; updateConfig targets the row with this id, so a model built
	 * by hand rather than read back matches no row.
	 */
	private int configId;
	private String currency;
	private double fareAdditionalKm;
	private double fareForFirstKms;
	private double fareWaitingHour;
	/**
	 * Stored and returned as given with no unit conversion; distanceUnit is kept alongside as
	 * text.
	 */
	private double firstKms;
	private String driverName;
	private String contactNo;
	private String vehicleType;
	private String distanceUnit;
	/**
	 * Both tax fields default to 0.0, the same value onUpgrade gives these columns on older
	 * databases.
	 */
	private double fixedTax;
	private double percentageTax;

	public String getVehicleType() {
		return vehicleType;
	}
	
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	
	public void setConfigId(int configId) {
		this.configId = configId;
	}
	
	public void setFirstKms(double firstKms) {
		this.firstKms = firstKms;
	}
	
	public void setFareForFirstKms(double fareForFirstKms) {
		this.fareForFirstKms = fareForFirstKms;
	}
	
	public void setFareAdditionalKm(double fareAdditionalKm) {
		this.fareAdditionalKm = fareAdditionalKm;
	}
	
	public void setFareWaitingHour(double fareWaitingHour) {
		this.fareWaitingHour = fareWaitingHour;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public int getConfigId() {
		return configId;
	}
	
	public double getFirstKms() {
		return firstKms;
	}
	
	public double getFareForFirstKms() {
		return fareForFirstKms;
	}
	
	public double getFareAdditionalKm() {
		return fareAdditionalKm;
	}
	
	public double getFareWaitingHour() {
		return fareWaitingHour;
	}
	
	public String getCurrency() {
		return currency;
	}
	
	public String getDriverName() {
		return driverName;
	}
	
	public String getContactNo() {
		return contactNo;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public double getPercentageTax() {
		return percentageTax;
	}

	public void setPercentageTax(double percentageTax) {
		this.percentageTax = percentageTax;
	}

	public double getFixedTax() {
		return fixedTax;
	}

	public void setFixedTax(double fixedTax) {
		this.fixedTax = fixedTax;
	}
}
