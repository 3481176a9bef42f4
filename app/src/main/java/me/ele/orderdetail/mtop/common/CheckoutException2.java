/*
 * Business-error exception that can be built from an MTOP response and carries its return message,
 * return code, a network-error flag, the response itself and an id read from the x-eagleeye-id
 * response header. The two-argument factory is the path that fills every field. The message-only
 * factory and the constructor leave the code, the id and the response null and the flag false.
 */
package me.ele.orderdetail.mtop.common;

import com.alibaba.fastjson.JSON;

import me.ele.android.network.error.ErrorType;
import me.ele.order.biz.exception.OrderBizException;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckoutException2 extends OrderBizException {

    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    private String retCode;
    private boolean isNetError;
    private String XEagleeyeId;

    private MtopResponse mtopResponse;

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

    public void setNetError(boolean netError) {
        isNetError = netError;
    }

    public static CheckoutException2 buildCheckoutException(String message) {
        return new CheckoutException2(message);
    }

    /**
     * A null response still gives an exception with the flag recorded, but with an empty message,
     * code and id.
     */
    public static CheckoutException2 buildCheckoutException(boolean isNetError, MtopResponse response) {
        String errorMsg = "";
        String errorCode = "";
        if (response != null) {
            errorMsg = response.getRetMsg();
            errorCode = response.getRetCode();
        }

        CheckoutException2 ck = new CheckoutException2(errorMsg);
        ck.setMtopResponse(response);
        ck.setRetCode(errorCode);
        ck.setNetError(isNetError);
        ck.setXEagleeyeId(getXEeagleeyeId(response));

        return ck;
    }

    public String getXEagleeyeId() {
        return XEagleeyeId;
    }

    public void setXEagleeyeId(String XEagleeyeId) {
        this.XEagleeyeId = XEagleeyeId;
    }

    public static String getXEeagleeyeId(MtopResponse mtopResponse) {
        // The response, header map, key and value must all be present or the id is empty, and the
        // value comes back as its fastjson JSON text rather than as is.
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null && mtopResponse.getHeaderFields().containsKey(X_EAGLEEYE_ID) && mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID) != null) {
            return JSON.toJSONString(mtopResponse.getHeaderFields().get(X_EAGLEEYE_ID));
        } else {
            return "";
        }
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }
}
