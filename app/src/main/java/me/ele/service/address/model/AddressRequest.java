/*
 * Carries a PoiSearchResult together with an Android Context, an optional name and a code that can
 * be set later. The address, context and name are fixed by the constructors, while code is the one
 * mutable field. Each accessor defers to the IpChange hook when the hook supports the method's id,
 * otherwise reading or writing the field directly.
 */
package me.ele.service.address.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address2.PoiSearchResult;

public class AddressRequest {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;
    /**
     * Null until setCode is called; neither constructor assigns it.
     */
    private String code;
    private PoiSearchResult address;
    /**
     * Holds the Context reference passed in for as long as this request is reachable.
     */
    private Context context;
    private String name;

    /**
     * This form leaves name null, so getName returns null for requests built this way.
     */
    public AddressRequest(PoiSearchResult poiSearchResult, Context context) {
        this.address = poiSearchResult;
        this.context = context;
    }

    public AddressRequest(PoiSearchResult poiSearchResult, String name, Context context) {
        this.address = poiSearchResult;
        this.name = name;
        this.context = context;
    }

    public PoiSearchResult getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118717")) {
            return (PoiSearchResult) change.ipc$dispatch("118717", new Object[]{this});
        }
        return this.address;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118710")) {
            return (String) change.ipc$dispatch("118710", new Object[]{this});
        }
        return this.name;
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118720")) {
            return (String) change.ipc$dispatch("118720", new Object[]{this});
        }
        return this.code;
    }

    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118723")) {
            change.ipc$dispatch("118723", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118715")) {
            return (Context) change.ipc$dispatch("118715", new Object[]{this});
        }
        return this.context;
    }
}
