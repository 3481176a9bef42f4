/*
 * Debounces values handed to sendPostData. Each call replaces any pending message and schedules a
 * new one 500ms later on the main looper, so only the last value sent within the window reaches
 * the listener's onAction. Delivery is skipped if the Context held through the weak reference has
 * been collected. clear cancels a pending delivery.
 */
package me.ele.im.limoo.activity.member;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class DelayPostUtil {
    private static transient IpChange $ipChange;
    public static final int MESSAGE_ID = 100001;
    /**
     * A weak reference, so a pending message does not keep the Context alive. Once the Context is
     * gone, messages are consumed without any callback.
     */
    private WeakReference<Context> contextRef;
    private MainThreadHandler mHandler;

    public void clear() {
        IpChange $ipChange = DelayPostUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20144")) {
            $ipChange.ipc$dispatch("20144", new Object[]{this});
        } else if (mHandler != null && mHandler.hasMessages(MESSAGE_ID)) {
            mHandler.removeMessages(MESSAGE_ID);
        }
    }

    public DelayPostUtil(Context context) {
        contextRef = new WeakReference<>(context);
        // Binding the handler to the main looper makes onAction run on the main thread, whatever
        // thread called sendPostData.
        mHandler = new MainThreadHandler(context.getMainLooper());
    }

    public void sendPostData(Object data) {
        IpChange $ipChange = DelayPostUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20148")) {
            $ipChange.ipc$dispatch("20148", new Object[]{this, data});
            return;
        }
        // Removing the pending message first is what makes this a debounce. Calls at 0, 200 and
        // 400ms lead to a single delivery at 900ms, carrying the third value.
        if (mHandler.hasMessages(MESSAGE_ID)) {
            mHandler.removeMessages(MESSAGE_ID);
        }
        // Message.obtain reuses a pooled message and sets mHandler as its target, so
        // sendMessageDelayed queues it on the main looper.
        Message message = Message.obtain(mHandler, MESSAGE_ID);
        message.obj = data;
        mHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Read when the message is handled rather than when it is sent, so a listener set after
     * scheduling still receives the pending value.
     */
    private OnPostDataListener listener;

    public void setOnPostListener(OnPostDataListener listener) {
        IpChange $ipChange = DelayPostUtil.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20150")) {
            $ipChange.ipc$dispatch("20150", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }

    }

    public interface OnPostDataListener {
        void onAction(Object data);

    }

    public class MainThreadHandler extends Handler {
        private static transient IpChange $ipChange;

        MainThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            IpChange $ipChange = MainThreadHandler.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20172")) {
                $ipChange.ipc$dispatch("20172", new Object[]{this, msg});
            } else if (contextRef.get() != null) {
                switch (msg.what) {
                    // The literal 100001 is the same value as MESSAGE_ID.
                    case 100001:
                        if (listener != null) {
                            listener.onAction(msg.obj);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
