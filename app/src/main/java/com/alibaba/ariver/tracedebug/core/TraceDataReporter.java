/*
 * Builds trace debug records and delivers them to the debugger over a WebSocket channel, queueing
 * trace data while the channel is missing or disconnected. The CPU, memory, FPS and startup
 * senders wrap a value and a page into a TraceDataBean, and sendTraceData serializes it and
 * forwards the string to sendTraceMessage. setChannel must be called before anything is delivered;
 * until then every trace record is queued and every other protocol message is dropped. A startup
 * report also schedules an autoAudit message on a background executor five seconds later.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 主要用于组装并缓存调试数据、通过WebSocket通道向调试端发送调试数据及审计请求
 */
public class TraceDataReporter {
    private static final String TAG = "AriverTraceDebug:" + TraceDataReporter.class.getSimpleName();

    private TraceDebugWSChannel mChannel;//WS通道，用于向调试端发送消息
    private App mApp;

    private String mDefaultClientType;//客户端类型

    private long mAppxStartupBaseTime;
    /**
     * Defaults to 0 until setTinyAppStartupBaseTime runs; the overloads that take only a duration
     * add that duration to this value to form the end time.
     */
    private long mTinyAppStartupBaseTime;
    private String mHomePageUrl;

    /**
     * Holds trace payloads sent while disconnected; the next connected traceData send flushes them
     * as one message ahead of its own payload.
     */
    private ConcurrentLinkedQueue<Object> mTraceDataCache = new ConcurrentLinkedQueue<>();//调试数据缓存区

    /**
     * Static, so one lock is shared by every reporter instance and at most one thread in the
     * process flushes a cache at a time.
     */
    private static final ReentrantLock mLock = new ReentrantLock();

    public TraceDataReporter(App app) {
        mApp = app;
        mHomePageUrl = app.getStartUrl();
        mDefaultClientType = RVProxy.get(TraceDebugEngine.class).getClientType();
    }

    protected void setChannel(TraceDebugWSChannel channel) {
        this.mChannel = channel;
    }

    public String getClientType() {
        return mDefaultClientType;
    }

    protected void sendCpu(String clientType, String trace, String page) {
        sendInstantData(clientType, "P", "CPU", trace, page);

    }

    protected void sendMem(String clientType, String trace, String page) {
        sendInstantData(clientType, "P", "MEMORY", trace, page);
    }

    protected void sendFPS(String clientType, String trace, String page) {
        sendInstantData(clientType, "P", "FPS", trace, page);
    }

    private void sendInstantData(String clientType, String key, String module, String trace, String page) {
        JSONObject dataBean = new JSONObject();
        // Integer.parseInt throws NumberFormatException for a non-integer trace such as "12.5",
        // and nothing is sent; "42" with module CPU yields {"CPU":42,"page":page}.
        dataBean.put(module, Integer.parseInt(trace));
        dataBean.put("page", page);
        TraceDataBean data = TraceDataBean.obtain(clientType, key, module, System.currentTimeMillis(), dataBean.toJSONString());
        sendTraceData(data);
    }

    public boolean sendStartupTime(long startupTime) {
        // Example: with a base time of 1000 and a startupTime of 250, the record spans 1000 to
        // 1250 and reports a duration of "250".
        return sendStartupTime(mDefaultClientType, mTinyAppStartupBaseTime, mTinyAppStartupBaseTime + startupTime);
    }

    public boolean sendStartupTime(String clientType, long startupTime) {
        return sendStartupTime(clientType, mTinyAppStartupBaseTime, mTinyAppStartupBaseTime + startupTime);
    }

    public boolean sendStartupTime(long startTime, long endTime) {
        return sendStartupTime(mDefaultClientType, startTime, endTime);
    }

    public boolean sendStartupTime(String clientType, long startTime, long endTime) {
        JSONObject dataBean = new JSONObject();
        dataBean.put("STARTUP", String.valueOf(endTime - startTime));
        dataBean.put("page", mHomePageUrl);
        TraceDataBean data = TraceDataBean.obtain(clientType, "P", "STARTUP", startTime, endTime, dataBean.toJSONString());
        sendTraceData(data);

        //自动触发审计
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    // The audit request goes out only if the channel is connected when the delay
                    // ends; autoAudit is never queued, so otherwise it is lost.
                    Thread.sleep(5000);//延迟5秒后再触发审计
                    sendTraceMessage(TraceProtocolType.autoAudit, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    public long getAppxStartupBaseTime() {
        return mAppxStartupBaseTime;
    }

    //记录appx的启动基准时间
    public void setAppxStartupBaseTime(long appxStartupBaseTime) {
        this.mAppxStartupBaseTime = appxStartupBaseTime;
    }

    public long getTinyAppStartupBaseTime() {
        return mTinyAppStartupBaseTime;
    }

    //记录TinyApp的启动基准时间
    public void setTinyAppStartupBaseTime(long tinyAppStartupBaseTime) {
        this.mTinyAppStartupBaseTime = tinyAppStartupBaseTime;
    }

    public String getHomePageUrl() {
        return mHomePageUrl;
    }

    public void sendTraceData(TraceDataBean dataBean) {
        sendTraceData(dataBean.toString());
        // The bean is turned into a string before recycle is called, so the recycled object is not
        // read afterwards.
        dataBean.recycle();
    }

    //以traceData协议向调试端发送调试数据
    public void sendTraceData(String message) {
        sendTraceMessage(TraceProtocolType.traceData, message);
    }

    //发送审计等各种调试信息
    protected void sendTraceMessage(TraceProtocolType protocolType, Object data) {
        // A null channel counts as disconnected, so calls made before setChannel take the
        // disconnected branches.
        boolean isConnected = (mChannel != null) && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED;
        switch (protocolType) {
            case getDeviceInfo:
            case autoAudit:
            case refresh:
                if (isConnected) {
                    mChannel.sendMessage(packageTraceDebugProtocol(protocolType, data));
                }
                break;
            case traceData:
                if (isConnected) {
                    if (!mTraceDataCache.isEmpty()) {
                        try {
                            // tryLock does not wait: if another thread is flushing, this call
                            // skips the flush and sends only its own payload. The emptiness check
                            // is repeated because that thread may have just drained the queue.
                            if (mLock.tryLock() && !mTraceDataCache.isEmpty()) {
                                mChannel.sendMessage(packageTraceDebugProtocol(protocolType, mTraceDataCache));
                                mTraceDataCache.clear();
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "innerSendTraceData error: " + e);
                        } finally {
                            // Unlocking is guarded because tryLock may have failed, and unlocking
                            // without ownership throws IllegalMonitorStateException.
                            if (mLock.isHeldByCurrentThread()) {
                                mLock.unlock();
                            }
                        }
                    }
                    // The current payload goes out after any flushed backlog, wrapped in a
                    // one-element list, or as an empty list when data is null.
                    mChannel.sendMessage(packageTraceDebugProtocol(protocolType, data != null ? Arrays.asList(data) : Arrays.asList()));
                } else {
                    mTraceDataCache.offer(data);
                }
                break;
            default:
                break;
        }
    }

    private String packageTraceDebugProtocol(TraceProtocolType type, Object data) {
        JSONObject dataJson = new JSONObject();
        dataJson.put("type", type);
        dataJson.put("data", data);
        return dataJson.toJSONString();
    }

}
