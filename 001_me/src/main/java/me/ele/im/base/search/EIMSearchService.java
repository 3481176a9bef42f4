package me.ele.im.base.search;

import com.alibaba.android.ark.AIMSearchChatContentListener;
import com.alibaba.android.ark.AIMSearchChatContentParams;
import com.alibaba.android.ark.AIMSearchConvByContentListener;

/**
 * Search entry points; results arrive through the listener, not as a return value.
 */
public interface EIMSearchService {
    void SearchConversationByContent(AIMSearchChatContentParams params, AIMSearchConvByContentListener listener);

    void SearchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener);
}
