/*
 * Receives a stream's outcome from StreamListener: handleResponse for each data chunk, and at most
 * one of handleEvent for an error or handleFinish per listener. Each call also gets the task
 * context and the request map that was sent.
 */
package me.ele.pkg_sdk.mtop.stream;

import com.taobao.android.tschedule.taskcontext.MtopTaskContext;
import com.taobao.tao.stream.MtopBaseStreamEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.Map;

public interface StreamCallback {
    void handleResponse(MtopTaskContext context, MtopStreamResponse response, Map<String, Object> requestMap);

    void handleEvent(MtopTaskContext context, MtopBaseStreamEvent event, Map<String, Object> requestMap);

    void handleFinish(MtopTaskContext context, MtopStreamFinishEvent finishEvent, Map<String, Object> requestMap);
}
