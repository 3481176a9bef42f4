/*
 * Lets web pages open a native action sheet through the WindVane action show. showActionSheet
 * parses the JSON params into a title, a button list, an optional image header, cancel text and
 * two cancel flags, then builds and shows an AlscActionSheetDialog. A selection reports success
 * with the chosen position and title, and the dismiss listener reports USER_CANCELLED only if no
 * selection was reported first, tracked through a shared resultSent flag. Parse errors and an
 * empty button list end the call with an error before any sheet is shown.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.design.dialog.AlscActionSheetDialog;

public class ELMActionSheet extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        IpChange $ipChange = ELMActionSheet.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66197")) {
            return (Boolean) $ipChange.ipc$dispatch("66197", new Object[]{this, action, params, callback});
        }
        // Returning false for anything but show lets WindVane treat the action as unknown to this
        // plugin.
        if ("show".equals(action)) {
            showActionSheet(params, callback);
            return true;
        }
        return false;
    }

    private void showActionSheet(String params, WVCallBackContext callback) {

        IpChange $ipChange = ELMActionSheet.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66207")) {
            $ipChange.ipc$dispatch("66207", new Object[]{this, params, callback});
            return;
        }
        String title;
        String image;
        String cancelBtn;
        List<AlscActionSheetDialog.ActionItem> actionItems = new ArrayList<>();
        // An AtomicBoolean acts as a mutable flag both listener lambdas can share, since captured
        // locals must be effectively final.
        AtomicBoolean resultSent = new AtomicBoolean(false);
        AlscActionSheetDialog.ImageHeader imageHeader = null;
        boolean canceledOnBackClick;
        boolean canceledOnTouchOutside;

        // Any exception while parsing or reading a field lands in the catch below: for example a
        // params string that is not a JSON object, or a null value for a boolean key failing to
        // unbox.
        try {
            JSONObject paramsObject = JSONObject.parseObject(params);

            if (paramsObject.containsKey("title")) {
                title = paramsObject.getString("title");
            } else {
                title = null;
            }

            if (paramsObject.containsKey("buttons")) {
                // Each entry becomes an item titled by its toString, so ["Save", 2] yields items
                // "Save" and "2"; a null entry throws and is reported as INVALID_PARAM.
                Object[] btns = paramsObject.getJSONArray("buttons").toArray(new Object[0]);
                for (Object btn : btns) {
                    actionItems.add(new AlscActionSheetDialog.ActionItem(btn.toString(), null));
                }
            }

            if (paramsObject.containsKey("image")) {
                image = paramsObject.getString("image");
                // The header exists only when an image key is given; otherwise null is passed to
                // setHeader.
                imageHeader = new AlscActionSheetDialog.ImageHeader().setUrl(image);
            }

            if (paramsObject.containsKey("cancelButtonText")) {
                cancelBtn = paramsObject.getString("cancelButtonText");
            } else {
                // Default cancel text used when the page supplies none.
                cancelBtn = "取消";
            }

            // Both cancel flags default to true, so back press and outside taps close the sheet
            // unless the page turns them off.
            if (paramsObject.containsKey("canceledOnBackClick")) {
                canceledOnBackClick = paramsObject.getBoolean("canceledOnBackClick");
            } else {
                canceledOnBackClick = true;
            }

            if (paramsObject.containsKey("canceledOnTouchOutside")) {
                canceledOnTouchOutside = paramsObject.getBoolean("canceledOnTouchOutside");
            } else {
                canceledOnTouchOutside = true;
            }

            if (paramsObject.containsKey("showCancelButton")
                    && false == paramsObject.getBoolean("showCancelButton")) {
                title = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(errorResult("入参错误", "INVALID_PARAM"));
            return;
        }

        // Catches both a missing buttons key and an empty array.
        if (actionItems.size() == 0) {
            callback.error(errorResult("展示数据为空", "NOT_SUPPORTED"));
            return;
        }

        AlscActionSheetDialog.create(this.getContext())
                .setTitle(title)
                .setItems(actionItems)
                .setHeader(imageHeader)
                .setCancelText(cancelBtn)
                .setCancelable(canceledOnBackClick)
                .setCancelOutside(canceledOnTouchOutside)
                .setOnSelectListener((dialog, position, item) -> {

                    IpChange $ipChange1 = ELMActionSheet.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange1, "66202")) {
                        $ipChange1.ipc$dispatch("66202", new Object[]{callback, resultSent, dialog, position, item});
                        return;
                    }
                    WVResult result = new WVResult();
                    // index is the position the dialog reports for the chosen item and type
                    // repeats its title; picking "Save" from ["Delete","Save"] sends that item's
                    // position with type "Save".
                    result.addData("index", position);
                    result.addData("type", item.getTitle());
                    callback.success(result);
                    // The flag is set before dismiss so the dismiss listener, triggered by the
                    // dismissal, sees that a result was already sent and adds no cancel error.
                    resultSent.set(true);
                    dialog.dismiss();
                })
                .setOnDismissListener((dialog, position) -> {

                    IpChange $ipChange1 = ELMActionSheet.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange1, "66203")) {
                        $ipChange1.ipc$dispatch("66203", new Object[]{this, resultSent, callback, dialog, position});
                        return;
                    }
                    // A dismissal with no prior selection, such as a back press or outside tap
                    // when allowed, reports USER_CANCELLED.
                    if (!resultSent.get()) {
                        callback.error(errorResult("用户选择了取消", "USER_CANCELLED"));
                    }
                })
                .show();
    }

    /**
     * Builds the error payload shared by all failure paths, with message and status keys, e.g.
     * status INVALID_PARAM for unparsable input.
     */
    private WVResult errorResult(String message, String status) {
        IpChange $ipChange = ELMActionSheet.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66193")) {
            return (WVResult) $ipChange.ipc$dispatch("66193", new Object[]{this, message, status});
        }
        WVResult result = new WVResult();
        result.addData("message", message);
        result.addData("status", status);
        return result;
    }
}
