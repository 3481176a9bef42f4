// Stand-in for the search frame's parser registry helpers (com.taobao.android.searchbaseframe.parse.TypedParserRegistration), written from its callers.
package com.taobao.android.searchbaseframe.parse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps parsers by the type name they read; the type of a piece of response JSON is its
 * "tItemType".
 */
public class TypedParserRegistration<PARSER extends TypedParser> {
    public static final String KEY_TYPE = "tItemType";

    private final Map<String, PARSER> mParsers = new HashMap<>();

    @Nullable
    public static String getTypeFromBean(@NonNull JSONObject json) {
        return json.getString(KEY_TYPE);
    }

    public static void setTypeForBean(@NonNull JSONObject json, String type) {
        json.put(KEY_TYPE, type);
    }

    public void register(@NonNull PARSER parser) {
        mParsers.put(parser.getTypeName(), parser);
    }

    @Nullable
    protected PARSER getParser(String type) {
        return type == null ? null : mParsers.get(type);
    }

    public boolean hasNativeParser(String type) {
        return getParser(type) != null;
    }

    /** Gives the bean the page-level fields of the page info it came with. */
    protected static void fillPageFields(@Nullable Object bean, @Nullable JSONObject pageInfo) {
        if (pageInfo == null || !(bean instanceof BaseTypedBean)) {
            return;
        }
        BaseTypedBean typed = (BaseTypedBean) bean;
        typed.pageType = pageInfo.getString("pageType");
        typed.rn = pageInfo.getString("rn");
        typed.abtest = pageInfo.getString("abtest");
    }
}
