/*
 * Holds a debug on/off flag in memory, read through isDebug and changed through setIsDebug.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JarvisDebugConfig implements IDebugConfig {

    static {
        ReportUtil.addClassCallTime(1837384908);
        ReportUtil.addClassCallTime(-357940464);
    }

    private static transient/* synthetic */ IpChange $ipChange;

    /**
     * Starts false and is not persisted, so each new instance begins with debug off until
     * setIsDebug is called.
     */
    private boolean mIsDebug = false;

    private Context mContext;

    public JarvisDebugConfig(Context context) {
        mContext = context;
    }

    @Override
    public boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163887")) {
            return ((Boolean) ipChange.ipc$dispatch("163887", new Object[]{this})).booleanValue();
        }
        return mIsDebug;
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        IpChange ipChange = $ipChange;
        // A registered runtime patch for this key takes the call, and the flag is then left
        // unchanged by this body.
        if (AndroidInstantRuntime.support(ipChange, "163891")) {
            ipChange.ipc$dispatch("163891", new Object[]{this, Boolean.valueOf(isDebug)});
            return;
        }
        mIsDebug = isDebug;
    }

    @Override
    public void setLogServerUrl(String host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163904")) {
            ipChange.ipc$dispatch("163904", new Object[]{this, host});
        }
    }
}
