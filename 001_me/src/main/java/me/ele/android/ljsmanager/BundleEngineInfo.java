/*
 * Pairs an EngineEnvironment with the engine name and context id read from an LjsContext, and
 * copies the bundle name from that environment. getInitJS hands out the environment's init script,
 * or an empty string when no environment is set.
 */
package me.ele.android.ljsmanager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class BundleEngineInfo implements Serializable {
    private static transient IpChange $ipChange;
    private String bizType;
    private String bundleName;
    public EngineEnvironment env;
    private String contextId;

    /**
     * Needs non-null ljsContext, environment and environment.bundleInfo, or a NullPointerException
     * is thrown. The values are copied once here and do not follow later changes to the context.
     */
    public BundleEngineInfo(LjsContext ljsContext, EngineEnvironment environment) {
        this.env = environment;
        this.bizType = ljsContext.getRuntimeConfig().getEngineName();
        this.bundleName = environment.bundleInfo.bundleName;
        this.contextId = ljsContext.getContextId();
    }

    public String getInitJS() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the current IpChange for this id,
        // ipc$dispatch produces the result instead of the code below.
        if (AndroidInstantRuntime.support(ipChange, "111739")) {
            String str = (String) ipChange.ipc$dispatch("111739", new Object[]{this});
            return str;
        } else if (this.env != null) {
            String initJS = this.env.getInitJS();
            return initJS;
        } else {
            return "";
        }
    }
}
