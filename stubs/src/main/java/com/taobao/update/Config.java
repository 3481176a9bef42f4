// Stand-in for the update SDK's settings (com.taobao.update.Config).
package com.taobao.update;

import android.app.Application;

import java.util.List;

/** What the app tells the update SDK: its identity and the classes that show the update UI. */
public class Config {

    /** Activities over which no update dialog is shown; null means none. */
    public static List<String> blackDialogActivity;

    public final Application application;
    public String ttid;
    public String group;
    public boolean autoStart;
    public String appName;
    public int logoResourceId;
    public boolean forceInstallAfaterDownload;
    public boolean isOutApk;
    public Class<?> uiToastClass;
    public Class<?> uiNotifyClass;
    public Class<?> uiSysNotifyClass;
    public Class<?> uiConfirmClass;
    public int updateIntervalDays;
    public String arg1;

    public Config(Application application) {
        this.application = application;
    }
}
