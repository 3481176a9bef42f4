/*
 * Parses a search-result cell whose type name is "nt_board-empty-cell" into a TitleCell bean.
 * createBean hands out a fresh TitleCell through newBean. Each of the four onParse overloads casts
 * its arguments and funnels into fillBoardEmpty. That method runs the base-class parse first and
 * then copies the title found under the cell's "info" object.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.cell.TitleCell;

public class BoardEmptyCellParser extends BaseCellParser {

    /**
     * Shared constant, so getTypeName and any outside reference use the same string.
     */
    public static final String TYPE = "nt_board-empty-cell";

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        // All four overloads cast the bean to TitleCell, so a bean of any other class throws
        // ClassCastException here.
        fillBoardEmpty(cell, (TitleCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        fillBoardEmpty(cell, (TitleCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull TypedBean bean, Object searchResult) throws Exception {
        fillBoardEmpty(cell, (TitleCell) bean, (BaseSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull Object bean, Object searchResult) throws Exception {
        fillBoardEmpty(cell, (TitleCell) bean, (BaseSearchResult) searchResult);
    }

    /**
     * Protected factory: a subclass can return a TitleCell subtype, and the casts in onParse still
     * hold.
     */
    protected TitleCell newBean() {
        return new TitleCell();
    }


    @Override
    @NonNull
    public String getTypeName() {
        return TYPE;
    }

    @NonNull
    @Override
    public Class<TitleCell> getBeanClass() {
        return TitleCell.class;
    }

    protected void fillBoardEmpty(@NonNull JSONObject cell, @NonNull TitleCell shopCellBelt, BaseSearchResult searchResult) throws Exception {
        // The base parse runs before the title is set, so the generic cell fields are filled
        // first.
        super.onParse(cell, shopCellBelt, searchResult);
        // The cast throws if "info" holds something other than a JSON object; a missing "info"
        // yields null.
        JSONObject obj = (JSONObject) cell.get("info");
        // With no "info" object, title keeps whatever value a new TitleCell starts with.
        if (obj != null) {
            shopCellBelt.title = obj.getString("title");
        }
    }
}
