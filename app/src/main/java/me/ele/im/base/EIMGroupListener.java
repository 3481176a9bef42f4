package me.ele.im.base;

import java.util.List;

import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;

/**
 * Callbacks for group changes; each list holds the groups or members affected by the event.
 */
public interface EIMGroupListener {
    /**
     * The IM user whose groups this listener follows; empty for every user's groups.
     */
    String getEimUserId();

    void onCreate(List<EIMGroup> groupInfos);

    void onDismiss(List<EIMGroup> groupInfos);

    void onAnnountChanged(String content);

    void onKickOut(List<EIMGroup> groupInfos);

    void onMemberAdd(List<EIMGroupMember> groupMembers);

    void onMemberDel(List<EIMGroupMember> groupMembers);

    void onMemberUpdate(List<EIMGroupMember> groupMembers);
}
