/*
 * Forwards content searches to the search service of the AIM module looked up by business type
 * through EIMClient. Both methods pass the caller's parameters and listener through unchanged, so
 * results arrive only through that listener.
 */
package me.ele.im.base.search;

import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMSearchChatContentListener;
import com.alibaba.dingpaas.aim.AIMSearchChatContentParams;
import com.alibaba.dingpaas.aim.AIMSearchConvByContentListener;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMState;

public class EIMSearchServiceImpl implements EIMSearchService {
    private EIMState mState;

    public EIMSearchServiceImpl(EIMState mState) {
        this.mState = mState;
    }

    /**
     * When no module exists for bizType, the call returns silently and the callback is never
     * invoked, so callers must not wait on it indefinitely.
     */
    @Override
    public void SearchConversationByContent(String bizType, AIMSearchChatContentParams param, AIMSearchConvByContentListener callback) {
        AIMModule aimModule = EIMClient.getAIMModule(bizType);
        if (aimModule != null) {
            aimModule.getSearchService().searchConversationByContent(param,
                    callback);
        }
    }

    /**
     * Same lookup and silent no-op as the conversation search, but routes to the chat-content
     * search for messages instead of conversations.
     */
    @Override
    public void SearchChatContent(String bizType, AIMSearchChatContentParams param, AIMSearchChatContentListener callback) {
        AIMModule aimModule = EIMClient.getAIMModule(bizType);
        if (aimModule != null) {
            aimModule.getSearchService().searchChatContent(param, callback);
        }
    }
}
