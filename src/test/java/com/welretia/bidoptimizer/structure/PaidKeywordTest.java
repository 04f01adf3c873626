/*
 * Checks that PaidKeyword renders a CSV line in heading order, with amounts to three decimals and
 * derived conversion percent and average order value.
 */
package com.welretia.bidoptimizer.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class PaidKeywordTest {

	@Test
	void csvLineGivesConversionPercentAndAov() {
		PaidKeyword pkw = new PaidKeyword();
		pkw.kwordText = "vegas hotel deals";
		pkw.campaign = "vegas hotels";
		pkw.ad_group = "hotel deals";
		pkw.date = new GregorianCalendar(2026, 11, 17).getTime();
		pkw.spend = 12.5;
		pkw.traffic = 60;
		pkw.margin = 30;
		pkw.revenue = 250;
		pkw.clickCount = 60;
		pkw.conversion = 3;
		pkw.orderRevenue = 250;
		pkw.orderItemCount = 5;
		// Conversion percent is 3 / 60 clicks x 100 = 5.000, and aov is 250 / 5 items = 50.000.
		assertEquals("vegas hotel deals,vegas hotels,hotel deals,12-17-2026,12.500,60,5.000,30.000,250.000,50.000",
				pkw.toString());
		assertEquals(PaidKeyword.getHeading().split(",").length, pkw.toString().split(",").length);

		// With zero clicks and zero items, both derived values come out as 0 rather than failing
		// or giving NaN.
		pkw.clickCount = 0;
		pkw.orderItemCount = 0;
		assertEquals("vegas hotel deals,vegas hotels,hotel deals,12-17-2026,12.500,60,0.000,30.000,250.000,0.000",
				pkw.toString());
		assertEquals(0.0, pkw.aov);
	}
}
