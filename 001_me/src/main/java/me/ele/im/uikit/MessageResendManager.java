/*
 * Tracks messages whose send failed while the socket was disconnected, resends them when the
 * connection returns, and gives up on them after a waiting period. The two-argument
 * onMessageSendFailed adds a message to the shared resendMessages list only for error code 2 with
 * no connection; it stamps the failure time and starts a periodic check on a dedicated
 * HandlerThread. onConnected hands a resend pass to a one-thread executor, and
 * onMessageSendSuccess drops a message from the list. The check loop removes entries older than 60
 * seconds, marks them status 1 and reports their ids to the listener.
 */
package me.ele.im.uikit;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.connect.EIMConnectService;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.io.FileUploadManager;
import me.ele.im.uikit.message.model.Message;

public class MessageResendManager implements EIMConnectStatusListener {

    /**
     * Receives the ids of messages that waited past the 60-second limit; it is called on the check
     * thread from checkNeedResendMessages.
     */
    interface MessageResendListener {
        /**
         * call back when waiting for resend timed out
         *
         * @param messageIds ids of the messages whose status needs to be updated
         */
        void onResendFailed(List<String> messageIds);
    }

    /**
     * Runs resend passes one at a time on a single named thread, so two reconnects in a row queue
     * their passes instead of overlapping.
     */
    private final Executor resendExecutor = SingleThreadExecutor(Utils.newThreadFactory("IM Message Resend Thread"));
    /**
     * Messages awaiting resend; contains and remove match entries through Message.equals. The
     * check thread, the resend executor and the callers of the public methods all use this list.
     */
    private final List<Message> resendMessages = new ArrayList<>();
    private final Handler resendCheckHandler;

    /**
     * Message code for the periodic timeout check; startCheckTime keeps at most one of these
     * pending.
     */
    private static final int WAHT_HANDLE_CHECK = 0x1010;
    /**
     * A queued message whose age, counted from its send-failed time, reaches this is dropped and
     * reported as failed.
     */
    private static final int TIME_RESEND_WAITING = 60 * 1000; //60s
    /**
     * Delay between timeout checks, so an expired message is reported roughly 60 to 63 seconds
     * after it failed.
     */
    private static final int INTERVAL_CHECK_RESEND = 3000;

    /**
     * Only failures with this code, and only while the connection is down, are queued for resend.
     */
    private static final int ERROR_CODE_NETWORK = 2;
    private EIMConnectService connectService;
    private MessageResendListener resendListener;
    private FileUploadManager fileUploadManager;

    public MessageResendManager() {
        // Starts a dedicated looper thread so the timeout checks run off the caller's thread.
        HandlerThread timeCheckThrad = new HandlerThread("IM Message Resend Time CheckThread");
        timeCheckThrad.start();
        resendCheckHandler = new Handler(timeCheckThrad.getLooper()) {

            @Override
            public void handleMessage(android.os.Message msg) {
                // Each tick either stops the loop when nothing is waiting, or runs a timeout pass
                // and schedules the next tick 3 seconds later, so the loop lives only while the
                // list is non-empty.
                if (msg.what == WAHT_HANDLE_CHECK) {
                    if (resendMessages.isEmpty()) {
                        MessageResendManager.this.stopCheckTime();
                    } else {
                        checkNeedResendMessages();
                        resendCheckHandler.sendEmptyMessageDelayed(WAHT_HANDLE_CHECK, INTERVAL_CHECK_RESEND);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * A fixed pool of one thread with no idle timeout and a work queue capped at 100 tasks; under
     * the pool's default policy, a task offered to a full queue is rejected with an exception.
     */
    public static ExecutorService SingleThreadExecutor(ThreadFactory factory) {
        return new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(100), factory);
    }

    void setResendListener(MessageResendListener resendListener) {
        this.resendListener = resendListener;
    }

    void setConnectService(EIMConnectService connectService) {
        this.connectService = connectService;
    }

    void setUploadManager(FileUploadManager fileUploadManager) {
        // The first non-null manager is kept and any later call is ignored.
        if (this.fileUploadManager == null) {
            this.fileUploadManager = fileUploadManager;
        }
    }

    /**
     * marks the given messages that are still waiting for a resend with status 2
     */
    public List<Message> compareWithResendMessages(List<Message> msgs) {
        // Returns the same list with its entries changed in place. Any message equal to a queued
        // one gets status 2, the same waiting status that onMessageSendFailed gives it.
        if (msgs != null && !msgs.isEmpty() && !resendMessages.isEmpty()) {
            for (Message msg : msgs) {
                if (msg != null && resendMessages.contains(msg)) {
                    msg.setStatus(2);
                    EIMLogUtil.d(EIMManager.TAG, "compareWithResendMessages message: " + msg);
                }
            }
        }
        return msgs;
    }

    /**
     * 记录发送失败的消息并开始超时检查
     */
    private Message onMessageSendFailed(Message msg) {
        // A message without a raw message is returned untouched, since a resend needs the raw
        // message.
        if (msg != null && msg.getRawMessage() != null) {
            // A repeat failure keeps the first failure time, so it does not restart the 60-second
            // window; status 2 is still applied below.
            if (!resendMessages.contains(msg)) {
                msg.setSendFailedTime(System.currentTimeMillis());
                resendMessages.add(msg);

                EIMLogUtil.d(EIMManager.TAG, "onMessageSendFailed add msg: " + msg);

                startCheckTime();
            }
            msg.setStatus(2);
        }
        return msg;
    }

    /**
     * 记录发送失败的消息以及code
     * 如果 网络请求没连接说明是网络异常
     */
    Message onMessageSendFailed(Message msg, int errorCode) {
        // Any other code, or code 2 while still connected, returns the message unchanged and
        // queues nothing; connectService must be set before this path runs.
        if (errorCode == ERROR_CODE_NETWORK && !connectService.isConnected()) {
            return onMessageSendFailed(msg);
        }
        return msg;
    }

    void onMessageSendSuccess(Message msg) {
        if (msg != null && !resendMessages.isEmpty()) {
            // Removal keeps the timeout check from reporting this message; once the list is empty,
            // the loop ends itself on its next tick.
            if (resendMessages.contains(msg)) {
                resendMessages.remove(msg);
            }
        }
    }

    /**
     * 当socket 重新连接时尝试进行重发
     */
    synchronized void onConnectedInternal() {
        if (connectService == null || !connectService.isConnected()) {
            return;
        }
        if (resendMessages != null && !resendMessages.isEmpty()) {

            // The connection and the list are checked again inside the task, because the task may
            // run after a later disconnect or after successes have emptied the list.
            resendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (connectService.isConnected() && !resendMessages.isEmpty()) {
                        resendMessages();
                    }
                }
            });
        }
    }

    private void resendMessages() {
        if (!resendMessages.isEmpty()) {
            // Each pass resends every waiting message and leaves it in the list; only a success
            // callback or the timeout removes it, so a second reconnect within the window resends
            // it again.
            for (Message message : resendMessages) {
                if (message.getRawMessage() != null) {
                    // Copies three display-name extensions from the raw message, each with an
                    // empty default, and passes them with the sharding key to the resend call.
                    Map<String, String> additional = new HashMap<>();
                    additional.put("imsdk_self_show_name", message.getRawMessage().getRemoteExt("imsdk_self_show_name", ""));
                    additional.put("imsdk_other_show_name", message.getRawMessage().getRemoteExt("imsdk_other_show_name", ""));
                    additional.put("imsdk_role_name", message.getRawMessage().getRemoteExt("imsdk_role_name", ""));
                    MessageUtils.resendMessage(fileUploadManager, message.getShardingKey(), message.getRawMessage(), additional);
                }
            }
        }
    }

    private void checkNeedResendMessages() {
        EIMLogUtil.d(EIMManager.TAG, "checkNeedResendMessages: " + resendMessages);

        if (resendMessages.isEmpty()) return;
        List<String> resendFailedMessages = new ArrayList<>();
        long curTime = System.currentTimeMillis();
        // The iterator's remove drops expired entries during the walk. For example, a message that
        // failed at 0 ms is kept at 57,000 ms and removed at the first check at or past 60,000 ms,
        // with status 1 set and its id collected.
        for (Iterator<Message> it = resendMessages.iterator(); it.hasNext(); ) {
            Message msg = it.next();
            if (msg.getRawMessage() != null && (curTime - msg.getSendFailedTime()) >= TIME_RESEND_WAITING) {
                resendFailedMessages.add(msg.getId());
                msg.setStatus(1);
                it.remove();
            }
        }
        // The listener gets one batch per pass, and only when something expired.
        if (!resendFailedMessages.isEmpty() && resendListener != null) {
            resendListener.onResendFailed(resendFailedMessages);
        }
    }

    private void startCheckTime() {
        // The hasMessages guard keeps a single check pending, so repeated failures do not start
        // extra loops.
        if (!resendCheckHandler.hasMessages(WAHT_HANDLE_CHECK)) {
            resendCheckHandler.sendEmptyMessageDelayed(WAHT_HANDLE_CHECK, INTERVAL_CHECK_RESEND);
        }
    }

    private void stopCheckTime() {
        // Clears every pending message and callback on this handler, which ends the loop until the
        // next failure starts it again.
        resendCheckHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only a reconnect drives resending; connecting and disconnect events need no action here.
     */
    @Override
    public void onConnected() {
        onConnectedInternal();
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onDisconnected() {

    }
}
