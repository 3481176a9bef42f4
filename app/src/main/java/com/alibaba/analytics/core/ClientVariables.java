package com.alibaba.analytics.core;

/** The app's identity as the log builders read it; the values are the ones SimpleVariables holds. */
public class ClientVariables {
    private static final ClientVariables INSTANCE = new ClientVariables();

    public static ClientVariables getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return SimpleVariables.getInstance().getAppkey();
    }
}
