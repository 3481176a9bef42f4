/*
 * Gson model for a question dialog: a title, question text, finish text, question id, a list of
 * answer options and an optional bottom entrance. Options carry text, a numeric type and an icon
 * hash. BottomEntrance joins its colored text segments into one spannable string and pairs it with
 * a scheme string.
 */
package me.ele.order.biz.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;

public class QuestionDialogInfo {

    @SerializedName("title")
    private String title;
    @SerializedName("question")
    private String question;
    @SerializedName("finish_text")
    private String finishText;
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("options")
    private List<QuestionOption> options;
    @SerializedName("bottom_entrance")
    private BottomEntrance bottomEntrance;

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public String getFinishText() {
        return finishText;
    }

    public BottomEntrance getBottomEntrance() {
        return bottomEntrance;
    }

    public static class QuestionOption {
        @SerializedName("text")
        private String text;
        @SerializedName("option_type")
        private int optionType;
        @SerializedName("icon_hash")
        private String iconHash;

        public String getText() {
            return text;
        }

        /**
         * Only option_type 0 is the default option. A missing option_type also reads 0.
         */
        public boolean isDefaultOption() {
            return optionType == 0;
        }

        public int getOptionType() {
            return optionType;
        }

        public String getIconHash() {
            return iconHash;
        }
    }

    public static class BottomEntrance {
        @SerializedName("scheme")
        private String scheme;
        /**
         * The JSON key "text" holds a list of segments here, not a single string.
         */
        @SerializedName("text")
        private List<TextSegment> segments;

        /**
         * Returns "" for a null or empty list. Otherwise it appends each non-null segment in list
         * order, coloring the whole segment with its own color. For example, ("Need help? ", gray)
         * and ("Contact", blue) give 18 chars, with 0–11 gray and 11–18 blue. Unlike
         * HighlightText, there is no try/catch, so any exception from a segment reaches the
         * caller.
         */
        public CharSequence getSpannedText() {
            if (CollectionUtils2.isCollectionEmpty(segments)) {
                return "";
            }
            SpannableStringBuilder spannedString = new SpannableStringBuilder();
            for (TextSegment segment : segments) {
                if (segment != null) {
                    String text = segment.getContent();
                    SpannableString spanText = new SpannableString(text);
                    // The span covers the whole segment, from 0 to its length.
                    spanText.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(segment.getColor())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannedString.append(spanText);
                }
            }
            return spannedString;
        }

        public String getScheme() {
            return scheme;
        }

        public static class TextSegment {
            @SerializedName("content")
            private String content;
            @SerializedName("color")
            private String color;

            public String getContent() {
                return content;
            }

            public String getColor() {
                return color;
            }
        }
    }
}
