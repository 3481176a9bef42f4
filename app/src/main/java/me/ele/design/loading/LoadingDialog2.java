/*
 * Creates a full-screen, transparent loading dialog that the back key and outside touches cannot
 * close. A Builder collects the message text and an optional delay. build() passes the Builder
 * itself to the dialog as its config, and show() and dismiss() read the delay from it each time
 * they run. show() starts the view's animation and, when the delay is positive, hides the view and
 * posts showDelayRunnable to reveal it later. dismiss() stops the animation and removes that
 * pending runnable, so a dismissed dialog never reveals its view.
 */
package me.ele.design.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.design.DesignLog;

/**
 * loading dialog
 * Note:
 * It is intercepting all touch events
 */
public class LoadingDialog2 extends Dialog {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "AlscLoadingDialog";
    private AlscLoadingDialogView loadingView;
    @NonNull
    private final Builder config;

    static {
        ReportUtil.addClassCallTime(1688008653);
    }

    /**
     * All window setup runs before setContentView. Only an Activity context lets the status bar
     * icon style be copied from the host.
     */
    protected LoadingDialog2(@NonNull Context context, @NonNull Builder config) {
        super(context, R.style.AlscLoadingDialogStyle);
        this.config = config;

        // prepare window
        Window window = getWindow();
        if (window != null) {
            // On API 21 and above, translucent status is cleared and system bar background drawing
            // is turned on, so the transparent status bar color set next can take effect.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(Color.TRANSPARENT);
            // full screen
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background over a MATCH_PARENT window leaves only loadingView visible
            // while the whole screen is covered.
            window.setBackgroundDrawableResource(R.color.design_transparent);
            //remove window dim
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // disable Transition Animation
            window.setWindowAnimations(0);
            // same to the activity
            try {
                if(context instanceof Activity){
                    Window activityWindow = ((Activity) context).getWindow();
                    if (activityWindow != null && activityWindow.getDecorView() != null) {
                        // The host decor view's flags are read, so this dialog's status bar
                        // matches the activity underneath it.
                        int systemUiVisibility = activityWindow.getDecorView().getSystemUiVisibility();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // The flags are masked with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. If the
                            // host has that bit set, the test is true and this window also gets
                            // dark icons. This only runs on API 23 and above.
                            StatusBarUtils2.setDarkStatusIcons(window, (systemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                                == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                }
            }catch (Throwable t){
                // Any failure while copying the style is only logged, and the dialog is still
                // built.
                Log.e(TAG, "setLightStatusBar same to the activity error");
            }
        }
        // disable cancel
        setCancelable(false);
        // With both cancel paths off, only dismiss() closes the dialog.
        setCanceledOnTouchOutside(false);

        // init view
        loadingView = new AlscLoadingDialogView(context);
        // The animation is stopped at creation, so it runs only between show() and dismiss().
        loadingView.cancelAnimation();
        // The message is read once here, so calling message() on the Builder later does not change
        // a dialog that already exists.
        loadingView.setMessageText(config.messageText);
        setContentView(loadingView);

    }

    @Override
    public void show() {
        // When the runtime reports support for this method id, the call is handed to $ipChange and
        // the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "103481")) {
            $ipChange.ipc$dispatch("103481", new Object[]{this});
            return;
        }
        // Failures while starting the animation or showing the window are logged, not thrown. The
        // delay step below still runs after such a failure.
        try {
            loadingView.playAnimation();
            super.show();
        } catch (Exception e) {
            DesignLog.warn(TAG, e);
        }
        // delayMillis
        if (config.delayMillis > 0L) {
            // With a delay of 500, the window appears at once and already takes touches. The view
            // stays invisible for 500 ms until showDelayRunnable makes it visible.
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(showDelayRunnable, config.delayMillis);
        }
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "103480")) {
            $ipChange.ipc$dispatch("103480", new Object[]{this});
            return;
        }
        try {
            loadingView.cancelAnimation();
            if (config.delayMillis > 0L) {
                // A callback can only be pending when a positive delay was posted in show().
                loadingView.removeCallbacks(showDelayRunnable);
            }
            super.dismiss();
        } catch (Exception e) {
            DesignLog.warn(TAG, e);
        }
    }

    /**
     * Every other factory method forwards here.
     */
    public static Builder builder(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "103476")) {
            return (Builder) $ipChange.ipc$dispatch("103476", new Object[]{context});
        }
        return new Builder(context);
    }

    public static Builder createBuilder(@NonNull Context context) {
        return builder(context);
    }

    public static Builder newBuilder(@NonNull Context context) {
        return builder(context);
    }

    public static Builder with(@NonNull Context context) {
        return builder(context);
    }

    /**
     * show() posts this one instance and dismiss() removes the same instance, which is what lets
     * removeCallbacks find it.
     */
    private Runnable showDelayRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1321321190);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "103491")) {
                $ipChange.ipc$dispatch("103491", new Object[]{this});
            } else if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    public static class Builder {

        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * This is the default message, used when message() is never called.
         */
        String messageText = "加载中";
        /**
         * Zero or a negative value shows the view immediately, with no delayed reveal.
         */
        long delayMillis = 0;

        final Context context;

        static {
            ReportUtil.addClassCallTime(-685133404);
        }

        protected Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Message Text
         *
         * @return Builder
         */
        public Builder message(String messageText) {
            if (AndroidInstantRuntime.support($ipChange, "103511")) {
                return (Builder) $ipChange.ipc$dispatch("103511", new Object[]{this, messageText});
            }
            this.messageText = messageText;
            return this;
        }

        /**
         * Delay DisplayTime
         *
         * @return Builder
         */
        public Builder delay(long delayMillis) {
            if (AndroidInstantRuntime.support($ipChange, "103508")) {
                return (Builder) $ipChange.ipc$dispatch("103508", new Object[]{this, Long.valueOf(delayMillis)});
            }
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setMessage(String messageText) {
            return message(messageText);
        }

        public Builder setDelay(long delayMillis) {
            return delay(delayMillis);
        }

        public LoadingDialog2 build() {
            if (AndroidInstantRuntime.support($ipChange, "103503")) {
                return (LoadingDialog2) $ipChange.ipc$dispatch("103503", new Object[]{this});
            }
            // The dialog keeps this Builder as its config, so changing the delay later affects the
            // next show() or dismiss() call.
            return new LoadingDialog2(context, this);
        }

        public LoadingDialog2 buildAndShow() {
            if (AndroidInstantRuntime.support($ipChange, "103514")) {
                return (LoadingDialog2) $ipChange.ipc$dispatch("103514", new Object[]{this});
            }
            // The dialog is built and shown in one step. Context restrictions on showing still
            // apply, but exceptions from show() are caught and logged.
            LoadingDialog2 d = build();
            d.show();
            return d;
        }
    }

}
