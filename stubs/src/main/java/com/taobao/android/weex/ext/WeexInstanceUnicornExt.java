// Stand-in for the weex engine's canvas extension of an instance (com.taobao.android.weex.ext.WeexInstanceUnicornExt).
package com.taobao.android.weex.ext;

/** The part of an instance that draws on its own surface. */
public interface WeexInstanceUnicornExt {
}
