/*
 * Plain holder for a pay-password query result: a numeric result code, its message and an int flag
 * for whether a password is set.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

/**
 * 支付密码
 *
 */

@Keep
public class PayPassword {
    private int resultCode;
    private String resultMsg;
    /**
     * This is an int flag, not a boolean, and it reads 0 when never set.
     */
    private int isPasswordSet;  // 是否已设置支付密码

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getIsPasswordSet() {
        return isPasswordSet;
    }

    public void setIsPasswordSet(int isPasswordSet) {
        this.isPasswordSet = isPasswordSet;
    }
}
