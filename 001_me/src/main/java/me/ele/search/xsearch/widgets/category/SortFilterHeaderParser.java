/*
 * Parses sort filter header items into a HomeFilterModel, the data HomeFilterWidget binds to its
 * menu. The framework gets a fresh model from createBean, and each onParse overload casts its
 * arguments and delegates to parseInto. parseInto runs the base parsing and then passes the raw
 * item and the search result to HomeFilterHelper.bindFilterData, which fills the model.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.views.homefilter.HomeFilterHelper;
import me.ele.search.views.homefilter.model.HomeFilterModel;
import me.ele.search.xsearch.XSearchResult;

public class SortFilterHeaderParser extends BaseModParser {

    /**
     * getTypeName reports SORT_FILTER_CUSTOMER_TYPE, not this constant; the constants are shared
     * with other code.
     */
    public static final String SORT_FILTER_HEADER_TYPE = "nt_header-sortFilterHeader";

    public static final String SORT_FILTER_CUSTOMER_TYPE = "nt_header-sortFilterHeader-customer";

    public static final String SORT_FILTER_DATA_KEY = "sortFilterData";

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * The casts throw ClassCastException if the framework passes a bean other than a
     * HomeFilterModel or a result other than an XSearchResult.
     */
    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        parseInto(eachData, (HomeFilterModel) bean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseInto(eachData, (HomeFilterModel) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject eachData, @NonNull Object o, Object searchResult) throws Exception {
        parseInto(eachData, (HomeFilterModel) o, (XSearchResult) searchResult);
    }

    protected HomeFilterModel newBean() {
        return new HomeFilterModel();
    }

    /**
     * Base parsing must run before the helper so that the common fields are already set when the
     * filter data is bound.
     */
    protected void parseInto(@NonNull JSONObject eachData, @NonNull HomeFilterModel bean, XSearchResult searchResult)
            throws Exception {
        super.onParse(eachData, bean, searchResult);
        HomeFilterHelper.bindFilterData(eachData, bean, searchResult);
    }

    @Override
    @NonNull
    public Class<HomeFilterModel> getBeanClass() {
        return HomeFilterModel.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        return SORT_FILTER_CUSTOMER_TYPE;
    }
}
