/*
 * Turns a search result module into a ChatFilterData bean, adding the result's meta and, when a
 * "trace" object is present, its tracking info. createBean supplies the bean, and onParse casts it
 * and the result before delegating to parseLlmChat.
 */
package me.ele.search.xsearch.widgets.category;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.views.llm.model.ChatFilterData;
import me.ele.search.xsearch.XSearchResult;

public class LlmChatParser extends BaseModParser {
    public static final String LLM_CHAT_TYPE = "nt_header-llmChat";

    @Override
    protected Object createBean() {
        return newLlmChatBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult searchResult) throws Exception {
        // Both casts throw ClassCastException if the bean or result is of another type.
        parseLlmChat(jsonObject, (ChatFilterData) baseTypedBean,(XSearchResult) searchResult);
    }

    /**
     * Protected so a subclass can return a ChatFilterData subtype.
     */
    protected ChatFilterData newLlmChatBean() {
        return new ChatFilterData();
    }

    @NonNull
    @Override
    public Class<ChatFilterData> getBeanClass() {
        return ChatFilterData.class;
    }

    protected void parseLlmChat(@NonNull JSONObject jsonObject, @NonNull ChatFilterData categoryData, XSearchResult searchResult) throws Exception {
        // Base parsing runs first, so the generic fields are set before meta and tracking are
        // added.
        super.onParse(jsonObject, categoryData, searchResult);
        categoryData.meta = searchResult.getMeta();
        // With no "trace" object, trackInfo keeps whatever the bean already held.
        JSONObject trace = JSONUtils.getJSONObject(jsonObject, "trace",null);
        if (trace != null) {
            categoryData.trackInfo = trace.toJavaObject(TrackInfoEntity.class);
            if (categoryData.trackInfo != null && categoryData.trackInfo.trackParams != null){
                // Overwrites any "keyword" that came from the trace with the current query text.
                categoryData.trackInfo.trackParams.put("keyword",searchResult.getQueryText());
            }
        }
    }

    @NonNull
    @Override
    public String getTypeName() {
        return LLM_CHAT_TYPE;
    }
}
