/*
 * Builds ProbeInfo objects from either a URL-style query string (parsed by string2Map) or a
 * fastjson object, and closes streams quietly. Each method first checks its $ipChange handler. If
 * AndroidInstantRuntime.support accepts it, the method returns the result of ipc$dispatch instead
 * of running its own body.
 */
package com.ralrolia.android.probe.util;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.probe.Probe;
import com.ralrolia.android.probe.ProbeInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProbeUtils {
    private static transient IpChange $ipChange;

    /**
     * ?a=b&c=d ===> map
     */
    public static Map<String, String> string2Map(String urlQueryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94616")) {
            return (Map) change.ipc$dispatch("94616", new Object[]{urlQueryString});
        } else {
            Map<String, String> maps = new HashMap();
            if (StringUtils.isBlank(urlQueryString)) {
                return maps;
            } else {
                String[] arr = urlQueryString.split("&");
                String[] queries = arr;
                int count = arr.length;

                for(int i = 0; i < count; ++i) {
                    String query = queries[i];
                    if (!StringUtils.isBlank(query)) {
                        // Each pair is split on the first '=' only, so "a=b=c" maps a to "b=c" and
                        // "a=" maps a to "". Entries with no '=' or with a blank key are skipped,
                        // and a later duplicate key overwrites an earlier one. A leading '?' is
                        // not stripped, so "?a=b" yields the key "?a".
                        String[] split = query.split("=",2);
                        if (split.length == 2 && StringUtils.isNotBlank(split[0])) {
                            maps.put(split[0], split[1]);
                        }
                    }
                }

                return maps;
            }
        }
    }

    /**
     * ?a=b&c=d ===> ProbeInfo
     */
    public static ProbeInfo string2ProbeInfo(String urlQueryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94627")) {
            return (ProbeInfo) change.ipc$dispatch("94627", new Object[]{urlQueryString});
        } else {
            Map<String, String> maps = string2Map(urlQueryString);
            ProbeInfo probeInfo = new ProbeInfo();
            probeInfo.setMd5(maps.get("md5"));
            // A missing or non-numeric iv makes parseLong throw. The exception is ignored, so the
            // version stays 0.
            long iv = 0L;

            try {
                iv = Long.parseLong(maps.get("iv"));
            } catch (Throwable e) {
            }

            probeInfo.setVersion(iv);
            // The u value, after LTrackerUtils.urlDecode, is appended directly to the configured
            // CDN host with no separator added between them.
            probeInfo.setCdnUrl(Probe.inst.getProbeConfig().getProbeCdnHost() + LTrackerUtils.urlDecode(maps.get("u")));
            probeInfo.setType(maps.get("t"));
            probeInfo.setMinIncrVersion(maps.get("miv"));
            return probeInfo;
        }
    }

    /**
     * json ===> ProbeInfo
     */
    public static ProbeInfo json2ProbeInfo(JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94608")) {
            return (ProbeInfo) change.ipc$dispatch("94608", new Object[]{json});
        } else {
            ProbeInfo probeInfo = new ProbeInfo();
            // A null json yields an empty ProbeInfo rather than null. Unlike the query-string
            // form, this path also copies cdnContent and takes cdnUrl exactly as given, without
            // prefixing a host.
            if (json != null) {
                probeInfo.setMd5(json.getString("md5"));
                probeInfo.setVersion(json.getLongValue("version"));
                probeInfo.setCdnUrl(json.getString("cdnUrl"));
                probeInfo.setType(json.getString("probeType"));
                probeInfo.setMinIncrVersion(json.getString("minIncrVersion"));
                probeInfo.setCdnContent(json.getString("cdnContent"));
            }

            return probeInfo;
        }
    }


    public static void close(Closeable stream) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94598")) {
            change.ipc$dispatch("94598", new Object[]{stream});
        } else {
            // Null is ignored and an IOException from close is swallowed, so callers can call this
            // from cleanup code without their own checks.
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }

        }
    }
}
