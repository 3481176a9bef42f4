/*
 * Captures an environment together with identifiers of the context it belongs to: the biz type
 * from context.getFactory(), the bundle name and the context id. getInitJS returns an empty string
 * when env is null.
 */
package me.ele.android.ljsmanager;

import java.io.Serializable;

public class LJSEnvSnapshot implements Serializable {

    public LJSEnvironment env;
    private String contextId;
    private String bizType;
    private String bundleName;

    public LJSEnvSnapshot(LjsContext context, LJSEnvironment env) {
        this.env = env;
        this.bizType = context.getFactory().getBizType();
        this.bundleName = env.bundleInfo.bundleName;
        this.contextId = context.getContextId();
    }

    /**
     * 获取环境信息
     */
    public String getInitJS() {
        if (this.env != null) {
            return this.env.getInitJS();
        }
        return "";
    }

}
