/*
 * Wraps an ExposureMsgAccountInfo as a message-list entry with status STATUS_IM_ACCOUNT_INFO by
 * copying its fields into a new IMMessage at construction. The IM id is always the fixed
 * MESSAGE_ID rather than the id of any real message. isValid reports whether the account code was
 * present. Each method follows the same ipChange dispatch check as the base class.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.adapter.IMMessage;

public class MessageInfoAccountData extends MessageData {
    private static transient IpChange $ipChange;
    /**
     * 1010 lies outside the base class's 100 to 104 range, so it cannot collide with those codes.
     */
    public static final int STATUS_IM_ACCOUNT_INFO = 1010;
    public static final String MESSAGE_ID = "message_info_account_data";

    /**
     * info must be non-null because its getters are called directly.
     */
    public MessageInfoAccountData(ExposureMsgAccountInfo info) {
        super(STATUS_IM_ACCOUNT_INFO);
        imMessage = new IMMessage(MESSAGE_ID,
                info.getMsgAccountTitle(),
                info.getMsgAccountIcon(),
                info.getUnreadCount(),
                info.getMsgAccountBody(),
                info.getMsgAccountMark(),
                info.getLastSendTime(),
                info.isMute());

        // msgAccountCode is assigned after construction as a public field, and isValid later
        // checks it.
        imMessage.msgAccountCode = info.getMsgAccountCode();
    }

    @Override
    public long getTimeMillis() {
        IpChange ipChange = MessageInfoAccountData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38457")) {
            // Unlike the base class, there is no null check, because the constructor always sets
            // imMessage; a later setImMessage(null) would make this throw.
            return imMessage.getTimeMillis();
        }
        return (long)ipChange.ipc$dispatch("38457", new Object[]{this});
    }

    @Override
    public IMMessage getImMessage() {
        IpChange ipChange = MessageInfoAccountData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38439")) {
            return imMessage;
        }
        return (IMMessage)ipChange.ipc$dispatch("38439", new Object[]{this});
    }

    public boolean isValid() {
        IpChange ipChange = MessageInfoAccountData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38488")) {
            // False when imMessage is missing or its account code is null or empty.
            return imMessage != null && !TextUtils.isEmpty(imMessage.msgAccountCode);
        }
        return (boolean)ipChange.ipc$dispatch("38488", new Object[]{this});
    }

    @Override
    public String getIMId() {
        IpChange ipChange = MessageInfoAccountData.$ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "38431")) {
            // Every instance reports this same id, so all account-info entries share one identity.
            return MESSAGE_ID;
        }
        return (String)ipChange.ipc$dispatch("38431", new Object[]{this});
    }
}
