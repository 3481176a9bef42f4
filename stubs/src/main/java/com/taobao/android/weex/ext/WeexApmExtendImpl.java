// Stand-in for the weex engine's performance extension (com.taobao.android.weex.ext.WeexApmExtendImpl).
package com.taobao.android.weex.ext;

/** The engine's performance-recording extension of an instance. */
public class WeexApmExtendImpl {
}
