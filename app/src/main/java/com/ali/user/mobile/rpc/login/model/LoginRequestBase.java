package com.ali.user.mobile.rpc.login.model;

/**
 * What every login request tells the server about the app and the device: the app key, the login
 * SDK version, the ttid, the utdid and the device id. A request is sent as its JSON text.
 */
public class LoginRequestBase {

    public String appName;

    public String sdkVersion;

    public String ttid;

    public String utdid;

    public String deviceId;
}
