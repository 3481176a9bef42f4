// Stand-in for the search frame widget framework (com.taobao.android.searchbaseframe.widget), written from its callers.
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.LasEventBus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base widget: holds the activity, parent and model, keeps its child widgets, and passes the
 * context's resume, pause, stop and destroy on to them. The root widget and every widget with a
 * scope tag own an event bus. It takes no type parameter, so that its generic lookups keep their
 * types where callers hold it raw; the subclasses type the model.
 */
public abstract class Widget implements IWidget {
    @NonNull
    protected final Activity mActivity;
    @NonNull
    protected final IWidgetHolder mParent;
    protected Object mModel;
    private EventBus mScopeEventBus;
    private Set<String> mScopes;
    private final List<IWidget> mChildren = new ArrayList<>();
    private final Set<Object> mSubscribers = new HashSet<>();
    private boolean mDestroyed;

    public Widget(@NonNull Activity activity, @NonNull IWidgetHolder parent, Object model) {
        mActivity = activity;
        mParent = parent;
        mModel = model;
        if (parent instanceof Widget) {
            ((Widget) parent).addChild(this);
        }
    }

    public void addChild(IWidget child) {
        mChildren.add(child);
        onChildAdded(child);
    }

    /** Called after a child has joined this widget. */
    protected void onChildAdded(IWidget child) {
    }

    public void removeChild(IWidget child) {
        mChildren.remove(child);
    }

    @NonNull
    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @NonNull
    @Override
    public IWidgetHolder getParent() {
        return mParent;
    }

    public Object getModel() {
        return mModel;
    }

    @NonNull
    @Override
    public SCore getCore() {
        return mParent.getCore();
    }

    @NonNull
    public SCore c() {
        return getCore();
    }

    @Override
    public View findView(int resId) {
        return mParent.findView(resId);
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return null;
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public EventBus obtainScopeEventBus() {
        if (mScopeEventBus == null && (getScopeTag() != null || getRoot() == this)) {
            mScopeEventBus = LasEventBus.create();
        }
        return mScopeEventBus;
    }

    /** The scope tags of this widget and all its ancestors. */
    @NonNull
    @Override
    public Set<String> getScopes() {
        if (mScopes == null) {
            Set<String> scopes = new HashSet<>();
            if (mParent instanceof IWidget) {
                scopes.addAll(((IWidget) mParent).getScopes());
            }
            String tag = getScopeTag();
            if (tag != null) {
                scopes.add(tag);
            }
            mScopes = scopes;
        }
        return mScopes;
    }

    @Override
    public void postEvent(Object event) {
        getRoot().obtainScopeEventBus().post(event);
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        EventBus bus = getRoot().obtainScopeEventBus();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
        mSubscribers.add(subscriber);
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        getRoot().obtainScopeEventBus().unregister(subscriber);
        mSubscribers.remove(subscriber);
    }

    @Override
    public boolean postScopeEvent(Object event, @NonNull String scopeTag) {
        IWidget widget = findComponentOfScope(scopeTag);
        if (widget == null) {
            return false;
        }
        widget.obtainScopeEventBus().post(event);
        return true;
    }

    @Override
    public boolean subscribeScopeEvent(Object subscriber, @NonNull String scopeTag) {
        IWidget widget = findComponentOfScope(scopeTag);
        if (widget == null) {
            return false;
        }
        EventBus bus = widget.obtainScopeEventBus();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
        return true;
    }

    @Override
    public boolean unsubscribeScopeEvent(Object subscriber, @NonNull String scopeTag) {
        IWidget widget = findComponentOfScope(scopeTag);
        if (widget == null) {
            return false;
        }
        widget.obtainScopeEventBus().unregister(subscriber);
        return true;
    }

    @Nullable
    @Override
    public IWidget findComponentOfScope(@NonNull String scopeTag) {
        IWidgetHolder item = this;
        while (item instanceof IWidget) {
            IWidget widget = (IWidget) item;
            if (TextUtils.equals(widget.getScopeTag(), scopeTag)) {
                return widget;
            }
            item = widget.getParent();
        }
        return null;
    }

    @Nullable
    @Override
    public <T> T findParentOfClass(@NonNull Class<T> clazz) {
        IWidgetHolder item = mParent;
        while (item != null) {
            if (clazz.isInstance(item)) {
                return clazz.cast(item);
            }
            item = item instanceof IWidget ? ((IWidget) item).getParent() : null;
        }
        return null;
    }

    @NonNull
    @Override
    public IWidget getRoot() {
        IWidget item = this;
        while (item.getParent() instanceof IWidget) {
            item = (IWidget) item.getParent();
        }
        return item;
    }

    @Nullable
    @Override
    public <T> T searchWidgetInSubTree(@NonNull Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return clazz.cast(this);
        }
        for (IWidget child : new ArrayList<>(mChildren)) {
            T found = child.searchWidgetInSubTree(clazz);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public <T> T searchWidget(@NonNull Class<T> clazz) {
        return getRoot().searchWidgetInSubTree(clazz);
    }

    /** Destroys the children first, then this widget, and leaves the parent. */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.destroyAndRemoveFromParent();
        }
        mChildren.clear();
        EventBus bus = getRoot().obtainScopeEventBus();
        for (Object subscriber : mSubscribers) {
            bus.unregister(subscriber);
        }
        mSubscribers.clear();
        onComponentDestroy();
    }

    @Override
    public void destroyAndRemoveFromParent() {
        destroy();
        if (mParent instanceof Widget) {
            ((Widget) mParent).removeChild(this);
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    protected void onComponentDestroy() {
    }

    @Override
    public final void onCtxPauseInternal() {
        onCtxPause();
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxPauseInternal();
        }
    }

    @Override
    public final void onCtxResumeInternal() {
        onCtxResume();
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxResumeInternal();
        }
    }

    @Override
    public final void onCtxStopInternal() {
        onCtxStop();
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxStopInternal();
        }
    }

    @Override
    public final void onCtxDestroyInternal() {
        for (IWidget child : new ArrayList<>(mChildren)) {
            child.onCtxDestroyInternal();
        }
        onCtxDestroy();
        destroy();
    }

    @CallSuper
    protected void onCtxPause() {
    }

    @CallSuper
    protected void onCtxResume() {
    }

    @CallSuper
    protected void onCtxStop() {
    }

    @CallSuper
    protected void onCtxDestroy() {
    }

    @Override
    public void printTree(StringBuilder builder, int depth) {
        for (int i = 0; i < depth; i++) {
            builder.append("  ");
        }
        builder.append(getLogTag());
        builder.append('\n');
        for (IWidget child : mChildren) {
            child.printTree(builder, depth + 1);
        }
    }

    /** Visits this widget, then its subtree; false when the traveler stopped the walk. */
    @Override
    public boolean travel(Traveler traveler) {
        if (!traveler.onTravel(this)) {
            return false;
        }
        traveler.increaseLevel();
        try {
            for (IWidget child : new ArrayList<>(mChildren)) {
                if (!child.travel(traveler)) {
                    return false;
                }
            }
        } finally {
            traveler.decreaseLevel();
        }
        return true;
    }

    @Override
    public JSONObject dumpDebugInfo() {
        JSONObject info = new JSONObject();
        info.put("type", getLogTag());
        info.put("scope", getScopeTag());
        return info;
    }
}
