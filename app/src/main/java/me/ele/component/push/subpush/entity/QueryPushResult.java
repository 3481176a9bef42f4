/*
 * Result data object with a code, a message and a raw Map payload; no generic types are declared,
 * so callers must cast the map's keys and values themselves.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class QueryPushResult implements IMTOPDataObject{

    private int code;
    private String msg;
    private Map data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
