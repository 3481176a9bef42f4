/*
 * Tracks, in process-wide static state, whether an AI answer is pending after a message is sent at
 * a given list position. Each change of state is announced with a local broadcast of
 * AI_ANSWER_STATUS_CHANGE_ACTION, and listeners read the current value through isAIAnswering.
 * setAIAnswering starts a 60-second timeout that forces a stop. A stop takes effect only when a
 * later position reports in or the timeout fires.
 */
package me.ele.im.limoo.ai;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.im.uikit.AppUtils;

public class AISendStatusManager {
    public static final String AI_ANSWER_STATUS_CHANGE_ACTION = "ai_answer_status_change_action";
    private static final String TAG = "AISendStatusManager";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final AtomicBoolean iSAIAnswering = new AtomicBoolean(false);
    private static final long AI_ANSWERING_STATUS_TIMEOUT = 60000L;
    private static int sendPosition = -1;

    public static void setAIAnswering(int position) {
        sendPosition = position;
        iSAIAnswering.set(true);
        // Cancels the timeout left by an earlier send, so only the latest send's 60-second window
        // counts.
        HANDLER.removeCallbacksAndMessages(null);
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Integer.MAX_VALUE is larger than any recorded position, so the timeout always
                // passes the guard, unless the state was already reset to -1.
                stopAIAnswering(Integer.MAX_VALUE);
            }
        }, AI_ANSWERING_STATUS_TIMEOUT);
        if (AppUtils.getContext() != null) {
            LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(new Intent(AI_ANSWER_STATUS_CHANGE_ACTION));
        }
    }

    /**
     * Ends the answering state only when the given position lies after the recorded send position.
     *
     * @param position position of the message that arrived
     */
    public static void stopAIAnswering(int position) {
        // With sendPosition 5, positions 3 or 5 return at once and 6 clears the state; when
        // nothing is pending (-1), no duplicate broadcast is sent.
        if (sendPosition < 0 || position <= sendPosition) {
            return;
        }
        sendPosition = -1;
        iSAIAnswering.set(false);
        HANDLER.removeCallbacksAndMessages(null);
        if (AppUtils.getContext() != null) {
            LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(new Intent(AI_ANSWER_STATUS_CHANGE_ACTION));
        }
    }

    public static boolean isAIAnswering() {
        return iSAIAnswering.get();
    }
}
