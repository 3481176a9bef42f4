/*
 * Forwards group-member add, remove and update events from the AIM SDK to the notification hub in
 * mState. Each callback defers its work by posting a Runnable through UI.postDelayFixed. When that
 * Runnable runs, the member list is converted with parseIm2Member using eimUserID and passed to
 * the matching notify method.
 */
package me.ele.im.base.conversation.listener;

import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.alibaba.dingpaas.aim.AIMGroupMemberChangeListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMState;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.UI;

public class EIMGroupMemberChangeListener extends BaseConvListener implements AIMGroupMemberChangeListener {
    public EIMGroupMemberChangeListener(String eimUserId, EIMState state) {
        super(eimUserId, state);
    }


    // 增加了群成员
    @Override
    public void onAddedMembers(final ArrayList<AIMGroupMember> members) {
        // 延后再通知
        UI.postDelayFixed(new Runnable() {
            @Override
            public void run() {
                // The anonymous class captures the members reference, so the conversion reads the
                // list when the Runnable runs, not when the SDK callback fires.
                List<EIMGroupMember> eimGroupMemberList = parseIm2Member(eimUserID, members);
                mState.getNotification().notifyGroupMemberAdd(eimGroupMemberList);
            }
        });
    }

    // 成员退群时将群成员移除
    @Override
    public void onRemovedMembers(final ArrayList<AIMGroupMember> members) {
        UI.postDelayFixed(new Runnable() {
            @Override
            public void run() {
                // Removed members go through the same conversion as added ones; only the notify
                // method differs.
                List<EIMGroupMember> eimGroupMemberList = parseIm2Member(eimUserID, members);
                mState.getNotification().notifyGroupMemberDel(eimGroupMemberList);
            }
        });
    }

    // 成员信息更新
    @Override
    public void onUpdatedMembers(final ArrayList<AIMGroupMember> members) {
        UI.postDelayFixed(new Runnable() {
            @Override
            public void run() {
                // Updates follow the identical deferred path, ending in notifyGroupMemberUpdate.
                List<EIMGroupMember> eimGroupMemberList = parseIm2Member(eimUserID, members);
                mState.getNotification().notifyGroupMemberUpdate(eimGroupMemberList);
            }
        });
    }
}
