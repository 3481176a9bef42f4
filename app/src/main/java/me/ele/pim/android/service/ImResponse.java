package me.ele.pim.android.service;

import me.ele.ImDeliveryToken;
import me.ele.ImException;
import me.ele.MqttPacket;
import me.ele.Response2;

/**
 * The server's answer to a published packet: the seq and time it was stored with, and the answer's
 * bytes. It is also the packet's delivery token.
 */
public class ImResponse implements Response2, ImDeliveryToken {

    private final MqttPacket message;
    private final long seq;
    private final long time;
    private final byte[] payload;

    public ImResponse(MqttPacket message, long seq, long time, byte[] payload) {
        this.message = message;
        this.seq = seq;
        this.time = time;
        this.payload = payload;
    }

    @Override
    public MqttPacket getMessage() throws ImException {
        return message;
    }

    public long getSeq() {
        return seq;
    }

    public long getTime() {
        return time;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getData() {
        return payload;
    }
}
