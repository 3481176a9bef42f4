/*
 * Response type for a topic list. Bean has two places for topics, its own result and data.result,
 * and each TopicModel holds title, subtitle, scheme, position and page view; the models are
 * Serializable.
 */
package com.taobao.taopai.business.publish.util.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TopicSelectResponse extends BaseResponse<TopicSelectResponse.Bean> {

    public static class Bean {

        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String traceId;
        public Data data;
        public List<TopicModel> result;
    }

    public static class Data {

        public String resultCode;
        public String traceId;
        public List<TopicModel> result;
    }

    public static class TopicModel implements Serializable {
        public String position;
        public String scheme;
        public String subTitle;
        public String title;
        public String topicId;

        public String pageView;
    }

}
