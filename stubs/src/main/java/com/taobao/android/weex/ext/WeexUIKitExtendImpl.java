// Stand-in for the weex engine's native-view extension (com.taobao.android.weex.ext.WeexUIKitExtendImpl).
package com.taobao.android.weex.ext;

/** The engine's native-view extension; with no rendering engine there is no view tree to create. */
public class WeexUIKitExtendImpl implements WeexInstanceUIKitExt {
    @Override
    public void createView() {
    }
}
