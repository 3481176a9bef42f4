/*
 * Typed response whose Bean payload carries a trace id, a business success flag, a result code,
 * message and description, and a data string.
 */
package me.ele.warlock.o2olifecircle.util.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class PostVideoResponse extends BaseResponse<PostVideoResponse.Bean> {

    public static class Bean {
        public String traceId;
        public boolean businessSuccess;
        public String resultMessage;
        public String resultCode;
        public String resultDesc;
        public String data;
    }
}
