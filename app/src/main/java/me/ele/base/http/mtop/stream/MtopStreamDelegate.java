/*
 * Receives the stream events that MtopStreamListener forwards after decryption. Every handler is
 * empty, so a subclass overrides only the events it needs and the rest are ignored.
 */
package me.ele.base.http.mtop.stream;

import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopStreamDelegate {

    public void handleError(MtopStreamErrorEvent event, int streamId, Object object) {

    }

    public void handleFinish(MtopStreamFinishEvent event, int streamId, Object object) {

    }

    public void handleData(MtopStreamResponse response, BaseOutDo baseOutDo, int streamId, Object object) {

    }
}
