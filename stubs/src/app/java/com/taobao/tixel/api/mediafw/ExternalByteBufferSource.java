// Stand-in for the media SDK's com.taobao.tixel.api.mediafw.ExternalByteBufferSource.
package com.taobao.tixel.api.mediafw;

import com.taobao.taopai.mediafw.TypedConsumerPort;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * A source of byte buffers, such as a microphone, that hands its buffers to one receiver at a
 * time.
 */
public interface ExternalByteBufferSource {
    void startReceiving(TypedConsumerPort<ByteBuffer> receiver);

    /**
     * Stops handing buffers to the receiver; the future completes once the last one is handed.
     */
    Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> receiver);
}
