/*
 * Mirrors one node of a layout engine's tree, identified by nodeId, and ties that node to an
 * Android view. Layout results are pulled from the MistRenderer as a float array and kept as
 * unscaled left/top/size/padding; bounds are scaled by the shared static scale. Styles live in a
 * DisplayNode2 created on first attributes, and measurement calls are forwarded to a lazily
 * created RenderHandler. Views come from RenderPerformer through the reuse-pool callbacks, and
 * taps and other events are serialized to FlatValue and sent to the MistItemApi under this nodeId.
 * A parent's layout must be applied before its children's, because flattened children add the
 * parent's position to their own.
 */
package me.ele.dynamic.mistx.render;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.TemplateEventDelegate;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.text.span.ATagSpan;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ViewTagUtils;
import com.lorrezo.dynamic.mistx.Const;
import com.lorrezo.dynamic.mistx.FlatValue;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.render.RenderObject;
import com.lorrezo.dynamic.mistx.util.FlatValueHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.dynamic.mistx.CoreMistItem;
import me.ele.dynamic.mistx.MistRenderer;
import me.ele.dynamic.mistx.bridge.ViewBridgedWrapper;
import me.ele.dynamic.mistx.render.flex.BaseContainerRender;

/**
 * Each method first asks AndroidInstantRuntime whether a replacement is registered under its own
 * string key; if so the call is forwarded through $ipChange with the receiver and boxed arguments,
 * and the body below is skipped.
 */
public class RenderNode2 implements View.OnClickListener, TreeNode, TemplateEventDelegate, TemplateNodeHost,
        ViewReusePool.InstanceCreator, ATagSpan.LinkHandler, RenderObject {
    public static final boolean DEBUG = false;

    // region !!! Tags
    public static final String TAG_DIV               = "div";
    /**
     * Template tag names; "paging" and "stack" are the values that addChild and computeBounds
     * compare against, written there as literals.
     */
    public static final String TAG_STACK             = "stack";
    public static final String TAG_VIEW              = "view";
    public static final String TAG_TEXT              = "text";
    public static final String TAG_BUTTON            = "button";
    public static final String TAG_IMAGE             = "image";
    public static final String TAG_SCROLL            = "scroll";
    public static final String TAG_TEXT_INPUT        = "text-input";
    public static final String TAG_TEXTAREA          = "textarea";
    public static final String TAG_PAGING            = "paging";
    public static final String TAG_PAGING_CONTROL    = "paging-control";
    public static final String TAG_LINEAR_GRADIENT   = "linear-gradient";
    public static final String TAG_ICON              = "icon";
    public static final String TAG_PROGRESS          = "progress";
    public static final String TAG_LINE              = "line";
    public static final String TAG_NODE              = "node";

    public static final String TAG_PICKER            = "picker";
    /**
     * Static, so the one dispatch target is checked by every method of every instance; when unset,
     * support returns false and the plain body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Boxed, so getIndex can return null while no index has been assigned.
     */
    private Integer index = null;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Layout-unit to pixel factor used by getPaddingPixels and computeBounds; being static,
     * setScale changes it for every node at once, including bounds computed later for nodes
     * already laid out.
     */
    public static float scale = 1.0f;

    public static void setScale(float scale) {
        if (AndroidInstantRuntime.support($ipChange, "78578")) {
            $ipChange.ipc$dispatch("78578", new Object[]{new Float(scale)});
            return;
        }
        RenderNode2.scale = scale;
    }
    // endregion

    DisplayNode2 props;

    /**
     * Stays null until the first addChild; getChildCount then reports 0 and getChild returns null.
     */
    List<RenderNode2> children;
    RenderNode2 parent;
    /**
     * Weak, so the node does not keep its view alive; getViewReference may return null once the
     * view has been collected, and every event builder checks for that.
     */
    WeakReference<View> viewRef;
    /**
     * nodeClass and uniqueId only feed key(), which picks the reuse-pool bucket.
     */
    Class nodeClass;
    String uniqueId;
    String label;

    /**
     * Created only by parseEvents when an "on-observe" event is registered, with this node as its
     * event delegate.
     */
    protected DisplayNode displayNode;

    /**
     * Source of layout data, display metrics and the MistContext; unregisterNode in release also
     * goes through it.
     */
    private final MistRenderer renderContext;
    /**
     * Handle shared with the renderer and the item: it is passed to readLayoutInfo,
     * triggerTemplateEvent and getPostComputeNodeProps, so it must match the engine-side node.
     */
    int nodeId;
    private boolean root;
    private String name;
    private String tagName;
    /**
     * Offset accumulated through flattened container ancestors, rebuilt by applyLayoutInfo;
     * children read it in computeBounds and in their own applyLayoutInfo, so it must be current
     * before theirs is computed.
     */
    PointF position = new PointF(0.0f, 0.0f);
    PointF offset = null;
    /**
     * Unscaled layout units read from the engine; a negative width or height marks the node fixed.
     */
    private float left = 0.0f, top = 0.0f, width = 0.0f, height = 0.0f;
    /**
     * NaN until applyLayoutInfo copies slots 14 and 15 from the layout buffer.
     */
    float minWidth = Float.NaN;
    float minHeight = Float.NaN;
    /**
     * Four unscaled values copied from layout slots 4 to 7, in the order the engine writes them.
     */
    private final float[] padding = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * One array reused across calls, so a caller that keeps the result sees it overwritten by the
     * next getPaddingPixels.
     */
    private int[] paddingPixels = null;
    private boolean fixed = false;
    /**
     * Event names with any once-suffix removed; created here as a synchronized set, though
     * setEvents can install any set.
     */
    private Set<String> events;

    /**
     * Set by applyLayoutInfo and never cleared in this class.
     */
    boolean measured = false;
    boolean invisible = false;
    /**
     * Starts at -1 and is not changed by this class.
     */
    public int nodeIndex = -1;

    /**
     * Created by prepareMeasurement; while null, the measurement callbacks return zero sizes and a
     * zero baseline.
     */
    RenderHandler measurer = null;
    /**
     * Stays true only while every child added by addChild passes RenderOptimizer.isLayoutOnlyNode;
     * once false, addChild cannot make it true again, and removeChild does not recompute it.
     */
    boolean childrenSupported = true;

    /**
     * Set on a child by its parent's addChild when the parent's tag is "paging"; removeChild does
     * not clear it.
     */
    boolean inPaging = false; // 处于 Paging 内

    /**
     * Whether node data changed, need to apply to view again.
     */
    boolean dirty = true;

    /**
     * Flag which declare this node need post compute or not.
     */
    boolean postComputeEnabled = false;

    /**
     * props, children and measurer start null; props appears only with the first setFlatAttributes
     * or setAttributes call.
     */
    protected RenderNode2(MistRenderer renderer, int nodeId) {
        renderContext = renderer;
        this.nodeId = nodeId;
    }

    /**
     * Depth first: every descendant is unregistered before this node, but the children list and
     * parent links are left in place.
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "78145")) {
            $ipChange.ipc$dispatch("78145", new Object[]{this});
            return;
        }
        if (children != null && !children.isEmpty()) {
            for (RenderNode2 child : children) {
                child.release();
            }
        }

        // Runs after the loop, so this node is the last of its subtree to leave the renderer.
        getRenderContext().unregisterNode(this);
    }

    public DisplayMetrics getDisplayMetrics() {
        if (AndroidInstantRuntime.support($ipChange, "78189")) {
            return (DisplayMetrics) $ipChange.ipc$dispatch("78189", new Object[]{this});
        }
        // Delegates to the renderer, so every node of one renderer shares the same metrics.
        return renderContext.getDisplayMetrics3();
    }

    public int getNodeId() {
        if (AndroidInstantRuntime.support($ipChange, "78336")) {
            return ((Integer) $ipChange.ipc$dispatch("78336", new Object[]{this})).intValue();
        }
        return nodeId;
    }

    public boolean isRoot() {
        if (AndroidInstantRuntime.support($ipChange, "78482")) {
            return ((Boolean) $ipChange.ipc$dispatch("78482", new Object[]{this})).booleanValue();
        }
        return root;
    }

    /**
     * Also records the flag as "isRoot" in the props attributes, so props must already exist or
     * this throws a NullPointerException.
     */
    public void setRoot(boolean root) {
        if (AndroidInstantRuntime.support($ipChange, "78597")) {
            $ipChange.ipc$dispatch("78597", new Object[]{this, new Boolean(root)});
            return;
        }
        this.root = root;

        this.getProps().attributes.put("isRoot", root);
    }

    /** Whether text in this node runs right to left, as the device's language does. */
    public boolean isRtl() {
        // Follows the default locale on every call, not any style on the node.
        return TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Sets the node this one is rendered under, as a container does for each child it renders. */
    public void setParentNode(RenderNode2 parent) {
        this.parent = parent;
    }

    /** Set when the node must keep its own view instead of being flattened into its container. */
    boolean flattenDisabled = false;

    /**
     * Nothing in this class sets the flag, so it stays false unless assigned from outside.
     */
    public boolean isFlattenDisabled() {
        return flattenDisabled;
    }

    public RenderNode2 getParent() {
        if (AndroidInstantRuntime.support($ipChange, "78277")) {
            return (RenderNode2) $ipChange.ipc$dispatch("78277", new Object[]{this});
        }
        return parent;
    }

    public boolean isChildrenSupported() {
        if (AndroidInstantRuntime.support($ipChange, "78479")) {
            return ((Boolean) $ipChange.ipc$dispatch("78479", new Object[]{this})).booleanValue();
        }
        return childrenSupported;
    }

    /**
     * True once this node was added under a "paging" node.
     */
    public boolean isInPaging() {
        if (AndroidInstantRuntime.support($ipChange, "78449")) {
            return ((Boolean) $ipChange.ipc$dispatch("78449", new Object[]{this})).booleanValue();
        }
        return inPaging;
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "78236")) {
            return (String) $ipChange.ipc$dispatch("78236", new Object[]{this});
        }
        return name;
    }

    public Integer getIndex() {
        if (AndroidInstantRuntime.support($ipChange, "78400")) {
            return (Integer) $ipChange.ipc$dispatch("78400", new Object[]{this});
        }
        return index;
    }

    public void setName(String name) {
        if (AndroidInstantRuntime.support($ipChange, "78590")) {
            $ipChange.ipc$dispatch("78590", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getTagName() {
        if (AndroidInstantRuntime.support($ipChange, "78379")) {
            return (String) $ipChange.ipc$dispatch("78379", new Object[]{this});
        }
        return tagName;
    }

    public void setTagName(String tagName) {
        if (AndroidInstantRuntime.support($ipChange, "78605")) {
            $ipChange.ipc$dispatch("78605", new Object[]{this, tagName});
            return;
        }
        this.tagName = tagName;
    }

    public void setOffset(float x, float y) {
        if (AndroidInstantRuntime.support($ipChange, "78585")) {
            $ipChange.ipc$dispatch("78585", new Object[]{this, new Float(x), new Float(y)});
            return;
        }
        this.offset = new PointF(x, y);
    }

    public float getLeft() {
        if (AndroidInstantRuntime.support($ipChange, "78417")) {
            return ((Float) $ipChange.ipc$dispatch("78417", new Object[]{this})).floatValue();
        }
        return left;
    }

    public void setLeft(float left) {
        if (AndroidInstantRuntime.support($ipChange, "78612")) {
            $ipChange.ipc$dispatch("78612", new Object[]{this, new Float(left)});
            return;
        }
        this.left = left;
    }

    public float getTop() {
        if (AndroidInstantRuntime.support($ipChange, "78424")) {
            return ((Float) $ipChange.ipc$dispatch("78424", new Object[]{this})).floatValue();
        }
        return top;
    }

    public void setTop(float top) {
        if (AndroidInstantRuntime.support($ipChange, "78615")) {
            $ipChange.ipc$dispatch("78615", new Object[]{this, new Float(top)});
            return;
        }
        this.top = top;
    }

    /**
     * Index 0 to 3 into the unscaled padding; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public float getPadding(int mistXLayoutIndex) {
        if (AndroidInstantRuntime.support($ipChange, "78247")) {
            return ((Float) $ipChange.ipc$dispatch("78247", new Object[]{this, Integer.valueOf(mistXLayoutIndex)})).floatValue();
        }
        return padding[mistXLayoutIndex];
    }

    /**
     * Scales each padding value and truncates toward zero; for example 2.5 units at scale 3 gives
     * 7.5, stored as 7.
     */
    public int[] getPaddingPixels() {
        if (AndroidInstantRuntime.support($ipChange, "78262")) {
            return (int[]) $ipChange.ipc$dispatch("78262", new Object[]{this});
        }
        // Allocated once and then refilled on each call.
        if (paddingPixels == null) {
            paddingPixels = new int[4];
        }

        paddingPixels[0] = (int) (padding[0] * scale);
        paddingPixels[1] = (int) (padding[1] * scale);
        paddingPixels[2] = (int) (padding[2] * scale);
        paddingPixels[3] = (int) (padding[3] * scale);
        return paddingPixels;
    }

    public float getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "78408")) {
            return ((Float) $ipChange.ipc$dispatch("78408", new Object[]{this})).floatValue();
        }
        return width;
    }

    public void setWidth(float width) {
        if (AndroidInstantRuntime.support($ipChange, "78608")) {
            $ipChange.ipc$dispatch("78608", new Object[]{this, new Float(width)});
            return;
        }
        this.width = width;
    }

    public float getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "78194")) {
            return ((Float) $ipChange.ipc$dispatch("78194", new Object[]{this})).floatValue();
        }
        return height;
    }

    public void setHeight(float height) {
        if (AndroidInstantRuntime.support($ipChange, "78579")) {
            $ipChange.ipc$dispatch("78579", new Object[]{this, new Float(height)});
            return;
        }
        this.height = height;
    }

    public boolean isFixed() {
        if (AndroidInstantRuntime.support($ipChange, "78456")) {
            return ((Boolean) $ipChange.ipc$dispatch("78456", new Object[]{this})).booleanValue();
        }
        return fixed;
    }

    public void setFixed(boolean fixed) {
        if (AndroidInstantRuntime.support($ipChange, "78577")) {
            $ipChange.ipc$dispatch("78577", new Object[]{this, new Boolean(fixed)});
            return;
        }
        this.fixed = fixed;
    }

    /**
     * Allocates a new RectF each time; computeBounds with a reused storage avoids that.
     */
    public RectF getBounds() {
        if (AndroidInstantRuntime.support($ipChange, "78554")) {
            return (RectF) $ipChange.ipc$dispatch("78554", new Object[]{this});
        }
        return this.computeBounds((RectF) null);
    }

    /**
     * Rereads layout from the renderer first, so the result reflects the latest layout and also
     * rebuilds position; storage is filled and returned, or a new RectF is made when it is null.
     */
    public RectF computeBounds(RectF storage) {
        if (AndroidInstantRuntime.support($ipChange, "78559")) {
            return (RectF) $ipChange.ipc$dispatch("78559", new Object[]{this, storage});
        }
        loadLayoutInfo();
        if (storage == null) {
            storage = new RectF();
        }

        RenderNode2 parent = this.getParent();
        // Under a "stack" or "component" parent, left and top are taken relative to the parent's
        // position: parent position (10, 20), left 5, top 3 and scale 2 give left 30 and top 46.
        if (parent != null && "stack".equals(parent.getTagName())) {
            storage.left = (parent.position.x + getLeft()) * scale;
            storage.top = (parent.position.y + getTop()) * scale;
        } else if (parent != null && "component".equals(parent.getTagName())) {
            storage.left = (parent.position.x + getLeft()) * scale;
            storage.top = (parent.position.y + getTop()) * scale;
        }
        else {
            // Otherwise left and top are used directly, and only top is rounded up after scaling:
            // top 3.2 at scale 2 gives 6.4, stored as 7.
            storage.left = getLeft() * scale;
            storage.top = (int) Math.ceil(getTop() * scale);
        }

        // Right and bottom come from the scaled size added to the already placed edges, so a top
        // rounded up also moves bottom down.
        storage.right = storage.left + getWidth() * scale;
        storage.bottom = storage.top + getHeight() * scale;

        return storage;
    }

    public Rect getRect() {
        if (AndroidInstantRuntime.support($ipChange, "78543")) {
            return (Rect) $ipChange.ipc$dispatch("78543", new Object[]{this});
        }
        return computeRect(null);
    }

    /**
     * Rounds the float bounds to whole pixels: left 10.4 and right 20.6 become 10 and 21; when an
     * edge pair is equal, right or bottom copies the rounded left or top.
     */
    public Rect computeRect(Rect storage) {
        if (AndroidInstantRuntime.support($ipChange, "78549")) {
            return (Rect) $ipChange.ipc$dispatch("78549", new Object[]{this, storage});
        }
        RectF temp = computeBounds(null);
        if (storage == null) {
            storage = new Rect();
        }

        storage.left = Math.round(temp.left);
        storage.top = Math.round(temp.top);
        storage.right = temp.left == temp.right ? storage.left : Math.round(temp.right);
        storage.bottom = temp.top == temp.bottom ? storage.top : Math.round(temp.bottom);
        return storage;
    }

    public Set<String> getEvents() {
        if (AndroidInstantRuntime.support($ipChange, "78346")) {
            return (Set) $ipChange.ipc$dispatch("78346", new Object[]{this});
        }
        return events;
    }

    public void setEvents(Set<String> events) {
        if (AndroidInstantRuntime.support($ipChange, "78594")) {
            $ipChange.ipc$dispatch("78594", new Object[]{this, events});
            return;
        }
        this.events = events;
    }

    public boolean hasEvent(String type) {
        if (AndroidInstantRuntime.support($ipChange, "78465")) {
            return ((Boolean) $ipChange.ipc$dispatch("78465", new Object[]{this, type})).booleanValue();
        }
        // False when no events were registered or the set is empty.
        return events != null && !events.isEmpty() ? events.contains(type) : false;
    }

    public List<RenderNode2> getChildren() {
        if (AndroidInstantRuntime.support($ipChange, "78174")) {
            return (List) $ipChange.ipc$dispatch("78174", new Object[]{this});
        }
        return children;
    }

    /**
     * Replaces the list as given; unlike addChild it sets no parent links and leaves inPaging and
     * childrenSupported untouched.
     */
    public void setChildren(List<RenderNode2> children) {
        if (AndroidInstantRuntime.support($ipChange, "78573")) {
            $ipChange.ipc$dispatch("78573", new Object[]{this, children});
            return;
        }
        this.children = children;
    }

    @Override
    public int getChildCount() {
        if (AndroidInstantRuntime.support($ipChange, "78169")) {
            return ((Integer) $ipChange.ipc$dispatch("78169", new Object[]{this})).intValue();
        }
        return children != null ? children.size() : 0;
    }

    public RenderNode2 getChild(int pos) {
        if (AndroidInstantRuntime.support($ipChange, "78163")) {
            return (RenderNode2) $ipChange.ipc$dispatch("78163", new Object[]{this, new Integer(pos)});
        }
        // Out-of-range positions, negatives, or a null list give null instead of throwing.
        return children != null && children.size() > pos && pos >= 0 ? children.get(pos) : null;
    }

    @Override
    public TreeNode getChildAt(int index) {
        return this.getChild(index);
    }

    /**
     * pos -1 appends; 0 to size inserts, so with three children pos 3 appends and pos 4 is only
     * logged and the node is not linked. Each accepted child gets this node as parent and can
     * clear childrenSupported.
     */
    public void addChild(int pos, RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78429")) {
            $ipChange.ipc$dispatch("78429", new Object[]{this, new Integer(pos), node});
            return;
        }
        if (children == null) {
            children = new ArrayList<>();
        }
        if ("paging".equals(tagName)) {
            node.inPaging = true;
        }
        if (pos == -1) {
            children.add(node);
            node.parent = this;
            childrenSupported = childrenSupported && RenderOptimizer.isLayoutOnlyNode(node);
        } else if (pos >= 0 && pos <= children.size()) {
            children.add(pos, node);
            node.parent = this;
            childrenSupported = childrenSupported && RenderOptimizer.isLayoutOnlyNode(node);
        } else {
            KbdLog.e("pos is illegal while insert child. pos = " + pos + " children count = " + children.size());
        }
    }

    /**
     * Clears the node's parent link even when it is not in this list; a null node or a missing
     * list does nothing.
     */
    public void removeChild(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78564")) {
            $ipChange.ipc$dispatch("78564", new Object[]{this, node});
            return;
        }
        if (children != null && node != null) {
            node.parent = null;
            children.remove(node);
        }
    }

    /**
     * No-op for a node without a parent.
     */
    public void removeFromParent() {
        if (AndroidInstantRuntime.support($ipChange, "78567")) {
            $ipChange.ipc$dispatch("78567", new Object[]{this});
            return;
        }
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    /**
     * Fills a new 20-slot buffer from the renderer on every call; applyLayoutInfo reads slots 0 to
     * 7 plus 14 and 15.
     */
    public void loadLayoutInfo() {
        if (AndroidInstantRuntime.support($ipChange, "78440")) {
            $ipChange.ipc$dispatch("78440", new Object[]{this});
            return;
        }
        // parse layout
        float[] layoutInfo = new float[20];
        renderContext.readLayoutInfo(nodeId, layoutInfo);
        applyLayoutInfo(layoutInfo);
    }

    public void applyLayoutInfo(float[] layoutInfo) {
        if (AndroidInstantRuntime.support($ipChange, "78642")) {
            $ipChange.ipc$dispatch("78642", new Object[]{this, layoutInfo});
            return;
        }
        // Slots 0 and 1 are left and top, 2 and 3 width and height, 14 and 15 the minimum sizes.
        left = layoutInfo[0];
        top = layoutInfo[1];
        minWidth = layoutInfo[14];
        minHeight = layoutInfo[15];
        width = layoutInfo[2];
        height = layoutInfo[3];
        // Either dimension negative marks the node fixed, for example width -1 with height 40;
        // both non-negative clears the flag.
        if (width < 0 || height < 0) {
            fixed = true;
        } else {
            fixed = false;
        }

        // Slots 4 to 7 become the padding.
        System.arraycopy(layoutInfo, 4, padding, 0, 4);
        measured = true;

        // Position stays (0, 0) unless this node's performer is a BaseContainerRender that can
        // flatten and its parent's performer is one too; then it adds the parent's position, so
        // parent (10, 0) with left 4 and top 6 gives (14, 6).
        float posX = 0.0f;
        float posY = 0.0f;
        if (RenderPerformer.getPerformer(this) instanceof BaseContainerRender) { // 容器节点传入的 left|top 是相对于父节点的值，而非实际渲染值
            if (BaseContainerRender.canFlatten(this)) {
                RenderNode2 parentNode = this.getParent();
                if (parentNode != null && RenderPerformer.getPerformer(parentNode) instanceof BaseContainerRender) {
                    posX = parentNode.position.x + left;
                    posY = parentNode.position.y + top;
                }
            }
        }

        // A fresh PointF, so a position that another node or caller already holds is not changed
        // in place.
        position = new PointF(posX, posY);
    }

    /**
     * Ignores null or empty maps, creates props when needed, and unlike setFlatAttributes keeps
     * the existing styles and layers the raw ones over them.
     */
    @Deprecated
    public void setAttributes(Map<String, String> attributes) {
        if (AndroidInstantRuntime.support($ipChange, "78647")) {
            $ipChange.ipc$dispatch("78647", new Object[]{this, attributes});
            return;
        }
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        if (props == null) {
            props = DisplayNode2.getPerformer(this);
        }

        props.setRawStyles(attributes);
    }

    public void setFlatAttributes(FlatValue flatAttributes) {
        if (AndroidInstantRuntime.support($ipChange, "78651")) {
            $ipChange.ipc$dispatch("78651", new Object[]{this, flatAttributes});
            return;
        }
        if (flatAttributes == null) {
            return;
        }
        // An existing props is reset first, so styles from an earlier flat value do not carry
        // over.
        if (props == null) {
            props = DisplayNode2.getPerformer(this);
        } else {
            props.resetStyles();
        }

        props.setFlatValue(flatAttributes);
    }

    /**
     * A null or empty list returns early and keeps the previously registered events; otherwise the
     * set's contents are replaced.
     */
    public void setEventList(List<String> events) {
        if (AndroidInstantRuntime.support($ipChange, "78633")) {
            $ipChange.ipc$dispatch("78633", new Object[]{this, events});
            return;
        }
        if (events == null || events.isEmpty()) {
            return;
        }

        if (this.events == null) {
            this.events = Collections.synchronizedSet(new HashSet<>());
        } else {
            this.events.clear();
        }

        this.events.addAll(events);
    }

    /**
     * evtValue must be non-null; a value that is not an array leaves the events untouched, while
     * an array first clears them.
     */
    public void parseEvents(FlatValue evtValue) {
        if (AndroidInstantRuntime.support($ipChange, "78637")) {
            $ipChange.ipc$dispatch("78637", new Object[]{this, evtValue});
            return;
        }
        String eventName;
        if (evtValue.type() != Const.Type.Array.ordinal()) {
            return;
        }

        if (events == null) {
            events = Collections.synchronizedSet(new HashSet<>());
        } else {
            events.clear();
        }
        FlatValue item;
        // Bound is read once from arrayValLength before the loop.
        for (int i = 0, len = evtValue.arrayValLength(), _len$EventValue = len; i < _len$EventValue; ++i) {
            item = evtValue.arrayValVector().get(i);
            if (item.type() == Const.Type.String.ordinal()) {
                eventName = item.strVal();
                if (eventName != null) {
                    // strip the "-once" / "Once" suffix from the event name
                    if (eventName.endsWith("-once")) {
                        this.events.add(eventName.replace("-once", ""));
                    } else if (eventName.endsWith("Once")) {
                        this.events.add(eventName.replace("Once", ""));
                    } else {
                        this.events.add(eventName);
                    }

                    // Checked against the unshortened name, and the DisplayNode is created at most
                    // once per node.
                    if (this.displayNode == null && eventName.startsWith("on-observe")) {
                        this.displayNode = new DisplayNode(getMistContext());
                        this.displayNode.setTemplateEventDelegate(this);
                    }
                }
            } else {
                KbdLog.e("unknown value type '" + item.type() + "'.");
            }
        }
    }

    /**
     * Creates the measurer once; create's result is checked again because it may be null, and the
     * style is reapplied on every call so changed props reach the next measurement.
     */
    @Override
    public void prepareMeasurement(Map<String, String> selfBindAttrs) {
        if (AndroidInstantRuntime.support($ipChange, "78536")) {
            $ipChange.ipc$dispatch("78536", new Object[]{this, selfBindAttrs});
            return;
        }
        if (measurer == null) {
            measurer = RenderHandler.create(this);
        }
        if (measurer != null) {
            measurer.applyStyle(this);
        }
    }

    /**
     * Without a measurer the node measures as 0 by 0.
     */
    @Override
    public float[] performMeasurement(float width, float height) {
        if (AndroidInstantRuntime.support($ipChange, "78524")) {
            return (float[]) $ipChange.ipc$dispatch("78524", new Object[]{this, new Float(width), new Float(height)});
        }
        if (measurer == null) {
            return new float[]{0.f, 0.f};
        }
        return measurer.computeOffset(width, height);
    }

    /**
     * Baseline is 0 when no measurer exists.
     */
    @Override
    public float performBaselineMeasurement(float onUnspecifiedWidth, float onUnspecifiedHeight) {
        if (AndroidInstantRuntime.support($ipChange, "78516")) {
            return ((Float) $ipChange.ipc$dispatch("78516", new Object[]{this, new Float(onUnspecifiedWidth), new Float(onUnspecifiedHeight)})).floatValue();
        }
        if (measurer == null) {
            return 0.0f;
        }

        return measurer.resolveValue(onUnspecifiedWidth, onUnspecifiedHeight);
    }

    /**
     * Hands the engine's measured size back to the measurer; nothing happens without one.
     */
    @Override
    public void postLayout(float[] measuredDimension) {
        if (AndroidInstantRuntime.support($ipChange, "78532")) {
            $ipChange.ipc$dispatch("78532", new Object[]{this, measuredDimension});
            return;
        }
        if (measurer != null) {
            measurer.applyOffset(this, measuredDimension);
        }
    }

    public RenderHandler getMeasurer() {
        if (AndroidInstantRuntime.support($ipChange, "78213")) {
            return (RenderHandler) $ipChange.ipc$dispatch("78213", new Object[]{this});
        }
        return measurer;
    }

    @Override
    public boolean isInvisible() {
        if (AndroidInstantRuntime.support($ipChange, "78473")) {
            return ((Boolean) $ipChange.ipc$dispatch("78473", new Object[]{this})).booleanValue();
        }
        return invisible;
    }

    @Override
    public PropertyHost getPropertyHost() {
        if (AndroidInstantRuntime.support($ipChange, "78309")) {
            return (PropertyHost) $ipChange.ipc$dispatch("78309", new Object[]{this});
        }
        return getProps();
    }

    public DisplayNode2 getProps() {
        if (AndroidInstantRuntime.support($ipChange, "78322")) {
            return (DisplayNode2) $ipChange.ipc$dispatch("78322", new Object[]{this});
        }
        return props;
    }

    /**
     * A null view is ignored, keeping the previous reference.
     */
    public void setView2(View v) {
        if (AndroidInstantRuntime.support($ipChange, "78494")) {
            $ipChange.ipc$dispatch("78494", new Object[]{this, v});
            return;
        }
        if (v != null) {
            viewRef = new WeakReference<>(v);
        }
    }

    @Override
    public View getViewReference() {
        if (AndroidInstantRuntime.support($ipChange, "78392")) {
            return (View) $ipChange.ipc$dispatch("78392", new Object[]{this});
        }
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * Unless throttling is off, a click within the interval of the last accepted one on the same
     * view is dropped. tapThrottle, when set, decides and supplies the interval; otherwise the
     * default 800 ms applies unless immediateTap is set.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "78503")) {
            $ipChange.ipc$dispatch("78503", new Object[]{this, v});
            return;
        }
        long interval = 800;
        boolean check = false;

        if (getProps().tapThrottle != null) {
            check = getProps().tapThrottle;
            interval = getProps().tapThrottleInterval;
        } else {
            check = !getProps().immediateTap;
        }

        if (check) {
            long acceptMin = interval;
            long lastShowTime = 0L;

            // The last accepted time is kept on the view's tag, so it survives node rebinding;
            // with no tag, 0 is used and the first click passes once uptime exceeds the interval.
            Object tag = v.getTag(R.id.view_click_handle_time);
            if (tag instanceof Long) {
                lastShowTime = ((Long) tag).longValue();
            }

            long current = SystemClock.uptimeMillis();
            long diff = current - lastShowTime;
            // With interval 800 and last accepted at 1000: a click at 1500 (diff 500) is dropped,
            // one at 1900 (diff 900) passes and stores 1900.
            if (diff < acceptMin) {
                return;
            }

            v.setTag(R.id.view_click_handle_time, current);
        }

        // Sent to the template only if "on-tap" is registered, but the action listener below is
        // notified either way.
        triggerEvent("on-tap", null);
        MistContext mistContext = getMistContext();
        if (mistContext.env != null && mistContext.env.templateActionListener != null) {
            Map extras = null;
            // Extras stay null when the context has no item.
            if (mistContext.getMistItem() != null) {
                extras = mistContext.getMistItem().getTemplateModel().getExtras();
            }

            // The listener gets the tap both as a click on the wrapped view and as an "on-tap"
            // event carrying this node.
            mistContext.env.templateActionListener.onClick(ViewDelegate.from(v), Collections.emptyMap(), extras);
            mistContext.env.templateActionListener.onEvent(mistContext, v, "on-tap", this, extras);
        }
    }

    /**
     * Empty when the view has been collected or never set.
     */
    public TemplateObject buildSenderObject() {
        if (AndroidInstantRuntime.support($ipChange, "78105")) {
            return (TemplateObject) $ipChange.ipc$dispatch("78105", new Object[]{this});
        }
        TemplateObject temp = new TemplateObject();
        View view = getViewReference();
        if (view != null) {
            temp.put("sender", new ViewBridgedWrapper(view));
        }
        return temp;
    }

    /**
     * Hook that buildEventObject merges into the event; here always an empty object.
     */
    public TemplateObject buildDetail(String eventType) {
        if (AndroidInstantRuntime.support($ipChange, "78123")) {
            return (TemplateObject) $ipChange.ipc$dispatch("78123", new Object[]{this, eventType});
        }
        return new TemplateObject();
    }

    /**
     * When parameters has a "detail" entry, it must be a Map; the built detail is merged into it
     * instead of added, and triggerEvent's putAll later copies that entry into the event.
     */
    public TemplateObject buildEventObject(String eventName, Map<String, Object> parameters) {
        if (AndroidInstantRuntime.support($ipChange, "78109")) {
            return (TemplateObject) $ipChange.ipc$dispatch("78109", new Object[]{this, eventName, parameters});
        }
        TemplateObject evtObject = new TemplateObject();
        View view = getViewReference();
        if (view != null) {
            evtObject.put("sender", new ViewBridgedWrapper(view));
        }
        TemplateObject detail = buildDetail(eventName);
        if (detail != null) {
            if (parameters != null && parameters.containsKey("detail")) {
                ((Map) parameters.get("detail")).putAll(detail);
            } else {
                evtObject.put("detail", detail);
            }
        }
        return evtObject;
    }

    /**
     * Returns false only when the event is not registered; otherwise true, even when the context's
     * item is not a MistItemApi and nothing is sent.
     */
    public boolean triggerEvent(String eventName, Map<String, Object> parameters) {
        if (AndroidInstantRuntime.support($ipChange, "78624")) {
            return ((Boolean) $ipChange.ipc$dispatch("78624", new Object[]{this, eventName, parameters})).booleanValue();
        }
        if (!hasEvent(eventName)) {
            return false;
        }
        if (getMistContext() != null) {
            if (getMistContext().item instanceof MistItemApi) {
                Trace.beginSection("RenderNode#triggerEvent");

                byte[] serializeBuffer = null;
                TemplateObject evtObject = buildEventObject(eventName, parameters);
                if (evtObject != null) {
                    if (parameters != null) {
                        // Copied after sender and detail, so caller parameters with those keys
                        // replace them.
                        evtObject.putAll(parameters);
                    }

                    // The event is sent as a FlatValue byte buffer keyed by nodeId and event name.
                    serializeBuffer = FlatValueHelper.toFlatValue(evtObject);
                }

                ((MistItemApi) getMistContext().item).triggerTemplateEvent(getNodeId(), eventName, serializeBuffer);
                // Closes the trace section opened above, inside the same branch.
                Trace.endSection();
            }
        }
        return true;
    }

    @NonNull
    @Override
    public MistContext getMistContext() {
        if (AndroidInstantRuntime.support($ipChange, "78221")) {
            return (MistContext) $ipChange.ipc$dispatch("78221", new Object[]{this});
        }
        // Annotated non-null, so onClick and triggerEvent rely on the renderer always having a
        // context.
        return renderContext.getMistContext();
    }

    public MistRenderer getRenderContext() {
        if (AndroidInstantRuntime.support($ipChange, "78355")) {
            return (MistRenderer) $ipChange.ipc$dispatch("78355", new Object[]{this});
        }
        return renderContext;
    }

    @Override
    public void onLinkClick(View view, String url) {
        if (AndroidInstantRuntime.support($ipChange, "78512")) {
            $ipChange.ipc$dispatch("78512", new Object[]{this, view, url});
        }
    }

    /**
     * Pool callback for a new view: the performer builds it, then its initial clickable and
     * long-clickable flags are saved in view tags for reuse to restore.
     */
    @Override
    public View create(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "78095")) {
            return (View) $ipChange.ipc$dispatch("78095", new Object[]{this, context});
        }
        View view = RenderPerformer.getPerformer(this).createView(context, this);
        saveClickState(view);
        return view;
    }

    /**
     * Pool callback when a pooled view is handed to this node; it undoes the previous owner's
     * click setup.
     */
    @Override
    public void reuse(View v) {
        if (AndroidInstantRuntime.support($ipChange, "78572")) {
            $ipChange.ipc$dispatch("78572", new Object[]{this, v});
            return;
        }
        restoreClickState(v);
    }

    private void saveClickState(View v) {
        if (AndroidInstantRuntime.support($ipChange, "78620")) {
            $ipChange.ipc$dispatch("78620", new Object[]{this, v});
            return;
        }
        ViewTagUtils.storeClickable(v, v.isClickable());
        ViewTagUtils.storeLongClickable(v, v.isLongClickable());
    }

    private void restoreClickState(View v) {
        if (AndroidInstantRuntime.support($ipChange, "78568")) {
            $ipChange.ipc$dispatch("78568", new Object[]{this, v});
            return;
        }
        // Listeners are cleared first, because setting them can turn clickability on, and the
        // saved flags are then reapplied.
        v.setOnClickListener(null);
        v.setOnLongClickListener(null);
        boolean clickable = ViewTagUtils.restoreClickable(v);
        v.setClickable(clickable);
        v.setLongClickable(ViewTagUtils.restoreLongClickable(v));
    }

    /**
     * Pool bucket: nodeClass wins; otherwise tag name plus uniqueId, as "text" with "7" gives
     * "text7"; otherwise the bare tag name.
     */
    @Override
    public Object key() {
        if (AndroidInstantRuntime.support($ipChange, "78489")) {
            return (Object) $ipChange.ipc$dispatch("78489", new Object[]{this});
        }
        if (nodeClass != null) {
            return nodeClass;
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            return getTagName() + uniqueId;
        }
        return getTagName();
    }

    @Override
    public TemplateObject getTemplateNode() {
        if (AndroidInstantRuntime.support($ipChange, "78365")) {
            return (TemplateObject) $ipChange.ipc$dispatch("78365", new Object[]{this});
        }
        // The props attributes, or null before props exist.
        return getProps() != null ? getProps().attributes : null;
    }

    /**
     * Null unless post compute is enabled; the context's item must be a CoreMistItem, and only Map
     * results are wrapped, others give null. The finally closes the trace on both returns.
     */
    @Override
    public TemplateObject getPostComputeTemplateNodeProps() {
        if (AndroidInstantRuntime.support($ipChange, "78291")) {
            return (TemplateObject) $ipChange.ipc$dispatch("78291", new Object[]{this});
        }
        if (!postComputeEnabled) {
            return null;
        }

        Trace.beginSection("RenderNode#getPostComputeTemplateNodeProps");
        Object postComputeProps = ((CoreMistItem) getMistContext().getMistItem()).getPostComputeNodeProps(nodeId);

        try {
            if (!(postComputeProps instanceof Map)) {
                return null;
            }
            return new TemplateObject((Map) postComputeProps);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public boolean checkKeyInTemplateNode(String key) {
        if (AndroidInstantRuntime.support($ipChange, "78085")) {
            return ((Boolean) $ipChange.ipc$dispatch("78085", new Object[]{this, key})).booleanValue();
        }
        // False while props or its attributes are missing.
        return getProps() != null && getProps().attributes != null && getProps().attributes.containsKey(key);
    }

    public DisplayNode getDisplayNode() {
        if (AndroidInstantRuntime.support($ipChange, "78180")) {
            return (DisplayNode) $ipChange.ipc$dispatch("78180", new Object[]{this});
        }
        return displayNode;
    }

    /**
     * Copies the top-level parameters into a new TemplateObject, so triggerEvent adds them to the
     * event without putting keys into the caller's map.
     */
    @Override
    public boolean triggerTemplateEvent(View view, String eventType, Map<String, Object> parameters) {
        if (AndroidInstantRuntime.support($ipChange, "78628")) {
            return ((Boolean) $ipChange.ipc$dispatch("78628", new Object[]{this, view, eventType, parameters})).booleanValue();
        }
        TemplateObject extra = new TemplateObject();
        if (parameters != null && !parameters.isEmpty()) {
            extra.putAll(parameters);
        }
        return triggerEvent(eventType, extra);
    }

    public void setDirty(boolean dirty) {
        if (AndroidInstantRuntime.support($ipChange, "78599")) {
            $ipChange.ipc$dispatch("78599", new Object[]{this, new Boolean(dirty)});
            return;
        }
        this.dirty = dirty;
    }

    /**
     * A null source leaves this node's flag unchanged.
     */
    public void inheritDirty(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "78601")) {
            $ipChange.ipc$dispatch("78601", new Object[]{this, node});
            return;
        }
        if (node == null) {
            return;
        }
        this.dirty = node.dirty;
    }

    /**
     * Marks this node and every descendant dirty in pre-order and dispatches an attach event for
     * each that still has a view; nodes without a view still recurse into their children.
     */
    public void renderRecursively() {
        if (AndroidInstantRuntime.support($ipChange, "78154")) {
            $ipChange.ipc$dispatch("78154", new Object[]{this});
            return;
        }
        this.dirty = true;
        View view = getViewReference();
        if (view != null) {
            RenderPerformer.INSTANCE.dispatchAttachEvent(this, view, true);
        }
        for (int i = 0, len = getChildCount(); i < len; i++) {
            RenderNode2 item = getChild(i);
            if (item != null) {
                item.renderRecursively();
            }
        }
    }

    @Override
    public void setInteractive(boolean isInteractive) {
        if (AndroidInstantRuntime.support($ipChange, "78582")) {
            $ipChange.ipc$dispatch("78582", new Object[]{this, new Boolean(isInteractive)});
        }
    }
}
