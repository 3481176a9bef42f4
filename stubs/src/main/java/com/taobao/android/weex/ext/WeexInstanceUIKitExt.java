// Stand-in for the weex engine's native-view extension of an instance (com.taobao.android.weex.ext.WeexInstanceUIKitExt).
package com.taobao.android.weex.ext;

/** The part of an instance that owns its native view tree. */
public interface WeexInstanceUIKitExt {
    void createView();
}
