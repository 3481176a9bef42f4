/*
 * Refund-reason payloads. RefundReasonResult is read from a response with a title, a notice and a
 * list of ResultInfo reasons, and ReplyContentParams is a request body holding content text and a
 * numeric type code.
 */
package me.ele.order.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.order.biz.model.ResultInfo;

public interface RefundReasonApi {
    /**
     * Only Gson fills these fields, so each getter returns null for a key missing from the
     * response, and getReasons hands back the held list itself.
     */
    class RefundReasonResult {
        @SerializedName("title")
        private String title;
        @SerializedName("notice")
        private String notice;
        @SerializedName("reasons")
        private List<ResultInfo> reasons;

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }

        public List<ResultInfo> getReasons() {
            return reasons;
        }
    }

    class ReplyContentParams {
        @SerializedName("content")
        private String content;
        @SerializedName("type_code")
        private int typeCode;

        public ReplyContentParams(String content, int typeCode) {
            this.content = content;
            this.typeCode = typeCode;
        }
    }
}
