/*
 * Converts between SDK message objects and MQTT packets. encodeMqtt builds an outgoing packet from
 * a message. A message with no positive action becomes a protobuf chat message addressed to its
 * conversation. A message with a positive action code becomes a bare action packet with the raw
 * content as payload. deCodeMqtt parses an incoming packet's protobuf payload into a received
 * message and picks its conversation using the current user's id. It builds typed attachments
 * through the parser given at construction. Decoding failures are logged and return null instead
 * of throwing.
 */
package me.ele.pim.android.client;

import me.ele.ImProtoMessages;
import me.ele.MqttPacket;
import me.ele.pim.MqttEnums;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgDirectionEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.message.body.IMMsgAttachment;
import me.ele.pim.android.client.message.body.IMMsgAttachmentParser;
import me.ele.pim.android.client.message.body.IMNotificationAttachment;
import me.ele.pim.android.client.utils.PIMLogUtil;

/*类说明：
 * IM消息内容和报文的转换
 */
public class IMMsgTranscoder {

    /**
     * Turns a type number plus content string into an attachment object. It is used for system
     * notifications and for every type other than text, custom and custom system.
     */
    private IMMsgAttachmentParser mParser;

    private static final String TAG = "IMMsgTranscoder";

    public IMMsgTranscoder(IMMsgAttachmentParser aParser) {
        mParser = aParser;
    }

    /**
     * Callers must pass an IMMessageImpl, because the sharding key, action and remote extension
     * are read through casts.
     */
    public MqttPacket encodeMqtt(IMMessage aMessage) {
        MqttPacket packet = new MqttPacket();
        packet.setShardingKey(((IMMessageImpl)aMessage).getShardingKey());
        String content = aMessage.getContent();
        // An action of zero or below means an ordinary chat message.
        if (((IMMessageImpl) aMessage).getAction() <= 0) {
            // If an attachment exists, its JSON replaces the plain content in the payload.
            if (aMessage.getAttachment() != null) {
                content = aMessage.getAttachment().toJson();
            }

            // Protobuf string setters reject null, so each optional field falls back to an empty
            // string. The type is sent as a decimal string, so a type value of 1 becomes "1".
            packet.setPayload(ImProtoMessages.ImMessageProto.newBuilder()
                    .setId(aMessage.getId())
                    .setType("" + aMessage.getType().getValue())
                    .setSenderName(aMessage.getSenderName() == null ? "" : aMessage.getSenderName())
                    .setRemoteExt(((IMMessageImpl) aMessage).getRemoteExtString() == null ? "" : ((IMMessageImpl) aMessage).getRemoteExtString())
                    .setContent(content == null ? "" : content)
                    .build().toByteArray());
            packet.setConversationId(aMessage.getConversation().getId());
            // This relies on conversation type values matching MQTT chat type values number for
            // number.
            packet.setConversationType(MqttEnums.MqttChatType.fromValue(aMessage.getConversation().getType().getValue()));
            // The sender name comes from the logged-in user in the singleton state, not from the
            // message, so a current user must exist.
            packet.setUserName(IMState.getInstance().getCurUser().getName());

            packet.setDeliveryMode(MqttEnums.MqttChatType.NATURAL);
            packet.setStore(true);
            packet.setNotify(true);
            packet.setReceipt(true);
        } else {
            packet.setAction(((IMMessageImpl) aMessage).getAction());
            // An action packet carries only the action code and the content bytes (platform
            // default charset), with no conversation or delivery fields. The content must not be
            // null here.
            packet.setPayload(content.getBytes());
        }

        return packet;
    }

    /**
     * 对应的proto视自定义消息类型而不同，根据消息类型使用不同的解析方式 见IMMsgAttachmentParser类
     *
     * @param aMqttPacket
     * @return
     */
    public IMMessageImpl deCodeMqtt(IMState aState, MqttPacket aMqttPacket) {
        // The message is filled in place. Any exception below discards it, so callers must handle
        // a null result.
        IMMessageImpl msg = new IMMessageImpl();
        try {
            ImProtoMessages.ImMessageProto proto = ImProtoMessages.ImMessageProto.parseFrom(aMqttPacket.getPayload());
            IMConversationImpl conversation = new IMConversationImpl();
            // By default the conversation is the packet's target, with the target id also used as
            // the display name.
            conversation.setId(aMqttPacket.getTargetId());
            conversation.setType(IMConversationTypeEnum.forNumber(aMqttPacket.getTargetType().getNumber()));
            conversation.setName(aMqttPacket.getTargetId());
            // When the current user is the target, the conversation becomes the other party. For
            // example, user A receiving from B with target A gets conversation B, with B's sender
            // type.
            if (aState.getCurUser().getId().equals(aMqttPacket.getTargetId())) {
                conversation.setId(aMqttPacket.getSenderId());
                conversation.setType(IMConversationTypeEnum.forNumber(aMqttPacket.getSenderType().getNumber()));
                conversation.setName(aMqttPacket.getSenderId());
            }
            conversation.setMessage(msg);
            msg.setConversation(conversation);
            msg.setAckId(aMqttPacket.getAckId());
            msg.setId(proto.getId());
            msg.setSeq(aMqttPacket.getSeq());
            // The proto carries the type as a string. A non-numeric value throws
            // NumberFormatException, which the catch below turns into a null result.
            msg.setType(Integer.valueOf(proto.getType()));
            msg.setTime(aMqttPacket.getTime());
            msg.setStatus(IMMsgStateEnum.RECEIVE);
            msg.setSenderName(proto.getSenderName());
            msg.setSenderId(aMqttPacket.getSenderId());
            msg.setOffline(aMqttPacket.isOffline());
            msg.setRemoteExtString(proto.getRemoteExt());

            // System notifications are parsed by their own notification type, and the cast assumes
            // the parser returns an IMNotificationAttachment for them. The conversation is then
            // moved to the attachment's source id and type, overriding the target-or-sender choice
            // above.
            if (msg.getType() == IMMsgTypeEnum.SYSTEM) {
                IMNotificationAttachment attachment = (IMNotificationAttachment) mParser.parse(Integer.valueOf(proto.getNotificationType()), proto.getContent());
                msg.setAttachment(attachment);
                msg.setContent(proto.getContent());
                msg.setNotificationType(Integer.valueOf(proto.getNotificationType()));
                IMConversationImpl conType = (IMConversationImpl) msg.getConversation();
                conType.setId(attachment.getFromId());
                conType.setType(IMConversationTypeEnum.valueOf(attachment.getFromType()));
            } else if (msg.getType() == IMMsgTypeEnum.CUSTOM_SYSTEM) { //自定义透传型
                // Custom system messages keep their raw content only, with no attachment and no
                // direction set.
                msg.setContent(proto.getContent());
            } else {
                // Direction depends on whether the current user is the sender; the user's own
                // messages coming back are also marked read.
                if (aState.getCurUser().getId().equals(msg.getSenderId())) {
                    msg.setDirection(IMMsgDirectionEnum.SEND);
                    msg.setRead(true);
                } else {
                    msg.setDirection(IMMsgDirectionEnum.RECEIVE);
                }

                if (msg.getType() == IMMsgTypeEnum.TEXT) {
                    msg.setContent(proto.getContent());
                } else if (msg.getType() == IMMsgTypeEnum.CUSTOM) {
                    // Custom content is stored only when a body parser is registered in the state;
                    // otherwise the message has no content.
                    if (aState.mMsgBodyParser != null) {
                        msg.setContent(proto.getContent());
                    }
                } else {
                    // Every remaining type goes to the attachment parser with its type value, and
                    // the raw content is kept alongside.
                    IMMsgAttachment attachment = mParser.parse(msg.getType().getValue(), proto.getContent());
                    msg.setContent(proto.getContent());
                    msg.setAttachment(attachment);
                }
            }
        } catch (Exception aE) {
            // Errors from parsing, number conversion or casts all end here, and the packet's
            // message id is logged.
            PIMLogUtil.e(TAG, "消息解析失败[放弃该消息]," + "MessageId:" + aMqttPacket.getMessageId(), aE);

            try {
            } catch (Exception aE1) {
            }
            return null;
        }
        return msg;
    }
}
