/*
 * Base for handlers that react to one kind of system notification. doAction passes a message on to
 * realDoAction only when both arguments are non-null and the message is a SYSTEM message. Its
 * attachment must also be an IMNotificationAttachment whose type value equals getActionCode().
 * Other messages are silently ignored, so subclasses never see them.
 */
package me.ele.pim.android.client;

import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.body.IMNotificationAttachment;

public abstract class IMActionAbs implements IMAction {

    @Override
    public void doAction(IMState aClient, IMMessage aMessage) {
        if (aClient != null && aMessage != null
                && aMessage.getAttachment() != null
                && aMessage.getType() == IMMsgTypeEnum.SYSTEM
                && aMessage.getAttachment() instanceof IMNotificationAttachment) {
            IMNotificationAttachment attachment = (IMNotificationAttachment) aMessage.getAttachment();
            // Any SYSTEM message whose notification type value differs from this handler's code is
            // dropped without effect.
            if (getActionCode() == attachment.getType().getValue()) {
                realDoAction(aClient, aMessage);
            }
        }
    }

    /**
     * Runs only after the checks in doAction pass, so implementations may rely on the attachment
     * being an IMNotificationAttachment.
     */
    public abstract void realDoAction(IMState aClient, IMMessage aMessage);

    /**
     * Notification type value this handler accepts; it is compared with the attachment type's
     * getValue().
     */
    public abstract int getActionCode();
}
