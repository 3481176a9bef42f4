/*
 * Implements the showAlert bridge action: it builds an LMagexCustomDialog from an optional title,
 * message, button labels, theme color and immersive flag, shows it, and reports the user's choice
 * through the action callback. Confirm and cancel both complete the action with a JSONObject whose
 * cancel and confirm fields are "1" or "0". Once the dialog is shown, the callback never receives
 * onError.
 */
package me.ele.android.lmagex.bridge.action;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.container.widget.LMagexCustomDialog;
import me.ele.android.lmagex.utils.MagexLogger;

public class ShowAlertAction extends AsyncAction<Object> {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String actionName = "showAlert";

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77688")) {
            return (String) ipChange.ipc$dispatch("77688", new Object[]{this});
        }
        return actionName;
    }

    @Override
    protected void execute(final PageContext2 host, Object param, Map<String, Object> model, final ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "77699")) {
            // A null host or param is logged and rejected. Any other non-null param is accepted,
            // and one that is not a JSONObject shows the dialog with the defaults below.
            if (host == null || param == null) {
                MagexLogger.logDebugPlain(actionName, "参数为空");
                if (callback != null) {
                    callback.onError(host, "ERROR_PARAMS", null);
                }
                return;
            }

            String title = "";
            String content = "";
            String cancelText = "取消";
            String confirmText = "确认";
            int themeColor = Color.parseColor("#FF6200");
            boolean fullScreenImmersive = true;
            // For a JSONObject, the four text fields are assigned straight from getString, which
            // yields null for absent keys, so the text defaults above apply only to params that
            // are not JSONObjects.
            if (param instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) param;
                title = jsonObject.getString("title");
                content = jsonObject.getString("message");
                confirmText = jsonObject.getString("sureTitle");
                cancelText = jsonObject.getString("cancelTitle");
                String color = jsonObject.getString("themeColor");
                // An unparseable color string makes Color.parseColor throw; the exception is
                // swallowed and the default theme color stays.
                try {
                    if (color != null) {
                        themeColor = Color.parseColor(color);
                    }
                } catch (Exception e) {
                }
                // The immersive flag is overwritten only when the key is present, so its absence
                // keeps true rather than reading false.
                if (jsonObject.containsKey("fullScreenImmersive")) {
                    fullScreenImmersive = jsonObject.getBooleanValue("fullScreenImmersive");
                }
            }

            // One result object is shared by both listener methods, and each overwrites both
            // fields before completing.
            final JSONObject dialogParams = new JSONObject();
            LMagexCustomDialog customDialog = new LMagexCustomDialog(host.getContext());
            customDialog.setThemeColor(themeColor);
            customDialog.setFullScreenImmersive(fullScreenImmersive);
            customDialog.setActionListener(new LMagexCustomDialog.ActionListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onConfirm() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77650")) {
                        ipChange.ipc$dispatch("77650", new Object[]{this});
                        return;
                    }
                    if (callback != null) {
                        // Confirm sets both fields to "1"; with no callback, the choice is
                        // discarded.
                        dialogParams.put("cancel", "1");
                        dialogParams.put("confirm", "1");
                        callback.onComplete(host, dialogParams, null);
                    }
                }

                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "77640")) {
                        ipChange.ipc$dispatch("77640", new Object[]{this});
                        return;
                    }
                    if (callback != null) {
                        dialogParams.put("cancel", "0");
                        dialogParams.put("confirm", "0");
                        callback.onComplete(host, dialogParams, null);
                    }
                }
            });
            // Content is applied after the theme, immersive flag and listener are set, and show
            // comes last.
            customDialog.updateContent(title, content, cancelText, confirmText);

            customDialog.show();
        } else {
            ipChange.ipc$dispatch("77699", new Object[]{this, host, param, model, callback});
        }
    }
}
