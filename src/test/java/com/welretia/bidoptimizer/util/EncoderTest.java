/*
 * Checks Encoder against the sample word2vec model: keyword text becomes four slots of averaged
 * similarity, and dates become day of month, day of week and a US-holiday flag.
 */
package com.welretia.bidoptimizer.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EncoderTest {

	@BeforeAll
	static void loadWordVectors() throws Exception {
		// The model is loaded into static state once, so every test in the class uses it.
		Encoder.loadModel(new File("stubs/models/out_dir_hero/traffic_dir/word2vec/word2vec.bin"));
	}

	@Test
	void adWordCodeAveragesEachSlotAndRecordsMissingWords() throws Exception {
		// missingWords accumulates across calls, so it is cleared to isolate what this call adds.
		Encoder.missingWords.clear();
		// Words one to three go to slots 1 to 3, the fourth to slot 0, the fifth back to slot 1.
		double[] vec = Encoder.AdWordCode("+vegas zzqx qqzx Vegas hotel");
		double hotel = Encoder.searcher.cosineDistance("vegas", "hotel");
		// "Vegas" alone in slot 0 scores 1.0, so case is ignored; slot 1 averages "+vegas" at 1.0
		// with "hotel"; slots holding only unknown words stay 0.
		assertArrayEquals(new double[] { 1.0, (1.0 + hotel) / 2, 0.0, 0.0 }, vec, 1e-9);
		assertEquals(Arrays.asList("zzqx", "qqzx"), Encoder.missingWords);
		// Empty text gives four zeros.
		assertArrayEquals(new double[4], Encoder.AdWordCode(""));
	}

	@Test
	void dayAndHolidayCodesFollowTheDate() {
		assertEquals(17.0, Encoder.dayOfMonthCode(new GregorianCalendar(2026, 11, 17).getTime()));
		// 17 Dec 2026 is a Thursday, coded 5 as in Calendar; 20 Dec, a Sunday, is coded 1.
		assertEquals(5.0, Encoder.dayOfWeekCode(new GregorianCalendar(2026, 11, 17).getTime()));
		assertEquals(1.0, Encoder.dayOfWeekCode(new GregorianCalendar(2026, 11, 20).getTime()));
		// Thanksgiving (26 Nov 2026) and 4 July count as holidays; the day before Thanksgiving
		// does not.
		assertEquals(1.0, Encoder.getHolidayCode(new GregorianCalendar(2026, 10, 26).getTime()));
		assertEquals(1.0, Encoder.getHolidayCode(new GregorianCalendar(2026, 6, 4).getTime()));
		assertEquals(0.0, Encoder.getHolidayCode(new GregorianCalendar(2026, 10, 25).getTime()));
	}
}
