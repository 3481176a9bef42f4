/*
 * Models one search entry card parsed by Gson: ids, an icon, a scheme, title spans and a list of
 * styled text patterns. Pattern holds texts and raw color strings and turns them into display
 * values when asked. TitleSpan pairs a content Pattern with an optional highlight Pattern. Color
 * getters pass a default value to ColorUtils.parseColor along with the stored string.
 */
package me.ele.shopping.biz.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;

public class SearchEntry {

    public static class Pattern {

        @SerializedName( "texts")
        private List<String> texts;
        @SerializedName( "background_color")
        private String backgroundColor;
        @SerializedName( "text_color")
        private String textColor;
        @SerializedName( "image_hash")
        private String imageHash;


        /**
         * Joins texts with newlines and then deletes the final newline; ["a", "b"] gives "a\nb",
         * and a null or empty list gives "".
         */
        public String getJoinedText() {
            StringBuilder sb = new StringBuilder();
            if (CollectionUtils.isNotEmpty(texts)) {
                for (String text : texts) {
                    sb.append(text).append("\n");
                }
                // Runs only when texts is non-empty, so there is always a trailing newline to
                // delete.
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        public String getFirstText() {
            return CollectionUtils.isNotEmpty(texts) ? texts.get(0) : "";
        }

        public boolean hasTexts() {
            return CollectionUtils.isNotEmpty(texts);
        }

        public int getBackgroundColor() {
            // Passes the constant given here to parseColor as the default for the background.
            return ColorUtils.parseColor(backgroundColor, 0xffef7d6c);
        }

        /**
         * The caller supplies the fallback color; TitleSpan passes black.
         */
        public int getTextColor(int defColor) {
            return ColorUtils.parseColor(textColor, defColor);
        }

        public String getImageHash() {
            return imageHash;
        }
    }

    /**
     * content and highlight are stored as iBegin and iEnd; the content getters assume iBegin is
     * present.
     */
    public static class TitleSpan {
        @SerializedName( "content")
        private Pattern iBegin;
        @SerializedName( "highlight")
        private Pattern iEnd;

        public String getContentText() {
            return iBegin.getFirstText();
        }

        public int getContentColor() {
            return iBegin.getTextColor(Color.BLACK);
        }

        public boolean hasHighlight(){
            return iEnd != null;
        }

        /**
         * Dereferences iEnd, so call this only after hasHighlight returns true.
         */
        public String getHighlightText() {
            return iEnd.getFirstText();
        }

        public int getHighlightColor() {
            return iEnd.getTextColor(Color.BLACK);
        }
    }

    @SerializedName( "type")
    private int type;
    @SerializedName( "id")
    private int id;
    @SerializedName( "name")
    private Pattern name;
    @SerializedName( "main_title")
    private TitleSpan mainTitle;
    @SerializedName( "sub_title")
    private TitleSpan subTitle;
    @SerializedName( "icon_hash")
    private String iconHash;
    @SerializedName( "scheme")
    private String scheme;
    @SerializedName( "rank_id")
    private String rankId;
    @SerializedName( "patterns")
    private List<Pattern> patterns;

    public Pattern getName() {
        return name;
    }

    public String getRankId() {
        return rankId;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public TitleSpan getMainTitle() {
        return mainTitle;
    }

    public TitleSpan getSubTitle() {
        return subTitle;
    }

    public String getIconHash() {
        return iconHash;
    }

    public String getScheme() {
        return scheme;
    }

    public List<Pattern> getPatterns() {
        // A missing patterns list comes back as a new empty list that is not stored, so adding to
        // it does not change the entry.
        return patterns == null ? new ArrayList<Pattern>() : patterns;
    }
}
