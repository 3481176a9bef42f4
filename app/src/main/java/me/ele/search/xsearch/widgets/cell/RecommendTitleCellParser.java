/*
 * Parses a cell whose type name is "nt_recommend-title-item" into a RecommendTitleBean. createBean
 * supplies the bean through newBean. All four onParse overloads cast their arguments and delegate
 * to fillTitle. fillTitle runs the base parse and then reads "title" directly from the cell's top
 * level, not from a nested "info" object.
 */
package me.ele.search.xsearch.widgets.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.base.utils.StringUtils2;

public class RecommendTitleCellParser extends BaseCellParser {

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseTypedBean bean, BaseSearchResult searchResult) throws Exception {
        // The cast throws ClassCastException if the framework passes a bean that is not a
        // RecommendTitleBean.
        fillTitle(cell, (RecommendTitleBean) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull BaseCellBean bean, BaseSearchResult searchResult) throws Exception {
        fillTitle(cell, (RecommendTitleBean) bean, searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull TypedBean bean, Object searchResult) throws Exception {
        fillTitle(cell, (RecommendTitleBean) bean, (BaseSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject cell, @NonNull Object bean, Object searchResult) throws Exception {
        fillTitle(cell, (RecommendTitleBean) bean, (BaseSearchResult) searchResult);
    }

    /**
     * Overridable factory; the bean class reported by getBeanClass is RecommendTitleBean, matching
     * what this creates.
     */
    protected RecommendTitleBean newBean() {
        return new RecommendTitleBean();
    }


    @Override
    @NonNull
    public String getTypeName() {
        // Unlike the sibling parsers, the type name is an inline literal rather than a public
        // constant.
        return "nt_recommend-title-item";
    }

    @NonNull
    @Override
    public Class<RecommendTitleBean> getBeanClass() {
        return RecommendTitleBean.class;
    }

    protected void fillTitle(@NonNull JSONObject cell, @NonNull RecommendTitleBean shopCellBelt, BaseSearchResult searchResult) throws Exception {
        // Runs the base parse first, so the shared fields are set before the title.
        super.onParse(cell, shopCellBelt, searchResult);
        // The title is only written when it is non-empty. For example, {"title":""} or a cell with
        // no "title" key leaves the bean's existing title unchanged.
        if (StringUtils2.isNotEmpty(cell.getString("title"))) {
            shopCellBelt.setTitile(cell.getString("title"));
        }
    }

}
