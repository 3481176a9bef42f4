/*
 * Hands the host a clicked message's integer type and its string parameters.
 */
package me.ele.im.uikit.message.callback;

import android.content.Context;

import java.util.Map;

/**
 * 点击可交互消息（卡片、链接等）时的回调，带消息类型和消息里的参数。
 */
public interface EIMMsgCallback {

    void onMsgClick(Context context, int msgType, Map<String, String> params);
}
