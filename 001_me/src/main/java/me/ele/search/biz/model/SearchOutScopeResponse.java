/*
 * Holds a Gson-parsed result with a count, a list of SearchShop under "restaurants" and a string
 * under "tcs_link". isEmpty judges emptiness from the list alone through ListUtils, and
 * getFirstShop checks it before touching element 0. getTcsLink turns a null link into "". count is
 * stored separately, and nothing here checks it against the list size.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.ListUtils;

public class SearchOutScopeResponse {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @SerializedName("count")
    private int count;
    @SerializedName("restaurants")
    private List<SearchShop> shops;
    @SerializedName("tcs_link")
    private String tcsLink;

    static {
        ReportUtil.addClassCallTime(653563440);
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the count exactly as parsed; nothing in this class ties it to
            // getShops().size().
            return this.count;
        }
        return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    }

    public List<SearchShop> getShops() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the parsed list itself, not a copy, so a caller that changes it also changes
            // what isEmpty and getFirstShop see.
            return this.shops;
        }
        return (List) ipChange.ipc$dispatch("getShops.()Ljava/util/List;", new Object[]{this});
    }

    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ListUtils.isEmpty(this.shops);
        }
        return ((Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this})).booleanValue();
    }

    public SearchShop getFirstShop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Goes through isEmpty() rather than ListUtils directly, so the same emptiness rule,
            // and any dispatched isEmpty, decides between null and element 0.
            return isEmpty() ? null : this.shops.get(0);
        }
        return (SearchShop) ipChange.ipc$dispatch("getFirstShop.()Lme/ele/search/biz/model/SearchShop;", new Object[]{this});
    }

    public String getTcsLink() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null link becomes "", so callers can use string methods without a null check; an
            // empty string from the server passes through unchanged.
            return this.tcsLink == null ? "" : this.tcsLink;
        }
        return (String) ipChange.ipc$dispatch("getTcsLink.()Ljava/lang/String;", new Object[]{this});
    }
}
