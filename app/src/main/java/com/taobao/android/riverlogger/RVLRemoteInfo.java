/*
 * Holds a server string and a connect id and otherwise returns fixed values. Both parse overloads
 * and CreateTrustServer ignore their input and return an instance with empty server and connect
 * id. Filters are dropped, getFilter returns null, the persisted and trust flags always report
 * false, and setPersisted does nothing.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Deprecated placeholder kept for compatibility; parsing and filters are no longer supported.
 */
@Deprecated
public class RVLRemoteInfo {
    public RVLRemoteInfo(@NonNull String server, @NonNull String connectId) {
        this._server = server;
        this._connectId = connectId;
    }

    @Deprecated
    public RVLRemoteInfo(@NonNull String server, @Nullable RVLRemoteInfo.CommandFilter filter) {
        this._server = server;
        this._connectId = "";
    }

    @Deprecated
    public static RVLRemoteInfo parse(String json) {
        return new RVLRemoteInfo("", "");
    }

    public static RVLRemoteInfo parse(JSONObject jsonObject) {
        return new RVLRemoteInfo("", "");
    }

    /**
     * @param server ignored
     * @param filter ignored
     * @return dummy
     */
    public static RVLRemoteInfo CreateTrustServer(@NonNull String server, @Nullable CommandFilter filter) {
        return new RVLRemoteInfo("", "");
    }

    public String getServer() {
        return _server;
    }

    public String getConnectId() {
        return _connectId;
    }

    public CommandFilter getFilter() {
        return null;
    }

    public boolean getPersisted() {
        return false;
    }

    /**
     * Has no effect; getPersisted still returns false.
     */
    public void setPersisted(boolean persisted) {
    }

    public boolean getTrustServer() {
        return false;
    }

    private final String _server;
    private final String _connectId;

    public interface CommandFilter {
        boolean filter(@NonNull String method, @Nullable String params);
    }
}
