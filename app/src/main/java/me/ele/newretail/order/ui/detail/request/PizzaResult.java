/*
 * Holds the outcome of a network call. The base type keeps the Call2 that made the request
 * together with the int passed to BaseResult. Its two nested subclasses add either a
 * GatewayException for a failure, or a status and untyped data for a success.
 */
package me.ele.newretail.order.ui.detail.request;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.wm.request.result.BaseResult;

public class PizzaResult extends BaseResult {

    private final Call2  networkRequest;

    public PizzaResult(int i, Call2 networkRequest) {
        super(i);
        this.networkRequest = networkRequest;
    }

    public Call2 getNetworkRequest() {
        return this.networkRequest;
    }

    public static class FailureResult extends PizzaResult {
        private final GatewayException error;

        public FailureResult(int i,Call2 networkRequest, GatewayException error) {
            super(i, networkRequest);
            this.error = error;
        }

        public GatewayException getError() {
            return this.error;
        }
    }

    public static class SuccessResult extends PizzaResult {
        private final Object data;
        private final int status2;

        /**
         * The status argument is stored in status2 and returned by getStatus, kept apart from the
         * int handed to the base constructor.
         */
        public SuccessResult(int i,Call2 networkRequest, int status, Object data) {
            super(i, networkRequest);
            this.data = data;
            this.status2 = status;
        }

        public Object getData() {
            return this.data;
        }

        public int getStatus() {
            return this.status2;
        }
    }
}
