/*
 * Exposes three calendar actions to mini-app pages through the bridge: add an event, cancel an
 * event, and check whether one exists. Add and cancel check their parameters and parse the dates
 * through DateUtils. They then show a confirmation dialog with the time range and title. On "同意"
 * they request WRITE_CALENDAR and, once it is granted, hand the work to CalendarManager, turning
 * its result into a BridgeResponse code. Check goes straight to CalendarManager with no dialog and
 * no permission request. Permission results arrive as a local broadcast caught by a PerReceiver
 * registered per request, and the shared mDialog field keeps two confirmation dialogs from
 * overlapping.
 */
package me.ele.eriver.elmc.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.calendar.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历api
 */
public class EleCalendarBridgeExtension implements BridgeExtension {
    /**
     * Used by the event helpers and the date-parse failures; requestPermission and PerReceiver log
     * under "Bridge" instead.
     */
    private static final String TAG = "Triver:Calendar";

    /**
     * Holds the last dialog built by showCalendarDialog and is never cleared; add and cancel only
     * check isShowing, so a dismissed dialog left here no longer blocks a new request.
     */
    private Dialog mDialog;

    /**
     * Passed to both permission requests and compared by PerReceiver with the broadcast's
     * "requestCode" extra; a broadcast carrying another code calls neither callback method.
     */
    private static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

    /**
     * 添加日历事件
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param title 标题
     * @param description 描述
     * @param callback 回调
     * @param apiContext 上下文
     */
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void addCalendarPlan(@BindingParam(value = "startDate") String startDate,
                                @BindingParam(value = "endDate") String endDate,
                                @BindingParam(value = "title") String title,
                                @BindingParam(value = "description") String description,
                                @BindingParam(value = "remind") int remind,
                                @BindingCallback BridgeCallback callback,
                                @BindingApiContext ApiContext apiContext) {
        // Without an activity no dialog can be shown; this action answers NATIVE_NODE_NULL, while
        // cancel and check answer FORBIDDEN_ERROR for the same case.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.NATIVE_NODE_NULL);
            return;
        }

        // Only these three are required; description may be empty or null and is passed on as is.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final Activity activity = apiContext.getActivity();

        String timeStr = "";
        try {
            // Parsed here only to validate and to build the dialog text; addSingleEvent parses the
            // raw strings again after permission is granted. Any exception in this block,
            // including one thrown by compareTo on a null parse result, ends in error 109.
            Date startDateObj = DateUtils.parseDate(startDate);
            Date endDateObj = DateUtils.parseDate(endDate);
            // Equal start and end pass; only a start strictly later than the end is rejected, with
            // error 111.
            if (startDateObj.compareTo(endDateObj) > 0) {
                callback.sendBridgeResponse(new BridgeResponse.Error(111, "日期错误endDate不得早于startDate"));
                return;
            }

            // Shows month, day, hour and minute without the year, so the dialog line reads as two
            // such stamps joined by " ~ ".
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            timeStr = dateFormat.format(startDateObj.getTime()) + " ~ " + dateFormat.format(endDateObj.getTime());
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // A dialog from an earlier add or cancel call is still on screen, so this request is
        // refused with error 10 and no second dialog is stacked.
        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        // Exactly one bridge response is sent per button press. Dismissing the dialog without
        // pressing either button (for example with back) triggers neither listener, so no response
        // is sent.
        showCalendarDialog(activity, "设置日历提醒", title, timeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 申请日历权限，授权后添加事件
                requestPermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        // remind is handed through unchanged as the alarm time; CalendarManager's
                        // boolean result becomes SUCCESS or UNKNOWN_ERROR.
                        addSingleEvent(activity, startDate, endDate, title, description,
                                remind, new ValueCallback<Boolean>() {
                                    @Override
                                    public void onReceiveValue(Boolean isSuccess) {
                                        if (isSuccess) {
                                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                        } else {
                                            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onPermissionsDenied(String permission) {
                        // Reported when any requested permission comes back not granted; only the
                        // first refused one reaches this method.
                        callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                    }
                }, Manifest.permission.WRITE_CALENDAR);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝设置提醒"));
            }
        });
    }

    /**
     * 取消日历事件
     */
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void cancelCalendarPlan(@BindingParam(value = "startDate") String startDate,
                                   @BindingParam(value = "endDate") String endDate,
                                   @BindingParam(value = "title") String title,
                                   @BindingCallback BridgeCallback callback,
                                   @BindingApiContext ApiContext apiContext) {
        // Same checks as addCalendarPlan, but a missing activity answers FORBIDDEN_ERROR.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        final Activity activity = apiContext.getActivity();

        String timeStr = "";
        // Unlike add, there is no start-before-end check here, so a reversed range is still shown
        // and passed to the deletion.
        try {
            Date startDateObj = DateUtils.parseDate(startDate);
            Date endDateObj = DateUtils.parseDate(endDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            timeStr = dateFormat.format(startDateObj.getTime()) + " ~ " + dateFormat.format(endDateObj.getTime());
        } catch (Exception e) {
            RVLogger.e(TAG, "addCalendarPlan format data error", e);
            callback.sendBridgeResponse(new BridgeResponse.Error(109, "日期格式异常"));
            return;
        }

        // Shares mDialog with addCalendarPlan, so an open add dialog also blocks a cancel and the
        // reverse.
        if (mDialog != null && mDialog.isShowing()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10, "forbidden error!"));
            return;
        }

        showCalendarDialog(activity, "取消日历提醒", title, timeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 申请日历权限，授权后删除事件
                requestPermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        // The count maps to three outcomes: positive means events were deleted and
                        // gives SUCCESS, zero gives error 110, and negative (removeSingleEvent
                        // reports -1 on an exception) gives UNKNOWN_ERROR.
                        removeSingleEvent(activity, startDate, endDate, title, new ValueCallback<Integer>() {
                            @Override
                            public void onReceiveValue(Integer resultCount) {
                                if (resultCount > 0) {
                                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                } else if (resultCount == 0) {
                                    callback.sendBridgeResponse(new BridgeResponse.Error(110, "未查到对应的日历事件"));
                                } else {
                                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                                }
                            }
                        });
                    }

                    @Override
                    public void onPermissionsDenied(String permission) {
                        callback.sendBridgeResponse(new BridgeResponse.Error(108, "用户拒绝使用日历权限"));
                    }
                }, Manifest.permission.WRITE_CALENDAR);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.sendBridgeResponse(new BridgeResponse.Error(107, "用户拒绝取消提醒"));
            }
        });
    }

    /**
     * 查询日历事件
     */
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void checkCalendarPlanIsExist(@BindingParam(value = "startDate") String startDate,
                                         @BindingParam(value = "endDate") String endDate,
                                         @BindingParam(value = "title") String title,
                                         @BindingCallback BridgeCallback callback,
                                         @BindingApiContext ApiContext apiContext) {
        // No dialog and no permission request are made here. The dates are not parsed up front, so
        // a bad date surfaces inside checkSingleEvent as isExist false.
        if (apiContext == null || apiContext.getActivity() == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || TextUtils.isEmpty(title)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The reply payload is a JSON object with a single boolean "isExist".
        checkSingleEvent(apiContext.getActivity(), startDate, endDate, title, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean isExist) {
                JSONObject ret = new JSONObject();
                ret.put("isExist", isExist);
                BridgeResponse bridgeResponse = new BridgeResponse(ret);
                callback.sendBridgeResponse(bridgeResponse);
            }
        });
    }

    /**
     * position carries the event title and is shown on a second line under the time range; when it
     * is empty, only the time is shown.
     */
    private void showCalendarDialog(Context context,
                                    String title,
                                    String position,
                                    String time,
                                    DialogInterface.OnClickListener onAgreeClickListener,
                                    DialogInterface.OnClickListener onDisAgreeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String content = time;
        if (!TextUtils.isEmpty(position)) {
            content = time + "\n" + position;
        }
        // Overwrites the previous reference, which is what the isShowing guards in add and cancel
        // read.
        mDialog = builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("同意", onAgreeClickListener)
                .setNegativeButton("拒绝", onDisAgreeClickListener)
                .create();
        mDialog.show();
    }

    /**
     * Any exception while parsing or calling CalendarManager reports false. On success the
     * callback is left for CalendarManager to invoke. No location is passed.
     */
    private void addSingleEvent(Context context, String startDate, String endDate, String title,
                                String desc, int alarmTime, ValueCallback<Boolean> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));

            // 创建单个事件
            CalendarManager.addEvent(context, title, null, desc,
                    startCalendar, endCalendar, alarmTime, callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "add plan error", e);
            callback.onReceiveValue(false);
        }
    }

    /**
     * A failure is reported the same way as "not found" (false), so the page cannot tell an error
     * from a missing event.
     */
    private void checkSingleEvent(Context context, String startDate, String endDate, String title, ValueCallback<Boolean> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));

            CalendarManager.checkEvent(context, title, startCalendar, endCalendar, callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "check plan error", e);
            callback.onReceiveValue(false);
        }
    }

    /**
     * Reports -1 on an exception so cancelCalendarPlan can tell an error from zero matching
     * events.
     */
    private void removeSingleEvent(Context applicationContext, String startDate, String endDate, String title, ValueCallback<Integer> callback) {
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils.parseDate(startDate));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(DateUtils.parseDate(endDate));

            CalendarManager.delEvent(applicationContext, title, startCalendar, endCalendar, callback);
        } catch (Exception e) {
            RVLogger.e(TAG, "remove plan error", e);
            callback.onReceiveValue(-1);
        }
    }

    /**
     * Asks the system for the permissions, then registers a fresh PerReceiver for the
     * "actionRequestPermissionsResult" local broadcast. If a PermissionRationaleProxy is
     * available, it also asks through that proxy with the same request code. The callback fires
     * only when such a broadcast arrives; if none does, the callback never fires and the receiver
     * stays registered. A throwable here is only logged and the page gets no response.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        try {
            ActivityCompat.requestPermissions(activity, permissions,
                    REQUEST_CALENDAR_PERMISSION_CODE);

            LocalBroadcastManager.getInstance(activity).registerReceiver(
                    new PerReceiver(callback),
                    new IntentFilter("actionRequestPermissionsResult"));

            // With no proxy available, only the ActivityCompat request above is made.
            PermissionRationaleProxy proxy = RVProxy.get(PermissionRationaleProxy.class, true);
            if (proxy != null) {
                proxy.requestPermissions(activity, permissions, REQUEST_CALENDAR_PERMISSION_CODE);
            }
        } catch (Throwable throwable) {
            RVLogger.e("Bridge", Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Static, so it keeps no reference to the extension; all it holds is the callback supplied for
     * one request.
     */
    public static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no "requestCode" extra reads as 0, matches nothing, and only
                // leads to the unregister below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_CALENDAR_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // Starts true, so a null or empty grantResults array counts as granted. For
                    // results {0, -1} the loop reports permissions[1] as denied and stops, because
                    // 0 is PackageManager.PERMISSION_GRANTED and any other value is a refusal.
                    boolean granted = true;
                    if (grantResults != null) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != 0) {
                                // 授权被拒绝, 返回
                                mCallback.onPermissionsDenied(permissions[i]);
                                granted = false;
                                break;
                            }
                        }
                    }
                    // Reached only when no refusal was found, so each matching broadcast triggers
                    // exactly one of the two callback methods.
                    if (granted) {
                        // 获得授权, 继续
                        mCallback.onPermissionsGranted();
                    }
                }

                // Runs for every broadcast of this action, matching or not, so each receiver
                // handles at most one result and must be registered again for the next request.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable throwable) {
                RVLogger.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Per matching broadcast, exactly one method is called: denied carries the name of the first
     * refused permission, and granted means none was refused.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String permission);
    }
}
