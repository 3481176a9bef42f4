/*
 * Implements the mtop stream listener by passing each data, error and finish callback unchanged,
 * along with its playIndex and objData, to the matching StreamEventHandler method.
 */
package me.ele.base.http.mtop.stream;

import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class StreamListenerAdapter implements IMtopStreamListener {

    /**
     * Not null-checked, so a null handler causes a NullPointerException on the first callback.
     */
    StreamEventHandler handler;

    public StreamListenerAdapter(StreamEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceiveData(MtopStreamResponse data, BaseOutDo outDo, int playIndex, Object objData) {
        handler.onStreamData(data, outDo, playIndex, objData);
    }

    @Override
    public void onError(MtopStreamErrorEvent error, int playIndex, Object objData) {
        handler.onStreamError(error, playIndex, objData);
    }

    @Override
    public void onFinish(MtopStreamFinishEvent finish, int playIndex, Object objData) {
        handler.onStreamFinish(finish, playIndex, objData);
    }
}
