/*
 * A RecyclerView view holder that also acts as a leaf widget in a widget tree. The constructor
 * adds it as a child of its parent Widget, copies that parent's scopes, and makes it span the full
 * row unless the list is a waterfall grid and the subclass allows waterfall. bindViewHolder and
 * recyclerViewHolder keep the current and previous data and position and call the onBind and
 * onRecycle hooks. Events go up the parent chain: plain events use the root's event bus, and
 * scoped events use the nearest widget whose scope tag matches. Activity lifecycle calls are
 * forwarded to overridable hooks.
 */
package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.Widget;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Component的基类ViewHolder
 */
public abstract class WidgetViewHolder<BEAN, MODEL> extends RecyclerView.ViewHolder implements IWidget {

    @NonNull
    protected final Activity mActivity;
    //从Parent继承的所有Scope
    @NonNull
    private final Set<String> mScopes;
    //Parent的Component
    @NonNull
    private final IWidgetHolder mParent;
    protected final int mBoundWidth;
    @NonNull
    private final ListStyle mListStyle;
    /**
     * Holds every subscriber added through subscribeEvent so that destroyAndRemoveFromParent can
     * unregister them from the root bus; unsubscribeEvent leaves entries here.
     */
    public final Set<Object> mSubscribers = new HashSet<>();
    // 绑定的数据
    private BEAN mData;
    /**
     * -1 means nothing is bound; recyclerViewHolder sets it back to -1.
     */
    private int mDataPosition = -1;
    private BEAN mOldData;
    private int mOldDataPosition = -1;
    @NonNull
    private SCore mCore;
    private MODEL mModel;

    public WidgetViewHolder(View itemView, @NonNull Activity activity,
                            @NonNull IWidgetHolder parent,
                            @NonNull ListStyle style,
                            int itemoffset,
                            MODEL model) {
        super(itemView);
        mActivity = activity;
        mParent = parent;
        mBoundWidth = itemoffset;
        mListStyle = style;
        mModel = model;
        // The core is read from the parent once and kept for the holder's lifetime.
        mCore = parent.getCore();

        // Only a Widget parent records this holder as a child and passes its scopes; any other
        // parent gives an empty scope set. The scopes are copied, so later changes to the parent's
        // set do not show here.
        if (mParent instanceof Widget) {
            Widget parent1 = (Widget) mParent;
            parent1.addChild(this);
            mScopes = new HashSet<>(parent1.getScopes().size());
            mScopes.addAll(parent1.getScopes());
        } else {
            mScopes = new HashSet<>(0);
        }

        // For example, LIST style gives full span; a waterfall style with supportWaterfall
        // returning true takes one column; a subclass returning false always gets full span.
        // supportWaterfall runs inside the constructor, before subclass fields are set.
        boolean isFullSpan = mListStyle == ListStyle.LIST || !supportWaterfall();

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // StaggeredGridLayoutManager reads the full-span flag only from its own params type, so
        // the existing params are wrapped to keep their size values; itemView must already have
        // layout params.
        StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(layoutParams);
        p.setFullSpan(isFullSpan);
        itemView.setLayoutParams(p);
    }

    /**
     * Alpha 0 hides the view but keeps its space in the layout.
     */
    public void makeInvisible() {
        itemView.setAlpha(0);
        itemView.invalidate();
    }

    public void makeVisible() {
        itemView.setAlpha(1);
        itemView.invalidate();
    }


    public MODEL getModel() {
        return mModel;
    }

    public final BEAN getData() {
        return mData;
    }

    public final int getDataPosition() {
        return mDataPosition;
    }

    public BEAN getOldData() {
        return mOldData;
    }

    public int getOldDataPosition() {
        return mOldDataPosition;
    }

    public final void bindViewHolder(int position, BEAN data) {
        // The previous data and position are saved before being overwritten so onBind can compare
        // them; on the first bind they are null and -1.
        mOldData = mData;
        mOldDataPosition = mDataPosition;
        mData = data;
        mDataPosition = position;
        onBind(position, data);
    }

    public final void recyclerViewHolder() {
        // onRecycle runs before the fields are cleared, so it can still read getData and
        // getDataPosition.
        onRecycle();
        mData = null;
        mDataPosition = -1;
        mOldData = null;
        mOldDataPosition = -1;
    }

    @CallSuper
    protected void onDetachedFromWindow() {
        // Reports the current position to a list parent; it is -1 if the holder is not bound.
        if (getParent() instanceof IBaseListWidget) {
            ((IBaseListWidget) getParent()).onViewHolderDetached(this, getDataPosition());
        }
    }

    @CallSuper
    protected void onAttachedToWindow() {
        if (getParent() instanceof IBaseListWidget) {
            ((IBaseListWidget) getParent()).onViewHolderAttached(this, getDataPosition());
        }
    }

    protected boolean supportWaterfall() {
        return true;
    }


    @NonNull
    protected final ListStyle getListStyle() {
        return mListStyle;
    }

    @NonNull
    @Override
    public final SCore getCore() {
        return mCore;
    }

    @NonNull
    public final SCore getSCore() {
        return mCore;
    }

    protected abstract String getLogTag();

    @Nullable
    @Override
    public final String getScopeTag() {
        return null;
    }

    @Override
    public final EventBus obtainScopeEventBus() {
        return null;
    }

    @Override
    public boolean postScopeEvent(Object event, @NonNull String scopeTag) {
        // Returns false when no widget up the chain matches the tag; otherwise posts on that
        // widget's scope bus.
        IWidget component = findComponentOfScope(scopeTag);
        if (component == null) {
            return false;
        }
        component.obtainScopeEventBus().post(event);
        return true;
    }

    @Override
    public final boolean subscribeScopeEvent(Object subscriber, @NonNull String scopeTag) {
        IWidget component = findComponentOfScope(scopeTag);
        if (component == null) {
            return false;
        }
        component.obtainScopeEventBus().register(subscriber);
        return true;
    }

    @Override
    public final boolean unsubscribeScopeEvent(Object subscriber, @NonNull String scopeTag) {
        IWidget component = findComponentOfScope(scopeTag);
        if (component == null) {
            return false;
        }
        component.obtainScopeEventBus().unregister(subscriber);
        return true;
    }

    @Nullable
    @Override
    public IWidget findComponentOfScope(@NonNull String scopeTag) {
        // The walk starts at this holder, whose scope tag is null, so for a non-null tag it moves
        // to the parent first. For example, with tag "x", a parent with a null tag and a
        // grandparent tagged "x", the grandparent is returned. It returns null when it reaches a
        // parent that is not an IWidget.
        IWidget item = this;
        for (; !TextUtils.equals(item.getScopeTag(), scopeTag); ) {
            IWidgetHolder parent = item.getParent();
            item = parent instanceof IWidget ? (IWidget) parent : null;
            if (item == null) {
                return null;
            }
        }
        return item;
    }

    @Nullable
    @Override
    public final <T> T findParentOfClass(@NonNull Class<T> clazz) {
        // Unlike findComponentOfScope, this starts at the parent and never returns this holder;
        // the first ancestor that is an instance of clazz wins.
        IWidget item = this;
        do {
            IWidgetHolder parent = item.getParent();
            if (clazz.isInstance(parent)) {
                return clazz.cast(parent);
            }
            item = parent instanceof IWidget ? (IWidget) parent : null;
        } while (item != null);
        return null;
    }

    @Override
    public void postEvent(Object event) {
        // The root is the topmost IWidget in the parent chain, so all plain events share one bus.
        IWidget rootComponent = getRoot();
        rootComponent.obtainScopeEventBus().post(event);
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        IWidget rootComponent = getRoot();
        rootComponent.obtainScopeEventBus().register(subscriber);
        // Recorded so the subscriber can be removed when the holder is destroyed.
        mSubscribers.add(subscriber);
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        IWidget rootComponent = getRoot();
        rootComponent.obtainScopeEventBus().unregister(subscriber);
    }

    @NonNull
    @Override
    public IWidget getRoot() {
        // Climbs while the parent is an IWidget; if the direct parent is not, this holder is its
        // own root.
        IWidget item = this;
        while (true) {
            IWidgetHolder parent = item.getParent();
            if (parent instanceof IWidget) {
                item = (IWidget) parent;
                continue;
            }
            break;
        }
        return item;
    }

    @Nullable
    @Override
    public final <T> T searchWidgetInSubTree(@NonNull Class<T> clazz) {
        // A leaf: its subtree holds only itself.
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }

    @Nullable
    @Override
    public final <T> T searchWidget(@NonNull Class<T> clazz) {
        // Searches down from the root, so any widget in the tree can be found, not just ancestors.
        return getRoot().searchWidgetInSubTree(clazz);
    }

    @Override
    public final void destroyAndRemoveFromParent() {
        IWidget rootComponent = getRoot();
        EventBus eventBus = rootComponent.obtainScopeEventBus();
        // Tracked subscribers are unregistered before the destroy hook runs; then the holder is
        // removed from a Widget parent, undoing the addChild call in the constructor.
        for (Object subscriber : mSubscribers) {
            eventBus.unregister(subscriber);
        }
        onComponentDestroy();
        IWidgetHolder parent = mParent;
        if (parent instanceof Widget) {
            ((Widget) parent).removeChild(this);
        }
    }

    @Override
    @NonNull
    public final Set<String> getScopes() {
        return mScopes;
    }

    /**
     * Component对应的Activity
     *
     * @return activity
     */
    @Override
    @NonNull
    public final Activity getActivity() {
        return mActivity;
    }

    @Override
    @NonNull
    public final IWidgetHolder getParent() {
        return mParent;
    }

    protected abstract void onBind(int position, BEAN data);

    /**
     * Component 销毁时
     */
    protected void onComponentDestroy() {
    }

    /**
     * Activity Pause时触发
     */
    @Override
    public final void onCtxPauseInternal() {
        // The final internal entry points only delegate to the overridable hooks; the stop entry
        // point is not final.
        onCtxPause();
    }

    /**
     * Activity onResume时触发的回调
     */
    @Override
    public final void onCtxResumeInternal() {
        onCtxResume();
    }

    /**
     * Activity 销毁时触发回调
     */
    @Override
    public final void onCtxDestroyInternal() {
        onCtxDestroy();
    }

    @Override
    public void onCtxStopInternal() {
        onCtxStop();
    }

    @CallSuper
    public void onCtxDestroy() {

    }

    @CallSuper
    public void onCtxPause() {
    }

    @CallSuper
    public void onCtxResume() {
    }

    @CallSuper
    public void onCtxStop() {
    }

    protected void onRecycle() {
    }

    @Override
    public void printTree(StringBuilder builder, int depth) {
        // Indents two spaces per level: depth 2 gives four spaces, then the log tag and a newline.
        for (int i = 0; i < depth; i++) {
            builder.append("  ");
        }
        builder.append(getLogTag());
        builder.append('\n');
    }

    @Override
    public final boolean travel(Traveler traveler) {
        // A leaf: the traveler visits only this holder, and its result is returned as is.
        return traveler.onTravel(this);
    }

    @Override
    public JSONObject dumpDebugInfo() {
        return new JSONObject();
    }

    /**
     * The playable range is the item view's top and bottom in its parent's coordinates.
     */
    public int getCellPlayableTop() {
        return itemView.getTop();
    }

    public int getCellPlayableBottom() {
        return itemView.getBottom();
    }

    /**
     * Public entry points so the list can forward attach and detach to the protected callbacks.
     */
    public void notifyAttachedToWindow() {
        onAttachedToWindow();
    }

    public void notifyDetachedFromWindow() {
        onDetachedFromWindow();
    }
}
