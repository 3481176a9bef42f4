/*
 * Holds tag suggestions: Bean, the BaseResponse type argument, carries error and trace fields
 * beside a Data object whose tags list holds plain strings and a publish flag.
 */
package me.ele.warlock.o2olifecircle.util.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description： 标签联想词返回
 */
public class LabelSelectResponse extends BaseResponse<LabelSelectResponse.Bean> {
    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String traceId;
        public Data data;
    }

    public static class Data {
        public List<String> tags;
        public boolean publish;
    }
}
