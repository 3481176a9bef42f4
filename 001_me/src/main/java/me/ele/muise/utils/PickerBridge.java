/*
 * Connects picker requests from a Weex page to native pickers and returns each outcome to the page
 * as a JSONObject through a MUSCallback. showDatePicker turns a format string into an integer mode
 * and adds seconds to time-bearing values. It passes them to the Ariver DatePickerBridgeExtension
 * through an ActivityApiContext, then strips the seconds from the date that comes back.
 * showOptionsPicker shows a one- or two-column PickerFragment under a fixed tag, which
 * dismissOptionsPicker later looks up to close it. showCustomDatePicker builds a WeexDatePicker
 * from the same option keys plus colour settings.
 */
package me.ele.muise.utils;

import android.app.Activity;
import android.app.Fragment;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.PickerFragment;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import me.ele.base.utils.StringUtils2;
import me.ele.muise.widget.WeexDatePicker;

public class PickerBridge {
  /**
   * showOptionsPicker and dismissOptionsPicker both use this tag, so dismiss only finds a picker
   * shown under it.
   */
  private static final String OPTIONS_TAG = "optionsSelect";

  public static void showDatePicker(final Activity activity, JSONObject options, final MUSCallback callback) {
    // With null options the method returns without invoking the callback, so the page receives no
    // response.
    if (options == null) {
      return;
    }

    // picker modes: 0 time, 1 date, 2 date and time, 3 month, 4 year
    int pickerMode = 1;
    // An unrecognised format, or no format key, leaves the default mode 1 (date).
    if (options.containsKey("format")) {
      String format = options.getString("format");
      // A present key whose value is null makes the switch throw a NullPointerException.
      switch (format) {
        case "yyyy-MM":
          pickerMode = 3;
          break;
        case "HH:mm":
          pickerMode = 0;
          break;
        case "yyyy-MM-dd":
          pickerMode = 1;
          break;
        case "yyyy":
          pickerMode = 4;
          break;
        case "yyyy-MM-dd HH:mm":
          pickerMode = 2;
          break;
        default:
          break;
      }
    }

    // Keys that are absent stay as empty strings and go to the extension unchanged.
    String startDate = "";
    String endDate = "";
    String currentDate = "";
    if (options.containsKey("startDate")) {
      // For example, in mode 0 the value "10:30" becomes "10:30:00" before it is handed to the
      // extension.
      startDate = normalizeTime(pickerMode, options.getString("startDate"), true);
    }
    if (options.containsKey("endDate")) {
      endDate = normalizeTime(pickerMode, options.getString("endDate"), true);
    }
    if (options.containsKey("currentDate")) {
      currentDate = normalizeTime(pickerMode, options.getString("currentDate"), true);
    }

    // The anonymous callback below can only capture an effectively final copy of the mode.
    final int finalPickerMode = pickerMode;
    BridgeCallback bridgeCallback = new BridgeCallback() {
      @Override
      public void sendJSONResponse(JSONObject data) {
        JSONObject result = new JSONObject();
        // The returned date loses its last ":00" in modes 0 and 2, and its slashes become hyphens.
        // For example, "10:00:00" becomes "10:00".
        if (data.containsKey("date")) {
          result.put("date", normalizeTime(finalPickerMode, data.getString("date"), false).replace("/", "-"));
        } else {
          // A response without a date is still forwarded, but only as an error entry.
          result.put("error", "未知错误");
        }
        callback.invoke(result);
      }

      @Override
      public void sendJSONResponse(JSONObject data, boolean invokeOnMainThread) {
        // The thread flag is ignored; both overloads build the same result.
        this.sendJSONResponse(data);
      }

      @Override
      public void sendBridgeResponse(BridgeResponse response) {
        // Any BridgeResponse is reported as a user cancel, with the response's text placed under
        // "date".
        JSONObject result = new JSONObject();
        result.put("error", "用户操作取消");
        result.put("date", response.get().toString());
        callback.invoke(result);
      }
    };

    DatePickerBridgeExtension extension = new DatePickerBridgeExtension();
    // The context supplies the activity through its getActivity override.
    extension.datePicker(new ActivityApiContext(activity), pickerMode, startDate, endDate, currentDate, false, bridgeCallback);
  }

  private static String normalizeTime(int pickerMode, String time, boolean padding) {
    // Only modes 0 and 2 carry a time. Padding appends ":00", unpadding removes the last ":00",
    // and every other mode passes the value through unchanged.
    if (pickerMode == 0 || pickerMode == 2) {
      if (padding) {
        return time + ":00";
      } else {
        return replaceLast(time, ":00", "");
      }
    }
    return time;
  }

  /**
   * 从后向前 只替换最后出现的oldstring为newString
   */
  public static String replaceLast(String str, String oldString, String newString) {
    // An empty input, or a null replacement, is returned as it is.
    if (StringUtils2.isEmpty(str) || newString == null) {
      return str;
    } else {
      StringBuilder builder = new StringBuilder(str);
      // For example, replaceLast("10:00:00", ":00", "") finds index 5 and returns "10:00".
      int lastIndex = builder.lastIndexOf(oldString);
      if (-1 == lastIndex) {
        return str;
      } else {
        str = builder.replace(lastIndex, lastIndex + oldString.length(), newString).toString();
        return str;
      }
    }
  }

  public static void showOptionsPicker(Activity activity, JSONObject options, final MUSCallback callback) {
    // Options are not null-checked here, so null options throw at the first containsKey call.
    PickerFragment fragment = new PickerFragment();

    // These are one-element arrays so the two anonymous listeners can share and update the current
    // selection.
    final String[] selectedOneOption = new String[1];
    final String[] selectedTwoOption = new String[1];

    final int[] selectedOneIndex = new int[1];
    final int[] selectedTwoIndex = new int[1];

    if (options.containsKey("title")) {
      fragment.setTitleText(options.getString("title"));
    }
    if (options.containsKey("confirmText")) {
      fragment.setConfirmText(options.getString("confirmText"));
    } else {
      fragment.setConfirmText("确定");
    }
    if (options.containsKey("cancelText")) {
      fragment.setCancelText(options.getString("cancelText"));
    } else {
      fragment.setCancelText("取消");
    }
    if (options.containsKey("optionsOne")) {
      fragment.setOptionsOne(options.getJSONArray("optionsOne").toArray(new String[0]));
    }
    // The first column defaults to index 0. The second column's index is only set when it is
    // given.
    if (options.containsKey("selectedOneIndex")) {
      fragment.setSelectedOneIndex(options.getIntValue("selectedOneIndex"));
    } else {
      fragment.setSelectedOneIndex(0);
    }
    if (options.containsKey("optionsTwo")) {
      fragment.setOptionsTwo(options.getJSONArray("optionsTwo").toArray(new String[0]));
      // Supplying optionsTwo switches to two columns, but an explicit "single" key is applied
      // afterwards and overrides it.
      fragment.setSingle(false);
    }
    if (options.containsKey("selectedTwoIndex")) {
      fragment.setSelectedTwoIndex(options.getIntValue("selectedTwoIndex"));
    }
    if (options.containsKey("single")) {
      fragment.setSingle(options.getBoolean("single"));
    }
    fragment.setConfirmListener(new PickerFragment.OnConfirmListener() {
      @Override
      public void onConfirmClick(boolean isConfirm) {
        JSONObject result = new JSONObject();
        if (isConfirm) {
          // The confirm result reports what the data-changed listener recorded. Before any such
          // event the option is null and the index is 0.
          result.put("selectedOneOption", selectedOneOption[0]);
          result.put("selectedOneIndex", selectedOneIndex[0]);
          // Second-column values are included only after the listener has reported one.
          if (selectedTwoOption[0] != null) {
            result.put("selectedTwoOption", selectedTwoOption[0]);
            result.put("selectedTwoIndex", selectedTwoIndex[0]);
          }
        } else {
          // A cancel sends an error plus empty strings under all four keys, including the index
          // keys.
          result.put("error", "用户操作取消");
          result.put("selectedOneOption", "");
          result.put("selectedOneIndex", "");

          result.put("selectedTwoOption", "");
          result.put("selectedTwoIndex", "");
        }
        callback.invoke(result);
      }
    });

    fragment.setDataChangedListener(new PickerFragment.OnDataChangedListener() {
      @Override
      public void onDataChanged(boolean isLevelOne, String option, int index) {
        if (isLevelOne) {
          selectedOneOption[0] = option;
          selectedOneIndex[0] = index;
        } else {
          selectedTwoOption[0] = option;
          selectedTwoIndex[0] = index;
        }
      }
    });

    // The picker cannot be cancelled through the dialog's own cancel handling, so the result
    // arrives through the confirm listener.
    fragment.setCancelable(false);

    fragment.show(activity.getFragmentManager(), OPTIONS_TAG);
  }

  public static void dismissOptionsPicker(Activity activity) {
    // If no fragment has this tag, or it is not a PickerFragment, nothing happens.
    Fragment fragment = activity.getFragmentManager().findFragmentByTag(OPTIONS_TAG);
    if (fragment instanceof PickerFragment) {
      ((PickerFragment) fragment).dismissAllowingStateLoss();
    }
  }

  public static void showCustomDatePicker(final Activity activity, JSONObject options, final MUSCallback callback) {
    WeexDatePicker.WeexDatePickerBuilder builder = new WeexDatePicker.WeexDatePickerBuilder();

    // The format is read without checking for the key. The confirm text is fixed, and tapping
    // outside cancels.
    builder.setFormat(options.getString("format"))
        .setCancelOnTouchOutside(true)
        .setConfirmText("确定")
        .setResultListener(new WeexDatePicker.ResultListener() {
          @Override
          public void onResult(boolean isConfirmed, String result) {
            if (isConfirmed) {
              JSONObject res = new JSONObject();
              res.put("date", result);
              callback.invoke(res);
            } else {
              JSONObject res = new JSONObject();
              // An unconfirmed result with an empty value is reported as a user cancel. A
              // non-empty value is reported with a format error message.
              if (StringUtils2.isEmpty(result)) {
                res.put("error", "用户操作取消");
              } else {
                res.put("error", "格式错误");
              }
              res.put("date", result);
              callback.invoke(res);
            }
          }
        }).setScrollListener(new WeexDatePicker.ScrollListener() {
      @Override
      public void onScroll(boolean isLastInScroll, String result, int length) {

      }
    });

    if (options.containsKey("startDate")) {
      builder.setMinDate(options.getString("startDate"));
    }
    if (options.containsKey("endDate")) {
      builder.setMaxDate(options.getString("endDate"));
    }
    if (options.containsKey("currentDate")) {
      builder.setSelectedDate(options.getString("currentDate"));
    }
    if (options.containsKey("confirmBgColor")) {
      builder.setButtonColor(options.getString("confirmBgColor"));
    }
    if (options.containsKey("currentDateBgColor")) {
      builder.setDividerColor(options.getString("currentDateBgColor"));
    }
    if (options.containsKey("containerBgColor")) {
      builder.setContainerColor(options.getString("containerBgColor"));
    }

    WeexDatePicker picker = builder.build();

    // This picker uses its own tag, so dismissOptionsPicker does not close it.
    picker.show(activity.getFragmentManager(), "customDaterPicker");
  }

  /**
   * Lets the Ariver date picker extension run without a full app context by returning a fixed
   * Activity. The superclass gets null and empty strings.
   */
  public static class ActivityApiContext extends DefaultApiContext {
    private final Activity activity;

    public ActivityApiContext(Activity activity) {
      super(null, "", "");
      this.activity = activity;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }

  }
}
