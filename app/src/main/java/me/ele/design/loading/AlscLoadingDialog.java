/*
 * A full-screen loading dialog that the user cannot cancel. Its window is made transparent, and
 * its status bar icons follow the light or dark style of the hosting activity. The Builder
 * collects message text, colors, background visibility and an optional delay. build() then passes
 * the Builder itself to the constructor, which copies those values into an AlscLoadingDialogView
 * and sets it as the content. The dialog keeps the Builder, so show() and dismiss() read the delay
 * from it at call time. Changing the delay on the Builder after build() therefore still affects
 * that dialog.
 */
package me.ele.design.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.design.DesignLog;

/**
 * <h4>简述：</h4>
 * <p>Loading Dialog</p>
 * <h4>用法：</h4>
 * <p>AlscLoadingDialog mDialog = AlscLoadingDialog.createBuilder(context).show17();</p>
 * <p>mDialog.dismiss();</p>
 * 注意：不可取消，需手动调用dismiss关闭
 */
public class AlscLoadingDialog extends Dialog {
    private static final String TAG = "AlscLoadingDialog";
    private AlscLoadingDialogView loadingView;
    @NonNull
    private final Builder builder;

    protected AlscLoadingDialog(@NonNull Context context, @NonNull Builder builder) {
        super(context, R.style.AlscLoadingDialogStyle);
        this.builder = builder;

        // A null window skips all window setup, but the loading view is still built and set as
        // content below.
        Window window = getWindow();
        if (window != null) {
            // On Lollipop and later, clearing the translucent flag and drawing the system bar
            // backgrounds is what lets the transparent status bar color below show through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            // Matching the parent in both directions makes the dialog cover the whole screen
            // instead of wrapping its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.design_transparent);
            // Without dim-behind, the content underneath stays undarkened, so the only backdrop is
            // whatever the loading view draws when its background is shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
            //设置状态栏和所在activity状态一致
            try {
                // Only an Activity context has a window to copy from; other contexts leave the
                // icon style at the dialog default.
                if (context instanceof Activity) {
                    Window activityWindow = (((Activity) context).getWindow());
                    if (null != activityWindow && null != activityWindow.getDecorView()) {
                        int oldVisibility = activityWindow.getDecorView().getSystemUiVisibility();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // For example, if the activity's decor view flags include
                            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, the masked value equals the flag,
                            // true is passed, and dark icons are requested. This runs only on M
                            // and later.
                            StatusBarUtils2.setDarkStatusIcons(window, (oldVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtil2.error(TAG, "setLightStatusBar same to the activity error");
            }

        }
        // Together with the next line, this means neither the back key nor an outside touch closes
        // the dialog, so the caller must call dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingView = new AlscLoadingDialogView(context);
        // The Builder values are copied into the view once, here, so Builder changes after build()
        // other than the delay have no effect.
        loadingView.setMessageText(builder.messageText);
        loadingView.setLoadingColor(builder.loadingColor);
        loadingView.setTextColor(builder.textColor);
        loadingView.showBackground(builder.backgroundVisible);
        setContentView(loadingView);
    }

    @Override
    public void show() {
        try {
            // The animation starts before the window is shown; an exception from either step is
            // logged rather than thrown to the caller.
            loadingView.playAnimation();
            super.show();
        } catch (Exception e) {
            DesignLog.warn(TAG, e);
        }
        // The delay check runs even if showing failed above. With setDelay(500), the view is
        // hidden at once and the runnable makes it visible 500 ms later. A delay of zero or less
        // shows it immediately.
        if (builder.delay > 0) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(delayedShowRunnable, builder.delay);
        }
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing is left alone, so a second dismiss() does nothing.
        if (isShowing()) {
            try {
                loadingView.cancelAnimation();
                if (builder.delay > 0) {
                    // Removing the pending runnable means a dialog dismissed before its delay ends
                    // never makes the view visible.
                    loadingView.removeCallbacks(delayedShowRunnable);
                }
                super.dismiss();
            } catch (Exception e) {
                DesignLog.warn(TAG, e);
            }
        }
    }

    /**
     * Created with the instance and shared by show() and dismiss(), so the same object is both
     * posted and removed.
     */
    private Runnable delayedShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * messageText 默认显示的信息
     * loadingColor 设置loading的颜色 默认为白色
     * textColor 设置文印的颜色 默认白色
     * backgroundVisible 是否显示背景，true显示，false 不显示
     * delay 延迟显示的调用
     */
    public static class Builder {
        final Context context;
        /**
         * Defaults used when no setter is called: a fixed message, white spinner and text, a
         * visible background, and no delay.
         */
        String messageText = "加载中...";
        int loadingColor = Color.WHITE;
        int textColor = Color.WHITE;
        boolean backgroundVisible = true;
        long delay = 0;

        protected Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setMessageText(String messageText) {
            this.messageText = messageText;
            return this;
        }

        /**
         * setTitle, setMessage and setText all write the same message field, so whichever is
         * called last wins.
         */
        public Builder setTitle(String title) {
            return setMessageText(title);
        }

        public Builder setMessage(String message) {
            return setMessageText(message);
        }

        public Builder setText(String text) {
            return setMessageText(text);
        }

        public Builder setBackgroundVisible(boolean backgroundVisible) {
            this.backgroundVisible = backgroundVisible;
            return this;
        }

        public Builder setLoadingColor(int loadingColor) {
            this.loadingColor = loadingColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * The value goes straight to postDelayed, so it is in milliseconds.
         */
        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Each call creates a new dialog, and every dialog built from this Builder shares it.
         */
        public AlscLoadingDialog build() {
            return new AlscLoadingDialog(context, this);
        }

        public AlscLoadingDialog show() {
            return show17();
        }

        /**
         * Builds a new dialog and shows it in one step; show() is just another name for this.
         */
        public AlscLoadingDialog show17() {
            AlscLoadingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * The Builder constructor is protected, so this is the entry point for callers outside the
     * package.
     */
    public static Builder createBuilder(@NonNull Context context) {
        return new Builder(context);
    }

}
