/*
 * Parses the "nt_header-noResultTips" header module into a plain SearchCellItem. All three onParse
 * overloads cast their arguments and call parseTips. parseTips does nothing beyond the superclass
 * parse, so the cell carries only what that base parsing fills in. createBean (through newBean)
 * and getBeanClass both name SearchCellItem, which keeps the casts consistent with the beans this
 * parser creates.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.cell.SearchCellItem;
import me.ele.search.xsearch.XSearchResult;

public class NoResultTipsParser extends BaseModParser {
    public static final String TYPE_NO_RESULT_TIPS = "nt_header-noResultTips";

    public NoResultTipsParser() {
    }

    @Override
    protected Object createBean() {
        return this.newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // Throws ClassCastException if handed a bean that is not a SearchCellItem or a result that
        // is not an XSearchResult.
        this.parseTips(jsonObject, (SearchCellItem)baseTypedBean, (XSearchResult)baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        this.parseTips(jsonObject, (SearchCellItem)typedBean, (XSearchResult)o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        this.parseTips(jsonObject, (SearchCellItem)o, (XSearchResult)o1);
    }

    protected SearchCellItem newBean() {
        return new SearchCellItem();
    }

    @NonNull
    @Override
    public Class<SearchCellItem> getBeanClass() {
        return SearchCellItem.class;
    }

    /**
     * Reads no fields of its own; the result argument is only passed on to the superclass parse.
     */
    protected void parseTips(@NonNull JSONObject data, @NonNull SearchCellItem headerCell, XSearchResult result) throws Exception {
        super.onParse(data, headerCell, result);
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NO_RESULT_TIPS;
    }

}
