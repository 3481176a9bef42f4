/*
 * Classic presenter for the family filter bar. When an option filter changes, it posts a
 * FilterItem carrying the bound category's query with a true flag, then re-initialises the host's
 * sort filter bar.
 */
package me.ele.search.xsearch.widgets.refactor.familyFilter.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.filterbar.filter.FilterParams;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.xsearch.widgets.refactor.familyFilter.BaseFamilyFilterPresenter;
import me.ele.search.xsearch.widgets.refactor.familyFilter.FamilyFilterHost;

public class ClassicFamilyFilterPresenter extends BaseFamilyFilterPresenter {

    public ClassicFamilyFilterPresenter(@NonNull Context context, @NonNull FamilyFilterHost host) {
        super(context, host);
    }

    @Override
    public void onOptionFilterChanged(FilterParams params) {
        // The event is posted only when a category and its filter item are bound. The bar is
        // re-initialised either way, with a category that may be null.
        if (category != null && category.filterItem != null) {
            postEvent(FilterModels.FilterItem.create(category.filterItem.getQuery(), true, params));
        }
        host.initSortFilterBar(category, true);
    }
}
