/*
 * Manages the IM MQTT connection held in the shared IMState. A connect builds or reconfigures the
 * client, installs the internal callback and starts a connect whose failures go to
 * handleConnectFailure. That method either reports a final disconnect or schedules a ReconnectTask
 * on a single-thread scheduler, with a backoff of 1 to 8 seconds or a fixed 5-second delay when
 * the server is unavailable. The callback moves mConnectStatus through connecting, connected,
 * offline sync and sync complete, and forwards each change to mState.mNotification. It also turns
 * delivery acknowledgements into store updates on mState.mMessageProcessWorker, and after offline
 * sync it resends failed read receipts.
 */
package me.ele.pim.android.client.connect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKNotInitException;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.NetUtil;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.pim.android.service.ImMqttClient;
import me.ele.pim.android.service.ImResponse;
import me.ele.ResponseListener;
import me.ele.ImDeliveryToken;
import me.ele.ImCallback;
import me.ele.ImCallbackAdapter;
import me.ele.Response2;
import me.ele.ImException;
import me.ele.MqttPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class IMConnectServiceImpl implements IMConnectService {

    private static final String TAG = "IMConnectServiceImpl";

    /**
     * Reconnect delays in seconds, as passed to schedule with TimeUnit.SECONDS. The ordinary
     * backoff starts at 1 and doubles up to 8, while server-requested retries always wait 5.
     */
    private static final int DEFAULT_RECONNECT_INTERVAL = 1;
    private static final int MAX_RECONNECT_INTERVAL = 8;
    private static final int SERVER_RECONNECT_INTERVAL = 5;

    /**
     * Current backoff delay; ReconnectTask doubles it and stopReconnectCycle resets it to 1.
     */
    private int mReconnectInterval = DEFAULT_RECONNECT_INTERVAL;
    /**
     * Created lazily on the first reconnect and then reused. The future is kept so that
     * stopReconnectCycle can cancel a pending retry.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture scheduledFuture;

    /**
     * Mirrors the last state set by the internal callback or handleConnectFailure. doConnect reads
     * it to skip redundant connects, and addConnectListener replays it.
     */
    private ConnectStatus mConnectStatus = ConnectStatus.DISCONNECTED;

    private IMState mState;

    /**
     * Code of the last disconnect reported to listeners: 0 when the connection was lost without a
     * cause, 2 when offline, otherwise the mapped ack code.
     */
    private int errorCode;

    public IMConnectServiceImpl(IMState state) {
        this.mState = state;
    }

    @Override
    public void connect() {
        doConnect(false);
    }

    @Override
    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    @Override
    public void disConnect() {
        // The cycle is stopped before the client disconnects, which cancels any pending
        // ReconnectTask so a scheduled retry cannot reopen the connection afterwards.
        PIMLogUtil.i(TAG, "开始断连...");
        stopReconnectCycle();
        try {
            mState.mMqttClient.disconnect();
        } catch (ImException e) {
            PIMLogUtil.e(TAG, e);
        }
    }

    @Override
    public void addConnectListener(IMConnectListener listener) {
        mState.setConnectListener(listener);
        // The current status is replayed to the new listener only once a client exists, so a
        // listener added before the first connect gets no immediate callback. For example, after
        // an offline failure it at once receives onDisconnect(2).
        if (mState.mMqttClient != null) {
            switch (mConnectStatus) {
                case DISCONNECTED:
                    listener.onDisconnect(errorCode);
                    break;
                case CONNECTING:
                    listener.onConnecting();
                    break;
                case CONNECTED:
                    listener.onConnected();
                    break;
                case OFFLINE_SYNC:
                    listener.onOfflineSynchronizing();
                    break;
                case OFFLINE_SYNC_COMPLETE:
                    listener.onOfflineSynchronized();
                    break;
            }
        }
    }

    private void doConnect(boolean fromReconnect) {
        // A reconnect is allowed while CONNECTING because startReconnectCycle sets that status
        // before it schedules the task; without the flag every scheduled retry would return here.
        // Plain connect calls made during CONNECTING, and any call made while CONNECTED, are
        // ignored.
        if (mConnectStatus == ConnectStatus.CONNECTED || (!fromReconnect && mConnectStatus == ConnectStatus.CONNECTING)) {
            return;
        }
        PIMLogUtil.i(TAG, "开始连接...");
        // The client is built once and reused. refreshHost and refreshToken clear it, so the next
        // connect creates a fresh one from the updated option.
        if (mState.mMqttClient == null) {
            mState.mMqttClient = new ImMqttClient(mState.getContext(), mState.getOption().getHost(), mState.getOption().getDevId(), ImMqttClient.AckMode.MANUAL_ACK);
        } else {
            mState.mMqttClient.setHost(mState.getOption().getHost());
            mState.mMqttClient.setDevId(mState.getOption().getDevId());
        }
        // The callback is installed before connect so that events raised during the handshake
        // reach the status handling.
        mState.mMqttClient.setCallback(internalConnectionCallback);
        try {
            // Success needs no handling here because connectComplete on the callback updates the
            // status; only failures are routed from this listener.
            mState.mMqttClient.connect(mState.getOption(), new ResponseListener() {
                @Override
                public void onSuccess(Response2 response) {
                }

                @Override
                public void onFailure(Response2 response, Throwable throwable) {
                    handleConnectFailure(throwable);
                }
            });
        } catch (ImException e) {
            // An ImException thrown synchronously is only logged, so no retry is scheduled for it
            // and the status is left unchanged.
            PIMLogUtil.e(TAG, e);
        }
    }

    private void startReconnectCycle(boolean wait) {
        PIMLogUtil.i(TAG, String.format("%s秒后重连", wait ? SERVER_RECONNECT_INTERVAL : mReconnectInterval));
        //这里先回调连接中，是为了把连接状态及时通知到前台，然后待一定时间间隔后再进行重连请求
        internalConnectionCallback.onConnecting(true);
        if (scheduledExecutorService == null) {
            // A single worker thread runs the retries one at a time, and DiscardPolicy silently
            // drops any task the executor rejects instead of throwing.
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
        }
        // The delay is read when the retry is scheduled, so it reflects any doubling already done
        // by the previous ReconnectTask.
        scheduledFuture = scheduledExecutorService.schedule(new ReconnectTask(wait), wait ? SERVER_RECONNECT_INTERVAL : mReconnectInterval, TimeUnit.SECONDS);
    }

    private void startReconnectCycle() {
        startReconnectCycle(false);
    }

    private void stopReconnectCycle() {
        if (scheduledFuture != null) {
            // cancel(true) may interrupt a retry that is already running. Resetting the interval
            // makes the next failure after a success or a manual disconnect start again at 1
            // second.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        mReconnectInterval = DEFAULT_RECONNECT_INTERVAL;
    }

    /**
     * Receives all client events. Each status change made here is then pushed to mNotification.
     */
    private ImCallback internalConnectionCallback = new ImCallbackAdapter() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            PIMLogUtil.i(TAG, "连接成功! serverURI: " + serverURI);
            // Stopping the cycle on success cancels any outstanding retry and restarts the backoff
            // at 1 second for the next loss.
            stopReconnectCycle();
            mConnectStatus = ConnectStatus.CONNECTED;
            mState.mNotification.notifyConnectSuccess();
        }

        @Override
        public void onConnecting(boolean reconnect) {
            mConnectStatus = ConnectStatus.CONNECTING;
            mState.mNotification.notifyConnecting();
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A loss with a cause takes the same failure path as a failed connect, so it may
            // retry. A loss without a cause is reported as disconnect code 0 and is not retried.
            if (cause != null) {
                PIMLogUtil.e(TAG, "连接断开！");
                handleConnectFailure(cause);
            } else {
                mConnectStatus = ConnectStatus.DISCONNECTED;
                errorCode = 0;
                mState.mNotification.notifyConnectFailed(0);
            }
        }

        @Override
        public void offlineSynchronzing(String token, int left, List<MqttPacket> msgLogs, long minSeq) {
            // Each batch of offline packets is passed to mState.receiveOffline together with the
            // count still left and the minimum sequence number.
            mConnectStatus = ConnectStatus.OFFLINE_SYNC;
            mState.mNotification.notifySyncOffline();
            mState.receiveOffline(left, minSeq, msgLogs);
        }

        @Override
        public void offlineSynchronzed() {
            PIMLogUtil.i(TAG, "离线消息同步完成！");
            //一次性将缓存异步队列中的数据全部处理完毕
            for (int i = 0; i < mState.mOfflineMsgLogPool.size(); i++) {
                // Buffered packets are delivered in index order. size() is read on every pass, so
                // entries appended meanwhile are processed too, and the pool is not cleared here.
                // The status changes only after this loop.
                mState.receiveAsync(mState.mOfflineMsgLogPool.get(i));
            }
            mConnectStatus = ConnectStatus.OFFLINE_SYNC_COMPLETE;
            mState.mNotification.notifySyncOfflineFinish();

            // Failed read receipts are resent only after offline sync finishes and listeners have
            // been told.
            sendUndoneMsgLog();
        }

        @Override
        public void messageArrived(String s, final MqttPacket logMsg) throws Exception {
            // Live packets go through the same asynchronous receive path as the buffered offline
            // ones.
            mState.receiveAsync(logMsg);
        }

        @Override
        public void deliveryComplete(ImDeliveryToken token, final ImException exception) {
            PIMLogUtil.i(TAG, "缓存消息发送回调, exception: " + exception);
            // If the token yields no packet, the acknowledgement is only logged.
            MqttPacket msgLog = null;
            try {
                msgLog = token.getMessage();
            } catch (ImException e) {
                PIMLogUtil.e(TAG, e);
            }
            if (msgLog != null) {
                final IMMessageImpl imMessage = mState.mTranscoder.deCodeMqtt(mState, msgLog);
                // Packets the transcoder cannot decode are ignored.
                if (imMessage != null) {
                    /* 如果是消息的已读回执的发送回调,则不需要修改消息的状态,只需要批量与更新Log表*/
                    if (msgLog.getType() == -1 || !(token instanceof ImResponse)) {
                        /* 普通消息的发送回调，更新消息状态 */
                        imMessage.setSenderId(mState.getCurUser().getId());
                        // Keeps the highest sequence number seen: with mCurMaxSeq at 10, a message
                        // with seq 12 raises it to 12, while one with seq 8 leaves it at 10.
                        if (mState.mCurMaxSeq < imMessage.getSeq()) {
                            mState.mCurMaxSeq = imMessage.getSeq();
                        }
                        IMConversationImpl conversation = (IMConversationImpl) imMessage.getConversation();
                        // If the conversation is already loaded, it gets this message as its
                        // latest and is refreshed; a conversation that is not loaded is not
                        // created here.
                        if (mState.hasConversation(conversation.getId())) {
                            IMConversationImpl mConversation = (IMConversationImpl) mState.getConversation(conversation.getId());
                            mConversation.setMessage(imMessage);
                            mConversation.onUpate(mState);
                        }
                        // The store write and the notification run together on the message worker,
                        // so listeners hear of the result only after the row is updated. The
                        // exception decides between SEND_SUCCESS and SEND_FAILED, and a failure
                        // carries the exception's error code.
                        mState.mMessageProcessWorker.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (exception == null) {
                                        imMessage.setStatus(IMMsgStateEnum.SEND_SUCCESS);
                                        mState.getIMStore().updateMessage(imMessage.getConversation(), imMessage);
                                        mState.mNotification.notifyMessageSendSuccess(imMessage);
                                    } else {
                                        imMessage.setStatus(IMMsgStateEnum.SEND_FAILED);
                                        mState.getIMStore().updateMessage(imMessage.getConversation(), imMessage);
                                        mState.mNotification.notifyMessageSendFailed(imMessage, exception.getErrorCode());
                                    }
                                } catch (SDKStoreException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // This branch handles a read-receipt log acknowledged by an ImResponse.
                        // Its JSON payload decides whether the read-log rows for the ids in
                        // getOperateMsgIdList are deleted or marked failed.
                        byte[] resMsgLog = null;
                        if (exception == null) {
                            final IMLogMessage logMessage = ((IMLogMessage) imMessage);
                            resMsgLog = ((ImResponse) token).getPayload();
                            if (resMsgLog != null) {
                                String resStr = new String(resMsgLog);
                                JSONObject resMsgLogJson = null;
                                try {
                                    // On a parse error the receipt's own id is marked failed and
                                    // resMsgLogJson stays null, so the code checks below are
                                    // skipped.
                                    resMsgLogJson = new JSONObject(resStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mState.mMessageProcessWorker.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mState.getIMStore().updateMessageReadLog2Failed(imMessage.getId());
                                            } catch (SDKStoreException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                if (resMsgLogJson != null) {
                                    // optInt returns 0 when code is missing or not numeric, so a
                                    // payload without a code counts as success; for example, {}
                                    // deletes the logs.
                                    if (resMsgLogJson.optInt("code") == 0) {
                                        /* 发送成功 */
                                        if (logMessage.getOperateMsgIdList() != null) {
                                            mState.mMessageProcessWorker.submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Once the server accepts the receipt, the read-log
                                                        // row of each id in the operate list is deleted.
                                                        for (int i = 0; i < logMessage.getOperateMsgIdList().size(); i++) {
                                                            mState.getIMStore().deleteMessageReadLog((String) logMessage.getOperateMsgIdList().get(i));
                                                        }
                                                    } catch (SDKStoreException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        /* 更新消息的Log表状态为发送失败 */
                                        if (logMessage.getOperateMsgIdList() != null) {
                                            mState.mMessageProcessWorker.submit(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        for (int i = 0; i < logMessage.getOperateMsgIdList().size(); i++) {
                                                            // A non-zero code marks each id's read-log row as
                                                            // failed instead of deleting it.
                                                            mState.getIMStore().updateMessageReadLog2Failed((String) logMessage.getOperateMsgIdList().get(i));
                                                        }
                                                    } catch (SDKStoreException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else {
                            // A delivery exception marks only the receipt's own id as failed, not
                            // the ids in its operate list.
                            mState.mMessageProcessWorker.submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mState.getIMStore().updateMessageReadLog2Failed(imMessage.getId());
                                    } catch (SDKStoreException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs one scheduled retry. Server-reconnect tasks keep the 5-second delay fixed and leave the
     * backoff untouched.
     */
    private class ReconnectTask implements Runnable {

        private boolean serverReconnect;

        ReconnectTask(boolean serverReconnect) {
            this.serverReconnect = serverReconnect;
        }

        @Override
        public void run() {
            doConnect(true);
            // The interval doubles after each attempt while it is under 8: 1→2→4→8, then it stays
            // at 8 until stopReconnectCycle resets it.
            if (!serverReconnect && mReconnectInterval < MAX_RECONNECT_INTERVAL) {
                mReconnectInterval *= 2;
            }
        }
    }

    private void handleConnectFailure(Throwable cause) {
        //先检测网络连接情况
        if (!NetUtil.isOnline(mState.getContext())) {
            // No network ends the attempt: pending retries are cancelled and listeners get code 2,
            // with no retry scheduled.
            PIMLogUtil.e(TAG, "连接失败：无网络");
            stopReconnectCycle();
            mConnectStatus = ConnectStatus.DISCONNECTED;
            errorCode = 2;
            mState.mNotification.notifyConnectFailed(errorCode);
            return;
        }

        if (cause instanceof ImException) {
            ImException imException = (ImException) cause;
            int ackCode = imException.getErrorCode();
            PIMLogUtil.e(TAG, "连接失败：" + imException.toString());
            // The mapper turns the raw ack code into one of its own codes. The two reconnect codes
            // lead to a retry; any other code becomes a final disconnect that carries the mapped
            // code.
            int errCode = IMConnectAckCodeMapper.map(ackCode);
            switch (errCode) {
                case IMConnectAckCodeMapper.CODE_COMMON_RECONNECT:
                    //断线重连
                    startReconnectCycle();
                    break;
                case IMConnectAckCodeMapper.CODE_SERVER_RECONNECT:
                    //服务端不可用导致的重连
                    startReconnectCycle(true);
                    break;
                default:
                    //根据收到的ACK的Code去判断是否为异常情况
                    mConnectStatus = ConnectStatus.DISCONNECTED;
                    errorCode = errCode;
                    mState.mNotification.notifyConnectFailed(errCode);
                    break;
            }
        } else {
            //其它失败原因都按照断线重连处理
            PIMLogUtil.e(TAG, "连接失败：" + cause.getMessage());
            // Causes that are not an ImException use the ordinary backoff.
            startReconnectCycle();
        }
    }

    //补发未成功发送的消息
    private void sendUndoneMsgLog() {
        // The store query and the resend are queued on the message worker.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IMLogMessage> undoneLogMsgList = mState.mIMStore.queryAllSendFailedLogMsg();
                    List<IMMessage> imMessageList = new ArrayList<>();
                    for (int i = 0; i < undoneLogMsgList.size(); i++) {
                        IMLogMessage temp = undoneLogMsgList.get(i);
                        // Each failed log's id is replaced with the id of the message it marks as
                        // read, so readMessage receives the ids of the read messages rather than
                        // log ids.
                        temp.setId(undoneLogMsgList.get(i).getBeReadMsgId());
                        imMessageList.add(temp);
                    }
                    // Called even when the list is empty. An SDKNotInitException from
                    // getMsgService is only printed.
                    mState.getMsgService().readMessage(imMessageList);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (SDKNotInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshHost(String host) {
        // Disconnecting only while CONNECTING also stops a running reconnect cycle; in other
        // states no disconnect is issued here.
        if (mConnectStatus == ConnectStatus.CONNECTING) {
            disConnect();
        }
        // Clearing the client makes the next doConnect build a new ImMqttClient from the updated
        // option.
        mState.mMqttClient = null;
        mState.getOption().setHost(host);
    }

    @Override
    public void refreshToken(String token) {
        // Same sequence as refreshHost but changes the token instead of the host; the new token
        // takes effect on the next connect.
        if (mConnectStatus == ConnectStatus.CONNECTING) {
            disConnect();
        }
        mState.mMqttClient = null;
        mState.getOption().setToken(token);
    }
}
