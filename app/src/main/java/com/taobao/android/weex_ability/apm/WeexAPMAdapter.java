/*
 * Passes each APM monitoring call for a page unchanged to a processor proxy from
 * WeexApmAdapterFactory, and returns that proxy's procedure string.
 */
package com.taobao.android.weex_ability.apm;

import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.monitor.impl.processor.weex.WeexApmAdapterFactory;

/**
 * Records one weex page into the APM: every event goes to the page's APM processor.
 */
public class WeexAPMAdapter implements IWMApmMonitorAdapter {

    /**
     * Each adapter creates its own proxy at construction, so the records of one adapter never mix
     * with another's.
     */
    private final WeexApmAdapterFactory.WeexProcessorProxy mAliHaAdapter = new WeexApmAdapterFactory().createApmAdapter();

    @Override
    public void onStart(String instanceId) {
        mAliHaAdapter.onStart(instanceId);
    }

    @Override
    public void onStage(String name, long timestamp) {
        mAliHaAdapter.onStage(name, timestamp);
    }

    @Override
    public void addProperty(String key, Object value) {
        mAliHaAdapter.addProperty(key, value);
    }

    @Override
    public void onEnd() {
        mAliHaAdapter.onEnd();
    }

    @Override
    public String toProcedureString() {
        return mAliHaAdapter.toProcedureString();
    }
}
