/*
 * Holds one chat message's fields and drives its local lifecycle: onSend, onUpate, onSendFailed
 * and onReceive each write the message to the store reached through IMState and then raise the
 * matching notification. Receiving splits by type: read-receipt system messages bump the read
 * count of an earlier message, other notification system messages are stored with
 * insertNotifyMessage, and non-system messages are stored normally. In these paths the ack is
 * passed to state.mMqttClient.c only after the store calls before it succeed. Remote extras live
 * in one JSON string whose "app" and "sdk" objects are read and replaced independently. Messages
 * are equal by id and sort by seq, then row.
 */
package me.ele.pim.android.client.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMMsgDirectionEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.body.IMMsgAttachment;
import me.ele.pim.android.client.message.body.IMMsgReadAttachment;
import me.ele.pim.android.client.message.body.IMNotificationAttachment;
import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageImpl implements Serializable, IMMessage {

  private static final String TAG = "IMMessageImpl";

  private IMMessageImpl mThis = this;
  private String ackId;
  private String id;
  /**
   * Ordering keys for compareTo: seq first, row as the tie-breaker.
   */
  private long seq;
  private long row;
  private String shardingKey;
  private int action;
  private long updateTime;
  /**
   * Kept as the raw number; getType maps it to IMMsgTypeEnum on each call.
   */
  private int type;
  private int notificationType;
  private IMMsgStateEnum status;
  private String senderId;
  private String senderName;
  private String toId;
  private long time;
  /**
   * 会话对象
   */
  private IMConversation conversation;
  private String content;
  private IMMsgAttachment attachment;
  private boolean read;
  private boolean offline;
  private boolean interrupt;
  /**
   * Null is treated as sent by isDirectionSend.
   */
  private IMMsgDirectionEnum direction;
  private IMUploadNotification uploadNotification;
  private String attachmentPath;
  private boolean attachmentIsRead;
  /**
   * 本地扩展字段
   */
  private String localExt;
  //全部群成员数目
  private int totalNum;
  //已经读取的群成员数目
  private int readNum;
  /**
   * 是否被未读数计算在内
   */
  private Boolean isPartinCount;
  /**
   * 消息的发送方类型
   */
  private int senderType;
  /**
   * remote扩展字段,以JSON字符串保存
   */
  private String remoteExt;

  private Map<String, String> appRemoteKV;
  /**
   * When non-null, getSDKRemoteExt returns this map as is instead of parsing remoteExt.
   */
  private Map<String, String> sdkRemoteKV;


  /**
   * Stamps the send time and sets totalNum to the conversation's member count minus the sender (a
   * count of 5 gives 4, while 1 or 0 stay as they are). It then inserts the message and raises the
   * sending notification. The conversation field must be non-null, since its id is read first. A
   * store failure is only logged, and the notification is then skipped.
   */
  public void onSend(IMState state) {
    PIMLogUtil.i(TAG, "消息发送,MessageId为:" + this.getId());
    setTime(System.currentTimeMillis());
    if (state.getConversation(conversation.getId()) != null) {
      int allPeopleNum = state.getConversation(conversation.getId()).getAllPeopleNum();
      setTotalNum(allPeopleNum > 1 ? allPeopleNum - 1 : allPeopleNum);
    }
    try {
      state.getIMStore().insertMessage(conversation, IMMessageImpl.this);
      state.mNotification.notifyMessageSending(IMMessageImpl.this);
    } catch (SDKStoreException e) {
      PIMLogUtil.d(TAG, e.getMessage());
      PIMLogUtil.e(TAG, e);
    }
  }

  /**
   * Writes the message's current fields back to the store without raising any notification; a
   * store failure is only printed.
   */
  public void onUpate(IMState state) {
    PIMLogUtil.i(TAG, "消息更新,MessageId为:" + this.getId());
    try {
      state.getIMStore().updateMessage(conversation, IMMessageImpl.this);
    } catch (SDKStoreException e) {
      e.printStackTrace();
    }

  }

  public void onSendFailed(IMState state) {
    PIMLogUtil.i(TAG, "消息发送失败,MessageId为:" + this.getId());
    //更改消息发送状态，更新到数据库
    try {
      // The status is set before the store update so the stored row carries SEND_FAILED; it stays
      // set on this object even if the update throws, while the failure notification is then
      // skipped.
      setStatus(IMMsgStateEnum.SEND_FAILED);
      state.getIMStore().updateMessage(conversation, IMMessageImpl.this);
      state.mNotification.notifyMessageSendFailed(IMMessageImpl.this, 2);
    } catch (SDKStoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches on getType. SYSTEM messages go to the receipt path or the notify-message path
   * depending on the attachment class, and any other type is stored as a normal message.
   */
  public void onReceive(IMState state) {
    if (this.getType() == IMMsgTypeEnum.SYSTEM) {
      // Returning here also skips the ack, so c is never called for such a message.
      if (attachment == null || !(attachment instanceof IMNotificationAttachment)) {//未知类型系统消息，不处理
        return;
      }

      if (attachment instanceof IMMsgReadAttachment) {
        // 已读回执：记录已读日志并更新被读消息的已读数
        IMLogMessage lm = new IMLogMessage();
        // The log entry reuses this receipt's id and copies the reader's id and type and the id of
        // the message that was read from the attachment.
        lm.setId(this.getId());
        lm.setSenderId(((IMMsgReadAttachment) attachment).getSenderId());
        lm.setSenderType(((IMMsgReadAttachment) attachment).getSendType());
        lm.setBeReadMsgId(((IMMsgReadAttachment) attachment).getBeReadMsgId());
        PIMLogUtil.d(TAG, "消息被读,消息ID为:" + lm.getBeReadMsgId());
        try {
          // The read message must already be in the store, because the query result is used
          // without a null check.
          IMMessage message = state.getIMStore()
              .queryMessage(this.getConversation(), lm.getBeReadMsgId());
          if (message.getReadNum() >=
              message.getTotalNum()) {//已读数量已达总人数，直接回执
            // Once readNum has reached totalNum, the receipt only goes to c with lm.getId(), which
            // is this message's id, and nothing is logged or counted.
            state.mMqttClient.c(lm.getId());
          } else {
            //写入本地messageBereadLog
            state.getIMStore().insertMessageBereadLog(lm);
            //更新读取个数
            state.getIMStore().updateMessageReadNumIncrease(this.getConversation(), lm.getBeReadMsgId());
            //重新查询被读消息
            IMMessageImpl message1 = (IMMessageImpl) state.getIMStore()
                .queryMessage(this.getConversation(), lm.getBeReadMsgId());
            //设置消息体、路径等信息
            IMMsgAttachment attachment = state.mMsgBodyParser.parse(message1.getType().getValue(),
                message1.getContent());
            // The queried message carries no parsed body, so it is rebuilt from its type and
            // content, and the saved attachment path, when present, becomes its file.
            if (attachment != null && !TextUtils.isEmpty(message1.getAttachmentPath())) {
              attachment.setFile(new File(message1.getAttachmentPath()));
            }
            message1.setAttachment(attachment);
            //根据发送者设置消息方向
            if (message1.getSenderId().equals(state.getCurUser().getId())) {
              message1.setDirection(IMMsgDirectionEnum.SEND);
            } else {
              message1.setDirection(IMMsgDirectionEnum.RECEIVE);
            }

            // Here totalNum is members minus one, floored at 0, so a count of 1 gives 0; the
            // normal receive branch instead leaves 1 as 1.
            if (state.getConversation(conversation.getId()) != null) {
              int allPeopleNum =
                  state.getConversation(conversation.getId()).getAllPeopleNum() - 1;
              allPeopleNum = allPeopleNum < 0 ? 0 : allPeopleNum;
              message1.setTotalNum(allPeopleNum);
            }
            // Listeners get the re-queried copy, whose readNum already includes the increment.
            state.mNotification.notifyMessageBeRead(message1);
            //处理掉之后返回receiptId
            state.mMqttClient.c(this.getAckId());
            // A third query reads the stored counts after the increment. Once readNum reaches the
            // stored totalNum, the receipt log for that message is deleted; otherwise it stays.
            IMMessage message2 = state.getIMStore()
                .queryMessage(this.getConversation(), lm.getBeReadMsgId());
            // 已全部读完则删除已读日志
            if (message2.getReadNum() >= message2.getTotalNum()) {
              state.getIMStore().deleteMessageBereadLog(message2.getId());
            }
          }
        } catch (SDKStoreException e) {
          e.printStackTrace();
        }
      } else {
        // Notification system messages other than read receipts are stored with
        // insertNotifyMessage, then passed to listeners, then sent to c with the ack id.
        PIMLogUtil.i(TAG, "系统消息接收,MessageId为:" + this.getId());
        try {
          state.getIMStore().insertNotifyMessage(conversation, IMMessageImpl.this);
          state.mNotification.notifyMessageReceive(IMMessageImpl.this);
          state.mMqttClient.c(this.getAckId());
        } catch (SDKStoreException e) {
          e.printStackTrace();
        }
      }
    }else{
      PIMLogUtil.i(TAG, "普通消息接收,MessageId为:" + this.getId());
      // This local shadows the conversation field; if getConversation is null it stays null and is
      // passed to insertMessage as is.
      IMConversationImpl conversation = null;
      if(this.getConversation() != null){
        conversation = (IMConversationImpl) this.getConversation();
        if (state.getConversation(conversation.getId()) != null) {
          int allPeopleNum = state.getConversation(conversation.getId()).getAllPeopleNum();
          // Members minus self: 5 becomes 4, while 1 or 0 stay unchanged. The value is written
          // both to this message's conversation object and to totalNum.
          allPeopleNum = allPeopleNum > 1 ? allPeopleNum - 1 : allPeopleNum;
          //更新群组全部群成员人数（减去自己）
          conversation.setAllPeopleNum(allPeopleNum);
          //更新消息中群组全部人数，
          this.setTotalNum(allPeopleNum);
        }
      }

      // The ack goes to c only after the insert and the notification succeed; a store failure
      // skips both the notification and the ack.
      try {
        state.getIMStore().insertMessage(conversation, IMMessageImpl.this);
        state.mNotification.notifyMessageReceive(IMMessageImpl.this);
        state.mMqttClient.c(this.getAckId());
      } catch (SDKStoreException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Identity is the id alone, so two messages with null ids are equal, which matches hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IMMessageImpl that = (IMMessageImpl) o;
    return id != null ? id.equals(that.id) : that.id == null;
  }

  @Override
  public int hashCode() {
    return this.id != null ? this.id.hashCode() : 0;
  }

  /**
   * Orders by seq ascending; on equal seq, the one with the higher row sorts later. The argument
   * is cast to IMMessageImpl, so any other IMMessage implementation throws ClassCastException.
   */
  @Override
  public int compareTo(@NonNull IMMessage another) {
    if (this.seq == ((IMMessageImpl) another).getSeq()) {
        if(this.row>((IMMessageImpl) another).getRow()) return 1;
        else return -1;
    } else if (this.seq <= ((IMMessageImpl) another).getSeq()) {
      return -1;
    } else {
      return 1;
    }
  }

  /**
   * A message with no direction set counts as sent.
   */
  @Override
  public boolean isDirectionSend() {
    return direction == null || direction == IMMsgDirectionEnum.SEND;
  }

  public String getAckId() {
    return ackId;
  }

  public void setAckId(String ackId) {
    this.ackId = ackId;
  }

  @Override
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public long getSeq() {
    return seq;
  }

  public void setSeq(long seq) {
    this.seq = seq;
  }

  public long getRow() {
    return row;
  }

  public void setRow(long row) {
    this.row = row;
  }

  public String getShardingKey() {
    return shardingKey;
  }

  public void setShardingKey(String shardingKey) {
    this.shardingKey = shardingKey;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  /**
   * Converted from the stored int on each call, so setType accepts any number.
   */
  @Override
  public IMMsgTypeEnum getType() {
    return IMMsgTypeEnum.forNumber(type);
  }

  public void setType(int type) {
    this.type = type;
  }

  public IMNotificationType getNotificationType() {
    return IMNotificationType.forNumber(notificationType);
  }

  public void setNotificationType(int notificationType) {
    this.notificationType = notificationType;
  }

  @Override
  public IMMsgStateEnum getStatus() {
    return status;
  }

  @Override
  public void setStatus(IMMsgStateEnum status) {
    this.status = status;
  }

  @Override
  public String getSenderId() {
    return senderId;
  }

  public void setSenderId(String senderId) {
    this.senderId = senderId;
  }

  @Override
  public int getSenderType() {
    return senderType;
  }

  public void setSenderType(int senderType) {
    this.senderType = senderType;
  }

  @Override
  public String getSenderName() {
    return senderName;
  }

  public void setSenderName(String senderName) {
    this.senderName = senderName;
  }

  @Override
  public String getToId() {
    return toId;
  }

  public void setToId(String toId) {
    this.toId = toId;
  }

  @Override
  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  @Override
  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  @Override
  public IMConversation getConversation() {
    return conversation;
  }

  public void setConversation(IMConversation conversation) {
    this.conversation = conversation;
  }

  @Override
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public IMMsgAttachment getAttachment() {
    return attachment;
  }

  public void setAttachment(IMMsgAttachment attachment) {
    this.attachment = attachment;
  }

  @Override
  public boolean isRead() {
    return read;
  }

  @Override
  public void setRead(boolean read) {
    this.read = read;
  }

  @Override
  public int getReadNum() {
    return readNum;
  }

  @Override
  public void setReadNum(int readNum) {
    this.readNum = readNum;
  }

  @Override
  public int getTotalNum() {
    return totalNum;
  }

  @Override
  public void setTotalNum(int totalNum) {
    this.totalNum = totalNum;
  }

  @Override
  public boolean isOffline() {
    return offline;
  }

  public void setOffline(boolean offline) {
    this.offline = offline;
  }

  @Override
  public boolean isInterrupt() {
    return interrupt;
  }

  public void setInterrupt(boolean interrupt) {
    this.interrupt = interrupt;
  }

  @Override
  public IMMsgDirectionEnum getDirection() {
    return direction;
  }

  public void setDirection(IMMsgDirectionEnum direction) {
    this.direction = direction;
  }

  @Override
  public IMUploadNotification getUploadNotification() {
    return uploadNotification;
  }

  public void setUploadNotification(
      IMUploadNotification uploadNotification) {
    this.uploadNotification = uploadNotification;
  }

  @Override
  public String getAttachmentPath() {
    return attachmentPath;
  }

  public void setAttachmentPath(String attachmentPath) {
    this.attachmentPath = attachmentPath;
  }

  @Override
  public boolean isAttachmentIsRead() {
    return attachmentIsRead;
  }

  public void setAttachmentIsRead(boolean attachmentIsRead) {
    this.attachmentIsRead = attachmentIsRead;
  }

  /**
   * Parses the "sdk" object of remoteExt into a new map, turning each value into a string with
   * optString. A null or blank remoteExt, a missing "sdk" key or unparsable JSON each give an
   * empty map. The parsed map is not kept, so changes to it do not reach remoteExt; use
   * setSDKRemoteExt instead.
   */
  public Map<String, String> getSDKRemoteExt() {
    if (sdkRemoteKV != null) {
      return sdkRemoteKV;
    }

    Map<String, String> kv = new HashMap<>();

    if (remoteExt == null || "".equals(remoteExt.trim())) {
      return kv;
    }

    try {
      JSONObject jsonObject = new JSONObject(remoteExt).optJSONObject("sdk");
      if (jsonObject != null) {
        Iterator<String> it = jsonObject.keys();
        String key;
        while (it.hasNext()) {
          key = it.next();
          kv.put(key, jsonObject.optString(key));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return kv;
  }

  /**
   * Same parsing as getSDKRemoteExt but for the "app" object, and with no cached map. For example,
   * remoteExt {"app":{"k":1}} yields k mapped to "1".
   */
  @Override
  public Map<String, String> getRemoteExt() {
    Map<String, String> kv = new HashMap<>();

    if (remoteExt == null || "".equals(remoteExt.trim())) {
      return kv;
    }

    try {
      JSONObject jsonObject = new JSONObject(remoteExt).optJSONObject("app");
      if (jsonObject != null) {
        Iterator<String> it = jsonObject.keys();
        String key;
        while (it.hasNext()) {
          key = it.next();
          kv.put(key, jsonObject.optString(key));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return kv;
  }

  /**
   * Replaces only the "sdk" object inside remoteExt and keeps "app" and any other keys of the
   * existing JSON. If the existing string is not valid JSON, the exception is printed and
   * remoteExt stays unchanged. A null map throws NullPointerException, which is not caught.
   */
  public void setSDKRemoteExt(Map<String, String> remoteKV) {
    JSONObject jsonObject = new JSONObject();
    try {
      for (Map.Entry<String, String> entry : remoteKV.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }

      JSONObject jsonObject1;

      if (this.remoteExt != null) {
        jsonObject1 = new JSONObject(this.remoteExt);
      } else {
        jsonObject1 = new JSONObject();
      }

      jsonObject1.put("sdk", jsonObject);

      this.remoteExt = jsonObject1.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Mirror of setSDKRemoteExt for the "app" object. The parameter shadows the field, so the stored
   * string is read through this.remoteExt.
   */
  @Override
  public void setRemoteExt(Map<String, String> remoteExt) {
    JSONObject jsonObject = new JSONObject();
    try {
      for (Map.Entry<String, String> entry : remoteExt.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }

      JSONObject jsonObject1;

      if (this.remoteExt != null) {
        jsonObject1 = new JSONObject(this.remoteExt);
      } else {
        jsonObject1 = new JSONObject();
      }

      jsonObject1.put("app", jsonObject);

      this.remoteExt = jsonObject1.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the raw JSON without validation; the extras getters and setters parse it later. Any
   * value already cached in isPartinCount is left as it was.
   */
  public void setRemoteExtString(String remoteExtString) {
    this.remoteExt = remoteExtString;
  }

  public String getRemoteExtString() {
    return remoteExt;
  }

  @Override
  public String getLocalExt() {
    return localExt;
  }

  @Override
  public void setLocalExt(String localExt) {
    this.localExt = localExt;
  }

  /**
   * Computed once and cached in isPartinCount. The "shouldBeCounted" entry of the sdk extras gives
   * false only when it is exactly "0"; a missing or blank entry, or any other value such as "1" or
   * " 0", gives true.
   */
  public boolean isPartinCount() {
    if (isPartinCount != null) {
      return isPartinCount;
    }

    isPartinCount = true;

    String value = getSDKRemoteExt().get("shouldBeCounted");

    if (value == null || "".equals(value.trim())) {
      isPartinCount = true;
    } else if ("0".equals(value)) {
      isPartinCount = false;
    }

    return isPartinCount;
  }

  /**
   * Overrides the cached value, so later isPartinCount calls no longer consult the extras.
   */
  public void setPartinCount(boolean partinCount) {
    isPartinCount = partinCount;
  }
}
