/*
 * Result data object with a code, a message and a boolean payload; its getter is isData, following
 * the bean naming for boolean properties, paired with setData.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class SubPushResult implements IMTOPDataObject{

    private int code;
    private String msg;
    private boolean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
