/*
 * Contract between the home screen logic and the view it drives: setters push shop cards, hints,
 * hot words, error and loading state in, and getters return the view's pager, exposure counts and
 * city.
 */
package me.ele.shopping.ui.home;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.base.error.Pager;
import me.ele.shopping.biz.model.KeywordHint;
import me.ele.shopping.biz.model.SearchHint2;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.vo.home.ShopCard;

public interface HomeView {
    void setHomeItems(List<ShopCard> cards);

    void setSearchHint(SearchHint2 hint);

    void setHotWords(List<KeywordHint> hotWords);

    void showError();

    void setLoading(boolean loading);

    Pager getDataCenter();

    /**
     * May return null, so callers must check before reading counts.
     */
    @Nullable
    Map<ExposureTracker.ItemKey, Integer> getExposureCounts();

    String getCityName();

    void onRetry();

    void refresh();
}
