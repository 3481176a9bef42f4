/*
 * Bundles a string-keyed map with an integer count, storing the same map reference it receives, so
 * later edits to that map show here.
 */
package me.ele.cartv2.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class DataEvent {
    public int count;
    public HashMap<String, Object> data;

    static {
        ReportUtil.addClassCallTime(-1775552403);
    }

    public DataEvent(HashMap<String, Object> data, int count) {
        this.data = data;
        this.count = count;
    }
}
