// Stand-in for the update SDK's apk-update flow state (com.taobao.update.apk.ApkUpdateContext): only the members
// that the program calls. No update server is here, so the SDK never starts such a flow by itself.
package com.taobao.update.apk;

import android.content.Context;

/** What the steps of one apk update share: the offer, how it was asked for, and the outcome so far. */
public class ApkUpdateContext {
    public Context context;
    public MainUpdateData mainUpdate;
    /** True when the check runs in the background rather than at the user's request. */
    public boolean background;
    /** True when the offer must be installed before the app can go on. */
    public boolean forceUpdate;
    /** True when the user chose to skip the offered version. */
    public boolean skipUpdate;
    public boolean success = true;
    public int errorCode;
    public boolean exceedUpdateTimes;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean skipUpdate() {
        return skipUpdate;
    }
}
