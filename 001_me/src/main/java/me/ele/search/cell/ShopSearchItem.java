/*
 * A typed shop cell that keeps the shop, query string and indexer in its own private fields. Its
 * overridden setters and getters read and write only these fields. Equality and hashing use the
 * shop alone.
 */
package me.ele.search.cell;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.DefaultUTIndex;
import me.ele.search.utils.HasTitle;
import me.ele.search.utils.UTIndex;

public class ShopSearchItem extends TypedShopCell implements HasTitle, UTIndex.HasUTIndex {
    private ShopWithFoods shopWithFoods;
    /**
     * Each item starts with a fresh indexer, which getUTIndex returns until setIndexer swaps it.
     */
    private DefaultUTIndex indexer = DefaultUTIndex.create();
    /**
     * Has no default value, so getQueryString returns null until setQueryString is called.
     */
    private String queryString;

    @Override
    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    @Override
    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        this.shopWithFoods = shopWithFoods;
    }

    @Override
    public void setIndexer(DefaultUTIndex indexer) {
        this.indexer = indexer;
    }

    @Override
    public String getQueryString() {

        return queryString;
    }

    @Override
    public ShopWithFoods getShopWithFoods() {
        return shopWithFoods;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ShopSearchItem that = (ShopSearchItem) o;
        // Both shops null counts as equal, and only one null counts as unequal.
        return !(shopWithFoods != null ? !shopWithFoods
            .equals(that.shopWithFoods) : that.shopWithFoods != null);

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null shop, which matches equals.
        return shopWithFoods != null ? shopWithFoods.hashCode() : 0;
    }

    @Override
    public UTIndex getUTIndex() {
        return indexer;
    }
}
