// Stand-in for the Qigsaw split framework's default uninstall reporter: only the members that the program calls.
package com.iqiyi.android.qigsaw.core.splitreport;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Default reporter for split uninstalls: it only logs the result.
 */
public class DefaultSplitUninstallReporter {

    private static final String TAG = "SplitUninstallReporter";

    protected final Context context;

    public DefaultSplitUninstallReporter(Context context) {
        this.context = context;
    }

    public void onSplitUninstallOK(List<String> uninstalledSplits, long cost) {
        Log.i(TAG, "Succeed to uninstall " + uninstalledSplits + ", cost time " + cost + " ms.");
    }
}
