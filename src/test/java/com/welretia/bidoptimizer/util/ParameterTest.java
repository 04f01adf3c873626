package com.welretia.bidoptimizer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class ParameterTest {

	@Test
	void loadSkipsTheHeaderIgnoresUnknownKeysAndStopsAtABadNumber() {
		double minBid = Parameter.min_bid;
		int noDataSet = Parameter.no_data_set;
		int defaultQuality = Parameter.default_quality_score;
		double bidIncrStep = Parameter.bid_incr_step;
		String csv = "NO_DATA_SET,99\n" + "UNKNOWN_KEY,1\n" + "BID_INCR_STEP,0.5\n" + "BID_MIN,five\n"
				+ "DEFAULT_QUALITY,9\n";
		try {
			Parameter.load_parameters(new ByteArrayInputStream(csv.getBytes()));
			assertEquals(0.5, Parameter.bid_incr_step);
			assertEquals(noDataSet, Parameter.no_data_set);
			assertEquals(minBid, Parameter.min_bid);
			assertEquals(defaultQuality, Parameter.default_quality_score);
		} finally {
			Parameter.bid_incr_step = bidIncrStep;
		}
	}
}
