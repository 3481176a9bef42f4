/*
 * Holds one message-list entry: a status code that says which of three payloads (IM message,
 * notify message or mist card) applies, plus getters and setters for each. Every accessor reads
 * the shared static $ipChange and asks AndroidInstantRuntime.support with a fixed key. If support
 * returns true, the call goes to ipc$dispatch with this and any argument; otherwise the local body
 * runs. Status and payloads are stored independently, so the caller is responsible for keeping
 * them matched.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.adapter.IMMessage;
import me.ele.message.mist.MistCardMessage;

/**
 * @Description: 消息实体数据
 */
@Keep
public class MessageData {
    /**
     * Shared by every accessor in this class; when support accepts a method's key, that method's
     * local body is skipped in favour of ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    /**
     * STATUS_NOTIFY pairs with notifyMessage, STATUS_IM with imMessage and STATUS_MIST_CARD with
     * mistCardMessage; no constructor attaches a payload to the error or empty codes.
     */
    public static final int STATUS_NOTIFY = 100;
    public static final int STATUS_IM = 101;
    public static final int STATUS_IM_ERROR = 102;
    public static final int STATUS_IM_EMPTY = 103;
    public static final int STATUS_MIST_CARD = 104;

    /**
     * Defaults to STATUS_IM, so the no-argument constructor yields an IM entry whose imMessage is
     * still null.
     */
    private int status = STATUS_IM;

    public MessageData() {
    }

    public MessageData(int status) {
        this.status = status;
    }

    /**
     * The status is not checked against the payload, so any code can be paired with an IM message
     * here.
     */
    public MessageData(int status, IMMessage imMessage) {
        this.status = status;
        this.imMessage = imMessage;
    }

    public MessageData(int status, MistCardMessage mistCardMessage){
        this.status = status;
        this.mistCardMessage = mistCardMessage;
    }

    /**
     * The only constructor that chooses the status itself, which is always STATUS_NOTIFY.
     */
    public MessageData(NotifyMessage notifyMessage) {
        this.status = STATUS_NOTIFY;
        this.notifyMessage = notifyMessage;
    }

    /**
     * Protected so a subclass can build its own IMMessage in its constructor, as
     * MessageInfoAccountData does.
     */
    protected IMMessage imMessage;

    private NotifyMessage notifyMessage;

    private MistCardMessage mistCardMessage;

    public String getIMId() {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38669")) {
            // Null-safe: entries without an IM payload, such as notify or mist card entries,
            // return an empty id instead of throwing.
            return imMessage != null ? imMessage.getId() : "";
        }
        return (String)ipChange.ipc$dispatch("38669", new Object[]{this});
    }

    public long getTimeMillis() {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38741")) {
            // Falls back to 0 when there is no IM payload.
            return imMessage != null ? imMessage.getTimeMillis() : 0;
        }
        return (long)ipChange.ipc$dispatch("38741", new Object[]{this});
    }

    public int getStatus() {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38729")) {
            return status;
        }
        return (int)ipChange.ipc$dispatch("38729", new Object[]{this});
    }

    public IMMessage getImMessage() {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38682")) {
            return imMessage;
        }
        return (IMMessage)ipChange.ipc$dispatch("38682", new Object[]{this});
    }

    public NotifyMessage getNotifyMessage() {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38715")) {
            return notifyMessage;
        }
        return (NotifyMessage)ipChange.ipc$dispatch("38715", new Object[]{this});
    }

    /**
     * Changing the status neither clears nor replaces any payload, so the matching payload must be
     * set separately.
     */
    public void setStatus(int status) {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38808")) {
            this.status = status;
        } else {
            ipChange.ipc$dispatch("38808", new Object[]{this, status});
        }
    }

    public void setImMessage(IMMessage imMessage) {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38757")) {
            this.imMessage = imMessage;
        } else {
            ipChange.ipc$dispatch("38757", new Object[]{this, imMessage});
        }
    }

    public void setNotifyMessage(NotifyMessage notifyMessage) {
        IpChange ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38779")) {
            this.notifyMessage = notifyMessage;
        } else {
            ipChange.ipc$dispatch("38779", new Object[]{this, notifyMessage});
        }
    }

    public MistCardMessage getMistCardMessage() {
        IpChange $ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "38688")) {
            return mistCardMessage;
        }
        return (MistCardMessage)($ipChange.ipc$dispatch("38688", new Object[]{this}));
    }

    public void setMistCardMessage(MistCardMessage mistCardMessage) {
        IpChange $ipChange = MessageData.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "38766")) {
            this.mistCardMessage = mistCardMessage;
        } else {
            $ipChange.ipc$dispatch("38766", new Object[]{this, mistCardMessage});
        }
    }
}
