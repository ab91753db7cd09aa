/*
 * Formats, parses and compares dates and times, mostly as strings in fixed SimpleDateFormat
 * patterns such as yyyy-MM-dd. Every call builds a fresh formatter in the device's default time
 * zone. Parse helpers log failures and return null, 0 or an empty string instead of throwing.
 * fetchNetworkTime stores a server clock reading in networkTimeMillis, and once that is set,
 * today() and the helpers built on it (addDaysToToday, todayWeekdayIndex) use it instead of the
 * device clock. The relative-day formatters share daysBeforeToday to label today, yesterday and
 * the day before.
 */
package com.qualenia.shuila.util;

import android.annotation.SuppressLint;

import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.a.SystemUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateUtil {
	public static final String DATE_PATTERN="yyyy-MM-dd HH:mm:ss";
	public static final String TAG = DateUtil.class.getName();
	/**
	 * 0 means no network time is known. It is set by fetchNetworkTime on success, reset to 0 on
	 * failure, and read by today().
	 */
	public static long networkTimeMillis = 0;

	// 字符串转换成日期
	public static Date parseDate(String pattern, String str) {
		Date date = null;
		try {
			// A null pattern or str lands in the generic catch, so the caller gets null rather
			// than an exception.
			date = new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			MyLog.e(TAG, "strToDate ParseException::>>" + e.toString());
		} catch (Exception e) {
			MyLog.e(TAG, "strToDate Exception::>>" + e.toString());
		}

		return date;
	}

	// 日期转换成字符串
	public static String formatDate(String pattern, Date date) {
		String str = null;
		try {
			// A null date throws inside format and is caught here, so the result is null.
			str = new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			MyLog.e(TAG, "dateToStr::>>" + e.toString());
		}

		return str;
	}

	public static String convertDateFormat(String source, String fromPattern, String toPattern) {
		String result = null;
		try {
			// If parsing fails, formatting is skipped and null is returned. Example: source
			// "01-05", fromPattern "MM-dd", toPattern "dd/MM" gives "05/01".
			Date tempDateClock = new SimpleDateFormat(fromPattern).parse(source);
			result = formatDate(toPattern,tempDateClock);
		} catch (ParseException e) {
			MyLog.e(TAG, "strToDate ParseException::>>" + e.toString());
		} catch (Exception e) {
			MyLog.e(TAG, "strToDate Exception::>>" + e.toString());
		}
		return result;
	}

	/**
	 * 当前年份
	 */
	public static String currentYear(){
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}


	/**
	 * 年-月
     */
	public static String currentYearMonth() {
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}


	/**
	 * 当前月份
	 */
	public static String currentMonth(){
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}

	/**
	 * 当前给定的时间(yyyy-MM-dd)
	 */
	public static String today() {
		Date dt = null;
		// This is the instant captured by the last successful fetch, not a running clock, so the
		// day it gives stays the same until the next fetch. A value of 0 falls back to the device
		// clock.
		if(networkTimeMillis !=0){
			dt = new Date(networkTimeMillis);
		}else{
			dt = new Date();
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}

	public static String formatDay(long dt){
		Date dateMillis = new Date(dt);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = simpleDateFormat.format(dateMillis);
		return nowDate;
	}

	/**
	 * 当前给定的时间(yyyyMMdd)
	 */
	public static String todayCompact() {
		// Uses the device clock even when networkTimeMillis is set, unlike today().
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}
	
	public static String currentMonthString() {
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}
	
	
	
	
	public static String currentDayOfMonth() {
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}
	
	public static String currentMonthDay() {
		Date dt = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		String nowDate = simpleDateFormat.format(dt);
		return nowDate;
	}
	
	public static String currentHourKey() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		String strDate = sdf.format(dt);
		// Each result from this and the other current* helpers that log is written through
		// MyLog.e.
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	
	public static String currentHour() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String strDate = sdf.format(dt);
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	
	public static String currentMinute() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("mm");
		String strDate = sdf.format(dt);
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	/**
	 * 当前日期时间串, 
	 * 
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String currentDateTime() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(dt);
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}

	/**
	 * 精确到秒
     */
	public static String currentDateTimeCompact() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDate = sdf.format(dt);
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	
	public static String currentTime() {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String nowDate = sdf.format(dt);
		return nowDate;
	}


	public static String addDaysToToday(int days) {
		// Works from today(), so it follows networkTimeMillis when that is set.
		return addDays(today(), days);
	}

	public static String weekdayAbbrev(Date date){
		String[] weekDays = { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w runs from 0 to 6 and indexes
		// weekDays directly. The clamp keeps the index at 0 or above.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}
	
	public static int weekdayIndex(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return w;
	}


	public static String addMonths(String day, int moms) {
		Date date = parseDate("yyyy-MM-dd", day);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add clamps the day to the length of the new month, so the 31st plus one month
		// lands on the last day of a 30-day month. An unparseable day leaves date null, and
		// setTime then throws.
		cal.add(Calendar.MONTH, moms);
		String nextDay = formatDate("yyyy-MM-dd",cal.getTime());
		return nextDay;
	}
	/**
	 * yyyyMMdd
	 * @param day
	 * @param moms
     */
	public static String addMonthsCompact(String day, int moms) {
		Date date = parseDate("yyyyMMdd", day);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, moms);
		String nextDay = formatDate("yyyyMMdd",cal.getTime());
		return nextDay;
	}

	public static String addDays(String day, int days) {
		Date date = parseDate("yyyy-MM-dd", day);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		String nextDay = formatDate("yyyy-MM-dd", cal.getTime());
		return nextDay;
	}
	
	public static String addHoursToNow(int numHours) throws Exception {
		// The round trip through the "yyyy-MM-dd HH" key drops minutes and seconds before adding.
		// At 13:47 with numHours 2, the result is the key for hour 15 of the same day.
		Date d = parseDate("yyyy-MM-dd HH", currentHourKey());
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.HOUR, numHours);
		d = cal.getTime();
		return formatDate("yyyy-MM-dd HH", d);
	}

	public static int todayWeekdayIndex() {
		Calendar cal = Calendar.getInstance();
		Date date = parseDate("yyyy-MM-dd", today());
		cal.setTime(date);
		// There is no clamp here: Sunday gives 0 and Saturday gives 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return w;
	}

	public static String weekdayChinese(String query) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五","周六"};
		String[] weekNum = { "0","1","2","3","4","5","6"

		};
		Calendar cal = Calendar.getInstance();
		Date date = parseDate("yyyy-MM-dd", query);
		cal.setTime(date);
		// w runs from 0 (Sunday) to 6 (Saturday) and picks the matching label.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}
	
	/**
	 * 返回值：long
	 * 返回从1970年1月1日0时0分0秒到现在的毫秒数。
	 */
	public static long currentTimeMillis() {
		long currentTimeMillis = 0;
		try {
			currentTimeMillis = System.currentTimeMillis();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return currentTimeMillis;
		
	}

	public static long getCurrentTime() {
		return currentTimeMillis();
	}
	
	/**
	 * 计算时间差  参  startTime	String	例："2012-08-12 08:16:08"
				 * endTime		String	例："2012-08-12 09:16:08"
				 *  返回一个double
	 * @param startTime
	 * @param endTime
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static double timeDifferenceMillis (String startTime, String endTime, String format) throws Exception {
		// Both strings must match format. Example: "2012-08-12 08:16:08" to "2012-08-12 09:16:08"
		// with "yyyy-MM-dd HH:mm:ss" gives 3600000.0. The result is negative when endTime is
		// earlier.
		double dbDifference = 0;// 时间差
		  Date     date1 = parseDate(format, startTime);// 字符串转为日期类型
		  Date     date2 = parseDate(format, endTime);
		  long    time1 = date1.getTime();
		  long    time2 = date2.getTime();
		  dbDifference =  time2 - time1;
		  
		return dbDifference;
	}
	/**
	 * 返回date.getTime()的格式化格式
	 * yyyy-MM-dd HH:mm:ss
	 * @param time
	 */
	public static String formatDateTime(long time) {
		String stringTime = "00:00:00";
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		stringTime = sdf.format(date);
		return stringTime;
	}
	
	/**
	 * 返回date.getTime()的格式化格式
	 * @param time
	 * @param pattern
	 */
	public static String formatMillis(long time, String pattern) {
		String result;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		result = sdf.format(date);
		return result;
	}
	/**
	 * 根据时间戳计算与到目前为止,已经过去了多少天
	 * @param lastTime
	 */
	public static long daysSince(long lastTime) {
		long testTime = System.currentTimeMillis();
		// Counts calendar days, including both ends. Whole 24-hour periods are counted first, then
		// 1 is added, then 1 more if the leftover part crosses midnight. Example: lastTime at
		// 23:00 yesterday and now 01:00 gives 0 periods, 0 + 1 = 1, and then 2 because the
		// weekdays differ. A time earlier the same day gives 1.
		long intervalDays = (testTime -lastTime )/86400000L;
		long intervalDays2=intervalDays + 1 ;
		Date lastDate = new Date(intervalDays*86400000L+lastTime);
		if(lastDate.getDay() != new Date(testTime).getDay()){
			intervalDays2=intervalDays2+1 ;
		}
		return  intervalDays2 ;
	}
	/**
	 * 将秒数拆分为天、时、分、秒
	 * @param second
	 */
	public static String[] splitSeconds(long second) {
		String[] times=new String[4];
		// For non-negative input, integer division already rounds down. Example: 90061 s is 1 day
		// remainder 3661, 1 hour remainder 61, 1 minute remainder 1, giving {"1","01","01","01"}.
		int day2 = (int) Math.floor(second / 86400);
		long restOfDay = second % 86400;
		int hour2 = (int) Math.floor(restOfDay / 3600);
		long restOfHour = restOfDay % 3600;
		int minutes2 = (int) Math.floor(restOfHour / 60);
		long second2 = restOfHour % 60;
		times[0]=day2+"";
		times[1]=hour2<10?"0"+hour2: hour2+"";
		times[2]=minutes2 < 10 ? "0" + minutes2 : minutes2 + "";
		times[3]=second2<10?"0"+second2:second2+"";
		return  times;
	}
	/**
	 * 传入毫秒数时间
	 * @param millis
	 */
	public static String formatClock(long millis) {
		long second = millis/1000;
		String time = "00:00:00";
		String[] times=splitSeconds(second);
		// The day count in times[0] is not used, so 90061000 ms gives "01:01:01"; hours wrap past
		// 24.
		time=times[1]+":"+times[2]+":"+times[3];
		return time;
	}
	
	/**
	 * 一个月中每一天的日期
	 */
	public static ArrayList<String> daysInMonth(int yy,int mm ) {
		ArrayList<String> days = new ArrayList<String>();
		int dd =1;
		int[] monthDay = {31,28,31,30,31,30,31,31,30,31,30,31};
		// Leap year rule: divisible by 4 and not by 100, or divisible by 400.
		if((yy%4==0 && yy%100 !=0 ) || yy%400==0){//是闰年，二月29天
			monthDay[1] = 29;
		}
		// mm is 1-based (1 to 12). Values outside that range throw ArrayIndexOutOfBoundsException.
		int dayNumber = monthDay[mm-1];//一个月的总天数
		for(int i = dd; i<=dayNumber;i++){
			if(i<10){
				days.add("0"+i);
			}else{
				days.add(""+i);
			}
		}
		return days;
	}
	
	public static int startOfTodaySeconds() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		long m = c.getTimeInMillis();
		// Local midnight at the start of today, converted from milliseconds to epoch seconds.
		return (int) (m/1000);
	}
	public static int endOfTodaySeconds() {
		Calendar c = Calendar.getInstance();
		// A lenient Calendar rolls hour 24 into 00:00 of the next day, so on an ordinary day this
		// is 86400 seconds after startOfTodaySeconds.
		c.set(Calendar.HOUR_OF_DAY, 24);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		long m = c.getTimeInMillis();
		return (int) (m/1000);
	}

	public static String formatMonthDay(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String strDate = sdf.format(date);
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}

	public static String formatHourMinute(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		return formatter.format(date);
	}


	public static String formatCalendarLocalized(Calendar c){
		SimpleDateFormat sdf ;
		// Any language code other than "zh" gets the month-first order.
		if(SystemUtils.getLanguage2().equals("zh")){
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}else{
			sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		}

		String strDate = sdf.format(c.getTime());
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	public static String formatCalendarDateTime(Calendar c) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = sdf.format(c.getTime());
		MyLog.e(TAG,"strDate=" + strDate);
		return strDate;
	}
	public static String formatMinute(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strName = sdf.format(date);
		MyLog.e(TAG,"strDate=" + strName);
		return strName;
	}

	public static String formatMinuteCompact(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String strName = sdf.format(date);
		MyLog.e(TAG, "strDate=" + strName);
		return strName;
	}
	public static int daysBetweenMillis(long selectedTime, long time) {
		Date d1 = new Date(selectedTime);
		Date d2 = new Date(time);
		//默认设置当天的0点即可
		d1.setHours(0);
		d1.setMinutes(0);
		d1.setSeconds(0);
		int lastDays = (int)((d2.getTime()-d1.getTime())/86400000L);
		return lastDays;
	}
	/**
	 * 将日历形式的时间转化为10位日期
	 * @param c
	 * @throws ParseException
     */
	public static String formatCalendarDate(Calendar c) throws ParseException{
		String  strDate = formatCalendarDateTime(c);
		// formatCalendarDateTime gives 19 characters, so this keeps the first 10, the "yyyy-MM-dd"
		// part.
		if(strDate != null && strDate.length() > 10){
			strDate = strDate.substring(0, 10);
			return strDate;
		}
		return null;
	}
	
	/**
	 * 时间中截取出时分秒
	 * @param selectedTime
	 * @throws ParseException
	 */
	public static String timePart(String selectedTime) throws ParseException{
		if(selectedTime != null && selectedTime.length() > 10){
			// The leading space is kept: "2012-08-12 08:16:08" gives " 08:16:08".
			String strDate = selectedTime.substring(10, selectedTime.length());
			return strDate;
		}
		return null;

	}
	public static String extractHourMinute(String date) {
		String time = "";
		try {
			if(date != null && date.length()>11){
				// Drops the "yyyy-MM-dd " prefix and the trailing ":ss", so "2012-08-12 08:16:08"
				// gives "08:16". A 12-character input makes substring throw, which is caught, and
				// "" is returned.
				time = date.substring(11, date.length() - 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	public static int daysBetweenDates(Date fromDate, Date toDate) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(fromDate);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(toDate);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);

		// Both sides are set to local midnight, so time of day does not matter. The result is
		// negative when toDate is earlier.
		long diff = c2.getTime().getTime() - c1.getTime().getTime();
		return (int)(diff/86400000L);
	}
	public static int daysBetweenTimestamps(long fromDate, long toDate) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(fromDate);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(toDate);
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);

		long diff = c2.getTime().getTime() - c1.getTime().getTime();
		return (int)(diff/86400000L);
	}
	public static long minutesBetween(Date selectedTime,Date current){
		MyLog.c(TAG, "currentTime:"+formatMinute(current));
		MyLog.c(TAG, "lastOpenTime:"+formatMinute(selectedTime));
		// Elapsed time from selectedTime to current, cut down to whole minutes. hoursBetween
		// subtracts the other way round.
		long lastTime = (current.getTime() - selectedTime.getTime());
		lastTime = lastTime/(60 * 1000);
		return lastTime;
	}
	public static long hoursBetween(Date selectedTime, Date current) {
		// Positive when selectedTime is later than current, the reverse of minutesBetween.
		long lastTime = (selectedTime.getTime() - current.getTime());
		lastTime = lastTime / (60 * 60 * 1000);
		return lastTime;
	}
	/**
	 * 截取time中的10:10格式
	 * @param time
	 */
	public static String toHourMinute(String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String beginTime = "";
		try {
			// On a parse failure the empty string is returned.
			beginTime = sdf2.format(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return beginTime;
	}
	/**
	 * 将抽象Date抽取出时分秒，用毫秒数表示
	 *
	 * @param time
	 */
	public static long parseTimeOfDay(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Date d = null;
		try {
			// Expects "yyyy-MM-dd HH:mm:ss" and parses only the part after index 11, so the result
			// is that clock time on the first day of the epoch in the default zone. In UTC,
			// "…08:16:08" gives 29768000. time must not be null.
			if(time.length()>=11){
				d = sdf.parse(time.substring(11, time.length()));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d != null ? d.getTime() : 0;
	}
	/**
    * 将yyyy-MM-dd HH:mm:ss格式的时间转换为毫秒数
    *
    * @param time
     */
	public static long parseDateTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 stands for a parse failure, which looks the same as the epoch itself.
		return d != null ? d.getTime() : 0;
	}























	public static String formatElapsed(long millis){
		long secondsCount = millis/1000;
		// Example: 3725000 ms is 3725 s, giving 5 seconds, 2 minutes and 1 hour, so the result is
		// "1:02:05". 125000 ms has no hours and gives "02:05".
		long timeInSeconds = (millis/1000) % 60;
		timeInSeconds = (timeInSeconds >= 0) ? timeInSeconds : 0;
		int minutes = (int)((secondsCount) / 60) % 60;
		int hours = (int)(secondsCount / 3600);
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, timeInSeconds).toString()
				: formatter.format("%02d:%02d", minutes, timeInSeconds).toString();
	}



	/**
	 * 格式化一个时间为:`11:25`、`昨天 11:31`、`前天 11:31`,其余为短日期时间
	 */
	public static String formatRelativeDateShort(long timestamp) {
		String timeinfo = "";
		// Future timestamps and anything older than the day before yesterday get -1 and fall to
		// the default case.
		int day = daysBeforeToday(timestamp);
		switch (day){
			case 0:
				//今天
				timeinfo = formatHourMinuteOf(timestamp);
				break;
			case 1:
				//昨天
				timeinfo = "昨天 " + formatHourMinuteOf(timestamp);
				break;
			case 2:
				//前天
				timeinfo = "前天 "  + formatHourMinuteOf(timestamp);
				break;
			default:
				//short day time
				timeinfo = formatShortDateTime(timestamp);
				break;
		}
		return timeinfo;
	}

	/**
	 * Like formatRelativeDateShort, but the three recent days get only a label with no clock time,
	 * while older ones still get the full short date and time.
	 */
	public static String formatRelativeDayPrefix(long timestamp) {
		String timeinfo = "";
		int day = daysBeforeToday(timestamp);
		switch (day){
			case 0:
				//今天
				timeinfo = "今天 ";
				break;
			case 1:
				//昨天
				timeinfo = "昨天 ";
				break;
			case 2:
				//前天
				timeinfo = "前天 " ;
				break;
			default:
				//short day time
				timeinfo = formatShortDateTime(timestamp);
				break;
		}
		return timeinfo;
	}

	private static String formatHourMinuteOf(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date(timestamp);
		return formatter.format(date);
	}
	private static String formatShortDateTime(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm");
		Date date = new Date(timestamp);
		return formatter.format(date);
	}

	// 0 = today, 1 = yesterday, 2 = the day before; -1 otherwise
	private static int daysBeforeToday(long timestamp) {
		Calendar ts = Calendar.getInstance();
		ts.setTimeInMillis(timestamp);
		Calendar c = Calendar.getInstance();
		// Moves c back one day at a time and compares year together with day-of-year, so a
		// timestamp on the last day of the year still matches when today is the first day of the
		// next one.
		for (int i = 0; i <= 2; i++) {
			if (c.get(Calendar.YEAR) == ts.get(Calendar.YEAR)
					&& c.get(Calendar.DAY_OF_YEAR) == ts.get(Calendar.DAY_OF_YEAR)) {
				return i;
			}
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return -1;
	}

	/**
	 * Blocks for up to 5 seconds to connect and 5 to read, then takes the server's HTTP Date
	 * header as the time. A missing header or any failure leaves both the result and
	 * networkTimeMillis at 0, so today() falls back to the device clock.
	 */
	public static long fetchNetworkTime() {
		URL url = null;// 取得资源对象
		long date=0;
		URLConnection uc = null;// 生成连接对象
		try {
			url = new URL("http://www.ntsc.ac.cn");
			uc = url.openConnection();
			uc.setReadTimeout(5000);
			uc.setConnectTimeout(5000);
			uc.connect(); // 发出连接
			date = uc.getDate();
			networkTimeMillis = date;
		} catch (Exception e) {
			networkTimeMillis = 0;
			date= 0;
		} finally {
			// Only HTTP connections have disconnect; uc is null if the URL or connection could not
			// be created.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		}
		return date;
	}

	/**
	 * Blocking, like fetchNetworkTime: run it off the main thread after the network returns.
	 */
	public static long syncAfterReconnect() {
		return fetchNetworkTime();
	}

	// 判断给定日期是否是今天
	@SuppressLint("SimpleDateFormat")
	public static boolean isToday(String day) {
		boolean b = false;
		try {
			Calendar pre = Calendar.getInstance();
			Date currentTime = new Date(System.currentTimeMillis());
			pre.setTime(currentTime);

			Calendar predate = Calendar.getInstance();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// day must include the clock time; a date-only "yyyy-MM-dd" string fails to parse and
			// gives false. This compares against the device clock, not networkTimeMillis.
			Date predateTime = sdf.parse(day);
			if (predateTime != null) {
				predate.setTime(predateTime);
				if (predate.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
					if (predate.get(Calendar.DAY_OF_YEAR)
							- pre.get(Calendar.DAY_OF_YEAR) == 0) {
						b = true;
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			MyLog.c(TAG, "e," + e.toString());

		}
		return b;
	}
}
