/*
 * Defines the "user_id" key constant and a request body that sends last_timestamp as a String,
 * leaving its format to the caller.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface UserApi {
    String USER_ID = "user_id";

    class LastTimestampRequest {
        @SerializedName("last_timestamp")
        public String lastTimestamp;

        static {
            ReportUtil.addClassCallTime(-1203271766);
        }

        public LastTimestampRequest(String lastTimestamp) {
            this.lastTimestamp = lastTimestamp;
        }
    }
}
