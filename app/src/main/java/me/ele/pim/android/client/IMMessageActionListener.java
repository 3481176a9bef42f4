/*
 * Completes one send request. On success it copies the server's sequence number and time onto the
 * message, marks it SEND_SUCCESS, stores it and notifies listeners. On failure it maps the error
 * to a listener code, marks the message SEND_FAILED, stores it and notifies listeners with that
 * code. Storing and notifying run on the state's message worker, not on the callback thread. The
 * worker clears both fields when it finishes, so each instance handles one reply.
 */
package me.ele.pim.android.client;

import me.ele.ImException;
import me.ele.Response2;
import me.ele.ResponseListener;
import me.ele.pim.android.client.constant.IMMsgStateEnum;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.pim.android.service.ImResponse;

public class IMMessageActionListener implements ResponseListener {
    private static final String TAG = "IMMessageActionListener";
    /**
     * Set to null by the worker after the reply is handled.
     */
    private IMState mState;
    private IMMessageImpl mMessage;

    public IMMessageActionListener(IMState aState, IMMessage aMessage) {
        mState = aState;
        // The cast means callers must pass an IMMessageImpl, or construction throws
        // ClassCastException.
        mMessage = (IMMessageImpl) aMessage;
    }

    @Override
    public void onSuccess(Response2 aResponse) {
        // After the worker has cleared the fields, any later callback stops here.
        if (mMessage == null) {
            PIMLogUtil.w(TAG, "mMessage in IMMessageActionListener is null!");
            return;
        }


        // Assumes the transport always delivers an ImResponse; another type throws
        // ClassCastException.
        long seq = ((ImResponse) aResponse).getSeq();
        long sendTime = ((ImResponse) aResponse).getTime();
        // The state's current max sequence is overwritten with this reply's value, not compared
        // against the stored one.
        mState.mCurMaxSeq = seq;
        mMessage.setSeq(seq);
        mMessage.setTime(sendTime);
        // Seq, time and status are set on the callback thread before the task is submitted, so the
        // worker stores the final values.
        mMessage.setStatus(IMMsgStateEnum.SEND_SUCCESS);
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mState.getIMStore().updateMessage(mMessage.getConversation(), mMessage);
                    // Listeners are notified only if the store update succeeds, because a store
                    // exception skips this line.
                    mState.mNotification.notifyMessageSendSuccess(mMessage);
                } catch (SDKStoreException aE) {
                    aE.printStackTrace();
                } finally {
                    // The fields are cleared even when storing fails, so the listener cannot be
                    // reused.
                    mMessage = null;
                    mState = null;
                }
            }
        });

        PIMLogUtil.i(TAG, "消息发送成功！");
    }

    @Override
    public void onFailure(Response2 aResponse, final Throwable aE) {
        if (mMessage == null) {
            PIMLogUtil.w(TAG, "mMessage in IMMessageActionListener is null!");
            return;
        }

        // map transport error codes to the codes reported to listeners
        int errCode = 8;
        if (aE instanceof ImException) {
            ImException e = (ImException) aE;
            switch (e.getCode()) {
                case 20000:
                case 32000:
                    errCode = 3;
                    break;
                case 32104:
                    errCode = 2;
                    break;
                default:
                    errCode = e.getCode();
            }
            PIMLogUtil.e(TAG, String.format("消息发送失败！- errCode: %s, msg: %s", errCode, e.getMessage()));
        } else {
            // A non-ImException failure keeps errCode 8 and logs only its message.
            PIMLogUtil.e(TAG, String.format("消息发送失败！- %s", aE.getMessage()));
        }

        // The code is copied to a final local so the anonymous worker task can capture it.
        final int finalErrCode = errCode;
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the success path, the status is set on the worker thread right before
                    // storing.
                    mMessage.setStatus(IMMsgStateEnum.SEND_FAILED);
                    mState.getIMStore().updateMessage(mMessage.getConversation(), mMessage);
                    // The failure notification is skipped if the store update throws.
                    mState.mNotification.notifyMessageSendFailed(mMessage, finalErrCode);
                } catch (SDKStoreException aE) {
                    aE.printStackTrace();
                } finally {
                    mMessage = null;
                    mState = null;
                }
            }
        });

    }
}
