/*
 * Shows an LMagexCustomDialog built from a title, a message and two button labels in the payload,
 * and answers the callback when the user picks a button. The handler returns as soon as the dialog
 * is shown; the result comes later through the dialog's ActionListener as a JSONObject with a
 * "cancel" field. A null context or null payload fails at once with ERROR_PARAMS.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.container.widget.LMagexCustomDialog;
import me.ele.android.lmagex.utils.LMagexLogger;

public class ShowAlertAction implements Handler2<Object> {
    private static final String NAME = "showAlert";

    @Override
    public Object handle(final PageContext2 pageContext, Object data, Map<String, Object> extras, final Callback2 callback) {
        if (pageContext == null || data == null) {
            LMagexLogger.error(NAME, "参数为空");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        // These defaults, including the cancel and confirm button labels, apply only when data is
        // not a JSONObject; a JSONObject payload replaces all four with whatever getString returns
        // for each key.
        String title = "";
        String message = "";
        String cancelTitle = "取消";
        String sureTitle = "确认";
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            title = jsonObject.getString("title");
            message = jsonObject.getString("message");
            sureTitle = jsonObject.getString("sureTitle");
            cancelTitle = jsonObject.getString("cancelTitle");
        }


        // One result object is shared by both listener methods, each writing its value just before
        // calling onSuccess.
        final JSONObject result = new JSONObject();
        LMagexCustomDialog lMagexCustomDialog = new LMagexCustomDialog(pageContext.getContext());
        lMagexCustomDialog.setActionListener(new LMagexCustomDialog.ActionListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    // Confirm writes "1" and cancel writes "0" under the same "cancel" key.
                    result.put("cancel", "1");
                    callback.onSuccess(pageContext, result, null);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    result.put("cancel", "0");
                    callback.onSuccess(pageContext, result, null);
                }
            }
        });
        // Content is set after the listener is attached and before show.
        lMagexCustomDialog.updateContent(title, message, cancelTitle, sureTitle);

        lMagexCustomDialog.show();
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
