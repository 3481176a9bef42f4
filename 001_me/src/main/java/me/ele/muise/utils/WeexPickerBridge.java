/*
 * Opens native pickers for Weex pages and turns the user's choice into a JSON result for a
 * MUSCallback. showDatePicker maps a format string to a numeric picker format, adjusts the time
 * strings to match, and passes them to DatePickerBridgeExtension through an ActivityApiContext
 * that only supplies the activity; its answer is converted back before the callback runs.
 * showOptionsPicker sets up a one- or two-column PickerFragment, records selections as they change
 * and reports them on confirm or cancel, and dismissOptionsPicker finds that fragment again by its
 * tag. showCustomDatePicker builds a WeexDatePicker from optional params and reports the date or
 * an error.
 */
package me.ele.muise.utils;

import android.app.Activity;
import android.app.Fragment;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.PickerFragment;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import me.ele.base.utils.StringUtils2;
import me.ele.muise.widget.WeexDatePicker;

public class WeexPickerBridge {
    /**
     * Shared fragment tag, so dismissOptionsPicker can find the picker that showOptionsPicker
     * added.
     */
    private static final String OPTIONS_PICKER_TAG = "optionsSelect";


    /**
     * API context that returns the given activity from getActivity; the other values passed to the
     * parent are null and empty strings.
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

    public static void showDatePicker(final Activity activity, final JSONObject params, final MUSCallback callback) {
        // With no params the picker is not shown and the callback is never invoked.
        if (params == null) {
            return;
        }
        // Codes 0 to 4 stand for HH:mm, yyyy-MM-dd, yyyy-MM-dd HH:mm, yyyy-MM and yyyy; a missing
        // or unknown format falls back to 1.
        int format = 1;//默认 年月日 yyyy-MM-dd
        if (params.containsKey("format")) {
            switch (params.getString("format")) {
                case "HH:mm":
                    format = 0;
                    break;
                case "yyyy-MM-dd":
                    format = 1;
                    break;
                case "yyyy-MM-dd HH:mm":
                    format = 2;
                    break;
                case "yyyy-MM":
                    format = 3;
                    break;
                case "yyyy":
                    format = 4;
                    break;
                default:
                    format = 1;
                    break;
            }
        }
        // A date left out of params stays an empty string and is not normalized.
        String startDate = "";
        if (params.containsKey("startDate")) {
            String value = params.getString("startDate");
            startDate = normalizeTime(format, value, true);
        }
        String endDate = "";
        if (params.containsKey("endDate")) {
            String value = params.getString("endDate");
            endDate = normalizeTime(format, value, true);
        }
        String currentDate = "";
        if (params.containsKey("currentDate")) {
            String value = params.getString("currentDate");
            currentDate = normalizeTime(format, value, true);
        }

        // Copied into a final local so the anonymous callback below can capture it.
        final int finalFormat = format;
        BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response) {
                JSONObject result = new JSONObject();
                // The chosen date is converted back with seconds stripped and slashes turned into
                // dashes; a response without "date" becomes an error result.
                if (response.containsKey("date")) {
                    String date = response.getString("date");
                    result.put("date", normalizeTime(finalFormat, date, false).replace("/", "-"));
                } else {
                    result.put("error", "未知错误");
                }
                callback.invoke(result);
            }

            @Override
            public void sendJSONResponse(JSONObject jsonObject, boolean b) {
                sendJSONResponse(jsonObject);
            }

            // A bridge response is treated as the user cancelling; its content is passed on as the
            // date field.
            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {
                JSONObject result = new JSONObject();
                result.put("error", "用户操作取消");
                result.put("date", bridgeResponse.get().toString());
                callback.invoke(result);
            }
        };
        DatePickerBridgeExtension datePickerBridgeExtension = new DatePickerBridgeExtension();
        datePickerBridgeExtension.datePicker(new ActivityApiContext(activity), format, startDate, endDate, currentDate, false, bridgeCallback);
    }

    /**
     * Only the two formats with a time part change: with isZero true, "09:30" becomes "09:30:00",
     * and with isZero false the last ":00" is removed, so "09:30:00" becomes "09:30".
     */
    private static String normalizeTime(int format, String value, boolean isZero) {
        if (format == 0 || format == 2) {
            if (isZero) {
                return value + ":00";
            } else {
                return replaceLast(value, ":00", "");
            }
        }
        return value;
    }

    /**
     * Replaces only the last occurrence; the input comes back unchanged when it is empty, the
     * replacement is null, or the target is not found. For example replaceLast("12:00:00", ":00",
     * "") gives "12:00".
     */
    public static String replaceLast(String string, String toReplace, String replacement) {
        if (StringUtils2.isEmpty(string) || replacement == null) {
            return string;
        }
        StringBuilder stringBuilder = new StringBuilder(string);
        int pos = stringBuilder.lastIndexOf(toReplace);
        if (-1 == pos) {
            return string;
        }
        return stringBuilder.replace(pos, pos + toReplace.length(), replacement).toString();
    }

    /**
     * params must not be null. The one-element arrays let the anonymous listeners below write the
     * current selection into locals they capture.
     */
    public static void showOptionsPicker(final Activity activity, JSONObject params, final MUSCallback callback) {
        final PickerFragment dialogFragment = new PickerFragment();
        final String []selectedOneOption = new String[1];
        final String []selectedTwoOption = new String[1];
        final int []selectedOneIndex = new int[1];
        final int []selectedTwoIndex = new int[1];

        if (params.containsKey("title")) {
            dialogFragment.setTitleText(params.getString("title"));
        }

        // Confirm and cancel labels fall back to default texts when params leave them out, and the
        // first column starts at index 0.
        if (params.containsKey("confirmText")) {
            dialogFragment.setConfirmText(params.getString("confirmText"));
        } else {
            dialogFragment.setConfirmText("确定");
        }

        if (params.containsKey("cancelText")) {
            dialogFragment.setCancelText(params.getString("cancelText"));
        } else {
            dialogFragment.setCancelText("取消");
        }

        if (params.containsKey("optionsOne")) {
            JSONArray optionsOneJsonArray = params.getJSONArray("optionsOne");
            String[] optionsOneStringArray = optionsOneJsonArray.toArray(new String[0]);
            dialogFragment.setOptionsOne(optionsOneStringArray);
        }

        if (params.containsKey("selectedOneIndex")) {
            int oneIndex = params.getIntValue("selectedOneIndex");
            dialogFragment.setSelectedOneIndex(oneIndex);
        } else {
            dialogFragment.setSelectedOneIndex(0);
        }

        if (params.containsKey("optionsTwo")) {
            JSONArray optionsTwoJsonArray = params.getJSONArray("optionsTwo");
            String[] optionsTwoStringArray = optionsTwoJsonArray.toArray(new String[0]);
            dialogFragment.setOptionsTwo(optionsTwoStringArray);
            // Supplying a second column switches to two-column mode, but an explicit "single"
            // value is applied afterwards and wins.
            dialogFragment.setSingle(false);
        }

        if (params.containsKey("selectedTwoIndex")) {
            int twoIndex = params.getIntValue("selectedTwoIndex");
            dialogFragment.setSelectedTwoIndex(twoIndex);
        }

        if (params.containsKey("single")) {
            boolean single = params.getBoolean("single");
            dialogFragment.setSingle(single);
        }

        dialogFragment.setConfirmListener(new PickerFragment.OnConfirmListener() {
            @Override
            public void onConfirmClick(boolean isConfirm) {
                JSONObject result = new JSONObject();
                // The result holds what the data-changed listener last recorded; until it fires
                // the first option is null with index 0, and the second option is left out while
                // it is still null.
                if (isConfirm) {
                    result.put("selectedOneOption", selectedOneOption[0]);
                    result.put("selectedOneIndex", selectedOneIndex[0]);
                    if (selectedTwoOption[0] != null) {
                        result.put("selectedTwoOption", selectedTwoOption[0]);
                        result.put("selectedTwoIndex", selectedTwoIndex[0]);
                    }
                } else {
                    result.put("error", "用户操作取消");
                    result.put("selectedOneOption", "");
                    result.put("selectedOneIndex", "");
                    result.put("selectedTwoOption", "");
                    result.put("selectedTwoIndex", "");
                }
                callback.invoke(result);
            }
        });

        dialogFragment.setDataChangedListener(new PickerFragment.OnDataChangedListener() {
            @Override
            public void onDataChanged(boolean isOne, String data, int selectedIndex) {
                if (isOne) {
                    selectedOneOption[0] = data;
                    selectedOneIndex[0] = selectedIndex;
                } else {
                    selectedTwoOption[0] = data;
                    selectedTwoIndex[0] = selectedIndex;
                }
            }
        });

        // The dialog cannot be closed by back press or an outside touch, so the result always
        // comes through the confirm listener.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getFragmentManager(), OPTIONS_PICKER_TAG);
    }

    public static void dismissOptionsPicker(final Activity activity) {
        // findFragmentByTag returns null when no picker is showing, and the instanceof check then
        // fails, so nothing happens.
        Fragment dialogFragment = activity.getFragmentManager().findFragmentByTag(OPTIONS_PICKER_TAG);
        if (dialogFragment instanceof PickerFragment) {
            ((PickerFragment) dialogFragment).dismissAllowingStateLoss();
        }
    }

    /**
     * params must not be null. The picker has no cancel label set here, and touching outside it is
     * allowed to cancel it.
     */
    public static void showCustomDatePicker(final Activity activity, JSONObject params, final MUSCallback callback) {
        final WeexDatePicker.Builder builder = new WeexDatePicker.Builder();
        builder.setFormat(params.getString("format"))
                .setCancelOnTouchOutside(true)
                .setConfirmText("确定")
                .setResultListener(new WeexDatePicker.ResultListener() {
                    @Override
                    public void onResult(boolean isOk, String date) {
                        // A failed result with an empty date is taken as a cancellation, and any
                        // other failed date as a format error; the date is returned in both cases.
                        if (isOk) {
                            JSONObject result = new JSONObject();
                            result.put("date", date);
                            callback.invoke(result);
                        } else {
                            JSONObject result = new JSONObject();
                            if (StringUtils2.isEmpty(date)) {
                                result.put("error", "用户操作取消");
                            } else {
                                result.put("error", "格式错误");
                            }
                            result.put("date", date);
                            callback.invoke(result);
                        }
                    }
                })
                .setScrollListener(new WeexDatePicker.ScrollListener() {
                    @Override
                    public void onScroll(boolean isFinish, String date, int index) {
                        // Scroll events are not used.
                    }
                });

        // Date range, selection and colours are set only when params contain them, otherwise the
        // builder keeps its own defaults.
        if (params.containsKey("startDate")) {
            builder.setStartDate(params.getString("startDate"));
        }

        if (params.containsKey("endDate")) {
            builder.setEndDate(params.getString("endDate"));
        }

        if (params.containsKey("currentDate")) {
            builder.setSelectedDate(params.getString("currentDate"));
        }

        if (params.containsKey("confirmBgColor")) {
            builder.setButtonColor(params.getString("confirmBgColor"));
        }

        if (params.containsKey("currentDateBgColor")) {
            builder.setDividerColor(params.getString("currentDateBgColor"));
        }

        if (params.containsKey("containerBgColor")) {
            builder.setContainerColor(params.getString("containerBgColor"));
        }

        WeexDatePicker datePicker = builder.build();
        // This tag differs from OPTIONS_PICKER_TAG, so dismissOptionsPicker does not find this
        // picker.
        datePicker.show(activity.getFragmentManager(), "customDaterPicker");
    }

}
