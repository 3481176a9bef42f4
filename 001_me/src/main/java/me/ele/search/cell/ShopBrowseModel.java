/*
 * Wraps one ShopWithFoods for a result list, along with highlight words, a query string, an
 * ad-exposure listener, a header count, a browse mode and an index holder. It extends ShopFood and
 * implements ShopItem and IndexedItem.UTIndexProvider through plain getters and setters. equals
 * and hashCode rest on shopWithFoods alone, so two models wrapping equal shops are equal whatever
 * their query, mode or header count. Every method other than the constructors first offers its
 * call to $ipChange through AndroidInstantRuntime.support and returns the ipc$dispatch result when
 * the call is accepted.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.IndexedItem;
import me.ele.search.utils.ShopItem;
import me.ele.search.utils.UTIndexHolder;

public class ShopBrowseModel extends ShopFood implements ShopItem, IndexedItem.UTIndexProvider {
    private static transient IpChange $ipChange;

    /**
     * Candidate values for browseMode. They are static but not final, so other code can reassign
     * them. Neither the constructor nor setBrowseMode compares browseMode against them, so any int
     * is stored as given.
     */
    public static int BROWSER_MODE_KEEP = 0;
    public static int BROWSER_MODE_BRAND = 1;
    public static int BROWSER_MODE_SHOP = 2;
    public static int BROWSER_MODE_FOOD = 3;

    private List<String> highlightWords;
    private String queryString;
    private ShopWithFoods shopWithFoods;
    private ExposeListener onAdShopExposeListener;
    private int headerCount;
    /**
     * Each instance calls UTIndexHolder.newInstance when it is built. getIndexer and getUTIndex
     * both return this object until setIndexer replaces it.
     */
    private UTIndexHolder indexer = UTIndexHolder.newInstance();
    private int browseMode;

    static {
        ReportUtil.addClassCallTime(1979448099);
        ReportUtil.addClassCallTime(1191491632);
        ReportUtil.addClassCallTime(1016476575);
    }

    /**
     * Stores all six values as given, with no null checks. browseMode stays a plain int, for
     * example 2 for BROWSER_MODE_SHOP as long as that constant keeps its starting value.
     */
    public ShopBrowseModel(List<String> highlightWords, String queryString, ShopWithFoods shopWithFoods, ExposeListener onAdShopExposeListener, int headerCount, int browseMode) {
        this.highlightWords = highlightWords;
        this.queryString = queryString;
        this.shopWithFoods = shopWithFoods;
        this.onAdShopExposeListener = onAdShopExposeListener;
        this.headerCount = headerCount;
        this.browseMode = browseMode;
    }


    /**
     * Leaves the references null, headerCount at 0 and browseMode at 0, which is
     * BROWSER_MODE_KEEP's starting value; only indexer gets an object.
     */
    public ShopBrowseModel() {
    }

    public void setHighlightWords(List<String> highlightWords) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27673")) {
            change.ipc$dispatch("27673", new Object[]{this, highlightWords});
            return;
        }
        this.highlightWords = highlightWords;
    }

    @Override
    public void setQueryString(String queryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27695")) {
            change.ipc$dispatch("27695", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    @Override
    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27702")) {
            change.ipc$dispatch("27702", new Object[]{this, shopWithFoods});
            return;
        }
        this.shopWithFoods = shopWithFoods;
    }

    public void setOnAdShopExposeListener(ExposeListener onAdShopExposeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27685")) {
            change.ipc$dispatch("27685", new Object[]{this, onAdShopExposeListener});
            return;
        }
        this.onAdShopExposeListener = onAdShopExposeListener;
    }

    public void setHeaderCount(int headerCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27664")) {
            change.ipc$dispatch("27664", new Object[]{this, headerCount});
            return;
        }
        this.headerCount = headerCount;
    }

    public void setBrowseMode(int browseMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27656")) {
            change.ipc$dispatch("27656", new Object[]{this, browseMode});
            return;
        }
        this.browseMode = browseMode;
    }

    /**
     * Returns the same object as getUTIndex, typed as UTIndexHolder instead of IndexedItem.
     */
    public UTIndexHolder getIndexer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27621")) {
            return (UTIndexHolder) change.ipc$dispatch("27621", new Object[]{this});
        }
        return indexer;
    }

    /**
     * Replaces the holder that both getIndexer and getUTIndex return; passing null makes both
     * return null.
     */
    @Override
    public void setIndexer(UTIndexHolder indexer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27679")) {
            change.ipc$dispatch("27679", new Object[]{this, indexer});
            return;
        }
        this.indexer = indexer;
    }

    public int getBrowseMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27608")) {
            return (Integer) change.ipc$dispatch("27608", new Object[]{this});
        }
        return browseMode;
    }

    public List<String> getHighlightWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27618")) {
            return (List<String>) change.ipc$dispatch("27618", new Object[]{this});
        }
        return highlightWords;
    }

    @Override
    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27630")) {
            return (String) change.ipc$dispatch("27630", new Object[]{this});
        }
        return queryString;
    }

    @Override
    public ShopWithFoods getShopWithFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27635")) {
            return (ShopWithFoods) change.ipc$dispatch("27635", new Object[]{this});
        }
        return shopWithFoods;
    }

    @Override
    public ExposeListener getOnAdShopExposeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27626")) {
            return (ExposeListener) change.ipc$dispatch("27626", new Object[]{this});
        }
        return onAdShopExposeListener;
    }

    @Override
    public int getHeaderCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27613")) {
            return (Integer) change.ipc$dispatch("27613", new Object[]{this});
        }
        return headerCount;
    }

    /**
     * Uses getClass instead of instanceof, so a ShopBrowseItem and a ShopBrowseModel wrapping the
     * same shop are never equal. Otherwise two models are equal when both shopWithFoods are null
     * or shopWithFoods.equals agrees, and all the other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27597")) {
            return (Boolean) change.ipc$dispatch("27597", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShopBrowseModel shopFoodsItem = (ShopBrowseModel) o;
        return shopWithFoods != null ? shopWithFoods.equals(shopFoodsItem.shopWithFoods) : shopFoodsItem.shopWithFoods == null;
    }

    /**
     * Hashes only shopWithFoods, with 0 for null, matching equals so that equal models give equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27650")) {
            return (Integer) change.ipc$dispatch("27650", new Object[]{this});
        }
        return shopWithFoods != null ? shopWithFoods.hashCode() : 0;
    }

    /**
     * Hands out the indexer field itself, so this and getIndexer refer to one shared holder.
     */
    @Override
    public IndexedItem getUTIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27641")) {
            return (IndexedItem) change.ipc$dispatch("27641", new Object[]{this});
        }
        return indexer;
    }
}
