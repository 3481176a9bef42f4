/*
 * Gives the host the context, the affected user id and the conversation id.
 */
package me.ele.im.uikit;

import android.content.Context;

/**
 * 当前用户被移出群或群被解散时的回调。
 */
public interface EIMGroupKickoutCallback {

    void onCallBack(Context context, String userId, String conversationId);
}
