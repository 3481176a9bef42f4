/*
 * Base for handlers that only work asynchronously: requestSync is final and always throws, so
 * subclasses implement requestAsync and report through the callback.
 */
package me.ele.pkg_sdk.network;

import androidx.annotation.NonNull;

public abstract class AbsNetworkSyncHandler implements NetworkHandler{
    @Override
    @NonNull
    final public NetworkResponse2 requestSync(@NonNull NetworkRequest2 request) {
        throw new RuntimeException("AbsNetworkSyncHander didn't support requestSync");
    }
}
