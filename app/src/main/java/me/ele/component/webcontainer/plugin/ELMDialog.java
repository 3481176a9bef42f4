/*
 * Lets web pages open a native confirm dialog through the WindVane action show. showDialog reads
 * the title, plain or HTML content, close-button visibility, positive and negative button texts
 * and button orientation from JSON params, then builds a DesignDialog. The positive button reports
 * success and the negative one USER_DENIED, while the dismiss listener reports USER_CANCELLED only
 * if neither button already sent a result, as tracked by the shared resultSent flag. Invalid
 * params or absent content end the call with an error before anything is shown.
 */
package me.ele.component.webcontainer.plugin;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.Html;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;

public class ELMDialog extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        IpChange $ipChange = ELMDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66265")) {
            return (Boolean) $ipChange.ipc$dispatch("66265", new Object[]{this, action, params, callback});
        }
        if ("show".equals(action)) {
            showDialog(params, callback);
            return true;
        }
        return false;
    }

    private void showDialog(String params, WVCallBackContext callback) {

        IpChange $ipChange = ELMDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66285")) {
            $ipChange.ipc$dispatch("66285", new Object[]{this, params, callback});
            return;
        }
        String title;
        CharSequence content;
        String richContent;
        // Starts true, so the close button is shown unless closeBtnEnable is supplied.
        AtomicBoolean isClose = new AtomicBoolean(true);
        boolean isButton;
        // Slot 0 holds the positive button text and slot 1 the negative; each stays null when its
        // key is absent.
        String[] btns = new String[2];
        AtomicBoolean resultSent = new AtomicBoolean(false);

        // Any exception while parsing or reading fields, including a null closeBtnEnable failing
        // to unbox, is caught below and reported as INVALID_PARAM.
        try {
            JSONObject paramsObject = JSONObject.parseObject(params);

            if (paramsObject.containsKey("title")) {
                title = paramsObject.getString("title");
            } else {
                title = null;
            }

            if (paramsObject.containsKey("content")) {
                content = paramsObject.getString("content");
            } else {
                content = null;
            }

            if (paramsObject.containsKey("richContent")) {
                richContent = paramsObject.getString("richContent");
            } else {
                richContent = null;
            }

            if (paramsObject.containsKey("closeBtnEnable")) {
                isClose.set(paramsObject.getBoolean("closeBtnEnable"));
            }

            if (paramsObject.containsKey("positiveText")) {
                btns[0] = paramsObject.getString("positiveText");
            } else {
                btns[0] = null;
            }

            if (paramsObject.containsKey("negativeText")) {
                btns[1] = paramsObject.getString("negativeText");
            } else {
                btns[1] = null;
            }

            // Only the value 1 selects orientation 1; a missing key or any other number gives 0.
            if (paramsObject.containsKey("buttonOrientation") &&
                    1 == paramsObject.getIntValue("buttonOrientation")) {
                isButton = true;
            } else {
                isButton = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(errorResult("入参错误", "INVALID_PARAM"));
            return;
        }

        // Fails only when both keys are absent; an empty string in either still passes this check.
        if (content == null && richContent == null) {
            callback.error(errorResult("展示数据为空", "NOT_SUPPORTED"));
            return;
        }

        // A non-empty richContent replaces content, e.g. content "plain" with richContent
        // "<b>Hi</b>" shows a bold "Hi"; an empty richContent leaves content as it was.
        if (StringUtils2.isNotEmpty(richContent)) {
            // API 24 and later take the overload with explicit legacy mode; older releases only
            // have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content = Html.fromHtml(richContent, Html.FROM_HTML_MODE_LEGACY, null, null);
            } else {
                //noinspection deprecation
                content = Html.fromHtml(richContent);
            }
        }

        DesignDialog dialog = DesignDialog.builder(this.getContext())
                .setTitle((CharSequence) title)
                .setContent(content)
                .setShowCloseButton(isClose.get())
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setPositiveText(btns[0])
                .setNegativeText(btns[1])
                .buttonOrientation(isButton ? 1 : 0)
                .onPositiveClick(dialog1 -> {

                    IpChange $ipChange1 = ELMDialog.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange1, "66281")) {
                        $ipChange1.ipc$dispatch("66281", new Object[]{callback, resultSent, dialog1});
                        return;
                    }
                    // Success carries no data; the page only learns that the positive button was
                    // pressed.
                    callback.success();
                    // The flag is set before dismiss so the dismiss listener adds no cancel error
                    // after this result.
                    resultSent.set(true);
                    dialog1.dismiss();
                })
                .onNegativeClick(dialog2 -> {

                    IpChange $ipChange1 = ELMDialog.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange1, "66273")) {
                        $ipChange1.ipc$dispatch("66273", new Object[]{this, callback, resultSent, dialog2});
                        return;
                    }
                    callback.error(errorResult("用户拒绝", "USER_DENIED"));
                    // As with the positive button, the flag is set first so this denial stays the
                    // only result.
                    resultSent.set(true);
                    dialog2.dismiss();
                }).build();

        // Registered after build. It reports a cancel for a dismissal that neither button caused,
        // such as a back press.
        dialog.setOnDismissListener(dialog3 -> {

            IpChange $ipChange1 = ELMDialog.$ipChange;
            if (AndroidInstantRuntime.support($ipChange1, "66279")) {
                $ipChange1.ipc$dispatch("66279", new Object[]{this, resultSent, callback, dialog3});
                return;
            }
            if (!resultSent.get()) {
                callback.error(errorResult("用户选择了取消", "USER_CANCELLED"));
            }
        });

        dialog.show();
    }

    /**
     * Builds the error payload shared by all failure paths, with message and status keys.
     */
    private WVResult errorResult(String message, String status) {

        IpChange $ipChange = ELMDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66259")) {
            return (WVResult) $ipChange.ipc$dispatch("66259", new Object[]{this, message, status});
        }
        WVResult result = new WVResult();
        result.addData("message", message);
        result.addData("status", status);
        return result;
    }
}
