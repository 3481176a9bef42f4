/*
 * A Serializable result wrapper. The data constructor marks success, the code-and-message
 * constructor marks failure, and the no-argument one leaves success false and all fields null.
 */
package me.ele.im.uikit.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommonResult<T> implements Serializable {
    public String code;
    public boolean success;
    public T data;
    public String errorMsg;

    public CommonResult() {
    }

    public CommonResult(T data) {
        this.success = true;
        this.data = data;
    }

    public CommonResult(String code, String errorMsg) {
        this.code = code;
        this.success = false;
        this.errorMsg = errorMsg;
    }
}
