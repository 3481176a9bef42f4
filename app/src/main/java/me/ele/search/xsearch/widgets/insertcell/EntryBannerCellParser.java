/*
 * Parses one search-result JSON item into an EntranceBannerCell for cells of type
 * "nt_lego-banner-item". The framework gets the bean from createBean, which defers to newBean.
 * Every onParse overload casts its arguments and passes them to parseBanner. parseBanner lets the
 * base parser fill the common cell fields, then turns the item's "info" object into an Entrance
 * and stores it as the banner. Each method that reads the static $ipChange hook returns the hook's
 * result instead of running its own body when the hook accepts that method's key.
 */
package me.ele.search.xsearch.widgets.insertcell;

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

import me.ele.search.biz.model.Entrance;
import me.ele.search.cell.EntranceBannerCell;

public class EntryBannerCellParser extends BaseCellParser {
    /**
     * Static hook read at the start of each dispatching method; AndroidInstantRuntime.support
     * decides, per string key, whether the hook takes over that call.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2126395143);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject item, @NonNull BaseTypedBean bean, BaseSearchResult container) throws Exception {
        // The bean must be an EntranceBannerCell, or the cast throws ClassCastException before any
        // parsing happens.
        parseBanner(item, (EntranceBannerCell) bean, container);
    }

    @Override
    protected void onParse(@NonNull JSONObject item, @NonNull BaseCellBean bean, BaseSearchResult container) throws Exception {
        parseBanner(item, (EntranceBannerCell) bean, container);
    }

    @Override
    protected void onParse(@NonNull JSONObject item, @NonNull TypedBean bean, Object container) throws Exception {
        // In the Object-typed overloads the container must also be a BaseSearchResult or null, or
        // the cast fails.
        parseBanner(item, (EntranceBannerCell) bean, (BaseSearchResult) container);
    }

    @Override
    protected void onParse(@NonNull JSONObject item, @NonNull Object bean, Object container) throws Exception {
        parseBanner(item, (EntranceBannerCell) bean, (BaseSearchResult) container);
    }

    protected EntranceBannerCell newBean() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29294")) {
            return (EntranceBannerCell) change.ipc$dispatch("29294", new Object[]{this});
        }
        return new EntranceBannerCell();
    }

    @Override
    @NonNull
    public Class<EntranceBannerCell> getBeanClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29305")) {
            return (Class) change.ipc$dispatch("29305", new Object[]{this});
        }
        return EntranceBannerCell.class;
    }

    protected void parseBanner(@NonNull JSONObject item, @NonNull EntranceBannerCell bean, BaseSearchResult container) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29319")) {
            change.ipc$dispatch("29319", new Object[]{this, item, bean, container});
            return;
        }
        // Base parsing runs before the banner is set, so the common cell fields are filled even
        // when the item has no info block.
        super.onParse(item, bean, container);
        JSONObject info = item.getJSONObject("info");
        // When "info" is absent the banner is left unset; when it is present, fastjson maps its
        // keys onto Entrance fields by name.
        if (info != null) {
            bean.setBanner(info.toJavaObject(Entrance.class));
        }
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29317")) {
            return (String) change.ipc$dispatch("29317", new Object[]{this});
        }
        return "nt_lego-banner-item";
    }
}
