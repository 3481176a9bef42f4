/*
 * Extracts frames at the given times from the media a DefaultDataLocator points to, on a
 * MediaCodecFrameTask that is an AsyncTask with Bitmap progress and is built from the locator,
 * frame times, max and listener. init builds the task only when at least one time is given and the
 * device runs API 21 or later. Otherwise start and cancel do nothing. As an RxJava Cancellable,
 * the object can be handed to code that cancels the work through cancel.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Cancellable;

public class TPMediaFrame implements Cancellable {
    public static transient volatile IpChange $ipChange;

    /**
     * Null until init builds a task. AsyncTask.execute may run only once per task instance, so
     * calling start twice on the same task throws IllegalStateException.
     */
    private AsyncTask<String, Bitmap, Boolean> frameTask;

    static {
        ReportUtil.addClassCallTime(-877057504);
        ReportUtil.addClassCallTime(2122870431);
    }

    public interface IListener {
        void onSuccess(int index, Bitmap bitmap);
    }

    public TPMediaFrame(@NonNull DefaultDataLocator locator,
                        @NonNull long[] frameTimesUs,
                        int max,
                        @Nullable IListener listener) {
        // The constructor itself does not consult $ipChange; only init does.
        init(locator, frameTimesUs, max, listener);
    }

    public void init(@NonNull DefaultDataLocator locator,
                     @NonNull long[] frameTimesUs,
                     int max,
                     @Nullable IListener listener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Lme/ele/warlock/o2olifecircle/publish/DefaultDataLocator;[JILme/ele/warlock/o2olifecircle/publish/TPMediaFrame$IListener;)V",
                    new Object[]{this, locator, frameTimesUs, max, listener});
            return;
        }

        // When the condition fails, frameTask keeps its previous value, which is null for a new
        // instance.
        if (frameTimesUs.length > 0 && Build.VERSION.SDK_INT >= 21) {
            frameTask = new MediaCodecFrameTask(locator, frameTimesUs, max, listener);
        }
    }

    public void start() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }

        // execute() is called with no arguments even though the task's parameter type is String.
        if (null != frameTask) frameTask.execute();
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }

        // cancel(true) also interrupts the task's worker thread if it is running.
        if (null != frameTask) frameTask.cancel(true);
    }
}
