package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

/** The device's security token sent with sign-in requests, and when it was taken. */
public class WUAData implements Serializable {
    public String wua;
    public String t;

    public WUAData(String wua, String t) {
        this.wua = wua;
        this.t = t;
    }
}
