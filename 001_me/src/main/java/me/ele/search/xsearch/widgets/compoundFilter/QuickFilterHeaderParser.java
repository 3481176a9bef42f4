/*
 * Parses the nt_header-quickFilterHeader module of a search response into RapidFilterData. All
 * three onParse overloads cast their arguments and call parseFilter. parseFilter copies the multi,
 * single and largeDiscountFilter fields onto the bean and stamps it with the keyword and meta
 * values from the result. It then posts a step to the UI handler that syncs the parsed filters
 * into the datasource's search params and refreshes the cached filter parameters when anything
 * changed. Separately, it queues a background trim of each dropdown list to 20 entries.
 */
package me.ele.search.xsearch.widgets.compoundFilter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.utils.UI;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.rapidfilter.view.RapidFilterViews;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.SearchGlobal;

public class QuickFilterHeaderParser extends BaseModParser {
    public static final String TYPE_NAME = "nt_header-quickFilterHeader";

    @Override
    protected Object createBean() {
        return createFilterBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jobj, @NonNull BaseTypedBean bean, BaseSearchResult result) throws Exception {
        parseFilter(jobj, (RapidFilterData) bean, (MutableSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jobj, @NonNull TypedBean bean, Object result) throws Exception {
        parseFilter(jobj, (RapidFilterData) bean, (MutableSearchResult) result);
    }

    @Override
    protected void onParse(@NonNull JSONObject jobj, @NonNull Object bean, Object result) throws Exception {
        parseFilter(jobj, (RapidFilterData) bean, (MutableSearchResult) result);
    }

    protected void parseFilter(@NonNull JSONObject jobj, @NonNull RapidFilterData bean, MutableSearchResult result) throws Exception {
        // The base parse runs first. The same JSON is then converted a second time into a separate
        // RapidFilterData, from which only the three filter fields are copied.
        super.onParse(jobj, bean, result);
        final RapidFilterData parsed = JSONObject.toJavaObject(jobj, RapidFilterData.class);
        // The bean and parsed share these list references and the items in them.
        bean.multi = parsed.multi;
        bean.single = parsed.single;
        bean.largeDiscountFilter = parsed.largeDiscountFilter;

        // result is dereferenced here, so a null result throws; the casts in onParse also require
        // it to be a MutableSearchResult.
        bean.setKeyword(result.getKeyword());
        bean.setPageType(result.getMeta().pageType);
        bean.setMeta(result.getMeta());
        bean.setRankId(result.getMeta().getRankId());
        bean.setBrowseModeSwitch(result.getMeta().browseModeSwitch);

        UI.getHandler().post(new SafeRunnable() {
            @Override
            public void runSafe() {
                boolean updateParam = false;

                // When a discount filter exists it is synced alone, wrapped in a one-item list,
                // and multi is not synced. Otherwise both sync calls always run, and |= keeps
                // updateParam true if either call reports a change.
                if (parsed.largeDiscountFilter != null) {
                    List<FilterItem> largeDiscountList = new ArrayList<>();
                    largeDiscountList.add(parsed.largeDiscountFilter);
                    updateParam |= RapidFilterViews
                            .syncFilterParams(largeDiscountList, result.getSearchParams());
                } else {
                    updateParam |= RapidFilterViews
                            .syncFilterParams(parsed.multi, result.getSearchParams());
                    updateParam |= RapidFilterViews
                            .syncMultiFilterParams(parsed.multi, result.getSearchParams());
                }

                // With an SRP layout, its filter parameter string cache is refreshed. Without one,
                // and only when isEnabledFalse returns true, the result view's filter function
                // provider saves its filter JSON.
                if (updateParam) {
                    XSearchDatasource ds = result.getSearchParams();
                    if (ds.getSrpLayout() != null) {
                        ds.getSrpLayout().updateFilterParameterStrCache();
                    } else if (SearchGlobal.getInstance(result.getSearchParams().getActivity()).isEnabledFalse()) {
                        if (ds.getResultView() != null &&
                                ds.getResultView().getFilterFunctionProvider() != null) {
                            ds.getResultView().getFilterFunctionProvider().saveFilterJson();
                        }
                    }
                }
            }
        });
        // The trim runs on SearchExecutor, with no ordering against the posted UI step or the
        // caller.
        SearchExecutor.getInstance().execute(() -> trimDropdownFilters(bean));
    }

    // Caps every dropdown list at 20 entries
    private static void trimDropdownFilters(RapidFilterData result) {
        if (result.multi == null) {
            return;
        }
        // subList returns a view backed by the original list, so the first 20 entries are kept
        // without copying. Null lists and lists of 20 or fewer entries are left as they are.
        for (FilterItem resultItem : result.multi) {
            if (resultItem.dropdownFilters != null && resultItem.dropdownFilters.size() > 20) {
                resultItem.dropdownFilters = resultItem.dropdownFilters.subList(0, 20);
            }
        }
    }

    protected RapidFilterData createFilterBean() {
        return new RapidFilterData();
    }

    @NonNull
    @Override
    public Class<RapidFilterData> getBeanClass() {
        return RapidFilterData.class;
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }
}
