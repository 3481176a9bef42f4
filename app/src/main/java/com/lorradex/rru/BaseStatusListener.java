/*
 * Abstract base that implements the context callback with a no-op status handler for subclasses to
 * override.
 */
package com.lorradex.rru;

import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.AdListener;

import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 2343, 39})
public abstract class BaseStatusListener implements AdListener.IContextCallback {
    // Deliberately empty, so subclasses needing no status updates can ignore them.
    public void onStatusChanged(AdItem adItem, int i) {

    }
}
