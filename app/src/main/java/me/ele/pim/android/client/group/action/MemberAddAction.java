/*
 * Handles the member-add notification for a group that IMState already holds. The attachment's
 * members are appended to the cached group's pending batch, and onMemberAdd then stores them,
 * merges them into that group's memberList and notifies listeners. Because the cached instance
 * itself is used, the notification carries the group's full member list. The member count and the
 * conversation are left untouched.
 */
package me.ele.pim.android.client.group.action;

import me.ele.pim.android.client.IMActionAbs;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.group.IMGroupImpl;
import me.ele.pim.android.client.group.attachment.IMGroupAttachment;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class MemberAddAction extends IMActionAbs {

    private static final String TAG = "MemberAddAction";

    @Override
    public int getActionCode() {
        return IMNotificationType.GROUP_MEMBER_ADD.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage imMessage) {

        if (imMessage.getAttachment() instanceof IMGroupAttachment) {
            //增加群成员的附件也是群信息
            IMGroupAttachment imGroupAttachment = (IMGroupAttachment) imMessage.getAttachment();
            IMGroup localGroup = imState.getGroup(imGroupAttachment.getGroupId());
            if (localGroup != null) {
                IMGroupImpl updateMemImpl = (IMGroupImpl) localGroup;
                updateMemImpl.getChangedMemberList().addAll(imGroupAttachment.getGroupMemberList());
                updateMemImpl.onMemberAdd(imState);
            } else {
                // A group not held locally is only logged, and the attachment's members are
                // dropped.
                PIMLogUtil.e(TAG, "系统通知消息错误:群加人时本地不存在该群!");
            }
        }
    }
}
