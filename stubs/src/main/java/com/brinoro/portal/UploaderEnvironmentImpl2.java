/* Stand-in for the file uploader SDK: which environment uploads go to. */
package com.brinoro.portal;

import android.content.Context;

import com.brinoro.export.UploaderGlobal;

public class UploaderEnvironmentImpl2 {
    private final Context context;
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    /** 0 online, 1 pre-release, 2 daily. */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getAppKey() {
        return UploaderGlobal.getElement(environment);
    }

    public Context getContext() {
        return context;
    }
}
