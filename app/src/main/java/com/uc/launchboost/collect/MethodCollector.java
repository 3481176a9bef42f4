/*
 * Records method-enter events and streams them to a trace file on a background thread.
 * onMethodEnter turns each event into a MethodInfo and puts it on a shared unbounded queue. init
 * starts one recorder thread, which takes entries in arrival order and appends each one as a line
 * to the path that BoostUtils supplies. Both sides do nothing while ENABLE is false, and sHasInit
 * stops repeated init calls from starting a second recorder.
 */
package com.uc.launchboost.collect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MethodCollector {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Boost.MethodCollector";

    static {
        ReportUtil.addClassCallTime(-1377842763);
    }

    public static class MethodInfo {
        public static transient volatile IpChange $ipChange;

        public String name;
        public boolean isCalledInMainThread;

        static {
            ReportUtil.addClassCallTime(1745933214);
        }

        private MethodInfo() {
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (change != null) {
                return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            // One comma-separated line per event; for example, name "a.B.c" entered on the main
            // thread gives "a.B.c,true" followed by a newline.
            return name + "," + isCalledInMainThread + "\n";
        }
    }

    /**
     * Unbounded, so put() does not wait for space; entries build up here until the recorder takes
     * them, including any added before init starts it.
     */
    private static final BlockingQueue<MethodInfo> sQueue = new LinkedBlockingQueue<MethodInfo>();
    private static boolean ENABLE = false;
    private static boolean sHasInit = false;

    public static void onMethodEnter(String name) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onMethodEnter.(Ljava/lang/String;)V", new Object[]{name});
            return;
        }
        if (ENABLE) {
            try {
                MethodInfo info = new MethodInfo();
                info.name = name;
                // Compares loopers to tell whether the caller is on the main thread; a thread with
                // no looper gets null and so counts as not main.
                info.isCalledInMainThread = Looper.myLooper() == Looper.getMainLooper();
                // If put() is interrupted, the event is dropped without notice.
                sQueue.put(info);
            } catch (InterruptedException ignore) {
            }
        }
    }

    public static void init(final Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        BoostLog.i(TAG, "collect init enable:" + ENABLE);
        // Only the first call made while ENABLE is true starts a recorder; later calls just log.
        if (ENABLE && !sHasInit) {
            sHasInit = true;
            Thread recorder = new Thread("BoostMethodRecorder") {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (runChange != null) {
                        runChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    startSave(context);
                }
            };
            recorder.start();
        }
    }

    public static void stop() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("stop.()V", new Object[0]);
        }
    }

    @TargetApi(24)
    private static void startSave(Context context) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("startSave.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        // Returns before opening any file when BoostUtils reports no support or ENABLE is false.
        if (!BoostUtils.isSupported() || !ENABLE) {
            return;
        }

        File file = new File(BoostUtils.getMethodTraceFilePath(context));

        BoostLog.i(TAG, "start save profile result to %s", file.getAbsolutePath());

        BufferedOutputStream stream = null;
        OutputStreamWriter writer = null;
        try {

            // FileOutputStream(file) truncates any earlier trace, so each recorder run starts a
            // fresh file.
            stream = new BufferedOutputStream(new FileOutputStream(file));
            writer = new OutputStreamWriter(stream);
            while (true) {
                // take() blocks until an event arrives, so this loop holds the thread for as long
                // as no exception is thrown.
                MethodInfo info = sQueue.take();

                writer.write(info.toString());
                // Flushing after each line writes it to the file at once instead of waiting for
                // the buffer to fill.
                writer.flush();
            }
        } catch (Exception ignore) {

        } finally {
            // Any exception, including an interrupt during take(), ends recording; both handles
            // are then closed and the thread exits.
            BoostUtils.safeClose(stream);
            BoostUtils.safeClose(writer);
        }
    }
}
