/*
 * Forwards a Weex instance's state metrics to AppMonitor as one stat point, with the caller's
 * dimensions plus the instance's bundle type as the template name; in debug mode nothing is sent.
 */
package com.taobao.android.weex_ability;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.adapter.IMUSTrackAdapter;

import java.util.Map;

public class MUSTrackAdapter implements IMUSTrackAdapter {
    private boolean isDebug = false;

    public MUSTrackAdapter(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Builds the dimension set first, then the measure set, and commits both together, so every
     * reported point carries the template name.
     */
    @Override
    public void stateTrack(MUSInstance instance, String namespace, String pointName, @NonNull Map<String, Double> values, @Nullable Map<String, String> dimensions) {
        if (isDebug) { // don't report state in debug mode
            return;
        }
        // A missing or non-String tag falls back to an empty template name.
        Object tag = instance.getTag("bundleType");
        String bundleType = "";
        if (tag instanceof String) {
            bundleType = (String) tag;
        }

        DimensionValueSet dimensionValues = DimensionValueSet.create();
        // A null dimensions map adds only the template name.
        if (dimensions != null) {
            for (Map.Entry<String, String> entry : dimensions.entrySet()) {
                dimensionValues.setValue(entry.getKey(), entry.getValue());
            }
        }
        // record template name to dimension field
        dimensionValues.setValue("template_name", bundleType);

        MeasureValueSet measureValues = MeasureValueSet.create();
        // The values map is required non-null, so it is read without a check.
        for (Map.Entry<String, Double> entry : values.entrySet()) {
            measureValues.setValue(entry.getKey(), entry.getValue());
        }

        AppMonitor.Stat.commit(namespace, pointName, dimensionValues, measureValues);
    }
}
