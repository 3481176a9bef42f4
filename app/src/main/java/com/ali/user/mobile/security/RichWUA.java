/*
 * Serializable value holder for four strings; the constructor copies each argument unchanged into
 * a public field, with no validation or null checks.
 */
package com.ali.user.mobile.security;

import java.io.Serializable;

@SuppressWarnings("unused")
public class RichWUA implements Serializable {
    /**
     * Fields are public and non-final, so any caller can overwrite them after construction.
     */
    public String appKey;
    public String t;
    public String wua;
    public String umid;

    public RichWUA(String appKey, String t, String wua, String umid) {
        super();
        this.appKey = appKey;
        this.t = t;
        this.wua = wua;
        this.umid = umid;
    }
}
