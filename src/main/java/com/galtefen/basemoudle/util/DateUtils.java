/*
 * Formats and parses calendar dates as strings in several fixed patterns, using the device's
 * default time zone and locale. Four static SimpleDateFormat fields are created once. They are
 * shared by the current-time getters and by getyMdDateString(String), getDateMills and getNextDay,
 * while every other method builds a new formatter on each call. The range helpers return two dates
 * joined by " - ", and the ranges that end today get that end from getDay(0). Parse failures do
 * not throw: they become an empty string, 0, null or the current time.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * Shared formatter that separates year through second only by hyphens, used only by
     * getyMdhmsDateString.
     */
    private static DateFormat y_M_d_h_m_sformat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    /**
     * Formats the current instant, so the result has no spaces or colons.
     */
    public static String getyMdhmsDateString() {
        return y_M_d_h_m_sformat.format(new Date());
    }

    /**
     * Shared formatter with a space between date and time and colons inside the time; getDateMills
     * parses with it, so strings passed there must follow this layout.
     */
    private static DateFormat y_M_dhmsformat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Formats the current instant in the same layout getDateMills accepts, so the output converts
     * back to epoch milliseconds truncated to whole seconds.
     */
    public static String getyMdhmsformat() {
        return y_M_dhmsformat.format(new Date());
    }

    /**
     * Slash-separated date formatter shared by getyMdDateString() and its String overload, which
     * both parses and re-formats with it.
     */
    private static DateFormat y_M_dformat = new SimpleDateFormat(
            "yyyy/MM/dd");

    /**
     * 获取完整时间字符串
     *
     * @return
     */
    public static String getyMdDateString() {
        return y_M_dformat.format(new Date());
    }

    /**
     * Hyphen-separated date formatter shared by getyMdDateString1 and getNextDay.
     */
    private static DateFormat y_M_dformat1 = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * 获取完整时间字符串
     *
     * @return
     */
    public static String getyMdDateString1() {
        return y_M_dformat1.format(new Date());
    }

    /**
     * 获取完整时间字符串
     *
     * @return
     */
    public static String getyMdDateString(String date) {
        // Starts empty, so text that does not begin with the year/month/day slash layout gives an
        // empty result.
        String data = "";
        try {
            // The parse reads from the start and ignores trailing text, and the default lenient
            // mode rolls out-of-range parts over. Re-formatting therefore normalizes the input: a
            // month written as 1 comes back as 01, and month 13 becomes January of the following
            // year.
            Date da = y_M_dformat.parse(date);
            data = y_M_dformat.format(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取时间对应的毫秒数
     *
     * @param record_time
     * @return
     */
    public static long getDateMills(String record_time) {
        try {
            // Null or empty input returns 0, the same value a parse failure returns.
            if (TextUtils.isEmpty(record_time)) {
                return 0;
            }
            // The result is milliseconds since the epoch, with the text read as local time in the
            // default time zone.
            Date date = y_M_dhmsformat.parse(record_time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Slash date with colon-separated time, used only by getyMdHmsDateString.
     */
    private static DateFormat y_M_d_H_m_s_format = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss");

    /**
     * 获取完整时间字符串
     *
     * @return
     */
    public static String getyMdHmsDateString() {
        return y_M_d_H_m_s_format.format(new Date());
    }

    /**
     * 获取某年某月的最后一天
     *
     * @param year  年
     * @param month 月
     * @return 最后一天
     */
    public static int getLastDayOfMonth(int year, int month) {
        // month is counted from 1 to 12 and converted to Calendar's 0-based month below. The day
        // is set to 1 before the month, so that a current day such as 31 cannot roll a short month
        // over into the next one. February of a leap year gives 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //设置年份
        cal.set(Calendar.YEAR, year);
        //设置月份
        cal.set(Calendar.MONTH, month - 1);
        //获取某月最大天数
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * format is any SimpleDateFormat pattern; an invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    public static String getToday(String format) {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(today);
    }


    /**
     * Moves today by the given number of days (negative for the past) and returns the result as
     * year-month-day. Calendar carries across month and year ends, so adding 1 on the last day of
     * a month gives the 1st of the next month.
     */
    public static String getDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        Date m = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(m);
    }

    /**
     * 获取下一天
     *
     * @return
     */
    public static String getNextDay() {
        Calendar calendar = Calendar.getInstance();
        // The result matches getDay(1), but it is formatted with the shared hyphen formatter.
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, +1);
        return y_M_dformat1.format(calendar.getTime());
    }


    /**
     * 获取上一周
     *
     * @return
     */
    public static String getLastWeek() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so i is 1 on Monday and 7 on Sunday. On a Monday the
        // offsets are 1-1-7 = -7 and 7-1-7 = -1, which is last Monday through last Sunday.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0) i = 7;
        // On a Sunday i is 7, so the offsets are 1-7-7 = -13 and 7-7-7 = -7, again last Monday
        // through last Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - i - 7);
        calendar1.add(Calendar.DAY_OF_MONTH, 7 - i - 7);
        return simpleDateFormat.format(calendar.getTime()) + " - "
                + simpleDateFormat.format(calendar1.getTime());

    }

    /**
     * 获取本周
     *
     * @return
     */
    public static String getThisWeek() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Uses the same Monday-based index as getLastWeek, and 1 - i moves back to this Monday. On
        // a Wednesday i is 3 and the offset is -2; on a Sunday it is -6.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0) i = 7;
        calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
        // The range ends at today, not at the coming Sunday.
        return simpleDateFormat.format(calendar.getTime()) + " - "
                + getDay(0);
    }

    /**
     * 获取上一个月
     *
     * @return
     */
    public static String getLastMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The literal 01 in this pattern prints the first day of whatever month the date falls in,
        // so one Calendar supplies both ends of last month's range.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-01");
        Calendar calendar = Calendar.getInstance();
        // 设置为1号,当前日期既为本月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 将当前日期向前推一天，即上月最后一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return simpleDateFormat2.format(calendar.getTime()) + " - "
                + simpleDateFormat.format(calendar.getTime());

    }

    /**
     * 获取本月
     *
     * @return
     */
    public static String getThisMonth() {
        // The same literal-01 pattern gives the first of the current month, and the range ends at
        // today.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-01");
        return simpleDateFormat2.format(Calendar.getInstance().getTime())
                + " - " + getDay(0);
    }


    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate(String dateStr) {
        // Keeps only the year and month of a space-and-colon timestamp. Both empty input and
        // unparsable input give "".
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate1(String dateStr) {
        // Drops the year and writes the month and day with 月 and 日 suffixes, keeping the full
        // time.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "MM月dd日 HH:mm:ss");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate2(String dateStr) {
        // Converts a hyphen date into the 年/月/日 form; any time text after the date is ignored by
        // the parse.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "yyyy年MM月dd日");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate3(String dateStr) {
        // Parses a time of day alone and drops the seconds, so 09:05:30 becomes 09:05.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "HH:mm");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate5(String dateStr) {
        // Gives the same hour:minute output as formatDate3, but from a full timestamp whose date
        // part is discarded.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "HH:mm");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }


    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate6(String dateStr) {
        // Keeps the date part of a full timestamp and drops the time.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "yyyy-MM-dd");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate7(String dateStr) {
        // The single-letter M and d drop leading zeros, so month 03 and day 07 print as 3 and 7,
        // while the time keeps two digits.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "yyyy-M-d HH:mm:ss");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate8(String dateStr) {
        // Same unpadded month and day as formatDate7, without the time.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "yyyy-M-d");
        String dateStr2 = "";
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateStr2 = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr2;
    }


    public static Calendar getCalenderFromDate(String date) {

        // Null or empty input and any parse exception all yield a Calendar set to now, so the
        // result is never null.
        if (TextUtils.isEmpty(date)) {
            return Calendar.getInstance();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The pattern has no time fields, so a parsed date sits at local midnight.
            Date date1 = simpleDateFormat2.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            return calendar;
        } catch (Exception e) {
            return Calendar.getInstance();
        }
    }

    /**
     * 将字符串转为时间戳
     *
     * @param timeData
     * @param dateStr
     * @return
     */
    public static Date convertString2Date(String timeData, String dateStr) {
        // timeData is the pattern and dateStr the text to read. A mismatch returns null, so
        // callers need a null check.
        SimpleDateFormat f = new SimpleDateFormat(timeData);
        try {
            return f.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param timeData
     * @param date
     * @return
     */
    public static String convertDate2String(String timeData, Date date) {
        // Takes its arguments in the same order as convertString2Date, pattern first.
        SimpleDateFormat f2 = new SimpleDateFormat(timeData);
        return f2.format(date);
    }

}
