/*
 * Processes an offline batch through the synchronous receive path. Each packet may raise
 * mCurMaxSeq. It is then decoded, given a recipient count from the known conversation, and tallied
 * when it is incoming and not a system type. The decoded messages are sorted, and the type of the
 * first one picks the route. If the first is a system message, read-receipt attachments are queued
 * in mOfflineMsgLogPool and the others are received. Otherwise every message is flagged offline
 * and received.
 */
package me.ele.pim.android.client.message.offline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.message.body.IMMsgReadAttachment;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.MqttPacket;

public class PushOfflineAction implements OfflineProcess {

    private static final String TAG = "PushOfflineAction";

    @Override
    public void doOffline(IMState mIMState, int total, long startSeq, List<MqttPacket> mqttPackets) {

        // Without a decoder or store nothing is processed, and mCurMaxSeq is left untouched.
        if (mIMState.mTranscoder == null || mIMState.mIMStore == null) {
            PIMLogUtil.e(TAG, "离线消息处理,解析器或上下文为NULL!");
            return;
        }

        List<IMMessage> imMessages = new ArrayList<>();
        int offlineAualUnread = 0;
        for (int j = 0; j < mqttPackets.size(); j++) {

            MqttPacket mqttPacket = mqttPackets.get(j);

            // The maximum is raised before decoding, so it advances even for packets that fail to
            // decode. For example, seq 105 lifts a maximum of 100 to 105 even if deCodeMqtt
            // returns null.
            if (mqttPacket.getSeq() > mIMState.mCurMaxSeq) {
                mIMState.mCurMaxSeq = mqttPacket.getSeq();
            }

            IMMessageImpl imMessage = mIMState.mTranscoder.deCodeMqtt(mIMState, mqttPacket);
            if (imMessage != null) {
                if (imMessage.getConversation() != null
                    && mIMState.getConversation(imMessage.getConversation().getId()) != null) {
                    // The count is the conversation's people total minus one, so a five-person
                    // conversation gives 4. It is set only when the conversation is already known
                    // to the state.
                    imMessage.setTotalNum(
                        ((IMConversationImpl) mIMState.getConversation(imMessage.getConversation().getId()))
                            .getAllPeopleNum() - 1);
                }
                imMessages.add(imMessage);
                // Only messages not sent by this side, not SYSTEM or CUSTOM_SYSTEM, and flagged to
                // take part in counting raise the tally.
                if (!imMessage.isDirectionSend() && imMessage.getType() != IMMsgTypeEnum.SYSTEM
                    && imMessage.getType() != IMMsgTypeEnum.CUSTOM_SYSTEM && imMessage.isPartinCount()) {
                    offlineAualUnread++;
                }
            }
        }

        // Sorting happens after decoding. The branch below looks only at the first message, which
        // assumes at least one packet decoded successfully.
        Collections.sort(imMessages);

        // The whole batch follows the type of its first message. If the first message is not a
        // system message, any later system messages also take the offline-flagged path.
        if (IMMsgTypeEnum.SYSTEM == imMessages.get(0).getType()) {
            for (int i = 0; i < imMessages.size(); i++) {
                if (imMessages.get(i).getAttachment() instanceof IMMsgReadAttachment) {
                    mIMState.mOfflineMsgLogPool.add(imMessages.get(i));
                } else {
                    mIMState.receiveSync(imMessages.get(i));
                }
            }
        } else {
            for (int i = 0; i < imMessages.size(); i++) {
                IMMessageImpl imMessage = (IMMessageImpl) imMessages.get(i);
                // The offline flag is set only in this branch. Messages received in the system
                // branch above are not flagged.
                imMessage.setOffline(true);
                mIMState.receiveSync(imMessage);
            }
        }
    }

}
