/*
 * Response type for a label request: Bean holds status fields and a Data with a publish flag and a
 * list of tag strings.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.util.List;

public class LabelSelectResponse extends BaseResponse<LabelSelectResponse.Bean> {

    public static class Bean {

        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String traceId;
        public Data data;
    }

    public static class Data {

        public boolean publish;
        public List<String> tags;
    }
}
