/*
 * Wraps another StageModel so that adding elements and finishing are posted to the handler from
 * Global and run there in posting order. The setters and hasErrorCode call the wrapped model at
 * once, on the caller's thread. Because posted runnables keep their order, a finish posted after
 * several elements runs after them. When Global has no handler, the posted calls are dropped
 * without running.
 */
package com.taobao.monitor.terminator.impl;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;

import java.util.Map;

public class StageModelProxy implements StageModel {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The model every call is forwarded to; the constructor rejects null, so this is never null.
     */
    private final StageModel real;

    public StageModelProxy(StageModel real) {
        if (real == null) {
            throw new IllegalArgumentException();
        }
        this.real = real;
    }

    @Override
    public void setPageType(String pageType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102913")) {
            ipChange.ipc$dispatch("102913", new Object[]{this, pageType});
            return;
        }
        this.real.setPageType(pageType);
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102917")) {
            ipChange.ipc$dispatch("102917", new Object[]{this, redirectUrl});
            return;
        }
        this.real.setRedirectUrl(redirectUrl);
    }

    @Override
    public void addStageElement(StageElement element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102885")) {
            ipChange.ipc$dispatch("102885", new Object[]{this, element});
            return;
        }

        // The element is captured by the runnable and reaches the wrapped model only when the
        // handler runs it, so a hasErrorCode call made right after may not see its error code yet.
        innerRunnable(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "102431")) {
                    ipChange.ipc$dispatch("102431", new Object[]{this});
                    return;
                }
                real.addStageElement(element);
            }
        });
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102890")) {
            ipChange.ipc$dispatch("102890", new Object[]{this});
            return;
        }
        // Posted the same way as elements, so it runs after every element posted earlier through
        // this proxy.
        innerRunnable(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "102941")) {
                    ipChange.ipc$dispatch("102941", new Object[]{this});
                    return;
                }
                real.finish();
            }
        });

    }

    @Override
    public boolean hasErrorCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102892")) {
            return ((Boolean) ipChange.ipc$dispatch("102892", new Object[]{this})).booleanValue();
        }
        // Answered directly without going through the handler, so elements still queued are not
        // yet counted.
        return this.real.hasErrorCode();
    }

    @Override
    public void setDuration(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102906")) {
            ipChange.ipc$dispatch("102906", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        real.setDuration(duration);
    }

    @Override
    public void setAppearance(Map<String, ?> appearance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102903")) {
            ipChange.ipc$dispatch("102903", new Object[]{this, appearance});
            return;
        }
        this.real.setAppearance(appearance);
    }

    private void innerRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102898")) {
            ipChange.ipc$dispatch("102898", new Object[]{this, runnable});
            return;
        }
        // With a null handler the runnable is neither run nor kept, and the result of post is not
        // checked either.
        Handler handler = Global.instance().handler();
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
