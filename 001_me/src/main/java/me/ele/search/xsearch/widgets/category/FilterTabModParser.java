/*
 * Turns a filter-tab header module from the search response into a FilterPageBean. All three
 * onParse overloads funnel into parseFilterTabInfo, casting the bean to FilterPageBean and the
 * result to MutableSearchResult. parseFilterTabInfo runs the base parse first and copies the
 * result's meta. It then reads the "info" object for the tab list and the trace payload.
 * getTypeName reports "nt_header-filterTab", which FilterTabWidget also uses as its track name.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.FilterTabItem;
import me.ele.search.xsearch.MutableSearchResult;

public class FilterTabModParser extends BaseModParser {
    public static final String typeName = "nt_header-filterTab";

    @Override
    protected Object createBean() {
        return createFilterTabBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // The three overloads route to one method, so any parsing change only needs to be made in
        // parseFilterTabInfo.
        parseFilterTabInfo(jsonObject, (FilterPageBean) baseTypedBean, (MutableSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        parseFilterTabInfo(jsonObject, (FilterPageBean) typedBean, (MutableSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        parseFilterTabInfo(jsonObject, (FilterPageBean) o, (MutableSearchResult) o1);
    }

    protected FilterPageBean createFilterTabBean() {
        return new FilterPageBean();
    }

    @NonNull
    @Override
    public String getTypeName() {
        return typeName;
    }

    @NonNull
    @Override
    public Class<FilterPageBean> getBeanClass() {
        return FilterPageBean.class;
    }

    /**
     * result must be non-null, because getMeta is called on it before any check. The base parse
     * runs before the fields here are set, so these assignments are the ones that remain.
     */
    protected void parseFilterTabInfo(@NonNull JSONObject jsonObject, @NonNull FilterPageBean bean, MutableSearchResult result) throws Exception {
        super.onParse(jsonObject, bean, result);
        // 设置 meta
        bean.meta = result.getMeta();
        
        JSONObject dataJSONObject = JSONUtils.getJSONObject(jsonObject, "info", null);
        // With no "info" object the method returns early, and filterTabItems and trace keep
        // whatever values the new bean had.
        if (dataJSONObject == null) {
            return;
        }
        
        // Both reads share one try block: if converting the list throws, the trace assignment is
        // skipped and the exception is only printed, not rethrown.
        try {
            JSONArray filterInfoList = JSONUtils.getJSONArray(dataJSONObject, "filterInfoList", null);
            
            if (filterInfoList != null) {
                bean.filterTabItems = filterInfoList.toJavaList(FilterTabItem.class);
            }
            
            // 将 trace 字段保存为 JSONObject
            bean.trace = JSONUtils.getJSONObject(dataJSONObject, "trace", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
