// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

/** How the reporter runs; with no report server and no log dumps here, the switches are only kept. */
public class ReporterConfigure {
    public String adashxServerHost;
    public boolean enableDeduplication = true;
    private boolean enableDebug;

    public void setEnableDebug(boolean enable) { enableDebug = enable; }
    public void setEnableDumpSysLog(boolean enable) { }
    public void setEnableDumpRadioLog(boolean enable) { }
    public void setEnableDumpEventsLog(boolean enable) { }
    public void setEnableCatchANRException(boolean enable) { }
    public void setEnableANRMainThreadOnly(boolean enable) { }
    public void setEnableDumpAllThread(boolean enable) { }
}
