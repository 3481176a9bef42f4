/*
 * Mutable box holding one object of any type, null until assigned.
 */
package me.ele.eleadapter.business.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataHolder {
    public Object data;

    static {
        ReportUtil.addClassCallTime(-1203655687);
    }

    public DataHolder() {
    }
}
