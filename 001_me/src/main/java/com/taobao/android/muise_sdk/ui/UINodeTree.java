/*
 * Holds one root UINode, builds a UILayoutState for it and mounts that state into whichever
 * MUSView is attached. updateLayoutState refreshes the layout state from the root node when it is
 * dirty and then sorts it. layout, via mountComponentIfNeeded, mounts it into the view only when
 * the view's mount state is dirty, either as one full mount of the visible rect or through
 * incrementalMountComponent. The mounted, stateMounted and firstLayout flags carry mount progress
 * between calls and are reset when a different view is attached. Size, touch, drawing and activity
 * lifecycle calls are passed on to the root node.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 持有UINode根节点，并创建该根节点的{@link UILayoutState}，
 * 负责将布局结果挂载到所附着的{@link MUSView}上。
 */
public class UINodeTree {
    /**
     * When this holds an IpChange, every method of this class passes its call to ipc$dispatch,
     * with its signature string and arguments, instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Read by mountComponentIfNeeded to choose between incrementalMountComponent and a single full
     * mount of the visible rect.
     */
    private boolean isIncrementalMountEnabled;
    @NonNull
    private final Rect currentVisibleRect = new Rect();
    private MUSView musView;
    private @NonNull
    UILayoutState layoutState;
    /**
     * Set once mountComponent has mounted into the current view; cleared on a view change or when
     * incrementalMountComponent releases an off-screen view.
     */
    private boolean mounted;
    /**
     * Lets incrementalMountComponent request one extra layout, instead of mounting, the first time
     * a view inside a HorizontalScrollView is visible.
     */
    private boolean firstLayout = true;
    public final UINode rootNode;
    /**
     * Set when an incremental mount ran with a visible rect, so that a later non-sync pass mounts
     * an empty rect exactly once after the view leaves the screen.
     */
    private boolean stateMounted;

    static {
        ReportUtil.addClassCallTime(-425176805);
    }

    public boolean isIncrementalMountEnabled() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isIncrementalMountEnabled : ((Boolean) ipChange.ipc$dispatch("isIncrementalMountEnabled.()Z", new Object[]{this})).booleanValue();
    }

    public void setIncrementalMountEnabled(boolean isIncrementalMountEnabled) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isIncrementalMountEnabled = isIncrementalMountEnabled;
        } else {
            ipChange.ipc$dispatch("setIncrementalMountEnabled.(Z)V", new Object[]{this, new Boolean(isIncrementalMountEnabled)});
        }
    }

    /**
     * Marks the node as root and links both it and the new layout state back to this tree; a null
     * rootNode throws NullPointerException here.
     */
    public UINodeTree(UINode rootNode) {
        this.rootNode = rootNode;
        rootNode.setRootNode();
        rootNode.setAttachedTree(this);
        layoutState = new UILayoutState();
        layoutState.setAttachedTree(this);
    }

    /**
     * Passes the context to the root node's preallocate; does nothing without a root.
     */
    public void preAllocate(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                rootNode.preallocate(context);
            }
            return;
        }
        ipChange.ipc$dispatch("preAllocate.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @NonNull
    public UILayoutState getLayoutState() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.layoutState : (UILayoutState) ipChange.ipc$dispatch("getLayoutState.()Lcom/taobao/android/muise_sdk/ui/UILayoutState;", new Object[]{this});
    }

    public UINode getRootNode() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.rootNode : (UINode) ipChange.ipc$dispatch("getRootNode.()Lcom/taobao/android/muise_sdk/ui/UINode;", new Object[]{this});
    }

    @Nullable
    public MUSView getAttachedView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.musView : (MUSView) ipChange.ipc$dispatch("getAttachedView.()Lcom/taobao/android/muise_sdk/ui/MUSView;", new Object[]{this});
    }

    /**
     * The root node appends its pending tasks to the caller's list; nothing is added without a
     * root.
     */
    public void collectBatchTasks(@NonNull List<Runnable> tasks) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                rootNode.collectBatchTasks(tasks);
            }
            return;
        }
        ipChange.ipc$dispatch("collectBatchTasks.(Ljava/util/List;)V", new Object[]{this, tasks});
    }

    /**
     * Attaching a different view, including null, resets all three mount flags so mounting on the
     * new view starts over; re-attaching the same view keeps them.
     */
    public void setAttachView(MUSView musView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.musView != musView) {
                this.firstLayout = true;
                this.mounted = false;
                this.stateMounted = false;
            }
            this.musView = musView;
            return;
        }
        ipChange.ipc$dispatch("setAttachView.(Lcom/taobao/android/muise_sdk/ui/MUSView;)V", new Object[]{this, musView});
    }

    /**
     * Re-arms the one-time requestLayout in incrementalMountComponent.
     */
    public void resetFirstLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.firstLayout = true;
        } else {
            ipChange.ipc$dispatch("resetFirstLayout.()V", new Object[]{this});
        }
    }

    public boolean isMeasured() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return rootNode != null && rootNode.isMeasured();
        }
        return ((Boolean) ipChange.ipc$dispatch("isMeasured.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Returns true only when a view is attached and a mount pass actually ran; it does not
     * recompute the layout state, which updateLayoutState does.
     */
    public boolean layout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (musView != null) {
                return mountComponentIfNeeded();
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("layout.()Z", new Object[]{this})).booleanValue();
    }

    private boolean mountComponentIfNeeded() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (musView.isMountStateDirty()) {
                if (isIncrementalMountEnabled) {
                    incrementalMountComponent(true);
                } else {
                    // getLocalVisibleRect returns false when no part of the view is visible; the
                    // rect is then cleared so the mount sees empty bounds.
                    if (!musView.getLocalVisibleRect(currentVisibleRect)) {
                        currentVisibleRect.setEmpty();
                    }
                    mountComponent(currentVisibleRect, true, false);
                }
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("mountComponentIfNeeded.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Visible view: on first layout under a HorizontalScrollView it only calls requestLayout and
     * clears firstLayout, so the next call mounts; otherwise it mounts the visible rect with
     * immediate and force both equal to sync. Not visible: a sync call after a mount releases the
     * view with release(false); a non-sync call after a visible incremental mount mounts an empty
     * rect once. Example: scrolled off screen with sync false after a visible mount, the third
     * branch runs and clears stateMounted, so a repeat call does nothing.
     */
    public void incrementalMountComponent(boolean sync) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (musView != null) {
                if (musView.getLocalVisibleRect(currentVisibleRect)) {
                    if (firstLayout && (musView.getParent() instanceof HorizontalScrollView)) {
                        musView.requestLayout();
                        firstLayout = false;
                    } else {
                        stateMounted = true;
                        mountComponent(currentVisibleRect, sync, sync);
                    }
                } else if (mounted && sync) {
                    mounted = false;
                    musView.release(false);
                } else if (stateMounted && !sync) {
                    stateMounted = false;
                    currentVisibleRect.setEmpty();
                    mountComponent(currentVisibleRect, false, false);
                }
            }
        } else {
            ipChange.ipc$dispatch("incrementalMountComponent.(Z)V", new Object[]{this, new Boolean(sync)});
        }
    }

    /**
     * Root node's layout width, or 0 when there is no root; getHeight below works the same way.
     */
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                return rootNode.getLayoutWidth();
            }
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getWidth.()I", new Object[]{this})).intValue();
    }

    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                return rootNode.getLayoutHeight();
            }
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();
    }

    /**
     * Returns false without a root; otherwise it reports whether the root node handled the event.
     */
    public boolean onTouchEvent(MotionEvent event, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return rootNode != null && rootNode.dispatchTouchEvent(event, view);
        }
        return ((Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;Landroid/view/View;)Z", new Object[]{this, event, view})).booleanValue();
    }

    /**
     * Draws the whole tree through the root node at the given offsets, passing a fixed 1.0f as the
     * final argument; nothing is drawn without a root.
     */
    public void draw(MUSNodeHost host, Canvas canvas, int offsetX, int offsetY, boolean forceDisableAnimate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                rootNode.draw(host, canvas, offsetX, offsetY, forceDisableAnimate, 1.0f);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("draw.(Lcom/taobao/android/muise_sdk/ui/MUSNodeHost;Landroid/graphics/Canvas;IIZ)V", new Object[]{this, host, canvas, new Integer(offsetX), new Integer(offsetY), new Boolean(forceDisableAnimate)});
    }

    /**
     * activityResume and activityPause only forward the lifecycle event to the root node.
     */
    public void activityResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                rootNode.activityResume();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("activityResume.()V", new Object[]{this});
    }

    public void activityPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                rootNode.activityPause();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("activityPause.()V", new Object[]{this});
    }

    /**
     * Mounts unless the mount state is clean, the view is already mounted and the rect equals the
     * previous mount bounds; a null rect always mounts. Example: mounted and clean with bounds
     * (0,0,100,200) and the same rect, nothing happens; a rect of (0,50,100,250) triggers a mount.
     * musView must already be attached, since it is dereferenced without a check.
     */
    public void mountComponent(@Nullable Rect currentVisibleRect, boolean immediate, boolean force) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UILayoutState committedLayoutState = layoutState;
            if (committedLayoutState == null) {
                MUSLog.w("Main Thread Layout state is not found");
            } else if (musView.getMountState().isDirty() || !mounted || currentVisibleRect == null || !currentVisibleRect.equals(musView.getPreviousMountVisibleRectBounds())) {
                if (!mounted) {
                    mounted = true;
                }
                // The dirty flag is cleared before musView.mount runs.
                musView.getMountState().unsetDirty();
                musView.mount(committedLayoutState, currentVisibleRect, immediate, force);
            }
        } else {
            ipChange.ipc$dispatch("mountComponent.(Landroid/graphics/Rect;ZZ)V", new Object[]{this, currentVisibleRect, new Boolean(immediate), new Boolean(force)});
        }
    }

    /**
     * Runs only when the layout state is dirty: the root node writes into it starting at offset
     * (0,0), the dirty flag is cleared, and the entries are sorted, so repeated calls on a clean
     * state do nothing.
     */
    public void updateLayoutState() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (rootNode != null) {
                if (layoutState.isDirty()) {
                    rootNode.updateLayoutState(layoutState, 0, 0);
                    layoutState.unsetDirty();
                    layoutState.sort();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateLayoutState.()V", new Object[]{this});
    }

    /**
     * Unlike the other delegating methods, this dereferences rootNode without a null check.
     */
    public UINode findNodeById(int uiNodeId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return rootNode.findNodeById(uiNodeId);
        }
        return (UINode) ipChange.ipc$dispatch("findNodeById.(I)Lcom/taobao/android/muise_sdk/ui/UINode;", new Object[]{this, new Integer(uiNodeId)});
    }
}
