/*
 * Handles an offline batch by storing all but the last packet directly and feeding only the last
 * one into the live receive path. The list is sorted in place, and every packet except the last is
 * marked offline, decoded and bulk-inserted into the store. The last packet goes to receiveAsync.
 * If total is larger than the number of packets received, the first packet in sorted order is
 * decoded again and flagged as an interruption point in the store.
 */
package me.ele.pim.android.client.message.offline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.MqttPacket;

public class PushAndPullOfflineAction implements OfflineProcess {

    @Override
    public void doOffline(IMState mIMState, int total, long startSeq, List<MqttPacket> mqttPackets) {

        // A fresh conversation object is passed to both store calls below.
        IMConversationImpl imConversation = new IMConversationImpl();

        MqttPacket interruptPkt = mqttPackets.get(0);

        // The caller's list is sorted in place. Every later index refers to this sorted order, and
        // the list must be non-empty because index 0 and size-1 are read.
        Collections.sort(mqttPackets);

        if (mqttPackets.size() >= 2) {
            List<IMMessage> imMessages = new ArrayList<>();
            // The loop stops one short of the end, so the last packet is not inserted here and
            // then delivered again below.
            for (int j = 0; j < mqttPackets.size() - 1; j++) {
                MqttPacket mqttPacket = mqttPackets.get(j);
                mqttPacket.setOffline(true);
                IMMessageImpl imMessage = mIMState.mTranscoder.deCodeMqtt(mIMState, mqttPacket);
                if (imMessage != null) {
                    imMessages.add(imMessage);
                }
            }
            // A store failure is only printed. The last packet is still delivered, and the
            // interrupt check still runs.
            try {
                mIMState.mIMStore.insertMessageList(imConversation, imMessages);
            } catch (SDKStoreException e) {
                e.printStackTrace();
            }
        }

        MqttPacket mqttPacket2 = mqttPackets.get(mqttPackets.size() - 1);
        mqttPacket2.setOffline(true);
        mIMState.receiveAsync(mqttPacket2);

        // For example, total 50 with 20 packets in hand means 30 were not delivered, so the first
        // sorted message is marked interrupted.
        if (total > mqttPackets.size()) {

            IMMessageImpl interruptMessage = mIMState.mTranscoder.deCodeMqtt(mIMState, mqttPackets.get(0));
            if (interruptMessage != null) {
                interruptMessage.setInterrupt(true);
                try {
                    mIMState.mIMStore.markInterruptFlag(imConversation, interruptMessage);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
