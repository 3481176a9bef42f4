/*
 * Read-mostly view of a chat message: id, type, sender and target, times, content, extensions,
 * attachment, delivery status, direction, read state and counters, and its conversation. Through
 * this interface only the status, read flag, the two extensions and the total and read counts can
 * be set.
 */
package me.ele.pim.android.client.message;

import java.util.Map;

import me.ele.pim.android.client.constant.IMMsgDirectionEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.message.body.IMMsgAttachment;

/**
 * Messages can be compared, so lists of them can be sorted, but the ordering comes from the
 * implementing class.
 */
public interface IMMessage extends Comparable<IMMessage>{
    
    public String getId();
    
    public IMMsgTypeEnum getType();
    
    public String getSenderId();
    
    public int getSenderType();
    
    public String getSenderName();
    
    public String getToId();
    
    public long getTime();
    
    public long getUpdateTime();
    
    public String getContent();
    
    /**
     * The remote extension is a string map, while the local extension is one string.
     */
    public Map<String, String> getRemoteExt();
    
    public void setRemoteExt(Map<String, String> remoteExt);
    
    public String getLocalExt();
    
    public void setLocalExt(String localExt);
    
    public String getAttachmentPath();
    
    public IMMsgAttachment getAttachment();

    public IMMsgStateEnum getStatus();
    
    public void setStatus(IMMsgStateEnum status);
    
    public IMMsgDirectionEnum getDirection();
    
    public boolean isDirectionSend();
    
    public boolean isRead();
    
    public void setRead(boolean isRead);
    
    public boolean isAttachmentIsRead();

    /**
     * Total and read counts are set apart from the single read flag.
     */
    public int getTotalNum();
    
    public void setTotalNum(int totalNum);

    public int getReadNum();
    
    public void setReadNum(int readNum);
    
    public boolean isInterrupt();
    
    public boolean isOffline();
    
    public IMUploadNotification getUploadNotification();
    
    public IMConversation getConversation();

}
