package me.ele.tabcontainer;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.tabcontainer.TabActionCallback;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabIcons;

/**
 * Routes tab callbacks to one RedPointListener per badge type, and TabContainerResponse objects to
 * a single response listener.
 */
@Singleton
@ModuleRegistration(type = TabActionCallback.class)
public class TabContainerRedPointManager implements TabActionCallback<TabIcons> {
    private static transient IpChange $ipChange;

    private static final String TAG = "TabContainerRedPointManager";
    private final SparseArray<RedPointListener> listeners = new SparseArray<>();
    private RedPointResponseListener responseListener;
    private final Map<Integer, TabIcons> models = new HashMap<>(4);

    public void registerListener(int badgeType, @NonNull RedPointListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60505")) {
            change.ipc$dispatch("60505", new Object[]{this, badgeType, listener});
            return;
        }
        // A later registration for the same badge type replaces the earlier one.
        listeners.put(badgeType, listener);
    }

    public void setResponseListener(RedPointResponseListener responseListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60508")) {
            change.ipc$dispatch("60508", new Object[]{this, responseListener});
            return;
        }
        this.responseListener = responseListener;
    }

    public void unregisterListener(int badgeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60518")) {
            change.ipc$dispatch("60518", new Object[]{this, badgeType});
            return;
        }
        listeners.remove(badgeType);
    }

    @Override
    public void onTabAny(@NonNull Object response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60497")) {
            change.ipc$dispatch("60497", new Object[]{this, response});
            return;
        }
        // Responses of any other type are dropped, and so is everything while no response listener
        // is set.
        if (null != responseListener && response instanceof TabContainerResponse) {
            responseListener.onTabContainerResponse((TabContainerResponse) response);
        }
    }

    @Override
    public void onTabData(int type, @NonNull TabIcons model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60516")) {
            change.ipc$dispatch("60516", new Object[]{this, type, model});
            return;
        }
        // Updates for a type without a listener are dropped. The model is never stored in models
        // here.
        RedPointListener listener = listeners.get(type);
        if (null != listener) {
            listener.onRedPointModelUpdated(type, model);
        }
    }

    @Override
    public void onTabRemoved(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60503")) {
            change.ipc$dispatch("60503", new Object[]{this, type});
            return;
        }
        RedPointListener listener = listeners.get(type);
        TabIcons tabIcon = models.get(type);
        Logger.i("TabContainerModule", TAG, true, String.format("badgeType %s, listener %s, redPointModel %s", type, listener, tabIcon));
        // Only a type that has both a listener and a stored model is handled. Its badge flag is
        // cleared before the listener is told.
        if (null != listener && tabIcon != null) {
            tabIcon.setShowBadge(false);
            models.put(type, tabIcon);
            listener.onBadgeShown(type);
        }
    }

    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60511")) {
            change.ipc$dispatch("60511", new Object[]{this});
            return;
        }
        // Only the listener under badge type 0 is notified, and always with false.
        RedPointListener listener = listeners.get(0);
        if (null != listener) {
            listener.onPointVisibilityChanged(false);
        }
    }

    @Override
    public void onTabSelected(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60513")) {
            // Without a dispatched replacement this does nothing.
            change.ipc$dispatch("60513", new Object[]{this, type});
        }
    }

    @SuppressWarnings("unchecked")
    public Map<Integer, TabIcons> getRedPointModels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60500")) {
            return (Map<Integer, TabIcons>) change.ipc$dispatch("60500", new Object[]{this});
        }
        // Returns the live map, not a copy, so entries callers put here are what onTabRemoved
        // later reads.
        return models;
    }

    public interface RedPointListener {
        void onBadgeShown(int badgeType);

        void onPointVisibilityChanged(boolean isIconSelected);

        void onRedPointModelUpdated(int badgeType, TabIcons model);
    }

    public interface RedPointResponseListener {
        void onTabContainerResponse(@Nullable TabContainerResponse response);
    }
}
