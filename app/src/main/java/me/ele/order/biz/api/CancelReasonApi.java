/*
 * Gson shapes for order cancellation. The response carries a title, a notice and a list of reason
 * statuses to offer. The request carries free-text content with a numeric type code.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.order.biz.model.ResultStatus;

public interface CancelReasonApi {

    /**
     * Read-only, with every field filled by Gson. Each getter returns null when its key is absent
     * from the JSON.
     */
    class CancelReasonResponse {
        @SerializedName("title")
        private String title;

        @SerializedName("notice")
        private String notice;

        @SerializedName("reasons")
        private List<ResultStatus> reasons;

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }

        public List<ResultStatus> getReasons() {
            return reasons;
        }
    }

    /**
     * Write-only payload whose fields are set once in the constructor and have no getters.
     */
    class CancelFeedbackRequest {
        @SerializedName("content")
        private String content;
        @SerializedName("type_code")
        private int typeCode;

        public CancelFeedbackRequest(String content, int typeCode) {
            this.content = content;
            this.typeCode = typeCode;
        }

    }

}
