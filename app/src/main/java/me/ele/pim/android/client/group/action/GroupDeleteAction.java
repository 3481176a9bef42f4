/*
 * Handles the group-delete notification. When the message carries an IMGroupAttachment and IMState
 * already holds that group, the group's own onDelete removes it from the store and notifies
 * listeners. If the group is not held locally, only an error is logged, and messages with other
 * attachment types are ignored.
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

public class GroupDeleteAction extends IMActionAbs {
    private static final String TAG = "GroupDeleteAction";

    @Override
    public int getActionCode() {
        return IMNotificationType.GROUP_DELETE.getValue();
    }

    @Override
    public void realDoAction(IMState imState, IMMessage imMessage) {
        if (imMessage.getAttachment() instanceof IMGroupAttachment) {
            IMGroupAttachment imGroupAttachment = (IMGroupAttachment) imMessage.getAttachment();
            if (imGroupAttachment == null) {
                PIMLogUtil.e(TAG, "系统消息[群删人],附件为NULL!");
            }
            // The found group is cast to IMGroupImpl next, so groups held in IMState are expected
            // to be IMGroupImpl instances.
            IMGroup localGroup = imState.getGroup(imGroupAttachment.getGroupId());
            if (localGroup != null) {
                ((IMGroupImpl) localGroup).onDelete(imState);
                PIMLogUtil.i(TAG, "系统消息[群删人,id:" + imGroupAttachment.getGroupId() + "],执行...!");

            } else {
                PIMLogUtil.e(TAG, "系统消息[群删人,id:" + imGroupAttachment.getGroupId() + "],本地不存在该群!");

            }
        }
    }
}
