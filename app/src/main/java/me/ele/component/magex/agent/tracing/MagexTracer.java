/*
 * Records the timing of a Magex section build as an APM container span under the current page
 * span. getInstance returns one shared tracer, and every method except getContainer posts its work
 * to BackgroundHandler, so the container and stage fields change only inside those posted
 * runnables and only after the call has returned. The expected order is begin, then any addTag
 * calls and the startMistItem/endMistItem and startView/endView pairs, then endTrace or
 * endSection. getContainer reads the field directly, so it reflects only the runnables that have
 * already run.
 */
package me.ele.component.magex.agent.tracing;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoStage;

import me.ele.apm.trace.PageSpanTracer;
import me.ele.apm.trace.SpanHelper;
import me.ele.base.looper.BackgroundHandler;

public class MagexTracer {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method id, the method forwards
     * to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The span opened by begin. endTrace clears it to null, while endSection finishes it but keeps
     * the reference.
     */
    private FalcoContainerSpan container;
    private FalcoStage mistStage;
    private FalcoStage viewStage;

    public static MagexTracer getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53991")) {
            return (MagexTracer) ipChange.ipc$dispatch("53991", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public FalcoContainerSpan getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53996")) {
            return (FalcoContainerSpan) ipChange.ipc$dispatch("53996", new Object[]{this});
        }
        return this.container;
    }

    public void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54012")) {
            ipChange.ipc$dispatch("54012", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54073")) {
                    ipChange.ipc$dispatch("54073", new Object[]{this});
                    return;
                }
                try {
                    // With no current page span, or if creating the container throws, the field
                    // keeps its earlier value, which may be null, and later SpanHelper calls
                    // receive that value.
                    FalcoBusinessSpan currentSpan = PageSpanTracer.getCurrentSpan();
                    if (currentSpan != null) {
                        MagexTracer.this.container = SpanHelper.createContainerSpan(currentSpan, "Magex", "MagexSection");
                    }
                } catch (Exception unused) {
                }
                SpanHelper.startSpan(MagexTracer.this.container);
                // The start timestamp pairs with "updateViewHolder-E" in endTrace. For example,
                // S=1000 and E=1350 put the two tags 350 ms apart.
                SpanHelper.setLongTag(MagexTracer.this.container, "updateViewHolder-S", Long.valueOf(System.currentTimeMillis()));
            }
        });
    }

    public void endSection(@Nullable final String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53981")) {
            ipChange.ipc$dispatch("53981", new Object[]{this, str});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54028")) {
                    ipChange.ipc$dispatch("54028", new Object[]{this});
                    return;
                }
                // str may be null according to its annotation and is passed through unchanged as
                // the error message before the span is finished.
                SpanHelper.setErrorMessage(MagexTracer.this.container, str);
                SpanHelper.finishSpan(MagexTracer.this.container);
            }
        });
    }

    /**
     * The tag is set when the posted runnable runs, on whatever container exists at that moment,
     * not on the one present at call time.
     */
    public void addTag(@Nullable final String str, final long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54000")) {
            ipChange.ipc$dispatch("54000", new Object[]{this, str, Long.valueOf(j)});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54344")) {
                    ipChange.ipc$dispatch("54344", new Object[]{this});
                    return;
                }
                SpanHelper.setLongTag(MagexTracer.this.container, str, Long.valueOf(j));
            }
        });
    }

    public void addTag(@Nullable final String str, final String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54007")) {
            ipChange.ipc$dispatch("54007", new Object[]{this, str, str2});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54061")) {
                    ipChange.ipc$dispatch("54061", new Object[]{this});
                    return;
                }
                SpanHelper.setTag(MagexTracer.this.container, str, str2);
            }
        });
    }

    public void startMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53970")) {
            ipChange.ipc$dispatch("53970", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54326")) {
                    ipChange.ipc$dispatch("54326", new Object[]{this});
                    return;
                }
                MagexTracer magexTracer = MagexTracer.this;
                FalcoContainerSpan span = magexTracer.container;
                // Only one mist stage is tracked at a time. A second startMistItem before
                // endMistItem overwrites the field, and this class never finishes the first stage.
                magexTracer.mistStage = SpanHelper.customStage(span, "createMistItem");
                SpanHelper.startStage(MagexTracer.this.mistStage);
            }
        });
    }

    public void endMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53968")) {
            ipChange.ipc$dispatch("53968", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54049")) {
                    ipChange.ipc$dispatch("54049", new Object[]{this});
                    return;
                }
                SpanHelper.finishStage(MagexTracer.this.mistStage);
                // Clearing the field after finishing means the next startMistItem begins from an
                // empty slot, and an extra endMistItem passes null to finishStage.
                MagexTracer.this.mistStage = null;
            }
        });
    }

    public void startView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53979")) {
            ipChange.ipc$dispatch("53979", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54380")) {
                    ipChange.ipc$dispatch("54380", new Object[]{this});
                    return;
                }
                MagexTracer magexTracer = MagexTracer.this;
                FalcoContainerSpan span = magexTracer.container;
                // Like the mist stage, a second startView before endView replaces the stored stage
                // without finishing the previous one.
                magexTracer.viewStage = SpanHelper.customStage(span, "createView");
                SpanHelper.startStage(MagexTracer.this.viewStage);
            }
        });
    }

    public void endView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53977")) {
            ipChange.ipc$dispatch("53977", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53950")) {
                    ipChange.ipc$dispatch("53950", new Object[]{this});
                    return;
                }
                SpanHelper.finishStage(MagexTracer.this.viewStage);
                MagexTracer.this.viewStage = null;
            }
        });
    }

    public void endTrace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53985")) {
            ipChange.ipc$dispatch("53985", new Object[]{this});
            return;
        }
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53927")) {
                    ipChange.ipc$dispatch("53927", new Object[]{this});
                    return;
                }
                SpanHelper.setLongTag(MagexTracer.this.container, "updateViewHolder-E", Long.valueOf(System.currentTimeMillis()));
                // The field is nulled after finishing, so tags or stages posted afterwards target
                // null until the next begin creates a container.
                SpanHelper.finishSpan(MagexTracer.this.container);
                MagexTracer.this.container = null;
            }
        });
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once, even across threads.
     */
    public static class InstanceHolder {
        private static final MagexTracer INSTANCE = new MagexTracer();
    }
}
