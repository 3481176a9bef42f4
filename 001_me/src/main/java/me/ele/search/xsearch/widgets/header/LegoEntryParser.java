/*
 * Builds an EntranceListCell from a header module of type "nt_header-legoEntry". createBean
 * supplies an empty EntranceListCell. Each onParse overload casts its arguments and passes them to
 * parseEntrances, which runs the base parse and then converts the "items" array under "info" into
 * a list of Entrance objects. Unlike BrandTopParser, no keyword, rank or entry code is copied from
 * the search result.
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

import me.ele.search.biz.model.Entrance;
import me.ele.search.cell.EntranceListCell;
import me.ele.search.xsearch.XSearchResult;

public class LegoEntryParser extends BaseModParser {
    private transient static IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(537253053);
    }

    /**
     * Kept public so other code can refer to this module type without building a parser.
     */
    public static final String TYPE_NAME = "nt_header-legoEntry";

    @Override
    protected Object createBean() {
        // Passes through newEntranceBean, so overriding that one method changes the cell type that
        // gets created.
        return newEntranceBean();
    }

    protected EntranceListCell newEntranceBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29263")) {
            return (EntranceListCell) ipChange.ipc$dispatch("29263", new Object[]{this});
        }
        return new EntranceListCell();
    }

    @NonNull
    @Override
    public Class<EntranceListCell> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29268")) {
            return (Class) ipChange.ipc$dispatch("29268", new Object[]{this});
        }
        return EntranceListCell.class;
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29275")) {
            return (String) ipChange.ipc$dispatch("29275", new Object[]{this});
        }
        return TYPE_NAME;
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull BaseTypedBean bean, BaseSearchResult source) throws Exception {
        parseEntrances(json, (EntranceListCell) bean, (XSearchResult) source);
    }

    @Override
    protected void onParse(@NonNull JSONObject json, @NonNull TypedBean bean, Object source) throws Exception {
        // Routes into parseEntrances; the TypedBean passed in must be an EntranceListCell, or the
        // cast throws.
        parseEntrances(json, (EntranceListCell) bean, (XSearchResult) source);
    }

    @Override
    protected void onParse(@NonNull JSONObject p0, @NonNull Object p1, Object p2) throws Exception {
        // The untyped overload is also cast and routed, so every entry point parses the same way.
        parseEntrances(p0, (EntranceListCell) p1, (XSearchResult) p2);
    }

    protected void parseEntrances(@NonNull JSONObject json, @NonNull EntranceListCell bean, XSearchResult xSearchResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29278")) {
            ipChange.ipc$dispatch("29278", new Object[]{this, json, bean, xSearchResult});
            return;
        }
        // The base parse runs on the same bean first; the entrance list is filled afterwards.
        super.onParse(json, bean, xSearchResult);
        // Without "info", the entrance list is left as the base parse left it. With "info", each
        // element of its "items" array becomes one Entrance; for example,
        // {"info":{"items":[{...},{...}]}} gives a list of two entries.
        if (json.getJSONObject("info") != null){
            bean.setEntrances(json.getJSONObject("info").getJSONArray("items").toJavaList(Entrance.class));
        }
    }
}
