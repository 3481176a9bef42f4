/*
 * Provides three empty stream callbacks for error, finish and data, which subclasses override
 * selectively to react to mtop stream events forwarded by StreamListenerAdapter.
 */
package me.ele.base.http.mtop.stream;

import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class StreamEventHandler {
    public void onStreamError(final MtopStreamErrorEvent errorEvent, int playIndex, Object objData) {
    }

    public void onStreamFinish(final MtopStreamFinishEvent finishEvent, int playIndex, Object objData) {
    }

    public void onStreamData(final MtopStreamResponse responseData, final BaseOutDo outDo, int playIndex, Object objData) {
    }
}
