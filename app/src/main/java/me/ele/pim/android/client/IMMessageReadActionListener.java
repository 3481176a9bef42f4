/*
 * Handles the server reply to a read-receipt request that covers a batch of message ids. A reply
 * whose JSON code is 0 or 2 deletes the stored read logs for those ids. Any other code,
 * unparseable JSON or a transport failure marks those logs as failed instead. Store work runs on
 * the state's message worker, while the fields are cleared on the callback thread, so each
 * instance serves one reply.
 */
package me.ele.pim.android.client;

import me.ele.ResponseListener;
import me.ele.Response2;
import me.ele.pim.android.client.entity.IMLogMessage;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.utils.PIMLogUtil;
import me.ele.pim.android.service.ImResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageReadActionListener implements ResponseListener {
    private static final String TAG = "IMMessageReadActionListener";
    private IMState mState;
    private IMLogMessage mMessage;

    public IMMessageReadActionListener(IMState aState, IMLogMessage aMessage) {
        mState = aState;
        mMessage = aMessage;
    }

    @Override
    public void onSuccess(Response2 aResponse) {
        if (mMessage == null) {
            PIMLogUtil.w(TAG, "mMessage in IMMessageActionListener is null!");
            return;
        }


        // Assumes an ImResponse. If the data array is null, nothing is deleted or marked failed
        // and the listener is simply cleared.
        byte[] resData = ((ImResponse) aResponse).getData();
        if (resData != null) {
            // The bytes are decoded with the platform default charset.
            String res = new String(resData);
            try {
                JSONObject jsonObject = new JSONObject(res);
                // optInt returns 0 when "code" is missing or not numeric, so a reply without a
                // code counts as success.
                if (jsonObject.optInt("code") == 0 || jsonObject.optInt("code") == 2) {
                    // With no id list, nothing is deleted but the reply still counts as success.
                    if (mMessage.getOperateMsgIdList() != null) {
                        // the fields are cleared below before the worker runs
                        final IMState state = mState;
                        final IMLogMessage message = mMessage;
                        mState.mMessageProcessWorker.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Deletes run one id at a time. A store exception stops the
                                    // loop, and the logs of later ids stay in place.
                                    for (int i = 0; i < message.getOperateMsgIdList().size(); i++) {
                                        state.getIMStore().deleteMessageReadLog(message.getOperateMsgIdList().get(i));
                                    }
                                } catch (SDKStoreException aE) {
                                    aE.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    updateLogMessageFailed();
                }
            } catch (JSONException aE) {
                // Invalid JSON is treated the same as an error code: the logs are marked failed.
                updateLogMessageFailed();
                aE.printStackTrace();
            }
        }

        // These fields are cleared on every path once the message was non-null, so any later
        // callback returns at the null check. Submitted tasks keep their own copies.
        mMessage = null;
        mState = null;
        PIMLogUtil.i(TAG, "消息已读发送成功！");
    }

    @Override
    public void onFailure(Response2 aResponse, final Throwable aE) {
        if (mMessage == null) {
            PIMLogUtil.w(TAG, "mMessage in IMMessageActionListener is null!");
            return;
        }

        // This runs before the fields are cleared, because updateLogMessageFailed reads mMessage
        // and mState directly.
        updateLogMessageFailed();
        mMessage = null;
        mState = null;

        PIMLogUtil.e(TAG, String.format("消息已读发送失败！- %s", aE.getMessage()));

    }

    /**
     * Requires mMessage and mState to still be set. Snapshotting them lets the queued task survive
     * the clearing that follows in its callers.
     */
    private void updateLogMessageFailed() {
        if (mMessage.getOperateMsgIdList() != null) {
            // callers clear the fields before the worker runs
            final IMState state = mState;
            final IMLogMessage message = mMessage;
            mState.mMessageProcessWorker.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < message.getOperateMsgIdList().size(); i++) {
                            // Marks each id's read log as failed. A store exception stops at that
                            // id.
                            state.getIMStore().updateMessageReadLog2Failed(message.getOperateMsgIdList().get(i));
                        }
                    } catch (SDKStoreException aE) {
                        aE.printStackTrace();
                    }
                }
            });
        }
    }
}
