/*
 * Turns millisecond differences and second counts into display strings built from the app's
 * localized unit resources, and offers small date helpers. These cover parsing and formatting
 * fixed patterns, seconds since the start of 2011, whole-day age checks and the current one-hour
 * slot. Each formatting method fetches Resources from the global Application on every call, so the
 * application must already be set up. Integer division is used throughout, so partial units are
 * dropped unless a method rounds explicitly.
 */
package com.autonavi.foundation.utils;

import android.app.Application;
import android.content.res.Resources;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.CatchExceptionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
   private static final int SECOND = 1000;
   private static final int MINUTE = 60000;
   private static final int HOUR = 3600000;
   private static final int DAY = 86400000;
   public static final int MILLISECONDS_PER_SECOND = 1000;
   public static final long MILLISECONDS_PER_HOUR = 3600000L;
   public static final long MILLISECONDS_PER_DAY = 86400000L;
   /**
    * A single shared formatter instance, used by getDateTimeString.
    */
   private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
   /**
    * Index 0 is January; getMonth reads this array directly.
    */
   static String[] month = new String[]{"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};

   /**
    * diff is desDate minus curTime. A diff up to one minute, including any negative diff, gives
    * the one-minute text; up to one hour gives whole minutes, e.g. 150000 ms gives 2; up to four
    * hours gives whole hours, e.g. 7200000 gives 2. Beyond that the month and day of curTime are
    * shown, with the month raised by one because Calendar months start at 0.
    */
   public static String formatTime(long desDate, long curTime) {
      String result = null;
      Calendar mCalendar = Calendar.getInstance();
      mCalendar.setTimeInMillis(curTime);
      long diff = desDate - curTime;
      Application mContext = AMapAppGlobal.getApplication();
      Resources resources = mContext.getResources();
      if (diff <= 60000L) {
         result = resources.getString(R.string.one_min_ago);
      } else if (diff > 60000L && diff <= 3600000L) {
         result = diff / 60000L + resources.getString(R.string.mins_ago);
      } else if (diff >= 3600000L && diff <= 14400000L) {
         result = diff / 3600000L + resources.getString(R.string.hours_ago);
      } else if (diff > 14400000L) {
         result = mCalendar.get(2) + 1 + resources.getString(R.string.calendar_month) + mCalendar.get(5) + resources.getString(R.string.calendar_day);
      }

      return result;
   }

   /**
    * Only a diff from 0 to three days inclusive gets relative text, using the largest unit it
    * exceeds among days, hours and minutes, or else seconds; e.g. 90000000 ms (25 hours) gives 1
    * day. Negative or larger diffs fall back to curTime's month and day.
    */
   public static String formatTime2(long desDate, long curTime) {
      Calendar mCalendar = Calendar.getInstance();
      mCalendar.setTimeInMillis(curTime);
      long diff = desDate - curTime;
      Application mContext = AMapAppGlobal.getApplication();
      Resources resources = mContext.getResources();
      if (diff <= 259200000L && diff >= 0L) {
         if (diff > 86400000L) {
            return diff / 86400000L + resources.getString(R.string.day_ago);
         } else if (diff > 3600000L) {
            return diff / 3600000L + resources.getString(R.string.hours_ago);
         } else if (diff > 60000L) {
            return diff / 60000L + resources.getString(R.string.mins_ago);
         } else {
            return diff / 1000L + resources.getString(R.string.sec_ago);
         }
      } else {
         return mCalendar.get(2) + 1 + resources.getString(R.string.calendar_month) + mCalendar.get(5) + resources.getString(R.string.calendar_day);
      }
   }

   /**
    * The 2011 start is parsed in the default time zone; if parsing fails, startTime stays 0 and
    * the result becomes seconds since the Unix epoch.
    */
   public static long getTimeSecondFrom2011() {
      Date endTime = new Date();
      long startTime = 0L;

      try {
         startTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse("2011-01-01 00:00:00").getTime();
      } catch (ParseException e) {
         CatchExceptionUtil.normalPrintStackTrace(e);
      }

      return (endTime.getTime() - startTime) / 1000L;
   }

   /**
    * Counts whole elapsed days, so 6.9 days counts as 6 and gives false; a time in the future
    * yields a negative count and also false.
    */
   public static boolean isOutOf1Week(long time) {
      return (System.currentTimeMillis() - time) / 86400000L >= 7L;
   }

   public static boolean isOutOf1Day(long time) {
      return (System.currentTimeMillis() - time) / 86400000L >= 1L;
   }

   public static String getDateTimeString(Date date) {
      return sDateFormat.format(date);
   }

   /**
    * index must be 0 to 11, otherwise ArrayIndexOutOfBoundsException is thrown.
    */
   public static String getMonth(int index) {
      return month[index];
   }

   /**
    * Returns null when dateTime does not match "yyyy-MM-dd HH:mm:ss"; the parse failure is only
    * logged.
    */
   public static Date getDateTime(String dateTime) {
      Date date = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

      try {
         date = sdf.parse(dateTime);
      } catch (ParseException e) {
         CatchExceptionUtil.normalPrintStackTrace(e);
      }

      return date;
   }

   /**
    * Truncates to whole minutes. Under a minute it shows "<" plus the one-minute text; under an
    * hour, minutes; under a day, hours plus any leftover minutes; otherwise days with non-zero
    * hours and minutes appended. For example, 90061 s is 1501 minutes, giving 1 day, 1 hour, 1
    * minute.
    */
   public static String getTimeStr(int timeSec) {
      String info = null;
      int i = timeSec / 60;
      Application mContext = AMapAppGlobal.getApplication();
      Resources resources = mContext.getResources();
      if (i < 60) {
         if (i == 0) {
            info = "<" + resources.getString(R.string.a_minute);
         } else {
            info = i + resources.getString(R.string.minute);
         }
      } else if (i < 1440) {
         info = i / 60 + resources.getString(R.string.hour);
         i %= 60;
         if (i > 0) {
            info = info + i + resources.getString(R.string.minute);
         }
      } else {
         int iDay = i / 60 / 24;
         int iHour = i / 60 % 24;
         i %= 60;
         String strDay = resources.getString(R.string.day);
         String strHour = resources.getString(R.string.hour);
         String strMin = resources.getString(R.string.minute);
         info = iDay + strDay;
         if (iHour != 0) {
            info = info + iHour + strHour;
         }

         if (i != 0) {
            info = info + i + strMin;
         }
      }

      return info;
   }

   /**
    * Same layout as getTimeStr(int), but with isinteger true the minute count is rounded up, so 59
    * s gives 1 minute instead of the "<" text and 61 s gives 2.
    */
   public static String getTimeStr(int timeSec, boolean isinteger) {
      String info = null;
      int i;
      if (isinteger) {
         i = (int)Math.ceil((double)timeSec / 60.0D);
      } else {
         i = timeSec / 60;
      }

      Application mContext = AMapAppGlobal.getApplication();
      Resources resources = mContext.getResources();
      if (i < 60) {
         if (i == 0) {
            info = "<" + resources.getString(R.string.a_minute);
         } else {
            info = i + resources.getString(R.string.minute);
         }
      } else if (i < 1440) {
         info = i / 60 + resources.getString(R.string.hour);
         i %= 60;
         if (i > 0) {
            info = info + i + resources.getString(R.string.minute);
         }
      } else {
         int iDay = i / 60 / 24;
         int iHour = i / 60 % 24;
         i %= 60;
         String strDay = resources.getString(R.string.day);
         String strHour = resources.getString(R.string.hour);
         String strMin = resources.getString(R.string.minute);
         info = iDay + strDay;
         if (iHour != 0) {
            info = info + iHour + strHour;
         }

         if (i != 0) {
            info = info + i + strMin;
         }
      }

      return info;
   }

   /**
    * Adding 30 seconds rounds to the nearest minute: 89 s becomes 1 minute and 90 s becomes 2.
    * From 60 minutes on it shows hours and minutes, using the full minute string when s is 1 and
    * the short one otherwise. There is no day unit, so 90000 s shows as 25 hours.
    */
   public static String getStringRestTime(int time, int s) {
      String strRestTime = null;
      time += 30;
      int iRestTIme = time / 60;
      Application cxt = AMapAppGlobal.getApplication();
      Resources resources = cxt.getResources();
      if (iRestTIme < 60) {
         strRestTime = iRestTIme == 0 ? "<1" + resources.getString(R.string.minute) : iRestTIme + resources.getString(R.string.minute);
      } else {
         iRestTIme = time / 60 / 60;
         int iRestMinute = time / 60 % 60;
         if (iRestMinute > 0) {
            if (1 == s) {
               strRestTime = iRestTIme + resources.getString(R.string.hour) + iRestMinute + resources.getString(R.string.minute);
            } else {
               strRestTime = iRestTIme + resources.getString(R.string.hour) + iRestMinute + resources.getString(R.string.short_minute);
            }
         } else {
            strRestTime = iRestTIme + resources.getString(R.string.hour);
         }
      }

      return strRestTime;
   }

   /**
    * Zero or negative minute counts give "<" plus the one-minute text; larger values never roll
    * into days, so 90000 s prints as 25 hours.
    */
   public static String getCostTimeStr(int Time) {
      Application app = AMapAppGlobal.getApplication();
      Resources resources = app.getResources();
      StringBuilder builder = new StringBuilder();
      int iCostTIme = Time / 60;
      if (iCostTIme <= 0) {
         builder.append("<").append(resources.getString(R.string.a_minute));
      } else if (iCostTIme < 60) {
         builder.append(iCostTIme).append(resources.getString(R.string.minute));
      } else {
         builder.append(iCostTIme / 60).append(resources.getString(R.string.hour));
         int iCostMinute = iCostTIme % 60;
         if (iCostMinute > 0) {
            builder.append(iCostMinute).append(resources.getString(R.string.minute));
         }
      }

      return builder.toString();
   }

   /**
    * Formats the current hour and the hour one hour later, e.g. 23:40 gives "23:00-00:00"; the
    * initial pattern is replaced by "HH" before any formatting, and the default time zone applies.
    */
   public static String getCurHourInterval() {
      String temString = "";
      long times = System.currentTimeMillis();
      Date d1 = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
      d1.setTime(times);
      sdf.applyPattern("HH");
      temString = sdf.format(d1) + ":00";
      d1.setTime(times + 3600000L);
      sdf.applyPattern("HH");
      temString = temString + "-" + sdf.format(d1) + ":00";
      return temString;
   }
}
