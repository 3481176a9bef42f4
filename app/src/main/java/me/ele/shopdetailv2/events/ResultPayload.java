/*
 * Plain bag of public fields with no behaviour; a new instance has null extras and label, count 0
 * and enabled false.
 */
package me.ele.shopdetailv2.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ResultPayload {

    public Map<String, String> extras;
    public int count;
    public boolean enabled;
    public String label;

    static {
        ReportUtil.addClassCallTime(-1195306662);
    }
}
