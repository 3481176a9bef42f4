/*
 * Every group operation except listener registration returns an InvocationFuture instead of a
 * result, so callers attach an EIMRequestCallback with setCallback to get the outcome. Operations
 * with nothing to return use InvocationFuture<Void>.
 */
package me.ele.im.base.group;

import java.util.List;

import me.ele.im.base.EIMGroupListener;
import me.ele.im.base.InvocationFuture;
import me.ele.im.base.constant.EIMGroupStateEnum;
import me.ele.im.base.constant.EIMGroupTypeEnum;
import me.ele.im.base.entity.EIMGroupMember;

/**
 * Group operations of the IM SDK, held by EIMState; EIMGroupServiceImpl implements it.
 */
public interface EIMGroupService {

    void addGroupListener(EIMGroupListener listener);

    /**
     * addMembers and removeMembers take EIMGroupMember lists and resolve to Void, so success shows
     * only through onSuccess.
     */
    InvocationFuture<Void> addMembers(String groupId, List<EIMGroupMember> list);

    /**
     * Resolves to the created EIMGroup.
     */
    InvocationFuture<EIMGroup> createGroup(String name, String desc, String announcement, EIMGroupTypeEnum groupType, List<EIMGroupMember> list);

    InvocationFuture<Void> dismissGroup(String groupId);

    InvocationFuture<Void> modifyGroupInfo(String groupId, String name, String desc, EIMGroupStateEnum groupState, String ext);

    InvocationFuture<EIMGroup> queryGroupInfo(String groupId);

    InvocationFuture<List<EIMGroup>> queryGroupList();

    InvocationFuture<EIMGroupMember> queryMemberInfo(String groupId, String memberId);

    InvocationFuture<List<EIMGroupMember>> queryMemberList(String groupId);

    InvocationFuture<Void> quitGroup(String groupId);

    void removeGroupListener(EIMGroupListener listener);

    InvocationFuture<Void> removeMembers(String groupId, List<EIMGroupMember> list);
}
