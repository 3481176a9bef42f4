/*
 * Bridges script calls to the device calendar: add, check and remove events, plus a check of
 * calendar permissions. Each event method first asks for the permissions it needs. Its success or
 * failure callback runs later, from a one-shot local-broadcast receiver that reads the permission
 * result. An event is described by a JSON object with title, startDate and endDate, or by a
 * "batch" array of such objects. The single-event helpers parse the dates and call
 * CalendarManager. They turn any exception into a logged false.
 */
package com.taobao.android.weex_ability.page.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.adapter.module.calendar.CalendarManager;
import com.alibaba.aliweex.adapter.module.calendar.DateUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * MUS module that adds, checks and removes calendar events, requesting calendar permissions first.
 */
public class MUSCalendarModule extends MUSModule {
  public static final String NAME = "calendar";
  public static final String TAG = MUSCalendarModule.class.getSimpleName();

  public MUSCalendarModule(String instanceId, MUSDKInstance instance) {
    super(instanceId, instance);
  }

  /**
   * Needs read and write calendar permission. The success callback gets null whether or not each
   * event was stored; per-event failures are only logged by addSingleEvent.
   */
  @MUSMethod
  public void addEvent(final JSONObject options,
                       final MUSCallback success,
                       final MUSCallback failure) {
    requestPermission(new PermissionCallback() {
      @Override
      public void onPermissionsDenied(String permission) {
        failure.invoke(buildError("no permission:" + permission));
      }

      @Override
      public void onPermissionsGranted() {
        // When "batch" is present, the top-level fields are ignored and only the array entries are
        // added, in order.
        if (options.containsKey("batch")) {
          JSONArray events = options.getJSONArray("batch");
          for (int i = 0; i < events.size(); ++i) {
            JSONObject obj = events.getJSONObject(i);
            addSingleEvent(obj);
          }
          success.invoke(null);
        }else {
          addSingleEvent(options);
          success.invoke(null);
        }
      }
    }, android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
  }

  /**
   * Returns true only if CalendarManager reports the event was added. Parse errors, missing dates
   * or an absent context are caught, logged and turned into false.
   */
  private boolean addSingleEvent(JSONObject obj) {
    try {
      String title = obj.getString("title");
      String note = obj.getString("note");

      String startDate = obj.getString("startDate");
      String endDate = obj.getString("endDate");

      int timeOffset = obj.getIntValue("timeOffset");

      Calendar start = Calendar.getInstance();
      start.setTime(DateUtils.parseDate(startDate));

      Calendar end = Calendar.getInstance();
      end.setTime(DateUtils.parseDate(endDate));

      // timeOffset is integer-divided by 60 before it is passed on, so 90 becomes 1 and 59 becomes
      // 0.
      if (CalendarManager.addEvent(getInstance().getContext().getUIContext(),
                      title, note, start, end, timeOffset / 60)) {
        return true;
      }
    } catch (Exception pe) {
      WXLogUtils.e(TAG, pe);
    }
    return false;
  }

  /**
   * Needs only read permission. The success callback gets a JSON array of booleans for a batch, or
   * a single boolean otherwise.
   */
  @MUSMethod
  public void checkEvent(final JSONObject options,
                         final MUSCallback success,
                         final MUSCallback failure) {
    requestPermission(new PermissionCallback() {
      @Override
      public void onPermissionsDenied(String permission) {
        failure.invoke(buildError("no permission:" + permission));
      }

      @Override
      public void onPermissionsGranted() {
        if (options.containsKey("batch")) {
          JSONArray result = new JSONArray();
          JSONArray events = options.getJSONArray("batch");
          for (int i = 0; i < events.size(); ++i) {
            JSONObject obj = events.getJSONObject(i);
            // Results keep the batch order, so entry i of the result answers entry i of the input.
            result.add(checkSingleEvent(obj));
          }
          success.invoke(result);
        } else {
          if (checkSingleEvent(options)) {
            success.invoke(true);
          } else {
            success.invoke(false);
          }
        }
      }
    }, android.Manifest.permission.READ_CALENDAR);
  }

  /**
   * Matches on title and the parsed start and end only; the note passed to CalendarManager is
   * always an empty string.
   */
  private boolean checkSingleEvent(JSONObject obj) {
    try {
      String title = obj.getString("title");

      String startDate = obj.getString("startDate");
      String endDate = obj.getString("endDate");

      Calendar start = Calendar.getInstance();
      start.setTime(DateUtils.parseDate(startDate));

      Calendar end = Calendar.getInstance();
      end.setTime(DateUtils.parseDate(endDate));

      if (CalendarManager.checkEvent(getInstance().getContext().getUIContext(),
              title, "", start, end)) {
        return true;
      }
    } catch (Exception pe) {
      WXLogUtils.e(TAG, pe);
    }
    return false;
  }

  /**
   * Like addEvent, success gets null even when some removals return false.
   */
  @MUSMethod
  public void removeEvent(final JSONObject options,
                          final MUSCallback success,
                          final MUSCallback failure) {

    requestPermission(new PermissionCallback() {
      @Override
      public void onPermissionsDenied(String permission) {
        failure.invoke(buildError("no permission: " + permission));
      }

      @Override
      public void onPermissionsGranted() {
        if (options.containsKey("batch")) {
          JSONArray events = options.getJSONArray("batch");
          for (int i = 0; i < events.size(); ++i) {
            JSONObject obj = events.getJSONObject(i);
            removeSingleEvent(obj);
          }
          success.invoke(null);
        } else {
          removeSingleEvent(options);
          success.invoke(null);
        }
      }
    }, android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR);
  }

  /**
   * Deletes by title and time range; any exception is logged and reported as false.
   */
  private boolean removeSingleEvent(JSONObject obj) {
    try {
      String title = obj.getString("title");

      String startDate = obj.getString("startDate");
      String endDate = obj.getString("endDate");

      Calendar start = Calendar.getInstance();
      start.setTime(DateUtils.parseDate(startDate));

      Calendar end = Calendar.getInstance();
      end.setTime(DateUtils.parseDate(endDate));

      if (CalendarManager.delEvent(getInstance().getContext().getUIContext(),
              title, start, end)) {
        return true;
      }
    } catch (Exception pe) {
      WXLogUtils.e(TAG, pe);
    }
    return false;
  }

  /**
   * Builds the object handed to every failure or error callback here, with a fixed result of
   * WX_FAILED and the given message.
   */
  private JSONObject buildError(String message) {
    JSONObject errorObj = new JSONObject();
    errorObj.put("result", "WX_FAILED");
    errorObj.put("message", message);
    return errorObj;
  }

  /**
   * Matched against the requestCode extra in PerReceiver, so the request and its result broadcast
   * must use the same value.
   */
  static final int REQUEST_CALENDAR_PERMISSION_CODE = 25;

  /**
   * Requires the UI context to be an Activity. Otherwise the cast throws, the throwable is only
   * logged, and neither callback ever runs.
   */
  private void requestPermission(PermissionCallback cb, String... permissions) {
    try {
      ActivityCompat.requestPermissions(
              (Activity) getInstance().getContext().getUIContext(),
              permissions,
              REQUEST_CALENDAR_PERMISSION_CODE);
      // A new receiver is registered for each call and removes itself on the first broadcast it
      // gets. Overlapping requests therefore each hear the next result broadcast.
      LocalBroadcastManager.getInstance(getInstance().getContext().getUIContext()).registerReceiver(
              new PerReceiver(cb),
              new IntentFilter("actionRequestPermissionsResult"));
    } catch (Throwable t) {
      WXLogUtils.e(TAG, t);
    }
  }

  /**
   * Only inspects the current grant state and never prompts. The callback gets null when every
   * listed permission is held.
   */
  @MUSMethod
  public void checkPermission(JSONObject options, MUSCallback callback, MUSCallback error) {
    try {
      Context mContext = getInstance().getContext().getUIContext();
      List<String> list = new ArrayList<>();
      // With no options, or no "permissions" array, both read and write are checked.
      if (options != null && options.getJSONArray("permissions") != null) {
        JSONArray array = options.getJSONArray("permissions");
        // An empty array is rejected rather than treated as nothing to check.
        if (array.size() == 0) {
          error.invoke(buildError("permissions.size() == 0"));
          return;
        }
        for (int i = 0; i < array.size(); ++i) {
          String per = array.getString(i);
          switch (per) {
            case "read": {
              list.add(android.Manifest.permission.READ_CALENDAR);
            }
            break;
            case "write": {
              list.add(android.Manifest.permission.WRITE_CALENDAR);
            }
            break;
            // Any value other than "read" or "write" fails the whole call, even after valid
            // entries; duplicates are simply checked twice.
            default:
              error.invoke(buildError("undefine permission: " + per));
              return;
          }
        }
      } else {
        list.add(android.Manifest.permission.READ_CALENDAR);
        list.add(android.Manifest.permission.WRITE_CALENDAR);
      }
      // 检查需要的权限是够都有了
      for (String s : list) {
        // Stops at the first permission not granted and names it in the error. For
        // ["read","write"] with only read granted, the message names WRITE_CALENDAR.
        if (ActivityCompat.
                checkSelfPermission(
                        mContext, s)
                != PackageManager.PERMISSION_GRANTED) {
          error.invoke(buildError("no permission: " + s));
          return;
        }
      }
      callback.invoke(null);
    } catch (Throwable t) {
      // Any throwable, such as a non-string entry in the array, is reported through the error
      // callback with its message.
      error.invoke(buildError(t.getMessage()));
    }
  }

  /**
   * Exactly one of these methods is called per matching broadcast. Denial reports only the first
   * permission that was refused.
   */
  public interface PermissionCallback {
    /**
     * Interface used to report whether the requested permissions were granted or denied
     */

    void onPermissionsGranted();

    void onPermissionsDenied(String permission);
  }

  /**
   * BroadCast receiver to capture the calendar permission response
   */

  public static class PerReceiver extends BroadcastReceiver {

    /**
     * Set once by the constructor; the callback from the requestPermission call that created this
     * receiver.
     */
    PermissionCallback mCallback;

    PerReceiver(PermissionCallback callback) {
      mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // A missing requestCode reads as 0 and does not match, so no callback runs, but the
        // receiver is still unregistered below.
        if (intent.getIntExtra("requestCode", 0) == REQUEST_CALENDAR_PERMISSION_CODE) {
          int[] grantResults = intent.getIntArrayExtra("grantResults");
          boolean granted = true;
          String[] permissions = intent.getStringArrayExtra("permissions");
          // A null grantResults skips the loop and counts as granted. The permissions array is
          // assumed to line up index-for-index with grantResults.
          for (int i = 0; grantResults != null && i < grantResults.length; i++) {
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
              granted = false;
              // The loop stops here, so later denied permissions are not reported.
              mCallback.onPermissionsDenied(permissions[i]);
              break;
            }
          }
          if (granted) {
            mCallback.onPermissionsGranted();
          }
        }
        // Runs for every broadcast, matching or not, so each receiver handles at most one result.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
      } catch (Throwable t) {
        WXLogUtils.e(TAG, t);
      }
    }
  }
}
