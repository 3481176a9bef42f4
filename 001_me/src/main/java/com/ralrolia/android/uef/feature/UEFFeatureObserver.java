/*
 * Observer that forwards event lifecycle callbacks to UEFFeature. Begin, update and end all make
 * the same writeFeature call on UEFFeature.inst(), so the three stages are written identically.
 * The observer supplies the filter list given at construction and identifies itself as
 * "UEFFeature".
 */
package com.ralrolia.android.uef.feature;

import android.content.Context;

import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class UEFFeatureObserver extends IUEFObserver {

    private static transient IpChange $ipChange;
    private Context context;
    private List<EventFilter> eventFilters;

    public UEFFeatureObserver(Context context, List<EventFilter> filters) {
        this.context = context;
        this.eventFilters = filters;
    }

    @Override
    public void beginEvent(UEFEvent event) {
        // Only the event object reaches writeFeature; the stage is not passed separately.
        if (AndroidInstantRuntime.support($ipChange, "74553")) {
            $ipChange.ipc$dispatch("74553", new Object[]{this, event});
        } else {
            // 开始记录
            UEFFeature.inst().writeFeature(event);
        }
    }

    @Override
    public void updateEvent(UEFEvent event) {
        // Same call as beginEvent, so an update rewrites the feature from the event's current
        // state.
        if (AndroidInstantRuntime.support($ipChange, "74597")) {
            $ipChange.ipc$dispatch("74597", new Object[]{this, event});
        } else {
            // 更新信息
            UEFFeature.inst().writeFeature(event);
        }
    }

    @Override
    public void endEvent(UEFEvent event) {
        // Identical to the other two callbacks.
        if (AndroidInstantRuntime.support($ipChange, "74560")) {
            $ipChange.ipc$dispatch("74560", new Object[]{this, event});
        } else {
            // 记录完成
            UEFFeature.inst().writeFeature(event);
        }
    }

    @Override
    public List<EventFilter> getEventFilters() {
        if (AndroidInstantRuntime.support($ipChange, "74569")) {
            return (List<EventFilter>) $ipChange.ipc$dispatch("74569", new Object[]{this});
        } else {
            return this.eventFilters;
        }
    }

    @Override
    public String observerName() {
        // Fixed name, the same for every instance.
        if (AndroidInstantRuntime.support($ipChange, "74586")) {
            return (String) $ipChange.ipc$dispatch("74586", new Object[]{this});
        } else {
            return "UEFFeature";
        }
    }

}
