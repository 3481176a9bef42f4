/*
 * Request outcomes that add an integer code and the raw MtopResponse to the status. DataResult
 * also keeps the parsed BaseOutDo. ErrorResult2 adds no fields, so it differs from its parent only
 * by its type.
 */
package me.ele.wm.request.result;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestResult extends BaseResult {
    public final MtopResponse response;
    public final int code;

    public RequestResult(int status, int code, MtopResponse response) {
        super(status);
        this.code = code;
        this.response = response;
    }

    public static class DataResult extends RequestResult {
        public final BaseOutDo data;

        public DataResult(int status, int code, MtopResponse response, BaseOutDo data) {
            super(status, code, response);
            this.data = data;
        }
    }

    public static class ErrorResult2 extends RequestResult {
        public ErrorResult2(int status, int code, MtopResponse response) {
            super(status, code, response);
        }
    }
}
