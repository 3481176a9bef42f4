/*
 * Implements the UI calls that pages make: short toasts, a two-button confirmation dialog, a
 * loading indicator over the container, and a static helper that moves focus into a web view. The
 * instance methods take their screen from a weak activity reference that setActivity can swap.
 * They return without doing anything when the activity is unavailable or the input is empty.
 * Dialog outcomes go back through a ResponseCallback, while the focus helper returns its JSON
 * result directly.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import me.ele.base.log.LogUtil2;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.StringUtils2;
import me.ele.component.BaseContainerActivity;
import me.ele.component.web.api.DialogApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.JSObject2;
import me.ele.component.web.api.widget.WebLoadingView;
import me.ele.jsbridge.ResponseCallback;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONObject;

public class UiApiImpl implements DialogApi {

    private WeakReference<Activity> activityRef;

    public UiApiImpl(WeakReference<Activity> ref) {
        this.activityRef = ref;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * 使用toast来进行信息的提示
     *
     * @param params:<pre><code>
     *      @param text     提示的信息内容，为空时不提示
     *      @param duration 提示框的停留时间(毫秒)，不大于1时为1500
     *                      </pre>
     */
    @Override
    public void toast(final JSObject2 params) {

        // Empty or missing text ends the call, so no blank toast is ever built.
        String text = params.getString("text");
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        int duration = params.getInt("duration");
        // Values of 1 or less become 1500 ms; for example, 0 becomes 1500 and 3000 stays 3000.
        if (duration <= 1) {
            duration = 1500;
        }
        if (activityRef.get() != null) {
            NaiveToast.makeText(activityRef.get(), text, duration).cancel();
        }
    }

    /**
     * 使用对话框来进行提示
     *
     * @param params:<pre><code>
     *      @param title           对话框标题
     *      @param content         对话框内容文本
     *      @param confirmBtnText  “确定”按钮文本(可选，默认”确定“)
     *      @param cancelBtnText   “取消”按钮文本(可选，默认”取消“)
     *                      </pre>
     * @param callback: <pre><code>
     *      @param result:点击确定按钮时为success(null)，点击取消按钮或关闭对话框时为successVoid()
     *                      </pre>
     */
    @Override
    public void dialog(final JSObject2 params,
                       final ResponseCallback<ApiResult<Void>> callback) {
        String title = params.getString("title");
        String content = params.getString("content");
        // The dialog needs a title or content. When both are empty it is not shown, and the
        // callback never fires.
        if (StringUtils2.isEmpty(title) && StringUtils2.isEmpty(content)) {
            return;
        }
        // When the keys are missing, the button labels fall back to the standard confirm and
        // cancel words.
        String positive = params.getString("confirmBtnText", "确定");
        String negative = params.getString("cancelBtnText", "取消");
        // If the activity has been released, no dialog appears and the callback is not called.
        if (activityRef.get() == null) {
            return;
        }
        new StableAlertDialogBuilder(activityRef.get())
        .setTitle(title)
        .setContent(content)
        .setPositiveText(positive)
        .setNegativeText(negative)
        .setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog gives the same successVoid result as the negative button.
                callback.onResult(ApiResult.successVoid());
            }
        })
        .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull
                                MaterialDialog materialDialog,
                                @NonNull
                                DialogAction dialogAction) {
                // Only the confirm button yields success(null), which lets the page tell
                // confirmation apart from successVoid.
                callback.onResult(ApiResult.success(null));

            }
        })
        .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull
                                MaterialDialog materialDialog,
                                @NonNull
                                DialogAction dialogAction) {
                callback.onResult(ApiResult.successVoid());
            }
        })
        .buildAndShow();
    }

    /**
     * 显示或隐藏加载图标
     *
     * @param params:<pre><code>
     *      @param show:是否显示加载图标，0为隐藏，默认为1
     *                      </pre>
     */
    @Override
    public void loading(final JSObject2 params) {
        if (!WebUtils.isWebActivity(activityRef)) {
            return;
        }
        // The cast relies on isWebActivity having confirmed the host, and the indicator is placed
        // in its margin container.
        ViewGroup contentView = (ViewGroup)((BaseContainerActivity)activityRef.get())
                                .getMarginContainer();
        // show, 0不显示
        int show = params.getInt("show", 1);
        // Only 0 hides the indicator; 1, 2 or a missing key all show it.
        if (show == 0) {
            WebLoadingView.detachFromView(contentView);
        } else {
            WebLoadingView.attachToView(contentView);
        }
    }

    /**
     * 请求WebView获取焦点，返回包含success字段的JSON字符串
     */
    public static String requestWebViewFocus(WebViewHost host) {
        // success stays false unless the host, its web view and its core view all exist and the
        // web view is not destroyed.
        boolean success = false;
        // check host safely
        if (host != null && host.getUCWebView() != null
            && !host.getUCWebView().isDestroied() && host.getUCWebView().getCoreView() != null) {
            // Focus is requested in the downward direction, and the boolean returned by
            // requestFocus becomes the result.
            success = host.getUCWebView().getCoreView().requestFocus(View.FOCUS_DOWN);
        }
        LogUtil2.verbose("JsImpl", "requestFocus: " + success);
        JSONObject jsonObject = new JSONObject();
        try {
            // Produces {"success":"1"} or {"success":"0"}, the same shape as the camera API's
            // sendResult.
            jsonObject.put("success", success ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
}
