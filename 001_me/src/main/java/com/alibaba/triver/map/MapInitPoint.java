/*
 * Acts as an app-start extension point. On every app start it registers RVEmbedMapView under the
 * embed-view name "map", so pages of the app can create map views. The initialise and finalise
 * callbacks do nothing beyond the patch check.
 */
package com.alibaba.triver.map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.map.app.RVEmbedMapView;
import com.alibaba.triver.kernel.TriverEmbedViewProvider;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MapInitPoint implements AppStartPoint, Serializable {
    private static transient IpChange $ipChange = null;

    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "253481")) {
            $ipChange.ipc$dispatch("253481", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "253483")) {
            $ipChange.ipc$dispatch("253483", new Object[]{this});
        }
    }

    @Override
    public void onAppStart(App app) {
        if (AndroidInstantRuntime.support($ipChange, "253480")) {
            $ipChange.ipc$dispatch("253480", new Object[]{this, app});
            return;
        }
        // Runs on each app start; the registration is repeated every time.
        TriverEmbedViewProvider.registerEmbedViewClass("map", RVEmbedMapView.class);
    }
}
