/*
 * Gson-mapped survey: a title, a question with its id, a list of answer options, the text shown
 * after finishing, and a bottom entrance with a scheme. BottomEntrance joins its coloured text
 * pieces into one CharSequence, and SurveyOption tells a normal option (type 0) from other types.
 * The other members only hold parsed values.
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

public class Survey {

    @SerializedName("title")
    private String title;

    @SerializedName("question")
    private String question;

    @SerializedName("question_id")
    private String questionId;

    @SerializedName("options")
    private List<SurveyOption> options;

    @SerializedName("finish_text")
    private String finishText;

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

    public List<SurveyOption> getOptions() {
        return options;
    }
    public String getFinishText() {
        return finishText;
    }

    public BottomEntrance getBottomEntrance() {
        return bottomEntrance;
    }


    public static class BottomEntrance {

        @SerializedName("text")
        private List<EntranceText> texts;

        @SerializedName("scheme")
        private String scheme;

        /**
         * Returns an empty string when the list is null or empty; otherwise appends each piece in
         * list order, painting the whole piece with its own colour. Example: pieces ("Tap ", A)
         * and ("here", B) give "Tap here" with indexes 0 to 4 in A and 4 to 8 in B.
         */
        public CharSequence getSpannableText() {
            if (CollectionUtils2.isEmpty(texts)) {
                return "";
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (EntranceText entranceText : texts) {
                // Null entries are skipped, so they add no characters.
                if (entranceText == null) {
                    continue;
                }
                String s = entranceText.getContent();
                SpannableString subSpan = new SpannableString(s);
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a piece out of
                // that piece's colour.
                subSpan.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(entranceText.getColor())), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(subSpan);
            }

            return builder;
        }

        public String getScheme() {
            return scheme;
        }

        public static class EntranceText {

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

    public static class SurveyOption {

        /**
         * Type value for a plain option; a missing option_type also parses to this value, since
         * Gson leaves the int at 0.
         */
        public static final int OPTION_TYPE_NORMAL = 0;

        @SerializedName("text")
        private String text;

        @SerializedName("option_type")
        private int optionType;

        @SerializedName("icon_hash")
        private String iconHash;


        public String getText() {
            return text;
        }

        public boolean isNormalType() {
            return optionType == OPTION_TYPE_NORMAL;
        }

        /**
         * 选项的类型
         *
         * @return OptionType
         */
        public int getOptionType() {
            // Returns the raw type; only 0 has a named constant here, so other values are passed
            // on as parsed.
            return optionType;
        }

        /**
         * 选项图标的hash
         *
         * @return icon hash
         */
        public String getIconHash() {
            return iconHash;
        }

    }
}
