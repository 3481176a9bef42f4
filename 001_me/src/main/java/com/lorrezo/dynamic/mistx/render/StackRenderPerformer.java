/*
 * Renders container nodes as a MistContainerView and fills it with one view for each visible child
 * node, each produced by that child's own performer. After the base render, updateChildren cleans
 * and empties the container and its reuse pool, then renders the children in order. Views sitting
 * in another parent are moved in, and views already inside the container are mounted instead. It
 * then calls recycle and hides pool views left unused. ScrollRenderPerformer reuses updateChildren
 * for its inner container.
 */
package com.lorrezo.dynamic.mistx.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;

import java.util.ArrayList;
import java.util.List;

public class StackRenderPerformer extends RenderPerformer {
    /**
     * single-instance
     */
    public static final RenderPerformer INSTANCE = new StackRenderPerformer();

    @Override
    public Object renderContent(Context context, RenderNode node, BaseContainer nearestBaseContainer) {
        return super.renderContent(context, node, nearestBaseContainer);
    }

    public View renderView(Context context, RenderNode node, ViewGroup parent, View recycleView) {
        // The base render runs first so the container exists and has layout params before its
        // children are added.
        recycleView = super.renderView(context, node, parent, recycleView);
        updateChildren(node, context, (ViewGroup) recycleView, true);
        return recycleView;
    }

    /**
     * Lets subclasses reach RenderPerformer.renderView without this class's child pass.
     */
    public View superRenderView(Context context, RenderNode node, ViewGroup parent, View recycleView){
        return super.renderView(context, node, parent, recycleView);
    }

    @Override
    public View create(Context context, RenderNode node) {
        return new MistContainerView(context);
    }

    public Class<? extends View> renderType(RenderNode node) {
        return MistContainerView.class;
    }

    protected void updateChildren(RenderNode node, Context context, ViewGroup parent, boolean removeAll) {
        if (removeAll && parent instanceof BaseContainer) {
            ((BaseContainer) parent).clean();
        }
        if (parent != null) {
            parent.removeAllViews();
        }

        final ViewReusePool viewReusePool = parent instanceof MistContainerView ? ((MistContainerView) parent).getViewReusePool() : null;
        if (null != viewReusePool) {
            viewReusePool.clear();
        }

        if (node.getChildren() != null) {
            // The loop iterates over a copy of the child list rather than the node's own list.
            List<RenderNode> children = new ArrayList<>(node.getChildren());
            for (int i = 0; i < children.size(); i++) {
                RenderNode child = children.get(i);
                // Invisible children get no view, and because the container was emptied above,
                // they disappear from it.
                if (child.invisible){
                    continue;
                }
                // Passing null as recycleView makes the base renderView create a fresh view for
                // each child.
                View view = child.getRenderPerformer().renderView(context, child, parent, null);
                // A performer that returns the container itself is skipped, so the container is
                // never added to itself.
                if (view == parent) {
                    continue;
                }
                // Because view is typed View, this test fails only when renderView returned null.
                if (view instanceof View) {
                    View childView = (View) view;
                    // 这里有可能直接是个DisplayNode.MistView
                    if (childView.getParent() != null) {
                        // Android rejects adding a view that already has a parent, so the view is
                        // detached from its old parent first.
                        if (childView.getParent() != parent) {
                            ((ViewGroup) childView.getParent()).removeView(childView);
                            parent.addView(childView);
                        } else {
                            // A view that is already a child of this container is mounted rather
                            // than added a second time.
                            if (parent instanceof BaseContainer) {
                                ((BaseContainer) parent).mountItem(childView);
                            }
                        }
                    } else {
                        parent.addView(childView);
                    }
                } else {
                    if (parent instanceof BaseContainer) {
                        ((BaseContainer) parent).mountItem(view);
                    }
                }
            }
        }
        // recycle runs once, after every child has been added or mounted.
        if (parent instanceof BaseContainer) {
            ((BaseContainer) parent).recycle();
        }

        /// if this container is in use, hide the views left unused in its reuse pool.
        if (!isUseless(node) && null != viewReusePool) {
            viewReusePool.setUnusedViewsInvisible();
        }
    }

    /**
     * Returns false for every node, so unused pool views are hidden whenever the container has a
     * reuse pool.
     */
    public boolean isUseless(RenderNode node) {
        boolean useless = false;

        return useless;
    }


}
