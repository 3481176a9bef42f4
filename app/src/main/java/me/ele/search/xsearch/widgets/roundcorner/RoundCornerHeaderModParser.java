/*
 * Gives the base mod parser a new TypedBean2 for each created bean, the TypedBean2 class, and a
 * fixed type name for round-corner header modules.
 */
package me.ele.search.xsearch.widgets.roundcorner;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import me.ele.search.cell.TypedBean2;

public class RoundCornerHeaderModParser extends BaseModParser {

    public static final String TYPE_NAME = "nt_list-round-corner-header";

    @Override
    protected Object createBean() {
        return createHeaderBean();
    }

    /**
     * createBean delegates here, so a subclass can override this method to return a TypedBean2
     * subtype.
     */
    protected TypedBean2 createHeaderBean() {
        return new TypedBean2();
    }

    @NonNull
    @Override
    public Class<TypedBean2> getBeanClass() {
        return TypedBean2.class;
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }
}
