/*
 * Parses the sort-and-filter header module into a HomeFilterData2 bean. All three onParse
 * overloads cast their arguments and call parseSortFilterHeader. That method runs the base parse
 * and then hands the raw JSON, the bean and the result to HomeFilterUtils.initFilterData, which
 * fills the filter data. The parser registers under customerTypeName, while the plain typeName
 * serves as SortFilterHeaderWidget's track name.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.xsearch.MutableSearchResult;

public class SortFilterHeaderModParser extends BaseModParser {
    public static final String typeName = "nt_header-sortFilterHeader";

    /**
     * This is the name returned by getTypeName, so modules are matched on this value rather than
     * on typeName.
     */
    public static final String customerTypeName = "nt_header-sortFilterHeader-customer";

    public static final String sortFilterDataKey = "sortFilterData";

    @Override
    public Object createBean() {
        return createSortFilterBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        parseSortFilterHeader(jsonObject, (HomeFilterData2) baseTypedBean, (MutableSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        parseSortFilterHeader(jsonObject, (HomeFilterData2) typedBean, (MutableSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        parseSortFilterHeader(jsonObject, (HomeFilterData2) o, (MutableSearchResult) o1);
    }

    /**
     * This is public, unlike the factory methods of the sibling parsers, so callers outside the
     * parse path can also obtain an empty HomeFilterData2.
     */
    public HomeFilterData2 createSortFilterBean() {
        return new HomeFilterData2();
    }

    @NonNull
    @Override
    public String getTypeName() {
        return customerTypeName;
    }

    @NonNull
    @Override
    public Class<HomeFilterData2> getBeanClass() {
        return HomeFilterData2.class;
    }

    protected void parseSortFilterHeader(@NonNull JSONObject jsonObject, @NonNull HomeFilterData2 bean, MutableSearchResult result) throws Exception {
        // The base parse runs first, so the fields set by initFilterData are the ones that remain
        // on the bean.
        super.onParse(jsonObject, bean, result);
        HomeFilterUtils.initFilterData(jsonObject, bean, result);
    }

}
