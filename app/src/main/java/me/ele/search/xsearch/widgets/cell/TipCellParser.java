/*
 * Parses a cell whose type name is "nt_ip-tip-cell" into a TextCell. createBean supplies the bean
 * through newBean. Each onParse overload casts its arguments and delegates to fillTip. fillTip
 * runs the base parse and then reads the display text and optional tracking parameters from the
 * cell's nested "info" object.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.cell.TextCell;

public class TipCellParser extends BaseCellParser {

    /**
     * Public so other code can use the same type name that getTypeName returns.
     */
    public static final String TYPE = "nt_ip-tip-cell";

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        // Every overload casts to TextCell, so any other bean class throws ClassCastException.
        fillTip(cell, (TextCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        fillTip(cell, (TextCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull TypedBean bean, Object searchResult) throws Exception {
        fillTip(cell, (TextCell) bean, (BaseSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull Object bean, Object searchResult) throws Exception {
        fillTip(cell, (TextCell) bean, (BaseSearchResult) searchResult);
    }

    protected TextCell newBean() {
        return new TextCell();
    }


    @Override
    @NonNull
    public String getTypeName() {
        return TYPE;
    }

    @NonNull
    @Override
    public Class<TextCell> getBeanClass() {
        return TextCell.class;
    }

    protected void fillTip(@NonNull JSONObject cell, @NonNull TextCell tipCell, BaseSearchResult searchResult) throws Exception {
        // The base parse must run first so that the common cell fields are populated before the
        // tip-specific ones.
        super.onParse(cell, tipCell, searchResult);
        // The cast throws if "info" is present but not a JSON object; when "info" is absent,
        // neither text nor trackParams is touched.
        JSONObject objectBean = (JSONObject) cell.get("info");
        if (objectBean != null) {
            // Assigned unconditionally, so an "info" object without "text" sets text to null.
            tipCell.text = objectBean.getString("text");
            if(objectBean.containsKey("trackParams")){
                // The nested tracking object is stored re-serialized as a JSON string. For
                // example, {"a":1} becomes the text {"a":1}.
                tipCell.trackParams=objectBean.getJSONObject("trackParams").toJSONString();
            }
        }
    }

}
