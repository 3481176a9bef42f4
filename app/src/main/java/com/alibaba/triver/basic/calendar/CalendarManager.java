/*
 * Adds, finds and deletes device calendar events through the calendar content provider, matching
 * events by title and exact start and end milliseconds. addEvent checks its arguments, then picks
 * add14Event on API 14 and later or add8Event otherwise. add14Event first calls checkEvent, so an
 * event with the same title and times is not inserted twice. Both add paths insert the event into
 * calendar 1 with a fixed timezone, read the new row back by the id taken from the returned URI,
 * then insert a reminder tied to that id. delEvent scans the events table for the first matching
 * row and deletes it.
 */
package com.alibaba.triver.basic.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

import p.r.o.x.y.PrivacyApi;

public class CalendarManager {
    /**
     * Shared hook checked at the top of every method: when it is set and support accepts the
     * method's id, the arguments are boxed into an array, the call goes to ipc$dispatch, and its
     * unboxed result replaces the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Package-private and empty, since every member is static.
     */
    CalendarManager() {
    }

    static boolean addEvent(Context context, String title, String description, Calendar startTime, Calendar endTime, int reminderMinutes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173024")) {
            return ((Boolean) ipChange.ipc$dispatch("173024", new Object[]{context, title, description, startTime, endTime, Integer.valueOf(reminderMinutes)})).booleanValue();
        }
        // The add paths call getTimeInMillis on both times without a check, so null is rejected
        // here with false.
        if (context == null || startTime == null || endTime == null) {
            return false;
        }
        // CalendarContract, used by add14Event, exists from API 14; older devices get the raw
        // content URIs of add8Event.
        return Build.VERSION.SDK_INT >= 14 ? add14Event(context, title, description, startTime, endTime, reminderMinutes) : add8Event(context, title, description, startTime, endTime, reminderMinutes);
    }

    /**
     * Returns -1 for a null argument or a failed delete, 0 when no row matches, and 1 after
     * deleting.
     */
    static int delEvent(Context context, String title, Calendar startTime, Calendar endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173036")) {
            return ((Integer) ipChange.ipc$dispatch("173036", new Object[]{context, title, startTime, endTime})).intValue();
        }
        if (context == null || startTime == null || endTime == null) {
            return -1;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        Cursor cursor = PrivacyApi.query(contentResolver, eventsUri, new String[]{"_id", "title", "description", "dtstart", "dtend"}, null, null, null);
        // 0 marks "not found", so the check after the loop tells a match from none.
        Long l = 0L;
        while (true) {
            if (!cursor.moveToNext()) {
                break;
            }
            Long eventId = cursor.getLong(0);
            String string = cursor.getString(1);
            long dtStart = cursor.getLong(3);
            long dtEnd = cursor.getLong(4);
            // A row matches only with a non-empty title equal to the given one and both stored
            // times equal to the given millis; for example, title "Meeting" with start 1000 and
            // end 2000 matches only a row holding exactly those values. The loop stops at the
            // first match, so only one of several duplicates is deleted.
            if (!TextUtils.isEmpty(string) && string.equals(title) && startTime.getTimeInMillis() == dtStart && endTime.getTimeInMillis() == dtEnd) {
                l = eventId;
                break;
            }
        }
        if (l.longValue() == 0) {
            return 0;
        }
        try {
            // The id is passed as a selection argument, so the delete hits only that row.
            contentResolver.delete(eventsUri, "_id= ?", new String[]{l + ""});
            return 1;
        } catch (Exception e) {
            RVLogger.e("Triver", "Calendar", e);
            return -1;
        }
    }

    /**
     * The title and both millis are bound as string arguments, e.g. {"Meeting", "1000", "2000"}.
     * The method is true when at least one row comes back. Unlike addEvent, it does not check for
     * null, so callers must pass a non-null context and times.
     */
    static boolean checkEvent(Context context, String title, String description, Calendar startTime, Calendar endTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173032")) {
            return ((Boolean) ipChange.ipc$dispatch("173032", new Object[]{context, title, description, startTime, endTime})).booleanValue();
        }
        long timeInMillis = startTime.getTimeInMillis();
        long timeInMillis2 = endTime.getTimeInMillis();
        String[] selectionArgs = {title, timeInMillis + "", timeInMillis2 + ""};
        Cursor cursor = PrivacyApi.query(context.getContentResolver(), Uri.parse("content://com.android.calendar/events"), new String[]{"_id"}, "title= ? AND dtstart= ? AND dtend= ?", selectionArgs, null);
        return cursor != null && cursor.moveToNext();
    }

    private static boolean add8Event(Context context, String title, String description, Calendar startTime, Calendar endTime, int reminderMinutes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173017")) {
            return ((Boolean) ipChange.ipc$dispatch("173017", new Object[]{context, title, description, startTime, endTime, Integer.valueOf(reminderMinutes)})).booleanValue();
        }
        try {
            long timeInMillis = startTime.getTimeInMillis();
            long timeInMillis2 = endTime.getTimeInMillis();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Unlike add14Event, this path sets eventStatus and hasAlarm and does no duplicate
            // check, so repeated calls insert repeated events.
            contentValues.put("calendar_id", (Long) 1L);
            contentValues.put("title", title);
            contentValues.put("description", description);
            contentValues.put("dtstart", Long.valueOf(timeInMillis));
            contentValues.put("dtend", Long.valueOf(timeInMillis2));
            contentValues.put("eventStatus", (Integer) 1);
            contentValues.put("hasAlarm", (Integer) 1);
            contentValues.put("eventTimezone", "GMT+8");
            Uri eventsUri = Uri.parse("content://com.android.calendar/events");
            // The new row's id is the last segment of the returned URI, e.g. ".../events/42" gives
            // 42. A null URI or a non-numeric segment throws, and the catch below turns that into
            // false.
            Long eventId = Long.valueOf(Long.parseLong(contentResolver.insert(eventsUri, contentValues).getLastPathSegment()));
            // Reads the inserted row back by id, so the reminder is added only for an event the
            // provider actually stored.
            if (!PrivacyApi.query(contentResolver, eventsUri, new String[]{"_id", "title", "description", "dtstart", "dtend"}, "_id=" + eventId, null, null).moveToNext()) {
                return false;
            }
            ContentResolver contentResolver2 = context.getContentResolver();
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("minutes", Integer.valueOf(reminderMinutes));
            reminderValues.put("event_id", eventId);
            reminderValues.put("method", (Integer) 1);
            // The reminder insert's result is not checked; true follows unless it throws.
            contentResolver2.insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
            return true;
        } catch (Exception e) {
            RVLogger.e("Triver", "Calendar", e);
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    @TargetApi(14)
    private static boolean add14Event(Context context, String title, String description, Calendar startTime, Calendar endTime, int reminderMinutes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173013")) {
            return ((Boolean) ipChange.ipc$dispatch("173013", new Object[]{context, title, description, startTime, endTime, Integer.valueOf(reminderMinutes)})).booleanValue();
        }
        try {
            // An existing event with the same title, start and end counts as success without a
            // second insert.
            if (checkEvent(context, title, description, startTime, endTime)) {
                return true;
            }
            long timeInMillis = startTime.getTimeInMillis();
            long timeInMillis2 = endTime.getTimeInMillis();
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dtstart", Long.valueOf(timeInMillis));
            contentValues.put("dtend", Long.valueOf(timeInMillis2));
            contentValues.put("title", title);
            contentValues.put("description", description);
            contentValues.put("calendar_id", (Long) 1L);
            contentValues.put("eventTimezone", "GMT+8");
            // Same id extraction as add8Event, through the CalendarContract URI.
            Long eventId = Long.valueOf(Long.parseLong(contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues).getLastPathSegment()));
            if (!PrivacyApi.query(contentResolver, CalendarContract.Events.CONTENT_URI, new String[]{"_id", "title", "description", "dtstart", "dtend"}, "_id=" + eventId, null, null).moveToNext()) {
                return false;
            }
            ContentResolver contentResolver2 = context.getContentResolver();
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("minutes", Integer.valueOf(reminderMinutes));
            reminderValues.put("event_id", eventId);
            reminderValues.put("method", (Integer) 1);
            // The reminder is linked to the event through event_id, and its lead time is
            // reminderMinutes.
            contentResolver2.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
            return true;
        } catch (Exception e) {
            // Any failure in this path, such as a denied calendar permission or a bad insert URI,
            // is logged and reported as false.
            RVLogger.e("Triver", "Calendar", e);
            return false;
        }
    }
}
