/*
 * Shows a loading dialog and remembers it weakly so that hideLoading can dismiss it later.
 * showLoading sizes the dialog to the screen height minus the status bar. Both showing and hiding
 * swallow any Throwable. Each showLoading call creates a new dialog and overwrites the saved
 * reference, so hideLoading dismisses only the most recent one.
 */
package com.taobao.android.abilitykit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.ele.R;

/**
 * Dialog 状态管理器
 */
public class AKDialogManager {

    private WeakReference<Dialog> weakReference;

    /**
     * 保存 dialog 引用
     * @param dialog
     */
    public void saveDialog(Dialog dialog) {
        weakReference = new WeakReference<>(dialog);
    }

    /**
     * 获取保存的 dialog
     * @return
     */
    public Dialog getDialog() {
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return weakReference.get();
    }

    public void showLoading(String msg, Context context) {
        // -1 equals WindowManager.LayoutParams.MATCH_PARENT, so the window fills the width and,
        // until the adjustment below, the height.
        final int FULL_SCREEN = -1;
        try {
            Dialog dialog ;
            dialog= new Dialog(context, R.style.Dialog_Status_Container);
            View loadingLayout = View.inflate(context, R.layout.ability_kit_loading, null);
            dialog.setContentView(loadingLayout);
            if(!TextUtils.isEmpty(msg)) {
                TextView mMsgText = dialog.findViewById(R.id.text);
                mMsgText.setText(msg);
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lps = window.getAttributes();
            lps.gravity = Gravity.CENTER;
            lps.width = FULL_SCREEN;
            lps.height = FULL_SCREEN;
            // A dim amount of zero leaves the content behind the dialog undimmed.
            lps.dimAmount = 0;
            window.setAttributes(lps);

            // 获取屏幕高
            int screenHeight = getScreenHeight(context);
            // 获取状态栏高
            int statusBarHeight = getStatusBarHeight(context);
            // Example: a screen height of 2340 minus a status bar of 66 gives 2274. If either
            // reading is 0 or the difference is not positive, the full-screen height set above
            // stays.
            int dialogHeight = screenHeight - statusBarHeight;
            if (screenHeight > 0 && statusBarHeight > 0 && dialogHeight > 0) {
                dialog.getWindow().setLayout(FULL_SCREEN, dialogHeight);
            }
            // Dismisses the dialog explicitly when it is cancelled, for example by the back key.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The dialog is saved only after show() returns; if anything above throws, the
            // previously saved dialog stays the one hideLoading targets.
            saveDialog(dialog);
        } catch (Throwable t) {
        }
    }

    /**
     * 获取屏幕高
     *
     * @param act
     * @return
     */
    public static int getScreenHeight(Context act) {
        if (act == null) {
            return 0;
        }
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        // Returns heightPixels in portrait and widthPixels otherwise, so in landscape the value is
        // the longer side, which is the height the screen has in portrait.
        return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? metrics.heightPixels : metrics.widthPixels;
    }


    /**
     * 获取 status_bar 高
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name. If it is not found, the id is 0 and the method
        // returns 0, which makes showLoading skip its height adjustment.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void hideLoading() {
        // Does nothing if no dialog was saved or it has been collected; a dialog that is not
        // showing is left alone.
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable t) {

            }
        }
    }
}
