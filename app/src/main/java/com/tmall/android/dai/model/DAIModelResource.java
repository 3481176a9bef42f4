/*
 * Describes a model package: the URL and MD5 of the full package, plus two maps keyed by file name
 * that give each entry's MD5 and version. Fields are filled either together through the
 * four-argument constructor or one at a time through setters. Each accessor first checks
 * AndroidInstantRuntime for its key and, when supported, forwards to $ipChange instead of touching
 * the field.
 */
package com.tmall.android.dai.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DAIModelResource {

    private static transient IpChange $ipChange;

    /**
     * 全量包地址
     */
    private String fileUrl;

    /**
     * 全量包md5
     */
    private String fileMd5;

    /**
     * <fileName, md5>
     */
    private Map<String, String> entryMd5s;

    /**
     * <fileName, version>
     */
    private Map<String, String> entryVersions;

    static {
        // Runs once when the class loads, before any instance exists.
        ReportUtil.addClassCallTime(-1686645335);
    }

    /**
     * Leaves all four fields null, so each getter returns null until its setter runs.
     */
    public DAIModelResource() {

    }

    /**
     * Stores both maps by reference and checks no argument for null, so later changes to the
     * caller's maps show up through getEntryMd5s and getEntryVersions.
     */
    public DAIModelResource(String fileUrl, String fileMd5, Map<String, String> entryMd5s,
            Map<String, String> entryVersions) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.entryMd5s = entryMd5s;
        this.entryVersions = entryVersions;
    }

    public String getFileUrl() {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164650")) {
            return (String) $ipChange.ipc$dispatch("164650", new Object[] { this });
        }
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164679")) {
            $ipChange.ipc$dispatch("164679", new Object[] { this, fileUrl });
        } else {
            this.fileUrl = fileUrl;
        }
    }

    public String getFileMd5() {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164641")) {
            return (String) $ipChange.ipc$dispatch("164641", new Object[] { this });
        }
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164674")) {
            $ipChange.ipc$dispatch("164674", new Object[] { this, fileMd5 });
        } else {
            this.fileMd5 = fileMd5;
        }
    }

    public Map<String, String> getEntryMd5s() {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164610")) {
            // The dispatch result is cast to a raw Map; a result that is not a Map throws
            // ClassCastException here.
            return (Map) $ipChange.ipc$dispatch("164610", new Object[] { this });
        }
        // Returns the stored map itself, not a copy, so a caller that changes it changes the
        // entries held here.
        return entryMd5s;
    }

    public void setEntryMd5s(Map<String, String> entryMd5s) {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164660")) {
            $ipChange.ipc$dispatch("164660", new Object[] { this, entryMd5s });
        } else {
            // Replaces the whole map; entries from the previous map are not merged in.
            this.entryMd5s = entryMd5s;
        }
    }

    public Map<String, String> getEntryVersions() {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164630")) {
            return (Map) $ipChange.ipc$dispatch("164630", new Object[] { this });
        }
        // Like getEntryMd5s, this hands out the live map, so reads and writes by callers share one
        // instance.
        return entryVersions;
    }

    public void setEntryVersions(Map<String, String> entryVersions) {
        IpChange $ipChange = DAIModelResource.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "164669")) {
            $ipChange.ipc$dispatch("164669", new Object[] { this, entryVersions });
        } else {
            this.entryVersions = entryVersions;
        }
    }
}
