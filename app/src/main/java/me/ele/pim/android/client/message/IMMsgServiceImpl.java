/*
 * Implements the client message service on top of one shared IMState. Outgoing messages are
 * stamped with sequence, sender and participant data, passed to mState.send, and then either
 * published at once or held until an attachment upload reports back; publishing goes through the
 * state's transcoder and MQTT client. Read receipts run on worker threads: a read log is written
 * locally and the messages are marked read in the store before any receipt is published, and
 * listeners are told of each message's new state. History, last-unread, delete and local-extension
 * calls hand back an IMFutureTask whose callback is fired when the work ends, and the shardingKey
 * overloads only stamp the key on messages before delegating.
 */
package me.ele.pim.android.client.message;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pim.android.client.IMFutureTask;
import me.ele.pim.android.client.IMMessageActionListener;
import me.ele.pim.android.client.IMMessageListener;
import me.ele.pim.android.client.IMMessageReadActionListener;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.InvocationFuture;
import me.ele.pim.android.client.constant.IMConversationTypeEnum;
import me.ele.pim.android.client.constant.IMMsgActionEnum;
import me.ele.pim.android.client.constant.IMMsgDirectionEnum;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversation;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.body.IMAudioAttachment;
import me.ele.pim.android.client.message.body.IMFileAttachment;
import me.ele.pim.android.client.message.body.IMImageAttachment;
import me.ele.pim.android.client.message.body.IMMsgAttachment;
import me.ele.pim.android.client.message.body.IMMsgAttachmentParser;
import me.ele.pim.android.client.message.body.IMReadBody;
import me.ele.pim.android.client.message.body.IMVideoAttachment;
import me.ele.pim.android.client.utils.ListUtils;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.MqttPacket;

/**
 * Keeps no state of its own beyond the IMState passed in. Every store, worker, transcoder, MQTT
 * client, parser and listener used here is reached through that object, so its setup and thread
 * pools govern how this service behaves.
 */
public class IMMsgServiceImpl implements IMMsgService {
    private static final String TAG = "IMMsgServiceImpl";

    private IMState mState;

    public IMMsgServiceImpl(IMState state) {
        mState = state;
    }

    @Override
    public void handMessage(final IMMessage message) {
        // Routes a message to one handler. SYSTEM messages always take the receive path. A message
        // whose direction is send takes the send path unless its status is already RECEIVE.
        // Everything else is received. The cast means callers must pass IMMessageImpl instances.
        if (IMMsgTypeEnum.SYSTEM == message.getType()) {
            ((IMMessageImpl) message).onReceive(mState);
        } else if (message.isDirectionSend() && IMMsgStateEnum.RECEIVE != message.getStatus()) {
            ((IMMessageImpl) message).onSend(mState);
        } else {
            ((IMMessageImpl) message).onReceive(mState);
        }
    }

    /**
     * Stamps the message with the current max sequence and the current user's id and name. It
     * copies the participant count from the SDK's own copy of the conversation and calls
     * mState.send. Only then does it decide whether to publish now or wait for an upload result.
     */
    @Override
    public IMUploadNotification sendMessage(final IMMessage message, boolean shouldSendMsgIfUploadFailed, boolean shouldBeCounted) {
        final IMMessageImpl imMessage = (IMMessageImpl) message;
        // The sequence is read from mState.mCurMaxSeq as it stands; nothing in this method
        // advances it.
        imMessage.setSeq(mState.mCurMaxSeq);
        imMessage.setSenderId(mState.getCurUser().getId());
        imMessage.setSenderName(mState.getCurUser().getName());

        if (imMessage.getConversation() != null) {
            IMConversationImpl conversation = (IMConversationImpl) imMessage.getConversation();
            String conversationId = conversation.getId();
            // The count comes from the conversation held in mState, not from the instance attached
            // to the message, and is written back onto the message's conversation. When the SDK
            // has no such conversation, the count is left alone and only an error is logged.
            if (mState.getConversation(conversationId) != null) {
                // 取会话参与人数
                int num = mState.getConversation(conversationId).getAllPeopleNum();
                // A count of 0 is logged as an error but is still copied, so the send goes on.
                if (num == 0) {
                    PIMLogUtil.e(TAG, "发消息:会话参与人数为0(会话ID:" + conversationId + ")!");
                }
                conversation.setAllPeopleNum(num);
            } else {
                // 即SDK上下文中不存在该会话
                PIMLogUtil.e(TAG, "发消息:SDK上下文中对应的会话为NULL(会话ID:" + conversationId + ")!");
            }
        } else {
            PIMLogUtil.e(TAG, "发消息:消息所属会话为NULL(消息ID:" + message.getId() + ")!");
        }

        // Runs before the upload branch is chosen, so it always comes before any publish from
        // innerSendMsg or from the upload callbacks.
        mState.send(imMessage);

        IMUploadNotification notification = null;
        // When this flag is true, nothing is published yet. The uploader must drive the returned
        // notification, and only notifyUploadSuccess publishes. When it is false, the message is
        // published at once and null is returned.
        if (shouldSendMsgIfUploadFailed) {
            // 图片/语音/视频/文件消息，在消息发送之前需要预先上传，业务层需要针对消息是否上传成功做好逻辑处理
            notification = new IMUploadNotification() {
                @Override
                public void notifyUploading() {
                }

                @Override
                public void notifyUploadSuccess(String remoteUrl) {
                    // 根据消息内容中image/audio/video/file内容的不同，调用setHash()，使其内部hash字段被赋值
                    IMMsgAttachment attachment = imMessage.getAttachment();
                    // The remote URL becomes the hash of an image, audio, video or file
                    // attachment. Any other attachment type, or a null attachment, is left as is,
                    // and the message is still published.
                    if (attachment instanceof IMImageAttachment) {
                        ((IMImageAttachment) attachment).setHash(remoteUrl);
                    } else if (attachment instanceof IMAudioAttachment) {
                        ((IMAudioAttachment) attachment).setHash(remoteUrl);
                    } else if (attachment instanceof IMVideoAttachment) {
                        ((IMVideoAttachment) attachment).setHash(remoteUrl);
                    } else if (attachment instanceof IMFileAttachment) {
                        ((IMFileAttachment) attachment).setHash(remoteUrl);
                    }
                    // 上传成功后，再发包出去并更新消息
                    innerSendMsg(imMessage);
                    // Because innerSendMsg catches every exception itself, this update runs even
                    // when encoding or publishing failed.
                    imMessage.onUpate(mState);
                }

                @Override
                public void notifyUploadFailed() {
                    // A failed upload marks the message as failed through onSendFailed and
                    // publishes nothing.
                    imMessage.onSendFailed(mState);
                }
            };
            // The message keeps a reference to the same notification object that is returned to
            // the caller.
            imMessage.setUploadNotification(notification);
        } else {
            // 不需上传，直接发包
            innerSendMsg(imMessage);
        }

        return notification;
    }

    @Override
    public IMUploadNotification sendMessage(IMMessage message, String shardingKey, boolean shouldSendMsgIfUploadFailed, boolean shouldBeCounted) {
        // A null or blank key is only logged. The message keeps whatever key it already had and is
        // still sent.
        if (shardingKey == null || "".equals(shardingKey.trim())) {
            PIMLogUtil.e(TAG, "发送消息时ShardingKey为NULL!");
        } else {
            IMMessageImpl imMessage = (IMMessageImpl) message;
            imMessage.setShardingKey(shardingKey);
        }
        return sendMessage(message, shouldSendMsgIfUploadFailed, shouldBeCounted);
    }

    /**
     * sdk 拓展api
     *
     * @param shouldBeCounted 是否需要计入未读数
     */
    @Override
    public IMUploadNotification sendMessage(IMMessage message, String shardingKey, boolean shouldSendMsgIfUploadFailed,
                                            boolean shouldBeCounted, boolean shouldUpdateConversationTime) {
        // Only when the message must not count toward unread totals is its SDK remote extension
        // set to a new map holding shouldBeCounted = "0". Otherwise the extension is not touched.
        if (!shouldBeCounted) {
            IMMessageImpl imMessage = (IMMessageImpl) message;
            HashMap<String, String> map = new HashMap<>();
            map.put("shouldBeCounted", "0");
            imMessage.setSDKRemoteExt(map);
        }
        return sendMessage(message, shardingKey, shouldSendMsgIfUploadFailed, shouldUpdateConversationTime);
    }

    @Override
    public void readMessage(final IMMessage message) {
        // The early return happens only for messages that are both already read and sent by this
        // user. A received message that is already read goes through again, and another receipt is
        // published.
        if (message.isRead() && message.isDirectionSend()) {
            //已读的本地发送消息不更新读状态
            return;
        }
        // A one-element list lets buildLogMessage make a receipt for just this message, taking
        // conversation, sender and sharding key from it.
        List<IMMessage> messageList = new ArrayList<>();
        messageList.add(message);
        final IMLogMessage logMessage = buildLogMessage(messageList);
        // The caller returns at once; all store and network work runs on mMessageProcessWorker. A
        // SDKStoreException at the log insert or the status update skips every later step, so
        // neither the in-memory flag, the listener nor the publish happens.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1、写本地消息已读回执好站：cid, senderId, senderType, msgId
                    mState.getIMStore().insertMessageReadLog(logMessage);
                    // 2、更新单条消息的已读状态
                    mState.getIMStore().updateMessageReadStatus(message.getConversation(), message.getId());

                    // 3、notify界面刷新该消息的已读状态
                    message.setRead(true);
                    mState.mNotification.notifyMessageUpdate(message);

                    // 4、发包给IMServer端
                    innerSendMsgReadLog(logMessage);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // sdk 拓展API
    @Override
    public void readMessage(final IMMessage message, String shardingKey) {
        if (shardingKey == null || "".equals(shardingKey.trim())) {
            PIMLogUtil.e(TAG, "读消息时ShardingKey为NULL!");
        } else {
            IMMessageImpl imMessage = (IMMessageImpl) message;
            imMessage.setShardingKey(shardingKey);
        }

        readMessage(message);
    }

    @Override
    public void readMessage(final List<IMMessage> messageList) {
        //按照sessionid分类消息
        mState.mMsgLogWorker.submit(new Runnable() {
            @Override
            public void run() {

                // Runs on mMsgLogWorker to group messages by conversation id, skipping read
                // messages sent by this user. Each group then becomes its own task on
                // mMessageProcessWorker, so a store error in one conversation does not stop the
                // others. For A1 and A2 in conversation A and B1 in B, two tasks are queued: [A1,
                // A2] and [B1].
                Map<String, List<IMMessage>> messageMap = new HashMap<String, List<IMMessage>>();
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).isRead() && messageList.get(i).isDirectionSend()) {
                        //已读的本地发送消息不更新读状态
                        continue;
                    }
                    IMMessage message = messageList.get(i);
                    // Each message needs a non-null conversation here, since its id is the
                    // grouping key.
                    String sessionId = message.getConversation().getId();
                    if (!messageMap.containsKey(sessionId)) {

                        ArrayList<IMMessage> messages = new ArrayList<>();
                        messageMap.put(sessionId, messages);
                    }
                    messageMap.get(sessionId).add(message);
                }
                // HashMap iteration order is unspecified, so the groups are queued in no set
                // order.
                for (String sessionId : messageMap.keySet()) {
                    final List<IMMessage> msgList = messageMap.get(sessionId);
                    // The first message's conversation stands for the whole group, because all of
                    // them share its id.
                    final IMConversation conversation = msgList.get(0).getConversation();
                    mState.mMessageProcessWorker.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 1、写本地消息已读回执好站：cid, senderId, senderType, msgId
                                mState.getIMStore().insertMessageReadLog(buildLogMessage(msgList));
                                // 2、更新消息的已读状态
                                mState.getIMStore().updateMessageListReadStatus(conversation.getId(), conversation.getType(), messageList);
                                //每10条信息再发送给服务器
                                List<List<IMMessage>> temp = ListUtils.splitList(msgList,10);
                                // splitList breaks the group into chunks of up to 10, and each
                                // chunk gets its own receipt. For 23 messages that gives receipts
                                // of 10, 10 and 3 ids, each built from its own chunk's first
                                // message.
                                for (int i = 0;i<temp.size();i++){
                                    // 4、发包给IMServer端
                                    innerSendMsgReadLog(buildLogMessage(temp.get(i)));
                                }

                                // 3、notify界面刷新该消息的已读状态
                                for (int i = 0; i < msgList.size(); i++) {
                                    // In-memory read flags and listener updates come only after
                                    // every receipt is published, whereas the single-message path
                                    // notifies before publishing.
                                    IMMessageImpl message = (IMMessageImpl) msgList.get(i);
                                    message.setRead(true);
                                    mState.mNotification.notifyMessageUpdate(message);
                                }
                                // The 200 ms pause holds this worker thread after each group
                                // before it takes its next queued task.
                                Thread.sleep(200);

                            } catch (SDKStoreException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            }
        });
    }

    // sdk 拓展API
    @Override
    public void readMessage(List<IMMessage> messageList, String shardingKey) {
        // Stamps the key on every message before any grouping. A blank key is logged, and the
        // messages go on with their existing keys.
        if (shardingKey == null || "".equals(shardingKey.trim())) {
            PIMLogUtil.e(TAG, "批量读消息时ShardingKey为NULL!");
        } else {
            IMMessageImpl imMessage;
            for (int i = 0; i < messageList.size(); i++) {
                imMessage = (IMMessageImpl) messageList.get(i);
                imMessage.setShardingKey(shardingKey);
            }
        }

        readMessage(messageList);
    }

    @Override
    public void readMessage(final String conversationId, final IMConversationTypeEnum type) {
        // Loads every unread message of the conversation from the store. It then runs the same log
        // write, store update, chunked publish and notify steps as the batch read, all within one
        // task on mMessageProcessWorker.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 0、查询会话的所有未读消息
                    List<IMMessage> unreadMsgList = mState.getIMStore().queryUnreadMessage(conversationId, type);

                    // 1、写本地消息已读回执好站：cid, senderId, senderType, msgId
                    mState.getIMStore().insertMessageReadLog(buildLogMessage(unreadMsgList));

                    // 2、更新会话下所有消息为已读状态，本地
                    mState.getIMStore().updateMessageListReadStatus(conversationId, type, unreadMsgList);
                    //每10条信息再发送给服务器
                    List<List<IMMessage>> temp = ListUtils.splitList(unreadMsgList,10);
                    for (int i = 0;i<temp.size();i++){
                        // 4、发包给IMServer端
                        innerSendMsgReadLog(buildLogMessage(temp.get(i)));
                    }

                    // 3、notify界面刷新该消息的已读状态
                    for (int i = 0; i < unreadMsgList.size(); i++) {
                        // The messages notified here are the instances returned by the unread
                        // query, not ones the caller holds.
                        IMMessageImpl message = (IMMessageImpl) unreadMsgList.get(i);
                        message.setRead(true);
                        mState.mNotification.notifyMessageUpdate(message);
                    }
                    Thread.sleep(200);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // sdk 拓展API
    @Override
    public void readMessage(final String conversationId, final IMConversationTypeEnum type, final String shardingKey) {
        // Unlike the other key overloads, the key is checked inside the worker. The messages it is
        // stamped on are known only after the unread query, and stamping happens before
        // buildLogMessage reads the key from the first one.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 0、查询会话的所有未读消息
                    List<IMMessage> unreadMsgList = mState.getIMStore().queryUnreadMessage(conversationId, type);

                    if (shardingKey == null || "".equals(shardingKey.trim())) {
                        PIMLogUtil.e(TAG, "读会话所有消息时ShardingKey为NULL!");
                    } else {
                        IMMessageImpl imMessage;
                        for (int i = 0; i < unreadMsgList.size(); i++) {
                            imMessage = (IMMessageImpl) unreadMsgList.get(i);
                            imMessage.setShardingKey(shardingKey);
                        }
                    }

                    // 1、写本地消息已读回执好站：cid, senderId, senderType, msgId
                    mState.getIMStore().insertMessageReadLog(buildLogMessage(unreadMsgList));

                    // 2、更新会话下所有消息为已读状态，本地
                    mState.getIMStore().updateMessageListReadStatus(conversationId, type, unreadMsgList);
                    //每10条信息再发送给服务器
                    List<List<IMMessage>> temp = ListUtils.splitList(unreadMsgList,10);
                    for (int i = 0;i<temp.size();i++){
                        // 4、发包给IMServer端
                        innerSendMsgReadLog(buildLogMessage(temp.get(i)));
                    }

                    // 3、notify界面刷新该消息的已读状态
                    for (int i = 0; i < unreadMsgList.size(); i++) {
                        IMMessageImpl message = (IMMessageImpl) unreadMsgList.get(i);
                        message.setRead(true);
                        mState.mNotification.notifyMessageUpdate(message);
                    }
                    Thread.sleep(200);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void modifyLocalMessageRead(final String cId, final IMConversationTypeEnum type, final String msgId) {
        // The store marks messages in the conversation as fully read and returns the ones it
        // changed. In memory, each returned message then gets readNum set to totalNum before
        // notifyMessageBeRead, so listeners see, for example, 3 of 3 read instead of 1 of 3.
        // Nothing is published to the server.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 1.批量更新ConversationId中在MessageId之前的那些未被全部已读的消息为已读状态
                    List<IMMessage> updateMsgList = mState.getIMStore().updateAllUnBereadFullMessage2Read(cId, type, msgId);

                    // 2.通知Notification接口，使上层业务界面能刷新显示
                    for (int i = 0; i < updateMsgList.size(); i++) {
                        IMMessage imMessage = updateMsgList.get(i);
                        imMessage.setReadNum(imMessage.getTotalNum());
                        mState.mNotification.notifyMessageBeRead(imMessage);
                    }
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Encodes the message with mState.mTranscoder and publishes it with a null context. The
     * listener built here receives the state and this message. Any exception from encoding or
     * publishing is logged and swallowed, so callers never see a failure from this method.
     */
    private void innerSendMsg(IMMessage message) {
        if (message == null) {
            PIMLogUtil.e(TAG, "消息发送错误:message为NULL!");
        } else {
            try {
                MqttPacket packet = mState.mTranscoder.encodeMqtt(message);
                IMMessageActionListener listener = new IMMessageActionListener(mState, message);
                // 普通消息，context设为了NULL
                mState.mMqttClient.publish(packet, null, listener);
            } catch (Exception e) {
                PIMLogUtil.e(TAG, "普通消息发送错误:", e);
            }
        }
    }

    /**
     * Same shape as innerSendMsg, but for read logs, with IMMessageReadActionListener bound to the
     * log. Failures are only logged.
     */
    private void innerSendMsgReadLog(IMLogMessage logMessage) {
        if (logMessage == null) {
            PIMLogUtil.e(TAG, "已读消息发送错误:logMessage为NULL!");
        } else {
            try {
                MqttPacket packet = mState.mTranscoder.encodeMqtt(logMessage);
                IMMessageReadActionListener listener = new IMMessageReadActionListener(mState, logMessage);
                mState.mMqttClient.publish(packet, null, listener);
            } catch (Exception e) {
                PIMLogUtil.e(TAG, "已读消息发送错误:", e);
            }
        }
    }

    /**
     * Builds one read-receipt log for a non-empty list that shares a conversation. Conversation id
     * and type, sender id and type, and sharding key come from the first element. The body lists
     * the id, sender id and sender type of every element, and operateMsgIdList holds the same ids
     * in order, so for [m1, m2] both contain two entries.
     */
    private IMLogMessage buildLogMessage(List<IMMessage> messageList) {
        // 构造虚拟的消息，一个会话就一个操作 (只置头就行了)
        IMMessageImpl message = (IMMessageImpl) messageList.get(0);
        IMLogMessage logMessage = new IMLogMessage();

        // A new conversation object carrying only id and type is attached, so the log does not
        // share the message's conversation instance.
        IMConversationImpl iConversation = new IMConversationImpl();
        iConversation.setId(message.getConversation().getId());
        iConversation.setType(message.getConversation().getType());
        logMessage.setConversation(iConversation);

        logMessage.setSenderId(message.getSenderId());
        logMessage.setSenderType(message.getSenderType());
        logMessage.setShardingKey(message.getShardingKey());
        // The log starts in SENDING state with action MSG_READ, and its content is the body
        // serialised by toJson.
        logMessage.setStatus(IMMsgStateEnum.SENDING);

        List<String> opereList = new ArrayList<String>();
        logMessage.setAction(IMMsgActionEnum.MSG_READ.getValue());
        IMReadBody body = new IMReadBody();
        body.sessionId = message.getConversation().getId();
        body.sessionType = message.getConversation().getType().getValue();
        body.readMessages = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            IMReadBody.BeReadMessage bereadMessage = new IMReadBody.BeReadMessage();
            bereadMessage.msgId = messageList.get(i).getId();
            bereadMessage.senderId = messageList.get(i).getSenderId();
            bereadMessage.senderType = messageList.get(i).getSenderType();

            body.readMessages.add(bereadMessage);
            opereList.add(bereadMessage.msgId);
        }

        logMessage.setOperateMsgIdList(opereList);
        logMessage.setContent(body.toJson());
        return logMessage;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageHistory(
            final String conversationId, final IMConversationTypeEnum conversationType, final String messageId, final int pageSize) {
        // Returns the future at once. The store query runs on mMessageReadWorker after a 10 ms
        // sleep, and the callback gets either the rebuilt list or onFailed(4) on a store error. If
        // the sleep is interrupted, the stack trace is printed and no callback fires.
        final IMFutureTask<List<IMMessage>> futrue = new IMFutureTask<>();
        mState.mMessageReadWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);

                    IMConversationImpl iconversation = new IMConversationImpl();
                    iconversation.setId(conversationId);
                    iconversation.setType(conversationType);

                    List<IMMessage> messageList = mState.getIMStore().queryMessageList(iconversation, messageId, pageSize);
                    List<IMMessage> hisdlist = new ArrayList<>(messageList.size());
                    for (int i = 0; i < messageList.size(); i++) {
                        IMMessageImpl iMessage = (IMMessageImpl) messageList.get(i);
                        if (iMessage.getType() == IMMsgTypeEnum.SYSTEM) {
                            // System messages are parsed by notification type, and their content
                            // is replaced with the attachment description when parsing yields one.
                            // They get no attachment and no direction.
                            IMMsgAttachment attachment = mState.mMsgBodyParser.parse(iMessage.getNotificationType().getValue(), iMessage.getContent());
                            if (attachment != null) {
                                iMessage.setContent(attachment.getDesc());
                            }
                            hisdlist.add(iMessage);
                        } else {
                            // Other messages are parsed by message type. A stored local path is
                            // reattached as a File, and a null parse result leaves the message
                            // with no attachment.
                            IMMsgAttachment attachment = mState.mMsgBodyParser.parse(iMessage.getType().getValue(), iMessage.getContent());
                            if (attachment != null && !TextUtils.isEmpty(iMessage.getAttachmentPath())) {
                                attachment.setFile(new File(iMessage.getAttachmentPath()));
                            }
                            iMessage.setAttachment(attachment);
                            // Direction is derived rather than loaded: SEND when the stored sender
                            // id equals the current user's id, RECEIVE otherwise.
                            if (iMessage.getSenderId().equals(mState.getCurUser().getId())) {
                                iMessage.setDirection(IMMsgDirectionEnum.SEND);
                            } else {
                                iMessage.setDirection(IMMsgDirectionEnum.RECEIVE);
                            }
                            hisdlist.add(iMessage);
                        }
                    }
                    futrue.getCallback().onSuccess(hisdlist);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                    futrue.getCallback().onFailed(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return futrue;
    }

    @Override
    public InvocationFuture<IMMessage> queryLastUnReadMessage() {
        // Uses a new thread rather than a worker. It scans mState.mConversationList in order and
        // returns the message held by the first conversation whose held message is unread. The
        // result is null when no conversation qualifies or the list is null. Only the message each
        // conversation holds is checked, never the store.
        final IMFutureTask<IMMessage> futrue = new IMFutureTask<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mState.mConversationList != null) {
                    IMMessage result = null;
                    for (int i = 0; i < mState.mConversationList.size(); i++) {
                        IMConversation conversation = mState.mConversationList.get(i);
                        IMMessage mesage = conversation.getMessage();
                        if (mesage != null && !mesage.isRead()) {
                            result = mesage;
                            break;
                        }
                    }
                    futrue.getCallback().onSuccess(result);
                } else {
                    futrue.getCallback().onSuccess(null);
                }
            }
        }).start();
        return futrue;
    }

    @Override
    public InvocationFuture<Boolean> deleteMessage(final String conversationId, final IMConversationTypeEnum conversationType, String messageId) {
        // Runs on the caller's thread, 10 ms sleep included, so the callback is invoked before the
        // future reaches the caller. After the delete, the conversation's shown message becomes
        // the last ordinary message, or the last system message when none remains. The in-memory
        // conversation is updated only if mState has it, and a store error gives onFailed(4).
        final IMFutureTask<Boolean> future = new IMFutureTask<>();
        IMConversationImpl iconversation = new IMConversationImpl();
        iconversation.setId(conversationId);
        iconversation.setType(conversationType);

        try {
            Thread.sleep(10);
            mState.getIMStore().deleteMessage(iconversation, messageId);
            IMMessage message = mState.getIMStore().queryLastMessage(iconversation);
            if (message == null) {
                message = mState.getIMStore().queryLastSysMessage(iconversation);
            }
            IMConversationImpl conversation = (IMConversationImpl) mState.getConversation(conversationId);
            if (conversation != null) {
                conversation.setMessage(message);
                conversation.onUpate(mState);
            }
            future.getCallback().onSuccess(true);
        } catch (SDKStoreException e) {
            e.printStackTrace();
            future.getCallback().onFailed(4);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return future;
    }

    @Override
    public InvocationFuture<Boolean> saveLocalExt(String conversationId, IMConversationTypeEnum conversationType,
                                                  String messageId, String localExt) {
        // Follows the same synchronous pattern as deleteMessage: one store write, then
        // onSuccess(true), or onFailed(4) on a store error.
        final IMFutureTask<Boolean> future = new IMFutureTask<>();
        try {
            Thread.sleep(10);
            mState.getIMStore().updateLocalExt(conversationId, conversationType, messageId, localExt);
            future.getCallback().onSuccess(true);
        } catch (SDKStoreException e) {
            e.printStackTrace();
            future.getCallback().onFailed(4);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return future;
    }

    @Override
    public void readAttachment(final String conversationId, final IMConversationTypeEnum conversationType, final String messageId) {

    }

    @Override
    public void setMessageListener(IMMessageListener listener) {
        // The listener is kept in mState, so this replaces any listener set before for this state.
        mState.setMessageListener(listener);
    }

    @Override
    public void registerMsgBodyParser(IMMsgAttachmentParser mMsgBodyParser) {
        // Replaces the parser that queryMessageHistory uses to rebuild attachments and
        // system-message text. It applies to history queries that run after this call.
        mState.mMsgBodyParser = mMsgBodyParser;
    }
}
