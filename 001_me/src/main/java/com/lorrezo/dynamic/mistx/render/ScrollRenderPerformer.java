/*
 * Renders scroll nodes as a vertical or horizontal scroll view, chosen by the node's
 * scroll-direction prop, that holds a single MistContainerView. It bypasses StackRenderPerformer's
 * own child pass and renders the node's children into that inner container instead. The container
 * is sized from optional virtual width and height props, so the scrolled content can be larger
 * than the scroll view itself.
 */
package com.lorrezo.dynamic.mistx.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.scroll.MistHorizonScroll;
import com.lorrezo.android.mist.flex.node.scroll.MistScrollView;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.Map;

public class ScrollRenderPerformer extends StackRenderPerformer {
    /**
     * single-instance
     */
    public static final RenderPerformer INSTANCE = new ScrollRenderPerformer();

    @Override
    public Object renderContent(Context context, RenderNode node, BaseContainer nearestBaseContainer) {
        return super.renderContent(context, node, nearestBaseContainer);
    }

    public View renderView(Context context, RenderNode node, ViewGroup parent, View recycleView) {
        // Calling super.renderView here would run StackRenderPerformer's updateChildren on the
        // scroll view itself, so the base render is reached through superRenderView.
        recycleView = superRenderView(context, node, parent, recycleView);
        // The cast assumes that the view from create is a ScrollView.
        ScrollView scrollView = (ScrollView) recycleView;
        final ViewGroup child;
        // A recycled scroll view reuses its existing first child as the content container.
        if (scrollView.getChildCount() > 0) {
            child = (ViewGroup) scrollView.getChildAt(0);
        } else {
            child = new MistContainerView(context);
        }
        // Passing removeAll as true cleans and empties the container before the children are
        // rendered into it.
        updateChildren(node, context, child, true);

        final int[] size = readContainerSize(node);
        // The container is attached or moved with the computed size only when it is not already
        // inside this scroll view. An existing child keeps its current layout params.
        if (child.getParent() == null) {
            scrollView.addView(child, new ViewGroup.LayoutParams(size[0], size[1]));
        } else if (child.getParent() != scrollView) {
            ((ViewGroup)child.getParent()).removeView(child);
            scrollView.addView(child, new ViewGroup.LayoutParams(size[0], size[1]));
        }
        return recycleView;
    }

    @Override
    public View create(Context context, RenderNode node) {
        // Only the exact value "horizontal" selects horizontal scrolling, and any other value or a
        // missing prop gives a vertical scroller.
        if ("horizontal".equals(node.props.get("scroll-direction"))) {
            return new MistHorizonScroll(context);
        } else {
            return new MistScrollView(context);
        }
    }

    public Class<? extends View> renderType(RenderNode node) {
        if ("horizontal".equals(node.props.get("scroll-direction"))) {
            return MistHorizonScroll.class;
        } else {
            return MistScrollView.class;
        }
    }

    /**
     * The node's own width and height are passed as fallbacks to the parse. For example, with
     * virtualContainerWidth "400", virtualContainerHeight "1000" and density 2, the result is
     * [800, 2000].
     */
    private int[] readContainerSize(RenderNode node) {
        /// we provide some custom properties here for scroller to denote its capacity
        final Map<String, String> props = node.props;
        if (props == null) {
            return new int[]{Math.round(density * node.getWidth()), Math.round(density * node.getHeight())};
        }

        final float containerWidth = ValueUtils.parseFloat(props.get("virtualContainerWidth"), node.getWidth());
        final float containerHeight = ValueUtils.parseFloat(props.get("virtualContainerHeight"), node.getHeight());

        return new int[]{Math.round(density * containerWidth), Math.round(density * containerHeight)};
    }
}
