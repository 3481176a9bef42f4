package com.taobao.windmill.service;

/** The host's identity towards the open platform. */
public interface IWMLAuthService {

    /** The host app's key on the open platform. */
    String getAppKey();
}
