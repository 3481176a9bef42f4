package me.ele;

import java.util.List;

/**
 * An {@link ImCallback} that ignores every event; subclasses override the ones they need.
 */
public abstract class ImCallbackAdapter implements ImCallback {

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
    }

    @Override
    public void onConnecting(boolean reconnect) {
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void offlineSynchronzing(String token, int left, List<MqttPacket> msgLogs, long minSeq) {
    }

    @Override
    public void offlineSynchronzed() {
    }

    @Override
    public void messageArrived(String topic, MqttPacket packet) throws Exception {
    }

    @Override
    public void deliveryComplete(ImDeliveryToken token, ImException exception) {
    }
}
