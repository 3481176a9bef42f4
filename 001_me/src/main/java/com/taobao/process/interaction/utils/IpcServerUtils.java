/*
 * Sends Android Message objects from this process to client processes over IIpcChannel, with each
 * client picked by an integer token. A send first builds the Message with a startTime stamp, then
 * looks up that client's channel. If no channel is registered yet, the message and its callback
 * are queued in pendingAppMsgs under the token, and flushMessages drains that queue later. sendMsg
 * wraps each Message in an IpcMessage, records its parcel size with MonitorService, and reports
 * the outcome to the optional callback.
 */
package com.taobao.process.interaction.utils;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;
import com.taobao.process.interaction.utils.log.PLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class IpcServerUtils {
    public static final String LOG_TAG = ":IpcServer";


    /**
     * Holds queued messages per client token in send order, guarded by its own monitor in
     * addPendingAppMsgs and flushMessages. Keys are Long, so tokens must arrive as long to match.
     */
    private static final Map<Long, List<WrapMsg>> pendingAppMsgs = new HashMap<Long, List<WrapMsg>>();

    public static void flushMessages(long token) {
        // The channel is read before the lock is taken. If it is still null, sendMsg returns
        // without sending, and the queue is removed anyway.
        IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(token);
        synchronized (pendingAppMsgs) {
            List<WrapMsg> msgList = pendingAppMsgs.get(token);
            PLogger.d(LOG_TAG, "flushMessages: " + token + " msgSize: " + (msgList != null ? msgList.size() : 0));
            if (msgList != null) {
                for (WrapMsg msg : msgList) {
                    // Queued messages go out under the fixed biz IPC_MAIN_PROCESS, because WrapMsg
                    // keeps no biz.
                    sendMsg(client, "IPC_MAIN_PROCESS", msg.getMsg(), msg.getCallback());
                }
            }
            pendingAppMsgs.remove(token);
        }
    }

    public static void removeToken(long token) {
        pendingAppMsgs.remove(token);
    }


    public static void sendMsgToClient(int token, String biz, int what, Bundle data) {
        sendMsgToClient(token, biz, what, data, null);
    }


    public static void sendMsgToClient(int token, String biz, int what, Bundle data, IMessageCallback callback) {

        // For what value 4, the caller's stack is logged at warning level before sending.
        if (what == 4) {
            PLogger.w(LOG_TAG, "send SERVER_MSG_FORCE_FINISH with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
        }

        Message message = new Message();
        message.what = what;
        if (data == null) {
            data = new Bundle();
        }
        // elapsedRealtime is stamped when the message is built, so a queued message keeps its
        // build time rather than its flush time.
        data.putLong("startTime", SystemClock.elapsedRealtime());
        data.setClassLoader(IpcServerUtils.class.getClassLoader());
        message.setData(data);

        IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(token);
        if (client == null) {
            PLogger.d(LOG_TAG, "sendMsgToClient (pending) " + what + " token: " + token);
            // The int token widens to long here, matching the Long keys that flushMessages and
            // removeToken use.
            addPendingAppMsgs(token, message, callback);
        } else {
            PLogger.d(LOG_TAG, "sendMsgToClient (direct) " + what + " token: " + token);
            sendMsg(client, biz, message, callback);
        }
    }

    public static void sendMsgToAllClient(String biz,int what, Bundle data) {
        sendMsgToAllClient(biz,what, data, null);
    }

    public static void sendMsgToAllClient(String biz, int what, Bundle data, IMessageCallback callback) {

        if (what == 4) {
            PLogger.w(LOG_TAG, "send SERVER_MSG_FORCE_FINISH with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
        }

        Message message = new Message();
        message.what = what;
        if (data == null) {
            data = new Bundle();
        }
        data.putLong("startTime", SystemClock.elapsedRealtime());
        data.setClassLoader(IpcServerUtils.class.getClassLoader());
        message.setData(data);

        // client tokens run from 1 to 5
        for (int token = 1; token <= 5; token++) {

            // One Message and one Bundle are shared by every token's direct send or queue entry,
            // so a later change to them reaches all of them.
            IIpcChannel client = IpcChannelManager.getInstance().getClientChannel(token);
            if (client == null) {
                PLogger.d(LOG_TAG, "sendMsgToClient (pending) " + what + " token: " + token);
                addPendingAppMsgs(token, message, callback);
            } else {
                PLogger.d(LOG_TAG, "sendMsgToClient (direct) " + what + " token: " + token);
                sendMsg(client, biz, message, callback);
            }

        }
    }

    /**
     * Creates the token's list on first use and appends to it, keeping messages in call order for
     * the flush.
     */
    private static void addPendingAppMsgs(long token, Message message, IMessageCallback callback) {

        synchronized (pendingAppMsgs) {
            List<WrapMsg> msgList = pendingAppMsgs.get(token);
            if (msgList == null) {
                msgList = new ArrayList<WrapMsg>();
                pendingAppMsgs.put(token, msgList);
            }
            msgList.add(new WrapMsg(message, callback));
        }
    }

    private static void sendMsg(IIpcChannel ipcChannel, String biz, Message msg) {
        sendMsg(ipcChannel, biz, msg, null);
    }

    private static void sendMsg(IIpcChannel ipcChannel, String biz, Message bizMsg, IMessageCallback callback) {
        if (ipcChannel == null) {
            return;
        }

        IpcMessage message = new IpcMessage();
        message.biz = biz;
        message.bizMsg = bizMsg;


        // The size is measured by marshalling the whole IpcMessage into a Parcel before the real
        // send.
        int size = ProcessUtils.getParcelSizeInBytes(message);

        LogUtil2.error(LOG_TAG, "sendMsgToClient start ipc call. message=[" + message.biz + "], size:" + size);
        PLogger.e(LOG_TAG,  "sendMsgToClient start ipc call. message=[" + message.biz + "], size:" + size);
        PRProxy.get(MonitorService.class).monitorMessageStartCount(size);

        try {
            // onSuccess fires once sendMessage returns. Only RemoteException reaches onFail; any
            // other exception propagates to the caller.
            ipcChannel.sendMessage(message);
            if (null != callback) {
                callback.onSuccess();
            }
        } catch (RemoteException e) {
            PLogger.e(LOG_TAG, "IpcMsgServer send error " + Log.getStackTraceString(e));
            if (null != callback) {
                callback.onFail(e.getMessage());
            }
        }
    }

    /**
     * Pairs a queued Message with the callback given when it was first sent.
     */
    public static class WrapMsg {
        private Message mMessage;
        private IMessageCallback mCallback;

        public WrapMsg(Message msg, IMessageCallback callback) {
            mMessage = msg;
            mCallback = callback;
        }

        public Message getMsg() {
            return mMessage;
        }

        public IMessageCallback getCallback() {
            return mCallback;
        }
    }

}
