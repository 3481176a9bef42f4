/*
 * Keeps one Polyline data object with the map-SDK polylines drawn for it, so new points and
 * removal reach all of them in one call. The constructor settles the id; setPoints and remove
 * first hand the call to $ipChange when it reports support, otherwise walk the held list, skipping
 * null entries.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class H5MapPolyline {
    private static transient IpChange $ipChange;
    /**
     * Held by reference from the constructor, not copied, so later changes by its owner are seen
     * here; may be null, which both methods tolerate.
     */
    public final List<RVPolyline> context;
    public String id;
    public Polyline polyline;

    public H5MapPolyline(Polyline polyline, List<RVPolyline> mapPolylines) {
        this.context = mapPolylines;
        this.polyline = polyline;
        this.id = polyline.obtainId();
        // A null or empty id from the data gets one from H5MapIDAssistant instead.
        if (TextUtils.isEmpty(this.id)) {
            this.id = H5MapIDAssistant.INSTANCE.obtainID();
        }
    }


    public void setPoints(List<RVLatLng> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252104")) {
            change.ipc$dispatch("252104", new Object[]{this, list});
            return;
        }
        // A null list is ignored, so the drawn lines keep their old points.
        if (list != null) {
            if (this.context != null) {
                for (RVPolyline mapPolyline : this.context) {
                    if (mapPolyline != null) {
                        mapPolyline.setPoints(list);
                    }
                }
            }
        }
    }

    public void remove() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252084")) {
            change.ipc$dispatch("252084", new Object[]{this});
            return;
        }
        List<RVPolyline> list = this.context;
        if (list != null) {
            for (RVPolyline mapPolyline : list) {
                if (mapPolyline != null) {
                    mapPolyline.remove();
                }
            }
        }
    }
}
