/*
 * Gson-mapped model of one toolbar hot search word, read from JSON into a display word, an
 * optional search word, a link, a source and a type. Callers read fields through getters, and
 * getSearchWord falls back to word.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class ToolbarHotSearchWord implements Serializable {

    // search_word 不为空 -> 取search_word
    // search_word 为空 -> 取word
    @SerializedName("search_word")
    private String searchWord;

    @SerializedName("word")
    private String word;

    public String getWord() {
        return word;
    }

    public String getSearchWord() {
        // When searchWord fails the isNotEmpty check, word is returned instead, so an entry
        // without search_word still yields a query.
        return StringUtils2.isNotEmpty(searchWord) ? searchWord : getWord();
    }


    /**
     * The JSON key is link, but the field and its getter are named scheme.
     */
    @SerializedName("link")
    private String scheme;

    @SerializedName("source")
    private String source;

    @SerializedName("type")
    private Type type;

    public String getScheme() {
        return scheme;
    }

    public String getSource() {
        return source;
    }

    public Type getType() {
        return type;
    }

    /**
     * Gson maps the JSON type values "1", "2" and "3" to these constants in order.
     */
    public enum Type {
        @SerializedName("1")
        SEARCH_TEXT,
        @SerializedName("2")
        SHOP_DETAIL,
        @SerializedName("3")
        H5
    }
}
