/*
 * Handles the member-removal notification for a group that IMState already holds. The attachment's
 * members are deleted from the store through a temporary IMGroupImpl. A new copy of the group,
 * with a reduced member count and the attachment's updateTime, is then written through onUpdate,
 * which also replaces the cached group. Finally the message is set on the group's conversation and
 * stored. Unknown groups produce only an error log, and other attachment types are ignored.
 */
package me.ele.pim.android.client.group.action;

import java.util.ArrayList;

import me.ele.pim.android.client.IMActionAbs;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.group.IMGroupImpl;
import me.ele.pim.android.client.group.attachment.IMGroupAttachment;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class MemberDeleteAction extends IMActionAbs {
    private static final String TAG = "MemberDeleteAction";

    @Override
    public int getActionCode() {
        return IMNotificationType.GROUP_MEMBER_DELETE.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage imMessage) {
        if (imMessage.getAttachment() instanceof IMGroupAttachment) {
            IMGroupAttachment imGroupAttachment = (IMGroupAttachment) imMessage.getAttachment();
            if (imGroupAttachment == null) {
                PIMLogUtil.e(TAG, "系统消息[群减人],附件为NULL!");
                return;
            }
            IMGroup localGroup = imState.getGroup(imGroupAttachment.getGroupId());
            if (localGroup != null) {
                //构建要进行删除的群成员信息
                IMGroupImpl updateMemImpl = new IMGroupImpl();
                // With an empty memberList, onMemberDel has nothing to remove in memory and
                // notifies with an empty list; only the store delete has effect.
                updateMemImpl.setMemberList(new ArrayList<IMGroupMember>());
                updateMemImpl.getChangedMemberList().addAll(imGroupAttachment.getGroupMemberList());
                updateMemImpl.onMemberDel(imState);

                //更新群信息
                IMGroupImpl updateImpl = new IMGroupImpl();
                updateImpl.setId(localGroup.getId());
                updateImpl.setName(localGroup.getName());
                updateImpl.setType(localGroup.getType());
                updateImpl.setLimit(localGroup.getLimit());
                updateImpl.setNickName(localGroup.getNickName());
                updateImpl.setGagFlag(localGroup.isGagFlag());
                updateImpl.setCreateTime(localGroup.getCreateTime());
                updateImpl.setValid(localGroup.isValid());
                updateImpl.setDelete(localGroup.isDelete());
                updateImpl.setExt(localGroup.getExt());
                // The new count is the old count minus the removed batch size, for example 10 - 3
                // = 7. No lower bound is applied, so 2 - 3 gives -1.
                updateImpl.setMemeberCount(localGroup.getMemeberCount() - imGroupAttachment.getGroupMemberList().size());

                // updateTime is the only field taken from the attachment; every other field is
                // copied from the local group.
                updateImpl.setUpdateTime(imGroupAttachment.getUpdateTime());
                updateImpl.onUpdate(imState);

                // The conversation shares the group's id; when one exists, the removal message
                // becomes its latest message and is stored.
                IMConversationImpl localConverstion = (IMConversationImpl) imState.getConversation(localGroup.getId());
                if (localConverstion != null) {

                    //添加最新消息,并且进行存储
                    localConverstion.setMessage(imMessage);

                    localConverstion.onUpate(imState);
                }
                PIMLogUtil.i(TAG, "系统消息[群减人,id:" + imGroupAttachment.getGroupId() + "],执行...!");
            } else {
                PIMLogUtil.e(TAG, "系统消息[群减人,id:" + imGroupAttachment.getGroupId() + "],本地不存在该群!");
            }

        }


    }
}
