/*
 * Callback contract that hands a whole list of MistMessage conversations to its implementer.
 */
package me.ele.message.b;

import java.util.List;

import me.ele.message.entity.MistMessage;

public interface MistListCallback {
    void onMistMessages(List<MistMessage> convList);
}
