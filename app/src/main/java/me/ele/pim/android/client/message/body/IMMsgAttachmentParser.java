/*
 * Contract for turning a message type code and its attachment string into an attachment object.
 */
package me.ele.pim.android.client.message.body;

/*
* IMMsgAttachmentParser 消息附件解析
 */
public interface IMMsgAttachmentParser {

    IMMsgAttachment parse(int type, String attachment);

}
