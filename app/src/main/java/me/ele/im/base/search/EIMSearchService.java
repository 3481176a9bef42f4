/*
 * Declares two chat-content searches that take the same parameter type and a business type, and
 * report their results through the listener passed in.
 */
package me.ele.im.base.search;

import com.alibaba.dingpaas.aim.AIMSearchChatContentListener;
import com.alibaba.dingpaas.aim.AIMSearchChatContentParams;
import com.alibaba.dingpaas.aim.AIMSearchConvByContentListener;

public interface EIMSearchService {
    void SearchConversationByContent(String bizType, AIMSearchChatContentParams params, AIMSearchConvByContentListener listener);

    void SearchChatContent(String bizType, AIMSearchChatContentParams params, AIMSearchChatContentListener listener);
}
