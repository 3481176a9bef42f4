/*
 * Parses module data for the round-corner header template into TypedSearchBean objects, with bean
 * creation routed through a protected factory method that subclasses can override.
 */
package me.ele.search.xsearch.widgets.roundcorner;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import me.ele.search.cell.TypedSearchBean;

/**
 * 模板解析类，数据接收
 */
public class RoundCornerHeaderParser extends BaseModParser {

    public static final String TYPE_NAME = "nt_list-round-corner-header";    // 模板类型名

    @Override
    protected Object createBean() {
        // Delegates so that an override of createHeaderBean changes the bean created here, while
        // getBeanClass still reports TypedSearchBean.
        return this.createHeaderBean();
    }

    protected TypedSearchBean createHeaderBean(){
        return new TypedSearchBean();
    }

    @NonNull
    @Override
    public Class<TypedSearchBean> getBeanClass() {
        return TypedSearchBean.class;
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

}
