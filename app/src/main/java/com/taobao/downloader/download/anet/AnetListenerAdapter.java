/*
 * Turns anet network callbacks into DLNetListener calls. Finish events become an HTTP code plus
 * description, response-code callbacks pass straight through, and progress events are copied into
 * the protocol's own ProgressEvent. A null finish or progress event is dropped without notifying
 * the listener.
 */
package com.taobao.downloader.download.anet;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;

import com.taobao.downloader.download.protocol.DLNetListener;
import com.taobao.downloader.download.protocol.ProgressEvent;

import java.util.List;
import java.util.Map;

public class AnetListenerAdapter implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener,
                                            NetworkCallBack.ResponseCodeListener {
    private DLNetListener listener;

    public AnetListenerAdapter(DLNetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished(NetworkEvent.FinishEvent finishEvent, Object o) {
        if (finishEvent == null) { return ; }
        listener.onFinished(finishEvent.getHttpCode(), finishEvent.getDesc());
    }

    @Override
    public boolean onResponseCode(int i, Map<String, List<String>> map, Object o) {
        // The listener's boolean answer goes back to anet unchanged, along with the headers and
        // context object.
        return listener.onResponseCode(i, map, o);
    }

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent event, Object o) {
        if (event == null) { return ; }
        // A fresh ProgressEvent is built for each chunk, so the listener receives only protocol
        // types, with the chunk's position, size and total copied over.
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.bytedata = event.getBytedata();
        progressEvent.index = event.getIndex();
        progressEvent.fragmentIndex = event.getFragmentIndex();
        progressEvent.size = event.getSize();
        progressEvent.total = event.getTotal();
        listener.onDataReceived(progressEvent, o);
    }

}
