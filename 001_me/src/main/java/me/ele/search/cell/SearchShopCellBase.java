/*
 * A search-result cell bean that holds one shop with its foods, the highlight words, the query
 * string and a tracking index. Equality and hashing depend only on the shop, so two cells for the
 * same shop match even when their query or highlights differ.
 */
package me.ele.search.cell;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.DefaultUTIndex;
import me.ele.search.utils.UTIndex;
import me.ele.search.utils.UTIndexMarker;

public abstract class SearchShopCellBase extends BaseCellBean implements UTIndex.HasUTIndex, UTIndexMarker {
    public ShopWithFoods shopWithFoods;
    public List<String> highLightWords;
    /**
     * Starts empty, so getQueryString returns null only after an explicit null is set.
     */
    public String queryString = "";
    /**
     * Each cell creates its own indexer, which getUTIndex hands out until setIndexer replaces it.
     */
    public DefaultUTIndex indexer = DefaultUTIndex.create();

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means cells of different subclasses are
        // never equal, even when they hold the same shop.
        if (o == null || getClass() != o.getClass())
            return false;

        SearchShopCellBase that = (SearchShopCellBase) o;
        // Null-safe comparison: two null shops are equal, and exactly one null shop is not equal.
        return !(this.shopWithFoods != null ? !this.shopWithFoods
            .equals(that.shopWithFoods) : that.shopWithFoods != null);

    }

    @Override
    public int hashCode() {
        // A null shop hashes to 0, which keeps hashing consistent with equals.
        return shopWithFoods != null ? shopWithFoods.hashCode() : 0;
    }

    public ShopWithFoods getShopWithFoods() {
        return shopWithFoods;
    }

    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        this.shopWithFoods = shopWithFoods;
    }

    public List<String> getHighLightWords() {
        return highLightWords;
    }

    public void setHighLightWords(List<String> highLightWords) {
        this.highLightWords = highLightWords;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getQueryString() {
        return queryString;
    }

    @Override
    public UTIndex getUTIndex() {
        return indexer;
    }

    public void setIndexer(DefaultUTIndex indexer) {
        this.indexer = indexer;
    }
}
