/*
 * Carries a class identifier and a play token for logging; each constructor builds the identifier
 * from a plain name, an object's class ID, or both joined. Each accessor first asks the
 * instant-runtime hook whether its key is patched and, if so, returns or performs the dispatched
 * call instead of touching the field.
 */
package com.taobao.taobaoavsdk;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.util.AndroidUtils;

public class LogContext {
    /**
     * Shared patch hook; when support reports no patch for a method's key, that method uses its
     * own field.
     */
    private static transient IpChange $ipChange;
    private String className;
    private String playToken;


    public LogContext(Object classObj, String playToken) {
        this.className = AndroidUtils.getClassID(classObj);
        this.playToken = playToken;
    }

    public LogContext(String className, Object classObj, String playToken) {
        // The name is prefixed directly to the class ID, with no separator between them.
        this.className = className + AndroidUtils.getClassID(classObj);
        this.playToken = playToken;
    }

    public LogContext(String className, String playToken) {
        this.className = className;
        this.playToken = playToken;
    }


    public String getClassName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176748")) {
            return (String) change.ipc$dispatch("176748", new Object[]{this});
        }
        return className;
    }

    public String getPlayToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176761")) {
            return (String) change.ipc$dispatch("176761", new Object[]{this});
        }
        return playToken;
    }

    /**
     * This is the only mutator; className stays fixed after construction.
     */
    public void setPlayToken(String playToken){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176769")) {
            change.ipc$dispatch("176769", new Object[]{this, playToken});
            return;
        }
        this.playToken = playToken;
    }
}
