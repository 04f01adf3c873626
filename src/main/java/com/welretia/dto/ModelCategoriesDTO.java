/*
 * Plain data holder for four integer scores (margin, revenue, traffic and conversion), read and
 * written through getters and setters, with toString printing all four in declaration order.
 */
package com.welretia.dto;

public class ModelCategoriesDTO {
	private int margin;
	private int revenue;
	private int traffic;
	private int conversion;
	
	
	/**
	 * For field values 1, 2, 3 and 4 this prints ModelCategoriesDTO{margin=1, revenue=2,
	 * traffic=3, conversion=4}.
	 */
	@Override
	public String toString() {
		return "ModelCategoriesDTO{margin=" + margin + ", revenue=" + revenue + ", traffic=" + traffic
				+ ", conversion=" + conversion + '}';
	}
	public int getMargin() {
		return margin;
	}
	public void setMargin(int margin) {
		this.margin = margin;
	}
	public int getRevenue() {
		return revenue;
	}
	public void setRevenue(int revenue) {
		this.revenue = revenue;
	}
	public int getTraffic() {
		return traffic;
	}
	public void setTraffic(int traffic) {
		this.traffic = traffic;
	}
	public int getConversion() {
		return conversion;
	}
	public void setConversion(int conversion) {
		this.conversion = conversion;
	}
	
	

}
