package me.ele.pim.android.service;

import me.ele.ImCallback;
import me.ele.ImException;
import me.ele.MqttPacket;
import me.ele.ResponseListener;
import me.ele.pim.android.client.IMOption;

/**
 * The IM's MQTT client as the IM state holds it: connect, publish, acknowledge and disconnect.
 */
public interface PIMMqttClient {

    void setHost(String host);

    void setDevId(String devId);

    void setCallback(ImCallback callback);

    void connect(IMOption option, ResponseListener listener) throws ImException;

    void disconnect() throws ImException;

    /** Publishes a packet; the outcome reaches the listener. */
    void publish(MqttPacket packet, Object userContext, ResponseListener listener) throws ImException;

    /** Acknowledges the received packet with this ack id (manual-ack mode). */
    void c(String ackId);
}
