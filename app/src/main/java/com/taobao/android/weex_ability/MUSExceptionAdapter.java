/*
 * Reports Weex exceptions to AppMonitor under a fixed module and point name. The constructor
 * registers that point with an empty measure set and four declared dimensions. Each
 * recordException call then commits one stat whose dimensions come from two string maps and whose
 * measures are empty. Each adapter instance registers once when it is constructed.
 */
package com.taobao.android.weex_ability;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.weex_framework.adapter.IMUSExceptionAdapter;

import java.util.Map;

/**
 * MUS exception adapter implementation based on AppMonitor.
 */
public class MUSExceptionAdapter implements IMUSExceptionAdapter {


    /**
     * The register call and each commit use these same names, so renaming one without the other
     * separates commits from the registered point.
     */
    private final static String MODULE_NAME = "MUISE_EXCEPTION";
    private final static String POINT_NAME = "muise_exception";

    private final static String DIMENSION_PLATFORM = "platform";
    private final static String DIMENSION_MUS_VERSION = "musVersion";
    private final static String DIMENSION_ENTRY = "entry";
    private final static String DIMENSION_MSG = "msg";

    public MUSExceptionAdapter() {
        AppMonitor.register(MODULE_NAME, POINT_NAME, MeasureSet.create(), getDefaultDimension(), true);
    }

    /**
     * Declares platform, musVersion, entry and msg as the dimension keys for this point.
     */
    private DimensionSet getDefaultDimension() {
        
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_PLATFORM);
            dimensionSet.addDimension(DIMENSION_MUS_VERSION);
            dimensionSet.addDimension(DIMENSION_ENTRY);
            dimensionSet.addDimension(DIMENSION_MSG);
            return dimensionSet;
    }

    @Override
    public void recordException(Map<String, String> basicInfo, Map<String, String> customInfo) {
        
        // Basic info is applied before custom info, so a key present in both ends up with the
        // custom value; a null map is skipped.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        if (basicInfo != null) {
            for (Map.Entry<String, String> my : basicInfo.entrySet()) {
                dimensionValueSet.setValue(my.getKey(), my.getValue());
            }
        }

        if (customInfo != null) {
            for (Map.Entry<String, String> my : customInfo.entrySet()) {
                dimensionValueSet.setValue(my.getKey(), my.getValue());
            }
        }
        AppMonitor.Stat.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, MeasureValueSet.create());
    }
}
