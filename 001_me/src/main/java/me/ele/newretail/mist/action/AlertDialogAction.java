/*
 * Turns an "nrAlertDialog" action payload into a MistDialog and shows it. The dialog has a title,
 * content, a close button, buttons and an optional icon, and showing it also records an exposure
 * event. Marks in the content can be swapped for link text by applyOperates. Clicking a button or
 * a link reports its id through the callback and closes the dialog. The dialog is kept in a field
 * so that link handlers can close it, and a dismiss listener clears that field again.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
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
import me.ele.newretail.order.ui.detail.mist.action.dialog.MistDialog;
import me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel.DialogButton;
import me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel.DialogInfo;
import me.ele.newretail.order.ui.detail.mist.action.dialog.dialogmodel.DialogOperate;
import me.ele.newretail.order.ui.detail.mist.action.track.TrackParams;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.pack.mist.TabCallbackNodeAction;

public class AlertDialogAction extends TabCallbackNodeAction {

    /**
     * Holds the dialog that is showing. It is set just before show() and set back to null by the
     * dismiss listener, so link spans only dismiss a dialog that is still open.
     */
    private MistDialog dialog;

    @Override
    public String name() {
        return "nrAlertDialog";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {
        Context action = nodeEvent.context.context;
        // Showing a dialog needs an Activity, so any other context ends the action quietly and the
        // callback is never called.
        if (!(action instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) action;
        // activity销毁时不做操作
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // If the payload cannot be converted into a DialogInfo, the result is null and no dialog
        // is shown.
        DialogInfo convertDialog = JsonConverter.toObject(o, DialogInfo.class);
        if (convertDialog == null) {
            return;
        }
        MistDialog.Builder builder = MistDialog.newBuilder(nodeEvent.context.context);
        if (convertDialog.getTitle() != null && !TextUtils.isEmpty(convertDialog.getTitle().getText())) {
            builder.setTitle(convertDialog.getTitle().getText());
        }
        if (convertDialog.getContent() != null) {
            String content = convertDialog.getContent().getText();
            if (!TextUtils.isEmpty(content)) {
                builder.setContent(content);
                // The plain text is set first, and applyOperates may replace it with a styled
                // SpannableString; the plain text stays when no operates apply.
                applyOperates(convertDialog, builder, content, nodeEvent, nodeActionCallback);
            }
        }
        builder.setCloseButtonVisible(convertDialog.getSupportClose());
        builder.setButtons(convertDialog.getButtons())
                .setButtonClickListener(new MistDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(MistDialog mistDialog, TextView textView, DialogButton dialogButton) {

                        // Button clicks report the button id as "clickId" and close the dialog
                        // even when no callback was passed.
                        if (nodeActionCallback != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("clickId", dialogButton.getButtonId());
                            nodeActionCallback.success(nodeEvent, jsonObject);
                        }
                        mistDialog.dismiss();
                    }

                });
        if (convertDialog.getContentDrawableUrl() != null) {
            // For "local", the URL string is taken as a drawable resource name in the app package,
            // and getIdentifier returns 0 if no resource has that name. For "remote", the URL is
            // loaded as an image, and any other value sets no image.
            if ("local".equals(convertDialog.getContentDrawable())) {
                int resourceId = action.getResources().getIdentifier(convertDialog.getContentDrawableUrl(), "drawable", action.getPackageName());
                builder.setIconRes(resourceId);
            } else if ("remote".equals(convertDialog.getContentDrawable())) {
                builder.setImageUrl(convertDialog.getContentDrawableUrl());
            }
        }
        // The dialog is assigned before show() so that the spans built earlier can reach it
        // through the field.
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AlertDialogAction.this.dialog = null;
            }
        });
        dialog.show();
        if (convertDialog.utParams == null) {
            return;
        }

        final TrackParams tracking = convertDialog.utParams;
        // When bizParams is null, an empty map is passed in its place; the SPM C and D values come
        // from the same TrackParams.
        UTTrackerUtil.trackExpo(tracking.exposureName, tracking.bizParams == null ? new HashMap<>() : tracking.bizParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return tracking.spmC;
            }

            @Override
            public String getSpmd() {
                return tracking.spmD;
            }
        });

    }

    private void applyOperates(DialogInfo convertDialog,
                               MistDialog.Builder builder,
                               String content, NodeEvent nodeEvent, NodeActionCallback nodeActionCallback) {
        // Runs in two passes. The first replaces every occurrence of each mark with its text, and
        // the second colours the first occurrence of that text and makes it clickable. For
        // example, "Call [a] now" with mark "[a]" and text "help" becomes "Call help now", with a
        // span over characters 5 to 9.
        List<DialogOperate> operateList = convertDialog.getContent().getOperate();

        if (operateList == null || operateList.isEmpty()) {
            return;
        }
        for (DialogOperate operate : operateList) {
            if (hasText(operate)) {
                content = content.replace(operate.getMark(), operate.getText());
                // 强制设置颜色
                if (!TextUtils.isEmpty(operate.getTextColor())) {
                    // Any colour that is supplied is overridden with the fixed blue before the
                    // spans read it.
                    operate.setTextColor("#00ACF0");
                }
            }
        }

        SpannableString spannableString = new SpannableString(content);
        for (DialogOperate operate : operateList) {
            if (hasText(operate)) {
                // indexOf finds only the first match, so repeated text or text that also appears
                // elsewhere gets only one span.
                int start = content.indexOf(operate.getText());
                spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(operate.getTextColor())),
                        start, start + operate.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("clickId", operate.getOperateId());
                        // A link click reports the operate id as "clickId", which sets it apart
                        // from button ids.
                        nodeActionCallback.success(nodeEvent, jsonObject);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                }, start, start + operate.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        builder.setContent(spannableString);
    }

    // 文本和占位标记都不为空时才处理
    private boolean hasText(DialogOperate operate) {
        boolean flag = true;
        if (TextUtils.isEmpty(operate.getText()) || TextUtils.isEmpty(operate.getMark())) {
            flag = false;
        }
        return flag;
    }

    /**
     * Because updateDrawState skips super, ClickableSpan's link colour is never applied and only
     * the underline is turned off. The colour comes from the ForegroundColorSpan set over the same
     * range.
     */
    public abstract static class NoUnderlineClickableSpan extends ClickableSpan {
        public NoUnderlineClickableSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
