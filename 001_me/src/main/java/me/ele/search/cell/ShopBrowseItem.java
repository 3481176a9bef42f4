/*
 * Adds nothing to ShopBrowseModel except two constructors that pass straight through. The
 * inherited equals compares exact classes, so an instance never equals a plain ShopBrowseModel.
 */
package me.ele.search.cell;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopBrowseItem extends ShopBrowseModel {
    static {
        ReportUtil.addClassCallTime(-335299105);
    }

    public ShopBrowseItem(List<String> highlightWords, String queryString, ShopWithFoods shopWithFoods, ExposeListener onAdShopExposeListener, int headerCount, int browseMode) {
        super(highlightWords, queryString, shopWithFoods, onAdShopExposeListener, headerCount, browseMode);
    }


    /**
     * Leaves every inherited field at its default value.
     */
    public ShopBrowseItem() {
    }

}
