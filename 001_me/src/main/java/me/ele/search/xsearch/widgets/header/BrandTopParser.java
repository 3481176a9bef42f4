/*
 * Builds a BrandTopCell from a header module of type "nt_header-brandTopHeader". createBean
 * supplies an empty BrandTopCell. Each of the three onParse overloads casts its arguments and
 * passes them to parseBrandTop, so all parsing logic sits in that one method. The bean must be a
 * BrandTopCell and the source an XSearchResult, or the casts throw ClassCastException.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.cell.BrandTopCell;
import me.ele.search.xsearch.XSearchResult;

public class BrandTopParser extends BaseModParser  {
    private transient static IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1299625029);
    }

    @Override
    protected Object createBean() {
        // Passes through newBrandTopBean so a subclass can supply a different cell by overriding
        // that one method.
        return newBrandTopBean();
    }
    protected BrandTopCell newBrandTopBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29216")) {
            return (BrandTopCell) ipChange.ipc$dispatch("29216", new Object[]{this});
        }
        return new BrandTopCell();
    }

    @NonNull
    @Override
    public Class<BrandTopCell> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29232")) {
            return (Class) ipChange.ipc$dispatch("29232", new Object[]{this});
        }
        return BrandTopCell.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29246")) {
            return (String) ipChange.ipc$dispatch("29246", new Object[]{this});
        }
        // Fixed type string this parser reports; LegoEntryParser keeps its own string in a
        // constant instead.
        return "nt_header-brandTopHeader";
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BaseTypedBean bean, BaseSearchResult source) throws Exception {
        parseBrandTop(json, (BrandTopCell) bean, (XSearchResult) source);
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull TypedBean bean, Object source) throws Exception {
        // Same routing as the BaseSearchResult overload, for callers that pass the generic bean
        // and source types.
        parseBrandTop(json, (BrandTopCell) bean, (XSearchResult) source);
    }

    @Override
    protected void onParse(@NonNull JSONObject p0, @NonNull Object p1, Object p2) throws Exception {
        // The third overload, with untyped parameters, ends in the same method, so all three
        // behave the same way.
        parseBrandTop(p0, (BrandTopCell) p1, (XSearchResult) p2);
    }

    protected void parseBrandTop(@NonNull JSONObject json, @NonNull BrandTopCell bean, XSearchResult xSearchResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29256")) {
            ipChange.ipc$dispatch("29256", new Object[]{this, json, bean, xSearchResult});
            return;
        }
        // The base parse runs first on the same bean; the search-wide fields are then set on top
        // of whatever it filled.
        super.onParse(json, bean, xSearchResult);
        bean.setRankId(xSearchResult.getRankId());
        bean.setKeyWord(xSearchResult.getKeyword());
        // getResponseMeta() must return non-null here, because searchEntryCode is read from it
        // directly.
        bean.setRefer(xSearchResult.getResponseMeta().searchEntryCode);
        // If "info" is missing, the cell's BrandTop stays unset. Otherwise fastjson maps the keys
        // of "info" onto the fields of SearchResponse.BrandTop; for example, {"info":{...}}
        // becomes a single BrandTop object on the cell.
        if (json.getJSONObject("info") != null){
            bean.setBrandTop(json.getJSONObject("info").toJavaObject(SearchResponse.BrandTop.class));
        }
    }
}
