/*
 * Builds and immediately shows a centred, title-less alert dialog from settings collected by the
 * nested builder. Callers chain setters on AlertDialogBuilder, then call create(). Its constructor
 * inflates the layout and applies the text colours. It hides each text or button whose string is
 * null or empty, wires button clicks to the builder's listeners, and shows the dialog. dismiss()
 * closes it later, and the click handlers read the builder's listener fields at click time rather
 * than copying them.
 */
package com.alibaba.security.realidentity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.ele.R;

/**
 * 弹出提示类
 */
public class RealIdentityAlertDialog {

    /**
     * Created and shown inside the constructor, so every instance already holds a visible dialog;
     * dismiss() and both click callbacks act on this one object.
     */
    private Dialog dialog;

    public RealIdentityAlertDialog(AlertDialogBuilder builder) {
        dialog = new Dialog(builder.context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added; it removes the default title bar so the inflated layout supplies
        // its own title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.rp_alrealidentity_alert_dialog, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so that only width, height and gravity
        // change, giving a dialog that spans the screen width and is as tall as its content.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        TextView titleText = (TextView) view.findViewById(R.id.rp_dialog_title_text);
        TextView subtitleText = (TextView) view.findViewById(R.id.rp_dialog_subtitle_text);
        TextView contentText = (TextView) view.findViewById(R.id.rp_dialog_content_text);
        Button positiveButton = (Button) view.findViewById(R.id.rp_dialog_positive_btn);
        Button negativeButton = (Button) view.findViewById(R.id.rp_dialog_negative_btn);

        // Colours come from the builder, either the resource defaults resolved in its constructor
        // or values passed to setTextColors.
        titleText.setTextColor(builder.titleColor);
        subtitleText.setTextColor(builder.subtitleColor);
        contentText.setTextColor(builder.contentColor);
        positiveButton.setTextColor(builder.positiveColor);
        negativeButton.setTextColor(builder.negativeColor);

        // TextUtils.isEmpty treats null and "" alike, so a title, subtitle or content never set
        // (still null) is hidden with GONE and takes no layout space.
        if (TextUtils.isEmpty(builder.title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.subtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(builder.subtitle);
        }

        if (TextUtils.isEmpty(builder.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(builder.content);
        }

        // positiveText starts as "", so the button stays hidden until setPositiveButton supplies
        // non-empty text; the negative button below follows the same rule.
        if (TextUtils.isEmpty(builder.positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is passed to the listener but not dismissed here, so a handler
                    // that wants the dialog closed must call dismiss on it.
                    builder.positiveListener.onClick(RealIdentityAlertDialog.this.dialog);
                }
            });
        }

        if (TextUtils.isEmpty(builder.negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.negativeListener.onClick(RealIdentityAlertDialog.this.dialog);
                }
            });
        }

        // Builder defaults are true for the back key and false for touches outside the window.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // Because showing happens in the constructor, create() both builds and displays; the
        // Context must be able to host a dialog window, such as an Activity.
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    //-----------------以下是dialog的builder类----------------------------------------------------------------------------

    /**
     * 弹出框的构建类
     */
    public static class AlertDialogBuilder {

        /**
         * Holds every setting until create() reads it; the setters return this so calls can be
         * chained.
         */
        private Context context;
        private String title;
        private String subtitle;
        private String content;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private String positiveText = "";
        /**
         * No-op placeholder that setPositiveButton replaces together with the button text.
         */
        private PositiveClickListener positiveListener = new PositiveClickListener() {
            @Override
            public void onClick(Dialog dialog) {
            }
        };

        private String negativeText = "";
        private NegativeClickListener negativeListener = new NegativeClickListener() {
            @Override
            public void onClick(Dialog dialog) {
            }
        };

        /**
         * Resolved ARGB colour values, not resource ids, since the dialog passes them straight to
         * setTextColor.
         */
        private int titleColor;
        private int subtitleColor;
        private int contentColor;
        private int positiveColor;
        private int negativeColor;

        public AlertDialogBuilder(Context context) {
            this.context = context;
            // Defaults are read from the SDK colour resources through the given Context;
            // setTextColors overwrites all five at once.
            titleColor = ContextCompat.getColor(context, R.color.rpsdk_common_text);
            subtitleColor = ContextCompat.getColor(context, R.color.rpsdk_gray_light);
            contentColor = ContextCompat.getColor(context, R.color.rpsdk_common_text);
            positiveColor = ContextCompat.getColor(context, R.color.rpsdk_identity_primary);
            negativeColor = ContextCompat.getColor(context, R.color.rpsdk_gray_light);
        }

        /**
         * Each call builds and shows a separate dialog from the builder's values at that moment.
         */
        public RealIdentityAlertDialog create() {
            return new RealIdentityAlertDialog(this);
        }

        /**
         * 设置副标题
         */
        public AlertDialogBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * 设置标题
         */
        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         */
        public AlertDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置可否点击回退键关闭弹出框以及可否点击外部关闭弹出框
         */
        public AlertDialogBuilder setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置确定按钮
         */
        public AlertDialogBuilder setPositiveButton(String text, PositiveClickListener listener) {
            // A null or empty text keeps the button hidden even though the listener is stored.
            this.positiveText = text;
            this.positiveListener = listener;

            return this;
        }

        /**
         * 设置取消按钮
         */
        public AlertDialogBuilder setNegativeButton(String text, NegativeClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;

            return this;
        }

        /**
         * 设置文字颜色
         *
         * @param titleColor    标题
         * @param subtitleColor 副标题
         * @param contentColor  内容
         * @param positiveColor 确定按钮
         * @param negativeColor 取消按钮
         */
        public AlertDialogBuilder setTextColors(
                int titleColor, int subtitleColor,
                int contentColor, int positiveColor,
                int negativeColor) {
            // Expects resolved colour ints such as those from ContextCompat.getColor; an R.color
            // id passed here would be used as a literal colour value.
            this.titleColor = titleColor;
            this.subtitleColor = subtitleColor;
            this.contentColor = contentColor;
            this.positiveColor = positiveColor;
            this.negativeColor = negativeColor;

            return this;
        }

    }

    /**
     * 确定按钮的监听事件
     */
    public interface PositiveClickListener {
        /**
         * Receives the underlying Dialog so the handler can dismiss it or read its state.
         */
        void onClick(Dialog dialog);
    }

    /**
     * 取消按钮的监听事件
     */
    public interface NegativeClickListener {
        void onClick(Dialog dialog);
    }
}
