/*
 * Parses a search result item of type nt_ip-tip-cell into a TextCell. createBean supplies a new
 * TextCell, and each onParse overload casts its arguments and delegates to parseIpTip. That method
 * runs base parsing before copying the tip text and tracking parameters out of the item's info
 * object. newBean, getBeanClass, parseIpTip and getTypeName first forward to a registered runtime
 * patch when one is supported.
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

import me.ele.search.cell.TextCell;

public class IpTipCellParser extends BaseCellParser {
    /**
     * Patch hook shared by all instances; a supported method id makes the method return the
     * patch's result without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned by getTypeName, so changing it changes the type name this parser reports.
     */
    public static final String TYPE_NAME = "nt_ip-tip-cell";

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseTypedBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        // Each overload casts to TextCell and BaseSearchResult, so any other bean type throws
        // ClassCastException.
        parseIpTip(itemObject, (TextCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull BaseCellBean baseBean, BaseSearchResult baseSearchResult) throws Exception {
        parseIpTip(itemObject, (TextCell) baseBean, baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        parseIpTip(itemObject, (TextCell) typedBean, (BaseSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject itemObject, @NonNull Object o, Object o2) throws Exception {
        parseIpTip(itemObject, (TextCell) o, (BaseSearchResult) o2);
    }

    protected TextCell newBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20228")) {
            return (TextCell) ipChange.ipc$dispatch("20228", new Object[]{this});
        }
        return new TextCell();
    }

    @Override
    @NonNull
    public Class<TextCell> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20232")) {
            return (Class) ipChange.ipc$dispatch("20232", new Object[]{this});
        }
        return TextCell.class;
    }

    protected void parseIpTip(@NonNull JSONObject itemObject, @NonNull TextCell textCell, BaseSearchResult xResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20244")) {
            ipChange.ipc$dispatch("20244", new Object[]{this, itemObject, textCell, xResult});
            return;
        }
        // Base fields are parsed first, and then text and trackParams are written onto the
        // TextCell.
        super.onParse(itemObject, textCell, xResult);
        JSONObject jsonObject = (JSONObject) itemObject.get("info");
        // A missing info object leaves text and trackParams unchanged.
        if (jsonObject != null) {
            // A missing text key sets text to null rather than keeping an earlier value.
            textCell.text = jsonObject.getString("text");
            // trackParams is stored as a JSON string, for example {"k":"v"} becomes
            // "{\"k\":\"v\"}". It is only touched when the key is present, so an absent key keeps
            // the earlier value.
            if (jsonObject.containsKey("trackParams")) {
                textCell.trackParams = jsonObject.getJSONObject("trackParams").toJSONString();
            }
        }
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20242")) {
            return (String) ipChange.ipc$dispatch("20242", new Object[]{this});
        }
        return TYPE_NAME;
    }
}
