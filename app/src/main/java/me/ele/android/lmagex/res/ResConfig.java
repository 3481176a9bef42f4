/*
 * Holds the settings the resource SDK is started with. ResInitialize.init takes one, rejects it
 * unless isValid passes, and afterwards serves each field through its getters.
 */
package me.ele.android.lmagex.res;

import android.app.Application;

import java.util.Set;

import me.ele.android.lmagex.res.adapter.Downloader2;
import me.ele.android.lmagex.res.adapter.Logger2;
import me.ele.android.lmagex.res.adapter.Monitor2;
import me.ele.android.lmagex.res.adapter.RemoteConfig2;

public class ResConfig {
    private static final int DEFAULT_CACHE_SIZE = 25;
    public Application application;
    public boolean debug = false;
    /**
     * A null or empty value lets ResInitialize fall back to a private app directory; the same
     * holds for presetDirectory, unzipDirectory and devDirectory.
     */
    public String downloadDirectory;
    public String presetDirectory;
    public String unzipDirectory;
    public String devDirectory;
    public Set<String> whiteList;
    /**
     * Defaults to 25; ResInitialize.getResCacheSize returns it unchanged.
     */
    public int resCacheSize = DEFAULT_CACHE_SIZE;

    public Logger2 logger;
    public Monitor2 monitor;
    public Downloader2 downloader;
    public RemoteConfig2 remoteConfig;

    /**
     * Only application, monitor and downloader are required; logger, remoteConfig, whiteList and
     * the directories may stay null.
     */
    public boolean isValid() {
        return application != null && monitor != null && downloader != null;
    }

    @Override
    public String toString() {
        return "ResConfig{" +
                "isDebug=" + debug +
                ", application=" + application +
                ", downloadDirectory='" + downloadDirectory + '\'' +
                ", presetDirectory='" + presetDirectory + '\'' +
                ", unzipDirectory='" + unzipDirectory + '\'' +
                ", devDirectory='" + devDirectory + '\'' +
                ", whiteListType='" + whiteList + '\'' +
                ", resCacheSize=" + resCacheSize +
                ", logger=" + logger +
                ", monitor=" + monitor +
                ", downloader=" + downloader +
                ", remoteConfig=" + remoteConfig +
                '}';
    }
}
