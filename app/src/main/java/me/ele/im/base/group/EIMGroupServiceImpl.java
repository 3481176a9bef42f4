/*
 * Each group operation here has one body: it reads the static IpChange and asks
 * AndroidInstantRuntime.support whether that method's string key is handled. If so, it passes
 * ipc$dispatch an Object array holding this instance followed by the call's arguments in declared
 * order. Methods that return a value cast the dispatch result to InvocationFuture and return null
 * otherwise. The two listener methods then do nothing.
 */
package me.ele.im.base.group;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.im.base.EIMGroupListener;
import me.ele.im.base.EIMState;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMGroupStateEnum;
import me.ele.im.base.constant.EIMGroupTypeEnum;
import me.ele.im.base.entity.EIMGroupMember;

public class EIMGroupServiceImpl implements EIMGroupService {
    /**
     * Being static, one IpChange is shared by every instance, and each method consults it before
     * anything else.
     */
    private static transient IpChange $ipChange;
    private EIMState mState;

    public EIMGroupServiceImpl(EIMState state) {
        this.mState = state;
    }

    @Override
    public void addGroupListener(EIMGroupListener listener) {
        // Copying the static field into a local makes the support check and the dispatch use the
        // same IpChange, even if $ipChange is reassigned between them.
        IpChange change = $ipChange;
        // The key given to support must match the one given to ipc$dispatch, and each method uses
        // its own distinct key.
        if (AndroidInstantRuntime.support(change, "22203")) {
            change.ipc$dispatch("22203", new Object[]{this, listener});
        }
    }

    @Override
    public InvocationFuture<Void> addMembers(String groupId, List<EIMGroupMember> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22204")) {
            // The cast is unchecked, so a dispatch result that is not an InvocationFuture throws
            // ClassCastException here.
            return (InvocationFuture) change.ipc$dispatch("22204", new Object[]{this, groupId, list});
        }
        // On this path callers receive null, not a future, so using the result without a null
        // check throws NullPointerException.
        return null;
    }

    @Override
    public InvocationFuture<EIMGroup> createGroup(String name, String desc, String announcement, EIMGroupTypeEnum groupType, List<EIMGroupMember> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22210")) {
            // The array positions form the contract with the handler: this, then name, desc,
            // announcement, groupType and list.
            return (InvocationFuture) change.ipc$dispatch("22210", new Object[]{this, name, desc, announcement, groupType, list});
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> dismissGroup(String groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22214")) {
            return (InvocationFuture) change.ipc$dispatch("22214", new Object[]{this, groupId});
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> modifyGroupInfo(String groupId, String name, String desc, EIMGroupStateEnum groupState, String ext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22217")) {
            // Reordering these parameters would change what the handler finds at each index after
            // this.
            return (InvocationFuture) change.ipc$dispatch("22217", new Object[]{this, groupId, name, desc, groupState, ext});
        }
        return null;
    }

    @Override
    public InvocationFuture<EIMGroup> queryGroupInfo(String groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22220")) {
            return (InvocationFuture) change.ipc$dispatch("22220", new Object[]{this, groupId});
        }
        return null;
    }

    @Override
    public InvocationFuture<List<EIMGroup>> queryGroupList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22223")) {
            // With no parameters, the array holds only this.
            return (InvocationFuture) change.ipc$dispatch("22223", new Object[]{this});
        }
        return null;
    }

    @Override
    public InvocationFuture<EIMGroupMember> queryMemberInfo(String groupId, String memberId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22227")) {
            return (InvocationFuture) change.ipc$dispatch("22227", new Object[]{this, groupId, memberId});
        }
        return null;
    }

    @Override
    public InvocationFuture<List<EIMGroupMember>> queryMemberList(String groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22229")) {
            return (InvocationFuture) change.ipc$dispatch("22229", new Object[]{this, groupId});
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> quitGroup(String groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22234")) {
            return (InvocationFuture) change.ipc$dispatch("22234", new Object[]{this, groupId});
        }
        return null;
    }

    @Override
    public void removeGroupListener(EIMGroupListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22238")) {
            // As in addGroupListener, any value ipc$dispatch returns is discarded.
            change.ipc$dispatch("22238", new Object[]{this, listener});
        }
    }

    @Override
    public InvocationFuture<Void> removeMembers(String groupId, List<EIMGroupMember> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22239")) {
            // The array holds the caller's list reference itself rather than a copy.
            return (InvocationFuture) change.ipc$dispatch("22239", new Object[]{this, groupId, list});
        }
        return null;
    }
}
