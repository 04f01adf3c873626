package com.welretia.bidoptimizer.util;

import java.util.Calendar;

import de.jollyday.HolidayCalendar;
import de.jollyday.HolidayManager;
import de.jollyday.ManagerParameters;

/**
 * Public holidays of the United States, as jollyday's calendar lists them.
 */
public class Holidays {

	private static final HolidayManager manager = HolidayManager
			.getInstance(ManagerParameters.create(HolidayCalendar.UNITED_STATES));

	public static boolean isPublicHoliday(Calendar cal) {
		return manager.isHoliday(cal);
	}
}
