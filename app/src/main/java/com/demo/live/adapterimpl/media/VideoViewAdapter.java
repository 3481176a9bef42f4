/*
 * Bridges three adapter interfaces onto platform services. Config lookups go to OrangeConfig, the
 * five log levels go to AdapterForTLog, and monitor registration and commits go to the app monitor
 * taken from the TLiveAdapter singleton. The class has no fields, so calls share no state and need
 * no particular order. Each call looks up its target singleton at the moment it runs. register is
 * the only method that transforms its input: it rebuilds the adapter-package measure and dimension
 * lists as the SDK's model types before forwarding them.
 */
package com.demo.live.adapterimpl.media;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each method first hands the call to a hot-fix patch if InstantFixClassMap has one loaded.
 */
public class VideoViewAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {

    /**
     * No state is set up here, and the lookup's result is not used, so construction always
     * completes without handing off.
     */
    public VideoViewAdapter() {
        InstantFixClassMap.get(5564, 28004);
    }

    @Override
    public String getConfig(String group, String key, String defValue) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28005);
        // A non-null change means a replacement body exists; its result is returned as is and the
        // OrangeConfig call below is skipped.
        if (change != null) {
            return (String) change._access$dispatch(28005, this, group, key, defValue);
        }

        // group, key and defValue are handed on unchanged, with defValue as the fallback argument.
        return OrangeConfig.getInstance().getConfig(group, key, defValue);

    }

    @Override
    public void onLogv(String tag, String log) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28006);
        if (change != null) {
            change._access$dispatch(28006, this, tag, log);
            return;
        }

        // Tag and message pass straight through; the other four levels below follow the same shape
        // and differ only in which AdapterForTLog method they call.
        AdapterForTLog.logv(tag, log);

    }

    @Override
    public void onLogd(String tag, String log) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28007);
        if (change != null) {
            change._access$dispatch(28007, this, tag, log);
            return;
        }

        AdapterForTLog.logd(tag, log);

    }

    @Override
    public void onLogi(String tag, String log) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28008);
        if (change != null) {
            change._access$dispatch(28008, this, tag, log);
            return;
        }

        AdapterForTLog.logi(tag, log);

    }

    @Override
    public void onLogw(String tag, String log) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28009);
        if (change != null) {
            change._access$dispatch(28009, this, tag, log);
            return;
        }

        AdapterForTLog.logw(tag, log);

    }

    @Override
    public void onLoge(String tag, String log) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28010);
        if (change != null) {
            change._access$dispatch(28010, this, tag, log);
            return;
        }

        AdapterForTLog.loge(tag, log);

    }

    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28011);
        if (change != null) {
            change._access$dispatch(28011, this, module, monitorPoint, measures, dimensions);
            return;
        }

        // Each adapter-package measure is copied field by field (name, value, min, max) into the
        // SDK's model class of the same simple name. A null input list yields an empty list rather
        // than null, so the monitor always receives a list.
        List<com.taobao.taolive.sdk.model.common.MonitorMeasure> newMeasures = new ArrayList<com.taobao.taolive.sdk.model.common.MonitorMeasure>();
        if (measures != null) {
            for (MonitorMeasure measure : measures) {
                newMeasures.add(new com.taobao.taolive.sdk.model.common.MonitorMeasure(measure.name, measure.value, measure.min, measure.max));
            }
        }

        List<com.taobao.taolive.sdk.model.common.MonitorDimension> newDimensions = new ArrayList<com.taobao.taolive.sdk.model.common.MonitorDimension>();
        if (dimensions != null) {
            // Dimensions carry only name and value, so two fields are copied.
            for (MonitorDimension dimension : dimensions) {
                newDimensions.add(new com.taobao.taolive.sdk.model.common.MonitorDimension(dimension.name, dimension.value));
            }
        }

        // Registration runs even when both converted lists are empty, for example when both
        // arguments were null.
        TLiveAdapter.getInstance().getAppMonitor().register(module, monitorPoint, newMeasures, newDimensions);

    }

    @Override
    public void statCommit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measure) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28012);
        if (change != null) {
            change._access$dispatch(28012, this, module, monitorPoint, dimensions, measure);
            return;
        }

        // Unlike register's lists, both maps are forwarded as given, with no conversion, copying
        // or null check.
        TLiveAdapter.getInstance().getAppMonitor().commit(module, monitorPoint, dimensions, measure);

    }

    @Override
    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28013);
        if (change != null) {
            change._access$dispatch(28013, this, module, monitorPoint, arg);
            return;
        }

        TLiveAdapter.getInstance().getAppMonitor().commitSuccess(module, monitorPoint, arg);

    }

    @Override
    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMessage) {
        IncrementalChange change = InstantFixClassMap.get(5564, 28014);
        if (change != null) {
            change._access$dispatch(28014, this, module, monitorPoint, errorCode, errorMessage);
            return;
        }

        // Success and failure go to separate monitor calls, and errorCode and errorMessage reach
        // the monitor unchanged.
        TLiveAdapter.getInstance().getAppMonitor().commitFail(module, monitorPoint, errorCode, errorMessage);

    }

}
