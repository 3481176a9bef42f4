// Stand-in for the live SDK's ISendStudioMessageCallback: told how a studio message send ended.
package com.taobao.taolive.sdk.model;

/** Marker for the callback handed along with a studio message; the stand-in sender never answers. */
public interface ISendStudioMessageCallback {
}
