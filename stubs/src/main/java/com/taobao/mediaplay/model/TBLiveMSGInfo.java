// Stand-in for the media player SDK's type of the same name (com.taobao.mediaplay.model): only the members that the program uses.
package com.taobao.mediaplay.model;

import java.io.Serializable;

/** A live channel message handed to the player. */
public class TBLiveMSGInfo implements Serializable {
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
