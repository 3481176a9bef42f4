package com.taobao.taolive.sdk.core;

import android.app.Application;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.global.IApplication;
import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;

/** What the live SDK runs with: the host application and the source of room details. */
public class TBLiveRuntime {
    private static TBLiveRuntime sInstance;

    public static synchronized TBLiveRuntime getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveRuntime();
        }
        return sInstance;
    }

    /** The host application, or null before the host registered its adapter. */
    public Application getApplication() {
        IApplication adapter = TLiveAdapter.getInstance().getApplicationAdapter();
        return adapter != null ? adapter.getApplication() : null;
    }

    /** A new detail source for each caller, since each destroys its own. */
    public ILiveDataProvider getLiveDataProvider() {
        return new TBLiveDataProvider();
    }
}
