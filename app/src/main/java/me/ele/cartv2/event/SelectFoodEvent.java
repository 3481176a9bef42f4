/*
 * Carries the result of selecting food: a request code, cart and source JSON objects, a url and a
 * step. The JSONField annotations fix the JSON keys fastjson uses for these fields, whatever the
 * accessors are named. Each accessor first offers its call to the static hook and touches the
 * field only when the hook does not support that dispatch id.
 */
package me.ele.cartv2.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SelectFoodEvent {
    // Instant-run patch hook; when supported, calls are dispatched to the patch
    private static transient IpChange $ipChange;

    @JSONField(name = "requestCode")
    private int requestCode;

    @JSONField(name = "cartData")
    private JSONObject cartData;

    @JSONField(name = "sourceData")
    private JSONObject sourceData;

    @JSONField(name = "url")
    private String url;

    /**
     * Public and without accessors, unlike the other four fields, so it is read and written
     * directly.
     */
    @JSONField(name = "step")
    public int step;

    public int getRequestCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27454")) {
            // The hook's result is cast and unboxed, so a null result would throw
            // NullPointerException.
            return (Integer) change.ipc$dispatch("27454", new Object[]{this});
        }
        return this.requestCode;
    }

    public void setRequestCode(int requestCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27491")) {
            // requestCode is boxed because dispatch arguments are passed as an Object array headed
            // by this.
            change.ipc$dispatch("27491", new Object[]{this, Integer.valueOf(requestCode)});
            return;
        }
        this.requestCode = requestCode;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that object show
     * through getCartData.
     */
    public void setCartData(JSONObject cartData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27484")) {
            change.ipc$dispatch("27484", new Object[]{this, cartData});
            return;
        }
        this.cartData = cartData;
    }

    public void setSourceData(JSONObject sourceData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27505")) {
            change.ipc$dispatch("27505", new Object[]{this, sourceData});
            return;
        }
        this.sourceData = sourceData;
    }

    public JSONObject getCartData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27442")) {
            return (JSONObject) change.ipc$dispatch("27442", new Object[]{this});
        }
        return this.cartData;
    }

    public JSONObject getSourceData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27465")) {
            return (JSONObject) change.ipc$dispatch("27465", new Object[]{this});
        }
        return this.sourceData;
    }


    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27473")) {
            return (String) change.ipc$dispatch("27473", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27513")) {
            change.ipc$dispatch("27513", new Object[]{this, url});
            return;
        }
        this.url = url;
    }
}
