package com.taobao.tao.log.interceptor;

import java.util.List;

/**
 * Which log lines are uploaded in real time, and until when.
 */
public class RealTimeLogConfig {

    public boolean enable;

    /** Upload only on a Wi-Fi connection. */
    public boolean needWifi;

    /** Lowest LogLevel ordinal that is uploaded. */
    public int level;

    /** Time in milliseconds after which uploading stops. */
    public long expireTime;

    /** Modules whose lines are uploaded; null means all. */
    public List<String> moduleList;

    /** Tags whose lines are uploaded; null means all. */
    public List<String> tagList;
}
