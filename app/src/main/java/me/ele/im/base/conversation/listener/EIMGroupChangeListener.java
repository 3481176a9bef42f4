/*
 * Relays group events from the AIM SDK to the notification hub held in mState. Callbacks that
 * receive conversations convert the incoming AIMConversation list in two steps, parseStoreList and
 * then parseAIMConvList, and hand the resulting EIMConversation list to one or two notify methods.
 * Title, icon and member-count changes first send a general conversation update and then a
 * specific one. Dismissal and kick callbacks receive plain id strings and convert them with
 * parseIm2Group together with eimUserID. The announcement callback wraps the SDK object in
 * EIMGroupAnnouncementImpl instead.
 */
package me.ele.im.base.conversation.listener;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMConversation;
import com.alibaba.dingpaas.aim.AIMGroupAnnouncement;
import com.alibaba.dingpaas.aim.AIMGroupChangeListener;
import com.alibaba.dingpaas.aim.AIMGroupRoleChangedNotify;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMState;
import me.ele.im.base.conversation.Announcement.EIMGroupAnnouncementImpl;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;

/**
 * Constructor arguments go straight to the base class, which supplies the eimUserID and mState
 * fields that every callback here reads.
 */
public class EIMGroupChangeListener extends BaseConvListener implements AIMGroupChangeListener {
    public EIMGroupChangeListener(String eimUserId, EIMState state) {
        super(eimUserId, state);
    }

    // 会话标题变化
    @Override
    public void onGroupTitleChanged(final ArrayList<AIMConversation> arrayList) {
        // The same converted list feeds both notifications, and the generic conversation update is
        // always issued before the title-specific one.
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifyConversationUpdate(list);
        // 广播会话的标题变更通知
        mState.getNotification().notifyConversationTitleChanged(list);
    }

    // 会话群图片
    @Override
    public void onGroupIconChanged(final ArrayList<AIMConversation> arrayList) {
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifyConversationUpdate(list);
        // 广播会话的群图片变更通知
        mState.getNotification().notifyConversationIconChanged(list);
    }


    // 群成员数量变化
    @Override
    public void onGroupMemberCountChanged(final ArrayList<AIMConversation> arrayList) {
        // As with title and icon, the member-count notice follows the generic update and reuses
        // its list rather than converting again.
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifyConversationUpdate(list);
        // 广播会话中对 members 数量的变更
        mState.getNotification().notifyConversationMembersCountChanged(list);
    }

    // 群主变更
    @Override
    public void onGroupOwnerChanged(final ArrayList<AIMConversation> arrayList) {
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifyConversationUpdate(list);
        // TODO 广播 群主变更
    }

    // 群全员禁言
    @Override
    public void onGroupSilenceAllChanged(final ArrayList<AIMConversation> arrayList) {
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        // Whole-group silence, per-member silenced status and silence end time all funnel into the
        // same notifySilencedChange, so a listener cannot tell which of the three fired.
        mState.getNotification().notifySilencedChange(list);
    }

    // 群禁言
    @Override
    public void onGroupSilencedStatusChanged(final ArrayList<AIMConversation> arrayList) {
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifySilencedChange(list);
    }

    // 群禁言变化
    @Override
    public void onGroupSilencedEndtimeChanged(final ArrayList<AIMConversation> arrayList) {
        List<EIMConversation> list = parseAIMConvList(parseStoreList(arrayList));
        mState.getNotification().notifySilencedChange(list);
    }

    // 公告变更
    @Override
    public void onGroupAnnouncementChanged(String gid, AIMGroupAnnouncement aimGroupAnnouncement) {
        // A blank group id or a null announcement drops the event, so no wrapper is built and no
        // listener is called.
        if (TextUtils.isEmpty(gid) || aimGroupAnnouncement == null) return;
        EIMGroupAnnouncementImpl eimGroupAnnouncement = new EIMGroupAnnouncementImpl(aimGroupAnnouncement);
        // Unlike the conversation callbacks, this one passes the account's eimUserID and the group
        // id alongside the wrapped announcement.
        mState.getNotification().notifyAnnouncementChanged(eimUserID, gid, eimGroupAnnouncement);
    }

    // 群被解散
    @Override
    public void onGroupDismissed(final ArrayList<String> arrayList) {
        // The SDK gives only group id strings here, and parseIm2Group pairs them with eimUserID to
        // build EIMGroup objects.
        List<EIMGroup> list = parseIm2Group(eimUserID, arrayList);
        mState.getNotification().notifyGroupDismissed(list);
    }

    // 用户被踢出群组
    @Override
    public void onGroupKicked(final ArrayList<String> arrayList) {
        // Uses the same conversion as dismissal but is routed to the kick-out notification.
        List<EIMGroup> list = parseIm2Group(eimUserID, arrayList);
        mState.getNotification().notifyGroupKickout(list);
    }

    @Override
    public void onGroupAdminChanged(final ArrayList<AIMConversation> arrayList) {
    }

    @Override
    public void onGroupMemberLimitChanged(final ArrayList<AIMConversation> arrayList) {
    }

    @Override
    public void onGroupMemberPermissionsChanged(final ArrayList<AIMConversation> arrayList) {
    }

    @Override
    public void onGroupMemberRoleChanged(AIMGroupRoleChangedNotify aimGroupRoleChangedNotify) {
    }
}
