/*
 * Keeps one process-wide holder for the current AccountEntity and answers questions about its
 * notify messages. The instance comes from a holder class, so it is created on the first
 * getInstance call. Every read or write of the account synchronizes on that instance, so each call
 * sees either a whole replacement or a clear.
 */
package me.ele.message.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.message.detailv4.model.AccountEntity;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;

public class NotifyMsgManager {
    private static transient IpChange $ipChange;
    private AccountEntity account;

    /**
     * Holder idiom: the JVM initializes INSTANCE once, when this class is first used.
     */
    public static class InstanceHolder {
        private static final NotifyMsgManager INSTANCE = new NotifyMsgManager();
    }

    public static NotifyMsgManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40100") ? (NotifyMsgManager) ipChange.ipc$dispatch("40100", new Object[0]) : InstanceHolder.INSTANCE;
    }

    public void setAccount(AccountEntity accountEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40132")) {
            ipChange.ipc$dispatch("40132", new Object[]{this, accountEntity});
            return;
        }
        synchronized (this) {
            this.account = accountEntity;
        }
    }

    public boolean hasNotifyMsgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40129")) {
            return ((Boolean) ipChange.ipc$dispatch("40129", new Object[]{this})).booleanValue();
        }
        synchronized (this) {
            boolean hasMsgs = false;
            // True only when there is an account whose list is non-null and non-empty.
            if (this.account != null && this.account.getNotifyMsgs() != null && this.account.getNotifyMsgs().size() > 0) {
                hasMsgs = true;
            }
            return hasMsgs;
        }
    }

    public List<ExposureMsgDetailInfo> getNotifyMsgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40120")) {
            return (List) ipChange.ipc$dispatch("40120", new Object[]{this});
        }
        synchronized (this) {
            // With no account the caller gets a new empty list. With an account it gets that
            // account's list itself, which may be null.
            if (this.account == null) {
                return new ArrayList();
            }
            return this.account.getNotifyMsgs();
        }
    }

    public AccountEntity getAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40116")) {
            return (AccountEntity) ipChange.ipc$dispatch("40116", new Object[]{this});
        }
        synchronized (this) {
            return this.account;
        }
    }

    /**
     * After this, hasNotifyMsgs returns false and getNotifyMsgs returns an empty list until
     * setAccount is called again.
     */
    public void clearAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40109")) {
            ipChange.ipc$dispatch("40109", new Object[]{this});
            return;
        }
        synchronized (this) {
            this.account = null;
        }
    }
}
