package me.ele;

import me.ele.pim.MqttEnums;

/**
 * One packet of the IM's MQTT channel: the routing fields that travel beside the payload (target,
 * sender, conversation, delivery flags) and the payload bytes, which the IM encodes itself. Packets
 * sort by seq, so an offline batch runs oldest first.
 */
public class MqttPacket implements Comparable<MqttPacket> {

    private String messageId;
    private String ackId;
    private String shardingKey;
    private byte[] payload;
    // -1 for a packet that carries no typed response
    private int type = -1;
    private int action;
    private long seq;
    private long time;
    private boolean offline;

    private String conversationId;
    private MqttEnums.MqttChatType conversationType;
    private MqttEnums.MqttChatType deliveryMode;
    private String userName;
    private boolean store;
    private boolean notify;
    private boolean receipt;

    private String targetId;
    private MqttEnums.MqttChatType targetType = MqttEnums.MqttChatType.UNDEF;
    private String senderId;
    private MqttEnums.MqttChatType senderType = MqttEnums.MqttChatType.UNDEF;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public String getShardingKey() {
        return shardingKey;
    }

    public void setShardingKey(String shardingKey) {
        this.shardingKey = shardingKey;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public MqttEnums.MqttChatType getConversationType() {
        return conversationType;
    }

    public void setConversationType(MqttEnums.MqttChatType conversationType) {
        this.conversationType = conversationType;
    }

    public MqttEnums.MqttChatType getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(MqttEnums.MqttChatType deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isStore() {
        return store;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public MqttEnums.MqttChatType getTargetType() {
        return targetType;
    }

    public void setTargetType(MqttEnums.MqttChatType targetType) {
        this.targetType = targetType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public MqttEnums.MqttChatType getSenderType() {
        return senderType;
    }

    public void setSenderType(MqttEnums.MqttChatType senderType) {
        this.senderType = senderType;
    }

    @Override
    public int compareTo(MqttPacket other) {
        return seq < other.seq ? -1 : (seq == other.seq ? 0 : 1);
    }
}
