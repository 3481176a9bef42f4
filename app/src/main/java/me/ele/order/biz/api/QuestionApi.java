/*
 * Request body that sends a chosen option type for a question id, both as strings.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

public interface QuestionApi {
    class QuestionOptionRequest {

        @SerializedName("option_type")
        private String optionType;

        @SerializedName("question_id")
        private String questionId;

        /**
         * The question id comes first here, though the fields are declared the other way round.
         */
        public QuestionOptionRequest(String questionId, String optionType) {
            this.questionId = questionId;
            this.optionType = optionType;
        }

    }
}
