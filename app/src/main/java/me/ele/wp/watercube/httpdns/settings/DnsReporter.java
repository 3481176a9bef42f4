/*
 * Sends DNS and certificate telemetry through one APFAnswers instance registered under the module
 * name and version "1.0". Callers share the single instance returned by getInstance. Each report
 * method builds fresh maps, putting fields such as host into tags and raw values into a separate
 * extras map.
 */
package me.ele.wp.watercube.httpdns.settings;

import java.util.HashMap;

import me.ele.foundation.Application;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.watercube.httpdns.HttpDnsConfig;

public class DnsReporter {

    private static final String moduleName = "watercube-dns";
    private APFAnswers analytics;

    private DnsReporter() {
        this.analytics = new APFAnswers();
        this.analytics.setAppInfo(moduleName, "1.0");
    }

    /**
     * The holder class is initialized on the first getInstance call, so the analytics client is
     * created lazily and only once. JVM class initialization keeps this to a single instance
     * across threads.
     */
    private static class InstanceHolder {
        private static DnsReporter instance = new DnsReporter();
    }

    public static DnsReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The limit reports carry only the app's package name as bundleId, read from the application
     * context at report time.
     */
    public void reportLocalLimit() {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("bundleId", Application.getApplicationContext().getPackageName());
        analytics.trackPageViewWithTags("dns_local_limit", (HashMap<String, Object>) null, tagsMap);
    }

    public void reportLocalFail(String host) {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("bundleId", Application.getApplicationContext().getPackageName());
        tagsMap.put("host", host);
        analytics.trackPageViewWithTags("dns_local_fail", (HashMap<String, Object>) null, tagsMap);
    }

    public void reportHttpLimit() {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("bundleId", Application.getApplicationContext().getPackageName());
        analytics.trackPageViewWithTags("dns_http_limit", (HashMap<String, Object>) null, tagsMap);
    }

    public void reportCertificateLimit() {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("bundleId", Application.getApplicationContext().getPackageName());
        analytics.trackPageViewWithTags("certificate_error_limit", (HashMap<String, Object>) null, tagsMap);
    }

    /**
     * Nothing is sent unless the config's sniff flag is true, and null counts as off. The strategy
     * number is sent as a string status tag, so 2 becomes "2".
     */
    public void reportDnsTime(String host, int lookupStrategy, long timeMillis, HttpDnsConfig config) {
        Boolean enableSniff = config.getEnableSniff();
        if (enableSniff != null && enableSniff) {
            HashMap<String, String> tagsMap = new HashMap<>();
            tagsMap.put("host", host);
            tagsMap.put("status", lookupStrategy + "");
            analytics.trackTimingWithExtras("dns_time", timeMillis, null, tagsMap);
        }
    }

    public void reportConvertFail(String host, String ip) {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("host", host);
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("ip", ip);
        analytics.trackPageViewWithTags("convert_fail", logMap, tagsMap);
    }

    /**
     * The certificate text is stored under the "ip" key of the extras map, and errorType is turned
     * into a string tag.
     */
    public void reportCertificateError(String host, String certificate, int errorType) {
        HashMap<String, String> tagsMap = new HashMap<>();
        tagsMap.put("host", host);
        tagsMap.put("errorType", errorType + "");
        HashMap<String, Object> logMap = new HashMap<>();
        logMap.put("ip", certificate);
        analytics.trackPageViewWithTags("certificate_error", logMap, tagsMap);
    }

}
