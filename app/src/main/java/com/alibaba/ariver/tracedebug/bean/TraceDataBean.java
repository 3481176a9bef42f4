/*
 * Builds trace records holding a tag, a name, start and end times and a detail, and reuses them
 * through a small shared pool. Every obtain overload ends in the six-argument one. That one reads
 * the reporter's base times and shifts both times against the base picked by whether a client type
 * is given. It then reuses the top pooled bean or constructs a new one. recycle pushes a bean back
 * under sPoolSync, and toString renders the record as comma-separated text with the detail
 * URL-encoded.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;

public class TraceDataBean {
    /**
     * When the instant runtime reports support for a method's id, that method passes its arguments
     * to this object's dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private String mTag, mName, mDetail;
    private long mStartTime, mEndTime;

    /**
     * Links pooled beans into a singly linked stack headed by sPool; it is null while the bean is
     * in use.
     */
    private TraceDataBean mNext;
    private int mFlags;
    //已经进入缓存池
    private static final int FLAG_IN_POOL = 1;
    //最大链表大小
    private static final int MAX_POOL_SIZE = 10;
    //缓存池 使用链表 先进后出 先放入缓存池的在链表底部
    private static TraceDataBean sPool;
    private static final Object sPoolSync = new Object();

    private static int sPoolSize = 0;

    public static TraceDataBean obtain(String tag, String name, long time, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "239906")) {
            return (TraceDataBean) $ipChange.ipc$dispatch("239906", new Object[]{tag, name, time, detail});
        }
        // Takes the client type from the engine and passes the single time as both start and end,
        // so the record has zero duration.
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String tag, String name, long startTime, long endTime, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "239917")) {
            return (TraceDataBean) $ipChange.ipc$dispatch("239917", new Object[]{tag, name, startTime, endTime, detail});
        }
        return obtain(RVProxy.get(TraceDebugEngine.class).getClientType(), tag, name, startTime, endTime, detail);
    }


    public static TraceDataBean obtain(String clientType, String tag, String name, long time, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "239929")) {
            return (TraceDataBean) $ipChange.ipc$dispatch("239929", new Object[]{clientType, tag, name, time, detail});
        }
        return obtain(clientType, tag, name, time, time, detail);
    }

    public static TraceDataBean obtain(String clientType, String tag, String name, long startTime, long endTime, String detail) {
        if (AndroidInstantRuntime.support($ipChange, "239938")) {
            return (TraceDataBean) $ipChange.ipc$dispatch("239938", new Object[]{clientType, tag, name, startTime, endTime, detail});
        }
        TraceDataReporter traceDataReporter = RVProxy.get(TraceDebugEngine.class).getReporter();
        // Both base times are read on every call, though each branch below uses only one.
        long baseTime = traceDataReporter.getAppxStartupBaseTime();
        long tinyAppBaseTime = traceDataReporter.getTinyAppStartupBaseTime();
        long adjustStartTime, adjustEndTime;

        // An empty or null client type selects the appx base; for example, base 1000, start 1500
        // and end 1800 give stored times 500 and 800.
        if (TextUtils.isEmpty(clientType)) {
            //appx
            adjustEndTime = endTime - baseTime;
            adjustStartTime = startTime - baseTime;
        }else {
            //小程序 start time
            adjustStartTime = startTime - tinyAppBaseTime;
            adjustEndTime = endTime - tinyAppBaseTime;
        }

        // Guarding pool access with sPoolSync keeps sPool and sPoolSize consistent when obtain and
        // recycle run on different threads.
        synchronized (sPoolSync) {
            //链表不为空 取链表顶部元素
            if (sPool != null) {
                TraceDataBean m = sPool;
                // 后一个元素
                sPool = m.mNext;
                m.mNext = null;
                // Clearing the flag lets a reused bean be recycled again later.
                m.mFlags = 0;
                //取出的对象赋值
                if (TextUtils.isEmpty(clientType)) {
                    m.mTag = tag;
                } else {
                    //type_tag
                    m.mTag = String.format("%s_%s", clientType, tag);
                }
                m.mName = name;
                m.mStartTime = adjustStartTime;
                m.mEndTime = adjustEndTime;
                m.mDetail = detail;


                sPoolSize--;
                return m;
            }
        }
        // Reached when the pool is empty; the new bean starts with flags 0 and no next link.
        return new TraceDataBean(clientType, tag, name, adjustStartTime, adjustEndTime, detail);
    }


    private TraceDataBean(String clientType, String tag, String name, long startTime, long endTime, String detail) {
        if (TextUtils.isEmpty(clientType)) {
            this.mTag = tag;
        } else {
            //type_tag
            this.mTag = String.format("%s_%s", clientType, tag);
        }
        this.mName = name;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mDetail = detail;
    }

    /**
     * Returns FLAG_IN_POOL after recycle and 0 after obtain.
     */
    public int getFlags() {
        if (AndroidInstantRuntime.support($ipChange, "239897")) {
            return ((Integer) $ipChange.ipc$dispatch("239897", new Object[]{this})).intValue();
        }
        return mFlags;
    }

    public void recycle() {
        if (AndroidInstantRuntime.support($ipChange, "239951")) {
            $ipChange.ipc$dispatch("239951", new Object[]{this});
            return;
        }
        // A second recycle of the same bean returns here, so it is never pushed twice, which would
        // make the list loop.
        if ((mFlags & TraceDataBean.FLAG_IN_POOL) != 0) {
            return;
        }
        // The flag is set before the size check, so when the pool already holds ten beans this
        // bean is marked but dropped, and later recycle calls on it do nothing.
        mFlags = FLAG_IN_POOL;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                //先放入缓存池的元素 放在底部 下一次取出时 先拿到后放进去的元素
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "239957")) {
            return (String) $ipChange.ipc$dispatch("239957", new Object[]{this});
        }
        // Null tag or name fields print as "null", while an empty or null detail becomes an empty
        // string.
        return mTag + "," + mName + "," + mStartTime + "," + mEndTime + "," + toURLEncoded(mDetail);
    }

    private String toURLEncoded(String s) {
        if (AndroidInstantRuntime.support($ipChange, "239963")) {
            return (String) $ipChange.ipc$dispatch("239963", new Object[]{this, s});
        }
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Any exception during encoding is logged and yields an empty string instead of
        // propagating.
        try {
            String s1 = new String(s.getBytes(), "UTF-8");
            return URLEncoder.encode(s1);
        } catch (Exception exception) {
            RVLogger.e(exception.toString());
        }
        return "";
    }


}
