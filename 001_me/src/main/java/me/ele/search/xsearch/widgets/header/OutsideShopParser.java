/*
 * Parses the "nt_header-outsideShop" header module into a SearchEntryCell. Each onParse overload
 * casts to SearchEntryCell and XSearchResult and calls parseShopInfo. parseShopInfo runs the
 * superclass parse and then copies an icon hash and a count from a nested "info" object, switching
 * the divider off. Unlike the other header parsers in this package, the type name is a literal in
 * getTypeName rather than a public constant.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.cell.SearchEntryCell;
import me.ele.search.xsearch.XSearchResult;

public class OutsideShopParser extends BaseModParser {

    public OutsideShopParser() {
    }

    @Override
    protected Object createBean() {
        return this.newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // Throws ClassCastException if the bean is not a SearchEntryCell or the result is not an
        // XSearchResult; the other overloads share this rule.
        this.parseShopInfo(jsonObject, (SearchEntryCell)baseTypedBean, (XSearchResult)baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        this.parseShopInfo(jsonObject, (SearchEntryCell)typedBean, (XSearchResult)o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        this.parseShopInfo(jsonObject, (SearchEntryCell)o, (XSearchResult)o1);
    }

    protected SearchEntryCell newBean() {
        return new SearchEntryCell();
    }

    @NonNull
    @Override
    public Class<SearchEntryCell> getBeanClass() {
        return SearchEntryCell.class;
    }

    protected void parseShopInfo(@NonNull JSONObject data, @NonNull SearchEntryCell headerCell, XSearchResult result) throws Exception {
        super.onParse(data, headerCell, result);
        // With no "info" object none of the three setters run, so the icon, count and divider keep
        // whatever the cell held.
        if (data.getJSONObject("info") != null) {
            JSONObject infoJson = data.getJSONObject("info");
            // The icon is stored as the image hash string; a missing key yields null.
            headerCell.setShopIcon(infoJson.getString("outsideShopImageHash"));
            // getIntValue returns 0 for a missing "outsideCount", so an absent count reads as zero
            // instead of failing.
            headerCell.setSize(infoJson.getIntValue("outsideCount"));
            // Whenever "info" is present, the divider is switched off regardless of the JSON.
            headerCell.setShowDivider(false);
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "nt_header-outsideShop";
    }
}
