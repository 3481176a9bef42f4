/*
 * Collects search keywords, tracking maps, factors, filters, label and popup settings from one of
 * several source objects into a Builder, then copies them into a SearchParams. fromSource picks a
 * branch by the runtime type of its argument, copies that source's fields, and then reconciles the
 * three keyword fields against each other; build copies the builder's current state. Builder
 * fields persist between calls, so a source that does not set a field leaves whatever an earlier
 * fromSource call put there.
 */
package me.ele.search.biz.request;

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
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.suggestion.model.SuggestCardData;

public class SearchParams {

    public String keyword = "";

    public String originalKeyword = "";

    public String displayKeyword = "";

    public HashMap<String, Object> trackParams;

    public HashMap<String, Object> referTrack;

    public String factors = "";

    public JSONObject filterParams;

    public String label;

    /** Icon shown beside the display keyword in the history list; unset unless a caller fills it. */
    public String tagIcon;

    public PopupConfig popupConfig;

    public boolean flag = false;

    public String query;

    public java.util.Map<String, Object> extra;

    /**
     * Copies nine builder fields; tagIcon, flag, query and extra are not set here and keep their
     * field defaults of null, false, null and null.
     */
    private SearchParams(Builder builder) {
        this.keyword = builder.keyword;
        this.originalKeyword = builder.originalKeyword;
        this.displayKeyword = builder.displayKeyword;
        this.trackParams = builder.trackParams;
        this.referTrack = builder.referTrack;
        this.factors = builder.factors;
        this.label = builder.label;
        this.filterParams = builder.filterParams;
        this.popupConfig = builder.popupConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String keyword = "";
        private String originalKeyword = "";
        private String displayKeyword = "";
        public String factors = "";
        private HashMap<String, Object> trackParams;
        private HashMap<String, Object> referTrack;
        public JSONObject filterParams;
        private String label;
        public PopupConfig popupConfig;

        public Builder() {
        }

        /**
         * Returns this for chaining. An argument of any other type, including null, matches no
         * branch, so only the keyword cleanup at the end runs, on the values already held.
         */
        public Builder fromSource(Object object) {
            if (object instanceof SuggestCardData.CardContent) {
                SuggestCardData.CardContent cardContent = (SuggestCardData.CardContent) object;
                keyword = cardContent.keyword;
                originalKeyword = cardContent.originalKeyword;
                displayKeyword = cardContent.displayKeyword;
                trackParams = cardContent.searchTrackParams;
                factors = cardContent.factors;
                filterParams = cardContent.searchFilterParams;
            } else if (object instanceof SuggestCardData.SuggestEntity) {
                SuggestCardData.SuggestEntity suggestEntity = (SuggestCardData.SuggestEntity) object;
                keyword = suggestEntity.keyword;
                originalKeyword = suggestEntity.originalKeyword;
                displayKeyword = suggestEntity.displayKeyword;
                factors = suggestEntity.factors;
                filterParams = suggestEntity.searchFilterParams;
            } else if (object instanceof HotKeywordResponse.Entity) {
                HotKeywordResponse.Entity entity = (HotKeywordResponse.Entity) object;
                // searchText wins over getWord(). When both are empty, keyword keeps its previous
                // value, which is "" on a fresh builder, and the cleanup below then clears
                // originalKeyword and displayKeyword.
                if (StringUtils2.isNotEmpty(entity.searchText)) {
                    keyword = entity.searchText;
                } else if (StringUtils2.isNotEmpty(entity.getWord())) {
                    keyword = entity.getWord();
                }
                originalKeyword = entity.originalKeyword;
                displayKeyword = entity.displayKeyword;
                referTrack = entity.referTrack;
                factors = entity.factors;
            } else if (object instanceof Intent) {
                try {
                    // Extras are read one by one inside the try. An exception, for example from
                    // decoding refer_track or parsing popup_config, is printed and leaves the
                    // fields assigned before it in place, while later fields keep their old
                    // values. getStringExtra yields null for an absent extra, so these fields may
                    // become null.
                    Intent intent = (Intent) object;
                    keyword = intent.getStringExtra("keyword");
                    originalKeyword = intent.getStringExtra("original_keyword");
                    displayKeyword = intent.getStringExtra("display_keyword");
                    // refer_track 以URL编码的JSON传入
                    String imageLoc = intent.getStringExtra("refer_track");
                    if (StringUtils2.isNotEmpty(imageLoc)) {
                        imageLoc = URLDecoder.decode(imageLoc, "UTF-8");
                        referTrack = SearchViewUtils.parseJsonToMap(imageLoc) ;
                    }
                    factors = intent.getStringExtra("factors");
                    // popupConfig is replaced only when the extra is present and non-empty;
                    // otherwise it keeps its previous value.
                    if (intent.hasExtra("popup_config")) {
                        String popUpConfig = intent.getStringExtra("popup_config");
                        if (StringUtils2.isNotEmpty(popUpConfig)) {
                            popupConfig = JSON.parseObject(popUpConfig, PopupConfig.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (object instanceof HistoryItem) {
                HistoryItem item = (HistoryItem) object;
                keyword = item.kw;
                displayKeyword = item.dspKw;
                factors = item.fct;
                label = item.lbl;
            } else if (object instanceof HomeFactorsData.RecWord) {
                HomeFactorsData.RecWord item = (HomeFactorsData.RecWord) object;
                keyword = item.word;
                label = item.label;
                displayKeyword = item.displayKeyword;
                factors = item.recWordFactors;
            }
            // For example, displayKeyword "a" with originalKeyword "b" ends with originalKeyword
            // "", so after fromSource the two are never both set.
            if (StringUtils2.isNotEmpty(displayKeyword) && StringUtils2.isNotEmpty(originalKeyword)) {
                // 有displayKeyword的场景，原商品词被丢弃
                originalKeyword = "";
            }
            // Without a keyword the other two are dropped as well, except that an Intent's
            // displayKeyword survives. A HistoryItem with empty kw and dspKw "x" ends with
            // displayKeyword "", while an Intent with the same values keeps "x".
            if (StringUtils2.isEmpty(keyword)) {
                if (StringUtils2.isNotEmpty(originalKeyword)) {
                    originalKeyword = "";
                }
                if (StringUtils2.isNotEmpty(displayKeyword) && !(object instanceof Intent)) {
                    displayKeyword = "";
                }
            }
            return this;
        }

        public SearchParams build() {
            return new SearchParams(this);
        }

    }
}
