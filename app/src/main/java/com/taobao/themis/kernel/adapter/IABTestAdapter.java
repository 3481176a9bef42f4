package com.taobao.themis.kernel.adapter;

import android.content.Context;

import com.alibaba.ut.abtest.VariationSet;
import com.taobao.themis.kernel.basic.TMSAdapter;

/**
 * Adapter through which the kernel reads the host's AB-test experiments and feature switches.
 */
public interface IABTestAdapter extends TMSAdapter {

    /** The variations of the experiment of this component and module, or null when there is none. */
    VariationSet getExperimentByModule(String component, String module);

    /** The variations of the experiment behind this switch, or null when there is none. */
    VariationSet getExperimentBySwitch(Context context, String switchName);

    boolean isFeatureOpened(Context context, String featureName);
}
