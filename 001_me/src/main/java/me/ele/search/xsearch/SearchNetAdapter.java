/*
 * Network adapter for the search framework that sends MTOP requests through SearchRequestSync on a
 * configured channel and tells the framework which JSON object holds the payload. executeRequest
 * creates a fresh SearchNetResult for each call and hands it to SearchRequestSync with the channel
 * and core. It then returns that same object to the caller.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.NetAdapter;
import com.taobao.android.searchbaseframe.net.NetRequest;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

public class SearchNetAdapter implements NetAdapter {
    private static transient IpChange $ipChange;
    private SCore core;
    private String channel;

    @Override
    @NonNull
    public NetResult syncRequest(@NonNull NetRequest request) {
        // Only MtopNetRequest instances are accepted; any other NetRequest type fails this cast
        // with a ClassCastException.
        return this.executeRequest((MtopNetRequest) request);
    }

    SearchNetAdapter(String channel, SCore core) {
        this.channel = channel;
        this.core = core;
    }

    public @NonNull
    NetResult executeRequest(@NonNull MtopNetRequest request) {
        IpChange $ipChange = SearchNetAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4583")) {
            return (NetResult) $ipChange.ipc$dispatch("4583", new Object[]{this, request});
        } else {
            NetResult netResult = new SearchNetResult();
            (new SearchRequestSync((SearchNetResult) netResult, this.channel)).sendRequest(request, this.core);
            return netResult;
        }
    }

    @Override
    public JSONObject getDataObject(JSONObject data) throws ResultException {
        IpChange $ipChange = SearchNetAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4567")) {
            return (JSONObject) $ipChange.ipc$dispatch("4567", new Object[]{this, data});
        } else {
            // Picks the payload. If the top-level "result" array is non-empty, the root itself is
            // the payload, so {"result":[{...}]} returns the root. If that array is empty or
            // absent, {"data":{...}} returns the inner object, and a root without "data" is
            // returned as is.
            JSONArray items = data.getJSONArray("result");
            if (items != null && items.size() > 0) {
                return data;
            }
            JSONObject dataObj = data.getJSONObject("data");
            return null != dataObj ? dataObj : data;
        }
    }
}
