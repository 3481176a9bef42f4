/*
 * Turns a search header module of type "nt_header-empty_second_biz" into an EntranceCell, by the
 * same steps as EmptyFirstHeaderParser. Each onParse overload casts to EntranceCell and
 * XSearchResult and calls parseEntrance. parseEntrance runs the superclass parse and then copies
 * an optional "entry" object into an Entrance. In behavior only the type name differs between the
 * two parsers, and this one borrows the "entry" key from EmptyFirstHeaderParser, so changing that
 * constant changes both.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.Entrance;
import me.ele.search.cell.EntranceCell;
import me.ele.search.xsearch.XSearchResult;

public class EmptySecondHeaderParser extends BaseModParser {
    public static final String TYPE_EMPTY_SECOND = "nt_header-empty_second_biz";
    public EmptySecondHeaderParser() {
    }

    @Override
    protected Object createBean() {
        // createBean delegates to newHeaderBean, so a subclass can return an EntranceCell subtype
        // while getBeanClass still reports EntranceCell.
        return this.newHeaderBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        this.parseEntrance(jsonObject, (EntranceCell)baseTypedBean, (XSearchResult)baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        this.parseEntrance(jsonObject, (EntranceCell)typedBean, (XSearchResult)o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        this.parseEntrance(jsonObject, (EntranceCell)o, (XSearchResult)o1);
    }

    protected EntranceCell newHeaderBean() {
        return new EntranceCell();
    }

    @NonNull
    @Override
    public Class<EntranceCell> getBeanClass() {
        return EntranceCell.class;
    }

    protected void parseEntrance(@NonNull JSONObject data, @NonNull EntranceCell headerCell, XSearchResult result) throws Exception {
        // The superclass parse runs first on the same cell; the entrance is then set on top of
        // whatever that parse filled in.
        super.onParse(data, headerCell, result);
        // Skips setEntrance when "entry" is missing, which leaves the cell's entrance untouched.
        if (data.getJSONObject(EmptyFirstHeaderParser.ENTRY_KEY) != null) {
            headerCell.setEntrance(data.getJSONObject(EmptyFirstHeaderParser.ENTRY_KEY).toJavaObject(Entrance.class));
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_EMPTY_SECOND;
    }

}
