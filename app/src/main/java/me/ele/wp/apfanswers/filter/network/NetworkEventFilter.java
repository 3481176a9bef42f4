/*
 * Rewrites "network" events inside an Interceptor2 chain and passes every other event unchanged.
 * For a network event, 304 responses are dropped first. When a demote config is loaded and status
 * is an Integer, successful requests to filtered hosts or resource URLs are dropped, and the
 * config's success or fail field list is copied. Next come the fixed allowedFields, a pvid taken
 * from the request header and the current network name. The new map then proceeds down the chain,
 * and returning null discards the event.
 */
package me.ele.wp.apfanswers.filter.network;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.util.DeviceInfo2;
import me.ele.wp.apfanswers.interceptor.Event2;
import me.ele.wp.apfanswers.interceptor.Interceptor2;
import me.ele.wp.apfanswers.interceptor.demote.DemoteConfigStore;
import me.ele.wp.apfanswers.response.DemoteConfig;

public class NetworkEventFilter implements Interceptor2 {

    private static transient IpChange $ipChange;
    /**
     * Always merged into the host filter, so successful requests to this host are dropped even
     * when the config lists no hosts.
     */
    private static final String APP_MONITOR_HOST = "app-monitor.example";
    private static final int STATUS_SUCCESS = 1;
    /**
     * Copied after the config-listed fields whenever present, so their values overwrite any
     * same-named entries copied earlier.
     */
    private String[] allowedFields = new String[]{"status", "time", "url", "http_client", "http_code", "request_id", "serverOffset", "error_code", "error_domain", "tags", "extra"};
    /**
     * Used only when the config's resFilter is null or empty. Matching uses a case-sensitive
     * endsWith with no dot, so "JPEG" is listed apart from "jpeg", and "PNG" in upper case would
     * not match.
     */
    private String[] resourceSuffixes = new String[]{"js", "json", "png", "jpeg", "webp", "jpg", "css", "html", "svg", "htm", "gif", "ttf", "JPEG"};

    static {
        ReportUtil.addClassCallTime(-808702827);
        ReportUtil.addClassCallTime(950477592);
    }

    public NetworkEventFilter() {
    }

    @Override
    public Event2 intercept(Chain chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68460")) {
            return (Event2) change.ipc$dispatch("68460", new Object[]{this, chain});
        } else {
            //只处理网络埋点
            if (!"network".equals(chain.getName())) {
                // Non-network events keep their original params map.
                return chain.proceed(chain.getName(), chain.getParams());
            }
            //过滤304请求
            Object url = chain.getParams().get("url");
            // String.valueOf treats an Integer 304 and a String "304" alike. A missing code
            // becomes "null" and does not match.
            if ("304".equals(String.valueOf(chain.getParams().get("http_code")))) {
                return null;
            }
            Map<String, Object> parameters = chain.getParams();
            Object statusObj = parameters.get("status");
            HashMap<String, Object> parametersNew = new HashMap<>();
            // Without a config, or when status is not an Integer, no drop rules apply and no
            // config fields are copied, but the event is still forwarded with the fixed fields.
            DemoteConfig config1 = DemoteConfigStore.getConfig();
            if (config1 != null && config1.getConfig() != null) {
                if (statusObj instanceof Integer) {
                    int status = (int) statusObj;
                    //过滤应用黑名单和资源黑名单
                    if (shouldDrop(status, (String) url, chain, config1.getConfig())) {
                        return null;
                    }
                    //复制配置白名单字段
                    copyAllowedFields(status, parameters, parametersNew, config1.getConfig());
                }
            }
            String pvid = null;
            // The header object is turned into text with String.valueOf before parsing, so any
            // type is accepted.
            Object requestHeader = parameters.get("requestHeader");
            if (requestHeader != null) {
                pvid = extractPvid(String.valueOf(requestHeader));
            }
            //分配埋点字段
            for (String field : allowedFields) {
                Object val = parameters.get(field);
                if (val != null) {
                    parametersNew.put(field, val);
                }
            }
            //设置透传pvid
            if (!TextUtils.isEmpty(pvid) && pvid.contains(".")) {
                parametersNew.put("pvid", pvid);
            }
            // Put last, so it overrides any "net" value copied from the source fields.
            parametersNew.put("net", DeviceInfo2.getNetworkName());
            return chain.proceed(chain.getName(), parametersNew);
        }
    }

    /**
     * Decodes the header, cuts from "x-ltraffic-src" to the next "}", and decodes that part again.
     * It returns the text that starts three characters after "pvid" and ends at the next "_". For
     * example, the decoded text x-ltraffic-src{"pvid":"a.b_c yields "a.b". A missing marker makes
     * substring throw, which is caught and returns null.
     */
    private static String extractPvid(String params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68401")) {
            return (String) change.ipc$dispatch("68401", new Object[]{params});
        } else {
            String ret = null;
            try {
                String decode2 = URLDecoder.decode(params, "utf-8");
                int traffic = decode2.indexOf("x-ltraffic-src");
                String decode = decode2.substring(traffic, decode2.indexOf("}", traffic));
                String trafficDecode = URLDecoder.decode(decode, "utf-8");
                int pvidStart = trafficDecode.indexOf("pvid");
                int pvidEnd = trafficDecode.indexOf("_", pvidStart);
                ret = trafficDecode.substring(pvidStart + "pvid".length() + 3, pvidEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * A status of 1 selects the success list, and any other status selects the fail list. Only
     * keys with non-null values in source are copied. A null network field config copies nothing.
     */
    private void copyAllowedFields(int status, Map<String, Object> source, HashMap<String, Object> target, DemoteConfig.ConfigDTO configDTO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68385")) {
            change.ipc$dispatch("68385", new Object[]{this, status, source, target, configDTO});
        } else {
            DemoteConfig.ConfigDTO.NetworkFieldDTO conf = configDTO.getNetworkField();
            if (conf != null) {
                List<String> successList;
                if (1 == status) {
                    successList = conf.getSuccess();
                    if (successList != null && !successList.isEmpty()) {
                        for (String field : successList) {
                            Object val = source.get(field);
                            if (val != null) {
                                target.put(field, val);
                            }
                        }
                    }
                } else {
                    successList = conf.getFail();
                    if (successList != null && !successList.isEmpty()) {
                        for (String field : successList) {
                            Object val = source.get(field);
                            if (val != null) {
                                target.put(field, val);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns true only for status 1, when either the URL's host is in the host filter or the URL
     * ends with a filtered suffix.
     */
    private boolean shouldDrop(int status, String url, Chain chain, DemoteConfig.ConfigDTO configDTO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68409")) {
            return (Boolean) change.ipc$dispatch("68409", new Object[]{this, status, url, chain, configDTO});
        } else {
            //仅过滤成功请求
            if (1 != status) {
                return false;
            }
            //应用黑名单过滤
            if (!TextUtils.isEmpty(url)) {
                // A malformed URL leaves host null, so the host check matches only if the list
                // itself holds null.
                String host = null;
                try {
                    URL url1 = new URL(url);
                    host = url1.getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // When the returned list is non-empty, the monitoring host is appended to that
                // same list object if it is absent. Otherwise a fresh list with just that host is
                // used.
                ArrayList<String> hostFilter = configDTO.getHostFilter();
                if (hostFilter != null && hostFilter.size() > 0) {
                    if (!hostFilter.contains(APP_MONITOR_HOST)) {
                        hostFilter.add(APP_MONITOR_HOST);
                    }
                } else {
                    hostFilter = new ArrayList<>();
                    hostFilter.add(APP_MONITOR_HOST);
                }
                if (hostFilter.contains(host)) {
                    return true;
                }
            }
            //静态资源黑名单过滤
            if (url == null) {
                return false;
            }
            ArrayList<String> resFilter = configDTO.getResFilter();
            if (resFilter != null && resFilter.size() > 0) {
                for (String value : resFilter) {
                    // Empty entries are skipped because every string ends with "", which would
                    // drop every successful request.
                    if (!TextUtils.isEmpty(value)) {
                        if (url.endsWith(value)) {
                            return true;
                        }
                    }
                }
            } else {
                for (String value : resourceSuffixes) {
                    if (url.endsWith(value)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
