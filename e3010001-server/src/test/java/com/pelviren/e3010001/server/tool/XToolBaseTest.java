/*
 * getCloseDayRange with close day 0 gives the end date's calendar month, leap day included; with
 * 25 it runs from the 26th of the previous month through the 25th.
 */
package com.pelviren.e3010001.server.tool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class XToolBaseTest
{
	@Test
	void closeDayRangeWithoutCloseDayIsTheCalendarMonthOfTheEndDate() throws Exception
	{
		assertArrayEquals(new String[]{"2024-02-01", "2024-02-29"}, XTool.getCloseDayRange(0, "2024-01-10", "2024-02-15"));
	}
	
	@Test
	void closeDayRangeRunsFromTheDayAfterTheCloseDayToTheCloseDay() throws Exception
	{
		assertArrayEquals(new String[]{"2024-01-26", "2024-02-25"}, XTool.getCloseDayRange(25, "2024-01-10", "2024-02-15"));
	}
}
