/*
 * Checks the layout of TrainingVec rows: fifteen values whose count matches the heading for the
 * target, the encoded campaign, ad group, date and text flags, and how the last columns change
 * with the target.
 */
package com.welretia.bidoptimizer.structure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class TrainingVecTest {

	private static final List<String> CAMPAIGNS = Arrays.asList("vegas hotels", "vegas shows");
	private static final List<String> AD_GROUPS = Arrays.asList("hotel deals");

	private static PaidKeyword keyword(String text, String campaign) {
		PaidKeyword pkw = new PaidKeyword();
		pkw.kwordText = text;
		pkw.campaign = campaign;
		pkw.ad_group = "Show Tickets";
		pkw.date = new GregorianCalendar(2026, 10, 26).getTime();
		pkw.spend = 100;
		pkw.traffic = 500;
		pkw.conversion = 5;
		pkw.margin = 50;
		return pkw;
	}

	@Test
	void layoutFollowsTheTarget() {
		// The campaign "Vegas Shows" matches list entry 1 despite its case, and the ad group "Show
		// Tickets" is not in the list, so it encodes as -1. The date, 26 Nov 2026, is a Thursday
		// (Calendar code 5) and a holiday.
		PaidKeyword pkw = keyword("Cheap WWW.Vegas.com shows tonight on the strip", "Vegas Shows");
		double[] vec = new TrainingVec(pkw, CAMPAIGNS, AD_GROUPS, TrainingVec.TARGET_MARGIN).vecValue;
		assertEquals(15, vec.length);
		assertEquals(vec.length, TrainingVec.getHeading(TrainingVec.TARGET_MARGIN).split(",").length);
		// campeign, adgroup, day_month, day_week, is_holiday, has_vegas, has_www, has_dotcom, is_longtail, conversion, margin
		assertArrayEquals(new double[] { 1, -1, 26, 5, 1, 1, 1, 1, 1, 5, 50 }, Arrays.copyOfRange(vec, 4, 15));

		// For the traffic target the row ends with spend 100 and traffic 500; "vegas shows" still
		// sets has_vegas but none of the www, .com or long-tail flags.
		vec = new TrainingVec(keyword("vegas shows", "vegas hotels"), CAMPAIGNS, AD_GROUPS, TrainingVec.TARGET_TRAFFIC).vecValue;
		assertArrayEquals(new double[] { 1, 0, 0, 0, 100, 500 }, Arrays.copyOfRange(vec, 9, 15));
		// For the spend target the final two columns are both 0.
		vec = new TrainingVec(pkw, CAMPAIGNS, AD_GROUPS, TrainingVec.TARGET_SPEND).vecValue;
		assertArrayEquals(new double[] { 0, 0 }, Arrays.copyOfRange(vec, 13, 15));

		// A keyword with no campaign yields no vector at all, not one with a -1 code.
		assertNull(new TrainingVec(keyword("vegas shows", null), CAMPAIGNS, AD_GROUPS, TrainingVec.TARGET_TRAFFIC).vecValue);
	}
}
