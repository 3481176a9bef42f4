/*
 * Request body pairing a question id with an option type, both strings, serialized by Gson as
 * question_id and option_type.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface QuestionOptionApi {
    class QuestionOptionParams {
        @SerializedName("question_id")
        private String questionId;

        @SerializedName("option_type")
        private String optionType;

        public QuestionOptionParams(String questionId, String optionType) {
            this.questionId = questionId;
            this.optionType = optionType;
        }

    }
}
