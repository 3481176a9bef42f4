package me.ele;

import java.util.List;

/**
 * The events of the IM's MQTT channel: connection, offline sync, arrivals and deliveries.
 */
public interface ImCallback {

    void connectComplete(boolean reconnect, String serverURI);

    void onConnecting(boolean reconnect);

    void connectionLost(Throwable cause);

    void offlineSynchronzing(String token, int left, List<MqttPacket> msgLogs, long minSeq);

    void offlineSynchronzed();

    void messageArrived(String topic, MqttPacket packet) throws Exception;

    void deliveryComplete(ImDeliveryToken token, ImException exception);
}
