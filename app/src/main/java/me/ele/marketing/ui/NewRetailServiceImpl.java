/*
 * Application-wide ContentHolder that keeps a DiscoveryConfig in Hawk storage under one fixed key
 * and tells a single registered listener about each change. setContent writes first and then
 * notifies. getContent reads back from storage on every call and filters out configs that are not
 * complete.
 */
package me.ele.marketing.ui;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.share.ContentHolder;
import me.ele.service.share2.DiscoveryConfig;

@Singleton
@ModuleRegistration(type = ContentHolder.class)
public class NewRetailServiceImpl implements ContentHolder {
    private static transient IpChange $ipChange;
    /**
     * Only one listener is held; setListener replaces any earlier one, and passing null stops
     * notifications.
     */
    private ContentHolder.ContentListener listener;

    @Override
    public void setContent(@Nullable DiscoveryConfig content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42616")) {
            change.ipc$dispatch("42616", new Object[]{this, content});
            return;
        }
        // Content may be null; it is handed to Hawk and to the listener as given, and storage is
        // written before the listener runs.
        Hawk.put("discovery_new_retail", content);
        if (listener != null) {
            listener.onContentChanged(content);
        }
    }

    @Nullable
    @Override
    public DiscoveryConfig getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42605")) {
            return (DiscoveryConfig) change.ipc$dispatch("42605", new Object[]{this});
        }
        DiscoveryConfig content = Hawk.get("discovery_new_retail");
        // Returns null both when nothing is stored and when the stored config fails isComplete, so
        // callers never receive an incomplete config.
        return content != null && content.isComplete() ? content : null;
    }

    @Override
    public void setListener(ContentHolder.ContentListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42609")) {
            change.ipc$dispatch("42609", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
