/*
 * Serializable response model that fastjson fills from an object holding respStatus and toastDTO,
 * with each field bound by the name given in its JSONField annotation.
 */
package me.ele.cart.v2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SavePindanData implements Serializable {
    @JSONField(name = "respStatus")
    public RespStatus respStatus;

    @JSONField(name = "toastDTO")
    public ToastInfo toastDTO;

    /**
     * Keeps the code as text, so callers compare strings rather than numbers.
     */
    public static class RespStatus implements Serializable {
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
