/*
 * Turns data-collector records into flat string maps for the stream engine. onReceiveData keeps
 * only records whose methodType is commit, copies their fields under fixed keys with eventId 19999
 * and arg2 utext, and flattens the data dictionary through mapTokvString. It then hands the map to
 * the StreamEngine singleton. When $ipChange is set, each method forwards its call through
 * ipc$dispatch instead of running its own body.
 */
package com.tmall.android.dai.stream;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatacollectorStream implements WADataCollectorListener {
    public static transient volatile IpChange $ipChange;

    public DatacollectorStream() {
    }

    /**
     * A null message, or any methodType other than commit in any letter case, returns without
     * effect.
     */
    public void onReceiveData(WADataCollectorData msgObj) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (msgObj != null) {
                if (!"commit".equalsIgnoreCase(msgObj.methodType)) {
                    return;
                }

                HashMap map = new HashMap();
                map.put("type", "ut");
                map.put("page", msgObj.type);
                map.put("eventId", "19999");
                map.put("arg1", msgObj.subType);
                map.put("arg2", "utext");
                map.put("createTime", msgObj.datetime);
                map.put("methodType", msgObj.methodType);
                // args holds the whole dictionary as one string, so a dictionary of a=1 and b=null
                // becomes a=1,b= in the map's iteration order.
                map.put("args", this.mapTokvString(msgObj.dataDict));
                StreamEngine.getInstance().stream(map);
            }

        } else {
            $ipChange.ipc$dispatch("onReceiveData.(Lcom/taobao/walle/datacollector/core/WADataCollectorData;)V", new Object[]{this, msgObj});
        }
    }

    /**
     * Builds key=value pairs joined by commas and puts a comma only before the second and later
     * pairs. A null map gives an empty string, and an empty map also gives an empty string.
     */
    public String mapTokvString(Map<String, Object> map) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("mapTokvString.(Ljava/util/Map;)Ljava/lang/String;", new Object[]{this, map});
        } else if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int index = 0;
        Iterator iterator = map.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if (index > 0) {
                sb.append(",");
            }

            // A null value becomes an empty string rather than the text null. Keys and values are
            // not escaped, so commas or equals signs inside them pass through unchanged.
            sb.append(key).append("=").append(map.get(key) == null ? "" : map.get(key) + "");
            ++index;
        }

        return sb.toString();
    }

    static {
        ReportUtil.addClassCallTime(-1701347956);
        ReportUtil.addClassCallTime(2090006544);
    }
}
