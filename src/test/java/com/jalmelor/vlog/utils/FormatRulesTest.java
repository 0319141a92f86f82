/*
 * Plain JUnit checks of three formatting helpers: duration text from DateUtil, the year list used
 * by the age wheel, and file sizes from AppTools.
 */
package com.jalmelor.vlog.utils;

import static org.junit.Assert.assertEquals;

import com.elladex.baseframe.utils.AppTools;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class FormatRulesTest {

    @Test
    public void durationsDropOnlyAZeroHour() {
        // A zero hour is dropped, so "00:03:15" becomes "03:15", while a nonzero hour such as
        // "01:03:15" is kept and empty input stays empty.
        assertEquals("03:15", DateUtil.formatDateView("00:03:15"));
        assertEquals("01:03:15", DateUtil.formatDateView("01:03:15"));
        assertEquals("", DateUtil.formatDateView(""));
    }

    @Test
    public void ageWheelYearsCountDownFromThisYear() {
        List<String> years = DateUtil.yearLists();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // The list holds 100 years, from the current year down to the current year minus 99.
        assertEquals(100, years.size());
        assertEquals(now + "年", years.get(0));
        assertEquals((now - 99) + "年", years.get(99));
    }

    @Test
    public void cacheSizesUseBinaryUnits() {
        // 1000 is below 1024 and stays in bytes, 1536 / 1024 gives 1.50KB, and 2 * 1024 * 1024
        // gives 2.00MB.
        assertEquals("1000.00B", AppTools.getFileSize(1000));
        assertEquals("1.50KB", AppTools.getFileSize(1536));
        assertEquals("2.00MB", AppTools.getFileSize(2L * 1024 * 1024));
    }
}
