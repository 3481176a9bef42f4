/*
 * Display node for a flexbox container: it feeds its visible children to its flex node before
 * layout, reads the layout result afterwards, and renders the children into a container view. When
 * isUseless finds that a container has no visual or interactive role, the container gets no view
 * of its own. Its children, and any clip or border drawable, are then mounted straight into the
 * parent's view, and onPostLayout adds its offset to coordinatePoint. Static nested parsers turn
 * layout attributes (numbers, booleans, Length values or strings) into fields of the
 * DisplayFlexNode, and two providers map style keys to those parsers. Each method first asks
 * AndroidInstantRuntime whether its key is supported; if so, the call and its arguments go to the
 * IpChange object and its body is skipped.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.flex.node.AbsAttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IContent;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.node.NodeStyleParser;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.RestoreClipComponent;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.InlineFlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DisplayContainerNode extends DisplayNode {
    /**
     * Static and shared by every instance. Every method checks it through
     * AndroidInstantRuntime.support before running its own body.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Parser singletons shared by all container nodes. getAttributeParser(int) and
     * ContainerAttributeParserProvider both return them. They write only to the node passed to
     * parse and keep no state of their own, so sharing them is fine.
     */
    public static final LayoutAlignContentParser LAYOUT_ALIGN_CONTENT_PARSER = new LayoutAlignContentParser();
    public static final LayoutAlignItems LAYOUT_ALIGN_ITEMS = new LayoutAlignItems();
    public static final LayoutDirectionParser LAYOUT_DIRECTION_PARSER = new LayoutDirectionParser();
    public static final LayoutFlexWrapModeParser LAYOUT_FLEX_WRAP_MODE_PARSER = new LayoutFlexWrapModeParser();
    public static final LayoutItemsPerLineParser LAYOUT_ITEMS_PER_LINE_PARSER = new LayoutItemsPerLineParser();
    public static final LayoutJustifyContentParser LAYOUT_JUSTIFY_CONTENT_PARSER = new LayoutJustifyContentParser();
    public static final LayoutLineSpacingParser LAYOUT_LINE_SPACING_PARSER = new LayoutLineSpacingParser();
    public static final LayoutLinesParser LAYOUT_LINES_PARSER = new LayoutLinesParser();
    public static final LayoutSpacingParser LAYOUT_SPACING_PARSER = new LayoutSpacingParser();
    /**
     * The inline provider is private, while the style provider is protected, so subclasses can
     * reach or swap the provider returned by getStyleAttributeParserProvider.
     */
    private static AttributeParserProvider sContainerInlineStyleParserProvider = new ContainerInlineStyleParserProvider();
    protected static AttributeParserProvider sContainerNodeStyleParserProvider = new ContainerAttributeParserProvider();
    /**
     * When set, isUseless returns false whatever else holds, so the container always gets its own
     * view.
     */
    public boolean certainUseful = false;
    /**
     * Offset of this node's origin inside the nearest ancestor view it is drawn into. onPostLayout
     * sets it, and it is zero for nodes that own a view.
     */
    public PointF coordinatePoint = new PointF(0.0f, 0.0f);
    /**
     * When non-null, onViewReused mounts a RestoreClipDrawable that uses it as the clip source
     * after the children.
     */
    private NodeDrawable clipBoundsDrawable = null;
    /**
     * Together with hasBorder, this also makes onViewReused mount the border drawable when the
     * node is flattened.
     */
    private boolean optimized = false;

    /**
     * Same as a node that is not detached.
     */
    public DisplayContainerNode(MistContext mctx) {
        this(mctx, false);
    }

    public DisplayContainerNode(MistContext mctx, boolean detached) {
        super(mctx, detached);
    }

    /**
     * Every container node reports MistContainerView as its view kind, whatever its attributes.
     */
    @Override
    public Object viewTypeKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79527")) {
            return ipChange.ipc$dispatch("79527", new Object[]{this});
        }
        return MistContainerView.class;
    }

    /**
     * Builds the container view through the shared StackViewCreator, passing null as the second
     * argument.
     */
    @Override
    protected View createView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79434")) {
            return (View) ipChange.ipc$dispatch("79434", new Object[]{this, context});
        }
        return StackViewCreator.INSTANCE.createView(context, null);
    }

    /**
     * Base reuse runs first. On API 21 and above the outline provider is reset to the view bounds,
     * so an outline left by an earlier user of the same view does not carry over.
     */
    @Override
    public void reuse(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79511")) {
            ipChange.ipc$dispatch("79511", new Object[]{this, view});
            return;
        }
        super.reuse(view);
        if (Build.VERSION.SDK_INT >= 21) {
            view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
    }

    /**
     * A container that draws nothing of its own and has no id or events can be
     * flattened into its parent instead of getting a view.
     */
    public boolean isUseless() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79476")) {
            return ((Boolean) ipChange.ipc$dispatch("79476", new Object[]{this})).booleanValue();
        }
        // With accessibility enabled, three nodes keep their own view so their accessibility
        // settings have a view to land on: an accessibility element, a child of a parent that
        // disables accessibility, and a node that disables accessibility itself.
        if (getMistContext().isAccessibilityEnable) {
            if (isAccessibilityElement != null && isAccessibilityElement.booleanValue()) {
                return false;
            }
            if (!(getParentNode() == null || !getParentNode().disableAccessibility)) {
                return false;
            }
            if (disableAccessibility) {
                return false;
            }
        }
        if (this.certainUseful) {
            return false;
        }
        // Flattening is only possible under a parent whose exact class is DisplayContainerNode or
        // DisplayScrollNode. The check compares classes, so a parent of any subclass keeps this
        // node's view.
        if (getParentNode() != null && (getParentNode().getClass() == DisplayContainerNode.class
                || getParentNode().getClass() == DisplayScrollNode.class)) {
            // A node with a non-empty viewId must stay a real view, presumably so it can be found
            // by that id.
            if (!TextUtils.isEmpty(this.viewId)) {
                return false;
            }
            // The node must draw nothing of its own: either it rasterizes with support, or it has
            // no clip, no non-zero border, no corner radius and no background. It also needs zero
            // elevation and alpha of at least 1. For example, alpha 0.5 keeps the view.
            if (((this.rasterize && RasterizeSupport.isSupport(this)) || (!this.clip && !FlexDimension.anyNotZero(getFlexNode().border) && this.cornerRadius == null && this.backgroundColor == null && this.backgroundDrawable == null)) && this.elevation == 0.0f && !(this.alpha < 1.0f)) {
                if (!getMistContext().isAppX() && !TextUtils.isEmpty(this.viewId)) {
                    return false;
                }
                // The last gate is events. A node whose eventObjects is null or empty is
                // flattened, and one with any event keeps its view.
                return this.eventObjects == null || this.eventObjects.isEmpty();
            }
        }
        // Reached for root nodes, for other parent types, and when the drawing conditions fail.
        return false;
    }

    @Override
    public void onBeforeLayout(DisplayNode.ViewPortParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79483")) {
            ipChange.ipc$dispatch("79483", new Object[]{this, param});
            return;
        }
        // Base preparation runs first. Then each child that is not gone and whose display is
        // non-zero is appended to the flex node, in mSubNodes order, before the native children
        // are synced.
        super.onBeforeLayout(param);
        if (this.mSubNodes != null) {
            for (DisplayNode subNode : this.mSubNodes) {
                if (!(subNode.gone || subNode.display == 0)) {
                    this.mFlexNode.addChild(subNode.getFlexNode());
                }
            }
        }
        this.mFlexNode.updateChildrenNativeNode();
    }

    @Override
    public void onAfterLayout(DisplayNode.ViewPortParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79477")) {
            ipChange.ipc$dispatch("79477", new Object[]{this, param});
            return;
        }
        // Copies this container's own flex layout result before the base runs, so layoutResult is
        // already current when super.onAfterLayout executes.
        this.layoutResult = getFlexNode().getLayoutResult();
        super.onAfterLayout(param);
    }

    @Override
    public void onPostLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79490")) {
            ipChange.ipc$dispatch("79490", new Object[]{this});
            return;
        }
        // A flattened node has no view, so its position is added to the parent's coordinatePoint.
        // This relies on the parent being post-laid-out first. Example: a parent that owns a view
        // has (0,0); a flattened child at (10,20) gets (10,20); a flattened grandchild at (5,5)
        // gets (15,25).
        if (isUseless() && (getParentNode() instanceof DisplayContainerNode)) {
            DisplayContainerNode parentNode = (DisplayContainerNode) getParentNode();
            this.coordinatePoint = new PointF(parentNode.coordinatePoint.x + this.layoutResult.position[0], parentNode.coordinatePoint.y + this.layoutResult.position[1]);
        } else {
            // A node that owns a view, or whose parent is not a container, starts from the origin
            // of its own view.
            this.coordinatePoint = new PointF(0.0f, 0.0f);
        }
        super.onPostLayout();
    }

    /**
     * True when the container has anything to draw itself: a clip, a border, a corner radius, or a
     * background color or drawable.
     */
    protected boolean hasVisibleAttribute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79472")) {
            return ((Boolean) ipChange.ipc$dispatch("79472", new Object[]{this})).booleanValue();
        }
        return this.clip || hasBorder() || this.cornerRadius != null || this.backgroundColor != null || this.backgroundDrawable != null;
    }

    protected boolean hasBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79470")) {
            return ((Boolean) ipChange.ipc$dispatch("79470", new Object[]{this})).booleanValue();
        }
        // True when any edge of the flex node's border has a non-zero width.
        return FlexDimension.anyNotZero(getFlexNode().border);
    }

    @Override
    protected void onViewReused(Context context, ViewGroup parent, View view, boolean useless) {
        boolean changed;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79494")) {
            ipChange.ipc$dispatch("79494", new Object[]{this, context, parent, view, Boolean.valueOf(useless)});
            return;
        }
        // When the node is flattened, the view passed in is the ancestor's container. Reuse means
        // re-running children and re-mounting the border and clip drawable, not rebinding a view
        // of its own.
        ViewGroup view2 = (ViewGroup) view;
        if (useless) {
            if (view2 != parent) {
                // Children get a clean pass only when this view is not the parent itself.
                // Otherwise the parent's mounted items, which include this node's own content,
                // would be wiped.
                changed = true;
            } else {
                changed = false;
            }
            updateChildren(context, view2, changed);
            // The drawable is mounted after the children's items, so it is last in the container's
            // mount order.
            if ((view2 instanceof BaseContainer) && (this.clipBoundsDrawable != null || (hasBorder() && this.optimized))) {
                // Takes a pooled RestoreClipDrawable and falls back to a new one when the pool
                // returns null.
                NodeDrawable.RestoreClipDrawable drawable = (NodeDrawable.RestoreClipDrawable) ComponentPools.acquire(context, RestoreClipComponent.get());
                if (drawable == null) {
                    drawable = new NodeDrawable.RestoreClipDrawable();
                }
                // Clears any border state kept from the drawable's earlier use before it is
                // configured again.
                drawable.clearBorder();
                if (this.clipBoundsDrawable != null) {
                    drawable.setClipSource(this.clipBoundsDrawable);
                }
                // A border is drawn only while the node is not fully transparent. Without a clip
                // source, the bounds come straight from the flex layout result.
                if (hasBorder() && this.alpha > 0.0f) {
                    if (this.clipBoundsDrawable == null) {
                        drawable.setBoundsF(readNodeBoundsF(getFlexNode().getLayoutResult()));
                    }
                    drawable.setBorder(createBorderWidth(), this.borderColor, this.hasBorderColor, this.borderStyle, getMistContext().isAppX());
                    if (this.cornerRadius != null) {
                        // Corner radii are computed against the view's layout-param width and
                        // height.
                        drawable.setRoundedRadius(createRadius(this.cornerRadius, view2.getLayoutParams().width, view2.getLayoutParams().height));
                    }
                }
                ((BaseContainer) view2).mountItem(drawable);
                return;
            }
            return;
        }
        // When the node owns the view, reuse walks the children and rebinds their views and items
        // in place.
        updateChildrenForReuse(context, view2, view2 != parent);
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79465")) {
            return (View) ipChange.ipc$dispatch("79465", new Object[]{this, context, parent, view});
        } else if (isUseless()) {
            try {
                updateChildrenForReuse(context, parent, false);
                return parent;
            } catch (Throwable th) {
                return getView(context, parent, null);
            }
        } else {
            // A container that is not flattened takes the base reuse path.
            return super.getViewWithReuse(context, parent, view);
        }
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View reuse) {
        boolean contentMounted;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79460")) {
            return (View) ipChange.ipc$dispatch("79460", new Object[]{this, context, parent, reuse});
        }
        ViewGroup view = parent;
        NodeDrawable clipDrawable;
        // Flattened path: view stays equal to parent, and this node's own visuals go into the
        // parent's container.
        if (isUseless()) {
            clipDrawable = null;
            // The node mounts its own content only when base rasterize support holds, the parent
            // is a BaseContainer, and there is something to draw. When it clips, that content
            // becomes the clip source for the drawable mounted after the children.
            if (!RasterizeSupport.isBaseSupport(this) || !(parent instanceof BaseContainer) || !hasVisibleAttribute()) {
                contentMounted = false;
            } else {
                contentMounted = true;
                BaseContainer container = (BaseContainer) parent;
                Object drawable = getViewContent(context, container);
                if (this.clip) {
                    clipDrawable = (NodeDrawable) drawable;
                }
                if (parent instanceof BaseContainer) {
                    container.mountItem(drawable);
                }
            }
            // A flattened node has no view to report attachment, so the template listener is told
            // here. "on-attach-once" fires only the first time checkOnceEventTriggered sees this
            // node's event key. "on-attach" fires on every call.
            if (getMistContext().env.templateActionListener != null) {
                getTemplateNode();
                if (!getMistContext().item.checkOnceEventTriggered("tpl-act-attach", getNodeEventKey())) {
                    getMistContext().env.templateActionListener.onEvent(getMistContext(), null, "on-attach-once", this, null);
                }
                getMistContext().env.templateActionListener.onEvent(getMistContext(), null, "on-attach", this, null);
            }
        } else {
            // A view offered for reuse is passed on only if it is a MistContainerView; otherwise
            // the base creates a fresh one.
            view = (ViewGroup) super.getViewInternal(context, parent, reuse instanceof MistContainerView ? reuse : null);
            contentMounted = false;
            clipDrawable = null;
        }
        // Value 4 hides this view and its descendants from accessibility; it needs API 19, and
        // older levels fall back to 2, which hides only the view. A reused view left at 4 by an
        // earlier node is set back to 0 (auto) when this node allows accessibility.
        if (this.disableAccessibility) {
            view.setFocusable(false);
            if (Build.VERSION.SDK_INT >= 19) {
                view.setImportantForAccessibility(4);
            } else {
                view.setImportantForAccessibility(2);
            }
        } else if (view.getImportantForAccessibility() == 4) {
            view.setImportantForAccessibility(0);
        }
        // The reuse flag is true only when this node owns the view, so only that case cleans the
        // container. For a flattened node, view equals parent and the parent's items stay.
        updateChildren(context, view, view != parent);
        if (view instanceof BaseContainer) {
            // A RestoreClipDrawable is needed when there is a clip source, or when this node
            // mounted its own content and has a border.
            if (clipDrawable != null || (hasBorder() && contentMounted)) {
                NodeDrawable.RestoreClipDrawable drawable2 = null;
                // The pool is only tried when triggerOnDisplay is set; otherwise a new drawable is
                // always created.
                if (this.triggerOnDisplay) {
                    drawable2 = (NodeDrawable.RestoreClipDrawable) ComponentPools.acquire(context, RestoreClipComponent.get());
                }
                if (drawable2 == null) {
                    drawable2 = new NodeDrawable.RestoreClipDrawable();
                }
                drawable2.clearBorder();
                if (clipDrawable != null) {
                    drawable2.setClipSource(clipDrawable);
                }
                if (hasBorder() && this.alpha > 0.0f) {
                    if (clipDrawable == null) {
                        drawable2.setBoundsF(readNodeBoundsF(getFlexNode().getLayoutResult()));
                    }
                    drawable2.setBorder(createBorderWidth(), this.borderColor, this.hasBorderColor, this.borderStyle, getMistContext().isAppX());
                    if (this.cornerRadius != null) {
                        drawable2.setRoundedRadius(createRadius(this.cornerRadius, view.getLayoutParams().width, view.getLayoutParams().height));
                    }
                }
                ((BaseContainer) view).mountItem(drawable2);
            }
        }
        // The root view keeps the node only through a WeakReference, so the view does not keep the
        // node tree alive.
        if (isRoot() && (view instanceof MistContainerView)) {
            MistContainerView view2 = (MistContainerView) view;
            view2.displayNodeRef = new WeakReference<>(this);
            view2.setIsTemplateRoot(true);
        }
        return view;
    }

    protected void updateChildren(Context context, ViewGroup view, boolean reuse) {
        ViewReusePool pool;
        Object content;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79513")) {
            ipChange.ipc$dispatch("79513", new Object[]{this, context, view, Boolean.valueOf(reuse)});
            return;
        }
        // A fresh pass on a container of its own drops previously mounted items first, so children
        // are not mounted twice.
        if (reuse && (view instanceof BaseContainer)) {
            ((BaseContainer) view).clean();
        }
        // Only a MistContainerView has a reuse pool. After the pass, views it did not hand out are
        // set invisible.
        if (view instanceof MistContainerView) {
            pool = ((MistContainerView) view).getViewReusePool();
        } else {
            pool = null;
        }
        if (this.mSubNodes != null) {
            // Iterates over a copy, so changes made to mSubNodes while a child renders cannot
            // upset the loop.
            ArrayList<DisplayNode> subNodes = new ArrayList<>(this.mSubNodes);
            for (int i = 0; i < subNodes.size(); i++) {
                DisplayNode node = subNodes.get(i);
                // Skips null children, children whose display is zero, and those that are not
                // visible to layout.
                if (!(node == null || node.display == 0 || !node.isLayoutVisible())) {
                    // Children inherit triggerOnDisplay, which also decides whether their
                    // drawables come from the pool.
                    node.triggerOnDisplay = this.triggerOnDisplay;
                    try {
                        // A child is rendered as lightweight content only when three things hold:
                        // this container is a BaseContainer, the child implements IContent, and no
                        // subclass forces views. Otherwise it gets a real View.
                        if (forceRenderChildAsView() || !(view instanceof BaseContainer) || !(node instanceof IContent)) {
                            content = node.getView(context, view, null);
                        } else {
                            content = node.getContent(context, (BaseContainer) view);
                        }
                        // Content equal to this view means the child was flattened into it and has
                        // already mounted its own items.
                        if (content == view) {
                            continue;
                        }
                    } catch (Throwable t) {
                        // A failing child is logged and skipped, so its siblings still render.
                        KbdLog.e("error occur while get content for child:" + node + " at:" + node.getNodeEventKey(), t);
                        continue;
                    }
                    // Records the mount count before this child's item is added, which is the
                    // index its item will take. updateChildrenForReuse later uses it to find the
                    // item again. Example: with 3 items mounted, the child gets mountOffset 3.
                    if (view instanceof BaseContainer) {
                        node.mountOffset = ((BaseContainer) view).getMountedSize();
                    }
                    // A view held by another parent is detached and added here. One already
                    // attached here is mounted again in the BaseContainer. A detached one is
                    // simply added.
                    if (content instanceof View) {
                        View itemView = (View) content;
                        if (itemView.getParent() != null) {
                            if (itemView.getParent() != view) {
                                ((ViewGroup) itemView.getParent()).removeView(itemView);
                                view.addView(itemView);
                            } else if (view instanceof BaseContainer) {
                                ((BaseContainer) view).mountItem(itemView);
                            }
                        } else {
                            view.addView(itemView);
                        }
                    } else if (view instanceof BaseContainer && content != null) {
                        ((BaseContainer) view).mountItem(content);
                    }
                }
            }
        }
        // Called after all children are mounted. recycle is given the finished item list for this
        // pass.
        if (view instanceof BaseContainer) {
            ((BaseContainer) view).recycle();
        }
        // A flattened node uses its parent's view, so it leaves that view's pool alone.
        if (!isUseless() && pool != null) {
            pool.setUnusedViewsInvisible();
        }
    }

    protected void updateChildrenForReuse(Context context, ViewGroup view, boolean reuse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79519")) {
            ipChange.ipc$dispatch("79519", new Object[]{this, context, view, Boolean.valueOf(reuse)});
        } else if (this.mSubNodes != null) {
            // Rebinds children in place rather than rebuilding. This pass skips null children and
            // children whose display is zero.
            ArrayList<DisplayNode> subNodes = new ArrayList<>(this.mSubNodes);
            int i = 0;
            while (i < subNodes.size()) {
                DisplayNode node = subNodes.get(i);
                if (node != null && node.display != 0) {
                    if (view instanceof BaseContainer) {
                        // A flattened container child gets this container as its reuse target and
                        // writes its items straight into it.
                        if (!(node instanceof DisplayContainerNode) || !((DisplayContainerNode) node).isUseless()) {
                            // A non-negative mountOffset means the child was mounted before, so
                            // its old item is looked up and reused only if it is still that
                            // child's own view. Index max(i, mountOffset): for i=2 and mountOffset
                            // 5 the lookup uses 5.
                            if (node.mountOffset >= 0) {
                                Object content = ((BaseContainer) view).getMountedItemAt(Math.max(i, node.mountOffset));
                                if ((content instanceof View) && node.getViewReference() == content) {
                                    node.getContentWithViewReuse(context, (BaseContainer) view, content);
                                }
                            } else {
                                // A child never mounted here gets fresh content. Its offset is
                                // recorded before mounting and it is attached exactly as in
                                // updateChildren.
                                Object content2 = node.getContent(context, (BaseContainer) view);
                                if (content2 != null) {
                                    node.mountOffset = ((BaseContainer) view).getMountedSize();
                                    if (content2 instanceof View) {
                                        View itemView = (View) content2;
                                        if (itemView.getParent() != null) {
                                            if (itemView.getParent() != view) {
                                                ((ViewGroup) itemView.getParent()).removeView(itemView);
                                                view.addView(itemView);
                                            } else {
                                                ((BaseContainer) view).mountItem(itemView);
                                            }
                                        } else {
                                            view.addView(itemView);
                                        }
                                    } else {
                                        ((BaseContainer) view).mountItem(content2);
                                    }
                                }
                            }
                        } else {
                            node.getContentWithViewReuse(context, (BaseContainer) view, view);
                        }
                    } else {
                        // A plain ViewGroup holds only views. Each child reuses its previous view
                        // and is moved here if another parent holds it.
                        View child = node.getViewWithReuse(context, view, node.getViewReference());
                        if (child.getParent() != null) {
                            if (child.getParent() != view) {
                                ((ViewGroup) child.getParent()).removeView(child);
                                view.addView(child);
                            }
                        } else {
                            view.addView(child);
                        }
                    }
                }
                i++;
            }
        }
    }

    @Override
    public AttributeParser getAttributeParser(int attr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79444")) {
            return (AttributeParser) ipChange.ipc$dispatch("79444", new Object[]{this, Integer.valueOf(attr)});
        } else if (attr == 74) {
            return LAYOUT_FLEX_WRAP_MODE_PARSER;
        } else {
            if (attr != 75) {
                switch (attr) {
                    case 47:
                        return LAYOUT_DIRECTION_PARSER;
                    case 48:
                        return LAYOUT_JUSTIFY_CONTENT_PARSER;
                    case 49:
                        return LAYOUT_ALIGN_ITEMS;
                    case 50:
                        return LAYOUT_ALIGN_CONTENT_PARSER;
                    case 51:
                        return LAYOUT_SPACING_PARSER;
                    case 52:
                        return LAYOUT_LINE_SPACING_PARSER;
                    case 53:
                        return LAYOUT_LINES_PARSER;
                    default:
                        return null;
                }
            } else {
                return LAYOUT_ITEMS_PER_LINE_PARSER;
            }
        }
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange ipChange = $ipChange;
        // Every container node returns the same shared provider for named style keys.
        return AndroidInstantRuntime.support(ipChange, "79456") ? (AttributeParserProvider) ipChange.ipc$dispatch("79456", new Object[]{this}) : sContainerNodeStyleParserProvider;
    }

    @Override
    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        IpChange ipChange = $ipChange;
        // Every container node returns the same shared provider for inline style keys.
        return AndroidInstantRuntime.support(ipChange, "79453") ? (AttributeParserProvider) ipChange.ipc$dispatch("79453", new Object[]{this}) : sContainerInlineStyleParserProvider;
    }

    /**
     * Subclasses override this to send every child down the View path in updateChildren, even
     * IContent children inside a BaseContainer.
     */
    protected boolean forceRenderChildAsView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79441")) {
            return ((Boolean) ipChange.ipc$dispatch("79441", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    protected String preloadType() {
        IpChange ipChange = $ipChange;
        // The preload kind reported for container nodes.
        return AndroidInstantRuntime.support(ipChange, "79507") ? (String) ipChange.ipc$dispatch("79507", new Object[]{this}) : "stack";
    }

    public static class LayoutFlexWrapModeParser implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;
        /**
         * A key's position in this array is the wrap value it yields. "true" sits at 3 and is
         * clamped to 1 during parsing.
         */
        static final String[] KEYS = {"nowrap", "wrap", "wrap-reverse", "true"};
        /**
         * Filled from KEYS by the static block below. Both fields are declared earlier in the
         * file, so they are initialized first.
         */
        static final Map<String, Integer> sIndexMap = new HashMap();

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "79631")) {
                // Numbers have 508 subtracted, so 509 gives 1. Booleans map true to 1 and false to
                // 0.
                if (attr instanceof Number) {
                    node.getFlexNode().wrap = ((Number) attr).intValue() - 508;
                } else if (attr instanceof Boolean) {
                    node.getFlexNode().wrap = ((Boolean) attr).booleanValue() ? 1 : 0;
                } else {
                    // The lookup uses the raw value. A null or non-string value finds no entry and
                    // ends as 0.
                    Integer index = sIndexMap.get(attr);
                    DisplayFlexNode flexNode = node.getFlexNode();
                    // unknown keys mean no wrapping, "true" means plain wrapping
                    if (index == null) {
                        index = 0;
                    } else if (index.intValue() >= 3) {
                        index = 1;
                    }
                    flexNode.wrap = index.intValue();
                }
            } else {
                ipChange.ipc$dispatch("79631", new Object[]{this, attrName, attr, node});
            }
        }

        static {
            int len = KEYS.length;
            for (int i = 0; i < len; i++) {
                sIndexMap.put(KEYS[i], Integer.valueOf(i));
            }
        }
    }

    /**
     * Sets the flex node's lines from a number or from text.
     */
    public static class LayoutLinesParser implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79361")) {
                ipChange.ipc$dispatch("79361", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Numbers are rounded to the nearest integer, so 2.5 gives 3 and 2.4 gives 2.
                node.getFlexNode().lines = (int) Math.round(((Number) attr).doubleValue());
            } else {
                // Non-number values are turned into text first, with 0 as the fallback.
                node.getFlexNode().lines = ValueUtils.parseIntValue(String.valueOf(attr), 0);
            }
        }
    }

    public static class LayoutItemsPerLineParser implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79723")) {
                ipChange.ipc$dispatch("79723", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Unlike lines, numbers are truncated here, so 2.7 gives 2.
                node.getFlexNode().itemsPerLine = ((Number) attr).intValue();
            } else {
                // Text is parsed with 0 as the fallback.
                node.getFlexNode().itemsPerLine = ValueUtils.parseIntValue(String.valueOf(attr), 0);
            }
        }
    }

    public static class LayoutSpacingParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79734")) {
                ipChange.ipc$dispatch("79734", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Length) {
                // Length values are converted with the isAppX flag of the node's context.
                node.getFlexNode().spacing = FlexParseUtil.fromLength((Length) attr, node.getMistContext().isAppX());
            } else {
                // A plain number becomes a dimension created with unit 1. Any other value is
                // parsed as text and falls back to zero.
                node.getFlexNode().spacing = attr instanceof Number ? FlexDimension.create(((Number) attr).floatValue(), 1) : FlexParseUtil.parseDimension(String.valueOf(attr), FlexDimension.ZERO(), node.getMistContext().isAppX());
            }
        }
    }

    public static class LayoutLineSpacingParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79709")) {
                ipChange.ipc$dispatch("79709", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Length) {
                // Same conversion as spacing, written to lineSpacing instead.
                node.getFlexNode().lineSpacing = FlexParseUtil.fromLength((Length) attr, node.getMistContext().isAppX());
            } else {
                node.getFlexNode().lineSpacing = attr instanceof Number ? FlexDimension.create(((Number) attr).floatValue(), 1) : FlexParseUtil.parseDimension(String.valueOf(attr), FlexDimension.ZERO(), node.getMistContext().isAppX());
            }
        }
    }

    public static class LayoutJustifyContentParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79537")) {
                ipChange.ipc$dispatch("79537", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Numeric values are translated through convertAlignEnum. Non-number values are
                // cast to String, so they must be strings. Text parses with fallback 2, using the
                // inline parser when the context is isAppX.
                node.getFlexNode().justifyContent = NodeStyleParser.convertAlignEnum(((Number) attr).intValue());
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().justifyContent = InlineFlexParseUtil.parseFlexAlign((String) attr, 2);
            } else {
                node.getFlexNode().justifyContent = FlexParseUtil.parseFlexAlign((String) attr, 2);
            }
        }
    }

    public static class LayoutDirectionParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;
        static final InlineLayoutDirectionParser flexLayoutParser = new InlineLayoutDirectionParser();

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79654")) {
                ipChange.ipc$dispatch("79654", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Numbers go through convertDirection. In isAppX contexts text is handed to the
                // shared inline parser; otherwise it is cast to String and parsed with fallback 0.
                node.getFlexNode().direction = NodeStyleParser.convertDirection(((Number) attr).intValue());
            } else if (node.getMistContext().isAppX()) {
                flexLayoutParser.parse(attrName, attr, node);
            } else {
                node.getFlexNode().direction = FlexParseUtil.parseFlexDirection((String) attr, 0);
            }
        }
    }

    public static class LayoutAlignContentParser implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79567")) {
                ipChange.ipc$dispatch("79567", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Numbers go through convertAlignEnum. Any other value is turned into text and
                // parsed with fallback 1, by the inline parser in isAppX contexts.
                node.getFlexNode().alignContent = NodeStyleParser.convertAlignEnum(((Number) attr).intValue());
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().alignContent = InlineFlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            } else {
                node.getFlexNode().alignContent = FlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            }
        }
    }

    public static class LayoutAlignItems implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79585")) {
                ipChange.ipc$dispatch("79585", new Object[]{this, attrName, attr, node});
            } else if (attr instanceof Number) {
                // Same rules as align-content, written to alignItems.
                node.getFlexNode().alignItems = NodeStyleParser.convertAlignEnum(((Number) attr).intValue());
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().alignItems = InlineFlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            } else {
                node.getFlexNode().alignItems = FlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            }
        }
    }

    /**
     * Resolves named style keys to the shared parsers in two passes: the key is first mapped to a
     * local index, and the index then selects the parser. Unknown keys give null.
     */
    public static class ContainerAttributeParserProvider implements AttributeParserProvider {
        private static transient IpChange $ipChange = null;

        ContainerAttributeParserProvider() {
        }

        @Override
        public AttributeParser getAttributeParser(String key) {
            IpChange ipChange = $ipChange;
            // Starting value for full names. "flex-wrap" only breaks, so it keeps 1 and shares the
            // wrap parser with "wrap".
            int index = 1;
            if (AndroidInstantRuntime.support(ipChange, "79328")) {
                return (AttributeParser) ipChange.ipc$dispatch("79328", new Object[]{this, key});
            }
            // Starting value for short keys. "_sp" only breaks, so it keeps 5 and selects the
            // spacing parser.
            int index2 = 5;
            // The first character decides which key family applies, so the key must be non-empty.
            if (key.charAt(0) == '_') {
                // short keys of compiled templates
                switch (key) {
                    case "_l":
                        index2 = 7;
                        break;
                    case "_ac":
                        index2 = 3;
                        break;
                    case "_ai":
                        index2 = 2;
                        break;
                    case "_dc":
                        index2 = 1;
                        break;
                    case "_jc":
                        index2 = 4;
                        break;
                    case "_ls":
                        index2 = 6;
                        break;
                    case "_sp":
                        break;
                    case "_wp":
                        index2 = 0;
                        break;
                    case "_ipl":
                        index2 = 8;
                        break;
                    default:
                        index2 = -1;
                        break;
                }
                switch (index2) {
                    case 0:
                        return DisplayContainerNode.LAYOUT_FLEX_WRAP_MODE_PARSER;
                    case 1:
                        return DisplayContainerNode.LAYOUT_DIRECTION_PARSER;
                    case 2:
                        return DisplayContainerNode.LAYOUT_ALIGN_ITEMS;
                    case 3:
                        return DisplayContainerNode.LAYOUT_ALIGN_CONTENT_PARSER;
                    case 4:
                        return DisplayContainerNode.LAYOUT_JUSTIFY_CONTENT_PARSER;
                    case 5:
                        return DisplayContainerNode.LAYOUT_SPACING_PARSER;
                    case 6:
                        return DisplayContainerNode.LAYOUT_LINE_SPACING_PARSER;
                    case 7:
                        return DisplayContainerNode.LAYOUT_LINES_PARSER;
                    case 8:
                        return DisplayContainerNode.LAYOUT_ITEMS_PER_LINE_PARSER;
                    default:
                        return null;
                }
            } else {
                // Full names: "direction" and "flex-direction" both select the direction parser.
                switch (key) {
                    case "spacing":
                        index = 7;
                        break;
                    case "line-spacing":
                        index = 8;
                        break;
                    case "flex-wrap":
                        break;
                    case "direction":
                        index = 2;
                        break;
                    case "wrap":
                        index = 0;
                        break;
                    case "lines":
                        index = 9;
                        break;
                    case "justify-content":
                        index = 6;
                        break;
                    case "items-per-line":
                        index = 10;
                        break;
                    case "align-items":
                        index = 4;
                        break;
                    case "flex-direction":
                        index = 3;
                        break;
                    case "align-content":
                        index = 5;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                    case 1:
                        return DisplayContainerNode.LAYOUT_FLEX_WRAP_MODE_PARSER;
                    case 2:
                    case 3:
                        return DisplayContainerNode.LAYOUT_DIRECTION_PARSER;
                    case 4:
                        return DisplayContainerNode.LAYOUT_ALIGN_ITEMS;
                    case 5:
                        return DisplayContainerNode.LAYOUT_ALIGN_CONTENT_PARSER;
                    case 6:
                        return DisplayContainerNode.LAYOUT_JUSTIFY_CONTENT_PARSER;
                    case 7:
                        return DisplayContainerNode.LAYOUT_SPACING_PARSER;
                    case 8:
                        return DisplayContainerNode.LAYOUT_LINE_SPACING_PARSER;
                    case 9:
                        return DisplayContainerNode.LAYOUT_LINES_PARSER;
                    case 10:
                        return DisplayContainerNode.LAYOUT_ITEMS_PER_LINE_PARSER;
                    default:
                        return null;
                }
            }
        }
    }

    public static class ContainerInlineStyleParserProvider implements AttributeParserProvider {
        private static transient IpChange $ipChange;
        /**
         * Only the five keys put in below resolve. Any other inline key, spacing included, returns
         * null.
         */
        static final Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap(8);

        ContainerInlineStyleParserProvider() {
        }

        @Override
        public AttributeParser getAttributeParser(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79552")) {
                return (AttributeParser) ipChange.ipc$dispatch("79552", new Object[]{this, key});
            }
            // Lookup by exact key string; a missing key returns null.
            return parserMap.get(key);
        }

        static {
            parserMap.put("align-items", new InlineLayoutAlignItems());
            parserMap.put("align-content", new InlineLayoutAlignContentParser());
            parserMap.put("flex-direction", new InlineLayoutDirectionParser());
            // flex-wrap gets its own LayoutFlexWrapModeParser instance rather than the shared
            // constant, with the same parsing rules.
            parserMap.put("flex-wrap", new LayoutFlexWrapModeParser());
            parserMap.put("justify-content", new InlineLayoutJustifyContentParser());
        }
    }

    public static class InlineLayoutAlignItems implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        InlineLayoutAlignItems() {
        }

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79562")) {
                ipChange.ipc$dispatch("79562", new Object[]{this, attrName, attr, node});
            } else {
                // Always uses the inline align parser with fallback 1, whatever the context.
                node.getFlexNode().alignItems = InlineFlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            }
        }
    }

    public static class InlineLayoutAlignContentParser implements AttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        InlineLayoutAlignContentParser() {
        }

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79384")) {
                ipChange.ipc$dispatch("79384", new Object[]{this, attrName, attr, node});
            } else {
                // Always uses the inline align parser with fallback 1 and writes alignContent.
                node.getFlexNode().alignContent = InlineFlexParseUtil.parseFlexAlign(String.valueOf(attr), 1);
            }
        }
    }

    public static class InlineLayoutDirectionParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        InlineLayoutDirectionParser() {
        }

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79684")) {
                ipChange.ipc$dispatch("79684", new Object[]{this, attrName, attr, node});
            } else if (node.getMistContext().isAppX()) {
                node.getFlexNode().direction = InlineFlexParseUtil.parseFlexDirection((String) attr, 0);
            }
        }
    }

    public static class InlineLayoutJustifyContentParser extends AbsAttributeParser<DisplayContainerNode> {
        private static transient IpChange $ipChange = null;

        InlineLayoutJustifyContentParser() {
        }

        @Override
        public void parse(String attrName, Object attr, DisplayContainerNode node) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "79607")) {
                ipChange.ipc$dispatch("79607", new Object[]{this, attrName, attr, node});
            } else {
                // Always uses the inline align parser with fallback 2. The value is cast to
                // String, so it must be a string.
                node.getFlexNode().justifyContent = InlineFlexParseUtil.parseFlexAlign((String) attr, 2);
            }
        }
    }
}
