/*
 * Serializable fastjson binding for a response status (code and message) and a toast text;
 * getToast returns the bound string, which is null when the toast key is absent.
 */
package me.ele.cart.v2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResponseEnvelope implements Serializable {

    @JSONField(name = "respStatus")
    public ResponseStatus respStatus;

    @JSONField(name = "toastDTO")
    public ToastInfo toastDTO;

    public static class ResponseStatus implements Serializable {
        @JSONField(name = "code")
        public String code;
        @JSONField(name = "msg")
        public String msg;

    }

    public static class ToastInfo implements Serializable {
        @JSONField(name = "toast")
        public String toast;

        public String getToast() {
            return toast;
        }
    }

}
