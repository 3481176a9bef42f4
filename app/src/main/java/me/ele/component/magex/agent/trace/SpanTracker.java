/*
 * Times a Magex section as a container span created under the page's current business span, with
 * optional stages for mist item creation and view creation. One shared instance holds the span and
 * stage fields. Each public method only posts a Runnable to MainPoster, so the SpanUtils calls run
 * later, in posting order. Stages and tags attach to whatever containerSpan holds when their
 * Runnable runs, so startSection must be posted before them. endSpan finishes the span and clears
 * it, and endSection finishes it without clearing.
 */
package me.ele.component.magex.agent.trace;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.apm.span.PageTracker;
import me.ele.apm.span.SpanUtils;
import me.ele.base.thread.MainPoster;

public class SpanTracker {
    private static transient IpChange $ipChange;

    /**
     * Assigned only when startSection finds a current page span. Otherwise it keeps its earlier
     * value, which is null after endSpan or still the finished span after endSection.
     */
    private FalcoContainerSpan containerSpan;
    /**
     * Created by startMistItem and finished and cleared by endMistItem. A second start before the
     * end replaces the reference.
     */
    private FalcoStage mistItemStage;
    /**
     * Paired with startView and endView in the same way as mistItemStage.
     */
    private FalcoStage viewStage;

    static {
        ReportUtil.addClassCallTime(2123911074);
    }

    /**
     * InstanceHolder's static initializer creates the instance the first time it is accessed, and
     * the JVM runs that initializer once.
     */
    public static SpanTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47641")) {
            return (SpanTracker) ipChange.ipc$dispatch("47641", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    public FalcoContainerSpan getContainerSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47646")) {
            return (FalcoContainerSpan) ipChange.ipc$dispatch("47646", new Object[]{this});
        }
        return containerSpan;
    }

    public void startSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47662")) {
            ipChange.ipc$dispatch("47662", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077679);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47696")) {
                    ipChange.ipc$dispatch("47696", new Object[]{this});
                    return;
                }
                try {
                    // Exceptions from the lookup or from span creation are swallowed. The start
                    // mark and tag below still run against whatever containerSpan holds.
                    FalcoBusinessSpan currentSpan = PageTracker.getCurrentSpan();
                    if (currentSpan != null) {
                        containerSpan = SpanUtils.createContainerSpan(currentSpan, "Magex", "MagexSection");
                    }
                } catch (Exception e) {
                }
                SpanUtils.markStartTime(containerSpan);
                // Wall-clock start in milliseconds. It is paired with updateViewHolder-E, which
                // endSpan writes.
                SpanUtils.setLongTag(containerSpan, "updateViewHolder-S", System.currentTimeMillis());
            }
        });
    }

    /**
     * Records msg as the error message and finishes the span. Unlike endSpan, it writes no end tag
     * and leaves containerSpan set.
     */
    public void endSection(@Nullable final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47634")) {
            ipChange.ipc$dispatch("47634", new Object[]{this, msg});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077680);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47874")) {
                    ipChange.ipc$dispatch("47874", new Object[]{this});
                    return;
                }
                SpanUtils.setErrorMsg(containerSpan, msg);
                SpanUtils.finishSpan(containerSpan);
            }
        });
    }

    /**
     * time is taken when the caller invokes this method, not when the Runnable runs, so posting
     * delay does not shift the recorded value.
     */
    public void markTime(@Nullable final String name, final long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47648")) {
            ipChange.ipc$dispatch("47648", new Object[]{this, name, Long.valueOf(time)});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077681);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47694")) {
                    ipChange.ipc$dispatch("47694", new Object[]{this});
                    return;
                }
                SpanUtils.setLongTag(containerSpan, name, time);
            }
        });
    }

    /**
     * key and value are captured as final locals and written as a string tag on the container span
     * current at run time.
     */
    public void addTag(@Nullable final String key, final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47656")) {
            ipChange.ipc$dispatch("47656", new Object[]{this, key, value});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077682);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47672")) {
                    ipChange.ipc$dispatch("47672", new Object[]{this});
                    return;
                }
                SpanUtils.setStringTag(containerSpan, key, value);
            }
        });
    }

    /**
     * The stage is created under the container span current when the Runnable runs. Without a
     * prior startSection it gets whatever containerSpan then holds.
     */
    public void startMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47622")) {
            ipChange.ipc$dispatch("47622", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077683);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47688")) {
                    ipChange.ipc$dispatch("47688", new Object[]{this});
                    return;
                }
                mistItemStage = SpanUtils.createCustomStage(containerSpan, "createMistItem");
                SpanUtils.startStage(mistItemStage);
            }
        });
    }

    /**
     * Finishes the stage opened by the last startMistItem and drops the reference.
     */
    public void endMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47615")) {
            ipChange.ipc$dispatch("47615", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077684);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47677")) {
                    ipChange.ipc$dispatch("47677", new Object[]{this});
                    return;
                }
                SpanUtils.finishStage(mistItemStage);
                mistItemStage = null;
            }
        });
    }

    /**
     * Same pattern as startMistItem, for the createView stage.
     */
    public void startView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47632")) {
            ipChange.ipc$dispatch("47632", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077685);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47667")) {
                    ipChange.ipc$dispatch("47667", new Object[]{this});
                    return;
                }
                viewStage = SpanUtils.createCustomStage(containerSpan, "createView");
                SpanUtils.startStage(viewStage);
            }
        });
    }

    /**
     * Finishes the stage opened by the last startView and drops the reference.
     */
    public void endView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47628")) {
            ipChange.ipc$dispatch("47628", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077686);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47683")) {
                    ipChange.ipc$dispatch("47683", new Object[]{this});
                    return;
                }
                SpanUtils.finishStage(viewStage);
                viewStage = null;
            }
        });
    }

    /**
     * Writes the end timestamp, finishes the span and clears it, so the next section's tags attach
     * only to a span from a new startSection.
     */
    public void endSpan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47637")) {
            ipChange.ipc$dispatch("47637", new Object[]{this});
            return;
        }
        MainPoster.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(969077687);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47600")) {
                    ipChange.ipc$dispatch("47600", new Object[]{this});
                    return;
                }
                SpanUtils.setLongTag(containerSpan, "updateViewHolder-E", System.currentTimeMillis());
                SpanUtils.finishSpan(containerSpan);
                containerSpan = null;
            }
        });
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, which happens on
     * the first getInstance call.
     */
    public static class InstanceHolder {
        private static final SpanTracker instance;

        static {
            ReportUtil.addClassCallTime(2136853720);
            instance = new SpanTracker();
        }
    }
}
