/*
 * Models a question with its options and a bottom entrance, all filled by Gson from JSON.
 * BottomEntrance is the only part with logic: getColoredText joins its segments into one styled
 * CharSequence. Each segment's content gets its own color, parsed from a color string by
 * ColorUtils2.parseColor.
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

public class Questionnaire {

    public static class QuestionOption {

        @SerializedName("icon_hash")
        private String iconHash;

        @SerializedName("text")
        private String text;

        @SerializedName("option_type")
        private int optionType;

        public String getText() {
            return text;
        }

        /**
         * Option type 0 counts as the default. Since an int field starts at 0, an option whose
         * JSON lacks option_type is also treated as default.
         */
        public boolean isDefaultType() {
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

        public static class ColoredSegment {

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

        /**
         * Decoded from the JSON key text, which here holds a list of colored segments rather than
         * a plain string.
         */
        @SerializedName("text")
        private List<ColoredSegment> segments;

        @SerializedName("scheme")
        private String scheme;

        /**
         * Returns an empty string when CollectionUtils2.isEmpty reports no segments; otherwise
         * each segment is appended in list order. For example, segments "Rate" in one color and "
         * now" in another yield "Rate now" with two adjacent color spans.
         */
        public CharSequence getColoredText() {
            if (CollectionUtils2.isEmpty(segments)) {
                return "";
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (ColoredSegment segment : segments) {
                // Null entries in the list are skipped, so one missing segment does not drop the
                // rest of the text.
                if (segment == null) {
                    continue;
                }
                SpannableString spannableString = new SpannableString(segment.getContent());
                // The span covers the whole segment and is EXCLUSIVE_EXCLUSIVE, so text appended
                // after it does not take on this segment's color.
                spannableString.setSpan(
                        new ForegroundColorSpan(ColorUtils2.parseColor(segment.getColor())),
                        0,
                        segment.getContent().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            }

            return builder;
        }

        public String getScheme() {
            return scheme;
        }
    }

    @SerializedName("question_id")
    private String questionId;

    @SerializedName("title")
    private String title;

    @SerializedName("question")
    private String question;

    @SerializedName("options")
    private List<QuestionOption> options;

    @SerializedName("bottom_entrance")
    private BottomEntrance bottomEntrance;

    @SerializedName("finish_text")
    private String finishText;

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
}
