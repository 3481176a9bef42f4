/*
 * Builds and runs a graph of image processors. Builder starts from one head; next links every
 * current tail to each given processor and makes those the new tails; build accepts only a single
 * tail that has no children. process pushes the input through the head's forward and reads the
 * result from that one tail. release sends a timestamp down from the head through forwardRelease.
 */
package com.taobao.android.alimedia.processor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 任务是一个有向无环图。
 */
public class AMImageProcessorChain<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {

    private static transient IpChange $ipChange;

    /**
     * The builder is kept after build, because its head and sole tail are where process enters and
     * reads out.
     */
    private Builder<INPUT> mBuilder;

    static {
        ReportUtil.addClassCallTime(-1347022645);
    }

    public static <INPUT extends AMProcessImageData, HEADOUT extends AMProcessImageData> Builder<INPUT> head(AMImageProcessor<INPUT, HEADOUT> head) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178948")) {
            return (Builder) change.ipc$dispatch("178948", new Object[]{head});
        }
        return new Builder<>(head);
    }

    AMImageProcessorChain(Builder<INPUT> builder) {
        mBuilder = builder;
    }

    /**
     * Synchronized, so concurrent process calls on one chain run one after another.
     */
    public synchronized OUTPUT process(AMProcessorChainContext chainContext, INPUT... input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178957")) {
            return (OUTPUT) change.ipc$dispatch("178957", new Object[]{this, chainContext, input});
        }
        mBuilder.mHead.forward(chainContext, input);
        // The result comes from the single tail that build checked.
        return (OUTPUT) mBuilder.mTails[0].getOutput();
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178967")) {
            change.ipc$dispatch("178967", new Object[]{this});
            return;
        }
        // The current System.nanoTime value is the argument passed down the graph.
        mBuilder.mHead.forwardRelease(System.nanoTime());
    }

    public static class Builder<INPUT extends AMProcessImageData> {

        private static transient IpChange $ipChange;

        private final AMImageProcessor mHead;
        private AMImageProcessor[] mTails;

        static {
            ReportUtil.addClassCallTime(2140204194);
        }

        Builder(AMImageProcessor head) {
            mHead = head;
            // The head starts as the only tail, so a chain made of the head alone passes build and
            // returns the head's output.
            mTails = new AMImageProcessor[1];
            mTails[0] = mHead;
        }

        public Builder<INPUT> next(AMImageProcessor... nexts) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178918")) {
                return (Builder) change.ipc$dispatch("178918", new Object[]{this, nexts});
            }
            // Example: head(A).next(B, C).next(D) gives A the children B and C, gives both B and C
            // the child D, and leaves D as the sole tail, so the two branches join at D.
            for (AMImageProcessor tail : mTails) {
                tail.addChild(nexts);
            }
            // The caller's array is kept, not copied. Calling next with no arguments leaves no
            // tails, and build then fails when it reads mTails[0].
            mTails = nexts;
            return Builder.this;
        }

        public <OUTPUT extends AMProcessImageData> AMImageProcessorChain<INPUT, OUTPUT> build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178891")) {
                return (AMImageProcessorChain) change.ipc$dispatch("178891", new Object[]{this});
            }
            // Both checks together force the graph to end in exactly one childless processor,
            // whose output process returns.
            if (mTails.length > 1) {
                throw new RuntimeException("Chain has more than one tails!");
            }
            if (mTails[0].getChildSize() > 0) {
                throw new RuntimeException("Chain's tail cannot have children!");
            }
            return new AMImageProcessorChain(Builder.this);
        }
    }
}
