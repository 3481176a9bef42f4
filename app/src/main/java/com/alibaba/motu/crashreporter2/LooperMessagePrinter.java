/*
 * Measures, for each line passed to println, the wall-clock and current-thread CPU time since the
 * previous line, formats both with the line through MessageMaker, and passes the result to a
 * Callback, flagging intervals over 500 ms.
 */
package com.alibaba.motu.crashreporter2;

import android.annotation.TargetApi;
import android.os.SystemClock;
import android.util.Printer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LooperMessagePrinter implements Printer {

    public interface Callback {
        void onLongMessage(String message);

        void onMessage(String message);
    }

    private static transient IpChange $ipChange;

    private final Callback callback;

    /**
     * Both baselines are taken at construction, so the first println measures from then.
     */
    private long startedTime = SystemClock.uptimeMillis();
    private long cpuTime = SystemClock.currentThreadTimeMillis();

    private MessageMaker maker = new MessageMaker();

    public LooperMessagePrinter(Callback callback) {
        this.callback = callback;
    }

    @TargetApi(23)
    @Override
    public void println(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84329")) {
            change.ipc$dispatch("84329", new Object[]{this, message});
            return;
        }
        // A message that took more than 500 ms and is not a dispatch start (">>") is a long message.
        long wctime = SystemClock.uptimeMillis() - startedTime;
        // For example, lines at 1000 ms and 1700 ms give wctime 700, so if the second does not
        // start with ">>", onLongMessage fires before onMessage.
        long cputime = SystemClock.currentThreadTimeMillis() - cpuTime;
        String msg = maker.createMessage(message, wctime, cputime);
        if(wctime > 500
                && !message.startsWith(">>")
                ){
            callback.onLongMessage(msg);
        }
        callback.onMessage(msg);

        // Reset after the callbacks, so their own run time is left out of the next interval.
        startedTime = SystemClock.uptimeMillis();
        cpuTime = SystemClock.currentThreadTimeMillis();
    }

}
