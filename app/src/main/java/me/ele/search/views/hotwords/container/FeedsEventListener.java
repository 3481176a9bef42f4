/*
 * Receives calls forwarded from card scripts: storage updates by index, scheme opens, and board
 * opens.
 */
package me.ele.search.views.hotwords.container;

import com.alibaba.fastjson.JSONObject;

public interface FeedsEventListener {

    void updateStorage(int index, JSONObject json);

    void bdxOpen(String scheme, String effectId);

    void newBoardOpen(String scheme, boolean updateFeeds, String effectId);

}
