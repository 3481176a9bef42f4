// Stand-in for the live-message channel's message (com.taobao.tao.powermsg.common.PowerMessage): the fields a
// message carries between the app and the channel.
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public String messageId;
    public int type;
    public int bizCode;
    public String topic;
    public byte[] data;
    public String from;
    public String to;
    public String userId;
    public long timestamp;
    public String[] tags;
    public boolean sendFullTags;
    public boolean needAck;
    public int priority;
    public int qosLevel;
}
