/*
 * Response type for a video post; Bean holds a businessSuccess flag, result code, description and
 * message, a trace ID and a string data field.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

public class PostVideoResponse extends BaseResponse<PostVideoResponse.Bean> {

    public static class Bean {
        public String data;
        public boolean businessSuccess;
        public String resultCode;
        public String resultDesc;
        public String resultMessage;
        public String traceId;
    }
}
