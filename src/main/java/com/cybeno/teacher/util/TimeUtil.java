/*
 * Converts epoch milliseconds, given as a long or as a numeric string, into formatted date
 * strings, and parses strings back into Date objects. It also computes second differences and
 * builds relative labels such as seconds, minutes or days ago, or a morning or afternoon prefix.
 * Each call creates its own SimpleDateFormat in the default time zone and locale. dateDiff and
 * millisToFormatPm write the shared static fields day, hour, min and sec, so concurrent calls
 * overwrite each other's values.
 */
package com.cybeno.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";

    /**
     * Double.parseDouble accepts forms such as "1.7E12" or "1700000000000.9", and the cast drops
     * the fraction. Non-numeric text throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public static String millisToFormat(String millisTime) {
        Date date = new Date((long) Double.parseDouble(millisTime));
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdFormatter.format(date);
    }

    /**
     * Null returns an empty string. Otherwise Long.parseLong needs a plain integer string, unlike
     * millisToFormat(String), which also accepts decimal or exponent forms.
     */
    public static String millisToFormatNoYear(String millisTime) {
        String retStrFormatNowDate = "";
        if (millisTime == null) {
            retStrFormatNowDate = "";
        } else {
            Date date = new Date(Long.parseLong(millisTime));
            SimpleDateFormat sdFormatter = new SimpleDateFormat("MM-dd HH:mm");
            retStrFormatNowDate = sdFormatter.format(date);
        }
        return retStrFormatNowDate;
    }

    public static String millisToFormat(long millisTime) {
        Date date = new Date(millisTime);
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdFormatter.format(date);
    }

    /**
     * isflag true drops the time part and gives only yyyy-MM-dd.
     */
    public static String millisToFormat(long millisTime, boolean isflag) {
        Date date = new Date(millisTime);
        String formaat;
        if (isflag) {
            formaat = "yyyy-MM-dd";
        } else {
            formaat = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdFormatter = new SimpleDateFormat(formaat);
        return sdFormatter.format(date);
    }

    public static String millisToFormat(String millisTime, boolean isflag) {

        Date date = new Date((long) Double.parseDouble(millisTime));
        String formaat;
        if (isflag) {
            formaat = "yyyy-MM-dd";
        } else {
            formaat = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdFormatter = new SimpleDateFormat(formaat);
        return sdFormatter.format(date);
    }

    public static String millisToFormat(String millisTime, String format) {
        Date date = new Date((long) Double.parseDouble(millisTime));
        return formatDate(date, format);

    }

    /**
     * A failed parse, or any other exception from parse, returns null. An invalid pattern throws
     * from the constructor, which is outside the try.
     */
    public static Date getDateFromFromatedString(String str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat(format);
        return sdFormatter.format(date);
    }


    public static String getCurrentMillisTime() {
        return System.currentTimeMillis() + "";

    }

    /**
     * Goes through the millis string and back, so the result is the current time as yyyy-MM-dd
     * HH:mm.
     */
    public static String getCurrentFormatTime() {
        return millisToFormat(getCurrentMillisTime());
    }

    /**
     * Uses the deprecated Date(String) constructor, which throws IllegalArgumentException for text
     * it cannot parse.
     */
    public static Date getDate(String str) {
        return new Date(str);
    }

    public static String getCurrentFormatTime(String format) {
        return millisToFormat(getCurrentMillisTime(), format);
    }

    /**
     * Absolute difference in whole seconds. Integer division truncates toward zero first, so for
     * example 90,999 ms in either direction gives 90.
     */
    public static int getTimeDelta(Date date1, Date date2) {

        long timeDelta = ((date1.getTime() - date2.getTime()) / 1000);

        if (timeDelta > 0) {
            return (int) timeDelta;
        } else {
            return (int) Math.abs(timeDelta);
        }
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss. If either fails, parseDateByPattern returns
     * null and getTimeDelta then throws NullPointerException.
     */
    public static int getTimeDelta(String dateStr1, String dateStr2) {
        Date date1 = parseDateByPattern(dateStr1, yyyyMMddHHmmss);
        Date date2 = parseDateByPattern(dateStr2, yyyyMMddHHmmss);

        return getTimeDelta(date1, date2);
    }


    /**
     * Only ParseException is caught here and turned into null, whereas getDateFromFromatedString
     * catches every exception.
     */
    public static Date parseDateByPattern(String dateStr, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Shared static scratch values, overwritten by each call to either dateDiff overload or to
     * millisToFormatPm.
     */
    static long day, hour, min, sec;

    /**
     * Example: a diff of 90,061,000 ms gives 1 day, 1 hour, 1 min, 1 sec. Under a day, the largest
     * nonzero unit is shown. With whole days of 1 to 3 the result is the day count followed by the
     * days suffix. Any other day count shows the start date as MM-dd. A negative diff yields negative
     * parts.
     */
    public static String dateDiff(long startTime, long endTime) {
        String result;
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd");
        // The string and double round trip returns startTime unchanged for any millisecond value
        // below 2^53.
        Date date = new Date((long) Double.parseDouble(startTime + ""));

        long ns = 1000;
        long nm = 60 * ns;
        long nh = 60 * nm;
        long nd = 24 * nh;
        long diff = endTime - startTime;
        day = diff / nd;
        // Each unit is taken from the remainder left after the larger units, so for a non-negative
        // diff, hour falls in 0 to 23 and min and sec in 0 to 59.
        hour = diff % nd / nh;
        min = diff % nd % nh / nm;
        sec = diff % nd % nh % nm / ns;
        // Prints the breakdown to standard output on every call.
        System.out.println("时间相差\ufffd?" + day + "\ufffd?" + hour + "小时" + min + "分钟"
                + sec + "秒");

        if (day == 0) {
            if (hour == 0) {
                if (min == 0) {
                    result = (sec + "秒前");
                } else
                    result = (min + "分前");
            } else
                result = (hour + "小时\ufffd?");
        } else {
            if (day >= 1 && day <= 3) {
                result = (day + "天前");
            } else {
                result = sd.format(date);
            }

        }

        return result;
    }

    /**
     * Treats betTime as a duration, not a timestamp. Seconds are computed but left out of the
     * label. Under an hour only minutes are shown, under a day hours and minutes are shown, and
     * otherwise days, hours and minutes. For example, 3,900,000 ms gives hour 1 and min 5.
     */
    public static String dateDiff(long betTime) {
        String result;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

        long ns = 1000;
        long nm = 60 * ns;
        long nh = 60 * nm;
        long nd = 24 * nh;
        long diff = betTime;
        day = diff / nd;
        hour = diff % nd / nh;
        min = diff % nd % nh / nm;
        sec = diff % nd % nh % nm / ns;
        System.out.println("时间相差\ufffd?" + day + "\ufffd?" + hour + "小时" + min + "\ufffd?"
                + sec + "秒\ufffd?");

        if (day == 0) {
            if (hour == 0) {
                result = (min + "\ufffd?");
            } else
                result = (hour + "小时" + min + "\ufffd?");
        } else {
            result = (day + "\ufffd?" + hour + "小时" + min + "\ufffd?");

        }

        return result;
    }

    /**
     * Within 24 elapsed hours of now, the result is HH:mm with a period prefix taken from
     * Calendar.HOUR (0 to 11) and AM_PM. Otherwise it is the full yyyy-MM-dd HH:mm. The window is
     * elapsed time, not the calendar day, so a time at 23:00 yesterday, seen at 09:00, still gets
     * a prefix. A future time less than 24 hours ahead also gives day 0.
     */
    public static String millisToFormatPm(long createTime) {
        String retStrFormatNowDate = null;

        Date date;
        long curTime = new Date().getTime();
        long ns = 1000;
        long nm = 60 * ns;
        long nh = 60 * nm;
        long nd = 24 * nh;

        date = new Date(createTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        int hour = calendar.get(Calendar.HOUR);
        int apm = calendar.get(Calendar.AM_PM);

        long diff = curTime - createTime;
        day = diff / nd;
        System.out.println(day);
        // The four branches together cover every HOUR and AM_PM pair. For example, 00:30 gives AM
        // 0 and HOUR 0, so the early-morning prefix. 09:15 gets the morning prefix, 12:30 gives PM
        // 1 and HOUR 0, so the noon prefix, and 15:00 gets the afternoon prefix.
        if (day == 0) {
            if(apm == 0 && hour >= 1 && hour <= 11){
                SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
                retStrFormatNowDate = "上午" + sdFormatter.format(date);
            }else if (apm == 1 && hour == 0) {
                SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
                retStrFormatNowDate = "中午" + sdFormatter.format(date);
            } else if(apm == 1 && hour >= 1 && hour <= 11){
                SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
                retStrFormatNowDate = "下午" + sdFormatter.format(date);
            }else if(apm == 0 && hour ==0){
                SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
                retStrFormatNowDate = "凌晨" + sdFormatter.format(date);
            }
        } else {
            SimpleDateFormat sdFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            retStrFormatNowDate = sdFormatter.format(date);
        }
        return retStrFormatNowDate;
    }
}
