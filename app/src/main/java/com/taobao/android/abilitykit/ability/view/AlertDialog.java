/*
 * Builds a light-themed platform alert dialog from an activity, title, message and up to two
 * button labels, and reports the user's choice to an IAlertResultListener: true for the right
 * (positive) button, false for the left (negative) button or a cancel. The constructor builds the
 * dialog at once. show() displays it later. setBtnTextColor recolours the buttons and should run
 * after show(), because the platform's getButton can return null until the dialog has been shown.
 */
package com.taobao.android.abilitykit.ability.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import me.ele.R;

public class AlertDialog {

    private static final String TAG = "AlertDialog";
    private Activity activity;
    private android.app.AlertDialog mDialog;

    /**
     * When the activity is null or the message is empty, no dialog is built, so show() and
     * setBtnTextColor later do nothing.
     */
    public AlertDialog(Activity activity, final IAlertResultListener listener, String title, String message, final String leftBtnText, final String rightBtnText) {
        createDialog(activity,listener,title,message,leftBtnText,rightBtnText);
    }



    private void createDialog(Activity activity, final IAlertResultListener listener, String title, String message, final String leftBtnText, final String rightBtnText) {
        // The activity is stored only on this path, and show() depends on it to check isFinishing.
        if (activity != null && !TextUtils.isEmpty(message)){
            this.activity = activity;
            String okText = activity.getString(R.string.ak_alert_confirm);
            android.app.AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder(title, message, leftBtnText, activity);

            // The negative button exists only when left text is given, so a dialog may have just
            // one button.
            if (!TextUtils.isEmpty(leftBtnText)){
                alertDialogBuilder.setNegativeButton(leftBtnText,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null){
                            listener.onResult(false);
                        }
                    }
                });
            }

            // The positive button always exists and falls back to the localized confirm string.
            // Cancelling by back or outside touch is allowed only when a left button exists: with
            // no left button the user must confirm, and otherwise a cancel reports false like the
            // left button.
            alertDialogBuilder.setPositiveButton(TextUtils.isEmpty(rightBtnText)?okText:rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    if (listener != null){
                        listener.onResult(true);
                    }
                }
            }).setCancelable(!TextUtils.isEmpty(leftBtnText)).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null){
                        listener.onResult(false);
                    }
                }
            });

            mDialog = alertDialogBuilder.create();
        }
    }


    public void show() {
        // A dialog shown over a finishing activity would fail to attach, so this case is skipped
        // without error.
        if (mDialog != null && activity != null && !activity.isFinishing()){
            mDialog.show();
        }
    }

    /**
     * The two-argument Builder constructor with a theme needs API 11. An empty title adds no title
     * area.
     */
    @TargetApi(11)
    private static android.app.AlertDialog.Builder createAlertDialogBuilder(String title, String message, String leftBtnText, Context context) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);

        if (!TextUtils.isEmpty(title)){
            alertDialogBuilder.setTitle(title);
        }

        if(!TextUtils.isEmpty(message)){
            alertDialogBuilder.setMessage(message);
        }
        return alertDialogBuilder;
    }


    public void setBtnTextColor(String leftBtnColor, String rightBtnColor) {
        if (mDialog != null){
            if (!TextUtils.isEmpty(leftBtnColor)){
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". If parsing
                // fails, the value stays 0 and is still applied.
                int leftColor = 0;
                try {
                    leftColor = Color.parseColor(leftBtnColor);
                } catch (IllegalArgumentException e) {
                    String error = "color parse error leftBtnColor :"+leftBtnColor;
                }

                if (mDialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null){
                    mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(leftColor);
                }
            }

            if (!TextUtils.isEmpty(rightBtnColor)){
                int rightColor = 0;
                try {
                    rightColor = Color.parseColor(rightBtnColor);
                } catch (IllegalArgumentException e) {
                    String error ="color parse error rightBtnColor:"+rightBtnColor;
                }

                if (mDialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
                    mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(rightColor);
                }
            }
        }
    }
}
