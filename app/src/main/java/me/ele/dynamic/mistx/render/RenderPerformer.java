/*
 * Maps a render node's tag to a shared performer singleton and turns the node into either a pooled
 * drawable or an Android View. renderContent takes the drawable path for layout-only nodes and
 * otherwise calls renderView. renderView calls obtainView2 to reuse or create the view, set layout
 * params, apply styles and accessibility, and bind listeners, then mounts the view on the display
 * node and fires attach events. Subclasses specialize a tag by overriding getViewClass,
 * createView, canReuseView and the protected steps. The static screen density and the
 * layout-params method cache are shared by every performer.
 */
package me.ele.dynamic.mistx.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Trace;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.lorrezo.android.mist.accessibility.TreeNodeAccessibilityDelegateCompact;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ViewComponent;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ViewTagUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.node.ContainerRenderPerformer;
import me.ele.dynamic.mistx.render.node.DisplayRenderNode;
import me.ele.dynamic.mistx.render.node.NodeRenderPerformer;
import me.ele.dynamic.mistx.render.image.ImageRenderer;
import me.ele.dynamic.mistx.render.flex.BaseContainerRender;
import me.ele.dynamic.mistx.render.gradient.GradientRenderer;
import me.ele.dynamic.mistx.render.i.ProgressPerformer;
import me.ele.dynamic.mistx.render.input.TextAreaPerformer;
import me.ele.dynamic.mistx.render.input.TextInputPerformer;
import me.ele.dynamic.mistx.render.scroll.ScrollRenderer2;
import me.ele.dynamic.mistx.render.line.LineRenderer;
import me.ele.dynamic.mistx.render.paging.PagingRenderPerformer;
import me.ele.dynamic.mistx.render.picker.PickerRenderPerformer;
import me.ele.dynamic.mistx.render.text.TextPerformer;

import p.r.o.x.y.PrivacyApi;

public class RenderPerformer {
    public static final boolean DEBUG = false;
    /**
     * Default performer for plain "node" tags, unrecognized tags and childless untagged nodes. The
     * tag-specific performers returned by getPerformer are singletons of the same kind.
     */
    public static final RenderPerformer INSTANCE = new RenderPerformer();
    final static HashMap<Class, Method> methodCache = new HashMap<>();
    /**
     * Keyed by the concrete ViewGroup class, so the reflective lookup of
     * generateDefaultLayoutParams runs once per class that succeeds. Failed lookups are not stored
     * and are retried on each call.
     */
    final static HashMap<Class, Method> layoutParamsMethodCache = new HashMap<>();

    /**
     * Stays -1 until obtainView2 first reads it from a context's display metrics.
     * applyLayoutParams uses it to scale a root node's minWidth and minHeight into pixels, for
     * example 10 at density 3 gives 30.
     */
    public static float density = -1;

    /**
     * 根据 RenderNode 类型，获取初步的 RenderPerformer
     *
     * @param node RenderNode类型
     * @return RenderPerformer
     */
    public static RenderPerformer getPerformer(@NonNull RenderNode2 node) {
        String tagName = node.getTagName();
        if (tagName != null) {
            // The switch only returns for known tags. Unknown tags fall through to the node type
            // checks below.
            switch (tagName) {
                case "view":
                case "div":
                case "stack":
                    return BaseContainerRender.INSTANCE;
                case "button":
                case "text":
                    return TextPerformer.INSTANCE;
                case "image":
                    return ImageRenderer.INSTANCE;
                case "scroll":
                    return ScrollRenderer2.INSTANCE;
                case "paging":
                    return PagingRenderPerformer.INSTANCE;
                case "node":
                    return RenderPerformer.INSTANCE;
                case "linear-gradient":
                    return GradientRenderer.INSTANCE;
                case "line":
                    return LineRenderer.INSTANCE;
                case "text-input":
                    return TextInputPerformer.INSTANCE;
                case "textarea":
                    return TextAreaPerformer.INSTANCE;
                case "progress":
                    return ProgressPerformer.INSTANCE;
                case "picker":
                    return PickerRenderPerformer.INSTANCE;
            }

            // AddonRenderNode is tested before DisplayRenderNode, so a node matching both gets the
            // container performer.
            if (node instanceof AddonRenderNode) {
                return ContainerRenderPerformer.INSTANCE;
            } else if (node instanceof DisplayRenderNode) {
                return NodeRenderPerformer.INSTANCE;
            } else {
                // 记录无法识别的节点类型
                SharedPreferences sp = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext().getSharedPreferences("mistcore_render_issue", Context.MODE_PRIVATE);
                sp.edit().putString("invalid_type", tagName).apply();
                return INSTANCE;
            }
        }

        // Untagged nodes are sorted only by whether they have a children list: any list, even an
        // empty one, selects the container performer.
        if (node.getChildren() != null) {
            return BaseContainerRender.INSTANCE;
        } else {
            return INSTANCE;
        }
    }


    public Object renderContent(Context context, RenderNode2 node, BaseContainer rootNode) {
        try {
            // The trace section is closed in finally, so it ends even when rendering throws.
            Trace.beginSection("RenderNode#renderContent#" + getClass().getSimpleName());
            Object content;
            if (RenderOptimizer.isLayoutOnlyNode(node)) {
                // 仅用于布局的节点以 Drawable 渲染
                content = renderDrawable(context, node, rootNode);
            } else {
                content = renderView(context, node, rootNode, null);
            }
            return content;
        } finally {
            Trace.endSection();
        }
    }

    public Object renderDrawable(Context context, RenderNode2 node, BaseContainer rootNode) {
        // Pooled drawables may carry state from an earlier node, which is why the border is
        // cleared before reuse.
        NodeDrawable nodeDrawable = (NodeDrawable) ComponentPools.acquire(context, ViewComponent.get());

        // creates new NodeDrawable if pool is empty
        if (null == nodeDrawable) {
            nodeDrawable = new NodeDrawable();
        }
        nodeDrawable.clearBorder();
        RectF rect = node.getBounds();

        // Border and radius are applied only when a border, corner radii or border style is
        // present, using the bounds rounded to whole pixels, for example a width of 10.6 becomes
        // 11.
        if (node.getProps().hasBorder || (null != node.getProps().cornerRadii)
                || null != node.getProps().borderStyle) {
            node.getProps().applyBorderToDrawable(nodeDrawable, Math.round(rect.width()), Math.round(rect.height()));
            node.getProps().applyRadiusToDrawable(nodeDrawable, Math.round(rect.width()), Math.round(rect.height()));
        }
        nodeDrawable.mount(node.getProps().backgroundColor, rect, node.getProps().backgroundDrawable);
        // Alpha in the range 0 to 1 is scaled and floored, so 0.5 gives 127 and 1.0 gives 255.
        nodeDrawable.setAlpha((int) Math.floor(node.getProps().alpha * 255));
        nodeDrawable.setClip(node.isFixed());
        nodeDrawable.setClipChild(false);

        return nodeDrawable;
    }

    // 渲染 View 并通知挂载完成
    public View renderView(Context context, RenderNode2 node, ViewGroup rootNode, View reuseView) {
        // The template name labels the trace only for root nodes whose item has a template model.
        // Every other node uses an empty suffix.
        String tag = node.isRoot() && node.getMistContext().getMistItem() != null && node.getMistContext().getMistItem().getTemplateModel() != null ? node.getMistContext().getMistItem().getTemplateModel().getName() : "";
        Trace.beginSection("RenderNode#renderView#" + getClass().getSimpleName() + "#" + tag);

        View view = obtainView2(context, node, rootNode, reuseView);

        // 把 view 挂载到 DisplayNode 上
        if (node.getDisplayNode() != null) {
            // Mounting happens before notifyMounted, so attach listeners receive a view that is
            // already linked to its display node.
            node.getDisplayNode().mountRenderView(view);
        }
        notifyMounted(node, view);
        Trace.endSection();

        return view;
    }

    // 获取一个 View 实例
    public View obtainView2(Context context, RenderNode2 node, ViewGroup root, View reuseView) {
        // Density is read from the first context that reaches here and then reused for all later
        // nodes.
        if(RenderPerformer.density < 0) {
            RenderPerformer.density = context.getResources().getDisplayMetrics().density;
        }
        View view = null;
        boolean canReuse = canReuseView(node);
        if (canReuse) {
            // Inside a MistContainerView, the container's own reuse pool supplies the view, and
            // the reuseView argument is ignored.
            if (root instanceof MistContainerView) {
                MistContainerView mistContainer = (MistContainerView) root;
                view =  mistContainer.getViewReusePool().obtainView(context, node);
            } else {
                // Outside such a container, the passed view is reused only when it is an instance
                // of getViewClass(node). A non-Class return value makes the check fail, so a new
                // view is created.
                Object viewClass = getViewClass(node);
                if (viewClass instanceof Class) {
                    if (((Class) viewClass).isInstance(reuseView)) {
                        view = reuseView;
                    }
                }

                if (null == view) {
                    // 如果获取不到复用View，则新创建
                    view = createView(context, node);
                }
            }
        } else {
            view = createView(context, node);
        }

        node.setView2(view);
        // This node-id tag is replaced further down when the node has a non-empty name, so the
        // name wins.
        view.setTag(node.nodeId);
        if (view instanceof ITreeNodeViewReusable) {
            ((ITreeNodeViewReusable) view).setMountedTreeNode(node);
        }
        if (root instanceof MistContainerView) {
            MistContainerView mistContainer = (MistContainerView) root;
        }
        // 设置 LayoutParams
        applyLayoutParams(node, root, view);
        // 应用样式属性
        try {
            node.getProps().applyStyles(view, root);
        } catch (Throwable throwable) {
            // Style failures are only logged, so the view is still tagged, made accessible, bound
            // to events and returned.
            KbdLog.e("error occur while apply properties, " + "node type = " + node.getTagName(), throwable);
        }
        // set up additional view tag
        if (!TextUtils.isEmpty(node.getName())) {
            view.setTag(node.getName());
        }

        // handle accessibility information
        boolean hasContentDescription = setupAccessibility(node, view);

        // 给 View 绑定事件
        bindUserInteractions(node, view, root, hasContentDescription);

        return view;
    }

    /**
     * 返回可复用 View 的类型，返回值不是 Class 时不复用传入的 View
     */
    public Object getViewClass(RenderNode2 node) {
        // Subclasses that return anything other than a Class turn off reuse of the passed view in
        // obtainView2.
        return DisplayNode.MistView.class;
    }

    // 给子类实现，自定义 View 啊
    public View createView(Context context, RenderNode2 node) {
        // Used whenever no reusable view is found or canReuseView returns false, so subclasses
        // override this to supply their own view type.
        return new DisplayNode.MistView(context);
    }

    /**
     * 根据布局结果为 View 设置 LayoutParams
     *
     * @param node Render node
     */
    protected void applyLayoutParams(RenderNode2 node, ViewGroup root, View view) {
        Trace.beginSection("RenderNode#applyLayoutParams");
        // The rect from computeRect supplies both the position, used as margins, and the size
        // written to the params below.
        Rect rect = node.computeRect(null);
        int width = rect.width();
        int height = rect.height();

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // With no root, the params get the node's size directly. With a root,
            // generateLayoutParams starts them at 0 by 0, and the branch below fills in the real
            // size.
            layoutParams = (root == null) ? new ViewGroup.MarginLayoutParams(width, height) : generateLayoutParams(root);

            if (node.isRoot() &&
                    (node.getWidth() > 0 || node.getHeight() > 0) &&
                    layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.leftMargin = rect.left;
                marginParams.topMargin = rect.top;
                marginParams.rightMargin = Math.round(node.minWidth * density);
                marginParams.bottomMargin = Math.round(node.minHeight * density);
            }
        }

        // Container params copy the whole rect. Margin params get left and top as margins plus the
        // size. Plain params only get the size.
        if (layoutParams instanceof MistContainerView.LayoutParams) {
            ((MistContainerView.LayoutParams) layoutParams).fillLayoutResult(rect);
        } else {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginParams =
                        (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.leftMargin = rect.left;
                marginParams.topMargin = rect.top;
                marginParams.width = width;
                marginParams.height = height;

                // For root nodes, the right and bottom margins are set to minWidth and minHeight
                // times density.
                if (node.isRoot()) {
                    marginParams.rightMargin = Math.round(node.minWidth * density);
                    marginParams.bottomMargin = Math.round(node.minHeight * density);
                }
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
        view.setLayoutParams(layoutParams);
        Trace.endSection();

        node.measured = false;
    }

    /**
     * 返回 ViewGroup 的默认 LayoutParams，类似 ViewGroup.generateDefaultLayoutParams()
     *
     * @param root rootNode rootView
     * @return 返回默认 ViewGroup.LayoutParams
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup root) {
        // The two common parents are built directly. Any other ViewGroup is handled by reflection.
        if (root instanceof MistContainerView) {
            return new MistContainerView.LayoutParams(0, 0);
        }

        if (root instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(0, 0);
        }

        Class clazz = root.getClass();
        Method method = layoutParamsMethodCache.get(clazz);
        try {
            if (method == null) {
                // getDeclaredMethod finds only methods declared on this exact class, so a subclass
                // that does not redeclare generateDefaultLayoutParams throws here and gets the
                // fallback below.
                method = clazz.getDeclaredMethod("generateDefaultLayoutParams");
                method.setAccessible(true);
                layoutParamsMethodCache.put(clazz, method);
            }

            return (ViewGroup.LayoutParams) PrivacyApi.invoke(method, root);
        } catch (Exception exp) {
            KbdLog.e("error occur while generateLayoutParams for ViewParent:" + root, exp);
        }

        // Fallback for any reflection failure: margin params at 0 by 0, which applyLayoutParams
        // then resizes.
        return new ViewGroup.MarginLayoutParams(0, 0);
    }

    /**
     * 一个基本的无障碍实现，设置ContentDescription等属性
     *
     * @return 是否设置了无障碍描述
     */
    protected boolean setupAccessibility(RenderNode2 node, View view) {
        boolean hasContentDescription = false;
        // When accessibility is off for this context, the view is left untouched and false is
        // returned, even if the node has a label.
        if (!node.getMistContext().isAccessibilityEnable) {
            return false;
        }

        Trace.beginSection("RenderNode#setContentDescription");
        // This is computed before the disable check, so a labelled node reports true even when its
        // accessibility is disabled.
        hasContentDescription = !TextUtils.isEmpty(node.getProps().accessibilityLabel);
        // The description is cleared first so a reused view does not keep the label of its
        // previous node.
        view.setContentDescription(null);

        if (node.getProps().disableAccessibility) {
            view.setFocusable(false);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            DisplayNode2 props = node.getProps();
            if (!TextUtils.isEmpty(node.getProps().accessibilityLabel)) {
                view.setContentDescription(node.getProps().accessibilityLabel);
                view.setFocusable(true);
                // A custom delegate is installed only when the node has a backing view class,
                // selection state, element type or hint to report.
                if (props.backingViewClass != null || props.accessibilitySelected != null || props.accessibilityElementType != null || props.accessibilityHint != null) {
                    RenderNodeAccessibilityDelegateCompact delegate = new RenderNodeAccessibilityDelegateCompact(node);
                    ViewCompat.setAccessibilityDelegate(view, delegate);
                }
            } else {
                // With no label, an explicit false hides the view's content through an empty
                // delegate, true makes it focusable, and null leaves it not focusable.
                if (Boolean.FALSE.equals(node.getProps().accessibilityElement)) {
                    view.setAccessibilityDelegate(MistItem.sEmptyAccessibilityDelegate);
                    view.setFocusable(false);
                } else {
                    view.setFocusable(Boolean.TRUE.equals(node.getProps().accessibilityElement));
                    if (props.backingViewClass != null || props.accessibilitySelected != null || props.accessibilityElementType != null || props.accessibilityHint != null) {
                        ViewCompat.setAccessibilityDelegate(view, new RenderNodeAccessibilityDelegateCompact(node));
                    }
                }
            }
        }
        Trace.endSection();

        return hasContentDescription;
    }

    /**
     * 绑定事件到 android.View，类似 web addEventListener
     *
     * @param node                   Render node
     * @param view                   Android View
     * @param root                   Root view
     * @param hasContentDescription  是否设置了无障碍描述
     */
    protected void bindUserInteractions(final RenderNode2 node,
                                        final View view,
                                        ViewGroup root,
                                        boolean hasContentDescription) {
        // Nodes without events return before any touch handling, so a content description alone
        // never sets up a touch delegate.
        if (node == null || node.getEvents() == null || node.getEvents().isEmpty()) {
            return;
        }

        Trace.beginSection("RenderNode#updateUserInteractions#" + getClass().getSimpleName());

        ViewDelegate.from(view);
        Trace.beginSection("RenderNode#setClick");

        Set<String> events = node.getEvents();
        boolean canClick = hasContentDescription;
        boolean triggerEvent = false;

        if (events.contains("on-tap") || events.contains("onTap")) {
            // The node itself is the click listener.
            view.setOnClickListener(node);
            canClick = true;
            triggerEvent = true;
        }

        Trace.endSection();

        Trace.beginSection("RenderNode#setLongClick");
        if (events.contains("on-long-press") ||
                events.contains("on-long-pressed") ||
                events.contains("onLongTap")) {
            // All three long-press names trigger the same "on-long-press" event. Returning true
            // consumes the gesture, so no click follows the long press.
            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    node.triggerEvent("on-long-press", null);
                    return true;
                }
            };
            view.setOnLongClickListener(onLongClickListener);
            // The listener is also kept in a view tag, so it can be read back from the view later.
            ViewTagUtils.storeOnLongClickListener(view, onLongClickListener);
            triggerEvent =true;
            canClick = true;
        }
        Boolean userInteractionEnabled = node.getProps().userInteractionEnabled;
        // An explicit userInteractionEnabled value overrides clickability set by the listeners
        // above. When false, the view is recorded as having no click handler, even if events are
        // bound.
        if (userInteractionEnabled != null) {
            KbdLog.d("---userInteractionEnabled---" + userInteractionEnabled);
            view.setClickable(userInteractionEnabled);
            view.setLongClickable(userInteractionEnabled);
            // 交互被关闭时不记录点击处理
            ViewTagUtils.storeHasClickHandler(view,
                    userInteractionEnabled && triggerEvent);
        } else {
            ViewTagUtils.storeHasClickHandler(view, triggerEvent);
        }

        Trace.endSection();

        Trace.beginSection("RenderNode#setTouchDelegate");
        // 对可点击的extend touch area
        if (canClick) {
            long[] margins = node.getProps().margins;
            // The touch area is extended only when the props carry margins.
            if (margins == null) {
                canClick = false;
            }

            if (canClick) {
                float density = node.getMistContext().getDisplayInfo().getDensity();

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int left = 0;
                int top = 0;

                // The view's position comes from whichever params type applyLayoutParams filled.
                // Other params types leave it at 0,0.
                if (lp instanceof MistContainerView.LayoutParams) {
                    MistContainerView.LayoutParams clp = (MistContainerView.LayoutParams) lp;
                    left = clp.left;
                    top = clp.top;
                } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) lp;
                    left = clp.leftMargin;
                    top = clp.topMargin;
                }

                int width = lp.width;
                int height = lp.height;
                // margins[0..3] widen the left, top, right and bottom edges, each converted to
                // pixels with the context density. A view root holds a single TouchDelegate, so
                // each call replaces the previous one on that root.
                root.setTouchDelegate(new TouchDelegate(new Rect(left - FlexDimension.getPixelValue(margins[0], density),
                        top - FlexDimension.getPixelValue(margins[1], density),
                        left + width + FlexDimension.getPixelValue(margins[2], density),
                        top + height + FlexDimension.getPixelValue(margins[3], density)), view));
            }
        }
        Trace.endSection();

        Trace.beginSection("RenderNode#onAttrBindListener.onBind");
        Trace.endSection();

        Trace.endSection();
    }

    // 通知渲染完成
    protected void notifyMounted(RenderNode2 node, View view) {
        dispatchAttachEvent(node, view, false);
    }

    public void dispatchAttachEvent(RenderNode2 node, View view, boolean force) {
        // Unless forced, only dirty nodes fire attach events. A clean node remounted through
        // notifyMounted stays silent.
        if (!force && !node.dirty) {
            return;
        }

        if (node.hasEvent("on-display")) {
            node.triggerEvent("on-display", null);
        }

        MistContext mistContext = node.getMistContext();

        Env env = mistContext.env;
        if (env != null && env.templateActionListener != null) {
            String fragmentId = node.label; // 片段ID

            // "on-attach-once" fires only while checkOnceEventTriggered returns false for this
            // fragment id, and "on-attach" fires on every dispatch.
            if (mistContext.item != null && !mistContext.item.checkOnceEventTriggered("tpl-act-attach", fragmentId)) {
                env.templateActionListener.onEvent(mistContext, view, "on-attach-once", node, null);
            }

            env.templateActionListener.onEvent(mistContext, view, "on-attach", node, null);
        }
    }

    protected boolean canReuseView(RenderNode2 node) {
        // Subclasses return false to make obtainView2 always call createView and skip both the
        // pool and the passed view.
        return true;
    }

    /**
     * 基本的无障碍节点信息实现
     */
    public static class RenderNodeAccessibilityDelegateCompact extends TreeNodeAccessibilityDelegateCompact {

        RenderNodeAccessibilityDelegateCompact(RenderNode2 node) {
            super(node);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // If the delegate's node is no longer a RenderNode2, only the base class info is kept.
            RenderNode2 node = getNode(RenderNode2.class);
            if (node == null) {
                return;
            }

            // 应用backingViewClass
            DisplayNode2 props = node.getProps();

            // A backing view class takes precedence. Otherwise the element type is mapped through
            // sACCESSIBILITY_CLASS, and an unmapped type leaves the class name set by the base
            // class.
            if (props.backingViewClass != null) {
                info.setClassName(props.backingViewClass.getName());
            } else {
                if (props.accessibilityElementType != null) {
                    Class accessibilityViewClass = sACCESSIBILITY_CLASS.get(props.accessibilityElementType);
                    if (accessibilityViewClass != null) {
                        info.setClassName(accessibilityViewClass.getName());
                    }
                }
            }

            if (props.accessibilityLabel != null) {
                info.setContentDescription(props.accessibilityLabel);
            }

            // Checkable is set explicitly either way, so a host reused from a selectable node does
            // not stay checkable.
            if (props.accessibilitySelected != null) {
                info.setCheckable(true);
                info.setChecked(props.accessibilitySelected);
            } else {
                info.setCheckable(false);
            }

            if (props.accessibilityHint != null) {
                // The hint is reported as the role description, not as a tooltip or hint text.
                info.setRoleDescription(props.accessibilityHint);
            }
        }
    }
}
