/*
 * Listener with the same single-method shape as MistListCallback, taking a MistMessage list per
 * call.
 */
package me.ele.message.b;

import java.util.List;

import me.ele.message.entity.MistMessage;

/**
 * 获取对话列表MistMessage
 */
public interface MistListListener {
    void onMistMessages(List<MistMessage> convList);
}
