/*
 * Parser for the "nt_header-separate" header module; it yields an AlwaysValidCell that holds
 * nothing beyond what the base module parser fills in. Every onParse overload casts its arguments
 * and calls parseHeader, which only hands back to the base onParse, so this class reads no JSON
 * fields itself. createBean, newBean and getBeanClass together make the framework build and expect
 * an AlwaysValidCell.
 */
package me.ele.search.xsearch.widgets.header;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.cell.AlwaysValidCell;
import me.ele.search.xsearch.XSearchResult;

public class SeparateLineHeaderParser extends BaseModParser {

    /**
     * This is public so other code can match on the same string that getTypeName returns.
     */
    public static final String TYPE_NAME = "nt_header-separate";

    static {
        ReportUtil.addClassCallTime(559609050);
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // A bean of another type, or a non-null result that is not an XSearchResult, throws
        // ClassCastException; a null result passes through.
        parseHeader(jsonObject, (AlwaysValidCell) baseTypedBean, (XSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object searchResult) throws Exception {
        parseHeader(jsonObject, (AlwaysValidCell) typedBean, (XSearchResult) searchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object bean, Object searchResult) throws Exception {
        parseHeader(jsonObject, (AlwaysValidCell) bean, (XSearchResult) searchResult);
    }

    @NonNull
    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

    /**
     * An overridable factory; a subclass may return an AlwaysValidCell subclass while getBeanClass
     * keeps the base type.
     */
    protected AlwaysValidCell newBean() {
        return new AlwaysValidCell();
    }

    @NonNull
    @Override
    public Class<AlwaysValidCell> getBeanClass() {
        return AlwaysValidCell.class;
    }

    protected void parseHeader(@NonNull JSONObject jsonObject, @NonNull AlwaysValidCell bean, XSearchResult searchResult) throws Exception {
        // Only the shared base parsing runs; a subclass can override parseHeader and read extra
        // fields after calling super.
        super.onParse(jsonObject, bean, searchResult);
    }
}
