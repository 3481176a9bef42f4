/*
 * Wraps an mtop call's outcome: the status code kept by the base class, a result code and the raw
 * response. The success subtype also carries the parsed output object; the failure subtype adds
 * nothing.
 */
package me.ele.wm.request.result;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ApiResult extends BaseResult {

    public final int resultCode;
    public final MtopResponse response;

    public ApiResult(int statusCode, int resultCode, MtopResponse response) {
        super(statusCode);
        this.resultCode = resultCode;
        this.response = response;
    }

    public static class ApiSuccess extends ApiResult {

        /**
         * Parsed output object, held only on the success variant.
         */
        public final BaseOutDo data;

        public ApiSuccess(int statusCode, int resultCode, MtopResponse response, BaseOutDo data) {
            super(statusCode, resultCode, response);
            this.data = data;
        }
    }

    public static class ApiFailure extends ApiResult {

        public ApiFailure(int statusCode, int resultCode, MtopResponse response) {
            super(statusCode, resultCode, response);
        }
    }
}
