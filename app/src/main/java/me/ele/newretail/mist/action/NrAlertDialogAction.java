/*
 * Shows a dialog described by a node action's parameter and reports which button or inline text
 * link the user tapped. invoke checks the host Activity, converts the parameter into a
 * DialogConfig and builds a MistDialog with title, content, buttons and icon. bindOperateSpans
 * turns marked words in the content into colored clickable spans. Button and span taps both send a
 * JSON object with a "clickId" to the callback and then dismiss the dialog. The dialog field is
 * shared between invoke, the span click handlers and the dismiss listener, which clears it.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.order.ui.detail.mist.action.a.TrackParams;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.mist.action.dialog.MistDialog;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogButton;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogConfig;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogOperate;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class NrAlertDialogAction extends CallbackNodeAction {
    /**
     * Set by invoke for each dialog it shows and reset to null by the dismiss listener. Span click
     * handlers read it, so a click after dismissal dismisses nothing.
     */
    private MistDialog dialog;

    @Override
    public void invoke(NodeEvent event, String actionName, Object actionParam, final NodeActionCallback callback) {
        Context context = event.context.context;
        // Without a live Activity no dialog is shown and the callback is never called.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // If the parameter cannot be converted, invoke stops here, also without calling the
        // callback.
        final DialogConfig dialogConfig = JsonConverter.toObject(actionParam, DialogConfig.class);

        if (dialogConfig == null) {
            return;
        }

        MistDialog.Builder builder = MistDialog.newBuilder(event.context.context);

        if (dialogConfig.getTitle() != null && !TextUtils.isEmpty(dialogConfig.getTitle().getText())) {
            builder.setTitle(dialogConfig.getTitle().getText());
        }

        //设置内容区域文本
        if (dialogConfig.getContent() != null) {
            String text = dialogConfig.getContent().getText();

            if (!TextUtils.isEmpty(text)) {
                builder.setContent(text);
                // Plain content is set first, and bindOperateSpans may then replace it with a
                // spannable version when operates are present.
                bindOperateSpans(dialogConfig, builder, text, event, callback);
            }
        }

        //关闭按钮是否显示
        builder.setCloseButtonVisible(dialogConfig.getSupportClose());
        //设置底部按钮文本
        builder.setButtons(dialogConfig.getButtons())
                .setButtonListener(new MistDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(MistDialog dialog, TextView view, DialogButton button) {
                        if (callback != null) {
                            JSONObject response = new JSONObject();
                            // Every button tap produces a response of the form {"clickId":
                            // buttonId}.
                            response.put("clickId", button.getButtonId());
                            callback.success(event, response);
                        }

                        // Dismissing after the callback also fires the dismiss listener below,
                        // which clears the field.
                        dialog.dismiss();
                    }
                });

        //设置图片
        if (dialogConfig.getContentDrawableUrl() != null) {
            // "local" treats the URL as a drawable resource name in this app's package, and
            // getIdentifier yields 0 when no such resource exists. "remote" loads the URL itself.
            // Any other value shows no icon.
            if ("local".equals(dialogConfig.getContentDrawable())) {
                int res = event.context.context.getResources().getIdentifier(dialogConfig.getContentDrawableUrl(), "drawable", event.context.context.getPackageName());
                builder.setIconRes(res);
            } else if ("remote".equals(dialogConfig.getContentDrawable())) {
                builder.setIconUrl(dialogConfig.getContentDrawableUrl());
            }
        }

        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NrAlertDialogAction.this.dialog = null;
            }
        });
        dialog.show();

        // Exposure is tracked only after the dialog is shown, and a null bizParams is replaced by
        // an empty map.
        final TrackParams trackParams = dialogConfig.utParams;

        if (trackParams == null) {
            return;
        }

        UTTrackerUtil.trackExpo(trackParams.exposureName, trackParams.bizParams == null ? new HashMap() : trackParams.bizParams, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return trackParams.spmC;
            }

            @Override
            public String getSpmd() {
                return trackParams.spmD;
            }
        });
    }

    /**
     * Works in two passes so that span indices refer to the final string. First, each valid
     * operate's mark is replaced by its text. Then spans are placed where that text first appears.
     * For example, content "Read {a} now" with mark "{a}" and text "terms" becomes "Read terms
     * now", and the color and click spans cover indices 5 to 10.
     */
    private void bindOperateSpans(DialogConfig dialogConfig, MistDialog.Builder builder, String content, NodeEvent event, NodeActionCallback callback) {
        List<DialogOperate> operates = dialogConfig.getContent().getOperate();
        if (operates == null || operates.isEmpty()) {
            return;
        }

        for (DialogOperate operate : operates) {
            if (!isTextValid(operate)) {
                continue;
            }

            content = content.replace(operate.getMark(), operate.getText());

            if (!TextUtils.isEmpty(operate.getTextColor())) {
                operate.setTextColor("#FF6200");
            }
        }
        SpannableString spannableString = new SpannableString(content);
        for (DialogOperate operate : operates) {
            if (!isTextValid(operate)) {
                continue;
            }

            // indexOf finds the first occurrence in the whole content, which may be identical text
            // earlier in the string rather than the substituted spot.
            final int index = content.indexOf(operate.getText());
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(operate.getTextColor())),
                    index, index + operate.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(
                    new NoUnderlineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            JSONObject response = new JSONObject();
                            // A span tap reports the operate's own id in the same {"clickId": ...}
                            // shape that buttons use.
                            response.put("clickId", operate.getOperateId());
                            callback.success(event, response);

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    },
                    index, index + operate.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Overrides the plain text that invoke set before calling this method.
        builder.setContent(spannableString);
    }

    private boolean isTextValid(DialogOperate dialogOperate) {
        // An operate counts only if both its text and its mark are non-empty, and both passes skip
        // the same operates.
        return !(TextUtils.isEmpty(dialogOperate.getText())
                || TextUtils.isEmpty(dialogOperate.getMark()));
    }

    @Override
    public String name() {
        return "nrAlertDialog";
    }

    /**
     * Because super.updateDrawState is not called, neither the link color nor the underline is
     * applied. The text color comes only from the ForegroundColorSpan. Subclasses supply onClick.
     */
    public static abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
