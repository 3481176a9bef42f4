/*
 * Shop cell variant that carries two extra strings, a search category and a type, beside the
 * shared shop data. Both start null, since neither constructor touches them, and are read and
 * written only through their accessors. Everything else, including equality on the wrapped shop
 * and the rule that cells of a different class never match, comes from AbstractShopCell.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopCategoryCell extends AbstractShopCell {
    private static transient IpChange $ipChange;
    /**
     * Written only by setSearchCategory; both constructors leave it null.
     */
    private String searchCategory;
    /**
     * Written only by setType; both constructors leave it null.
     */
    private String type;

    static {
        ReportUtil.addClassCallTime(-844861545);
    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27762")) {
            return (String) change.ipc$dispatch("27762", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27779")) {
            change.ipc$dispatch("27779", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getSearchCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27745")) {
            return (String) change.ipc$dispatch("27745", new Object[]{this});
        }
        return searchCategory;
    }

    public void setSearchCategory(String searchCategory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27774")) {
            change.ipc$dispatch("27774", new Object[]{this, searchCategory});
            return;
        }
        this.searchCategory = searchCategory;
    }

    /**
     * Passes every argument to the parent unchanged; searchCategory and type must be set
     * afterwards if a caller needs them.
     */
    public ShopCategoryCell(ShopWithFoods shopWithFoods, List<String> highLightWords, String queryString, ExposeListener onAdShopExposeListener, int headerCount) {
        super(shopWithFoods, highLightWords, queryString, onAdShopExposeListener, headerCount);
    }

    public ShopCategoryCell() {
    }

    @Override
    public String getBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27736")) {
            return (String) change.ipc$dispatch("27736", new Object[]{this});
        }
        return "";
    }
}
