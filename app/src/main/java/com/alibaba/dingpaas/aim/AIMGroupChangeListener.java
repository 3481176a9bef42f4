/*
 * Declares the group events that an implementation receives; it must supply all fourteen methods,
 * because none has a default body.
 */
package com.alibaba.dingpaas.aim;

import java.util.ArrayList;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface AIMGroupChangeListener {

    /**
     * Most callbacks here pass a list of whole AIMConversation objects rather than the changed
     * value alone, so the new value is read from the matching field, such as title.
     */
    void onGroupTitleChanged(ArrayList<AIMConversation> arrayList);

    void onGroupIconChanged(ArrayList<AIMConversation> arrayList);

    void onGroupMemberCountChanged(ArrayList<AIMConversation> arrayList);

    void onGroupOwnerChanged(ArrayList<AIMConversation> arrayList);

    void onGroupSilenceAllChanged(ArrayList<AIMConversation> arrayList);

    void onGroupSilencedStatusChanged(ArrayList<AIMConversation> arrayList);

    void onGroupSilencedEndtimeChanged(ArrayList<AIMConversation> arrayList);

    /**
     * Unlike the list callbacks, this one takes a single gid string and the announcement object.
     */
    void onGroupAnnouncementChanged(String gid, AIMGroupAnnouncement aimGroupAnnouncement);

    /**
     * Receives a list of strings instead of conversations, as onGroupKicked does.
     */
    void onGroupDismissed(ArrayList<String> arrayList);

    void onGroupKicked(ArrayList<String> arrayList);

    void onGroupAdminChanged(ArrayList<AIMConversation> arrayList);

    void onGroupMemberLimitChanged(ArrayList<AIMConversation> arrayList);

    void onGroupMemberPermissionsChanged(ArrayList<AIMConversation> arrayList);

    void onGroupMemberRoleChanged(AIMGroupRoleChangedNotify aimGroupRoleChangedNotify);
}
