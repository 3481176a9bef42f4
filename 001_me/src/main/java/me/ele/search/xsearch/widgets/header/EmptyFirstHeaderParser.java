/*
 * Parses a search header module of type "nt_header-empty_first_biz" into an EntranceCell. The
 * three onParse overloads cast their arguments and funnel into parseEntrance. That method runs the
 * superclass parse on the cell first. Then, when the JSON carries an "entry" object, it converts
 * that object into an Entrance with fastjson and stores it on the cell. createBean and
 * getBeanClass both name EntranceCell, so the casts in the overloads match the beans this parser
 * creates.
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

public class EmptyFirstHeaderParser extends BaseModParser {
    public static final String TYPE_EMPTY_FIRST = "nt_header-empty_first_biz";
    /**
     * Key of the nested object that holds the entrance; EmptySecondHeaderParser reads the same key
     * through this constant.
     */
    public static final String ENTRY_KEY = "entry";
    public EmptyFirstHeaderParser() {
    }

    @Override
    protected Object createBean() {
        return this.newHeaderBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // Throws ClassCastException if the bean is not an EntranceCell or the result is not an
        // XSearchResult; the other two overloads follow the same rule.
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
        super.onParse(data, headerCell, result);
        // When "entry" is absent, setEntrance is not called and the cell's entrance is left as it
        // was.
        if (data.getJSONObject(ENTRY_KEY) != null) {
            // The object is looked up a second time here; toJavaObject maps its fields onto an
            // Entrance by fastjson's name matching.
            headerCell.setEntrance(data.getJSONObject(ENTRY_KEY).toJavaObject(Entrance.class));
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_EMPTY_FIRST;
    }

}
