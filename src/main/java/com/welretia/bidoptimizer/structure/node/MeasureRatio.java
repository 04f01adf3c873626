/*
 * Holds six per-node ratios (spend, traffic, conversion, margin, revenue and average order value)
 * as public fields with matching getters and setters, and starts each one at 1.
 */
package com.welretia.bidoptimizer.structure.node;

public class MeasureRatio {
	public double spendRatio;
	public double trafficRatio;
	public double conversionRatio;
	public double marginRatio;
	public double revenueRatio;
	public double aovRatio;
	
	
	/**
	 * Every ratio begins at 1 rather than 0, so a ratio that is never set reads as one-to-one
	 * instead of zero.
	 */
	public MeasureRatio(){
		spendRatio = 1;
		trafficRatio = 1;
		conversionRatio = 1;
		marginRatio = 1;
		revenueRatio = 1;
		aovRatio = 1;
		
	}
	
	public double getSpendRatio() {
		return spendRatio;
	}
	public void setSpendRatio(double spendRatio) {
		this.spendRatio = spendRatio;
	}
	public double getTrafficRatio() {
		return trafficRatio;
	}
	public void setTrafficRatio(double trafficRatio) {
		this.trafficRatio = trafficRatio;
	}
	public double getConversionRatio() {
		return conversionRatio;
	}
	public void setConversionRatio(double conversionRatio) {
		this.conversionRatio = conversionRatio;
	}
	public double getMarginRatio() {
		return marginRatio;
	}
	public void setMarginRatio(double marginRatio) {
		this.marginRatio = marginRatio;
	}
	public double getRevenueRatio() {
		return revenueRatio;
	}
	public void setRevenueRatio(double revenueRatio) {
		this.revenueRatio = revenueRatio;
	}
	public double getAovRatio() {
		return aovRatio;
	}
	public void setAovRatio(double aovRatio) {
		this.aovRatio = aovRatio;
	}

}
