/*
 * Rewrites events named "network" before they continue down the interceptor chain, and passes
 * every other event on unchanged. For a network event, intercept drops 304 responses. When status
 * is an Integer, it also drops URLs that shouldDropUrl matches and builds a fresh params map
 * through copyFields. It then adds a pvid taken from the request header by extractPvid, the
 * network name, an optional CheckBase token, and a URL whose query is removed or moved into a
 * gzip-prefixed key. The current DemoteConfig is read from DemoteConfigCache at each step, so its
 * settings steer each decision.
 */
package me.ele.wp.apfanswers.process;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.selnelor.checksdk.CheckBase;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.wp.apfanswers.aggregate.PayloadEncoder;
import me.ele.wp.apfanswers.aggregate.SystemInfo2;
import me.ele.wp.apfanswers.report.LogUploader;
import me.ele.wp.apfanswers.interceptor.Event2;
import me.ele.wp.apfanswers.interceptor.Interceptor2;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * Forwards a new params map for network events instead of the chain's own map, so any field not
 * copied in is not passed on.
 */
public class NetworkFilter implements Interceptor2 {
    /**
     * Each method first asks the runtime whether its id is supported; if so, it hands its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Always added to the host filter in shouldDropUrl, so successful requests to this host are
     * dropped even when the config lists no hosts.
     */
    private static final String MONITOR_HOST = "collector.example";
    private static final int SUCCESS_STATUS = 1;

    /**
     * Copied for every network event with an Integer status, before any config-driven fields.
     */
    private String[] baseFields = new String[]{"status", "time", "url", "http_client", "http_code",
            "protocol", "request_id", "serverOffset", "pvid", "tags", "extra"};
    /**
     * Substring list that shouldDropUrl uses only when the config gives no domain list.
     */
    private String[] defaultDomains = new String[]{"mmstat.com", "alipayobjects.com",
            "alibabausercontent.com", "alicdn.com", "static-cdn.example", "qlogo.cn"};

    @Override
    public Event2 intercept(Chain chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76456")) {
            return (Event2) ipChange.ipc$dispatch("76456", new Object[]{this, chain});
        }
        if ("network".equals(chain.getName())) {
            Object url = chain.getParams().get("url");
            // The code is compared as a string, so an Integer 304 and a String "304" both end the
            // event here, returning null without calling proceed.
            if ("304".equals(String.valueOf(chain.getParams().get("http_code")))) {
                return null;
            }
            Map<String, Object> networkFields = chain.getParams();
            Object status = networkFields.get("status");
            // params starts empty; if status is missing or not an Integer, no base fields are
            // copied and only the later pvid, net, token and url entries can appear.
            HashMap<String, Object> params = new HashMap();
            if (status instanceof Integer) {
                DemoteConfig demotedConfig = DemoteConfigCache.getConfig();
                if (shouldDropUrl((Integer) status, (String) url, demotedConfig)) {
                    return null;
                }
                copyFields(((Integer) status).intValue(), networkFields, params, demotedConfig);
            }
            //从请求头中提取pvid
            if (networkFields.get("requestHeader") != null) {
                String pvid = null;
                String requestHeader = String.valueOf(networkFields.get("requestHeader"));
                pvid = extractPvid(requestHeader);

                // A pvid is kept only if it is non-empty and contains a dot.
                if (!TextUtils.isEmpty(pvid) && pvid.contains(".")) {
                    params.put("pvid", pvid);
                }
            }

            //处理网络类型
            params.put("net", SystemInfo2.getNetworkName());


            DemoteConfig localDemoteConfig = DemoteConfigCache.getConfig();
            // The token is added only after an upload has succeeded and enableCheckSDK equals 1;
            // it is computed from params as built so far, so the url entry set below is not part
            // of it.
            if (LogUploader.uploadSucceeded && localDemoteConfig != null && localDemoteConfig.getConfig() != null && localDemoteConfig.getConfig().getCommon() != null && localDemoteConfig.getConfig().getCommon().getEnableCheckSDK() == 1) {
                String token = CheckBase.report(params);
                if (!token.equals(""))
                    params.put("token", token);
            }


            if (url instanceof String) {
                if (((String) url).contains("?")) {
                    String sURL = ((String) url).substring(0, ((String) url).indexOf("?"));
                    DemoteConfig delQueryDemotedConfig = DemoteConfigCache.getConfig();
                    if (delQueryDemotedConfig != null && delQueryDemotedConfig.getConfig() != null && delQueryDemotedConfig.getConfig().getCommon() != null && delQueryDemotedConfig.getConfig().getCommon().getDelQuery() == 1) {
                        params.put("url", sURL);
                    } else {
                        final String query = ((String) url).substring(((String) url).indexOf("?") + 1);
                        if (query != null && !query.isEmpty() && PayloadEncoder.needsEncryption(query)) {
                            params.put("url", sURL);
                            final String queryDecoded = PayloadEncoder.getDecoded(query);
                            // An empty decoded result is recorded as queryError instead of storing
                            // the query.
                            if ("".equals(queryDecoded)) {
                                params.put("queryError", "Origin info dropped with compress IOException.");
                            } else {
                                params.put(PayloadEncoder.addGzipPrefix("query"), queryDecoded);
                            }
                        }
                    }

                }
            }
            // The rebuilt params map goes on in place of the chain's own map.
            return chain.proceed(chain.getName(), params);
        }
        return chain.proceed(chain.getName(), chain.getParams());
    }

    /**
     * Returns null when the header lacks x-ltraffic-src or any step throws. The whole header is
     * URL-decoded, then the text from x-ltraffic-src up to the next } is decoded again. The value
     * is cut from 7 characters past "pvid" up to the next underscore, so "pvid":"12.34_9" yields
     * 12.34.
     */
    private static String extractPvid(String requestHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76421")) {
            return (String) ipChange.ipc$dispatch("76421", new Object[]{requestHeader});
        }
        try {
            if (requestHeader.contains("x-ltraffic-src")) {
                String decodeHeader = URLDecoder.decode(requestHeader, "utf-8");
                int index = decodeHeader.indexOf("x-ltraffic-src");
                String pvidString = URLDecoder.decode(decodeHeader.substring(index, decodeHeader.indexOf("}", index)), "utf-8");
                int pvidIndex = pvidString.indexOf("pvid");
                return pvidString.substring(pvidIndex + 7, pvidString.indexOf("_", pvidIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies entries into params in three passes: baseFields first, then the config's success
     * fields, then its fail fields when status is not 1. Only non-null values are copied. Because
     * every value comes from the same networkFields map, a key listed twice is simply written
     * again with the same value.
     */
    private void copyFields(int status, Map<String, Object> networkFields, HashMap<String, Object> params, DemoteConfig demoteConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76407")) {
            ipChange.ipc$dispatch("76407", new Object[]{this, Integer.valueOf(status), networkFields, params, demoteConfig});
            return;
        }
        for (String key : this.baseFields) {
            Object value = networkFields.get(key);
            if (value != null) {
                params.put(key, value);
            }
        }
        // Without a networkField config, only baseFields are copied.
        if (demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getNetworkField() == null) {
            return;
        }
        DemoteConfig.ConfigDTO.NetworkFieldDTO networkField = demoteConfig.getConfig().getNetworkField();
        List<String> success = networkField.getSuccess();
        if (success != null && !success.isEmpty()) {
            for (String key2 : success) {
                Object value2 = networkFields.get(key2);
                if (value2 != null) {
                    params.put(key2, value2);
                }
            }
        }
        if (SUCCESS_STATUS != status && networkField.getFail() != null && !networkField.getFail().isEmpty()) {
            for (String key3 : networkField.getFail()) {
                Object value3 = networkFields.get(key3);
                if (value3 != null) {
                    params.put(key3, value3);
                }
            }
        }
    }

    /**
     * 状态为1时，丢掉命中过滤host或域名的url
     */
    private boolean shouldDropUrl(int status, String url, DemoteConfig demoteConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76429")) {
            return ((Boolean) ipChange.ipc$dispatch("76429", new Object[]{this, Integer.valueOf(status), url, demoteConfig})).booleanValue();
        }
        // Requests whose status is not 1 are never dropped.
        if (SUCCESS_STATUS != status) {
            return false;
        }
        if (!TextUtils.isEmpty(url)) {
            String host = null;
            try {
                // On a malformed URL, host stays null, and the domain check below still runs on
                // the raw string.
                URL u = new URL(url);
                host = u.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            DemoteConfig.ConfigDTO config = null;
            if (demoteConfig != null && demoteConfig.getConfig() != null) {
                config = demoteConfig.getConfig();
            }
            // A separate list is built so that adding MONITOR_HOST leaves the config's own list
            // untouched.
            List<String> hostFilters = new ArrayList<>();
            if (config != null && config.getHostFilter() != null && config.getHostFilter().size() > 0) {
                hostFilters.addAll(config.getHostFilter());
            }
            if (!hostFilters.contains(MONITOR_HOST)) {
                hostFilters.add(MONITOR_HOST);
            }
            // Host matching is exact, so a subdomain of a filtered host is not caught here.
            if (hostFilters.contains(host)) {
                return true;
            }
            ArrayList<String> list = new ArrayList<String>();
            // A non-empty config domain list replaces defaultDomains entirely rather than
            // extending them.
            if (config != null && config.getDomain() != null && config.getDomain().size() > 0) {
                list.addAll(config.getDomain());
            } else {
                Collections.addAll(list, defaultDomains);
            }
            for (String domain : list) {
                if (!TextUtils.isEmpty(domain) && url.contains(domain)) {
                    return true;
                }
            }
        }
        return false;
    }
}
