/*
 * Holds one calendar reminder received as MTOP data, with times kept as millisecond strings, and
 * turns it into display date-time strings. getStartTime passes the begin time, the repeat flag and
 * the cycle type to getRealStartTime. For weekly or monthly repeats, that method moves the date
 * forward to the smallest day number parsed from calendarRemindDate, using CalendarDateUtils.
 * getEndTime keeps only the date part of the end time and attaches calendarRemindTime. isValid
 * requires the title, both dates and the remind time to be non-empty.
 */
package me.ele.component.push.calendar.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.ele.component.push.calendar.CalendarDateUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 注释：日历数据
 */
@Keep
public class CalendarData implements Serializable, IMTOPDataObject {
  private static final long serialVersionUID = 1L;

  /**
   * 日程ID
   */
  private long id;

  /**
   * 场景码
   */
  private String sceneCode;

  /**
   * 日程名称
   */
  private String calendarTitle;

  /**
   * 开始时间，毫秒
   */
  private String calendarBeginDate;

  /**
   * 结束时间
   */
  private String calendarEndDate;

  /**
   * 提醒时分 14:00:00
   */
  private String calendarRemindTime;

  /**
   * 提醒日期，逗号分隔
   */
  private String calendarRemindDate;

  /**
   * 是否循环: 0、否
   */
  private int calendarIsRepeat;

  /**
   * 循环类型：0、自定义循环 1、每周 2、每月
   */
  private int calendarCycleType;

  /**
   * 日历描述
   */
  private String calendarRemarks;

  /**
   * 是否支持日历写入
   */
  private int supportCalendarWrite;

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public String getSceneCode() {
    return sceneCode;
  }

  public void setSceneCode(String sceneCode) {
    this.sceneCode = sceneCode;
  }

  /**
   * Returns 0 for null, non-numeric or overflowing input. Callers treat 0 as no time, so a real
   * value of 0 also ends up as an empty string.
   */
  private long stringToLong(String time){
    try{
      return Long.parseLong(time);
    }catch (Exception e){}
    return 0;
  }

  /**
   * Uses this object's own begin date, repeat flag and cycle type. The public three-argument form
   * can also be called with other values.
   */
  public String getStartTime() {
    return getRealStartTime(calendarBeginDate, isSingleEvent(), calendarCycleType);
  }

  /**
   * The end time ignores repeat and cycle settings and only swaps in the remind time.
   */
  public String getEndTime() {
    return getRealTime(calendarEndDate);
  }

  /**
   * 计算实际时间
   * @param startTime 开始时间，毫秒
   */
  public String getRealStartTime(String startTime, boolean isSingle, int type) {
    if (TextUtils.isEmpty(startTime)){
      return "";
    }
    long beginTimeLong = stringToLong(startTime);
    if (beginTimeLong == 0){
      return "";
    }
    // A single event takes this branch whatever calendarCycleType holds. A repeating event with
    // cycle type 0 (custom) also keeps its begin date.
    if (isSingle || type == 0) {
      //如果是单事件直接返回开始时间，或者是自定义循环也直接返回开始时间
      return CalendarDateUtils.formatDateWithSuffix(beginTimeLong, calendarRemindTime);
    }
    //每周重复
    if (type == 1) {
      //获取用户设置的提醒日期
      int minDate = getMinRemindDate();
      //如果没有取到时间，就按照后台传的时间来算
      if (minDate <= 0) {
        return CalendarDateUtils.formatDateWithSuffix(beginTimeLong, calendarRemindTime);
      }
      //设置的提醒日期比开始时间更早，则天数顺延到下周
      int weekDate = CalendarDateUtils.getWeekdayIndex(beginTimeLong);
      if (weekDate <= minDate) {
        return CalendarDateUtils.formatDateAfterDays(beginTimeLong, minDate, minDate - weekDate, calendarRemindTime);
      }
      return CalendarDateUtils.formatDateAfterDays(beginTimeLong, minDate, minDate - weekDate + 7, calendarRemindTime);

      //每月重复
    } else if (type == 2) {
      //获取用户设置的提醒日期
      int minDate = getMinRemindDate();
      //如果没有取到时间，就按照后台传的时间来算
      if (minDate <= 0) {
        return CalendarDateUtils.formatDateWithSuffix(beginTimeLong, calendarRemindTime);
      }
      //设置的提醒日期比开始时间更早，则顺延到下个月
      int dateDate = CalendarDateUtils.getDayOfMonth(beginTimeLong);
      if (dateDate <= minDate) {
        return CalendarDateUtils.formatSameMonthDate(beginTimeLong, minDate, calendarRemindTime);
      }
      return CalendarDateUtils.formatNextMonthDate(beginTimeLong, minDate, calendarRemindTime);
    }
    // A repeating event with a cycle type other than 0, 1 or 2 yields an empty string.
    return "";
  }

  /**
   * 格式化时间
   */
  private String getRealTime(String time) {
    if (TextUtils.isEmpty(time)){
      return "";
    }
    long nowTimeLong = stringToLong(time);
    if (nowTimeLong == 0){
      return "";
    }
    try {
      Date date = new Date(nowTimeLong);
      // Uses the default locale and time zone. The date shown therefore depends on the device
      // zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String timeFormatStr = format.format(date);
      // The length check guards substring(0, 11). Those 11 characters are "yyyy-MM-dd" plus the
      // space, so the result reads as that date, a space, then a remind time such as "14:00:00".
      if (!TextUtils.isEmpty(timeFormatStr) && timeFormatStr.length() >= 12) {
        String newStr = timeFormatStr.substring(0, 11);
        return newStr + calendarRemindTime;
      }
    } catch (Exception ignored) {
    }
    return "";
  }

  /**
   * 设置开始日期
   */
  public void setCalendarBeginDate(String calendarBeginDate) {
    this.calendarBeginDate = calendarBeginDate;
  }

  /**
   * 开始日期
   */
  public String getCalendarBeginDate() {
    return calendarBeginDate;
  }

  /**
   * 设置结束日期
   */
  public void setCalendarEndDate(String calendarEndDate) {
    this.calendarEndDate = calendarEndDate;
  }

  /**
   * 获取结束日期
   */
  public String getCalendarEndDate() {
    return calendarEndDate;
  }

  /**
   * 设置提醒时间
   */
  public void setCalendarRemindTime(String calendarRemindTime) {
    this.calendarRemindTime = calendarRemindTime;
  }

  /**
   * 获取提醒时间
   */
  public String getCalendarRemindTime() {
    return calendarRemindTime;
  }

  /**
   * 设置提醒日期
   */
  public void setCalendarRemindDate(String calendarRemindDate) {
    this.calendarRemindDate = calendarRemindDate;
  }

  /**
   * 获取提醒日期
   */
  public String getCalendarRemindDate() {
    return calendarRemindDate;
  }

  /**
   * Returns -1 when no remind dates exist. An unparsable entry counts as 0, so "3,x" gives 0,
   * which getRealStartTime treats the same as missing. "5,2,7" gives 2.
   */
  public int getMinRemindDate() {
    int[] remindDate = getRemindDate();
    if (remindDate == null || remindDate.length == 0) {
      return -1;
    }
    //循环日历只有一个提醒日期
    if (remindDate.length == 1) {
      return remindDate[0];
    }
    //循环日历存在多个提醒日期，取最小的
    int minDate = remindDate[0];
    for (int i = 0; i < remindDate.length; i++) {
      if (remindDate[i] < minDate) {
        minDate = remindDate[i];
      }
    }
    return minDate;
  }

  /**
   * Entries are not trimmed. " 3" fails to parse and becomes 0, as does the empty middle entry in
   * "1,,2". Trailing empty entries are dropped by split, so "1,2," gives {1, 2}.
   */
  public int[] getRemindDate() {
    if (TextUtils.isEmpty(calendarRemindDate)){
      return new int[0];
    }
    String[] remind = calendarRemindDate.split(",");
    if (remind == null || remind.length == 0) {
      return new int[0];
    }
    int[] result = new int[remind.length];
    for (int i = 0; i < remind.length; i++) {
      try {
        result[i] = Integer.parseInt(remind[i]);
      } catch (Exception e) {
        result[i] = 0;
      }
    }
    return result;
  }

  /**
   * Only 0 means a single event. Any other value, negative ones included, counts as repeating.
   */
  public boolean isSingleEvent() {
    return calendarIsRepeat == 0;
  }
  /**
   * 设置是否是循环事件
   */
  public void setCalendarIsRepeat(int calendarIsRepeat) {
    this.calendarIsRepeat = calendarIsRepeat;
  }

  /**
   * 获取是否是循环事件
   */
  public int getCalendarIsRepeat() {
    return calendarIsRepeat;
  }

  /**
   * 设置事件循环方式
   */
  public void setCalendarCycleType(int calendarCycleType) {
    this.calendarCycleType = calendarCycleType;
  }

  /**
   * 获取事件循环方式
   */
  public int getCalendarCycleType() {
    return calendarCycleType;
  }

  public String getCalendarTitle() {
    return calendarTitle;
  }

  public void setCalendarTitle(String calendarTitle) {
    this.calendarTitle = calendarTitle;
  }

  public String getCalendarRemarks() {
    return calendarRemarks;
  }

  public void setCalendarRemarks(String calendarRemarks) {
    this.calendarRemarks = calendarRemarks;
  }

  public void setSupportCalendarWrite(int supportCalendarWrite) {
    this.supportCalendarWrite = supportCalendarWrite;
  }

  public int getSupportCalendarWrite() {
    return supportCalendarWrite;
  }

  /**
   * Only the exact value 1 allows writing. 0, 2 or an unset field all return false.
   */
  public boolean isCouldWrite(){
    return 1 == supportCalendarWrite;
  }

  /**
   * The date fields are checked only for being non-empty. A non-numeric begin date passes here but
   * later formats to an empty string.
   */
  public boolean isValid(){
    if (TextUtils.isEmpty(calendarTitle)){
      return false;
    }
    if (TextUtils.isEmpty(calendarBeginDate)){
      return false;
    }
    if (TextUtils.isEmpty(calendarEndDate)){
      return false;
    }
    if (TextUtils.isEmpty(calendarRemindTime)){
      return false;
    }
    return true;
  }
}
