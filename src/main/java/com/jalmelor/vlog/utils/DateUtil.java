/*
 * Static helpers that turn "now" or epoch milliseconds into strings in fixed zones (mostly GMT+8),
 * convert strings between caller-given patterns, measure day and hour gaps, work out weekdays,
 * test attendance times against 09:00 and 18:00, and build a year list. Every method creates its
 * own SimpleDateFormat or Calendar, so no state is shared between calls. Parsers that are not
 * given a zone use the device's default zone. That matters wherever a GMT+8 string is parsed back.
 * Parse failures are caught and printed, and the method returns its initial value: an empty
 * string, 0, false, or today's weekday.
 */
package com.jalmelor.vlog.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//工具类----》时间，日期相关
@SuppressLint("SimpleDateFormat")
public class DateUtil {
  
 //得到现在时间
 
  public static String getFormatTime(String Format){
	//当前东八区时间    
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
  	// The zone is set on the formatter only, so with "yyyy-MM-dd" this returns the GMT+8 calendar
  	// date, which can differ from the device's local date near midnight.
  	SimpleDateFormat sdf = new SimpleDateFormat(Format);
  	sdf.setTimeZone(timeZone);
  	String time = sdf.format(new Date());
  	return time;
   }

  	//东八区 long类型的
  	public static long getFormatLongTime(String Format){
  		//当前东八区时间
  		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
  		SimpleDateFormat sdf = new SimpleDateFormat(Format);
  		sdf.setTimeZone(timeZone);
  		long time = 0;
  		try {
  			// Formatting now and parsing it back with the same pattern and zone drops every field
  			// the pattern lacks. With "yyyy-MM-dd" the result is today's midnight in GMT+8 as
  			// epoch milliseconds. It stays 0 if the parse fails.
  			time = sdf.parse(getFormatTime(Format)).getTime();
  		} catch (ParseException e) {
  			e.printStackTrace();
  		}
  		return time;
  	}
 //字符转换时间
   public static String Transform(String date,String Format,String fromFormat){    
	// The Format parameter is the input pattern and fromFormat is the output pattern. Only the
	// output side gets GMT+16, so on a GMT+8 device a parsed time comes out 8 hours later.
	TimeZone timeZone = TimeZone.getTimeZone("GMT+16");
	SimpleDateFormat sdf = new SimpleDateFormat(Format);
	SimpleDateFormat sdf1 = new SimpleDateFormat(fromFormat);
	sdf1.setTimeZone(timeZone);
  	String time="";
	try {
		// Returns "" when date does not match Format.
		time = sdf1.format(sdf.parse(date));
	} catch (ParseException e) {
		e.printStackTrace();
	}
  	return time;   
	 }
  // 得到现在 GMT+16 时区的时间
  public static String getFormatTime8(String Format){
	// Same as getFormatTime(String), but it uses GMT+16, the zone Transform writes in.
	TimeZone timeZone = TimeZone.getTimeZone("GMT+16");
  	SimpleDateFormat sdf = new SimpleDateFormat(Format);
  	sdf.setTimeZone(timeZone);
  	String time = sdf.format(new Date());
  	return time;
   }
  
  /**
   * 将时间(date)按格式(Format)解析后转换成yyyy-MM-dd
   * @param date
   * @param Format
   * @return
   */
  public static String Transform(String date,String Format){    
	// Neither formatter has a zone set, so both use the default zone and only the pattern changes,
	// with no hour shift.
	SimpleDateFormat sdf = new SimpleDateFormat(Format);
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
  	String time="";
	try {
		time=sdf1.format(sdf.parse(date));  // 转化为正常年月日 
	} catch (ParseException e) {
		e.printStackTrace();
	}
  	return time;   
	 }
  
  // currentTime------->当前系统时间戳
  //当前时间 dayNums 天后的时间
  public static String getFormatTime(long dayNums,String Format){
 	long currentTime=new Date().getTime();   //获取系统现在安卓时间
	// dayNums is long, so the product is computed in long and cannot overflow int. For example,
	// dayNums 2 adds 172,800,000 ms and -1 goes back one day. Days are fixed 24-hour spans.
	long aimTime = currentTime + 24 * dayNums * 3600 * 1000;
	Date date = new Date(aimTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat(Format);
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   } 
 //将当前时间格式化
  public static String replacecurrentTimeFormatTime(long currentTime,String Format){
 	// Formats the given epoch milliseconds, not the current time, in GMT+8. The next four methods
 	// do the same with fixed patterns.
 	Date date = new Date(currentTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat(Format);
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   }
  
  //时间 yyyy-MM-dd
  public static String replacecurrentTime_date(long currentTime){
  	Date date = new Date(currentTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   }
  
  //时间 HH:mm:ss
  public static String replacecurrentTime_Time(long currentTime){
 	 Date date = new Date(currentTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   }
  
  // 完整日期 yyyy-MM-dd HH:mm:ss
  public static String replacecurrentTime_alldate(long currentTime){
  	Date date = new Date(currentTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   }
  
//时间 HH:mm
  public static String replacecurrentTime_Time_HM(long currentTime){
  	 Date date = new Date(currentTime);
	TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	sdf.setTimeZone(timeZone);
	String time=sdf.format(date);
	return time;  
	   }

//时间的计算  小时
	public static String replacecurrentTime_time(long currentTime){
		// The value is treated as a duration. Hours are total hours and do not wrap at 24, for
		// example 3,723,000 ms gives 1, shown as "01". Values of 100 or more give three digits.
		long time=currentTime/(1000*60*60);
		String timestr=String.valueOf(time);
		if (time<10)
			timestr="0"+timestr;
		return timestr;
	}

	//时间的计算 分钟
	public static String replacecurrentTime_time_minute(long currentTime){
		// Minutes within the hour: 3,723,000 % 3,600,000 = 123,000, and 123,000 / 60,000 = 2, so
		// "02".
		long time=(currentTime%(1000*60*60))/(1000*60);
		String timestr=String.valueOf(time);
		if (time<10)
			timestr="0"+timestr;
		return timestr;
	}

	//时间的计算 秒
	public static String replacecurrentTime_time_second(long currentTime){
		// Seconds within the minute: 3,723,000 % 60,000 = 3,000, so "03".
		long time=(currentTime%(1000*60))/1000;
		String timestr=String.valueOf(time);
		if (time<10)
			timestr="0"+timestr;
		return timestr;
	}

	//格式化 18:26:45
	public static String Replacehour_m_s(long currentTime){
		// Joins the three padded parts, so 3,723,000 ms gives "01:02:03".
		return replacecurrentTime_time(currentTime)+":"+replacecurrentTime_time_minute(currentTime)+":"+replacecurrentTime_time_second(currentTime);
	}
	// 获取当前时间是星期几
	public static int getCurrentDayofWeek() {

		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7. Shifting down and mapping 0 to 7 gives Monday=1
		// to Sunday=7, the numbering gettodayWeek expects. This uses the default zone, not GMT+8.
		int i = calendar.get(Calendar.DAY_OF_WEEK);
		--i;
		if (i == 0)
			i = 7;
		return i;
	}
	// 获取日期是星期几(1-7)
		public static int getCurrentDayofWeekNum(String data,String Format) {

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat(Format);
			Date d;
			// If parsing fails, the calendar keeps the current time, so today's weekday is
			// returned instead of an error.
			try {
				d = f.parse(data);
				calendar.setTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int i = calendar.get(Calendar.DAY_OF_WEEK);
			--i;
			if (i == 0)
				i = 7;
			return i;
		}
		
		// 获取日期是星期几
		public static String getCurrentDayofWeek(String data,String Format) {

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat(Format);
			Date d;
			calendar.get(Calendar.DAY_OF_WEEK);
			try {
				d = f.parse(data);
				calendar.setTime(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// "EEEE" writes the full weekday name in the device's default locale, unlike
			// gettodayWeek's fixed Chinese names.
			SimpleDateFormat f1 = new SimpleDateFormat("EEEE");
			String week = f1.format(calendar.getTime());
		
			return week;
		}
		
		// 获取今天为周几
		public static String gettodayWeek(int weekday) {
			// A weekday outside 1 to 7 returns this single space.
			String today_week = " ";
			switch (weekday) {
			case 1:
				today_week = "星期一";
				break;
			case 2:
				today_week = "星期二";
				break;
			case 3:
				today_week = "星期三";
				break;
			case 4:
				today_week = "星期四";
				break;
			case 5:
				today_week = "星期五";
				break;
			case 6:
				today_week = "星期六";
				break;
			case 7:
				today_week = "星期日";
				break;
			}
			return today_week;
		}
		
		//时间对比，是否迟到
	public static boolean Islate(String Check_time ) {   // 签入时间迟到
		boolean Check_late = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long checkintime = df.parse(Check_time).getTime();
			// Digits and colons are not pattern letters, so they pass through literally. This
			// gives today's GMT+8 date at 09:00:00, which is then parsed in the default zone, as
			// Check_time is. Exactly 09:00:00 counts as late, and a bad Check_time returns false.
			long startclasstime = df.parse(getFormatTime("yyyy-MM-dd 09:00:00")).getTime();
			if (checkintime - startclasstime >= 0L) {    //迟到
				Check_late = true;  
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Check_late;
	}

	//是否早退
	public static boolean Isleaveearly(String leave_time ) {   // 签离时间早退
		boolean leaveearly = false;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long checkintime = df.parse(leave_time).getTime();
			// The cutoff is today's date at 18:00:00. Leaving at or before it, 18:00:00 included,
			// counts as early.
			long startclasstime = df.parse(getFormatTime("yyyy-MM-dd 18:00:00")).getTime();
			if (startclasstime -checkintime  >= 0L) {    //早退
				leaveearly = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return leaveearly;
	}
	/**
	 * @Description:比较日期先后              @param dateStr1   2010-11-11 11:11      前      @param dateStr2    2010-12-12 12:12      前      @param format

	 * @return  dateStr1 与 dateStr2 相同或 dateStr1 较早时为 true
	 */
	public static boolean compareDefferences(String dateStr1, String dateStr2, String Format) {
		boolean str1BeforeStr2 = false;
		// Identical strings return true without parsing, even if they don't match Format.
		if (dateStr1.equals(dateStr2)){
			str1BeforeStr2 = true;
		}else {
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			SimpleDateFormat sdf = new SimpleDateFormat(Format);
			sdf.setTimeZone(timeZone);
			try {
				Calendar ca1 = Calendar.getInstance();
				ca1.setTime(sdf.parse(dateStr1));
				Calendar ca2 = Calendar.getInstance();
				ca2.setTime(sdf.parse(dateStr2));
				// Only a strictly earlier dateStr1 sets true here. Two different strings that
				// parse to the same instant, or any parse failure, return false.
				if (ca1.compareTo(ca2) == -1) {  // str1早 ；1：   str1晚
					str1BeforeStr2 = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return str1BeforeStr2;
	}

	//两个日期 相差的天数
	public static long getDiscrepancyDay(String Startdate,String Enddate){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long  DiscrepancyDay = 0L;
		try {
			Date EnddateTime = df.parse(Enddate);  //前面的时间
			Date StartTime = df.parse(Startdate);  //后面的时间
			// Both dates parse to midnight in the default zone, and integer division truncates.
			// Math.abs makes the argument order irrelevant, so dates three days apart give 3
			// either way.
			long day=(StartTime.getTime()-EnddateTime.getTime())/(24*60*60*1000 );
			DiscrepancyDay = Math.abs(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DiscrepancyDay;
	}

	//两个日期 相差的小时
	public static long getDiscrepancyDHours(String Startdate,String Enddate,String Format){
		SimpleDateFormat df = new SimpleDateFormat(Format);
		long  DiscrepancyDay = 0L;
		try {
			Date EnddateTime = df.parse(Enddate);  //前面的时间
			Date StartTime = df.parse(Startdate);  //后面的时间
			// The gap is truncated to whole hours before the absolute value is taken, so 90
			// minutes gives 1 and -90 minutes also gives 1.
			long Hours=(StartTime.getTime()-EnddateTime.getTime())/(60*60*1000 );
			DiscrepancyDay = Math.abs(Hours);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DiscrepancyDay;
	}

	//得到 Inputdate 多少天后的时间
	public static String getFormatTime(String inputdate,long dayNums,String Format){

		SimpleDateFormat df = new SimpleDateFormat(Format);
		String time="";
		try {
			// The input is parsed in the default zone but the output is written in GMT+8. On a
			// GMT+0 device, "10:00" plus one day comes out as 18:00 the next day.
			long currentTime=df.parse(inputdate).getTime();
			long aimTime = currentTime + 24 * dayNums * 3600 * 1000;
			Date date = new Date(aimTime);
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			SimpleDateFormat sdf = new SimpleDateFormat(Format);
			sdf.setTimeZone(timeZone);
			time=sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static List<String> yearLists() {
		List<String> datas = new ArrayList<String>();
		Calendar cl = Calendar.getInstance();
		int mYear = cl.get(Calendar.YEAR);
		// Lists 100 entries, from the current year (default zone) down to 99 years earlier, each
		// followed by 年.
		for (int i = 0; i < 100; i++) {
			datas.add((mYear - i) + "年");
		}
		return datas;
	}
	
	public static String formatDateView(String dateString) {
		if (TextUtils.isEmpty(dateString)) {
			return "";
		} else {
			// If the first part is "00", the hour is dropped, so "00:04:05" becomes "04:05". Such
			// input must have at least three colon-separated parts.
			String[] arr = dateString.split(":");
			if ("00".equals(arr[0])) {
				return arr[1] + ":" + arr[2];
			} else {
				return dateString;
			}
		}
	}

 
}
