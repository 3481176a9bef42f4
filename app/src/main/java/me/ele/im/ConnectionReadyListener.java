/*
 * ImListener subtype that adds a no-argument onReady callback.
 */
package me.ele.im;

import me.ele.im.core.ImListener;

public interface ConnectionReadyListener extends ImListener {
    void onReady();
}
