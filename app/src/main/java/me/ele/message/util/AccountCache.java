/*
 * Holds one process-wide AccountEntity in a lazily created singleton. Each read and write locks on
 * the instance, so setAccount, clear and the getters always see a whole reference. A null account
 * means nothing is cached: hasNotifyMsgs then returns false and getNotifyMsgs returns an empty
 * list.
 */
package me.ele.message.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.message.detailv4.model.AccountEntity;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;

public class AccountCache {
    private static transient IpChange $ipChange;
    private AccountEntity account;

    /**
     * INSTANCE is built when this holder class first loads, which happens on the first getInstance
     * call, so creation is lazy and made thread-safe by class initialization.
     */
    public static class InstanceHolder {
        private static final AccountCache INSTANCE = new AccountCache();
    }

    public static AccountCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32327")) {
            return (AccountCache) change.ipc$dispatch("32327", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public void setAccount(AccountEntity account) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32364")) {
            change.ipc$dispatch("32364", new Object[]{this, account});
            return;
        }
        synchronized (this) {
            this.account = account;
        }
    }

    /**
     * True only when an account is set and its notify list is non-null with at least one entry.
     */
    public boolean hasNotifyMsgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32359")) {
            return (Boolean) change.ipc$dispatch("32359", new Object[]{this});
        }
        synchronized (this) {
            if (this.account == null) {
                return false;
            }
            if (this.account.getNotifyMsgs() != null && this.account.getNotifyMsgs().size() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Without an account this returns a new empty list. With an account it returns whatever
     * getNotifyMsgs on the entity gives, which can be null, as hasNotifyMsgs allows.
     */
    public List<ExposureMsgDetailInfo> getNotifyMsgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32355")) {
            return (List) change.ipc$dispatch("32355", new Object[]{this});
        }
        synchronized (this) {
            if (this.account == null) {
                return new ArrayList<>();
            }
            return this.account.getNotifyMsgs();
        }
    }

    public AccountEntity getAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32349")) {
            return (AccountEntity) change.ipc$dispatch("32349", new Object[]{this});
        }
        synchronized (this) {
            return this.account;
        }
    }

    /**
     * After this, hasNotifyMsgs reports false and getNotifyMsgs returns an empty list until
     * setAccount runs again.
     */
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32337")) {
            change.ipc$dispatch("32337", new Object[]{this});
            return;
        }
        synchronized (this) {
            this.account = null;
        }
    }
}
