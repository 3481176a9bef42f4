/*
 * Holds a search response that Gson fills from JSON: a list of words, two tracking strings, and
 * meta styling made of bar colors, a background style and Lottie configs. Each Word keeps its raw
 * hex colors in its style and the usable ARGB ints in decoded fields. Those decoded fields are
 * only set once decodeWordColor runs, which takes caller defaults and overrides each one that the
 * style parses. Word.copy gives an independent style for per-copy edits.
 */
package me.ele.search.biz.model;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.search.views.lottie.LottieResourceManager;

public class SearchIPResponse implements Serializable {
    @SerializedName("pullChatWords")
    public List<Word> pullChatWords;
    @SerializedName("rankId")
    public String rankId;
    @SerializedName("guideTrack")
    public String guideTrack;
    @SerializedName("meta")
    public Meta meta;


    public static class Word implements Serializable {
        public int spmd;
        public String keyword = "";
        public String text = "";
        public String url;
        public String icon;
        public String type;
        /**
         * ARGB ints written by decodeWordColor; until it runs, these stay 0, which is fully
         * transparent black.
         */
        public int decodedBgColor;
        public int decodedWordColor;
        /**
         * The value -1 marks "no border", and hasBorder tests for exactly that value.
         */
        public int decodedBorder = -1;
        public HotKeywordResponse.ColorStyle style;
        public HashMap<String, Object> searchExtraParams;
        public HashMap<String, String> trackParams;
        /** trackParams as a JSON string; the danmaku cell parser fills it. */
        public String trackParamsString;
        /** When set, copies of this word shown in later danmaku columns keep their icon. */
        public boolean iconAlwaysShow;

        /**
         * A copy whose style is a copy too, so clearing the copy's icon or background image leaves
         * the given word as it was. The maps are shared.
         */
        public static Word copy(Word word) {
            Word copy = new Word();
            copy.spmd = word.spmd;
            copy.keyword = word.keyword;
            copy.text = word.text;
            copy.url = word.url;
            copy.icon = word.icon;
            copy.type = word.type;
            copy.decodedBgColor = word.decodedBgColor;
            copy.decodedWordColor = word.decodedWordColor;
            copy.decodedBorder = word.decodedBorder;
            if (word.style != null) {
                HotKeywordResponse.ColorStyle style = new HotKeywordResponse.ColorStyle();
                style.color = word.style.color;
                style.bgColor = word.style.bgColor;
                style.border = word.style.border;
                style.bgImageUrl = word.style.bgImageUrl;
                style.imagePrefix = word.style.imagePrefix;
                style.delimiterColor = word.style.delimiterColor;
                copy.style = style;
            }
            copy.searchExtraParams = word.searchExtraParams;
            copy.trackParams = word.trackParams;
            copy.trackParamsString = word.trackParamsString;
            copy.iconAlwaysShow = word.iconAlwaysShow;
            return copy;
        }

        /**
         * Returns the style's raw string, or "" when there is no style or the value is empty. It
         * never returns null, so decodeWordColor can test it for emptiness; getWordColor and
         * getBorder follow the same rule.
         */
        public String getBgColor() {
            if (style != null && StringUtils2.isNotEmpty(style.bgColor)) {
                return style.bgColor;
            }
            return "";
        }

        public String getWordColor() {
            if (style != null && StringUtils2.isNotEmpty(style.color)) {
                return style.color;
            }
            return "";
        }

        public String getBorder() {
            if (style != null && StringUtils2.isNotEmpty(style.border)) {
                return style.border;
            }
            return "";
        }


        public static void decodeWordColor(Word word, @ColorInt int wordColor, @ColorInt int bgColor) {
            // Passes -1 as the border default, so the word has no border unless its style's border
            // parses.
            decodeWordColor(word, wordColor, bgColor, -1);
        }

        /**
         * The style strings are expected without a leading '#', since one is prepended. For
         * example, bgColor "FF5500" parses as "#FF5500" to 0xFFFF5500. A null word is ignored.
         */
        public static void decodeWordColor(Word word, @ColorInt int wordColor, @ColorInt int bgColor, @ColorInt int bordColor) {
            if (word == null) {
                return;
            }
            // The defaults are written first, so any style value that is missing or fails to parse
            // leaves the caller's color in place.
            word.decodedWordColor = wordColor;
            word.decodedBgColor = bgColor;
            word.decodedBorder = bordColor;

            if (StringUtils2.isNotEmpty(word.getBgColor())) {
                // If parsing throws, the stack trace is printed and the default set above stays.
                try {
                    word.decodedBgColor = Color.parseColor("#" + word.getBgColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils2.isNotEmpty(word.getWordColor())) {
                try {
                    word.decodedWordColor = Color.parseColor("#" + word.getWordColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils2.isNotEmpty(word.getBorder())) {
                try {
                    word.decodedBorder = Color.parseColor("#" + word.getBorder());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * True only when decodeWordColor got a border color other than -1, either as the passed
         * default or parsed from the style.
         */
        public boolean hasBorder() {
          return decodedBorder != -1;
        }
    }


    public static class BarStyle implements Serializable {
        public String rgbFrom;
        public String rgbTo;
    }

    public static class BgStyle implements Serializable {
        public String color;
        public String image;
        public String border;
    }

    public static class Meta implements Serializable {
        public BarStyle barStyle;
        public BgStyle bgStyle;
        @SerializedName("lotties")
        public List<LottieResourceManager.LottieConfig> lotties;
    }
}
