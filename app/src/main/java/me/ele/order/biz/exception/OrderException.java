package me.ele.order.biz.exception;

import me.ele.ApiError;
import me.ele.android.network.error.ErrorType;

/**
 * The failure an order request hands to its ApiCallback: an OrderBizException carrying the
 * request's ApiError as its cause, so readableMessage gives the server's readable message.
 */
public class OrderException extends OrderBizException {

    private final ApiError error;

    public OrderException(ApiError error) {
        super(error == null ? null : error.getMessage(), ErrorType.BUSINESS_ERROR);
        this.error = error;
        if (error != null) {
            initCause(error);
        }
    }

    public ApiError getError() {
        return error;
    }

    @Override
    public String readableMessage() {
        return error != null && error.hasReadableMessage() ? error.readableMessage() : super.readableMessage();
    }
}
