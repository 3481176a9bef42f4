/*
 * Holds one search suggestion parsed by Gson: a display word, the word to search, a link, a source
 * and a type that tells how it is used.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.StringUtils2;

public class SearchSuggestion2 implements Serializable {

    @SerializedName("word")
    private String word;

    @SerializedName("search_word")
    private String searchWord;

    @SerializedName("link")
    private String scheme;

    @SerializedName("type")
    private SuggestionType type;

    @SerializedName("source")
    private String source;

    public String getWord() {
        return word;
    }

    /**
     * Falls back to the display word when searchWord is empty, so a suggestion without its own
     * search word searches for what it shows.
     */
    public String getSearchWord() {
        return StringUtils2.isNotEmpty(searchWord) ? searchWord : getWord();
    }

    public String getScheme() {
        return scheme;
    }

    public String getSource() {
        return source;
    }

    public SuggestionType getType() {
        return type;
    }

    /**
     * Gson maps the JSON strings "1", "2" and "3" to these constants in order.
     */
    public enum SuggestionType {
        @SerializedName("1")
        SEARCH_TEXT, // 搜索文本
        @SerializedName("2")
        SHOP_DETAIL, // 商家详情
        @SerializedName("3")
        H5 // H5

    }
}
