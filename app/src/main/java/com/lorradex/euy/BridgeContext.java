/*
 * Bundles one handler call's access level, transport, Android context and method name in public
 * mutable fields.
 */
package com.lorradex.euy;

import android.content.Context;

import com.lorradex.zs.VersionInfo;

/**
 * 处理器调用上下文。
 * <p>
 * 包含访问级别、传输方式、Android Context 和方法名。
 */
@VersionInfo(value = {0, 1, 981, 67})
public class BridgeContext {
    public AccessLevel accessLevel;
    public Transport transport;
    public Context context;
    public String methodName;

    // Returns null if the context was never set.
    public Context getContext() {
        return this.context;
    }
}
