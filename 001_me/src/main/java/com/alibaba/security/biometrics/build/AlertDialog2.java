package com.alibaba.security.biometrics.build;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.security.biometrics.skin.RPSkinManager;
import com.alibaba.security.biometrics.skin.model.DialogSkinData;

import me.ele.R;

/**
 * 自定义的提示弹窗
 */
public class AlertDialog2 {

    public static final String TAG = "ABAlertDialog";

    /**
     * 底层引用的系统dialog
     */
    public Dialog dialog;

    /**
     * 相关的皮肤信息
     */
    public RPSkinManager skinManager = RPSkinManager.getInstance();


    /**
     * 以Builder的信息作为参数，构造底层的Android系统dialog。
     * 设置了一个宽充满的dialog
     *
     * @param builder the builder
     */
    public AlertDialog2(Builder builder) {
        dialog = new Dialog(builder.context, R.style.RP_Dialog);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View content = LayoutInflater.from(builder.context).inflate(R.layout.rp_face_dialog, null);
        dialog.setContentView(content);
        // Copy the current window attributes first so that only width, height and gravity change.
        // The dialog fills the screen width and wraps its content height.
        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        dialogParams.copyFrom(dialog.getWindow().getAttributes());
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(dialogParams);

        TextView contentText = content.findViewById(R.id.abfl_dialog_content_text);
        TextView positiveButton = content.findViewById(R.id.abfl_dialog_positive_btn);
        TextView negativeButton = content.findViewById(R.id.abfl_dialog_negative_btn);

        // Builder colors are applied first. The skin block below runs later and can override the
        // same text views.
        contentText.setTextColor(builder.contentColor);
        positiveButton.setTextColor(builder.positiveColor);
        negativeButton.setTextColor(builder.negativeColor);

        //if no content text,
        if (TextUtils.isEmpty(builder.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(builder.content);
        }

        //if no positive button text
        if (TextUtils.isEmpty(builder.positiveText)) {
            // Null and empty text are treated alike: the button is hidden and no click listener is
            // attached. The builder defaults both button texts to empty, so no buttons show until
            // one is set.
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setOnClickListener(new PositiveButtonClick(this, builder));
        }

        //if no negative button text
        if (TextUtils.isEmpty(builder.negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            negativeButton.setOnClickListener(new NegativeButtonClick(this, builder));
        }

        // Skin data is optional. When it is null, the builder colors stay in effect.
        DialogSkinData skinData = getSkinData();
        if (skinData != null) {
            SkinAssignUtils.setTextViewSkin(positiveButton, skinData.getPositiveText());
            SkinAssignUtils.setTextViewSkin(negativeButton, skinData.getNegativeText());
            SkinAssignUtils.setTextViewSkin(contentText, skinData.getTitleText());
        }

        //设置是否可以点击取消
        dialog.setCancelable(builder.cancelable);
        //点击其他地方是否可以取消
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

    }

    /**
     * Gets the underlying dialog.
     *
     * @param alertDialog the alert dialog
     * @return the system dialog
     */
    public static Dialog getDialog(AlertDialog2 alertDialog) {
        return alertDialog.dialog;
    }

    /**
     * Gets skin data.
     *
     * @return 获取皮肤配置
     */
    public DialogSkinData getSkinData() {
        // Looks up the global skin entry under the key alertDialog. It may return null, which the
        // constructor handles.
        return skinManager.getGlobalSkinData("alertDialog", DialogSkinData.class);
    }

    /**
     * 业务层面的dialog是否在展示。
     *
     * @return the boolean
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Show.
     */
    public void show() {
        // Skips show when the dialog is already visible, so repeated calls do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The type Builder.
     */
    public static class Builder {

        /**
         * The Canceled on touch outside.
         */
        public boolean canceledOnTouchOutside = false;
        /**
         * 是否支持点击取消
         */
        public boolean cancelable = true;
        /**
         * 默认为空的标题栏文字
         */
        public String content;
        /**
         * The Positive text.
         */
        public String positiveText = "";
        /**
         * The Positive listener.
         */
        public PositiveListener positiveListener = new DefaultPositiveListener(this);
        /**
         * The Negative text.
         */
        public String negativeText = "";
        /**
         * The Negative listener.
         */
        public NegativeListener negativeListener = new DefaultNegativeListener(this);
        /**
         * The Context.
         */
        public Context context;
        /**
         * The Content color.
         */
        public int contentColor;
        /**
         * The Positive color.
         */
        public int positiveColor;
        /**
         * The Negative color.
         */
        public int negativeColor;

        /**
         * Instantiates a new Builder.
         *
         * @param context 提供发起端的上下文
         */
        public Builder(Context context) {
            // Colors default from resources here, so the context must be usable at construction.
            // setTextColors replaces all three.
            this.context = context;
            contentColor = ContextCompat.getColor(context, R.color.rpsdk_color_333333);
            positiveColor = ContextCompat.getColor(context, R.color.rpsdk_ab_face_dialog_positive);
            negativeColor = ContextCompat.getColor(context, R.color.rpsdk_ab_face_dialog_negative);
        }

        /**
         * These static accessors read the builder's current field values at call time.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getContentColor(Builder builder) {
            return builder.contentColor;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        public static int getPositiveColor(Builder builder) {
            return builder.positiveColor;
        }

        public static int getNegativeColor(Builder builder) {
            return builder.negativeColor;
        }

        public static String getContent(Builder builder) {
            return builder.content;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static PositiveListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static NegativeListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        /**
         * Create alert dialog 2.
         *
         * @return the alert dialog 2
         */
        public AlertDialog2 create() {
            // Each call inflates a new Dialog. Texts, colors and cancel flags are read from the
            // builder at this point.
            return new AlertDialog2(this);
        }

        /**
         * Sets the body content.
         *
         * @param val the val
         * @return the content
         */
        public Builder setContent(String val) {
            // A null or empty value hides the content text view.
            this.content = val;
            return this;
        }

        /**
         * 设置可以触发取消的事件，并且允许点击自动取消dialog
         *
         * @param touchCancel the touch cancel
         * @param outside     the outside
         * @return the cancel behavior
         */
        public Builder setCancelBehavior(boolean touchCancel, boolean outside) {
            // touchCancel feeds Dialog.setCancelable and outside feeds setCanceledOnTouchOutside.
            // The defaults are true and false.
            this.cancelable = touchCancel;
            this.canceledOnTouchOutside = outside;
            return this;
        }

        /**
         * Sets the positive button html.
         *
         * @param val      the val
         * @param listener the listener
         * @return the positive
         */
        public Builder setPositiveButton(String val, PositiveListener listener) {
            // Null or empty text hides the button whatever listener is given.
            this.positiveText = val;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Sets the negative button html.
         *
         * @param val      the val
         * @param listener the listener
         * @return the negative
         */
        public Builder setNegativeButton(String val, NegativeListener listener) {
            this.negativeText = val;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Sets text colors.
         *
         * @param contentColor the content color
         * @param positive     the positive
         * @param negative     the negative
         * @return the text colors
         */
        public Builder setTextColors(int contentColor, int positive, int negative) {
            this.contentColor = contentColor;
            this.positiveColor = positive;
            this.negativeColor = negative;
            return this;
        }

    }

    /**
     * The interface Positive Listener.
     */
    public interface PositiveListener {
        /**
         * On positive click.
         * 提供点击的dialog，方便拿到相关引用。
         * @param dialog the dialog
         */
        void onPositiveClick(Dialog dialog);
    }

    /**
     * The interface Negative Listener.
     */
    public interface NegativeListener {
        /**
         * On negative click.
         * 提供点击的dialog，方便拿到相关引用。
         *
         * @param dialog the dialog
         */
        void onNegativeClick(Dialog dialog);
    }
}
