/*
 * Response envelope for topic detail; Bean keeps its payload as an untyped map, so any typed value
 * must be read out by key and cast.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.util.Map;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class TopicDetailResponse extends BaseResponse<TopicDetailResponse.Bean> {

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public Map<String, Object> data;
        public String scene;
        public boolean success;
    }
}
