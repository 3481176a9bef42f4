/*
 * Turns a laid-out RenderNode into an Android View. renderView reuses the given view when it is an
 * instance of the class renderType reports, and otherwise builds one with create. It then tags the
 * view with the node's ref, sets layout params from the node bounds, paints the background and
 * wires listeners for the node's registered events. Subclasses override renderType and create to
 * choose the view class, and extend renderView to add children. Coordinates are scaled by a
 * density held in a static field shared by every performer, and per-class reflective lookups are
 * cached in static maps.
 */
package com.lorrezo.dynamic.mistx.render;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ViewTagUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public class RenderPerformer {
    /**
     * single-instance
     */
    public static final RenderPerformer INSTANCE = new RenderPerformer();

    public static final boolean DEBUG_LAYOUT = false;

    /**
     * Caches of reflected ViewGroup methods keyed by the exact parent class, shared by all
     * performer instances; entries are added only after a lookup succeeds.
     */
    static final HashMap<Class, Method> sMethodMapForGenerateLayoutParams = new HashMap<>();
    static final HashMap<Class, Method> sMethodMapForGenerateDefaultLayoutParams = new HashMap<>();

    /**
     * Pixels per node unit. It stays at -1 until the first renderView call reads it from the
     * context's display metrics and is never refreshed afterwards, so readNodeBounds needs
     * renderView to have run once.
     */
    static float density = -1;

    public Object renderContent(Context context, RenderNode node, BaseContainer nearestBaseContainer) {
        return renderView(context, node, nearestBaseContainer, null);
    }

    /**
     * The view class check uses renderType, while the new view comes from create, so subclasses
     * must override both together.
     */
    public View renderView(Context context, RenderNode node, ViewGroup parent, View recycleView) {
        if (density < 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        Trace.beginSection("DisplayNode#getView#" + getClass().getSimpleName());
        Class<? extends View> needViewClass = renderType(node);
        // A null recycleView always fails isInstance, so passing null always yields a freshly
        // created view, and a null renderType also forces creation.
        boolean needCreate = needViewClass == null || !needViewClass.isInstance(recycleView);
        if (needCreate) {
            recycleView = create(context, node);
        }
        View view = recycleView;
        // On a recycled view this overwrites the tag left by the node that used it before.
        view.setTag(node.ref);

        if (parent instanceof MistContainerView) {

        }

        // Layout must come before setBackground, which reads the view's layout params and would
        // find none on a freshly created view.
        applyLayout(node, parent, view);
        setBackground(node, view);

        // updateAccessibilityInfo runs first and its result is handed to updateUserInteractions.
        updateUserInteractions(node, view, parent, updateAccessibilityInfo(node, view));
        Trace.endSection();
        return view;
    }

    public Class<? extends View> renderType(RenderNode node) {
            return DisplayNode.MistView.class;
    }

    public View create(Context context, RenderNode node) {
        return new DisplayNode.MistView(context);
    }

    protected Rect readNodeBounds(RenderNode node) {
        // The left and top edges are rounded and the right and bottom edges are ceiled. For
        // example, with x=10.3, width=20.4 and density 1.5, left is 15.45 and rounds to 15, and
        // right is 46.05 and ceils to 47, giving a width of 32.
        final RectF rect = new RectF(node.getX() * density, node.getY() * density,
                (node.getX() + node.getWidth()) * density, (node.getY() + node.getHeight()) * density);
        return new Rect(Math.round(rect.left), Math.round(rect.top),
                (int) (Math.ceil(rect.right)), (int) (Math.ceil(rect.bottom)));
    }

    protected void setBackground(RenderNode node,  View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height must both be positive. The negative MATCH_PARENT/WRAP_CONTENT constants
        // and zero sizes skip painting, so a recycled view keeps its earlier background.
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            Trace.beginSection("DisplayNode#setBackground");
            view.setBackgroundColor(node.getBackgroundColor());
            Trace.endSection();
        }
    }

    protected void applyLayout(RenderNode node, ViewGroup parent, View view) {
        Trace.beginSection("DisplayNode#applyLayoutParams");
        final Rect rect = readNodeBounds(node);
        final int realWidth = rect.width();
        final int realHeight = rect.height();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // New params are built only when the view has none. Without a parent they are margin
            // params sized to the bounds; with a parent they come from
            // generateDefaultLayoutParams.
            lp = null == parent ? new ViewGroup.MarginLayoutParams(realWidth, realHeight) : generateDefaultLayoutParams(parent);
            boolean isRoot = node.isRoot();
            // A root node placed away from the origin gets its offset as margins on freshly
            // created margin-capable params.
            if (isRoot && (node.getX() > 0 || node.getY() > 0)
                    && lp instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLayoutParams.leftMargin = rect.left;
                marginLayoutParams.topMargin = rect.top;
            }
        }

        // The node's position can be carried only by container params or margins; plain
        // LayoutParams in the last branch get the size alone.
        if (lp instanceof MistContainerView.LayoutParams) {
            ((MistContainerView.LayoutParams) lp).fillLayoutResult(rect);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) lp;
            viewGroup.leftMargin = rect.left;
            viewGroup.topMargin = rect.top;
            viewGroup.width = realWidth;
            viewGroup.height = realHeight;
        } else {
            lp.width = realWidth;
            lp.height = realHeight;
        }
        // This is called even when the existing params object was modified in place, so the view
        // picks up the new values.
        view.setLayoutParams(lp);
        Trace.endSection();
        node.layoutInvalidated = false;
    }

    /**
     * MistContainerView and FrameLayout get zero-sized params directly. Any other parent is asked
     * through its own generateDefaultLayoutParams, found by reflection on its exact class. A class
     * that does not itself declare the method fails the lookup, is not cached, and falls back to
     * zero-sized MarginLayoutParams.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams(ViewGroup parent) {
        if (parent instanceof MistContainerView) {
            return new MistContainerView.LayoutParams(0, 0);
        } else if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(0, 0);
        } else {
            Class clazz = parent.getClass();
            Method generateLayoutParams = sMethodMapForGenerateDefaultLayoutParams.get(clazz);
            try {
                if (generateLayoutParams == null) {
                    generateLayoutParams = clazz.getDeclaredMethod("generateDefaultLayoutParams");
                    generateLayoutParams.setAccessible(true);
                    sMethodMapForGenerateDefaultLayoutParams.put(clazz, generateLayoutParams);
                }
                return (ViewGroup.LayoutParams) generateLayoutParams.invoke(parent);
            } catch (Exception e) {
                KbdLog.e("error occur while generateLayoutParams for ViewParent:" + parent, e);
                return new ViewGroup.MarginLayoutParams(0, 0);
            }
        }
    }

    protected void updateUserInteractions(RenderNode node, View view, ViewGroup parent, boolean hasAccessibilityInfo) {
        // Nodes with no registered events get no listeners and fire no events.
        if (null == node || null == node.getRegisteredEvents() || node.getRegisteredEvents().isEmpty()) {
            return;
        }

        Trace.beginSection("DisplayNode#updateUserInteractions#" + getClass().getSimpleName());
        final ViewDelegate delegate = ViewDelegate.from(view); // retrieve relative delegate

        Trace.beginSection("DisplayNode#setClick");
        Set<String> registerEvents = node.getRegisteredEvents();

        // Any of the three tap names makes the node itself the click listener.
        if (registerEvents.contains("on-tap") || registerEvents.contains("on-tap-once") || registerEvents.contains("onTap")) {
            view.setOnClickListener(node);
        }
        Trace.endSection();

        Trace.beginSection("DisplayNode#setLongClick");
        if (registerEvents.contains("on-long-press") || registerEvents.contains("on-long-press-once") ||
                registerEvents.contains("on-long-pressed") || registerEvents.contains("on-long-pressed-once") || registerEvents.contains("onLongTap")) {
            // This listener consumes every long click by returning true, and it is also stored on
            // the view through ViewTagUtils.
            View.OnLongClickListener listener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            };
            view.setOnLongClickListener(listener);
            ViewTagUtils.storeOnLongClickListener(view, listener);
        }
        Trace.endSection();

        Trace.beginSection("DisplayNode#setTouchDelegate");
        Trace.endSection();
        Trace.beginSection("DisplayNode#onAttrBindListener.onBind");
        // Display events fire on every render of the node. When both are registered, the once
        // variant fires before the plain one.
        if (registerEvents.contains("on-display-once")) {
            node.triggerEvent("on-display-once");
        }
        if (registerEvents.contains("on-display")) {
            node.triggerEvent("on-display");
        }
        Trace.endSection();
    }

    /**
     * The base performer reports no accessibility info; subclasses may override this.
     */
    protected boolean updateAccessibilityInfo(RenderNode node, View view) {
        return false;
    }

}
