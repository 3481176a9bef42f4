/*
 * Runs the repair work on an executor and delivers its outcome. startFix submits a task that
 * clears data according to the crash model's safe-mode level and marks the model as fixing. It
 * also schedules MSG_FIX_TIMEOUT on a handler bound to the main looper, and handling that message
 * tells the StateCallback false. notifyFixResult passes a result on to the manager's callback, or
 * relaunches the app's launch activity when there is none.
 */
package me.ele.safemode;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class SafeModeBusiness {

    private static transient IpChange $ipChange;
    protected static final String TAG = "SafeMode";
    static final int MSG_FIX_TIMEOUT = 1;
    protected Context context = null;
    protected SafeModeExecutor executor = null;
    /**
     * Only the two-argument constructor creates this; with the one-argument constructor it stays
     * null, so startFix sends no messages and no StateCallback is called.
     */
    protected FixTimeoutHandler timeoutHandler;

    public SafeModeBusiness(Context context) {
        this.context = context;
        executor = new SafeModeExecutor();
    }

    public SafeModeBusiness(Context context, StateCallback listener) {
        this.context = context;
        executor = new SafeModeExecutor();
        // Bound to the main looper, so listener.onStateChanged runs on the UI thread whichever
        // thread sends the message.
        timeoutHandler = new FixTimeoutHandler(Looper.getMainLooper(), listener);
    }

    public class FixTimeoutHandler extends Handler {

        private static transient IpChange $ipChange;
        private StateCallback listener;

        public FixTimeoutHandler(Looper looper, StateCallback listener) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "150528")) {
                ipChange.ipc$dispatch("150528", new Object[]{this, msg});
                return;
            }
            // Other message codes fall through to the default Handler processing.
            if (msg.what == MSG_FIX_TIMEOUT) {
                LogUtil2.error(TAG, "Fix Timeout");
                listener.onStateChanged(false);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public void notifyFixResult(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150552")) {
            ipChange.ipc$dispatch("150552", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        SafeModeListener callback = SafeModeManager.getInstance().getCallback();
        if (callback != null) {
            callback.onStateChanged(success);
        } else {
            // Opens the app's launcher entry with CLEAR_TOP and NEW_TASK; NEW_TASK lets a
            // non-activity context, such as the Application that SafeModeActivity passes, start
            // it.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startFix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150543")) {
            ipChange.ipc$dispatch("150543", new Object[]{this});
            return;
        }
        executor.execute(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "150454")) {
                    ipChange.ipc$dispatch("150454", new Object[]{this});
                    return;
                }
                try {
                    // The constant is compared first, so a null level takes the else branch:
                    // LEVEL_V2 clears only app data, and any other level clears everything.
                    if (CrashModel.LEVEL_V2.equals(CrashModel.getInstance(context).getSafeModeLevel())) {
                        SafeModeCleaner.getInstance(context).clearAppData();
                        CrashModel.getInstance(context).setFixing(true);
                    } else {
                        SafeModeCleaner.getInstance(context).clearAll();
                        CrashModel.getInstance(context).setFixing(true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Finished: fire the result message now instead of waiting for the timeout
                if (timeoutHandler != null) {
                    // Any pending delayed copy is removed first, so the message arrives straight
                    // away rather than when the 35-second delay runs out.
                    timeoutHandler.removeMessages(MSG_FIX_TIMEOUT);
                    timeoutHandler.sendEmptyMessage(MSG_FIX_TIMEOUT);
                }
            }
        });
        if (timeoutHandler != null) {
            // 35 * 1000 = 35000 ms: if the task has not removed this message by then, the handler
            // delivers it after 35 seconds and the callback hears false.
            timeoutHandler.sendEmptyMessageDelayed(MSG_FIX_TIMEOUT, 35 * 1000);
        }
    }
}
