/*
 * Holds the outcome of one home page load for the view layer, adding paging, cache and refresh
 * flags to the data passed in. Every constructor chains through PageVo(int), so the instance
 * initializer's defaults apply first, and arguments assigned after that override them. State, code
 * and the address bundle have no setters and are fixed once built. Title, type, params,
 * refreshing, hasMore and cacheable can still be changed afterwards.
 */
package me.ele.homepage.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.ResultHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.homepage.address.AddressInfo.AddressBundle;
import me.ele.homepage.address.AddressInfo.AoiInfo;

/**
 * Result of one home page load. It carries a state, an optional code, blocks, request params, an
 * AOI filter and an address bundle. getState gives the ResultHost.ResultCallback state value.
 */
public class PageVo implements ResultHost.ResultCallback {
    /**
     * When AndroidInstantRuntime.support is true for a method's id, the call goes to this
     * dispatcher and the field-based body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final int CODE_TOO_MANY_REQUESTS = 429;
    public static final int CODE_UNAUTHORIZED = -401;
    /**
     * Negative states mark failures, 0 means empty, and the positive states are loaded, partial,
     * loading and retry.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_ERROR = -1;
    public static final int STATE_LOADED = 1;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NETWORK_ERROR = -2;
    public static final int STATE_PARTIAL = 2;
    public static final int STATE_RETRY = 4;
    /**
     * The only value isNormalType accepts. type starts at 0, so isNormalType is false until
     * setType(TYPE_NORMAL) is called.
     */
    public static final int TYPE_NORMAL = 1;
    private AddressBundle addressBundle;
    private int code;
    /**
     * Set only by the constructors that take an AoiInfo. It is public and mutable, and callers
     * read it directly.
     */
    public AoiInfo filter;
    private boolean hasMore;
    /**
     * A constructor that receives a list replaces the default with it, even when that list is
     * null, so callers can still see null here.
     */
    public List<BlockModel> items;
    private Map<String, String> params;
    private int state;
    private String title;
    private int type;
    private boolean cacheable;
    private boolean refreshing;

    static {
        ReportUtil.addClassCallTime(-141537164);
        ReportUtil.addClassCallTime(-947706004);
    }

    {
        // Runs before every constructor body. These defaults hold for PageVo(int) and are
        // overridden only by arguments assigned later.
        this.hasMore = true;
        this.cacheable = false;
        this.items = new ArrayList<>();
    }

    public PageVo(int state) {
        this.state = state;
    }

    /**
     * code stays 0 in the constructors that do not take one.
     */
    public PageVo(int state, int code) {
        this(state);
        this.code = code;
    }

    public PageVo(int state, int code, Map<String, String> params) {
        this(state);
        this.code = code;
        this.params = params;
    }

    public PageVo(int state, List<BlockModel> items) {
        this(state);
        this.items = items;
    }

    /**
     * params stays null unless it is given here, in the three-argument form, or through setParams.
     */
    public PageVo(int state, List<BlockModel> items, Map<String, String> params, AoiInfo filter) {
        this(state);
        this.items = items;
        this.params = params;
        this.filter = filter;
    }

    public PageVo(int state, List<BlockModel> items, Map<String, String> params, AoiInfo filter, boolean cacheable) {
        this(state, items, params, filter);
        this.cacheable = cacheable;
    }

    /**
     * Delegates to the four-argument form, then sets cacheable and addressBundle. This is the only
     * way addressBundle gets a value.
     */
    public PageVo(int state, List<BlockModel> items, Map<String, String> params, AoiInfo filter, boolean cacheable, AddressBundle addressBundle) {
        this(state, items, params, filter);
        this.cacheable = cacheable;
        this.addressBundle = addressBundle;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9422")) {
            change.ipc$dispatch("9422", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9395") ? (String) change.ipc$dispatch("9395", new Object[]{this}) : this.title;
    }

    public int getCode() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9388") ? ((Integer) change.ipc$dispatch("9388", new Object[]{this})).intValue() : this.code;
    }

    public void setType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9417")) {
            change.ipc$dispatch("9417", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        this.type = type;
    }

    /**
     * Compares with the literal 1, the value of TYPE_NORMAL.
     */
    public boolean isNormalType() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9436") ? ((Boolean) change.ipc$dispatch("9436", new Object[]{this})).booleanValue() : this.type == 1;
    }

    public int getState() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9403") ? ((Integer) change.ipc$dispatch("9403", new Object[]{this})).intValue() : this.state;
    }

    /**
     * Passes the state through unchanged, so ResultHost sees the STATE_ constants directly.
     */
    @Override
    public int getStateValue() {
        return getState();
    }

    public boolean isRefreshing() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9408") ? ((Boolean) change.ipc$dispatch("9408", new Object[]{this})).booleanValue() : this.refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9415")) {
            change.ipc$dispatch("9415", new Object[]{this, Boolean.valueOf(refreshing)});
            return;
        }
        this.refreshing = refreshing;
    }

    public void setHasMore(boolean hasMore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9420")) {
            change.ipc$dispatch("9420", new Object[]{this, Boolean.valueOf(hasMore)});
            return;
        }
        this.hasMore = hasMore;
    }

    /**
     * Starts as true from the initializer, so a page counts as having more until setHasMore(false)
     * is called.
     */
    public boolean isHasMore() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9409") ? ((Boolean) change.ipc$dispatch("9409", new Object[]{this})).booleanValue() : this.hasMore;
    }

    public Map<String, String> getParams() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9405") ? (Map) change.ipc$dispatch("9405", new Object[]{this}) : this.params;
    }

    public void setParams(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9432")) {
            change.ipc$dispatch("9432", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public void setCacheable(boolean cacheable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9427")) {
            change.ipc$dispatch("9427", new Object[]{this, Boolean.valueOf(cacheable)});
            return;
        }
        this.cacheable = cacheable;
    }

    public boolean isCacheable() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9412") ? ((Boolean) change.ipc$dispatch("9412", new Object[]{this})).booleanValue() : this.cacheable;
    }

    public AddressBundle getAddressBundle() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9399") ? (AddressBundle) change.ipc$dispatch("9399", new Object[]{this}) : this.addressBundle;
    }

    /**
     * Includes only state and code. For example, new PageVo(STATE_NETWORK_ERROR) prints page
     * vo{state=-2, code=0}.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9440") ? (String) change.ipc$dispatch("9440", new Object[]{this}) : "page vo{state=" + this.state + ", code=" + this.code + "}";
    }
}
