/*
 * Carries a SearchResponse.KeywordBrand with a title and a subtitle as a ValidatableItem. The
 * constructor is the only place the three values are set, and the getters return them as stored.
 * isValid returns true whatever the content, even if brand, title or subtitle is null, unless
 * $ipChange takes the call through ipc$dispatch.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.ValidatableItem;

public class BrandItem implements ValidatableItem {
    private static transient IpChange $ipChange;
    private SearchResponse.KeywordBrand brand;
    private String subtitle;
    private String title;

    static {
        ReportUtil.addClassCallTime(-1190334854);
        ReportUtil.addClassCallTime(200707634);
    }

    public SearchResponse.KeywordBrand getBrand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27426")) {
            return (SearchResponse.KeywordBrand) change.ipc$dispatch("27426", new Object[]{this});
        }
        return brand;
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27424")) {
            return (String) change.ipc$dispatch("27424", new Object[]{this});
        }
        return subtitle;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27429")) {
            return (String) change.ipc$dispatch("27429", new Object[]{this});
        }
        return title;
    }

    /**
     * The arguments go brand, title, subtitle, while the fields are declared with subtitle first.
     * The two strings share a type, so swapping them at a call site compiles without error.
     */
    public BrandItem(SearchResponse.KeywordBrand brand, String title, String subtitle) {
        this.brand = brand;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27433")) {
            return (Boolean) change.ipc$dispatch("27433", new Object[]{this});
        }
        return true;
    }
}
