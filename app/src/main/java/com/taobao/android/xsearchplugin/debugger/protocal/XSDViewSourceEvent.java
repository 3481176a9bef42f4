/*
 * Event holding an error message, a URL and a type, each set from the constructor arguments in
 * that order.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

public class XSDViewSourceEvent {

    public String err;
    public String url;
    public String type;

    public XSDViewSourceEvent(String err, String url, String type) {
        this.err = err;
        this.url = url;
        this.type = type;
    }
}
