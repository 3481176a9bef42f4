/*
 * Wraps a Handler's callback so that, while locked, incoming messages are held in a list and
 * reported as handled instead of reaching the original callback. lock() and unLock() toggle the
 * shared flag. unLock() calls resumeMessageExecution(), which posts a UI task that re-sends copies
 * of the held messages to the wrapped handler, so they re-enter handleMessage and reach the
 * original callback if still unlocked. Each method first checks the static $ipChange hook and,
 * when it supports the method's key, hands the whole call to it. Trace sections mark each
 * dispatch.
 */
package com.taobao.android.launcher.schedulers.h;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;

public class AltriaXHCallbackDelegateX implements Handler.Callback {

    private static transient IpChange $ipChange;

    private static final String TAG = "AltriaXHCallbackDelegateX";

    /**
     * Counters appended to trace section names so labels differ from one another; the first
     * increment yields 2.
     */
    private static final AtomicInteger lockNumX = new AtomicInteger(1);
    private static final AtomicInteger resumeNumX = new AtomicInteger(1);

    /**
     * 锁定期间截留的消息，解锁后在主线程重新发送
     */
    @NonNull
    private final List<Message> msgList = new CopyOnWriteArrayList<>();

    /**
     * Handler that held messages are re-sent to; when null, resuming sends nothing and the held
     * messages are simply cleared.
     */
    private final Handler mH;

    /**
     * 原始 Callback
     */
    @Nullable
    private final Handler.Callback origin;

    /**
     * 锁
     */
    private boolean lock = false;

    /**
     * Both arguments may be null; a null callback makes unlocked messages fall through to the
     * handler's own handling.
     */
    public AltriaXHCallbackDelegateX(@Nullable Handler.Callback callback, @Nullable Handler handler) {
        origin = callback;
        mH = handler;
    }

    public void lock() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231078")) {
            change.ipc$dispatch("231078", new Object[]{this});
            return;
        }
        lock = true;
    }

    public void unLock() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231082")) {
            change.ipc$dispatch("231082", new Object[]{this});
            return;
        }
        lock = false;
        resumeMessageExecution();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231072")) {
            return (Boolean) change.ipc$dispatch("231072", new Object[]{this, msg});
        }
        int hashCode = msg.hashCode();
        if(AltriaXLaunchTime.isOpen()) {
            int what = msg.what;
            String messageName = AltriaXAMSService.getMessageName(what);
            AltriaXLaunchTime.v(TAG, "handleMessage, what: " + what + ", messageName: " + messageName + ", obj: " + msg.obj);
            // This outer section is opened only when timing is open, matching the conditional end
            // below, while the inner lock or origin section is always opened and closed.
            AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + "MHHandle-" + messageName + "-" + hashCode);
        }
        boolean result;
        // While locked, the true returned by dealWithLock tells Handler.dispatchMessage the
        // message is consumed, so the handler's own handleMessage does not run for it.
        if (lock) {
            AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + "MHLock:" + lockNumX.incrementAndGet() + "-" + hashCode);
            result = dealWithLock(msg);
            AltriaXTrace.endSection();
        } else {
            AltriaXTrace.beginSection(AltriaXTrace.getNextTag() + "MHOrigin:" + lockNumX.incrementAndGet() + "-" + hashCode);
            result = dealWithOrigin(msg);
            AltriaXTrace.endSection();
        }
        if (AltriaXLaunchTime.isOpen()) {
            AltriaXTrace.endSection();
        }
        return result;
    }

    private boolean dealWithLock(@NonNull Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231060")) {
            return (Boolean) change.ipc$dispatch("231060", new Object[]{this, msg});
        }
        // The message is kept by reference; resume sends a copy instead, because Looper recycles
        // the original once dispatch returns.
        msgList.add(msg);
        return true;
    }

    private boolean dealWithOrigin(@NonNull Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231064")) {
            return (Boolean) change.ipc$dispatch("231064", new Object[]{this, msg});
        }
        if (null != origin) {
            return origin.handleMessage(msg);
        }
        // Returning false lets the Handler fall back to its own handleMessage.
        return false;
    }

    /**
     * Resume the execution of the handled messages
     */
    public void resumeMessageExecution() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231080")) {
            change.ipc$dispatch("231080", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v(TAG, "resumeMessageExecution");
        AltriaXTrace.beginSection("AltriaXHCallbackDelegateX#resumeMessageExecution");

        // Replay is handed to LauncherRuntime.postUITask rather than done inline in unLock.
        LauncherRuntime.postUITask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231085")) {
                    change.ipc$dispatch("231085", new Object[]{this});
                    return;
                }
                // The loop walks a snapshot of the copy-on-write list; clear() afterwards empties
                // everything, including any message captured after that snapshot was taken.
                for (Message msg : msgList) {
                    if (null != mH) {
                        beginSection(AltriaXTrace.getNextTag() + "MHResume:" + resumeNumX.incrementAndGet() + "-" + msg.hashCode());
                        Message msg2 = Message.obtain(msg);
                        // Re-sent copies pass through handleMessage again, so if the delegate has
                        // been locked again by then they are captured once more.
                        mH.sendMessage(msg2);
                        endSection();
                    }
                }
                msgList.clear();
            }
        });
        AltriaXTrace.endSection();
    }

    /**
     * Returns the what code paired with the name AltriaXAMSService gives it.
     */
    private Pair<Integer, String> getMessageInfo(@NonNull Message message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231070")) {
            return (Pair<Integer, String>) change.ipc$dispatch("231070", new Object[]{this, message});
        }
        int what = message.what;
        String messageName = AltriaXAMSService.getMessageName(what);
        return Pair.create(what, messageName);
    }

    /**
     * Trace helpers act only when launch timing is open, so begin and end stay paired under the
     * same condition.
     */
    private void beginSection(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231057")) {
            change.ipc$dispatch("231057", new Object[]{this, name});
            return;
        }
        if (AltriaXLaunchTime.isOpen()) {
            AltriaXTrace.beginSection(name);
        }
    }

    private void endSection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231067")) {
            change.ipc$dispatch("231067", new Object[]{this});
            return;
        }
        if (AltriaXLaunchTime.isOpen()) {
            AltriaXTrace.endSection();
        }
    }
}
