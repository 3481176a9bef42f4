/*
 * Parses the filter-header module of a search response into a FilterMenuCell bean. The framework
 * picks this parser by the type name nt_kb-filter-header and builds the bean through createBean
 * and newBean. It then calls one of the three onParse overloads, and each one casts its arguments
 * and passes them to parseFilter. parseFilter first lets the base parser fill the common fields,
 * then hands the JSON, the bean and the result's response meta to O2oFilterHelper to build the
 * menu groups.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

import me.ele.search.views.o2ofilter.O2oFilterHelper;
import me.ele.search.views.o2ofilter.model.FilterMenuCell;
import me.ele.search.xsearch.XSearchResult;

public class FilterHeaderModParser extends BaseModParser {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2136886145);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject object, @NonNull @NotNull BaseTypedBean bean, BaseSearchResult baseSearchResult) throws Exception {
        // The casts assume a FilterMenuCell bean and an XSearchResult; any other type throws
        // ClassCastException here, as in the other two overloads.
        parseFilter(object, (FilterMenuCell) bean, (XSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject object, @NonNull @NotNull TypedBean bean, Object o) throws Exception {
        parseFilter(object, (FilterMenuCell) bean, (XSearchResult) o);
    }

    protected FilterMenuCell newBean() {
        // When the $ipChange dispatcher supports this key, the call is delegated to it and the
        // body below is skipped; the same guard opens the other guarded methods.
        if (AndroidInstantRuntime.support($ipChange, "29218")) {
            return (FilterMenuCell) $ipChange.ipc$dispatch("29218", new Object[]{this});
        }
        return new FilterMenuCell();
    }

    @Override
    @NonNull
    @NotNull
    public Class<FilterMenuCell> getBeanClass() {
        if (AndroidInstantRuntime.support($ipChange, "29239")) {
            return (Class) $ipChange.ipc$dispatch("29239", new Object[]{this});
        }
        return FilterMenuCell.class;
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject object, @NonNull @NotNull Object bean, Object baseSearchResult) throws Exception {
        parseFilter(object, (FilterMenuCell) bean, (XSearchResult) baseSearchResult);
    }

    protected void parseFilter(@NonNull @NotNull JSONObject object, @NonNull @NotNull FilterMenuCell bean, XSearchResult baseSearchResult) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "29255")) {
            $ipChange.ipc$dispatch("29255", new Object[]{this, object, bean, baseSearchResult});
            return;
        }
        // Base parsing runs first, so the bean's common fields are set before the menu groups are
        // added to it.
        super.onParse(object, bean, baseSearchResult);
        // baseSearchResult must not be null at this point, or the getResponseMeta call throws
        // NullPointerException.
        O2oFilterHelper.parseMenuGroups(object, bean, baseSearchResult.getResponseMeta());
    }

    @Override
    @NonNull
    @NotNull
    public String getTypeName() {
        if (AndroidInstantRuntime.support($ipChange, "29245")) {
            return (String) $ipChange.ipc$dispatch("29245", new Object[]{this});
        }
        return "nt_kb-filter-header";
    }
}
