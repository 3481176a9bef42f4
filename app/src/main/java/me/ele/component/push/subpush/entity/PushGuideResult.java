/*
 * Result data object holding a numeric code and a message, both set at construction and changeable
 * through setters; @Keep stops a code shrinker from removing or renaming it.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class PushGuideResult implements IMTOPDataObject {

    private int code;
    private String msg;

    public PushGuideResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
