/*
 * Holds a Gson-mapped pair of a host name and the mode it should use, read and written under the
 * JSON keys "host" and "mode" through plain getters and setters. MODE_FREE (0) and MODE_PRO (1)
 * name the two mode values, but nothing here checks that mode holds one of them.
 */
package me.ele.wp.watercube.httpdns.mode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 模式配置
 */
public class HostModeConfig implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * Fixed version id that Java serialization matches against stored instances of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and not final, so any code can reassign them, and comparisons against them see the
     * current values.
     */
    public static int MODE_FREE = 0;
    public static int MODE_PRO = 1;

    @SerializedName("host")
    private String host;
    @SerializedName("mode")
    private int mode;

    static {
        ReportUtil.addClassCallTime(-741023640);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67964")) {
            return (String) change.ipc$dispatch("67964", new Object[]{this});
        }
        return host;
    }


    public void setHost(String host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67970")) {
            change.ipc$dispatch("67970", new Object[]{this, host});
            return;
        }
        this.host = host;
    }


    public int getMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67967")) {
            return (Integer) change.ipc$dispatch("67967", new Object[]{this});
        }
        return mode;
    }


    public void setMode(int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67976")) {
            change.ipc$dispatch("67976", new Object[]{this, mode});
            return;
        }
        this.mode = mode;
    }

    
    
}
