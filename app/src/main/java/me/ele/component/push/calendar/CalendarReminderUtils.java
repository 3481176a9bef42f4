/*
 * Writes reminder events into the system calendar provider and stores each event id in the private
 * "ele_calendar" SharedPreferences, keyed by scene code, so deleteCalendar can remove the event
 * later. addCalendar(Activity, CalendarData) adds at once when WRITE_CALENDAR is held. Otherwise
 * it opens CalendarActivity, which comes back through addCalendarNoActivity after a grant, and
 * both routes end in doAddAction. doAddAction validates the data and calls the lower-level
 * addCalendar, which inserts an event row and then an alert reminder row, then saves the returned
 * id. Repeating events get an RRULE built by parseRRULE from the end date, the cycle type and the
 * day numbers.
 */
package me.ele.component.push.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.component.push.calendar.entity.CalendarData;

@Keep
public class CalendarReminderUtils {

    public static String TAG = "CalendarReminderUtils";
    /**
     * CalendarActivity passes this array to BaseActivity.requestPermissions, and isCheckPermission
     * tests the same WRITE_CALENDAR entry directly.
     */
    public static String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Content URIs of the calendar provider's events and reminders tables; deleteCalendarEvent
     * appends a stored event id to the events URI.
     */
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * RRULE weekday codes starting from Monday: parseWeekDay maps day number n to index n-1, so 1
     * gives MO and 7 gives SU.
     */
    private static String[] byDayArray = new String[]{"MO", "TU", "WE", "TH",
            "FR", "SA", "SU"};

    /**
     * 检查是否已经给与日历权限
     */
    public static boolean isCheckPermission(Context context) {
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int result = context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取sp存储对象
     *
     * @return
     */
    private static SharedPreferences getStorage() {
        SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences("ele_calendar", Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * 保存日历ID，方便之后取消该日历提醒
     *
     * @param sceneCode
     * @param calendarId
     */
    public static void saveCalendarToSP(final String sceneCode, long calendarId) {
        // An empty scene code has no key to store under, so nothing is saved; commit() writes
        // synchronously, and any exception is swallowed.
        if (TextUtils.isEmpty(sceneCode)) {
            return;
        }
        try {
            getStorage().edit().putLong(sceneCode, calendarId).commit();
        } catch (Exception e) {

        }
    }

    /**
     * 检查日历是否添加成功，或者移除成功
     *
     * @param sceneCode
     * @return 日历ID，-1标识日历已经移除，错误的场景码
     */
    public static long checkCalendarFromSP(final String sceneCode) {
        if (TextUtils.isEmpty(sceneCode)) {
            return -1;
        }
        try {
            // A key never written and a key reset by deleteCalendar both read back as -1, and so
            // does a failed read.
            return getStorage().getLong(sceneCode, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 删除提醒
     *
     * @param context
     * @param sceneCode
     */
    public static void deleteCalendar(Context context, final String sceneCode) {
        long calendarId = checkCalendarFromSP(sceneCode);
        // Only stored ids of 0 or more go on to deletion.
        if (calendarId < 0) {
            return;
        }
        // The stored id is reset to -1 only when the permission is held and deleteCalendarEvent
        // returns true; otherwise it stays, so a later call tries again.
        if (!isCheckPermission(context) || !deleteCalendarEvent(context, calendarId)) {
            return;
        }
        saveCalendarToSP(sceneCode, -1);
    }

    /**
     * 不经过权限页面的提醒添加
     *
     * @param activity
     * @param calendarData
     */
    public static void addCalendarNoActivity(Activity activity, CalendarData calendarData) {
        // Without the permission this returns quietly, and unlike addCalendar(Activity,
        // CalendarData) it never opens CalendarActivity.
        if (!isCheckPermission(activity)) {
            return;
        }
        doAddAction(activity, calendarData);
    }

    /**
     * 添加日期提醒通用方法
     *
     * @param activity
     * @param calendarData
     */
    private static void doAddAction(Activity activity, CalendarData calendarData) {
        // isValid belongs to CalendarData; the start and end strings are then checked separately
        // for emptiness.
        if (activity == null || calendarData == null || !calendarData.isValid()) {
            return;
        }
        String calendarTitle = calendarData.getCalendarTitle();
        String calendarRemarks = calendarData.getCalendarRemarks();
        String startTime = calendarData.getStartTime();
        String endTime = calendarData.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        long addId = addCalendar(activity, calendarTitle, calendarRemarks, calendarData.isSingleEvent()
                , startTime, endTime, calendarData.getCalendarCycleType(), calendarData.getRemindDate());
        // Every failure path of the lower-level addCalendar returns -1, so only ids above 0 are
        // saved under the scene code.
        if (addId > 0) {
            //添加成功保存到本地，用于撤回
            saveCalendarToSP(calendarData.getSceneCode(), addId);
        }
    }

    /**
     * 添加日历提醒
     *
     * @param activity
     */
    public static void addCalendar(Activity activity, CalendarData calendarData) {
        if (activity == null) {
            return;
        }
        // With the permission the event is added at once. Otherwise CalendarActivity asks for it
        // and, after a grant, reaches doAddAction through addCalendarNoActivity.
        if (isCheckPermission(activity)) {
            doAddAction(activity, calendarData);
        } else {
            CalendarActivity.launch(activity, calendarData);
        }

    }

    /**
     * 添加日历事件
     *
     * @param context       上下文
     * @param title         日历事件标题
     * @param remark        备注
     * @param singleEvent   是否单次提醒
     * @param startTime     单个：yyyy"-"MM"-"dd" "HH":"mm":"ss
     * @param endTime       单个：yyyy"-"MM"-"dd" "HH":"mm":"ss
     *                      重复：yyyy"-"MM"-"dd
     * @param cycleType     0 天 1 周 2 月
     * @param repeatNumbers 0，1，2对应上面的type-> 每月X号，每周X
     */
    public static long addCalendar(Context context, String title, String remark, boolean singleEvent, String startTime, String endTime
            , int cycleType, int[] repeatNumbers) {
        if (context == null) {
            LogUtil2.error(TAG, "addCalendar: " + "fail");
            return -1;
        }
        // Both strings are parsed as yyyy-MM-dd HH:mm:ss in the default time zone. An unparsable
        // string gives 0 rather than an error, so the event would start at epoch 0.
        long startLong = DateStringToLong(startTime, "yyyy-MM-dd HH:mm:ss");
        long endLong = DateStringToLong(endTime, "yyyy-MM-dd HH:mm:ss");
        long id = 0;
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", remark);
        // 插入账户的id
        // 这里使用的是第一个账户
        event.put("calendar_id", 1);
        event.put(CalendarContract.Events.DTSTART, startLong);

        // A single event gets a fixed end. A repeating event needs DTEND null and a DURATION
        // instead (here one hour, PT1H), as the calendar provider requires for recurring rows.
        if (singleEvent) {
            event.put(CalendarContract.Events.DTEND, endLong);
        } else {
            event.putNull(CalendarContract.Events.DTEND);
            event.put(CalendarContract.Events.DURATION, "PT1H");
            // The end time is parsed again as a Date to become the RRULE UNTIL bound; a parse
            // failure returns -1 before any row is inserted.
            Date endDate = StringToDate(endTime, "yyyy-MM-dd HH:mm:ss");
            if (endDate == null) {
                return -1;
            }
            event.put(CalendarContract.Events.RRULE, parseRRULE(endDate, cycleType, repeatNumbers));
        }
        // HAS_ALARM marks the event as having reminders, matching the reminder row inserted below.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event is stored in the fixed Asia/Shanghai zone whatever the device's own zone is.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
        if (newEvent == null) {
            LogUtil2.error(TAG, "addCalendar: " + "insertCalendar-fail");
            return -1;
        }
        // 事件提醒的设定
        id = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前x分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, 0);
        // With MINUTES set to 0, METHOD_ALERT gives an on-device alert at the event's start time.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        if (uri == null) {
            LogUtil2.error(TAG, "addCalendar: " + "insert remind-fail");
            return -1;
        }
        LogUtil2.error(TAG, "addCalendar: " + "success");
        return id;
    }

    /**
     * Parses with the given pattern in the default zone and returns epoch milliseconds. Any
     * failure, including a null string or a text that does not match, returns 0.
     */
    public static long DateStringToLong(String dateString, String parrent) {
        long newDateString = 0;
        try {
            DateFormat df = new SimpleDateFormat(parrent);
            Date date = df.parse(dateString);
            newDateString = date.getTime();
        } catch (Exception e) {
        }
        return newDateString;
    }

    /**
     * Parses the same way as DateStringToLong but returns the Date itself, or null on any failure.
     */
    public static Date StringToDate(String dateString, String parrent) {
        Date date = null;
        try {
            DateFormat df = new SimpleDateFormat(parrent);
            date = df.parse(dateString);
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * @param endTime      格式化时间：yyyyMMdd"T"HHmmss"Z" UNTIL
     * @param cycleType    0 天 1 周 2 月  FREQ
     * @param repeatNumber BYMONTHDAY,BYDAY
     * @return
     */
    public static String parseRRULE(Date endTime, int cycleType, int[] repeatNumber) {
        // Example: cycleType 1 with {1,3} gives FREQ=WEEKLY;UNTIL=<parseDate
        // result>;WKST=SU;BYDAY=MO,WE. Any cycleType other than 0 or 1 falls through to monthly,
        // and the daily rule ignores repeatNumber.
        StringBuffer stringBuffer = new StringBuffer();
        if (cycleType == 0) {
            stringBuffer.append("FREQ=DAILY;UNTIL=");
            stringBuffer.append(parseDate(endTime));
        } else if (cycleType == 1) {
            stringBuffer.append("FREQ=WEEKLY;UNTIL=");
            stringBuffer.append(parseDate(endTime));
            stringBuffer.append(";");
            stringBuffer.append("WKST=SU;BYDAY=");
            stringBuffer.append(parseWeekDay(repeatNumber));
        } else {
            stringBuffer.append("FREQ=MONTHLY;UNTIL=");
            stringBuffer.append(parseDate(endTime));
            stringBuffer.append(";");
            stringBuffer.append("BYMONTHDAY=");
            stringBuffer.append(parseMonthDay(repeatNumber));
        }
        return stringBuffer.toString();
    }

    private static String parseMonthDay(int[] repeatNumber) {
        if (repeatNumber == null || repeatNumber.length == 0) {
            return "";
        }
        int index = 0;
        StringBuffer stringBuffer = new StringBuffer();
        while (index < repeatNumber.length) {
            // Day numbers are joined with commas as given, without range checks, so {1,15} gives
            // 1,15; null or empty input gives an empty list.
            stringBuffer.append("" + repeatNumber[index]);
            if (index != repeatNumber.length - 1) {
                stringBuffer.append(",");
            }
            index++;
        }
        return stringBuffer.toString();
    }

    private static String parseWeekDay(int[] repeatNumber) {
        if (repeatNumber == null || repeatNumber.length == 0) {
            return "";
        }
        int index = 0;
        StringBuffer stringBuffer = new StringBuffer();
        while (index < repeatNumber.length) {
            int position = repeatNumber[index] - 1;
            // Numbers outside 1..7 are skipped instead of failing, e.g. {0,2} gives TU.
            if (position >= byDayArray.length || position < 0) {
                index++;
                continue;
            }
            stringBuffer.append(byDayArray[position]);
            if (index != repeatNumber.length - 1) {
                stringBuffer.append(",");
            }
            index++;
        }
        return stringBuffer.toString();
    }

    /**
     * Builds the UNTIL value by formatting the date in the default zone, dropping the - and :
     * separators, and adding T between date and time and Z at the end, giving the shape
     * yyyyMMddTHHmmssZ.
     */
    private static String parseDate(Date date) {
        StringBuffer target = new StringBuffer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(date);
        String[] timeArray = time.split("-");
        StringBuffer stringBuffer = target.append(timeArray[0]).append(timeArray[1]).append(timeArray[2]).append("T");
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        time = simpleDateFormat.format(date);
        String[] timeArray1 = time.split(":");
        return stringBuffer.append(timeArray1[0]).append(timeArray1[1]).append(timeArray1[2]).append("Z").toString();
    }

    /**
     * 删除日历事件
     *
     * @param context 上下文
     * @param eventId 日历活动的事件标识符
     * @return 操作是否成功
     */
    public static boolean deleteCalendarEvent(Context context, long eventId) {
        if (context == null) {
            return false;
        }
        try {
            Uri EVENT_URL = Uri.parse(CALENDER_EVENT_URL);
            // Appending the id to the events URI makes the delete target that single event row.
            Uri eventUri = ContentUris.withAppendedId(EVENT_URL, eventId);
            // Any exception from the resolver is caught and reported as false, such as a
            // SecurityException when the permission is missing.
            int rows = context.getContentResolver().delete(eventUri, null, null);
            if (rows == -1) { //事件删除失败
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
