/*
 * Holds the settings for opening an engine connection in public fields that callers set directly,
 * and nothing here validates them. By default audio publishing is on, video publishing is off,
 * authentication is not skipped, the video codec config is null and the socket descriptor is kept
 * for 30000 ms (30 s).
 */
package com.taobao.android.rtqandroid;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;

import java.util.Map;

/**
 * Parameters for establishing an RTQEngine connection.
 */
@Keep
public class RTQEngineConnectionParams {
    /**
     * These have no defaults, so hostIp stays null and port stays 0 until a caller sets them.
     */
    public String serviceName;
    public String hostIp;
    public int port;
    public boolean enableAudioPublish = true;
    public String utdid;
    public Map<String, String> bizInfo;
    public int env = 0;
    public int fastRttMode = 2;

    /**
     * Skip RTQ authentication.
     */
    public boolean skipRtqAuth = false;

    /**
     * Enable audio track extended parameters.
     */
    public boolean enableAudioTrackExtParams = false;

    /**
     * Enable video capability.
     */
    public boolean enableVideoPublish = false;

    /**
     * Video encoding configuration.
     */
    @Nullable
    public RTQVideoCodecConfig videoCodecConfig = null;

    /**
     * Timeout in milliseconds for keeping the socket file descriptor.
     */
    public int keepFdTimeoutMs = 30000;

    /**
     * Proxy type.
     */
    public int proxyType = 0;
    public int serviceId = 0;

    @Override
    public String toString() {
        // Builds one line of "label: value" pairs. A null bizInfo prints as null, and utdid is
        // always the last item.
        return "" + "serviceName: " + serviceName
                + " hostIp: " + hostIp
                + " port: " + port
                + " enableAudioPublish: " + enableAudioPublish
                + " bizInfo: " + (bizInfo != null ? bizInfo.toString() : "null")
                + " env: " + env
                + " fastRttMode: " + fastRttMode
                + " enableVideoPublish: " + enableVideoPublish
                + " enableAudioTrackExtParams: " + enableAudioTrackExtParams
                + " keepFdTimeoutMs: " + keepFdTimeoutMs
                + " proxyType: " + proxyType
                + " serviceId: " + serviceId
                + " utdid: " + utdid;
    }
}
