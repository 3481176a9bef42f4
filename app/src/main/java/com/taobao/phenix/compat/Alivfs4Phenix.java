package com.taobao.phenix.compat;

import android.app.Application;
import android.content.Context;

import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.taobao.phenix.intf.Phenix;

/**
 * Puts Phenix's disk cache on the app's file storage (AliVFS).
 */
public class Alivfs4Phenix {

    /**
     * Makes sure the storage is ready for the app Phenix runs in; does nothing before Phenix has
     * its context.
     */
    public static synchronized void setupDiskCache() {
        Context context = Phenix.instance().applicationContext();
        if (context instanceof Application) {
            AVFSAdapterManager.getInstance().ensureInitialized((Application) context);
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            AVFSAdapterManager.getInstance().ensureInitialized((Application) context.getApplicationContext());
        }
    }
}
