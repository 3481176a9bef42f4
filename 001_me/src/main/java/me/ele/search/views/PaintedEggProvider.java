/*
 * Returns the PaintedEggManager for an activity. An XSearchActivity gets one cached instance that
 * it stores, so repeated calls share it; any other activity gets a fresh manager on every call.
 */
package me.ele.search.views;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.XSearchActivity;
import me.ele.search.views.custom.paintedEgg.PaintedEggManager;

public class PaintedEggProvider {
    private static transient IpChange $ipChange;

    @MainThread
    public static PaintedEggManager getPaintedEgg(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6649")) {
            return (PaintedEggManager) ipChange.ipc$dispatch("6649", new Object[]{activity});
        } else if (!(activity instanceof XSearchActivity)) {
            return new PaintedEggManager(activity);
        } else {
            XSearchActivity xsearch = (XSearchActivity) activity;
            // Creates the manager on the first request; later calls on the same XSearchActivity
            // return that stored object.
            if (xsearch.getPaintedEggView() == null) {
                xsearch.setPaintedEggView(new PaintedEggManager(activity));
            }
            return xsearch.getPaintedEggView();
        }
    }
}
