package me.ele;

/**
 * Tracks one packet published on the IM's MQTT channel until its delivery ends.
 */
public interface ImDeliveryToken {

    MqttPacket getMessage() throws ImException;
}
