/*
 * Holds a brand-top block from a search response along with a rank id, a keyword and an integer
 * refer value, as a browse-item cell. It is valid exactly when the brand-top block is non-null;
 * the other three fields play no part in validity. Values come from the four-argument constructor
 * or from setters on an empty instance.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.SearchResponse;

public class BrandTopCell extends BaseCellBean implements BrowseItem {
    private static transient IpChange $ipChange;
    private SearchResponse.BrandTop brandTop;
    private String rankId;
    private String keyWord;
    /**
     * Primitive, so an instance built with the empty constructor holds 0 until setRefer is called.
     */
    private int refer;

    static {
        ReportUtil.addClassCallTime(-717775838);
        ReportUtil.addClassCallTime(-1059753938);
    }

    /**
     * Argument order is brandTop, rankId, keyWord, refer; rankId and keyWord are both Strings, so
     * swapping them compiles unnoticed. Nothing is checked, so a null brandTop produces an invalid
     * cell.
     */
    public BrandTopCell(SearchResponse.BrandTop brandTop, String rankId, String keyWord, int refer) {
        this.brandTop = brandTop;
        this.rankId = rankId;
        this.keyWord = keyWord;
        this.refer = refer;
    }

    public int getRefer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27666")) {
            return (Integer) change.ipc$dispatch("27666", new Object[]{this});
        }
        return refer;
    }

    /**
     * Leaves every field at its default, so isValid returns false until setBrandTop supplies a
     * block.
     */
    public BrandTopCell() {
    }

    public SearchResponse.BrandTop getBrandTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27638")) {
            return (SearchResponse.BrandTop) change.ipc$dispatch("27638", new Object[]{this});
        }
        return brandTop;
    }

    public String getRankId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27660")) {
            return (String) change.ipc$dispatch("27660", new Object[]{this});
        }
        return rankId;
    }

    public String getKeyWord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27649")) {
            return (String) change.ipc$dispatch("27649", new Object[]{this});
        }
        return keyWord;
    }

    public void setBrandTop(SearchResponse.BrandTop brandTop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27680")) {
            change.ipc$dispatch("27680", new Object[]{this, brandTop});
            return;
        }
        this.brandTop = brandTop;
    }

    public void setRankId(String rankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27693")) {
            change.ipc$dispatch("27693", new Object[]{this, rankId});
            return;
        }
        this.rankId = rankId;
    }

    public void setKeyWord(String keyWord) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27686")) {
            change.ipc$dispatch("27686", new Object[]{this, keyWord});
            return;
        }
        this.keyWord = keyWord;
    }

    public void setRefer(int refer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27699")) {
            change.ipc$dispatch("27699", new Object[]{this, refer});
            return;
        }
        this.refer = refer;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27672")) {
            return (Boolean) change.ipc$dispatch("27672", new Object[]{this});
        }
        return brandTop != null;
    }
}
