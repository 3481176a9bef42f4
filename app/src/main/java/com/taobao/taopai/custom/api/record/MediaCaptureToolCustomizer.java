/*
 * Base for capture customizers that provide entrance views. Subclasses list descriptors and build
 * one view per descriptor; getEntranceView caches each view by entranceName and sets it so a click
 * asks the editor session to show the linked module. destroy shuts down every registered module,
 * empties the view cache and module map, then calls onDestroy. Each method first offers the call
 * to $ipChange and runs its own body only when support does not claim the id.
 */
package com.taobao.taopai.custom.api.record;

import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureToolCustomizer extends MediaCaptureCustomizer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2139113446);
    }

    @Override
    public int getTargetFeature() {
        IpChange ipChange = $ipChange;
        // If a handler is registered for this id, its result replaces the default feature value 1.
        if (AndroidInstantRuntime.support(ipChange, "140197")) {
            return (Integer) ipChange.ipc$dispatch("140197", new Object[]{this});
        }
        return 1;
    }

    /**
     * May return null; nothing is then cached, so the next request for the same name calls this
     * again.
     */
    protected abstract View onCreateEntranceView(EntranceDescriptor descriptor, LayoutInflater layoutInflater);

    public abstract Collection<EntranceDescriptor> getEntranceDescriptors();

    /**
     * Keyed by entranceName, so two descriptors with the same name share one view.
     */
    private final HashMap<String, View> mEntranceViews = new HashMap<>();

    public final View getEntranceView(EntranceDescriptor descriptor, LayoutInflater layoutInflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140175")) {
            return (View) ipChange.ipc$dispatch("140175", new Object[]{this, descriptor, layoutInflater});
        }

        if (descriptor == null) {
            return null;
        }

        View view;
        if (!mEntranceViews.containsKey(descriptor.entranceName)) {
            view = onCreateEntranceView(descriptor, layoutInflater);
            if (view != null) {
                mEntranceViews.put(descriptor.entranceName, view);
            }
        } else {
            view = mEntranceViews.get(descriptor.entranceName);
        }
        // The listener is replaced on every call, cached views included, so the most recent
        // descriptor for a shared name decides which module a click opens.
        if (view != null) {
            view.setOnClickListener(v -> {
                IpChange clickIpChange = $ipChange;
                if (AndroidInstantRuntime.support(clickIpChange, "140200")) {
                    clickIpChange.ipc$dispatch("140200", new Object[]{this, descriptor, v});
                    return;
                }

                // Sent as the plugin_module command, with action showCustomModule and the
                // descriptor's linkedModuleName.
                Map<String, Object> message = new HashMap<>();
                message.put("action", "showCustomModule");
                message.put("module_name", descriptor.linkedModuleName);
                mMediaEditorSession.runCommand("plugin_module", message);
            });
        }
        return view;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "140164")) {
            ipChange.ipc$dispatch("140164", new Object[]{this});
            return;
        }

        // Modules are destroyed before the map is cleared, and onDestroy runs only after both the
        // views and the modules are gone.
        Collection<IMediaCaptureModule> list = mModules.values();
        for (IMediaCaptureModule module : list) {
            module.destroy();
        }
        mEntranceViews.clear();
        mModules.clear();
        onDestroy();
    }
}
