/*
 * Holds two strings for a shop, an id and a URL, and both stay null until their setters run. Each
 * accessor checks the shared $ipChange hook with its own string key, goes to the hook when the
 * runtime supports that key, and otherwise reads or writes the field.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShopDetail implements IMTOPDataObject {
    private static transient IpChange $ipChange;

    /**
     * The redirected call passes this and the new URL, and nothing is stored locally on that path.
     */
    public void setEleShopUrl(String eleShopUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39620")) {
            change.ipc$dispatch("39620", new Object[]{this, eleShopUrl});
        } else {
            this.eleShopUrl = eleShopUrl;
        }
    }

    public String getEleShopUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39615")) {
            return (String) change.ipc$dispatch("39615", new Object[]{this});
        } else {
            return eleShopUrl;
        }
    }

    public void setEleShopId(String eleShopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39618")) {
            change.ipc$dispatch("39618", new Object[]{this, eleShopId});
        } else {
            this.eleShopId = eleShopId;
        }
    }

    public String getEleShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39611")) {
            return (String) change.ipc$dispatch("39611", new Object[]{this});
        } else {
            return eleShopId;
        }
    }

    /**
     * These fields are declared after the methods that use them, which Java allows for instance
     * fields, so moving them changes nothing.
     */
    private String eleShopUrl;
    private String eleShopId;
}
