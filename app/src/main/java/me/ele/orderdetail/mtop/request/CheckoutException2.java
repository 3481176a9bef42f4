/*
 * Turns a failed checkout request into an exception whose readable message is just the exception
 * message. The two-argument factory is the main entry point. It copies the return message and code
 * from an MTOP response, keeps the response itself, and records whether the failure was a network
 * error. It also attaches the x-eagleeye-id response header as JSON text. A null response gives an
 * exception with an empty message, code and header id instead of failing while it is built.
 */
package me.ele.orderdetail.mtop.request;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.error.ErrorType;
import me.ele.order.biz.exception.ReadableMessageException;

import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutException2 extends ReadableMessageException {

    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    private String retCode;
    private String XEagleeyeId;

    private boolean isNetError;
    private MtopResponse mtopResponse;

    /**
     * Every instance gets the BUSINESS_ERROR type; a network failure is marked only by the
     * separate isNetError flag.
     */
    public CheckoutException2(String detailMessage) {
        super(detailMessage, ErrorType.BUSINESS_ERROR);
    }

    @Override
    public String readableMessage() {
        return getMessage();
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public boolean isNetError() {
        return isNetError;
    }

    public void setNetError(boolean netError) {
        isNetError = netError;
    }

    public static CheckoutException2 buildCheckoutException(String errorMsg) {
        return new CheckoutException2(errorMsg);
    }

    public static CheckoutException2 buildCheckoutException(boolean isNetError,
                                                            MtopResponse mtopResponse) {
        String errorMsg = "";
        String errorCode = "";
        if (mtopResponse != null) {
            errorMsg = mtopResponse.getRetMsg();
            errorCode = mtopResponse.getRetCode();
        }
        CheckoutException2 checkoutException = new CheckoutException2(errorMsg);
        checkoutException.setMtopResponse(mtopResponse);
        checkoutException.setRetCode(errorCode);
        checkoutException.setNetError(isNetError);
        checkoutException.setXEagleeyeId(getXEeagleeyeId(mtopResponse));
        return checkoutException;
    }

    public String getXEagleeyeId() {
        return XEagleeyeId;
    }

    public void setXEagleeyeId(String XEagleeyeId) {
        this.XEagleeyeId = XEagleeyeId;
    }

    public static String getXEeagleeyeId(MtopResponse mtopResponse) {
        String eagleeyeId;
        // All four checks must pass. A null response, a missing header map, an absent key or a key
        // mapped to null each lead to the empty-string result.
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null
                && mtopResponse.getHeaderFields().containsKey(X_EAGLEEYE_ID)
                && mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID) != null) {
            // The header value is serialized with fastjson rather than cast, so whatever type the
            // header map holds is stored as its JSON text.
            eagleeyeId = JSON.toJSONString(mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID));
        } else {
            eagleeyeId = "";
        }
        return eagleeyeId;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }
}
