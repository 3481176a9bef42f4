/*
 * Holds the parameters used to start a search: keyword, original and display keywords, tracking
 * maps, factors, label, filter parameters and popup config. A SearchParamsBuilder fills these from
 * one of several source objects, chosen by runtime type: suggestion card, suggestion entity, hot
 * word entity, Intent extras, history item or recommended word. After copying, the builder
 * normalizes the keyword fields. build() then copies the builder's values into a new SearchParams.
 */
package me.ele.search.biz.hotkeyword;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.PopupConfig;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.suggestion.model.SuggestResponse;

public class SearchParams {

    /**
     * The empty-string defaults can be replaced with null by a source. For example,
     * Intent.getStringExtra returns null for a missing extra.
     */
    public String keyword = "";
    public String originalKeyword = "";
    public String displayKeyword = "";
    public boolean enabled = false;
    public String factors = "";
    public HashMap<String, Object> searchTrackParams;
    public HashMap<String, Object> referTrack;
    public String label;
    public String sourceTag;
    public JSONObject searchFilterParams;
    public PopupConfig popupConfig;


    /**
     * Only build() reaches this constructor. The map and JSON references are shared with the
     * builder and its source, not copied. The enabled and sourceTag fields are not set here.
     */
    private SearchParams(SearchParamsBuilder builder) {
        keyword = builder.keyword;
        originalKeyword = builder.originalKeyword;
        displayKeyword = builder.displayKeyword;
        searchTrackParams = builder.searchTrackParams;
        referTrack = builder.referTrack;
        factors = builder.factors;
        label = builder.label;
        searchFilterParams = builder.searchFilterParams;
        popupConfig = builder.popupConfig;
    }

    public static SearchParamsBuilder newBuilder() {
        return new SearchParamsBuilder();
    }

    public static class SearchParamsBuilder {

        private HashMap<String, Object> searchTrackParams;
        private HashMap<String, Object> referTrack;
        private String label;
        public String keyword = "";
        private String originalKeyword = "";
        private String displayKeyword = "";
        public String factors = "";
        public JSONObject searchFilterParams;
        public PopupConfig popupConfig;


        /**
         * Data of any other type, or null, leaves every field as it was. Each branch sets only its
         * own fields, so on repeated calls a label set by a HistoryItem survives a later
         * SuggestEntity call.
         */
        public SearchParamsBuilder fromSource(Object data) {
            if (data instanceof SuggestResponse.SuggestCardContent) {
                SuggestResponse.SuggestCardContent card = (SuggestResponse.SuggestCardContent) data;
                keyword = card.keyword;
                originalKeyword = card.originalKeyword;
                displayKeyword = card.displayKeyword;
                searchTrackParams = card.searchTrackParams;
                factors = card.factors;
                searchFilterParams = card.searchFilterParams;
            } else if (data instanceof SuggestResponse.SuggestEntity) {
                SuggestResponse.SuggestEntity entity = (SuggestResponse.SuggestEntity) data;
                keyword = entity.keyword;
                originalKeyword = entity.originalKeyword;
                displayKeyword = entity.displayKeyword;
                factors = entity.factors;
                searchFilterParams = entity.searchFilterParams;
            } else if (data instanceof HotKeywordResponse.Entity) {
                HotKeywordResponse.Entity hotWord = (HotKeywordResponse.Entity) data;
                // searchText wins over getWord(). When both are empty, keyword keeps its previous
                // value.
                if (StringUtils2.isNotEmpty(hotWord.searchText)) {
                    keyword = hotWord.searchText;
                } else if (StringUtils2.isNotEmpty(hotWord.getWord())) {
                    keyword = hotWord.getWord();
                }
                originalKeyword = hotWord.originalKeyword;
                displayKeyword = hotWord.displayKeyword;
                referTrack = hotWord.referTrack;
                factors = hotWord.factors;
            } else if (data instanceof Intent) {
                try {
                    final Intent intent = (Intent) data;
                    keyword = intent.getStringExtra("keyword");
                    originalKeyword = intent.getStringExtra("original_keyword");
                    displayKeyword = intent.getStringExtra("display_keyword");
                    String referTrackStr = intent.getStringExtra("refer_track");
                    if (StringUtils2.isNotEmpty(referTrackStr)) {
                        // refer_track is URL-decoded as UTF-8 and then parsed into a map. Any
                        // exception skips the rest of the block, so a malformed refer_track also
                        // leaves factors and popup_config unset.
                        referTrack = SrpViewUtils.parseJsonToMap(URLDecoder.decode(referTrackStr, "UTF-8"));
                    }
                    factors = intent.getStringExtra("factors");
                    // popup_config is parsed as JSON into a PopupConfig only when the extra exists
                    // and is non-empty.
                    if (intent.hasExtra("popup_config")) {
                        String popupConfigStr = intent.getStringExtra("popup_config");
                        if (StringUtils2.isNotEmpty(popupConfigStr)) {
                            this.popupConfig = JSON.parseObject(popupConfigStr, PopupConfig.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data instanceof HistoryItem) {
                HistoryItem historyItem = (HistoryItem) data;
                keyword = historyItem.kw;
                displayKeyword = historyItem.dspKw;
                factors = historyItem.fct;
                label = historyItem.lbl;
            } else if (data instanceof HomeFactorsData.RecWord) {
                HomeFactorsData.RecWord historyItem = (HomeFactorsData.RecWord) data;
                keyword = historyItem.word;
                label = historyItem.label;
                displayKeyword = historyItem.displayKeyword;
                factors = historyItem.recWordFactors;
            }
            // A display keyword takes priority: with displayKeyword "pizza" and originalKeyword
            // "piza", the original keyword becomes "".
            if (StringUtils2.isNotEmpty(displayKeyword) && StringUtils2.isNotEmpty(originalKeyword)) {
                originalKeyword = "";
            }
            // Without a keyword the original keyword and (except for intents) the display keyword are dropped
            if (StringUtils2.isEmpty(keyword)) {
                if (StringUtils2.isNotEmpty(originalKeyword)) {
                    originalKeyword = "";
                }
                if (StringUtils2.isNotEmpty(displayKeyword) && !(data instanceof Intent)) {
                    displayKeyword = "";
                }
            }
            return this;
        }

        /**
         * Each call creates a new SearchParams from the builder's current values. Instances built
         * from the same builder share its map references.
         */
        public SearchParams build() {
            return new SearchParams(this);

        }

    }
}
