/*
 * A tracer factory that does nothing: each method finds or creates no tracer and returns null or
 * does nothing. The one exception is when $ipChange is set and supports that method's key; then
 * the call is passed to it instead. Callers given this factory must cope with null tracers.
 */
package com.ralrolia.android.fulltracing;

import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.IFullTracerFactory;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultTracer implements IFullTracerFactory {
    private static transient IpChange $ipChange;

    /**
     * 创建一个全链路追踪器
     *
     * @param page
     * @return 全链路追踪器
     */
    @Override
    public IFullTracer createFullTracer(ITracePage page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92702")) {
            return (IFullTracer) change.ipc$dispatch("92702", new Object[]{this, page});
        }
        // null tells callers that no tracer exists for the page.
        return null;
    }

    /**
     * 创建一个全链路追踪器
     *
     * @param page
     * @param psId
     * @return 全链路追踪器
     */
    @Override
    public IFullTracer createFullTracer(ITracePage page, long psId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92712")) {
            return (IFullTracer) change.ipc$dispatch("92712", new Object[]{this, page, new Long(psId)});
        }
        // psId is ignored, just like page.
        return null;
    }

    /**
     * 获取全链路tracer
     *
     * @param page
     * @return 全链路tracer
     */
    @Override
    public IFullTracer getFullTracer(ITracePage page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92722")) {
            return (IFullTracer) change.ipc$dispatch("92722", new Object[]{this, page});
        }
        // Lookups always miss, even for pages passed to createFullTracer before.
        return null;
    }

    /**
     * 释放一个tracer
     *
     * @param page
     */
    @Override
    public void release(ITracePage page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92730")) {
            // Apart from this dispatch, release has nothing to free, since no tracers are ever
            // kept.
            change.ipc$dispatch("92730", new Object[]{this, page});
        }
    }
}
