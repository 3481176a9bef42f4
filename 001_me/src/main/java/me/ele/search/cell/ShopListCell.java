/*
 * Plain shop cell that adds nothing to AbstractShopCell beyond an empty-string background; because
 * equals compares runtime classes, it never equals a ShopCategoryCell wrapping the same shop.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopListCell extends AbstractShopCell {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1305762145);
    }

    public ShopListCell(ShopWithFoods shopWithFoods, List<String> highLightWords, String queryString, ExposeListener onAdShopExposeListener, int headerCount) {
        super(shopWithFoods, highLightWords, queryString, onAdShopExposeListener, headerCount);
    }

    public ShopListCell() {
    }

    @Override
    public String getBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27719")) {
            return (String) change.ipc$dispatch("27719", new Object[]{this});
        }
        return "";
    }
}
