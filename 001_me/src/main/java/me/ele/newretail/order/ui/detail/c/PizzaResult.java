/*
 * Holds the outcome of one preload. The base keeps the Call2 and passes the preload id to
 * ResultType. SuccessResult adds the decoded data and HTTP status code, and FailureResult adds the
 * BusinessException. PizzaRequestProcessor stores these by preload id and tells the two kinds
 * apart with instanceof.
 */
package me.ele.newretail.order.ui.detail.c;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.wm.cache.result.ResultType;

public class PizzaResult extends ResultType {
    private static transient IpChange $ipChange;
    /**
     * Can be null in a FailureResult built from a business error that arrived before any Call2 was
     * recorded.
     */
    private final Call2 response;

    public static class FailureResult extends PizzaResult {
        private static transient IpChange $ipChange;
        /**
         * Handed back to callers through BizCallback.onFailure(BusinessException).
         */
        private final BusinessException error;

        public FailureResult(int preloadId, Call2 response, BusinessException error) {
            super(preloadId, response);
            this.error = error;
        }

        public BusinessException getError() {
            return AndroidInstantRuntime.support($ipChange, "9423") ? (BusinessException) $ipChange.ipc$dispatch("9423", new Object[]{this}) : this.error;
        }
    }

    public static class SuccessResult extends PizzaResult {
        private static transient IpChange $ipChange;
        /**
         * Untyped here; PizzaRequestProcessor.request casts it to the caller's response type
         * without a check.
         */
        private final Object data;
        /**
         * The status code the network layer passed to onSuccess, replayed unchanged to the caller.
         */
        private final int statusCode;

        public SuccessResult(int preloadId, Call2 response, int statusCode, Object data) {
            super(preloadId, response);
            this.data = data;
            this.statusCode = statusCode;
        }

        public Object getData() {
            return AndroidInstantRuntime.support($ipChange, "9411") ? $ipChange.ipc$dispatch("9411", new Object[]{this}) : this.data;
        }

        public int getStatusCode() {
            return AndroidInstantRuntime.support($ipChange, "9403") ? ((Integer) $ipChange.ipc$dispatch("9403", new Object[]{this})).intValue() : this.statusCode;
        }
    }

    public PizzaResult(int preloadId, Call2 response) {
        super(preloadId);
        this.response = response;
    }

    public Call2 getResponse() {
        return AndroidInstantRuntime.support($ipChange, "9381") ? (Call2) $ipChange.ipc$dispatch("9381", new Object[]{this}) : this.response;
    }
}
