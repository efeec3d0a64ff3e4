/*
 * One test checks DateDetai.formatDisplayTime against a fixed "now", so the results do not depend
 * on the clock when the test runs.
 */
package com.solderio.youeryuan.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The feed shows relative times; a date-only pattern shows days only. */
public class DateDetaiTest {
    private static final String P = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void relativeTimes() throws Exception {
        // "now" is parsed with the same pattern and default time zone as the inputs, so only the
        // differences between times matter.
        long now = new SimpleDateFormat(P).parse("2024-05-10 12:00:00").getTime();
        // 30 seconds ago counts as just now; 5 minutes and 3 hours are shown as relative amounts.
        assertEquals("刚刚", DateDetai.formatDisplayTime("2024-05-10 11:59:30", P, now));
        assertEquals("5分钟前", DateDetai.formatDisplayTime("2024-05-10 11:55:00", P, now));
        assertEquals("3小时前", DateDetai.formatDisplayTime("2024-05-10 09:00:00", P, now));
        // The previous day shows "yesterday" with a time, an earlier day of this year shows month
        // and day, and an earlier year shows the full date.
        assertEquals("昨天 22:15", DateDetai.formatDisplayTime("2024-05-09 22:15:00", P, now));
        assertEquals("03月02日", DateDetai.formatDisplayTime("2024-03-02 08:00:00", P, now));
        assertEquals("2023年12月31日", DateDetai.formatDisplayTime("2023-12-31 23:00:00", P, now));
        // With a date-only pattern, only today and yesterday are told apart.
        assertEquals("今天", DateDetai.formatDisplayTime("2024-05-10", "yyyy-MM-dd", now));
        assertEquals("昨天", DateDetai.formatDisplayTime("2024-05-09", "yyyy-MM-dd", now));
        // Null gives an empty string, and text that does not match the pattern is returned
        // unchanged.
        assertEquals("", DateDetai.formatDisplayTime(null, P, now));
        assertEquals("1月28日", DateDetai.formatDisplayTime("1月28日", P, now));
    }
}
