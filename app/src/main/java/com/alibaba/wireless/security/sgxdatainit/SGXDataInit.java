package com.alibaba.wireless.security.sgxdatainit;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

public class SGXDataInit {

    /**
     * Looks up the "sgxdata" plugin through the SecurityGuard plugin manager.
     * @param context application context
     */
    public void initPlugin(Context context) throws SecException {
        SecurityGuardManager.getInstance(context).getSGPluginManager().getPluginInfo("sgxdata");
    }
}
