/*
 * Handles group events from the IM layer for one open chat screen, acting only on events that
 * match the configured group id. Dismiss and kick-out events disable input through a broadcast and
 * show a dialog on the activity. Member add, delete and update lists are filtered to this group,
 * turned into MemberInfo objects by MemberManager.INT() and applied to the injected member
 * manager. The menu's member icons are refreshed after adds and deletes. The activity is held
 * weakly, so handlers check it for null before using it.
 */
package me.ele.im.lmagex.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMGroupAdapter;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.menu.MenuController;

/**
 * @description 群事件回调
 */

public class GroupEventAdapter extends EIMGroupAdapter {

    /**
     * Passed to isShortCutBarShown when a merchant joins a promise chat.
     */
    private Intent intent;
    /**
     * Events for any other group id are ignored; if it is empty, filterMembersByGroup lets every
     * member through.
     */
    private String groupId;
    private String userId;
    /**
     * Held weakly so the adapter does not keep the activity alive; callers re-read get() and
     * return when it is null.
     */
    private WeakReference<EIMActivity> activityRef;
    private MemberManager memberManager;
    private static transient IpChange $ipChange;

    /**
     * May be null, in which case member icon refreshes are skipped.
     */
    private MenuController menuController;

    /**
     * Stores its arguments without checking any of them.
     */
    public GroupEventAdapter(EIMActivity eimActivity, MemberManager memberManager, MenuController menuController, Intent intent, String groupId, String userId) {
        activityRef = new WeakReference<>(eimActivity);
        this.intent = intent;
        this.groupId = groupId;
        this.userId = userId;
        this.memberManager = memberManager;
        this.menuController = menuController;
    }

    /**
     * Returns the user id given to the constructor.
     */
    @Override
    public String getEimUserId() {
        // When $ipChange supports this key, the call is forwarded to it and the body below is
        // skipped; every method here opens with the same guard.
        if (AndroidInstantRuntime.support($ipChange, "70200")) {
            return (String) $ipChange.ipc$dispatch("70200", new Object[]{this});
        }
        return userId;
    }

    @Override
    public void onDismiss(List<EIMGroup> groups) {
        if (AndroidInstantRuntime.support($ipChange, "70231")) {
            $ipChange.ipc$dispatch("70231", new Object[]{this, groups});
            return;
        }
        // A true result from Utils.antiShakeCheck() drops the event before the superclass handler
        // runs.
        if (Utils.antiShakeCheck()) {
            return;
        }
        // Unlike onKickOut, a gone, destroyed or finishing activity also skips the superclass
        // call.
        if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
            return;
        }
        super.onDismiss(groups);
        if (groups != null) {
            for (EIMGroup group : groups) {
                if (group.getId().equals(groupId)) {
                    // The weak reference can be cleared at any time, so it is checked again before
                    // the activity is used.
                    if (activityRef.get() == null) {
                        return;
                    }
                    // Large groups put the notice text in the input-disable broadcast, other chats
                    // send an empty string, and the dialog shows the same text in both cases.
                    if (activityRef.get().isLargeGroup) {
                        activityRef.get().sendInputDisableBroadcast("当前群聊已经被解散");
                    } else {
                        activityRef.get().sendInputDisableBroadcast("");
                    }
                    activityRef.get().showKickoutDialog("当前群聊已经被解散");
                }
            }
        }

    }

    @Override
    public void onKickOut(List<EIMGroup> groups) {
        //被踢，源码拿到是传group的列表
        if (AndroidInstantRuntime.support($ipChange, "70237")) {
            $ipChange.ipc$dispatch("70237", new Object[]{this, groups});
            return;
        }
        // Here only the debounce check can skip the superclass call; the activity is checked
        // later, inside the loop.
        if (Utils.antiShakeCheck()) {
            return;
        }
        super.onKickOut(groups);
        if (groups != null) {
            for (EIMGroup group : groups) {
                // Groups with a null id are skipped instead of being compared.
                if (group.getId() != null && group.getId().equals(groupId)) {
                    if (activityRef.get() == null) {
                        return;
                    }
                    if (activityRef.get().isLargeGroup) {
                        activityRef.get().sendInputDisableBroadcast("你已被移出此群");
                    } else {
                        activityRef.get().sendInputDisableBroadcast("");
                    }
                    activityRef.get().showKickoutDialog("你已被移出此群");
                }
            }
        }
    }

    @Override
    public void onMemberAdd(List<EIMGroupMember> members) {
        if (AndroidInstantRuntime.support($ipChange, "70244")) {
            $ipChange.ipc$dispatch("70244", new Object[]{this, members});
            return;
        }
        super.onMemberAdd(members);
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        // A single-member add that isMerchantMember accepts stops here, so the member list, ranks
        // and icons stay as they were.
        if (isMerchantMember(members)) {
            return;
        }
        if (activityRef.get() == null) {
            return;
        }
        //当前群的成员
        List<EIMGroupMember> currentGroupMembers = filterMembersByGroup(members, groupId);
        if (CollectionUtils.isEmpty(currentGroupMembers)) {
            return;
        }
        // Only a non-empty conversion result is stored; an empty one ends the handler.
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(currentGroupMembers, groupId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        memberManager.addMemberList(memberInfos);
        // Ranks are requested for the whole list from MemberManager.INT(), read after the new
        // members are added.
        activityRef.get().requestUserRank(MemberManager.INT().getMemberList());
        if (menuController != null) {
            menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
        }
        // Only for the "promise" chat type: if the new members include a merchant, the activity
        // re-evaluates its shortcut bar with the stored intent.
        if ("promise".equals(activityRef.get().chatType)) {
            if (memberManager.isMerchantAdded(currentGroupMembers)) {
                activityRef.get().isShortCutBarShown(intent);
            }
        }
    }

    /**
     * Returns the input list itself when it is empty or groupId is empty, and otherwise a new
     * list. For example, members from groups A, B and A with groupId A give a two-element list.
     */
    private List<EIMGroupMember> filterMembersByGroup(List<EIMGroupMember> members, String groupId) {
        if (AndroidInstantRuntime.support($ipChange, "70192")) {
            return (List<EIMGroupMember>) $ipChange.ipc$dispatch("70192", new Object[]{this, members, groupId});
        }
        if (CollectionUtils.isEmpty(members) || TextUtils.isEmpty(groupId)) {
            return members;
        }
        List<EIMGroupMember> list = new ArrayList<>();
        for (EIMGroupMember eimGroupMember : members) {
            // Null entries are dropped along with members of other groups.
            if (eimGroupMember == null || !groupId.equals(eimGroupMember.getGroupId())) {
                continue;
            } else {
                list.add(eimGroupMember);
            }
        }
        return list;
    }

    /**
     * True only for a list of exactly one non-null member whose id is non-empty and starts with
     * "9". Every other size, null, empty id or exception gives false.
     */
    private boolean isMerchantMember(List<EIMGroupMember> members) {
        if (AndroidInstantRuntime.support($ipChange, "70208")) {
            return (Boolean) $ipChange.ipc$dispatch("70208", new Object[]{this, members});
        }
        try {
            if (members != null && members.size() == 1) {
                if (members.get(0) == null) {
                    return false;
                }
                EIMGroupMember groupMember = members.get(0);
                if (TextUtils.isEmpty(groupMember.getId())) {
                    return false;
                }
                return groupMember.getId().startsWith("9");
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    @Override
    public void onMemberDel(List<EIMGroupMember> members) {
        if (AndroidInstantRuntime.support($ipChange, "70253")) {
            $ipChange.ipc$dispatch("70253", new Object[]{this, members});
            return;
        }
        super.onMemberDel(members);
        //删除群成员
        //先根据群ID过滤成员
        List<EIMGroupMember> currentGroupMembers = filterMembersByGroup(members, groupId);
        if (CollectionUtils.isEmpty(currentGroupMembers)) {
            return;
        }
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(currentGroupMembers, groupId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        // After a removal the icons are refreshed, but unlike onMemberAdd no rank request is made.
        memberManager.removeMemberList(memberInfos);
        if (menuController != null) {
            menuController.updateMemberIcons(memberManager.getMemberListWithoutMine());
        }
    }

    @Override
    public void onMemberUpdate(List<EIMGroupMember> members) {
        if (AndroidInstantRuntime.support($ipChange, "70261")) {
            $ipChange.ipc$dispatch("70261", new Object[]{this, members});
            return;
        }
        super.onMemberUpdate(members);
        //更新群成员
        //先根据群ID过滤成员
        List<EIMGroupMember> currentGroupMembers = filterMembersByGroup(members, groupId);
        if (CollectionUtils.isEmpty(currentGroupMembers)) {
            return;
        }
        List<MemberInfo> memberInfos = MemberManager.INT().getMemberInfoList(currentGroupMembers, groupId);
        if (CollectionUtils.isEmpty(memberInfos)) {
            return;
        }
        // Updates change the stored member data only; icons and ranks are not refreshed here.
        memberManager.UpdateMemberList(memberInfos);
    }

    @Override
    public void onAnnountChanged(String announcement) {
        if (AndroidInstantRuntime.support($ipChange, "70222")) {
            $ipChange.ipc$dispatch("70222", new Object[]{this, announcement});
            return;
        }
        // Only the superclass handler runs for announcement changes.
        super.onAnnountChanged(announcement);
        //群公告变更
    }
}
