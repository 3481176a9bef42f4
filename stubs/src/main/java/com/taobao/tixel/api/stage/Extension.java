// Stand-in for the media SDK's com.taobao.tixel.api.stage.Extension.
package com.taobao.tixel.api.stage;

/** A feature added to a compositor, found on it by its interface through getExtension. */
public interface Extension {
}
