/*
 * Models a whitelist reply that fastjson reads: the "whitelist" array becomes a list of
 * WhitelistItem entries, carried together with a "sign" string.
 */
package com.alibaba.ut.abtest.push.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class WhitelistResponse implements Serializable {

    private static final long serialVersionUID = -8345332991684980581L;


    @JSONField(name = "whitelist")
    public List<WhitelistItem> items;

    /**
     * Kept as the raw string from the reply, with no parsing here.
     */
    @JSONField(name = "sign")
    public String sign;

    static {
        ReportUtil.addClassCallTime(1227161978);
        ReportUtil.addClassCallTime(1028243835);
    }

}
