/*
 * Holds the details of a failed checkout Mtop call: the message, the Mtop return code, whether it
 * was a network error, the response and the x-eagleeye-id trace value. One static builder takes a
 * plain message and the other reads a response. getXEeagleeyeId is also used on the success path
 * to tag parsed bodies, and getBackUrl reads the extraBackUrl entry from the response data.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import com.alibaba.fastjson.JSON;

import me.ele.base.support.ReadableException;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutException extends ReadableException {

    /**
     * The same key is used to look up the response header and to store the trace id in parsed
     * success bodies.
     */
    public static final String X_EAGLEEYE_ID = "x-eagleeye-id";
    /**
     * mtop返回码
     */
    private String retCode;

    /**
     * 是否网络异常
     */
    private boolean isNetError;
    private MtopResponse mtopResponse;
    private String XEagleeyeId;

    public CheckoutException(String message) {
        super(message);
    }

    /**
     * Returns the message passed to the constructor, which is empty when it was built from a null
     * response.
     */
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

    public static CheckoutException buildCheckoutException(String message) {
        return new CheckoutException(message);
    }

    /**
     * A null response yields an exception with an empty message and retCode, a null mtopResponse
     * and an empty trace id. Otherwise the message is the response's retMsg and the code is its
     * retCode.
     */
    public static CheckoutException buildCheckoutException(boolean isNetError, MtopResponse response) {
        String message = "";
        String retCode = "";
        if (response != null) {
            message = response.getRetMsg();
            retCode = response.getRetCode();
        }
        CheckoutException checkoutException = new CheckoutException(message);
        checkoutException.setMtopResponse(response);
        checkoutException.setRetCode(retCode);
        checkoutException.setNetError(isNetError);
        checkoutException.setXEagleeyeId(getXEeagleeyeId(response));

        return checkoutException;
    }


    public String getXEagleeyeId() {
        return XEagleeyeId;
    }

    public void setXEagleeyeId(String XEagleeyeId) {
        this.XEagleeyeId = XEagleeyeId;
    }

    /**
     * 从响应头中取出 x-eagleeye-id，序列化为 JSON 字符串；取不到时返回空串
     */
    public static String getXEeagleeyeId(MtopResponse response) {
        String X_EAGLEEYE_ID = "";
        // All four checks must pass before the header is read. Any miss, including a null
        // response, leaves the empty string.
        if (response != null && response.getHeaderFields() != null && response.getHeaderFields().containsKey(
                "x-eagleeye-id") && response.getHeaderFields().get("x-eagleeye-id") != null)
            X_EAGLEEYE_ID = JSON.toJSONString(response.getHeaderFields().get("x-eagleeye-id"));
        return X_EAGLEEYE_ID;
    }


    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public void setMtopResponse(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    /**
     * Returns the extraBackUrl string from the response's data JSON. It returns an empty string
     * when there is no response, no data, no such key, or when reading the value throws a
     * JSONException, which is printed and swallowed.
     */
    public String getBackUrl() {
        if (mtopResponse != null) {
            try {
                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                if (dataJsonObject != null && dataJsonObject.has("extraBackUrl")) {
                    return dataJsonObject.getString("extraBackUrl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
