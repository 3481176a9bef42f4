package com.lorradex.ipc;

import android.content.Context;

/**
 * Shows content from a data source and reports how loading went. ContextCallbackProxy carries it
 * across a Function.
 */
public interface AdListener {

    void show(Context context,DataSource source,AdListener.IContextCallback callback);

    /** Told when loading an item starts, succeeds or fails. PlayerListenerProxy carries it across a Function. */
    interface IContextCallback {
        void onLoadStart(AdItem item, int adCode);
    
        void onLoadSuccess(AdItem item, int price);
    
        void onLoadFailure(AdItem item, int errorCode, String error);
    }
}
