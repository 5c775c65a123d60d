/*
 * Calendar.add carries across months and years, so 31 December plus 1 gives 1 January; negative
 * days go back.
 */
package com.dalvito.taochengbao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EasyDateUtils {
    public static Date addDayOfYear(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call, so none is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
