/*
 * Shop row variant that adds Marker2 and keeps its own private query string, shop model and
 * indexer. These private fields hide the public fields of the same names in BaseShopCell. The
 * overriding getters and setters read and write only the private copies, so code that reads
 * BaseShopCell's public fields directly does not see values set here. Equality and hashing are
 * likewise based on the private shop model.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.DefaultUTIndex;
import me.ele.search.utils.Marker2;
import me.ele.search.utils.UTIndex;

public class ShopCell extends TypedShopCell implements Marker2, UTIndex.HasUTIndex {
    private static transient IpChange $ipChange;
    /**
     * Unlike BaseShopCell.queryString, this starts as null, so getQueryString returns null on a
     * fresh ShopCell.
     */
    private String queryString;
    private ShopWithFoods shopWithFoods;
    /**
     * This indexer is separate from the one BaseShopCell creates, so each ShopCell allocates two
     * indexers, and getUTIndex returns this one.
     */
    private DefaultUTIndex indexer = DefaultUTIndex.create();

    public ShopCell() {
    }

    public void setQueryString(String queryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3253")) {
            change.ipc$dispatch("3253", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3262")) {
            change.ipc$dispatch("3262", new Object[]{this, shopWithFoods});
            return;
        }
        this.shopWithFoods = shopWithFoods;
    }

    public void setIndexer(DefaultUTIndex indexer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3243")) {
            change.ipc$dispatch("3243", new Object[]{this, indexer});
            return;
        }
        this.indexer = indexer;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3203")) {
            return (String) change.ipc$dispatch("3203", new Object[]{this});
        }
        return this.queryString;
    }

    public ShopWithFoods getShopWithFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3213")) {
            return (ShopWithFoods) change.ipc$dispatch("3213", new Object[]{this});
        }
        return this.shopWithFoods;
    }

    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3195")) {
            return (Boolean) change.ipc$dispatch("3195", new Object[]{this, o});
        }
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            ShopCell shopCell = (ShopCell)o;
            return this.shopWithFoods != null?this.shopWithFoods.equals(shopCell.shopWithFoods):shopCell.shopWithFoods == null;
        } else {
            return false;
        }
    }

    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3228")) {
            return (Integer) change.ipc$dispatch("3228", new Object[]{this});
        }
        // Uses the private shop model, matching equals; null hashes to 0.
        return this.shopWithFoods != null?this.shopWithFoods.hashCode():0;
    }

    public UTIndex getUTIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3220")) {
            return (UTIndex) change.ipc$dispatch("3220", new Object[]{this});
        }
        return this.indexer;
    }
}
