/*
 * Declares the message operations a service must offer: sending with counting, push and save
 * flags, marking messages read in several forms, registering attachment parsers and a listener,
 * and asynchronous delete, history, unread and local-extension queries returned as
 * InvocationFuture. The read overloads take a single message, a list, or a conversation id with
 * its type, optionally scoped to one message id.
 */
package me.ele.pim.android.client.message;

import java.util.List;

import me.ele.pim.android.client.IMMessageListener;
import me.ele.pim.android.client.IMService;
import me.ele.pim.android.client.InvocationFuture;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.message.body.IMMsgAttachmentParser;

public interface IMMsgService extends IMService{
  /**
   * 发送消息,消息发送状态会变更交给实现类处理
   *
   * @param message 消息
   * @param shouldBeCounted 该消息是否被未读数计算在内
   *
   * @return 消息上传通知
   */
  IMUploadNotification sendMessage(IMMessage message, boolean shouldBeCounted, boolean needPush);
  /**
   * 发送消息,消息发送状态会变更交给实现类处理
   *
   * @param message IMMessage
   * @param needPush 是否发送推送
   */
  IMUploadNotification sendMessage(IMMessage message, String messageId, boolean shouldBeCounted, boolean needPush);
  /**
   * Adds a needSave flag to the four-argument send; each send form returns an IMUploadNotification
   * for the message.
   */
  IMUploadNotification sendMessage(IMMessage message, String messageId, boolean shouldBeCounted, boolean needPush, boolean needSave);

  void readMessage(IMMessage message);
  void readMessage(IMMessage message, String conversationId);
  void readMessage(List<IMMessage> message);
  void readMessage(List<IMMessage> message, String conversationId);
  void readMessage(String conversationId, IMConversationTypeEnum type);
  void readMessage(String conversationId, IMConversationTypeEnum type, String messageId);

  void modifyLocalMessageRead(String conversationId, IMConversationTypeEnum type,
      String messageId);

  /**
   * 注册消息体的解析者
   */
  void registerMsgBodyParser(IMMsgAttachmentParser atta);

  void setMessageListener(IMMessageListener imMessageListener);

  /**
   * Results of this and the following queries arrive through an InvocationFuture rather than as a
   * direct return value.
   */
  InvocationFuture<Boolean> deleteMessage(String accountId, IMConversationTypeEnum type,
      String messageId);
  InvocationFuture<IMMessage> queryLastUnReadMessage();

  /**
   * lastMessageId and count select the page of history to fetch for the given account and
   * conversation type.
   */
  InvocationFuture<List<IMMessage>> queryMessageHistory(String accountId,
      IMConversationTypeEnum type,
      String lastMessageId, int count);

  InvocationFuture<Boolean> saveLocalExt(String accountId, IMConversationTypeEnum type,
      String messageId, String localExt);

  void readAttachment(String accountId, IMConversationTypeEnum type, String messageId);
}
