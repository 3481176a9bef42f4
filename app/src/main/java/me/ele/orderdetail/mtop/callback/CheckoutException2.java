/*
 * Turns a failed MTOP checkout response into an exception whose readable message is the server's
 * ret message, reported as a business error. The two-argument factory copies the ret code, the
 * net-error flag, the response itself and the serialized trace header onto a new instance through
 * its setters. The one-argument factory and the constructor leave those fields unset, so the
 * getters then return null or false.
 */
package me.ele.orderdetail.mtop.callback;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.error.ErrorType;
import me.ele.order.biz.exception.ReadableServerException;

import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutException2 extends ReadableServerException {

    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    /**
     * Set by the response factory to the result of getXEeagleeyeId, so it is "" when the header is
     * absent.
     */
    private String XEagleeyeId;
    private boolean isNetError;

    private String retCode;

    private mtopsdk.mtop.domain.MtopResponse mtopResponse;

    public CheckoutException2(String message) {
        super(message, ErrorType.BUSINESS_ERROR);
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

    public void setNetError(boolean isNetError) {
        this.isNetError = isNetError;
    }

    public static CheckoutException2 buildCheckoutException(String message) {
        return new CheckoutException2(message);
    }

    /**
     * With a null response, message and retCode stay "", so the exception has an empty message;
     * isNetError is stored as given either way.
     */
    public static CheckoutException2 buildCheckoutException(boolean isNetError, mtopsdk.mtop.domain.MtopResponse mtopResponse) {
        String message = "";
        String retCode = "";
        if (null != mtopResponse) {
            retCode = mtopResponse.getRetCode();
            message = mtopResponse.getRetMsg();
        }

        CheckoutException2 checkoutException = new CheckoutException2(message);
        checkoutException.setMtopResponse(mtopResponse);
        checkoutException.setRetCode(retCode);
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


    /**
     * Returns "" for a null response, a null header map, a missing key or a null value. Otherwise
     * the value goes through fastjson, so a list value such as one holding abc comes back as the
     * JSON array text ["abc"], brackets and quotes included, not the bare id.
     */
    public static String getXEeagleeyeId(mtopsdk.mtop.domain.MtopResponse mtopResponse) {
        if (null == mtopResponse) {
            return "";
        }

        if (null == mtopResponse.getHeaderFields()) {
            return "";
        } else {
            if (mtopResponse.getHeaderFields().containsKey(X_EAGLEEYE_ID)) {
                if (null != mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID)) {
                    return JSON.toJSONString(mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID));
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }

    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }
}
