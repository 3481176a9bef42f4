/*
 * Holds four strings that fastjson reads from the underscore-prefixed keys of a trace object,
 * exposed through plain getters and setters.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TraceInfo implements Serializable {

    /**
     * Each annotation fixes the JSON key to the exact underscored name, so the mapping does not
     * depend on how the accessors are named.
     */
    @JSONField(name = "_traceId")
    private String _traceId;
    @JSONField(name = "_ip")
    private String _ip;
    @JSONField(name = "_debug")
    private String _debug;
    @JSONField(name = "_host")
    private String _host;

    public void set_traceId(String _traceId) {
        this._traceId = _traceId;
    }

    public String get_traceId() {
        return _traceId;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public String get_ip() {
        return _ip;
    }

    public void set_debug(String _debug) {
        this._debug = _debug;
    }

    public String get_debug() {
        return _debug;
    }

    public void set_host(String _host) {
        this._host = _host;
    }

    public String get_host() {
        return _host;
    }

}
