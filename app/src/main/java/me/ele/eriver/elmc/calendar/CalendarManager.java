/*
 * Adds, checks and removes events in the device's system calendar and reports each outcome through
 * a ValueCallback. Each public method first checks its arguments, then queues its work on the
 * shared executor from CalendarDBProxy. The callback therefore runs on a pool thread, except when
 * the check fails, where it is called at once on the caller's thread. The local table in
 * CalendarDBProxy, looked up by title, start and end, records which provider events this code
 * created. add14Event reads and fills that table, checkEvent reads it, and delEvent uses it to
 * find the provider id to delete.
 */
package me.ele.eriver.elmc.calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;

public class CalendarManager {

    private static transient IpChange $ipChange;

    /**
     * The callback gets true when the event was already recorded or was inserted and recorded, and
     * false otherwise. reminderMinutus is how many minutes before the start the reminder fires.
     */
    public static void addEvent(final Context cxt, final String eventName, final String url,
                                final String eventDescription, final Calendar eventBeginDate, final Calendar eventEndDate,
                                final int reminderMinutus, @NonNull final ValueCallback<Boolean> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57919")) {
            change.ipc$dispatch("57919", new Object[]{cxt, eventName, url, eventDescription, eventBeginDate, eventEndDate, reminderMinutus, callback});
        } else if (cxt == null || eventBeginDate == null || eventEndDate == null) {
            callback.onReceiveValue(Boolean.valueOf(false));
        } else {
            CalendarDBProxy.getExecutorService().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "57954")) {
                        change1.ipc$dispatch("57954", new Object[]{this});
                    } else if (Build.VERSION.SDK_INT >= 14) {
                        callback.onReceiveValue(Boolean.valueOf(CalendarManager.add14Event(cxt, eventName, url, eventDescription, eventBeginDate, eventEndDate, reminderMinutus)));
                    } else {
                        callback.onReceiveValue(Boolean.valueOf(false));
                    }
                }
            });
        }
    }

    /**
     * The callback gets 1 after a delete, 0 when no matching event is recorded, and -1 on bad
     * arguments, a database failure or a provider error.
     */
    public static void delEvent(final Context cxt, final String eventName, final Calendar eventBeginDate, final Calendar eventEndDate, final ValueCallback<Integer> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57938")) {
            change.ipc$dispatch("57938", new Object[]{cxt, eventName, eventBeginDate, eventEndDate, callback});
        } else if (cxt == null || eventBeginDate == null || eventEndDate == null) {
            callback.onReceiveValue(-1);
        } else {
            CalendarDBProxy.getExecutorService().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "57876")) {
                        change1.ipc$dispatch("57876", new Object[]{this});
                        return;
                    }
                    long id = CalendarDBProxy.getProxy(cxt).getEvent(eventName, eventBeginDate.getTimeInMillis(), eventEndDate.getTimeInMillis());
                    // getEvent's 0 and -1 pass straight through; for example, an unknown event
                    // gives 0 and an unopened database gives -1.
                    if (id <= 0) {
                        callback.onReceiveValue(Integer.valueOf((int) id));
                        return;
                    }
                    try {
                        // The provider row is deleted first, and the local row is dropped only if
                        // that call did not throw, so a provider failure keeps the local record.
                        cxt.getContentResolver().delete(Uri.parse("content://com.android.calendar/events"), "_id= ?", new String[]{"" + id});
                        CalendarDBProxy.getProxy(cxt).deleteEvent(id);
                        callback.onReceiveValue(1);
                    } catch (Exception e) {
                        RVLogger.e("Triver", "Calendar", e);
                        callback.onReceiveValue(-1);
                    }
                }
            });
        }
    }

    /**
     * Reports true only when getEvent returns an id above 0, so "not found" and errors both report
     * false.
     */
    public static void checkEvent(final Context context, final String eventName, final Calendar eventBeginDate, final Calendar eventEndDate, @NonNull final ValueCallback<Boolean> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57930")) {
            change.ipc$dispatch("57930", new Object[]{context, eventName, eventBeginDate, eventEndDate, callback});
        } else if (context == null || eventBeginDate == null || eventEndDate == null) {
            callback.onReceiveValue(false);
        } else {
            CalendarDBProxy.getExecutorService().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "57887")) {
                        change1.ipc$dispatch("57887", new Object[]{this});
                        return;
                    }
                    callback.onReceiveValue(CalendarDBProxy.getProxy(context).getEvent(eventName, eventBeginDate.getTimeInMillis(), eventEndDate.getTimeInMillis()) > 0);
                }
            });
        }
    }

    /**
     * Inserts the event and a reminder through the calendar provider, then records the provider's
     * new id in the local table. If the same title and times are already recorded, it returns true
     * without inserting again.
     */
    @SuppressLint({"MissingPermission"})
    @TargetApi(14)
    private static boolean add14Event(Context context, String title, String location, String description, Calendar beginDate, Calendar endDate, int previousFromBeginDate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57905")) {
            return ((Boolean) change.ipc$dispatch("57905", new Object[]{context, title, location, description, beginDate, endDate, previousFromBeginDate})).booleanValue();
        }
        try {
            if (CalendarDBProxy.getProxy(context).getEvent(title, beginDate.getTimeInMillis(), endDate.getTimeInMillis()) > 0) {
                return true;
            }
            long beginTime = beginDate.getTimeInMillis();
            long endTime = endDate.getTimeInMillis();
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("dtstart", Long.valueOf(beginTime));
            values.put("dtend", Long.valueOf(endTime));
            values.put("title", title);
            // The location is appended to the description after a blank line, and a null
            // description or location appears as the text null.
            values.put("description", description + "\n\n" + location);
            // calendar_id 1 and the timezone string are fixed values; they are not taken from the
            // device's calendars.
            values.put("calendar_id", (Long) 1L);
            values.put("eventTimezone", "GMT+8");
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // The new event id is the last path segment of the returned URI, so events/57 gives
            // 57. A null URI or a non-numeric segment throws, is caught below and returns false.
            Long myEventID = Long.valueOf(Long.parseLong(uri.getLastPathSegment()));
            ContentResolver reminderCursor = context.getContentResolver();
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("minutes", Integer.valueOf(previousFromBeginDate));
            reminderValues.put("event_id", myEventID);
            // Method value 1 is CalendarContract.Reminders.METHOD_ALERT.
            reminderValues.put("method", 1);
            reminderCursor.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
            // The result reflects only the local write. If that write fails, the provider event
            // and its reminder stay but go unrecorded, so checkEvent and delEvent will not find
            // them.
            return CalendarDBProxy.getProxy(context).addEvent(myEventID.longValue(), title, beginTime, endTime);
        } catch (Exception e) {
            RVLogger.e("Triver", "Calendar", e);
            return false;
        }
    }
}
