package com.alibaba.triver.support.ui.auth.settings;

/** One scope of an app's authorization settings: its name, label, and whether it is granted. */
public class StatusItemEntity {

    public String appId;
    public String scopeName;
    public String displayName;
    public boolean hasAccess;
    public boolean isLocalApi;
}
