/*
 * Handles the group-update notification by editing, in place, the IMGroupImpl that IMState already
 * holds, then storing and broadcasting it through onUpdate. Id, type, limit, gag flag, validity,
 * deletion flag and member count keep their current values. createTime, updateTime, ext and name
 * are taken from the attachment. An unknown group is only logged.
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

public class GroupModifyAction extends IMActionAbs {

    private static final String TAG = "GroupModifyAction";

    @Override
    public int getActionCode() {
        return IMNotificationType.GROUP_UPDATE.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage imMessage) {

        if (imMessage.getAttachment() instanceof IMGroupAttachment) {
            IMGroupAttachment imGroupAttachment = (IMGroupAttachment) imMessage.getAttachment();
            if (imGroupAttachment == null) {
                PIMLogUtil.e(TAG, "系统消息[群修改],附件为NULL!");
            }
            IMGroup localGroup = imState.getGroup(imGroupAttachment.getGroupId());
            if (localGroup != null) {
                //更新群信息
                IMGroupImpl updateImpl = (IMGroupImpl) localGroup;
                // Each of these setters is fed from a getter on the same object, so these fields
                // keep their current values.
                updateImpl.setId(localGroup.getId());
                updateImpl.setType(localGroup.getType());
                updateImpl.setLimit(localGroup.getLimit());
                updateImpl.setNickName(localGroup.getNickName());
                updateImpl.setGagFlag(localGroup.isGagFlag());
                updateImpl.setValid(localGroup.isValid());
                updateImpl.setDelete(localGroup.isDelete());
                updateImpl.setMemeberCount(localGroup.getMemeberCount());

                updateImpl.setCreateTime(imGroupAttachment.getCreateTime());
                updateImpl.setUpdateTime(imGroupAttachment.getUpdateTime());
                updateImpl.setExt(imGroupAttachment.getExt());
                // The attachment's name replaces the current one as given; unlike group creation,
                // a null or blank name gets no fallback here.
                updateImpl.setName(imGroupAttachment.getGroupName());
                updateImpl.onUpdate(imState);

                PIMLogUtil.i(TAG, "系统消息[群修改,id:" + imGroupAttachment.getGroupId() + "],执行...!");

            } else {
                PIMLogUtil.e(TAG, "系统消息[群修改,id:" + imGroupAttachment.getGroupId() + "],本地不存在该群!");
            }
        }
    }

}
