/*
 * Strategy for handling a batch of offline MQTT packets against the shared IM state, given a total
 * count and a starting sequence number.
 */
package me.ele.pim.android.client.message.offline;

import java.util.List;

import me.ele.pim.android.client.IMState;
import me.ele.MqttPacket;

public interface OfflineProcess {

    void doOffline(IMState mIMState, int total, long startSeq, List<MqttPacket> mqttPackets);

}
