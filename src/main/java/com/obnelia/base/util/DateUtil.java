/*
 * Formats and parses yyyy-MM-dd strings using the device clock. dayForWeek and getDayForCurWeek
 * renumber weekdays as Monday=1 through Sunday=7. The three week-range methods use
 * getDayForCurWeek to step back to this week's Monday, then move forward in whole weeks. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.obnelia.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 功能：判断是否为日期格式
     * 输入：需要被判断的日期字符串、日期格式（"yyyy-MM-dd"、"yyyy-MM-dd  HH:mm:SS"）
     * 输出：布尔
     */
    public static boolean isDate(String date,String format){
        boolean convertSuccess=true;
        //指定日期格式
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        // Strict parsing rejects impossible fields such as 2017-02-30 with ParseException instead
        // of rolling them into March.
        format1.setLenient(false);
        try {
            format1.parse(date);
            // parse(String) accepts trailing text, so "2017-11-03abc" passes it. Re-parsing with a
            // ParsePosition and requiring the index to reach the string's end rejects such input.
            ParsePosition pos = new ParsePosition(0);
            format1.parse(date, pos);
            if (pos.getIndex() != date.length()) {
                convertSuccess=false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            convertSuccess=false;
        }
        return convertSuccess;
    }


    /**
     * 功能：传入的时间是周几（返回星期几必须从1到7）
     * 输入：日期字符串：如2017-11-03
     * 输出：数字（解析失败时为当天是周几）
     */
    public static int dayForWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime)); //目标时间
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Calendar counts Sunday=1 to Saturday=7. Sunday becomes 7 and every other day drops by
        // one: 2017-11-03 is a Friday with DAY_OF_WEEK 6, so it returns 5.
        if (c.get(Calendar.DAY_OF_WEEK) == 1){
            return 7;
        }else{
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }
    /**
     * 功能：当前是周几（返回星期几必须从1到7）
     * 输入：无
     * 输出：数字
     */
    public static int getDayForCurWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.DAY_OF_WEEK) == 1){
            return 7;
        }else{
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }
    /**
     * 功能：获取当前日期
     * 输入：无
     * 输出：字符串，例如：04月10日
     */
    public static String getCurDate() {

        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("MM月dd日", Locale.CHINA);

        String result = df.format(c.getTime());
        return result;

    }
    /**
     * 功能：获取当前日期
     * 输入：无
     * 输出：字符串，例如：2017-04-10
     */
    public static String getCurDateNormal() {

        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String result = df.format(c.getTime());
        return result;
    }
    /**
     * 功能：获取当前星期的起始日结束日期
     * 输入：无
     * 输出：字符串数组：[0]-起始日  [1]-结束日
     */
    public static String[] getCurWeek() {

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Steps back to this week's Monday. On a Friday, getDayForCurWeek gives 5 and the date
        // moves by 1-5 = -4 days; on a Monday it moves 0.
        c.add(Calendar.DATE,1 - getDayForCurWeek());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String[] result = new String[2];
        result[0] = df.format(c.getTime());
        // Monday plus six days is the Sunday that closes the range.
        c.add(Calendar.DATE, 6);
        result[1] = df.format(c.getTime());
        return result;
    }
    /**
     * 功能：获取下一个星期的起始日结束日期
     * 输入：无
     * 输出：字符串数组：[0]-起始日  [1]-结束日
     */
    public static String[] getNextWeek() {

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.add(Calendar.DATE,1 - getDayForCurWeek());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String[] result = new String[2];
        // Seven days past this Monday is next week's Monday.
        c.add(Calendar.DATE,7);
        result[0] = df.format(c.getTime());
        c.add(Calendar.DATE, 6);
        result[1] = df.format(c.getTime());
        return result;
    }
    /**
     * 功能：获取下下个星期的起始日结束日期
     * 输入：无
     * 输出：字符串数组：[0]-起始日  [1]-结束日
     */
    public static String[] getWeekAfterNext() {

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.add(Calendar.DATE,1 - getDayForCurWeek());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String[] result = new String[2];
        // Fourteen days past this Monday begins the week after next.
        c.add(Calendar.DATE,14);
        result[0] = df.format(c.getTime());
        c.add(Calendar.DATE, 6);
        result[1] = df.format(c.getTime());
        return result;
    }
    /**
     * 功能：日期与字符串的转换
     * 输入：日期字符串，例如：2017-09-09
     * 输出：年份
     */
    public static int getYearFromString(String date){

        int year;
        // This formatter stays lenient, unlike the one in isDate, so out-of-range fields roll
        // over: "2017-13-01" parses as January 2018 and yields 2018.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            // Date.getYear counts from 1900, hence the +1900; a parse failure returns -1.
            year = d.getYear()+1900;
            return year;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * 功能：日期与字符串的转换
     * 输入：日期字符串，例如：2017-09-09
     * 输出：月份
     */
    public static int getMonthFromString(String date){

        int month;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            // Date.getMonth is zero-based, so September gives 8 and the +1 returns 9.
            month = d.getMonth()+1;
            return month;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * 功能：日期与字符串的转换
     * 输入：日期字符串，例如：2017-09-09
     * 输出：日期
     */
    public static int getDateFromString(String date){

        int date1;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(date);
            // getDate gives the day of the month, so "2017-09-09" returns 9; -1 signals a parse
            // failure.
            date1 = d.getDate();
            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
