/*
 * Stores card JSON for each position in the adapter's cardDataCache as feeds items arrive, while
 * ignoring all events; subclasses supply the rest of the listener.
 */
package me.ele.search.newsearch.utils;

import com.alibaba.fastjson.JSONObject;

import me.ele.search.newsearch.view.CustomAdapter;
import me.ele.search.views.hotwords.container.FeedsEventListener;

public abstract class ListDataCallback implements FeedsEventListener {
    private final CustomAdapter adapter;
    
    public ListDataCallback(CustomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void putItem(int position, JSONObject jo) {
        adapter.cardDataCache.put(position, jo);
    }

    @Override
    public void onEvent(String type, boolean flag, String data) {
    }

}
