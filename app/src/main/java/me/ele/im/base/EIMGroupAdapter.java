/*
 * Empty implementation of EIMGroupListener, so a subclass overrides only the group callbacks it
 * needs; every event method here ignores its argument.
 */
package me.ele.im.base;

import java.util.List;

import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;

public abstract class EIMGroupAdapter implements EIMGroupListener {

    /**
     * No user by default, so the adapter receives every user's group events.
     */
    @Override
    public String getEimUserId() {
        return null;
    }

    @Override
    public void onAnnountChanged(String content) {

    }

    @Override
    public void onCreate(List<EIMGroup> eimGroupList) {

    }

    @Override
    public void onDismiss(List<EIMGroup> eimGroupList) {

    }

    @Override
    public void onKickOut(List<EIMGroup> eimGroupList) {

    }

    /**
     * Member callbacks receive EIMGroupMember lists, while the create, dismiss and kick-out
     * callbacks receive EIMGroup lists.
     */
    @Override
    public void onMemberAdd(List<EIMGroupMember> groupMemberList) {

    }

    @Override
    public void onMemberDel(List<EIMGroupMember> groupMemberList) {

    }

    @Override
    public void onMemberUpdate(List<EIMGroupMember> groupMemberList) {

    }
}
