/*
 * Adds up the time spent in measure, layout, draw, incremental, layout-state and layout-node work,
 * and logs a breakdown when a frame looks slow. A single instance registers with MUSFpsTracker
 * when it is built, and each heartBeat callback calls dump. dump copies the six totals, zeroes
 * them and posts the logging task to the instance's own HandlerThread. Callers feed the totals
 * through the add methods between heartbeats, and isEnable combines MUSLog.isOpen with the static
 * switch set by setOpen.
 */
package com.taobao.android.weex_framework.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Locale;

public class MUSFrameDetector {

    private static MUSFrameDetector INS;

    private @NonNull HandlerThread detectThread;
    private @NonNull Handler detectHandler;

    private long layoutPF;
    private long measurePF;
    private long drawPF;
    private long incrementalPF;
    private long updateLayoutStatePF;
    private long layoutNodePF;


    /**
     * Double-checked lazy creation. The first call starts the detector thread and registers the
     * heartbeat listener, so nothing is dumped until the instance exists.
     */
    public static MUSFrameDetector getInstance() {
        if (INS == null) {
            synchronized (MUSFrameDetector.class) {
                if (INS == null) {
                    INS = new MUSFrameDetector();
                }
            }
        }
        return INS;
    }

    private MUSFrameDetector() {
        detectThread = new HandlerThread("MUSFrameDetector");
        detectThread.start();
        detectHandler = new Handler(detectThread.getLooper());
        // The heartbeat is the caller of dump shown here, so each total covers one heartbeat
        // interval. Reported fps values are ignored.
        MUSFpsTracker.registerFpsListener(new IMUSFpsListener() {
            @Override
            public void sendFps(double fps) {

            }

            @Override
            public void heartBeat() {
                dump();
            }
        });
    }

    public void addLayout(long time) {
        layoutPF += time;
    }

    public void addIncremental(long time) {
        incrementalPF += time;
    }

    public void addDraw(long time) {
        drawPF += time;
    }

    public void addMeasure(long time) {
        measurePF += time;
    }

    public void addLayoutState(long time) {
        updateLayoutStatePF += time;
    }

    public void addLayoutNode(long time) {
        layoutNodePF += time;
    }

    private void reset() {
        layoutPF = 0;
        measurePF = 0;
        drawPF = 0;
        incrementalPF = 0;
        updateLayoutStatePF = 0;
        layoutNodePF = 0;
    }

    public static void setOpen(boolean OPEN) {
        MUSFrameDetector.OPEN = OPEN;
    }

    private static boolean OPEN = false;

    public static boolean isEnable() {
        return MUSLog.isOpen() || OPEN;
    }

    public void dump() {
        // The fields are copied into locals before reset so the posted task logs this interval's
        // values while add calls begin filling the next one.
        long t1 = layoutPF;
        long t2 = measurePF;
        long t3 = drawPF;
        long t5 = incrementalPF;
        long t6 = updateLayoutStatePF;
        long t7 = layoutNodePF;

        this.reset();

        this.detectHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only measure, layout, draw and incremental count toward the threshold: 5+6+4+2 =
                // 17 is logged, while a sum of 16 returns silently. layoutState and layoutNode
                // only appear in the message.
                if (t1 + t2 + t3 + t5 <= 16) {
                    return;
                }
                Log.d("MUSFrameDetector",String.format("frame is dropped,info is below:\n"+
                        "measure: %1$sms\n"
                        +"layout: %2$sms\n"
                        +"draw: %3$sms\n"
                        +"incremental: %4$sms\n"
                        +"layoutState: %5$sms\n"
                        +"layoutNode: %6$sms",String.valueOf(t2),String.valueOf(t1),String.valueOf(t3),String.valueOf(t5),String.valueOf(t6),String.valueOf(t7),Locale.getDefault())

                );
            }
        });
    }
}
