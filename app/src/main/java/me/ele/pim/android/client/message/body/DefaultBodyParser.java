/*
 * Maps a numeric message type and its JSON attachment string to a typed attachment object. parse
 * turns the number into a message-type enum and picks a constructor for each listed case. For the
 * undefined type it hands off to parseNotify, which separates message-read notifications from
 * group notifications. Any enum value not listed in the switch yields null, so callers must handle
 * a missing attachment.
 */
package me.ele.pim.android.client.message.body;

import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.group.attachment.IMGroupAttachment;

/**
 * 根据消息类型进行数据解析得到IMMsgAttachment的实例。
 */
public class DefaultBodyParser implements IMMsgAttachmentParser {

  @Override
  public IMMsgAttachment parse(int type, String attachment) {
    // The raw int is kept alongside the enum because parseNotify tells notification kinds apart by
    // the original number, not by the enum.
    IMMsgTypeEnum imMsgTypeEnum = IMMsgTypeEnum.valueOf(type);
    IMMsgAttachment imMsgAttachment = null;
    switch (imMsgTypeEnum) {
      case IMAGE:
        imMsgAttachment = new IMImageAttachment(attachment);
        break;
      case AUDIO:
        imMsgAttachment = new IMAudioAttachment(attachment);
        break;
      case VIDEO:
        imMsgAttachment = new IMAudioAttachment(attachment);
        break;
      case LOCATION:
        imMsgAttachment = new IMLocationAttachment(attachment);
        break;
      case FILE:
        imMsgAttachment = new IMFileAttachment(attachment);
        break;
      case UNDEF:
        imMsgAttachment = parseNotify(type, attachment);
        break;
      default:
        break;
    }
    return imMsgAttachment;
  }

  /**
   * Any notification code other than the message-read value becomes a group attachment, so an
   * unrecognised code still yields an object rather than null.
   */
  private IMNotificationAttachment parseNotify(int type, String attachment) {
    //消息已读
    if (IMNotificationType.MESSAGE_BE_READ.getValue() == type) {
      return new IMMsgReadAttachment(type, attachment);
    }

    //群系统通知
    return new IMGroupAttachment(type, attachment);
  }

}
