/*
 * Holds one ad's JSON payload and the id it was requested under, as posted by O2OAdsManager. The
 * public fields and the accessors read and write the same two values. Each accessor first defers
 * to the runtime patch hook when that hook has a patch for the method.
 */
package me.ele.foodchannel.emagex.ads;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 广告数据，请求成功后通过 StickyBus 分发
 */
public class O2OAdData {
    private static transient IpChange $ipChange;

    public JSONObject data;
    /**
     * This equals the "O2OAdsId" extra written into the request Intent and is also the key of the
     * cached JSON in O2OAdsManager.
     */
    public Integer id;

    public O2OAdData(JSONObject data, Integer id) {
        this.data = data;
        this.id = id;
    }

    public JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29003")) {
            return (JSONObject) change.ipc$dispatch("29003", new Object[]{this});
        }

        return data;
    }

    public void setData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29006")) {
            change.ipc$dispatch("29006", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public Integer getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29005")) {
            return (Integer) change.ipc$dispatch("29005", new Object[]{this});
        }

        return id;
    }

    public void setId(Integer id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29013")) {
            change.ipc$dispatch("29013", new Object[]{this, id});
            return;
        }
        this.id = id;
    }
}
