/*
 * Adapts the mtop stream listener interface to StreamCallback, passing along the task context and
 * request map it was built with. Data chunks are forwarded as they arrive. Error and finish share
 * one flag, so only the first of them reaches the callback and later terminal events are dropped.
 * A null callback turns every method into a no-op.
 */
package me.ele.pkg_sdk.mtop.stream;

import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;

public class StreamListener implements IMtopStreamListener {

    private MtopTaskContext context;
    private Map<String, Object> requestMap;
    private StreamCallback callback;
    // only the first of error or finish is delivered
    private AtomicBoolean finished = new AtomicBoolean(false);

    public StreamListener(MtopTaskContext context, Map<String, Object> requestMap, StreamCallback callback) {
        this.context = context;
        this.requestMap = requestMap;
        this.callback = callback;
    }

    @Override
    public void onReceiveData(MtopStreamResponse mtopStreamResponse, BaseOutDo baseOutDo, int i, Object o) {
        // Chunks are not gated by the finished flag, so data that arrives after a terminal event
        // is still forwarded.
        if (callback != null) {
            callback.handleResponse(context, mtopStreamResponse, requestMap);
        }
    }

    @Override
    public void onError(MtopStreamErrorEvent mtopStreamErrorEvent, int i, Object o) {
        // compareAndSet lets exactly one of onError and onFinish pass, even when they race on
        // different threads. The flag is set even when the callback is null.
        if (finished.compareAndSet(false, true) && null != callback) {
            callback.handleEvent(context, mtopStreamErrorEvent, requestMap);
        }
    }

    @Override
    public void onFinish(MtopStreamFinishEvent mtopStreamFinishEvent, int i, Object o) {
        if (finished.compareAndSet(false, true) && null != callback) {
            callback.handleFinish(context, mtopStreamFinishEvent, requestMap);
        }
    }
}
