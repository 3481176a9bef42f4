/*
 * Renders a container node either as its own MistContainerView or, when canFlatten allows, by
 * drawing it straight into the parent container. obtainView2 picks one of the two paths and sets
 * the accessibility flags. It then calls mountChildren, which has each child's performer render
 * into the chosen view and mounts or adds the result. For a decorated or fixed node drawn this
 * way, a pooled RestoreClipDrawable is mounted after the children. The static forceDisabled switch
 * turns flattening off for every node, and canFlatten also decides whether unused pooled views get
 * hidden.
 */
package me.ele.dynamic.mistx.render.flex;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.RestoreClipComponent;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;

import java.util.ArrayList;
import java.util.List;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderOptimizer;
import me.ele.dynamic.mistx.render.RenderPerformer;
import me.ele.dynamic.mistx.render.scroll.ScrollRenderer2;

public class BaseContainerRender extends RenderPerformer {
    /**
     * Shared instance; the class declares no instance fields, so one object can serve every node.
     */
    public static final RenderPerformer INSTANCE9 = new BaseContainerRender();

    /**
     * When true, canFlatten returns false for every node, so each container gets a view of its
     * own.
     */
    static boolean forceDisabled = false;

    @Override
    public Object getViewClass(RenderNode2 renderNode2) {
        // Delegates so that subclasses only need to override resolveViewClass.
        return resolveViewClass(renderNode2);
    }

    @Override
    public Object renderDrawable(Context context, RenderNode2 renderNode2, BaseContainer baseContainer) {
        // Renders into the given container with no view to reuse; the result is either that
        // container itself (flattened) or a new view.
        return obtainView2(context, renderNode2, baseContainer, null);
    }

    @Override
    public View obtainView2(Context context, @NonNull RenderNode2 renderNode2, ViewGroup parent, View reuse) {
        View view = null;
        // Rewinds the recycled view's reuse pool, so its children can be handed out again from the
        // start during this pass.
        if (reuse instanceof MistContainerView) {
            ((MistContainerView) reuse).resetViewReusePoolPointer();
        }
        renderNode2.getBounds();

        NodeDrawable nodeDrawable = null;
        boolean isDrawableCreated = false;
        // Flattened path: the parent becomes the view and the children are drawn into it. Only a
        // simple node with decoration needs a drawable of its own, mounted before the children so
        // it is painted beneath them.
        if (canFlatten(renderNode2)) { // allow views tree reconstruction
            view = parent;
            if (RenderOptimizer.isSimpleNode(renderNode2)) {
                boolean isContainer = parent instanceof BaseContainer;
                if (isContainer && renderNode2.getProps().hasDecoration()) {
                    Object item = super.renderDrawable(context, renderNode2, (BaseContainer) parent);
                    // For a fixed node the drawable is kept, so the closing RestoreClipDrawable
                    // can take it as its clip source.
                    if (renderNode2.isFixed()) {
                        nodeDrawable = (NodeDrawable) item;
                    }
                    if (isContainer) {
                        ((BaseContainer) parent).mountItem(item);
                        isDrawableCreated = true;
                    }
                }
            }
        } else {
            // A reuse view is passed on only if it is a MistContainerView; any other type makes
            // the superclass start fresh.
            view = super.obtainView2(context, renderNode2, parent, reuse instanceof MistContainerView ? reuse : null);
        }

        // When the node is flattened, view is the parent, so these flags land on the parent. On
        // KITKAT and later the whole subtree is hidden from accessibility services; on older
        // releases only the view itself is.
        if (renderNode2.getProps().disableAccessibility) {
            view.setFocusable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        } else if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
        // renew is true only when the node got a view of its own. That view's container is cleaned
        // first, while a flattened node appends to the parent's existing items.
        mountChildren(renderNode2, context, (ViewGroup) view, view != parent);

        if (view instanceof BaseContainer) {
            // The restore drawable is mounted after the children, so it is drawn after them and
            // closes the clipping that the node's own drawable opened.
            if (nodeDrawable != null || (renderNode2.getProps().hasDecoration() && isDrawableCreated)) {
                // The pool may return null, in which case a fresh drawable is created.
                NodeDrawable.RestoreClipDrawable drawable = (NodeDrawable.RestoreClipDrawable) ComponentPools.acquire(context, RestoreClipComponent.get());

                if (drawable == null) {
                    drawable = new NodeDrawable.RestoreClipDrawable();
                }
                // A pooled drawable may still carry a border from earlier use.
                drawable.clearBorder();

                if (nodeDrawable != null) {
                    drawable.setClipSource(nodeDrawable);
                }

                // A border is applied only while the node is visible. Sizes are rounded to whole
                // pixels, so 10.4 x 20.6 becomes 10 x 21.
                if (renderNode2.getProps().hasBorder() && renderNode2.getProps().alpha > 0) {
                    RectF f = renderNode2.getBounds();
                    if (nodeDrawable == null) {
                        drawable.setBoundsF(f);
                    }
                    renderNode2.getProps().applyBorderToDrawable(drawable, Math.round(f.width()), Math.round(f.height()));
                    renderNode2.getProps().applyRadiusToDrawable(drawable, Math.round(f.width()), Math.round(f.height()));
                }
                ((BaseContainer) view).mountItem(drawable);
            }

        }

        // Only the template's root container is marked.
        if (renderNode2.isRoot() && view instanceof MistContainerView) {
            ((MistContainerView) view).setIsTemplateRoot(true);
        }
        return view;
    }

    /**
     * Calls the superclass directly, skipping flattening, accessibility handling and child
     * mounting.
     */
    public View renderBaseView(Context context, @NonNull RenderNode2 renderNode2, ViewGroup parent, View reuse) {
        return super.obtainView2(context, renderNode2, parent, reuse);
    }

    /**
     * Same direct superclass call as renderBaseView.
     */
    public View renderPlainView(Context context, RenderNode2 node, ViewGroup parent, View reuse) {
        return super.obtainView2(context, node, parent, reuse);
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        // Matches the class returned by resolveViewClass.
        return new MistContainerView(context);
    }

    public Class<? extends View> resolveViewClass(RenderNode2 node) {
        return MistContainerView.class;
    }

    /**
     * Renders each visible child into parent through the child's own performer, then recycles the
     * container and hides leftover pooled views.
     */
    protected void mountChildren(RenderNode2 node, Context context, ViewGroup parent, boolean renew) {
        if (renew && parent instanceof BaseContainer) {
            ((BaseContainer) parent).clean();
        }

        // Only a MistContainerView has a reuse pool to tidy up at the end.
        ViewReusePool pool = null;
        if (parent instanceof MistContainerView) {
            pool = ((MistContainerView) parent).getViewReusePool();
        }

        if (node.getChildren() != null) {
            // Iterates over a copy, so rendering a child cannot disturb the loop over the node's
            // children.
            List<RenderNode2> childrenList = new ArrayList<RenderNode2>(node.getChildren());
            for (int i = 0; i < childrenList.size(); i++) {
                RenderNode2 child = childrenList.get(i);
                if (child == null) {
                    continue;
                }

                // With core layout engine type 0, each child loads its layout info before its
                // visibility is checked.
                if (node.getMistContext().env.getCoreLayoutEngineType() == 0) {
                    child.loadLayoutInfo();
                }

                if (child.isInvisible()) {
                    continue;
                }
                // The parent link is set before rendering, because canFlatten for this child reads
                // this node's performer and accessibility flag.
                child.setParentNode(node);

                RenderPerformer performer = RenderPerformer.getPerformer(child);

                Object view = null;
                // A BaseContainer receives content through renderContent, which may be a drawable;
                // any other ViewGroup gets a real view.
                if (parent instanceof BaseContainer) {
                    view = performer.renderContent(context, child, (BaseContainer) parent);
                } else {
                    view = performer.renderView(context, child, parent, null);
                }
                // A flattened child returns the parent itself and needs no mounting. A result that
                // is not a View is mounted as an item when the parent is a BaseContainer.
                if (view != parent) {
                    if (view instanceof View) {
                        View view1 = (View) view;
                        // A view attached to another parent is moved here. One already in this
                        // parent is mounted again as an item in the BaseContainer, and an
                        // unattached one is simply added.
                        if (view1.getParent() != null) {
                            if (view1.getParent() != parent) {
                                ((ViewGroup) view1.getParent()).removeView(view1);
                                parent.addView(view1);
                            } else if (parent instanceof BaseContainer) {
                                ((BaseContainer) parent).mountItem(view1);
                            }
                        } else {
                            parent.addView(view1);
                        }

                    } else if (parent instanceof BaseContainer) {
                        ((BaseContainer) parent).mountItem(view);
                    }
                }
            }
        }
        // Runs once all children have been mounted.
        if (parent instanceof BaseContainer) {
            ((BaseContainer) parent).recycle();
        }

        // Only a node with its own view hides the pooled views not handed out in this pass, so
        // stale children from an earlier render are not shown.
        if (!canFlatten(node) && pool != null) {
            pool.setUnusedViewsInvisible();
        }
    }

    /**
     * Whether the node can be drawn into its parent container without a view of its own.
     */
    public static boolean canFlatten(RenderNode2 node) {
        // When the switch is set, the checks below never run.
        if (forceDisabled) {
            return false;
        }

        // With accessibility on, a node keeps its own view if it is an accessibility element or if
        // it or its parent has accessibility disabled, so the flags have a view to act on.
        if (node.getMistContext().isAccessibilityEnable) {
            if (node.getProps().accessibilityElement != null && node.getProps().accessibilityElement) {
                return false;
            }

            if (node.getParent() != null
                    && node.getParent().getProps().disableAccessibility) {
                return false;
            }

            if (node.getProps().disableAccessibility) {
                return false;
            }
        }

        if (node.isFlattenDisabled()) {
            return false;
        }

        // Only children of a node rendered by BaseContainerRender (or a subclass) or
        // ScrollRenderer2 can be flattened. A node with no parent never is.
        RenderNode2 parent = node.getParent();
        //不是布局引擎则不做压平操作
        if (parent != null && (RenderPerformer.getPerformer(parent) instanceof BaseContainerRender || RenderPerformer.getPerformer(parent) instanceof ScrollRenderer2)) {
            if (!TextUtils.isEmpty(node.getName())) {//如果有名称则不做压平操作
                return false;
            }
            // A plain node that supports children, or any node without decoration, can be
            // flattened unless it is translucent, named or has events. For example, alpha 0.5
            // keeps a view of its own.
            if ((node.isChildrenSupported() && node.getProps().isPlainNode()) || !node.getProps().hasDecoration()) {
                if (node.getProps().alpha < 1) {
                    return false;
                }
                if (!TextUtils.isEmpty(node.getName())) {
                    return false;
                }
                if (node.getEvents() != null && !node.getEvents().isEmpty()) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
