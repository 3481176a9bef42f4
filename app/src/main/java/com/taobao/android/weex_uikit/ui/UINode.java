package com.taobao.android.weex_uikit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): a node of the UI
 * tree. It keeps its id, instance, parent, attributes, its box and paint in UINodeInfo and its
 * transform in AnimUINodeInfo, and calls the hooks that node classes override when it is bound,
 * laid out, mounted, drawn or touched. No engine creates or lays out nodes here.
 */
public abstract class UINode {
    public boolean added;
    public boolean mounted;

    private final int nodeId;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();
    private final Map<String, String> extras = new ConcurrentHashMap<>();
    private final UINodeInfo nodeInfo;
    private final AnimUINodeInfo animNodeInfo;
    private final Rect padding = new Rect();
    private MUSDKInstance instance;
    private UINode parentNode;
    private Object mountContent;
    private ILayoutProcessor layoutProcessor;
    private com.taobao.android.weex_framework.ui.IMUSNodeHolder nodeHolder;
    private View.OnTouchListener onTouchListener;

    public UINode(int nodeId) {
        this.nodeId = nodeId;
        this.nodeInfo = new UINodeInfo(this);
        this.animNodeInfo = new AnimUINodeInfo(this);
    }

    public int getNodeId() {
        return nodeId;
    }

    /** Whether the node class was generated from a component description; plain nodes are not. */
    public boolean isGenerated() {
        return false;
    }

    public UINodeType getNodeType() {
        return UINodeType.NONE;
    }

    public UINodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public AnimUINodeInfo getAnimNodeInfo() {
        return animNodeInfo;
    }

    // Instance and tree.

    public MUSDKInstance getInstance() {
        return instance;
    }

    public void setInstance(MUSDKInstance instance) {
        this.instance = instance;
        if (instance != null) {
            instance.registerNode(this);
            onBindInstance(parentNode, instance);
        }
    }

    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
    }

    /** The holder that created this node and gives the invokers of its props and methods. */
    public void bindNodeHolder(com.taobao.android.weex_framework.ui.IMUSNodeHolder holder) {
        this.nodeHolder = holder;
    }

    public com.taobao.android.weex_framework.ui.IMUSNodeHolder getNodeHolder() {
        return nodeHolder;
    }

    /** Hook for a node created under its parent; nothing is done here. */
    protected void onNodeCreate(UINode parent) {
    }

    public UINode getParentNode() {
        return parentNode;
    }

    public void setParentNode(UINode parentNode) {
        this.parentNode = parentNode;
    }

    /** A leaf holds no children; node groups keep them. */
    public void addChild(UINode child) {
    }

    public void addChild(int index, UINode child) {
    }

    public void removeChildAt(int index) {
    }

    public void moveNode(int from, int to) {
    }

    public int indexOf(UINode child) {
        return -1;
    }

    public int getChildCount() {
        return 0;
    }

    public UINode getChildAt(int index) {
        return null;
    }

    /** Whether a view-mounting node sits below this one; a leaf has none. */
    public boolean hasViewChild() {
        return false;
    }

    public UINode findNodeById(int id) {
        return id == nodeId ? this : null;
    }

    protected void onChildrenChanged() {
    }

    // Attributes, events and native state.

    /** The value set under the key, or the node's default for it. */
    public Object getAttribute(String key) {
        Object value = key == null ? null : attributes.get(key);
        return value != null ? value : getDefaultAttribute(key);
    }

    public void setAttribute(String key, Object value) {
        if (key == null) return;
        if (value == null) attributes.remove(key);
        else attributes.put(key, value);
    }

    /** An attribute from a script: the node takes it itself or it is kept as a plain value. */
    public void updateAttr(String key, MUSValue value) {
        if (!onUpdateAttr(key, value)) {
            setAttribute(key, value == null ? null : value.getValue());
        }
    }

    /** A style from a script: the node takes it itself or it is kept as a plain value. */
    public void updateStyle(String key, MUSValue value) {
        if (!onUpdateStyle(this, key, value)) {
            setAttribute(key, value == null ? null : value.getValue());
        }
    }

    protected boolean onUpdateStyle(UINode node, String property, @Nullable MUSValue value) {
        return false;
    }

    /** Applies every style of the set, in the set's order. */
    public void updateStyles(com.taobao.android.weex_framework.MUSProps styles) {
        for (Map.Entry<String, Object> entry : styles.getRawProps().entrySet()) {
            updateStyle(entry.getKey(), toValue(entry.getValue()));
        }
    }

    /** Applies every attribute of the set, in the set's order. */
    public void updateAttrs(com.taobao.android.weex_framework.MUSProps attrs) {
        for (Map.Entry<String, Object> entry : attrs.getRawProps().entrySet()) {
            updateAttr(entry.getKey(), toValue(entry.getValue()));
        }
    }

    private static MUSValue toValue(Object raw) {
        if (raw == null) return MUSValue.ofNill();
        if (raw instanceof MUSValue) return (MUSValue) raw;
        if (raw instanceof Boolean) return MUSValue.ofBool((Boolean) raw);
        if (raw instanceof Integer || raw instanceof Long) return MUSValue.ofInt(((Number) raw).longValue());
        if (raw instanceof Number) return MUSValue.ofFloat(((Number) raw).doubleValue());
        if (raw instanceof String) return MUSValue.ofString((String) raw);
        return MUSValue.ofJSON(raw);
    }

    protected Object getDefaultAttribute(String key) {
        return null;
    }

    protected boolean onUpdateAttr(String key, @Nullable MUSValue value) {
        return onUpdateAttr(this, key, value);
    }

    /** The same, for node classes that take the node the attribute is for. */
    protected boolean onUpdateAttr(UINode node, String key, @Nullable MUSValue value) {
        return false;
    }

    public void setExtra(String key, String value) {
        if (key == null) return;
        if (value == null) extras.remove(key);
        else extras.put(key, value);
    }

    public String getExtra(String key) {
        return key == null ? null : extras.get(key);
    }

    public void addEvent(String event) {
        nodeInfo.addEvent(event);
    }

    public boolean hasEvent(String event) {
        return nodeInfo.containEvent(event);
    }

    /** Hands the event to the instance, which would pass it to the script. */
    public void fireEvent(String eventName, JSONObject params) {
        if (instance != null) instance.fireEvent(nodeId, eventName, params);
    }

    public String getNativeState(String name) {
        return instance == null ? null : instance.getNativeState(name);
    }

    public void registerNativeStateListener(String name, MUSInstance.OnNativeStateChangeListener listener) {
        if (instance != null) instance.registerNativeStateListener(name, listener);
    }

    public void unregisterNativeStateListener(String name, MUSInstance.OnNativeStateChangeListener listener) {
        if (instance != null) instance.unregisterNativeStateListener(name, listener);
    }

    public String getAriaLabel() {
        return nodeInfo.getAriaLabel();
    }

    // Layout.

    public void setLayoutProcessor(ILayoutProcessor layoutProcessor) {
        this.layoutProcessor = layoutProcessor;
    }

    /** Takes a frame, lets the layout processor change it, and stores it in the node info. */
    public void updateLayout(int left, int top, int right, int bottom) {
        Rect frame = new Rect(left, top, right, bottom);
        if (layoutProcessor != null) layoutProcessor.modifyFrame(frame);
        nodeInfo.setFrame(frame.left, frame.top, frame.right, frame.bottom);
        onUpdateLayout(frame.left, frame.top, frame.right, frame.bottom);
    }

    protected void onUpdateLayout(int left, int top, int right, int bottom) {
    }

    /** Fills output with the measured width and height; by default the laid-out size. */
    protected void onMeasure(int width, int height, int widthMode, int heightMode, int[] output) {
        output[0] = getLayoutWidth();
        output[1] = getLayoutHeight();
    }

    public int getLeft() {
        return nodeInfo.getLeft();
    }

    public int getTop() {
        return nodeInfo.getTop();
    }

    public int getRight() {
        return nodeInfo.getRight();
    }

    public int getBottom() {
        return nodeInfo.getBottom();
    }

    public int getLayoutWidth() {
        return nodeInfo.getWidth();
    }

    public int getLayoutHeight() {
        return nodeInfo.getHeight();
    }

    public Rect getPadding() {
        return padding;
    }

    /** Called by the node info when its padding changes. */
    public void setPadding(Rect padding) {
        this.padding.set(padding);
    }

    public int getContentWidth() {
        return getLayoutWidth() - padding.left - padding.right;
    }

    public int getContentHeight() {
        return getLayoutHeight() - padding.top - padding.bottom;
    }

    /** The box in the coordinates of the root, found by adding the parents' offsets. */
    public Rect getGlobalVisibleRect() {
        int x = getLeft() + getTranslateX();
        int y = getTop() + getTranslateY();
        for (UINode p = parentNode; p != null; p = p.parentNode) {
            x += p.getLeft() + p.getTranslateX();
            y += p.getTop() + p.getTranslateY();
        }
        return new Rect(x, y, x + getLayoutWidth(), y + getLayoutHeight());
    }

    /**
     * Moves a mounted view to the node's frame after a layout change. The global rect is not kept:
     * getGlobalVisibleRect works it out from the frames.
     */
    public void changeNodeBoundsAndGlobalRect(Object content, Rect globalRect, boolean invalidate) {
        if (content instanceof View) {
            ((View) content).layout(getLeft(), getTop(), getRight(), getBottom());
        }
        if (invalidate) invalidate();
    }

    /** Called by the node info when the frame changes. */
    public void notifyLocationChange() {
        onLocationChange();
    }

    protected void onLocationChange() {
    }

    /** Called by the node info when the border changes. */
    public void onBorderChange() {
    }

    /** Called by the node info when the aria label or hidden flag changes. */
    public void updateAriaLabel() {
        View view = contentView();
        if (view != null) view.setContentDescription(nodeInfo.isAriaHidden() ? null : nodeInfo.getAriaLabel());
    }

    /** Called by the node info when the transform changes. */
    public void tryApplyTransform(boolean invalidate) {
        View view = contentView();
        if (view != null) {
            view.setTranslationX(getTranslateX());
            view.setTranslationY(getTranslateY());
            view.setRotation(getRotate());
            view.setRotationX(getRotateX());
            view.setRotationY(getRotateY());
            view.setScaleX(getScaleX());
            view.setScaleY(getScaleY());
        } else if (invalidate) {
            invalidate();
        }
    }

    public int getTranslateX() {
        return animNodeInfo.getTranslateX();
    }

    public int getTranslateY() {
        return animNodeInfo.getTranslateY();
    }

    public void setTranslateY(int translateY) {
        animNodeInfo.setTranslateY(translateY);
        tryApplyTransform(true);
    }

    public float getRotate() {
        return animNodeInfo.getRotate();
    }

    public float getRotateX() {
        return animNodeInfo.getRotateX();
    }

    public float getRotateY() {
        return animNodeInfo.getRotateY();
    }

    public float getScaleX() {
        return animNodeInfo.getScaleX();
    }

    public float getScaleY() {
        return animNodeInfo.getScaleY();
    }

    public float getSkewX() {
        return animNodeInfo.getSkewX();
    }

    public float getSkewY() {
        return animNodeInfo.getSkewY();
    }

    /** No engine lays the tree out again; the mounted view is asked to. */
    public void notifyEngineRelayout() {
        requestLayout();
    }

    public void requestLayout() {
        View view = contentView();
        if (view != null) view.requestLayout();
    }

    /** A view content redraws itself; drawn content redraws with the root view. */
    public void invalidate() {
        View view = contentView();
        if (view == null) view = getAttachedView();
        if (view != null) view.invalidate();
    }

    // Mounting and drawing.

    protected Object onCreateMountContent(Context context) {
        return null;
    }

    /** Creates the content for the context and mounts it. */
    public Object createAndMount(Context context) {
        Object content = onCreateMountContent(context);
        mount(instance, content);
        return content;
    }

    protected void mount(MUSDKInstance instance, Object content) {
        mountContent = content;
        mounted = true;
        onMount(instance, content);
        tryApplyTransform(false);
    }

    protected void unmount(MUSDKInstance instance, Object content) {
        onUnmount(instance, content);
        mounted = false;
        mountContent = null;
    }

    protected void onMount(MUSDKInstance instance, Object content) {
    }

    protected void onUnmount(MUSDKInstance instance, Object content) {
    }

    public Object getMountContent() {
        return mountContent;
    }

    public boolean isMounted() {
        return mounted;
    }

    /** The root view of the instance that the node belongs to. */
    public MUSView getAttachedView() {
        View root = instance == null ? null : instance.getRenderRoot();
        return root instanceof MUSView ? (MUSView) root : null;
    }

    private View contentView() {
        return mountContent instanceof View ? (View) mountContent : null;
    }

    protected boolean viewSupportRenderNode() {
        return false;
    }

    protected boolean isRenderNodeEnabled() {
        return false;
    }

    protected boolean canPreallocate() {
        return false;
    }

    /** Draws the node at its place in the parent, offset by x and y. */
    public void draw(MUSNodeHost host, Canvas canvas, int x, int y, boolean clip, float alpha) {
        int save = canvas.save();
        canvas.translate(x + getLeft() + getTranslateX(), y + getTop() + getTranslateY());
        if (clip) canvas.clipRect(0, 0, getLayoutWidth(), getLayoutHeight());
        dispatchDraw(host, canvas, alpha);
        canvas.restoreToCount(save);
    }

    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float alpha) {
    }

    /** Hook for a node that routes its own touches; by default the node handles them itself. */
    protected NodeTouchHelper onCreateTouchHelper() {
        return new NodeTouchHelper<>(this);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return onTouchListener != null && onTouchListener.onTouch(view, event);
    }

    // Batches of updates, run on the main thread.

    public void collectBatchTasks(@NonNull List<Runnable> tasks) {
        nodeInfo.commit(tasks);
        animNodeInfo.commit(tasks);
        postCollectBatchTask(tasks);
    }

    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
    }

    protected void dispatchBatchTasks(@NonNull List<Runnable> tasks) {
        for (Runnable task : tasks) task.run();
    }

    protected void onActivityResume() {
    }

    protected void onActivityPause() {
    }
}
