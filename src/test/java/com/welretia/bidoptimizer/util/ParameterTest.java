/*
 * Checks how Parameter loads and saves its static settings as CSV. Each test restores every field
 * it changes so that later tests in the same JVM see the original values.
 */
package com.welretia.bidoptimizer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParameterTest {

	@Test
	void loadSkipsTheHeaderIgnoresUnknownKeysAndStopsAtABadNumber() {
		double minBid = Parameter.min_bid;
		int noDataSet = Parameter.no_data_set;
		int defaultQuality = Parameter.default_quality_score;
		double bidIncrStep = Parameter.bid_incr_step;
		// The first line counts as a header and is skipped, so NO_DATA_SET 99 is never applied.
		// The unknown key is ignored and BID_INCR_STEP is set, but the unparsable BID_MIN ends
		// loading, so DEFAULT_QUALITY stays unchanged.
		String csv = "NO_DATA_SET,99\n" + "UNKNOWN_KEY,1\n" + "BID_INCR_STEP,0.5\n" + "BID_MIN,five\n"
				+ "DEFAULT_QUALITY,9\n";
		try {
			Parameter.load_parameters(new ByteArrayInputStream(csv.getBytes()));
			assertEquals(0.5, Parameter.bid_incr_step);
			assertEquals(noDataSet, Parameter.no_data_set);
			assertEquals(minBid, Parameter.min_bid);
			assertEquals(defaultQuality, Parameter.default_quality_score);
		} finally {
			// Only bid_incr_step is restored, because it is the only value this input changes.
			Parameter.bid_incr_step = bidIncrStep;
		}
	}

	@Test
	void anEmptySettingIsSavedAndLoadedBackWithTheSettingsAfterIt(@TempDir Path dir) throws Exception {
		String password = Parameter.db_password_name;
		double maxConvert = Parameter.max_convert;
		String file = dir.resolve("parameter.csv").toString();
		try {
			// An empty value must survive the round trip without shifting the settings that follow
			// it; max_convert must be read back as saved, undoing the +1.
			Parameter.db_password_name = "";
			Parameter.save_parameters(file);
			Parameter.db_password_name = "changed";
			Parameter.max_convert = maxConvert + 1;
			Parameter.load_parameters(new FileInputStream(file));
			assertEquals("", Parameter.db_password_name);
			assertEquals(maxConvert, Parameter.max_convert);
		} finally {
			Parameter.db_password_name = password;
			Parameter.max_convert = maxConvert;
		}
	}
}
