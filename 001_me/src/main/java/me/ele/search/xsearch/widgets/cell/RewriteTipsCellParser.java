/*
 * Parses nt_rewrite-tips-item cells into KeywordTipsCell beans. Each onParse overload casts and
 * delegates to fillRewriteTips. That method runs base parsing and maps the info object onto
 * SearchResponse.KeywordSearchTips. When the search result is a MutableSearchResult, it also
 * records the current keyword and the tabId from the result data.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.SearchResponse;
import me.ele.search.cell.KeywordTipsCell;
import me.ele.search.xsearch.MutableSearchResult;

public class RewriteTipsCellParser extends BaseCellParser {

    /**
     * Not final, so getTypeName returns whatever value TYPE holds at the moment it is called.
     */
    public static String TYPE = "nt_rewrite-tips-item";

    @Override
    protected Object createBean() {
        return newBean();
    }

    /**
     * Beans of any class other than KeywordTipsCell make these casts throw ClassCastException.
     */
    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        fillRewriteTips(cell, (KeywordTipsCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        fillRewriteTips(cell, (KeywordTipsCell) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull TypedBean bean, Object searchResult) throws Exception {
        fillRewriteTips(cell, (KeywordTipsCell) bean, (BaseSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull Object bean, Object searchResult) throws Exception {
        fillRewriteTips(cell, (KeywordTipsCell) bean, (BaseSearchResult) searchResult);
    }

    protected KeywordTipsCell newBean() {
        return new KeywordTipsCell();
    }


    @Override
    @NonNull
    public String getTypeName() {
        return TYPE;
    }

    @NonNull
    @Override
    public Class<KeywordTipsCell> getBeanClass() {
        return KeywordTipsCell.class;
    }

    protected void fillRewriteTips(@NonNull JSONObject cell, @NonNull KeywordTipsCell kwTipsCell, BaseSearchResult searchResult) throws Exception {
        super.onParse(cell, kwTipsCell, searchResult);
        // Everything below depends on info. Without it the cell gets no tips, no query string and
        // no tabId, even when the result is a MutableSearchResult.
        JSONObject objectBean = (JSONObject) cell.get("info");
        if (objectBean != null) {
            // fastjson maps the keys of info onto KeywordSearchTips properties.
            kwTipsCell.setTips(objectBean.toJavaObject(SearchResponse.KeywordSearchTips.class));
            // Any other BaseSearchResult subtype skips the keyword and tabId, leaving those fields
            // as they were.
            if (searchResult instanceof MutableSearchResult) {
                MutableSearchResult newSearchResult = (MutableSearchResult) searchResult;
                kwTipsCell.setQueryStr(newSearchResult.getKeyword());
                // tabId is read only when result data exists. For example, data {"tabId":"food"}
                // gives tabId food.
                if (newSearchResult.getData() != null) {
                    kwTipsCell.tabId = JSONUtils.getString(newSearchResult.getData(), "tabId");
                }
            }
        }
    }
}
