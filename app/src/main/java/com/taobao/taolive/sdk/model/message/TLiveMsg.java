package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** A message of the live room's message channel: its type, topic and raw payload. */
public class TLiveMsg implements INetDataObject {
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
