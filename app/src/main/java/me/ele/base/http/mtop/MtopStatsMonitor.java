/*
 * Passes each statistics commit to the parent monitor, then turns only the mtopsdk/mtopStats point
 * into a network report for NetworkReporter. The report is a flat map built from the dimension and
 * measure maps, with a nested extra map for the less common fields. Two static helpers read the
 * map values and return a default when a key is absent. Any failure while building or sending the
 * report goes to NetworkReporter as an exception and is not rethrown to the caller.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.thread.NetworkUtils2;
import me.ele.base.network.NetworkReporter;
import me.ele.base.utils.StringUtils2;

import mtopsdk.mtop.stat.UploadStatAppMonitorImpl;

public class MtopStatsMonitor extends UploadStatAppMonitorImpl {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1970670369);
    }

    @Override
    public void onCommit(String module, String pointName,
                         Map<String, String> dimValues, Map<String, Double> measureValues) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, the whole call goes to the
        // dispatcher with its arguments, and the local body is skipped, including the parent
        // commit.
        if (AndroidInstantRuntime.support(ipChange, "67713")) {
            ipChange
                    .ipc$dispatch(
                            "67713",
                            new Object[]{this, module, pointName, dimValues,
                                    measureValues});
            return;
        }
        // The parent commit runs before any filtering, so every module and point still reaches the
        // superclass; only the extra report is limited to mtopStats.
        super.onCommit(module, pointName, dimValues, measureValues);
        try {
            if ("mtopsdk".equals(module) && "mtopStats".equals(pointName)) {
                if (dimValues != null && measureValues != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String domain = getString(dimValues, "domain");
                    String api = getString(dimValues, "api");
                    if (StringUtils2.isNotEmpty(api)) {
                        map.put("format", api.split("\\$")[0]);
                        map.put("url", "https://" + domain + "/gw/" + api.replace("$", "/"));
                    }
                    // A missing status yields "", and parseInt then throws, so the catch below
                    // reports an exception and no network report is sent.
                    int http_code = Integer.parseInt(getString(dimValues, "httpResponseStatus"));
                    map.put("http_code", http_code);
                    String ret = getString(dimValues, "ret");
                    map.put("error_domain", ret);
                    // status depends on the ret string, while net_status below depends only on the
                    // HTTP code, so a 200 response with a failing ret has net_status 1 and status
                    // 0.
                    map.put("status", "SUCCESS".equals(ret) ? 1 : 0);
                    map.put("http_client", "mtop");
                    map.put("request_id", getString(dimValues, "serverTraceId"));
                    map.put("protocol", getString(dimValues, "connType"));

                    map.put("time", getDouble(measureValues, "totalTime"));

                    map.put("net_status", http_code == 200 ? 1 : 0);

                    Map<String, Object> extra = new HashMap<String, Object>();
                    extra.put("ret", ret);
                    extra.put("page_name", getString(dimValues, "pageName"));
                    extra.put("page_url", getString(dimValues, "pageUrl"));
                    // This value describes the network state at commit time and is not taken from
                    // dimValues.
                    extra.put("network_detail", NetworkUtils2.getNetworkInfo());
                    extra.put("ip_port", getString(dimValues, "ip_port"));
                    extra.put("launchType", getString(dimValues, "launchType"));
                    extra.put("appLaunchExternal", getString(dimValues, "appLaunchExternal"));
                    extra.put("deviceLevel", getString(dimValues, "deviceLevel"));

                    extra.put("server_rt", getDouble(measureValues, "serverRT"));
                    extra.put("network_exec_time", getDouble(measureValues, "networkExeTime"));
                    extra.put("firstDataTime", getDouble(measureValues, "firstDataTime"));

                    map.put("extra", extra);
                    NetworkReporter.reportNetwork(map);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a malformed stats entry from breaking the commit path after
            // the parent has already run.
            NetworkReporter.reportException("Network", "Mtop", "MtopStatistics", e);
        }
    }

    private static String getString(Map<String, String> dimValues, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67697")) {
            return (String) ipChange.ipc$dispatch("67697", new Object[]{dimValues, key});
        }
        // The default is "" only when the key is absent; a key mapped to null returns null.
        String value = "";
        try {
            if (dimValues.containsKey(key)) {
                value = dimValues.get(key);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return value;
    }

    private static Double getDouble(Map<String, Double> measureValues, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67706")) {
            return (Double) ipChange.ipc$dispatch("67706", new Object[]{measureValues, key});
        }
        // An absent key gives 0.0, but a key present with a null value returns null.
        Double value = (Double) 0d;
        try {
            if (measureValues.containsKey(key)) {
                value = measureValues.get(key);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return value;
    }

}
