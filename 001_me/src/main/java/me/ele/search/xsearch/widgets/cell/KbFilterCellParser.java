/*
 * Parses a filter-menu search cell into a FilterMenuCell. The framework obtains the bean from
 * createBean, which goes through newBean, and then calls one of four onParse overloads that cast
 * and forward to fillBean. fillBean runs the base parse, then hands the same JSON and bean to
 * O2oFilterHelper.parseMenuGroups. It passes the search parameters only when the surrounding
 * result is an XSearchResult.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

import me.ele.search.views.o2ofilter.O2oFilterHelper;
import me.ele.search.views.o2ofilter.model.FilterMenuCell;
import me.ele.search.xsearch.XSearchResult;

public class KbFilterCellParser extends BaseCellParser {
    /**
     * Checked at the top of each guarded method. If it supports that method's key, the call and
     * its arguments go to this object and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(15926759);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * Each overload casts the bean to FilterMenuCell, so a bean of any other type throws
     * ClassCastException before parsing starts.
     */
    @Override
    protected void onParse(@NonNull @NotNull JSONObject dataJsonObject, @NonNull @NotNull BaseTypedBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(dataJsonObject, (FilterMenuCell) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject jsonObject, @NonNull @NotNull BaseCellBean bean, BaseSearchResult baseSearchResult) throws Exception {
        fillBean(jsonObject, (FilterMenuCell) bean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject dataJsonObject, @NonNull @NotNull TypedBean bean, Object o) throws Exception {
        fillBean(dataJsonObject, (FilterMenuCell) bean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull @NotNull JSONObject dataJsonObject, @NonNull @NotNull Object bean, Object o) throws Exception {
        fillBean(dataJsonObject, (FilterMenuCell) bean, (BaseSearchResult) o);
    }

    /**
     * The bean must be a FilterMenuCell, because every onParse overload casts to that type.
     */
    protected FilterMenuCell newBean() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29468")) {
            return (FilterMenuCell) change.ipc$dispatch("29468", new Object[]{this});
        }
        return new FilterMenuCell();
    }

    @NonNull
    @NotNull
    @Override
    public Class<FilterMenuCell> getBeanClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29479")) {
            return (Class) change.ipc$dispatch("29479", new Object[]{this});
        }
        return FilterMenuCell.class;
    }

    protected void fillBean(@NonNull @NotNull JSONObject dataJsonObject, @NonNull @NotNull FilterMenuCell menuCell, BaseSearchResult baseSearchResult) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29506")) {
            change.ipc$dispatch("29506", new Object[]{this, dataJsonObject, menuCell, baseSearchResult});
            return;
        }
        // The explicit super call reaches the base class's onParse, not this class's overloads,
        // which would only re-enter fillBean.
        super.onParse(dataJsonObject, menuCell, baseSearchResult);

        // Stays null for a null result or for a BaseSearchResult that is not an XSearchResult.
        XSearchResult result = null;
        if (baseSearchResult instanceof XSearchResult) {
            result = (XSearchResult) baseSearchResult;
        }

        // Menu groups are read from the same cell JSON. Without an XSearchResult the helper
        // receives null search parameters rather than this method failing.
        O2oFilterHelper.parseMenuGroups(dataJsonObject, menuCell, result == null ? null : result.getSearchParams());
    }

    @NonNull
    @NotNull
    @Override
    public String getTypeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29491")) {
            return (String) change.ipc$dispatch("29491", new Object[]{this});
        }
        return "nt_kb-filter-cell";
    }
}
