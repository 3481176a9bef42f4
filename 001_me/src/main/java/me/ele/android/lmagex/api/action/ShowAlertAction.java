/*
 * Handles "showAlert". It builds an LMagexCustomDialog from an optional JSONObject, which supplies
 * the title, the message, two button labels, a button color and an immersive flag, and then shows
 * the dialog. The outcome is reported asynchronously when a button is pressed. Both buttons report
 * through onSuccess with a shared result object holding a "cancel" entry, so closing the dialog is
 * not an error for the caller.
 */
package me.ele.android.lmagex.api.action;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.container.widget.LMagexCustomDialog;
import me.ele.android.lmagex.utils.MistLogger;

/**
 * 显示预警
 */
public class ShowAlertAction extends BaseAction<Object> {

    private static final String ACTION_NAME = "showAlert";

    @Override
    protected void perform(final PageContext2 pageHost, Object obj, Map<String, Object> params, final ActionCallback callback) {
        if (pageHost == null || obj == null) {
            MistLogger.logError(ACTION_NAME, "参数为空");
            if (callback != null) {
                callback.onError(pageHost, "ERROR_PARAMS", null);
            }
            return;
        }

        String title = "";
        String message = "";
        String cancelTitle = "取消";
        String sureTitle = "确认";
        int color = Color.parseColor("#02B6FD");
        boolean isImmersive = true;
        // An argument that is not a JSONObject is not an error, and the dialog is shown with the
        // starting values.
        if (obj instanceof JSONObject) {
            JSONObject object = (JSONObject) obj;
            title = object.getString("title");
            message = object.getString("message");
            sureTitle = object.getString("sureTitle");
            cancelTitle = object.getString("cancelTitle");

            // A color string that cannot be parsed is ignored, and the starting blue stays.
            String colorStr = object.getString("themeColor");
            if (colorStr != null) {
                try {
                    color = Color.parseColor(colorStr);
                } catch (Exception e) {
                    //do nothing
                }
            }

            // Immersive stays true unless the key is present, so turning it off needs an explicit
            // false.
            if (object.containsKey("fullScreenImmersive")) {
                isImmersive = object.getBooleanValue("fullScreenImmersive");
            }
        }

        // Both listeners share this one result object, and each puts its own "cancel" value before
        // reporting.
        final JSONObject result = new JSONObject();

        LMagexCustomDialog dialog = new LMagexCustomDialog(pageHost.getContext());
        dialog.setButtonColor(color);
        dialog.setImmersive(isImmersive);
        dialog.setListener(new LMagexCustomDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {

                    result.put("cancel", "1");
                    callback.onSuccess(pageHost, result, null);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {

                    result.put("cancel", "0");
                    callback.onSuccess(pageHost, result, null);
                }
            }
        });
        dialog.setTexts(title, message, cancelTitle, sureTitle);
        dialog.show();
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
