/*
 * Gson model whose bizData field takes the untyped value of the JSON key "biz".
 */
package me.ele.base.agoo;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AgooExtras {

    @SerializedName("biz")
    public Object bizData;

    static {
        ReportUtil.addClassCallTime(-1332218343);
    }
}
