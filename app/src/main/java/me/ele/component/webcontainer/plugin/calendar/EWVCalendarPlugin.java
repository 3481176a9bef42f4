/*
 * Turns three WindVane JS bridge actions into Android calendar work: adding an event, removing one
 * and checking whether one exists. execute parses the JSON parameters, wraps the WindVane callback
 * in a WVBridgeCallback and hands off to the matching action method. Each action needs startDate,
 * endDate and title, and needs getContext to resolve to an Activity. Add and cancel then show a
 * confirmation dialog, request WRITE_CALENDAR and delegate to CalendarManager. Every outcome comes
 * back as a BridgeResponse, which WVBridgeCallback turns into a WindVane success or error. The
 * shared mDialog field makes add and cancel refuse new requests while a dialog is on screen.
 */
package me.ele.component.webcontainer.plugin.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.calendar.DateUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import me.ele.eriver.elmc.calendar.CalendarManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理日历事件的桥接消息
 */
public class EWVCalendarPlugin extends WVApiPlugin {

    /**
     * Bridges Ariver-style BridgeResponse results back to a WindVane callback, so the action
     * methods can be written against BridgeCallback.
     */
    public static class WVBridgeCallback implements BridgeCallback {

        /**
         * The WindVane callback that receives every reply from this wrapper; a new wrapper is
         * created per execute call, so each request answers its own caller.
         */
        private WVCallBackContext callContext;

        public WVBridgeCallback(@NonNull WVCallBackContext context) {
            callContext = context;
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject response, boolean keepCallback) {
        }

        @Override
        public void sendJSONResponse(com.alibaba.fastjson.JSONObject response) {
        }

        /**
         * A reply counts as success only when the response carries JSON whose "success" value is
         * true. A null response, null JSON, a missing flag or false all go to error. The same
         * JSON, or an empty WVResult when it is null, is passed along either way.
         */
        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            com.alibaba.fastjson.JSONObject result = null;
            if (response != null) {
                result = response.get();
                if (result != null) {
                    Boolean success = result.getBoolean("success");
                    if (success != null && success) {
                        callContext.success(getWVResultFromJSONObject(result));
                        return;
                    }
                }
            }
            callContext.error(getWVResultFromJSONObject(result));
        }
    }

    /**
     * Copies each top-level key/value of the fastjson object into an org.json object and sets it
     * as the result data. A null input yields a WVResult with no data set. An entry that org.json
     * rejects, for example a NaN or infinite number, is logged and skipped, so the remaining keys
     * still reach the caller.
     */
    public static WVResult getWVResultFromJSONObject(com.alibaba.fastjson.JSONObject data) {
        if (data == null) {
            return new WVResult();
        }
        WVResult ret = new WVResult();
        JSONObject tmp = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                tmp.put(entry.getKey(), entry.getValue());
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        ret.setData(tmp);
        return ret;
    }

    private static final String TAG = "Triver:Calendar";
    /**
     * Request code that PerReceiver matches against the "requestCode" extra of a received
     * broadcast; broadcasts with any other code are not treated as a calendar permission result.
     */
    private static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * Dialog most recently built by showCalendarDialog; add and cancel check isShowing on it to
     * reject a second request while one confirmation is open.
     */
    private Dialog mDialog;

    /**
     * Returns true only for the three calendar actions, telling WindVane the call was taken; any
     * other action returns false. If params is not valid JSON the error is printed and param stays
     * null, yet the matching handler is still called.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        JSONObject param = null;
        try {
            param = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("addCalendarPlan".equals(action)) {
            addCalendarPlan(param, new WVBridgeCallback(callbackContext));
            return true;
        } else if ("cancelCalendarPlan".equals(action)) {
            cancelCalendarPlan(param, new WVBridgeCallback(callbackContext));
            return true;
        } else if ("checkCalendarPlanIsExist".equals(action)) {
            checkCalendarPlanIsExist(param, new WVBridgeCallback(callbackContext));
            return true;
        }
        return false;
    }

    /**
     * Reads optional fields with defaults: remind is 0 when absent, showTime defaults to true and
     * forbiddenAlert to false. Checks run in a fixed order: Activity context, required fields,
     * date parsing and ordering, then the open-dialog guard. Only after all pass is the user asked
     * or the permission requested.
     */
    public void addCalendarPlan(final JSONObject jsonObject, final BridgeCallback callback) {
        final String startDate = jsonObject.optString("startDate");
        final String endDate = jsonObject.optString("endDate");
        final String title = jsonObject.optString("title");
        final String uri = jsonObject.optString("url");
        final String description = jsonObject.optString("description");
        final int remind = jsonObject.optInt("remind");
        final boolean showTime = jsonObject.optBoolean("showTime", true);
        final boolean forbiddenAlert = jsonObject.optBoolean("forbiddenAlert", false);

        Context context = getContext();
        // The dialog and the permission request both need an Activity, so any other context ends
        // the call with NATIVE_NODE_NULL.
        if (!(context instanceof Activity)) {
            callback.sendBridgeResponse(BridgeResponse.NATIVE_NODE_NULL);
            return;
        }

        final Activity activity = (Activity) context;

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        String toShowTime = null;
        try {
            Date sdate = DateUtils.parseDate(startDate);
            Date edate = DateUtils.parseDate(endDate);
            // compareTo above zero means the start lies after the end, which yields error 111.
            // Equal start and end times pass, so a zero-length event is accepted.
            if (sdate.compareTo(edate) > 0) {
                callback.sendBridgeResponse(new BridgeResponse.Error(111, "日期错误endDate不得早于startDate"));
                return;
            }
            if (showTime) {
                // Builds the dialog's time line as month-day hour:minute for start and end joined
                // by " ~ "; when showTime is false, toShowTime stays null and the dialog shows
                // only the title.
                SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
                toShowTime = sf.format(sdate.getTime()) + " ~ " + sf.format(edate.getTime());
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // Refuses with error 10 while another add or cancel dialog is still showing, so two
        // confirmations cannot be stacked and answered out of order.
        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        final String finalToShowTime = toShowTime;
        // The permission-then-insert step is wrapped once so the same code runs whether it starts
        // at once (forbiddenAlert) or from the dialog's positive button.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() { //请求权限
                requestPermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        addSingleEvent(activity, startDate, endDate, title, uri, description, remind, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                // CalendarManager reports the insert outcome as a Boolean; true
                                // maps to SUCCESS and false to UNKNOWN_ERROR.
                                handleResult((Boolean) value);
                            }

                            public void handleResult(Boolean isSuccess) {
                                if (isSuccess) {
                                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                    }
                }, Manifest.permission.WRITE_CALENDAR);
            }
        };

        // forbiddenAlert true skips the confirmation dialog and goes straight to the permission
        // request; otherwise the dialog's two buttons decide between running the runnable and
        // replying with error 107.
        if (forbiddenAlert) {
            runnable.run();
        } else {
            //展示提示弹框
            showCalendarDialog(activity, "设置日历提醒", title, finalToShowTime, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    runnable.run();
                }
            }, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝设置提醒"));
                }
            });
        }

    }

    /**
     * Mirrors addCalendarPlan with these differences: a non-Activity context yields
     * FORBIDDEN_ERROR, the start and end order is not checked and the dialog can never be skipped.
     * The time text is still always formatted, so unparsable dates fail with 109 even when
     * showTime is false; showTime only decides whether that text is shown.
     */
    public void cancelCalendarPlan(final JSONObject jsonObject, final BridgeCallback callback) {
        final String startDate = jsonObject.optString("startDate");
        final String endDate = jsonObject.optString("endDate");
        final String title = jsonObject.optString("title");
        final int remind = jsonObject.optInt("remind");
        final boolean showTime = jsonObject.optBoolean("showTime", true);

        Context context = getContext();
        if (!(context instanceof Activity)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        final Activity activity = (Activity) context;

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        String toShowTime = null;
        try {
            Date sdate = DateUtils.parseDate(startDate);
            Date edate = DateUtils.parseDate(endDate);
            SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
            toShowTime = sf.format(sdate.getTime()) + " ~ " + sf.format(edate.getTime());
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

		//展示提示弹框
		showCalendarDialog(activity, "取消日历提醒", title, showTime ? toShowTime : null, new DialogInterface.OnClickListener() {
            // The user agreed to cancel: the WRITE_CALENDAR permission is requested first, and
            // only a grant leads to the delete.
            @Override public void onClick(DialogInterface dialog, int which) { //请求权限
				requestPermission(activity, new PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						// The count from removeSingleEvent decides the reply: more than zero means
						// events were deleted (SUCCESS), zero means no event matched (error 110),
						// and -1 means the delete failed (UNKNOWN_ERROR).
						removeSingleEvent(activity, startDate, endDate, title, integer -> {
							if (integer > 0) { //删除成功
								callback.sendBridgeResponse(BridgeResponse.SUCCESS);
							} else if (integer == 0) { //这个日期没有对应的日历提醒
								callback.sendBridgeResponse(new BridgeResponse.Error(110, "未查到对应的日历事件"));
							} else if (integer == -1) {
								callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
							}
						});
					}

					@Override
					public void onPermissionDenied(String permission) {
						callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
					}
				}, Manifest.permission.WRITE_CALENDAR);
            }
        }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝取消提醒"));
            }
        });
    }

    /**
     * Skips the dialog and the permission request and queries the calendar directly. The reply is
     * built by hand with success set to true, so WVBridgeCallback always routes it to success with
     * isExist carried in the data. Because checkSingleEvent reports false on any exception, a date
     * that fails to parse reads as a missing event, not as an error.
     */
    public void checkCalendarPlanIsExist(final JSONObject jsonObject, final BridgeCallback callback) {
        final String startDate = jsonObject.optString("startDate");
        final String endDate = jsonObject.optString("endDate");
        final String title = jsonObject.optString("title");

        Context context = getContext();
        if (!(context instanceof Activity)) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        Activity activity = (Activity) context;

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        checkSingleEvent(activity, startDate, endDate, title, isExist -> {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            result.put("isExist", isExist);
            result.put("success", true);
            callback.sendBridgeResponse(new BridgeResponse(result));
        });
    }

    /**
     * Builds the message as the time line above the title when both are non-empty, or either one
     * alone when the other is empty. For example, time "A ~ B" with title "Meeting" gives "A ~
     * B\nMeeting". mDialog is assigned before show() so the busy checks in add and cancel see it
     * at once.
     */
    private void showCalendarDialog(Context context, String dialogTitle, String title, String time,
            DialogInterface.OnClickListener positiveButton,
            DialogInterface.OnClickListener negativeButton) {
        //展示提示弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message;
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(time)) {
                message = time + "\n" + title;
            } else {
            message = title;
            }
        } else {
            message = time;
        }
        mDialog = builder
                .setTitle(dialogTitle).setMessage(message)
                .setPositiveButton("同意", positiveButton)
                .setNegativeButton("拒绝", negativeButton)
                .create();
        mDialog.show();
    }


    /**
     * Converts both date strings to Calendar instances and passes them, together with the event
     * text and remind value, to CalendarManager.addEvent, which answers through the callback. A
     * parse failure or a thrown exception reports false, which addCalendarPlan turns into
     * UNKNOWN_ERROR.
     */
    private void addSingleEvent(Context context, String startDate, String endDate, String title,
            String uri, String description, int remind, ValueCallback<Boolean> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));
            CalendarManager
                    .addEvent(context, title, uri, description, startCalendar, endCalendar, remind,
                            callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "add plan error", e);
            callback.onReceiveValue(false);
        }
    }

    /**
     * Same conversion as addSingleEvent, but asks CalendarManager.checkEvent whether an event with
     * this title and time span exists; any exception answers false.
     */
    private void checkSingleEvent(Context context, String startDate, String endDate, String title,
            ValueCallback<Boolean> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));
            CalendarManager
                    .checkEvent(context, title, startCalendar, endCalendar, callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "check plan error", e);
            callback.onReceiveValue(false);
        }
    }

    /**
     * Same conversion, handing off to CalendarManager.delEvent. Any exception answers -1, the
     * value cancelCalendarPlan maps to UNKNOWN_ERROR.
     */
    private void removeSingleEvent(Context context, String startDate, String endDate, String title,
            ValueCallback<Integer> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));
            CalendarManager
                    .delEvent(context, title, startCalendar, endCalendar, callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "remove plan error", e);
            callback.onReceiveValue(-1);
        }
    }

    /**
     * Runs a WindVane PermissionProposer task for the given permissions, mapping its granted and
     * denied runnables onto the callback. Denial always reports an empty permission name. An
     * exception while building or running the task is also reported as a denial, so callers reply
     * with error 108 rather than staying silent.
     */
    private void requestPermission(Activity activity, PermissionCallback permissionCallback,
            String... permissions) {
        try {
            PermissionProposer
                    .buildPermissionTask(mContext, permissions)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override public void run() {
                            permissionCallback.onPermissionGranted();
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override public void run() {
                            permissionCallback.onPermissionDenied("");
                        }
                    })
                    .execute();
        } catch (Exception e) {
            permissionCallback.onPermissionDenied("");
        }
    }

    /**
     * Unwraps a MutableContextWrapper to its base context, so the instanceof Activity checks in
     * the actions see the hosting Activity, not the wrapper.
     */
    @Override public Context getContext() {
        if (mContext instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) mContext).getBaseContext();
        }
        return mContext;
    }

    public void onFinalized() {

    }

    public void onInitialized() {

    }

    public Permission permit() {
        return null;
    }

    /**
     * Two-way outcome of a permission request, used by requestPermission to resume the add or
     * cancel flow.
     */
    private interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied(String permission);
    }

    /**
     * Reads a permission-result broadcast carrying "requestCode", "grantResults" and "permissions"
     * extras and reports it to the wrapped callback, then unregisters itself from
     * LocalBroadcastManager.
     */
    public static class PerReceiver extends BroadcastReceiver {
        PermissionCallback callback;

        PerReceiver(PermissionCallback cb) {
            callback = cb;
        }

        @Override public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CALENDAR_PERMISSION_CODE) {
                    boolean isGranted = true;
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // A missing grantResults array skips the loop and counts as granted. Otherwise
                    // the first entry that is not zero (PERMISSION_GRANTED) reports that
                    // permission as denied and stops, so the callback fires exactly once.
                    for (int i = 0; grantResults != null && i < grantResults.length; ++i) {
                        if (grantResults[i] != 0) {
                            isGranted = false;
                            callback.onPermissionDenied(permissions[i]);
                            break;
                        }
                    }
                    if (isGranted) {
                        callback.onPermissionGranted();
                    }
                }
                // Unregistering happens for every broadcast received, even one with a different
                // request code, so the receiver handles at most one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                RVLogger.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

}
