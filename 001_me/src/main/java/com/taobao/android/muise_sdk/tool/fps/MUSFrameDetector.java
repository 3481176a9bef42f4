/*
 * Gathers per-frame timing totals for measure, layout, draw, incremental, layout-state and
 * layout-node work, and logs a breakdown when a frame looks too slow. A lazily created singleton
 * starts a background HandlerThread and subscribes to MUSFpsTracker. Callers feed durations
 * through the add methods, which only add to running totals. Each tracker heartBeat calls dump,
 * which copies and zeroes the six totals and posts the check to the background thread, so each
 * report covers the time since the previous heartbeat. A static flag set by setOpen, or MUSLog
 * being open, makes isEnable return true.
 */
package com.taobao.android.muise_sdk.tool.fps;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class MUSFrameDetector {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(199252017);
    }

    /**
     * Created on the first getInstance call; the constructor's side effects, starting a thread and
     * registering with the tracker, happen when this is first assigned.
     */
    private static MUSFrameDetector INS;
    /**
     * Running totals since the last dump, summed by the add methods and zeroed by reset. Their
     * units are whatever callers pass, and the dump message labels them as milliseconds.
     */
    private long layoutPF;
    private long measurePF;
    private long drawPF;
    private long incrementalPF;
    private long updateLayoutStatePF;
    private long layoutNodePF;

    /**
     * Static switch that isEnable combines with MUSLog.isOpen(); it does not gate the add methods
     * or dump in this class.
     */
    private static boolean OPEN = false;
    @NonNull
    private HandlerThread detectThread = new HandlerThread("MUSFrameDetector");
    @NonNull
    private Handler detectHandler;

    public static MUSFrameDetector getInstance() {
        IpChange change = $ipChange;
        if (change != null) {
            return (MUSFrameDetector) change.ipc$dispatch("getInstance.()Lcom/taobao/android/muise_sdk/tool/fps/MUSFrameDetector;", new Object[0]);
        }
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check under the class lock stops two threads that both saw null from each creating
        // an instance.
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
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started and otherwise waits until its looper is ready.
        detectThread.start();
        detectHandler = new Handler(detectThread.getLooper());
        // The anonymous listener is kept nowhere else, so the detector stays subscribed for as
        // long as the tracker holds it; its heartBeat is what drives dump.
        MUSFpsTracker.registerFpsListener(new IMUSFpsListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void heartBeat() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("heartBeat.()V", new Object[]{this});
                    return;
                }
                dump();
            }

            @Override
            public void sendFps(double fps) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("sendFps.(D)V", new Object[]{this, new Double(fps)});
                }

            }
        });
    }

    public void addLayout(long layoutTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addLayout.(J)V", new Object[]{this, new Long(layoutTime)});
            return;
        }
        // Plain addition with no reset here; the total grows until the next heartbeat's dump
        // clears it.
        layoutPF += layoutTime;
    }

    public void addIncremental(long incrementalTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addIncremental.(J)V", new Object[]{this, new Long(incrementalTime)});
            return;
        }
        incrementalPF += incrementalTime;
    }

    public void addDraw(long drawTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addDraw.(J)V", new Object[]{this, new Long(drawTime)});
            return;
        }
        drawPF += drawTime;
    }

    public void addMeasure(long measureTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addMeasure.(J)V", new Object[]{this, new Long(measureTime)});
            return;
        }
        measurePF += measureTime;
    }

    public void addLayoutState(long updateLayoutStateTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addLayoutState.(J)V", new Object[]{this, new Long(updateLayoutStateTime)});
            return;
        }
        updateLayoutStatePF += updateLayoutStateTime;
    }

    public void addLayoutNode(long layoutNodeTime) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addLayoutNode.(J)V", new Object[]{this, new Long(layoutNodeTime)});
            return;
        }

        layoutNodePF += layoutNodeTime;
    }

    private void reset() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        layoutPF = 0L;
        measurePF = 0L;
        drawPF = 0L;
        incrementalPF = 0L;
        updateLayoutStatePF = 0L;
        layoutNodePF = 0L;
    }

    public static void setOpen(boolean open) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setOpen.(Z)V", new Object[]{new Boolean(open)});
            return;
        }

        OPEN = open;
    }

    public static boolean isEnable() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isEnable.()Z", new Object[0]);
        }
        return MUSLog.isOpen() || OPEN;
    }

    public void dump() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("dump.()V", new Object[]{this});
            return;
        }
        // Copying into final locals before reset lets the posted task report this period's values,
        // even though later add calls and the next dump change the fields in the meantime.
        final long layout = layoutPF, measure = measurePF, draw = drawPF, incremental = incrementalPF, layoutState = updateLayoutStatePF, layoutNode = layoutNodePF;
        reset();

        detectHandler.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Only measure, layout, draw and incremental count toward the threshold;
                // layoutState and layoutNode are reported but not summed. For example 5 + 4 + 6 +
                // 2 = 17 exceeds 16 and logs, while a sum of exactly 16 logs nothing.
                if (layout + measure + draw + incremental > 16) {
                    // The indexed specifiers %1$s to %6$s pick arguments by position, so the
                    // message lists measure, layout, draw, incremental, layoutState and layoutNode
                    // in that order.
                    Log.d("MUSFrameDetector", String.format("frame is dropped,info is below:\n" +
                            "measure: %1$sms\n" +
                            "layout: %2$sms\n" +
                            "draw: %3$sms\n" +
                            "incremental: %4$sms\n" +
                            "layoutState: %5$sms\n" +
                            "layoutNode: %6$sms", (String.valueOf(measure)),
                            String.valueOf(layout),
                            String.valueOf(draw),
                            String.valueOf(incremental),
                            String.valueOf(layoutState),
                            String.valueOf(layoutNode),
                            Locale.getDefault()));
                }
            }
        });
    }
}
