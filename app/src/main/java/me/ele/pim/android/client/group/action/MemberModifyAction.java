/*
 * Handles the notification that group members changed: if the message carries a group attachment,
 * it finds the locally stored group by the attachment's group id. It then adds the attachment's
 * members to that group's changed-member list and triggers the group's member-update handling. A
 * group that is not stored locally is only logged.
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

public class MemberModifyAction extends IMActionAbs {
    
    private static final String TAG = "MemberModifyAction";
    
    @Override
    public int getActionCode() {
        // This code selects which notification type this action runs for.
        return IMNotificationType.GROUP_MEMBER_UPDATE.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage msg) {
        if (msg.getAttachment() instanceof IMGroupAttachment) {
            IMGroupAttachment attachment = (IMGroupAttachment)(msg.getAttachment());
            if (attachment == null) {
                PIMLogUtil.e(TAG, "系统消息[群成员信息修改]," + "附件为NULL!");
            } else {
                IMGroup group = imState.getGroup(attachment.getGroupId());
                if (group != null) {
                    IMGroupImpl groupImpl = (IMGroupImpl)group;
                    // The members must be added before onMemberUpdate runs so that call sees them;
                    // the cast throws ClassCastException if the stored group is not an
                    // IMGroupImpl.
                    groupImpl.getChangedMemberList().addAll(attachment.getGroupMemberList());
                    groupImpl.onMemberUpdate(imState);
                    PIMLogUtil.i(TAG, "系统消息[群成员信息修改,id:" + attachment.getGroupId() + "]," + "执行...!");
                } else {
                    PIMLogUtil.e(TAG, "系统消息[群成员信息修改,id:" + attachment.getGroupId() + "]," + "本地不存在该群!");
                }
            }
        }
        
    }

}
