/*
 * Collects the fields of one end-of-download statistic record as keyed values stored through the
 * inherited add method. The constructor seeds every key with a default and then calls register().
 * Callers chain the setters, each of which returns this and overwrites one or more keys when given
 * a usable value. A null argument leaves the earlier value, whether the default or one set before,
 * in place. getMonitorPoint names the record "end".
 */
package com.youku.phone.xcdnengine.statistics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DownloadEnd extends Statistic {

    /**
     * Each method reads $ipChange first. When AndroidInstantRuntime.support accepts it for that
     * method's id string, the method returns whatever ipc$dispatch yields and skips its own body.
     * The arguments reach ipc$dispatch packed into an Object array with this as the first element.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String MONITOR_POINT = "end";

    /**
     * Defaults mark unset fields: cost and error code start as "-1", the traffic, size and speed
     * values as "0", and the text fields as empty. All thirteen keys hold a value before
     * register() runs.
     */
    public DownloadEnd() {
        add(Keys.BIZ_ID, 0.0);
        add(Keys.URL, "");
        add(Keys.VERSION, "");
        add(Keys.DOMAIN, "");
        add(Keys.COST, "-1");
        add(Keys.ERR_CODE, "-1");
        add(Keys.T1, "0");
        add(Keys.T2, "0");
        add(Keys.T3, "0");
        add(Keys.T8, "0");
        add(Keys.FILE_SIZE, "0");
        add(Keys.AVG_SPEED, "0");
        add(Keys.NAME, "");

        register();
    }

    public DownloadEnd setBizId(int bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173308")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173308", new Object[]{this, Integer.valueOf(bizId)});
        }
        // Unlike the string setters there is no guard here, so any int, including 0 or a negative
        // value, replaces the default.
        add(Keys.BIZ_ID, bizId);
        return this;
    }

    public DownloadEnd setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173342")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173342", new Object[]{this, url});
        }
        // Both null and empty strings are rejected here, so an empty url keeps the prior value.
        // The other string setters do store an empty string.
        if (url != null && url.length() > 0) {
            add(Keys.URL, url);
        }
        return this;
    }

    public DownloadEnd setVersion(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173343")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173343", new Object[]{this, version});
        }
        if (version != null) {
            add(Keys.VERSION, version);
        }
        return this;
    }

    public DownloadEnd setDomain(String domain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173321")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173321", new Object[]{this, domain});
        }
        if (domain != null) {
            add(Keys.DOMAIN, domain);
        }
        return this;
    }

    public DownloadEnd setCost(String cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173314")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173314", new Object[]{this, cost});
        }
        if (cost != null) {
            add(Keys.COST, cost);
        }
        return this;
    }

    public DownloadEnd setError(String errCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173326")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173326", new Object[]{this, errCode});
        }
        if (errCode != null) {
            add(Keys.ERR_CODE, errCode);
        }
        return this;
    }

    public DownloadEnd setTraffic(String localtraffic, String localIp, String peerTraffic, String originTraffic) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173337")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173337", new Object[]{this, localtraffic, localIp, peerTraffic, originTraffic});
        }
        // Each of the four arguments is checked on its own, so a caller can pass null for any of
        // them to update only the rest. For example, setTraffic("10", null, null, null) changes
        // only T1 and leaves T2, T3 and T8 as they were.
        if (localtraffic != null) {
            add(Keys.T1, localtraffic);
        }
        if (localIp != null) {
            add(Keys.T2, localIp);
        }
        if (peerTraffic != null) {
            add(Keys.T3, peerTraffic);
        }
        if (originTraffic != null) {
            add(Keys.T8, originTraffic);
        }
        return this;
    }

    public DownloadEnd setSpeed(String speed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173332")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173332", new Object[]{this, speed});
        }
        if (speed != null) {
            add(Keys.AVG_SPEED, speed);
        }
        return this;
    }

    public DownloadEnd setFile(String filename, String fileSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173330")) {
            return (DownloadEnd) ipChange.ipc$dispatch("173330", new Object[]{this, filename, fileSize});
        }
        // filename and fileSize are independent. A null name still lets a non-null size through,
        // and the reverse also holds.
        if (filename != null) {
            add(Keys.NAME, filename);
        }
        if (fileSize != null) {
            add(Keys.FILE_SIZE, fileSize);
        }
        return this;
    }

    @Override
    public String getMonitorPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173304")) {
            return (String) ipChange.ipc$dispatch("173304", new Object[]{this});
        }
        // This returns the literal rather than reading MONITOR_POINT, though both hold "end".
        return "end";
    }
}
