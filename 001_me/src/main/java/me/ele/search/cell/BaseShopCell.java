/*
 * Holds one search result row for a shop: the shop model, the search query, the words to highlight
 * and an indexer returned through getUTIndex. Equality and hashing depend only on the shop model.
 * Two cells of the same concrete class built from equal ShopWithFoods therefore compare equal,
 * whatever their query or highlight words. Each method except the constructor first asks
 * AndroidInstantRuntime whether the static $ipChange hook handles its key. If it does, the method
 * returns whatever ipc$dispatch yields for the receiver and arguments instead of running its own
 * body.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.DefaultUTIndex;
import me.ele.search.utils.SearchListener;
import me.ele.search.utils.UTIndex;

public abstract class BaseShopCell extends BaseCellBean implements UTIndex.HasUTIndex, SearchListener {
    private static transient IpChange $ipChange;

    /**
     * Starts as an empty string rather than null, so getQueryString on a fresh cell returns ""
     * until setQueryString runs.
     */
    public String queryString = "";

    public ShopWithFoods shopWithFoods;

    public List<String> highLightWords;

    /**
     * Each cell gets its own DefaultUTIndex at construction; setIndexer can replace it, and
     * getUTIndex returns whatever is current.
     */
    public DefaultUTIndex indexer = DefaultUTIndex.create();

    public BaseShopCell() {
    }

    public ShopWithFoods getShopWithFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3224")) {
            return (ShopWithFoods) change.ipc$dispatch("3224", new Object[]{this});
        }
        return shopWithFoods;
    }

    public List<String> getHighLightWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3200")) {
            return (List) change.ipc$dispatch("3200", new Object[]{this});
        }
        return highLightWords;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3209")) {
            return (String) change.ipc$dispatch("3209", new Object[]{this});
        }
        return queryString;
    }

    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3196")) {
            return (Boolean) change.ipc$dispatch("3196", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            BaseShopCell that = (BaseShopCell) o;
            // Null-safe comparison: two cells whose shopWithFoods are both null are equal;
            // otherwise ShopWithFoods.equals decides.
            return this.shopWithFoods != null ? this.shopWithFoods.equals(that.shopWithFoods) : that.shopWithFoods == null;
        } else {
            return false;
        }
    }

    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3257")) {
            return (Integer) change.ipc$dispatch("3257", new Object[]{this});
        }
        // Mirrors equals: a null shop model hashes to 0, and equal models give equal hashes,
        // keeping the equals/hashCode contract.
        return this.shopWithFoods != null ? this.shopWithFoods.hashCode() : 0;
    }

    public UTIndex getUTIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3229")) {
            return (UTIndex) change.ipc$dispatch("3229", new Object[]{this});
        }
        return this.indexer;
    }


    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3288")) {
            change.ipc$dispatch("3288", new Object[]{this, shopWithFoods});
            return;
        }
        this.shopWithFoods = shopWithFoods;
    }

    public void setHighLightWords(List<String> highLightWords) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3264")) {
            change.ipc$dispatch("3264", new Object[]{this, highLightWords});
            return;
        }
        this.highLightWords = highLightWords;
    }

    public void setQueryString(String queryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3285")) {
            change.ipc$dispatch("3285", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    public void setIndexer(DefaultUTIndex indexer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3278")) {
            change.ipc$dispatch("3278", new Object[]{this, indexer});
            return;
        }
        this.indexer = indexer;
    }

}
