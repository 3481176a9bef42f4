/*
 * Parses the header module of type "nt_header-llmChat" into a ChatFilterResponse bean. Every
 * onParse overload casts its arguments and delegates to parseLlmChat. That method runs the base
 * parse, copies the result's meta, and maps the module's "trace" object to TrackInfoEntity. It
 * also adds the current search keyword to the tracking parameters.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.views.llm.model.ChatFilterResponse;
import me.ele.search.xsearch.MutableSearchResult;

public class LlmChatModParser extends BaseModParser {
    public static final String typeName = "nt_header-llmChat";

    @Override
    protected Object createBean() {
        return createLlmChatBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        // The three overloads exist only to satisfy the base signatures. Each one ends up in
        // parseLlmChat with the same casts.
        parseLlmChat(jsonObject, (ChatFilterResponse) baseTypedBean, (MutableSearchResult) baseSearchResult);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull TypedBean typedBean, Object o) throws Exception {
        parseLlmChat(jsonObject, (ChatFilterResponse) typedBean, (MutableSearchResult) o);
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull Object o, Object o1) throws Exception {
        parseLlmChat(jsonObject, (ChatFilterResponse) o, (MutableSearchResult) o1);
    }

    protected ChatFilterResponse createLlmChatBean() {
        return new ChatFilterResponse();
    }

    @NonNull
    @Override
    public String getTypeName() {
        return typeName;
    }

    @NonNull
    @Override
    public Class<ChatFilterResponse> getBeanClass() {
        return ChatFilterResponse.class;
    }

    /**
     * result must be non-null: both getMeta and getKeyword are called on it. Exceptions are not
     * caught here and propagate to the caller.
     */
    protected void parseLlmChat(@NonNull JSONObject jsonObject, @NonNull ChatFilterResponse bean, MutableSearchResult result) throws Exception {
        super.onParse(jsonObject, bean, result);
        // 设置 meta
        bean.meta = result.getMeta();

        // Unlike the filter-tab parser, trace is read from the top level of the module JSON, not
        // from an "info" object.
        JSONObject trace = JSONUtils.getJSONObject(jsonObject, "trace", null);
        if (trace != null) {
            bean.trackInfo = trace.toJavaObject(TrackInfoEntity.class);
            // The keyword is only added when the mapped entity has a trackParams container. A
            // missing trace, or a trace without params, leaves tracking without the keyword.
            if (bean.trackInfo != null && bean.trackInfo.trackParams != null) {
                bean.trackInfo.trackParams.put("keyword", result.getKeyword());
            }
        }
    }
}
