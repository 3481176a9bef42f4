/*
 * Base hotword-feed callback that stores each item JSON it receives in the jsonCache of the
 * CustomAdapter passed to its constructor, keyed by position, so that adapter is the state it
 * shares; subclasses supply the rest of FeedsCallback.
 */
package me.ele.search.newsearch.adapter;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.newsearch.view.CustomAdapter;
import me.ele.search.views.hotwords.bdx.FeedsCallback;

public abstract class HotwordsAdapterCallback implements FeedsCallback {

    private static transient /* synthetic */ IpChange $ipChange;
    private final CustomAdapter adapter;

    public HotwordsAdapterCallback(CustomAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override // me.ele.search.views.hotwords.bdx.FeedsCallback
    public void cacheItem(int i, JSONObject single) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipc$dispatch and the
        // cache write below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "24767")) {
            ipChange.ipc$dispatch("24767", new Object[]{this, Integer.valueOf(i), single});
            return;
        }
        this.adapter.jsonCache.put(i, single);
    }

    @Override // me.ele.search.views.hotwords.bdx.FeedsCallback
    public void onLoadFinished(String extInfoStr, boolean isSuccess, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24755")) {
            ipChange.ipc$dispatch("24755", new Object[]{this, extInfoStr, Boolean.valueOf(isSuccess), msg});
        }
    }
}
