/*
 * Traces one section's update as a container span under the current page span, with optional child
 * stages for creating a mist item and a view. Every public method except getSpan posts its work
 * through LooperHandler, so the three fields are read and written only inside posted tasks.
 * Callers are expected to call startSpan first and then finish or finishWithError, with the stage
 * calls nested between them.
 */
package me.ele.component.magex.agent.trace;

import androidx.annotation.Nullable;

import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoContainerSpan;
import com.taobao.analysis.v3.FalcoStage;

import me.ele.apm.trace.PageTracer;
import me.ele.apm.trace.SpanUtils;
import me.ele.base.looper.LooperHandler;

public class SectionTracer {

    /**
     * Shared by every posted task; it stays null until startSpan finds a parent page span, and
     * finish sets it back to null.
     */
    private FalcoContainerSpan containerSpan;
    private FalcoStage viewStage;
    private FalcoStage mistItemStage;

    /**
     * The holder class creates the single instance only when getInstance first touches it.
     */
    public static class InstanceHolder {
        private static final SectionTracer INSTANCE = new SectionTracer();
    }

    public static SectionTracer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Not posted, so it returns whatever the tasks have set so far, which may be null before
     * startSpan's task runs or after finish.
     */
    public FalcoContainerSpan getSpan() {
        return containerSpan;
    }

    public void startSpan() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from looking up or starting the span are swallowed, so pre-processing
                // and the start tag still run with the current field value.
                try {
                    FalcoBusinessSpan parentSpan = PageTracer.getCurrentSpan();
                    if (parentSpan != null) {
                        containerSpan = SpanUtils.startContainerSpan(parentSpan, "Magex", "MagexSection");
                    }
                } catch (Exception e) {
                }
                SpanUtils.startPreProcess(containerSpan);
                // The timestamp is taken when the task runs, not when startSpan was called.
                SpanUtils.setSpanTag(containerSpan, "updateViewHolder-S", System.currentTimeMillis());
            }
        });
    }

    public void finishWithError(@Nullable final String errorMsg) {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike finish, this leaves containerSpan set after finishing it.
                SpanUtils.setErrorMessage(containerSpan, errorMsg);
                SpanUtils.finishSpan(containerSpan);
            }
        });
    }

    public void addTimestamp(@Nullable final String tag, final long timestamp) {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                SpanUtils.setSpanTag(containerSpan, tag, timestamp);
            }
        });
    }

    public void addTag(@Nullable final String tag, final String value) {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                SpanUtils.setSpanTag(containerSpan, tag, value);
            }
        });
    }

    public void startMistItemStage() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                mistItemStage = SpanUtils.createCustomStage(containerSpan, "createMistItem");
                SpanUtils.startStage(mistItemStage);
            }
        });
    }

    public void finishMistItemStage() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                SpanUtils.finishStage(mistItemStage);
                // Clearing the field means a later finish call has no stage to finish until
                // startMistItemStage runs again.
                mistItemStage = null;
            }
        });
    }

    public void startViewStage() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                viewStage = SpanUtils.createCustomStage(containerSpan, "createView");
                SpanUtils.startStage(viewStage);
            }
        });
    }

    public void finishViewStage() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                SpanUtils.finishStage(viewStage);
                viewStage = null;
            }
        });
    }

    public void finish() {
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // The end timestamp is taken when this posted task runs, pairing with the "-S" tag
                // set in startSpan.
                SpanUtils.setSpanTag(containerSpan, "updateViewHolder-E", System.currentTimeMillis());
                SpanUtils.finishSpan(containerSpan);
                containerSpan = null;
            }
        });
    }
}
