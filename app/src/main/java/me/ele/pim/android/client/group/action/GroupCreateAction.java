/*
 * Handles the group-create notification for a system message whose attachment is an
 * IMGroupAttachment; any other attachment type is ignored. If IMState already holds the group, the
 * attachment's members are stored, the group row is rewritten with a copy of the local group, and
 * the message is set on the existing conversation. Otherwise a new group is created, stored and
 * registered, and a multi-person conversation is created with this message as its latest. The path
 * is chosen by looking the group id up in IMState.
 */
package me.ele.pim.android.client.group.action;

import java.util.ArrayList;

import me.ele.pim.android.client.IMActionAbs;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.group.IMGroup;
import me.ele.pim.android.client.group.IMGroupImpl;
import me.ele.pim.android.client.group.attachment.IMGroupAttachment;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class GroupCreateAction extends IMActionAbs {

    private static final String TAG = "GroupCreateAction";

    @Override
    public int getActionCode() {
        return IMNotificationType.GROUP_CREAT.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage imMessage) {
        if (imMessage.getAttachment() instanceof IMGroupAttachment) {
            IMGroupAttachment imGroupAttachment = (IMGroupAttachment) imMessage.getAttachment();
            if (imGroupAttachment == null) {
                PIMLogUtil.e(TAG, "系统消息[群创建/加人],附件为NULL");
                return;
            }
            // The rest of the method branches on whether IMState already holds a group with the
            // attachment's id.
            IMGroup localGroup = imState.getGroup(imGroupAttachment.getGroupId());
            //本地存在群信息,进行群信息的变更,并且进行本地缓存的更新
            if (localGroup != null) {
                //添加群成员,三方存储,群内存Map
                IMGroupImpl updateMemImpl = new IMGroupImpl();
                updateMemImpl.setId(localGroup.getId());
                // With an empty memberList, onMemberAdd stores only the attachment's members, and
                // the add notification lists just those members rather than the whole group.
                updateMemImpl.setMemberList(new ArrayList<IMGroupMember>());
                updateMemImpl.getChangedMemberList().addAll(imGroupAttachment.getGroupMemberList());
                updateMemImpl.onMemberAdd(imState);

                //更新群信息
                IMGroupImpl updateImpl = new IMGroupImpl();
                // This fresh copy goes through onUpdate, which stores it and replaces the cached
                // group in imState.mGroupMap with this new instance.
                updateImpl.setId(localGroup.getId());
                updateImpl.setName(localGroup.getName());
                updateImpl.setType(localGroup.getType());
                updateImpl.setLimit(localGroup.getLimit());
                updateImpl.setNickName(localGroup.getNickName());
                updateImpl.setGagFlag(localGroup.isGagFlag());
                updateImpl.setCreateTime(localGroup.getCreateTime());
                updateImpl.setUpdateTime(localGroup.getUpdateTime());
                updateImpl.setValid(localGroup.isValid());
                updateImpl.setDelete(localGroup.isDelete());
                updateImpl.setExt(localGroup.getExt());
                // The count is set to the attachment list size rather than added to the old count,
                // so an attachment with 4 members yields 4. updateTime is carried over from the
                // local group unchanged.
                updateImpl.setMemeberCount(imGroupAttachment.getGroupMemberList().size());
                updateImpl.onUpdate(imState);

                // The conversation is looked up by the group id, so a group and its conversation
                // share one id; a missing conversation just skips the message update.
                IMConversationImpl localConverstion = (IMConversationImpl) imState.getConversation(localGroup.getId());
                if (localConverstion != null) {
                    //添加最新消息,并且进行存储
                    localConverstion.setMessage(imMessage);
                    localConverstion.onUpate(imState);
                }

                PIMLogUtil.i(TAG, "系统消息[群加人,id:" + imGroupAttachment.getGroupId() + "]执行...!");

            }
            //非本地存在群,需要进行群的创建
            else {
                //创建群信息
                IMGroupImpl imGroupImpl = new IMGroupImpl();
                imGroupImpl.setId(imGroupAttachment.getGroupId());
                imGroupImpl.setName(imGroupAttachment.getGroupName());
                imGroupImpl.setMemberList(imGroupAttachment.getGroupMemberList());
                imGroupImpl.setMemeberCount(imGroupAttachment.getGroupMemberList().size());
                imGroupImpl.setCreateTime(imGroupAttachment.getCreateTime());
                imGroupImpl.setUpdateTime(imGroupAttachment.getUpdateTime());
                imGroupImpl.setExt(imGroupAttachment.getExt());
                // A newly created group always starts as valid and not deleted.
                imGroupImpl.setValid(true);
                imGroupImpl.setDelete(false);
                imGroupImpl.onCreate(imState);
                // onCreate only stores and notifies, so registGroup is the step that hands the new
                // instance to IMState.
                imState.registGroup(imGroupImpl);
                //构建会话
                IMConversationImpl localConverstion = new IMConversationImpl();
                localConverstion.setId(imGroupAttachment.getGroupId());
                // A null or blank group name falls back to the group id for the conversation's
                // name; for example, a name of "  " with id g1 gives the name g1.
                if (imGroupAttachment.getGroupName() == null || imGroupAttachment.getGroupName().trim().isEmpty()) {
                    localConverstion.setName(imGroupAttachment.getGroupId());
                } else {
                    localConverstion.setName(imGroupAttachment.getGroupName());
                }
                localConverstion.setAllPeopleNum(imGroupAttachment.getGroupMemberList().size());
                // Group conversations are typed MULTI, and their head count is taken from the same
                // attachment member list used for the group.
                localConverstion.setType(IMConversationTypeEnum.MULTI);
                //添加最新消息
                localConverstion.setMessage(imMessage);
                ((IMMessageImpl) imMessage).setConversation(localConverstion);

                //存储conversation信息
                localConverstion.onCreate(imState);

                PIMLogUtil.i(TAG, "系统消息[群创建,id:" + imGroupAttachment.getGroupId() + "]执行...!");

            }
        }
    }
}
