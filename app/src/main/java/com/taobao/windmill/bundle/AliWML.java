package com.taobao.windmill.bundle;

/** The host app's entry to the container: the same single WML. */
public class AliWML {
    private AliWML() {
    }

    public static WML getInstance() {
        return WML.getInstance();
    }
}
