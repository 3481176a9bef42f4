/*
 * Implements the calendar ability's add, check and remove calls on top of CalendarManager, and
 * answers each one through the events object passed in. Add and remove turn the int start and end
 * values into Dates and a label of the form "MM-dd HH:mm ~ MM-dd HH:mm", then show a confirmation
 * AlertDialog. Only after the positive button do they request WRITE_CALENDAR through
 * PermissionProposer and call CalendarManager. Check goes straight to CalendarManager, with no
 * dialog and no permission request. Add and remove share the one mDialog field, so while either
 * one's dialog is showing, a new add or remove call returns at once. Each method and callback
 * first asks AndroidInstantRuntime whether its id is supported, and if so hands its arguments to
 * ipc$dispatch instead of running its own body.
 */
package me.ele.android.mega_kit.ability;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.ele.android.abilityidl.ability.AbsCalendarServiceAbility;
import me.ele.android.abilityidl.ability.CalendarServiceAddEventParams;
import me.ele.android.abilityidl.ability.CalendarServiceCheckEventExistParams;
import me.ele.android.abilityidl.ability.CalendarServiceCheckEventExistResult;
import me.ele.android.abilityidl.ability.CalendarServiceRemoveEventParams;
import me.ele.android.abilityidl.ability.ICalendarServiceAddEventEvents;
import me.ele.android.abilityidl.ability.ICalendarServiceCheckEventExistEvents;
import me.ele.android.abilityidl.ability.ICalendarServiceRemoveEventEvents;
import me.ele.android.abilityidl.hub.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.permission.PermissionProposer;
import me.ele.eriver.elmc.calendar.CalendarManager;

public class CalendarServiceAbility extends AbsCalendarServiceAbility {
    /**
     * Used by the outer methods and by the checkEventExist lambda; each anonymous inner class
     * declares its own field of this name, which hides this one inside it.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "CalendarServiceAbility";
    /**
     * Holds the last dialog built by showCalendarDialog; it is read only to tell whether a
     * confirmation is still on screen, which is how add and remove avoid stacking dialogs.
     */
    private Dialog mDialog;

    /**
     * Validates the range, asks the user to confirm, then requests WRITE_CALENDAR and adds the
     * event. events.onResult() is the only reply and carries no success flag, so failures and
     * refusals show up only in the log.
     */
    @Override
    public void addEvent(@NonNull IAbilityContext abilityContext, @NonNull CalendarServiceAddEventParams params, @NonNull ICalendarServiceAddEventEvents events) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70749")) {
            String title = params.title;
            String url = params.url;
            String content = params.content;
            // The ints go straight into Date(long), so they are read as milliseconds since the
            // epoch; for example, 1000 becomes one second past the epoch.
            int startTime = params.start;
            int endTime = params.end;
            // alarmOffset is not converted here; it reaches CalendarManager.addEvent unchanged as
            // the reminder value.
            int remind = params.alarmOffset;
            Context context = abilityContext.getEnv().getContext();
            Date startT;
            Date endT;
            String timeStr;
            try {
                startT = new Date(startTime);
                endT = new Date(endTime);
                // Equal times pass; only a start after the end is refused. For example, start 5000
                // with end 3000 ends the call with onResult and no dialog.
                if (startT.compareTo(endT) > 0) {
                    ELMLoggingImpl.getInstance().tLogE(TAG, "addEvent", "param is invalid: startTime > endTime");
                    events.onResult();
                    return;
                }
                // The pattern uses the default locale and time zone, so the label shows the
                // device-local month, day, hour and minute for each end of the range.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                timeStr = sdf.format(Long.valueOf(startT.getTime())) + " ~ " + sdf.format(Long.valueOf(endT.getTime()));
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "addEvent", "format data error: " + e.getMessage());
                events.onResult();
                return;
            }
            // The guard is shared with removeEvent, so a dialog from either call blocks this one,
            // and this call ends without showing a second dialog.
            if (this.mDialog != null && this.mDialog.isShowing()) {
                ELMLoggingImpl.getInstance().tLogI(TAG, "addEvent", "calendar dialog is showing");
                events.onResult();
            } else {
                // Runs once the user confirms the dialog: asks for the calendar permission, then adds the event
                Runnable addRunnable = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70948")) {
                            ipChange.ipc$dispatch("70948", new Object[]{this});
                            return;
                        }
                        // The granted and denied branches both end by calling events.onResult(),
                        // so the request finishes whichever answer the user gives to the
                        // permission prompt.
                        PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.WRITE_CALENDAR"}).setTaskOnPermissionGranted(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "70914")) {
                                    ipChange.ipc$dispatch("70914", new Object[]{this});
                                    return;
                                }
                                ELMLoggingImpl.getInstance().tLogI(CalendarServiceAbility.TAG, "addEvent", "calendar permission granted");
                                CalendarServiceAbility.this.addSingleEvent(context, startT, endT, title, url, content, remind, new ValueCallback<Boolean>() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onReceiveValue(Boolean isSuccess) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "70980")) {
                                            ipChange.ipc$dispatch("70980", new Object[]{this, isSuccess});
                                            return;
                                        }
                                        // A null value counts as failure, the same as false; the
                                        // outcome is only logged, and onResult follows either way.
                                        if (isSuccess == null || !isSuccess) {
                                            ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "addEvent", "calendar add event failed");
                                        } else {
                                            ELMLoggingImpl.getInstance().tLogI(CalendarServiceAbility.TAG, "addEvent", "calendar add event success");
                                        }
                                        events.onResult();
                                    }
                                });
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "71077")) {
                                    ipChange.ipc$dispatch("71077", new Object[]{this});
                                    return;
                                }
                                // Logs that the user refused the calendar permission, then
                                // finishes with nothing written to the calendar.
                                ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "addEvent", "用户拒绝使用日历权限");
                                events.onResult();
                            }
                        });
                    }
                };
                // The positive button runs addRunnable; the negative button only logs and
                // finishes. The heading is the fixed text for setting a calendar reminder.
                showCalendarDialog(context, "设置日历提醒", title, timeStr, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70990")) {
                            ipChange.ipc$dispatch("70990", new Object[]{this, dialog, which});
                            return;
                        }
                        addRunnable.run();
                    }
                }, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70925")) {
                            ipChange.ipc$dispatch("70925", new Object[]{this, dialog, which});
                            return;
                        }
                        // Logs the user's refusal to set the reminder; the calendar is left
                        // untouched.
                        ELMLoggingImpl.getInstance().tLogI(CalendarServiceAbility.TAG, "addEvent", "用户拒绝设置提醒");
                        events.onResult();
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("70749", new Object[]{this, abilityContext, params, events});
        }
    }

    /**
     * Looks up an event by title and time range, with no dialog and no permission prompt. It
     * replies with a result whose value is true only when CalendarManager reports Boolean.TRUE.
     */
    @Override
    public void checkEventExist(@NonNull IAbilityContext abilityContext, @NonNull CalendarServiceCheckEventExistParams calendarCheckEventExistService, @NonNull ICalendarServiceCheckEventExistEvents events) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70809")) {
            int start = calendarCheckEventExistService.start;
            int end = calendarCheckEventExistService.end;
            String title = calendarCheckEventExistService.title;
            Context context = abilityContext.getEnv().getContext();
            Date startT;
            Date endT;
            // The raw ints become Dates as milliseconds; if this throws, the reply is value=false,
            // the same answer as a missing event.
            try {
                startT = new Date(start);
                endT = new Date(end);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "checkEvent", "format data error: " + e.getMessage());
                CalendarServiceCheckEventExistResult result = new CalendarServiceCheckEventExistResult();
                result.value = false;
                events.onResult(result);
                return;
            }
            // Unlike the anonymous callbacks, this lambda reads the outer class's $ipChange and
            // passes only events and isExist, with no receiver, to ipc$dispatch.
            checkSingleEvent(context, startT, endT, title, isExist -> {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "70839")) {
                    callbackChange.ipc$dispatch("70839", new Object[]{events, isExist});
                    return;
                }
                CalendarServiceCheckEventExistResult result = new CalendarServiceCheckEventExistResult();
                // null and false both map to value=false.
                if (isExist != null && isExist) {
                    result.value = true;
                    ELMLoggingImpl.getInstance().tLogI(TAG, "checkEvent", "checkEvent result is true");
                } else {
                    result.value = false;
                    ELMLoggingImpl.getInstance().tLogI(TAG, "checkEvent", "checkEvent result is false");
                }
                events.onResult(result);
            });
        } else {
            ipChange.ipc$dispatch("70809", new Object[]{this, abilityContext, calendarCheckEventExistService, events});
        }
    }

    /**
     * Follows the same flow as addEvent: a confirmation dialog, then the WRITE_CALENDAR
     * permission, then deletion by title and range. Unlike addEvent it makes no start-before-end
     * check, and onResult again carries no outcome.
     */
    @Override
    public void removeEvent(@NonNull IAbilityContext abilityContext, @NonNull CalendarServiceRemoveEventParams calendarRemoveEventService, @NonNull ICalendarServiceRemoveEventEvents events) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70847")) {
            int start = calendarRemoveEventService.start;
            int end = calendarRemoveEventService.end;
            String title = calendarRemoveEventService.title;
            Context context = abilityContext.getEnv().getContext();
            Date startT;
            Date endT;
            String timeStr;
            try {
                startT = new Date(start);
                endT = new Date(end);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                timeStr = sdf.format(Long.valueOf(startT.getTime())) + " ~ " + sdf.format(Long.valueOf(endT.getTime()));
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "checkEvent", "format data error: " + e.getMessage());
                events.onResult();
                return;
            }
            // This is the same mDialog guard as in addEvent, so an add dialog still on screen also
            // blocks a removal.
            if (this.mDialog != null && this.mDialog.isShowing()) {
                ELMLoggingImpl.getInstance().tLogI(TAG, "removeEvent", "calendar dialog is showing");
                events.onResult();
            } else {
                // Here the permission request runs inside the positive listener itself rather than
                // through a separate Runnable. The heading is the fixed text for cancelling a
                // calendar reminder.
                showCalendarDialog(context, "取消日历提醒", title, timeStr, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "71027")) {
                            ipChange.ipc$dispatch("71027", new Object[]{this, dialog, which});
                            return;
                        }
                        PermissionProposer.buildPermissionTask(context, new String[]{"android.permission.WRITE_CALENDAR"}).setTaskOnPermissionGranted(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "71097")) {
                                    ipChange.ipc$dispatch("71097", new Object[]{this});
                                    return;
                                }
                                CalendarServiceAbility.this.removeSingleEvent(context, startT, endT, title, new ValueCallback<Integer>() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onReceiveValue(Integer removedCount) {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "71010")) {
                                            ipChange.ipc$dispatch("71010", new Object[]{this, removedCount});
                                            return;
                                        }
                                        // Count rules: above zero means events were deleted, and
                                        // zero means no matching event was found. Below zero
                                        // covers the -1 that removeSingleEvent sends after an
                                        // exception, and null is logged as a separate failure; for
                                        // example, -1 logs the unknown-error message.
                                        if (removedCount != null) {
                                            if (removedCount > 0) {
                                                ELMLoggingImpl.getInstance().tLogI(CalendarServiceAbility.TAG, "removeEvent", "calendar remove event success");
                                            } else if (removedCount == 0) {
                                                ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "removeEvent", "未查到对应的日历事件");
                                            } else {
                                                ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "removeEvent", "calendar remove event failed because of unknown error");
                                            }
                                        } else {
                                            ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "removeEvent", "calendar remove event failed");
                                        }
                                        events.onResult();
                                    }
                                });
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "71055")) {
                                    ipChange.ipc$dispatch("71055", new Object[]{this});
                                    return;
                                }
                                ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "removeEvent", "用户拒绝使用日历权限");
                                events.onResult();
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70609")) {
                            ipChange.ipc$dispatch("70609", new Object[]{this, dialog, which});
                            return;
                        }
                        // Declining only logs and finishes, and the event stays in the calendar.
                        ELMLoggingImpl.getInstance().tLogE(CalendarServiceAbility.TAG, "removeEvent", "用户拒绝取消提醒");
                        events.onResult();
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("70847", new Object[]{this, abilityContext, calendarRemoveEventService, events});
        }
    }

    /**
     * Copies both Dates into Calendars in the default time zone and passes everything to
     * CalendarManager.addEvent, which is handed the callback. If anything here throws, the
     * callback gets false at once, so addEvent still reaches onResult.
     */
    private void addSingleEvent(Context context, Date startTime, Date endTime, String title, String url, String content, int remind, ValueCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70793")) {
            try {
                Calendar calendarStartTime = Calendar.getInstance();
                calendarStartTime.setTime(startTime);
                Calendar calendarEndTime = Calendar.getInstance();
                calendarEndTime.setTime(endTime);
                CalendarManager.addEvent(context, title, url, content, calendarStartTime, calendarEndTime, remind, callback);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "addEvent", "add plan error: " + e.getMessage());
                callback.onReceiveValue(false);
            }
        } else {
            ipChange.ipc$dispatch("70793", new Object[]{this, context, startTime, endTime, title, url, content, remind, callback});
        }
    }

    /**
     * Uses the same conversion for deletion. An exception is reported as -1, which the removeEvent
     * callback logs as an unknown error rather than as the not-found case (0).
     */
    private void removeSingleEvent(Context context, Date startTime, Date endTime, String title, ValueCallback<Integer> callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70866")) {
            try {
                Calendar calendarStartTime = Calendar.getInstance();
                calendarStartTime.setTime(startTime);
                Calendar calendarEndTime = Calendar.getInstance();
                calendarEndTime.setTime(endTime);
                CalendarManager.delEvent(context, title, calendarStartTime, calendarEndTime, callback);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "removeEvent", "remove plan error: " + e.getMessage());
                callback.onReceiveValue(-1);
            }
        } else {
            ipChange.ipc$dispatch("70866", new Object[]{this, context, startTime, endTime, title, callback});
        }
    }

    /**
     * Builds and shows a two-button AlertDialog with operationType as its title, and stores it in
     * mDialog so that the guards in addEvent and removeEvent can see it. This method does not
     * check mDialog itself, so its callers must.
     */
    private void showCalendarDialog(Context context, String operationType, String title, String timeStr, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70884")) {
            ipChange.ipc$dispatch("70884", new Object[]{this, context, operationType, title, timeStr, yesClickListener, noClickListener});
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Shows the time range above the title when both are present, otherwise whichever one is set
        String message = timeStr;
        if (!TextUtils.isEmpty(title)) {
            message = title;
            if (!TextUtils.isEmpty(timeStr)) {
                // For example, timeStr "A ~ B" with title "T" gives two lines, the range and then
                // the title. An empty title leaves just timeStr, and an empty timeStr with a title
                // leaves just the title.
                message = timeStr + "\n" + title;
            }
        }
        // The positive button reads "agree" and the negative one "refuse"; any earlier mDialog
        // reference is simply replaced.
        this.mDialog = builder.setTitle(operationType).setMessage(message).setPositiveButton("同意", yesClickListener).setNegativeButton("拒绝", noClickListener).create();
        this.mDialog.show();
    }

    /**
     * Feeds the same Date-to-Calendar conversion into CalendarManager.checkEvent; an exception
     * yields false, which checkEventExist reports as the event not existing.
     */
    private void checkSingleEvent(Context context, Date startTime, Date endTime, String title, ValueCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70821")) {
            try {
                Calendar calendarStartTime = Calendar.getInstance();
                calendarStartTime.setTime(startTime);
                Calendar calendarEndTime = Calendar.getInstance();
                calendarEndTime.setTime(endTime);
                CalendarManager.checkEvent(context, title, calendarStartTime, calendarEndTime, callback);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "checkEvent", "check plan error: " + e.getMessage());
                callback.onReceiveValue(false);
            }
        } else {
            ipChange.ipc$dispatch("70821", new Object[]{this, context, startTime, endTime, title, callback});
        }
    }
}
