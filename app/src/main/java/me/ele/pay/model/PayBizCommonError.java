/*
 * Holds a business error's result code, message and description, set once in the constructor with
 * no setters. toString lists all three fields, and null ones print as the word null.
 */
package me.ele.pay.model;

public class PayBizCommonError {

    private String resultCode;
    private String resultMsg;
    private String resultDesc;

    public PayBizCommonError(String resultCode, String resultMsg, String resultDesc) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    @Override
    public String toString() {
        return "PayBizCommonError{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }
}
