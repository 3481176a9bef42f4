/*
 * Passes the framework's load-finished and load-not-finished callbacks on to the MUSApmRunner
 * stored on a MUSView under the R.id.muise_apm_runner tag. Views of other types, and views with no
 * runner tag, are ignored. Any Throwable is logged here instead of reaching the framework.
 */
package com.taobao.android.weex_uikit.ui;

import android.view.View;

import com.taobao.android.weex_framework.adapter.IMUSApmAdapter;

import me.ele.R;
import me.ele.pkg_sdk.io.Logger2;

public class EleMUSApmAdapter implements IMUSApmAdapter {
    private static final String TAG = "EleMUSApmAdapter";

    @Override
    public void onMUSLoadFinished(View view) {
        try {
            if (!(view instanceof MUSView)) {
                return;
            }
            // The runner is read from the tag on every call, so it must be attached to the view
            // before these callbacks fire.
            Object object = view.getTag(R.id.muise_apm_runner);
            if (object instanceof MUSApmRunner) {
                MUSApmRunner apmRunner = (MUSApmRunner) object;
                apmRunner.onMUSLoadFinished((MUSView) view);
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "onMUSLoadFinished e=" + throwable);
        }
    }

    @Override
    public void onMUSLoadNotFinished(View view) {
        try {
            if (!(view instanceof MUSView)) {
                return;
            }
            Object object = view.getTag(R.id.muise_apm_runner);
            if (object instanceof MUSApmRunner) {
                MUSApmRunner apmRunner = (MUSApmRunner) object;
                apmRunner.onMUSLoadNotFinished((MUSView) view);
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "onMUSLoadNotFinished e=" + throwable);
        }
    }
}
