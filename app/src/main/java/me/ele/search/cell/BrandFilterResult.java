/*
 * Holds a brand filter list together with a title and a position fixed at construction, plus a
 * search response meta that can only be attached afterwards through its setter. Every accessor
 * first asks the instant-runtime hook whether it handles that method's key. If it does, the call
 * goes to the hook with this instance and any argument, and the field is neither read nor written.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.biz.model.SearchResponseMeta;

public class BrandFilterResult implements FilterSource {
    /**
     * Static, so one hook serves every instance; each method copies it into a local once so the
     * check and the dispatch use the same object.
     */
    private static transient IpChange $ipChange;

    private BrandFilterList brandFilterList;
    private String title;
    private int position;
    /**
     * The constructor leaves this unset, so getMeta returns null until setMeta runs.
     */
    private SearchResponseMeta meta;

    public BrandFilterResult(BrandFilterList brandFilterList, String title, int position) {
        this.brandFilterList = brandFilterList;
        this.title = title;
        this.position = position;
    }

    public BrandFilterList getBrandFilterList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3145")) {
            return (BrandFilterList) change.ipc$dispatch("3145", new Object[]{this});
        }
        return brandFilterList;
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3140")) {
            // The dispatch result is unboxed through an Integer cast, so a null result here throws
            // NullPointerException.
            return (Integer) change.ipc$dispatch("3140", new Object[]{this});
        }
        return position;
    }

    /**
     * Of the three constructor values, only position can be replaced later.
     */
    public void setPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3161")) {
            change.ipc$dispatch("3161", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public void setMeta(SearchResponseMeta meta) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3166")) {
            change.ipc$dispatch("3166", new Object[]{this, meta});
            return;
        }
        this.meta = meta;
    }

    public SearchResponseMeta getMeta() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3153")) {
            return (SearchResponseMeta) change.ipc$dispatch("3153", new Object[]{this});
        }
        return meta;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3156")) {
            return (String) change.ipc$dispatch("3156", new Object[]{this});
        }
        return title;
    }
}
