/*
 * Builds, lays out and mounts one node of a template-driven view tree: parsers fill the node's
 * fields from template attributes, layout runs through a DisplayFlexNode, and the result becomes
 * either an Android View or a NodeDrawable placed in a MistContainerView. The order is
 * onBeforeLayout, flex layout, onAfterLayout and onPostLayout, then getView or getContent, which
 * create or reuse a view and apply layout params, background, borders, accessibility, listeners
 * and animations. Events registered in eventObjects are run through triggerTemplateEvent against a
 * snapshot of the expression context. Nested parsers, the click listener, MistView and the
 * accessibility delegate all read and write this node's public fields.
 */
package com.lorrezo.android.mist.flex.node;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.accessibility.TreeNodeAccessibilityDelegateCompact;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.backingview.BackingViewManager;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.animation.MistAnimatorBuilder;
import com.lorrezo.android.mist.flex.animation.MistAnimatorSequence;
import com.lorrezo.android.mist.flex.animation.MistAnimatorSet;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.event.BaseNodeEventListener;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.event.NodeEventInvocationCallbackImpl;
import com.lorrezo.android.mist.flex.event.TemplateEventObject;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceDispatcher;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceHandler;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceListener;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceNode;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceRecord;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceSensitive;
import com.lorrezo.android.mist.flex.node.appearance.AppearanceSource;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ViewComponent;
import com.lorrezo.android.mist.flex.node.pool.ViewInstanceFactory;
import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.flex.node.touch.TouchHandler;
import com.lorrezo.android.mist.flex.node.touch.TouchNode;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.NodeUtil;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.android.mist.util.ViewTagUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.R;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * A node keeps parent, root and child links, template attributes and event bindings, and a weak
 * link to the view it last mounted. It reuses one DisplayFlexNode for layout until destroy
 * recycles it.
 */
public class DisplayNode implements PropertyHost, TreeNode, AttributeParserProvider, IContent, TemplateNodeHost, AppearanceNode, AppearanceSensitive, AppearanceSource, ViewReusePool.InstanceCreator, TouchNode, Cloneable {

    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's id, that method
     * forwards its arguments to ipc$dispatch and skips its own body; most methods below open with
     * this check, so a method's shown body runs only when no handler answers.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DisplayNode";
    protected static final boolean DEBUG_LAYOUT = false;
    protected static final boolean DEBUG_TEXT_MEASURE = false;
    private static final boolean HANDLE_APPEARANCE_EVENT_VIEW_ONLY = true;
    private static final boolean LOG = false;
    public static final int NOT_REPEAT = -1;

    /**
     * One parser instance is shared by every event key registered in sAttributeParserMap; it
     * branches on the attribute name at parse time, so it must hold no per-node state.
     */
    public static final NodeEventParser
                                NODE_EVENT_PARSER =
                                new NodeEventParser();

    /**
     * A node whose display is DISPLAY_NONE is skipped by onBeforeLayout and onAfterLayout; in the
     * after pass only its flex node's Java reference is released.
     */
    public static final int DISPLAY_NONE = 0;
    public static final int DISPLAY_NORMAL = 1;
    /**
     * Reflective Method lookups are cached per parent ViewGroup class, so getDeclaredMethod runs
     * once per class. The maps are static and shared by every node.
     */
    static final HashMap<Class, Method> sMethodMapForGenerateLayoutParams = new HashMap<Class, Method>();
    static final HashMap<Class, Method> sMethodMapForGenerateDefaultLayoutParams = new HashMap<Class, Method>();


    /**
     * Eight zeros, returned by createRadius when a node has no cornerRadius, so callers always get
     * an array of the same length as a full radius array.
     */
    static final float[] NULL_RADIUS = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};


    public static final NodeInlineStyleParser<DisplayNode>
        sInlineStyleParser = new NodeInlineStyleParser<>();
    public static final NodeStyleParser<DisplayNode>
        sNodeStyleParser = new NodeStyleParser<>();
    /**
     * Maps attribute names to their parsers; getAttributeParser checks the subclass hook first and
     * only then this map. Structural keys such as type, children, repeat, vars, class, style and
     * inline-style map to the skipped parser, so they are handled elsewhere and never set node
     * fields here.
     */
    private static Map<String, AttributeParser>
        sAttributeParserMap =
        new HashMap<String, AttributeParser>(64) {
            {
                put("", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put("a:elif", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("a:else", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put("type", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("children", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("repeat", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("vars", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put("class", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put("tag-name", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put("", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("style", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
                put("inline-style", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);

                put(ViewTagParser.KEY, ViewTagParser.INSTANCE);
                put(KeyParser.KEY, new KeyParser());
                put(DatasetParser.KEY, new DatasetParser());
                // Both "view-class" and "backing-view" load a custom View class through
                // ViewClassParser, so either attribute sets viewClass and constructor for
                // create().
                put("view-class", new ViewClassParser());
                put("backing-view", new ViewClassParser());
                put("rasterize", new RasterizationParser());
                put("gone", new AttributeParser.SkippedAttributeParser());
                put("animation", new AnimationParser());
                put("overlay-order", new OverlayOrderParser());
                put("immediate-tap", ImmediateTapParser.INSTANCE);
                put(ObserveParser.KEY, new ObserveParser());
                // event parsers
                for (String event : NodeEventParser.KEYS) {
                    // Every plain, once and appearance event name maps to the shared
                    // NODE_EVENT_PARSER, which stores a TemplateEventObject under that name in
                    // eventObjects.
                    put(event, NODE_EVENT_PARSER);
                }
                for (String once : NodeEventParser.KEYS_ONCE) {
                    put(once, NODE_EVENT_PARSER);
                }
                for (String appearanceKey : NodeEventParser.APPEARANCE_KEYS) {
                    put(appearanceKey, NODE_EVENT_PARSER);
                }
                put("component", ComponentInfoParser.INSTANCE);
            }
        };

    /**
     * Default view factory: createView falls back to it and builds a plain MistView, which can
     * report the node that is mounted on it.
     */
    public static final ViewInstanceFactory.ViewCreator CREATOR =
        new ViewInstanceFactory.ViewCreator() {

            private static transient IpChange $ipChange;

            @Override
            public View createView(Context context, Map<String, Object> model) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "80470")) {
                    return (View) change.ipc$dispatch("80470", new Object[]{this, context, model});
                }
                return new MistView(context);
            }
        };
    /**
     * Created on the first addSubNode as a CopyOnWriteArrayList, so a traversal of the children
     * never sees a concurrent add; it stays null for leaf nodes, which is why readers check for
     * null first.
     */
    protected List<DisplayNode>
        mSubNodes;

    private MistContext mistContext;
    public boolean clip;

    public String type;
    String tagName;
    public Class viewClass;
    /**
     * Set together with viewClass by ViewClassParser; create() uses it only when both are
     * non-null.
     */
    protected Constructor<? extends View> constructor;

    public boolean gone = false;
    public volatile long _token_ = 0L;
    /**
     * DISPLAY_NORMAL or DISPLAY_NONE; the layout passes skip children with DISPLAY_NONE.
     */
    public int display = DISPLAY_NORMAL;
    /**
     * Weak, so a recycled or detached view can be collected even while the node lives;
     * getViewReference returns null once it is cleared.
     */
    private WeakReference<View> viewRef;
    public Integer tag;
    /**
     * When non-null and no stateInfoList is set, setBackground paints this color, either flat or
     * as a rounded drawable when corners or borders exist.
     */
    public Integer backgroundColor = null;
    public Drawable backgroundDrawable = null;
    public List<BackgroundUtil.StateInfo> stateInfoList;
    public BorderStyle borderStyle;
    /**
     * FlexDimension-encoded values read by createRadius; null means square corners.
     * initCornerRadius fills eight zero entries.
     */
    public long[] cornerRadius;
    public int[]
        borderColor = {0, 0, 0, 0};
    public boolean hasBorderColor = false;
    /**
     * FlexDimension-encoded offsets; updateFlexNode copies any entry whose type is not 0 into the
     * matching flex margin for fixed AppX nodes.
     */
    public long[] position = new long[4];

    /**
     * Touch-area growth used only when the node has a tap action: index 0 widens left, 1 top, 2
     * right and 3 bottom, each converted to pixels with density.
     */
    public long[] enlargeSize;
    public float alpha = 1.0f;
    public boolean visibilityHidden = false;
    /**
     * Null leaves clickable flags alone; a value forces both setClickable and setLongClickable and
     * gates the stored click-handler flag.
     */
    public Boolean userInteractionEnabled;

    // accessibility status related
    public Boolean isAccessibilityElement = null;
    /**
     * These fields are read by updateAccessibilityInfo and by
     * DisplayNodeAccessibilityDelegateCompact; a non-null class, selected state, element type or
     * hint makes the node install that delegate.
     */
    public String accessibilityLabel = null;
    public boolean disableAccessibility = false;
    public Class accessibilityNodeInfoClass = null;
    public String accessibilityElementType = null;
    public Boolean accessibilitySelected = null;
    public String accessibilityHint = null;


    // node 的 id
    public String viewId;
    // node 的 key
    public String nodeKey = null;
    /**
     * Set by AnimationParser; it also forces rasterize off, because a drawable rendering has no
     * view to animate.
     */
    public boolean hasAnimator = false;

    public TargetLoc targetLoc;
    /**
     * Repeat index inside a repeated template block; updateNodeEventKey appends it as "-N" when it
     * is 0 or more, and NOT_REPEAT (-1) leaves it out.
     */
    protected int repeatIndex;
    protected int parentIndex;
    protected DisplayFlexNode mFlexNode;
    protected DisplayNode rootNode;
    private DisplayNode parentNode;
    protected boolean hasLayout = false;
    protected boolean animateLayoutChange = false;
    public boolean rasterize = true;
    private DisplayNode logicParentNode = null;
    private TemplateObject templateStyle = null;
    protected TemplateObject templateNode = new TemplateObject();
    protected TemplateObject templateExpressions = null;
    protected TemplateObject templateExpressionsComputed = null;

    /**
     * Copied from the flex node in onAfterLayout and cleared in onBeforeLayout; volatile because
     * other threads may read it while layout runs.
     */
    protected volatile LayoutResult layoutResult;
    public float density;
    protected boolean isRoot = false;
    /**
     * Replaced wholesale by DatasetParser with a copy of the template map.
     */
    protected TemplateObject dataset = new TemplateObject();
    /**
     * Event name to parsed handler; filled by NodeEventParser and its subclasses and read by every
     * trigger method.
     */
    protected Map<String, TemplateEventObject> eventObjects = new HashMap<>();
    protected float elevation = 0f;
    /**
     * -1 until getViewInternal finds this node missing at its parentIndex in the container, then
     * set to the container's mounted size at that moment.
     */
    public int mountOffset = -1;


    /**
     * Pixel bounds from the last applyLayoutParams, relative to the parent; the scroll appear and
     * disappear checks test it against the visible rect.
     */
    protected Rect layoutRect;
    public double overlayOrder = 0;
    public boolean immediateTap = false;
    public Boolean tapThrottleEnable = null;
    /**
     * Minimum gap in uptime milliseconds between handled clicks, used only when tapThrottleEnable
     * is non-null.
     */
    public Integer tapThrottle = 800;

    private AppearanceHandler appearanceHandler = new AppearanceHandler(this);
    private AppearanceDispatcher appearanceDispatcher = new AppearanceDispatcher();
    private TouchHandler touchHandler = new TouchHandler(this);

    /**
     * When set, it is offered every event first, and a true result stops the node's own handling.
     */
    protected TemplateEventDelegate templateEventDelegate = null;

    /**
     * Gates on-display firing and also whether getViewContent takes its drawable from the
     * component pool.
     */
    public boolean triggerOnDisplay = true;
    /**
     * Running totals, in milliseconds, added to by the append methods.
     */
    public long expComputeCost = 0L;
    public long textMeasureCost = 0L;
    /**
     * Path-like identity built by updateNodeEventKey; once-events and the template action listener
     * use it to recognise the node across rebuilds.
     */
    private String nodeEventOnceKey;
    /**
     * Raw animation list from AnimationParser; each entry holds a "config" object and an
     * "animation" array of [name, args] actions.
     */
    private JSONArray animations;
    /**
     * Identity key of the last animation read from config; getViewInternal compares it with the
     * running sequence to avoid restarting the same animation.
     */
    private String animationIdentifyKB;
    public String styleClass;
    private ComponentInfo componentInfo;
    /**
     * Snapshot taken from the first event parse; every event invocation snapshots it again, so
     * handlers run against the variables visible where the node was parsed.
     */
    protected ExpressionContext eventExpressionContext;

    /**
     * Converts the float bounds to integer pixels: left and top are truncated, right and bottom
     * rounded, so a zero-extent edge stays zero-extent. For example, left 10.6 and right 50.4 give
     * left 10, right 50 and width 40.
     */
    protected Rect readNodeBounds(LayoutResult layoutResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79900")) {
            return (Rect) change.ipc$dispatch("79900", new Object[]{this, layoutResult});
        }
        RectF rectF = readNodeBoundsF(layoutResult);
        Rect bounds = new Rect();
        // An empty edge is rounded on both sides so width stays 0; truncating left and rounding
        // right could otherwise give 1.
        if (rectF.left == rectF.right) {
            bounds.left = Math.round(rectF.left);
            bounds.right = bounds.left;
        } else {
            bounds.left = (int) (rectF.left);
            // Text nodes keep their float width and round it up, so measured text is never
            // clipped: left 10.6 and width 39.8 give left 10 and right 50.
            if (this instanceof DisplayTextNode) {
                float width = rectF.width();
                bounds.right = bounds.left + (int) Math.ceil(width);
            } else {
                bounds.right = Math.round(rectF.right);

            }
        }

        if (rectF.top == rectF.bottom) {
            bounds.top = Math.round(rectF.top);
            bounds.bottom = bounds.top;
        } else {
            bounds.top = (int) (rectF.top);
            bounds.bottom = Math.round(rectF.bottom);
        }
        return bounds;
    }

    /**
     * Computes pixel bounds from layout units times density. A child of a DisplayContainerNode is
     * offset by the container's coordinatePoint: point (5,0), position (3,4) and density 2 give
     * left 16 and top 8.
     */
    protected RectF readNodeBoundsF(LayoutResult layoutResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79902")) {
            return (RectF) change.ipc$dispatch("79902", new Object[]{this, layoutResult});
        }
        if (layoutResult == null) {
            KbdLog.w("the node has been cleared!");
            return new RectF(0, 0, 0, 0);
        }
        RectF rectF = new RectF();
        // Containers place children in their own coordinate space, so the container's origin has
        // to be added before scaling.
        if (getParentNode() instanceof DisplayContainerNode) {
            DisplayContainerNode p = (DisplayContainerNode) getParentNode();
            rectF.left = (p.coordinatePoint.x + layoutResult.position[0]) * density;
            rectF.top = (p.coordinatePoint.y + layoutResult.position[1]) * density;
        } else if (getParentNode() != null && "component".equals(getParentNode().getTagName())) {
            // A child of a "component" node is positioned by the component's parent; the cast
            // means that grandparent must be a DisplayContainerNode.
            DisplayContainerNode p = (DisplayContainerNode) getParentNode().getParentNode();
            rectF.left = (p.coordinatePoint.x + layoutResult.position[0]) * density;
            rectF.top = (p.coordinatePoint.y + layoutResult.position[1]) * density;
        } else {
            // Without a container parent the position is used as is, and top is rounded up to
            // whole pixels: position 10.3 at density 3 gives 30.9 and then 31.
            rectF.left = layoutResult.position[0] * density;
            rectF.top = (int) Math.ceil(layoutResult.position[1] * density);
        }

        // Float.compare returns 0 only when the size is NaN, so an unmeasured size gives an extent
        // of -2 pixels instead of propagating NaN; with size 10 at density 2 the right edge is
        // left plus 20.
        rectF.right = rectF.left + (Float.compare(layoutResult.size[0], Float.NaN) == 0 ? -2f : layoutResult.size[0] * density);
        rectF.bottom = rectF.top + (Float.compare(layoutResult.size[1], Float.NaN) == 0 ? -2f : layoutResult.size[1] * density);
        return rectF;
    }

    /**
     * Packs bounds as left, top, width, height, in that order.
     */
    protected int[] createBoundsArray(Rect bounds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79515")) {
            return (int[]) change.ipc$dispatch("79515", new Object[]{this, bounds});
        }
        return new int[]{bounds.left, bounds.top, bounds.width(), bounds.height()};
    }

    public DisplayNode(MistContext context) {
        this(context, false);
    }

    /**
     * Takes a flex node from DisplayFlexNode's pool and copies scale, clip mode and density from
     * the context; disableAutoSwapIndex is passed straight to obtain.
     */
    protected DisplayNode(MistContext context, boolean disableAutoSwapIndex) {
        mFlexNode = DisplayFlexNode.obtain(disableAutoSwapIndex);
        mFlexNode.autoScale = context.getAutoScale();
        this.mistContext = context;
        this.clip = context.isAppX();
        this.density = context.getDisplayInfo().getDensity();
        // One listener per node, shared by click and long-click binding in updateUserInteractions.
        clickEventListener = new NodeClickEventListener(this);
        mFlexNode.setTemplateReporter(mistContext.getMistItem());
    }

    /**
     * Object.clone is shallow, so everything except the flex node, including mSubNodes and
     * eventObjects, is shared with the source. The flex node is cloned so that layout state is not
     * shared, and a measuring node rebinds measurement to the clone so that it does not measure
     * through the original.
     */
    @Override
    public DisplayNode clone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79500")) {
            return (DisplayNode) change.ipc$dispatch("79500", new Object[]{this});
        }
        try {
            DisplayNode displayNode = (DisplayNode) super.clone();
            displayNode.mFlexNode = displayNode.mFlexNode.clone();
            // Only nodes that implement IMeasure and have a flex node set to measure need the
            // rebinding.
            if (displayNode instanceof DisplayFlexNode.IMeasure && displayNode.mFlexNode.shouldMeasure) {
                displayNode.mFlexNode.setMeasureImpl((DisplayFlexNode.IMeasure) displayNode);
            }
            return displayNode;
        } catch (CloneNotSupportedException e) {
            KbdLog.e("error occur while clone.", e);
            return null;
        }
    }

    /**
     * Density is reloaded with the context, because bounds, radius and border math all multiply by
     * it.
     */
    public void resetMistContext(MistContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79910")) {
            change.ipc$dispatch("79910", new Object[]{this, context});
            return;
        }
        this.mistContext = context;
        this.density = context.getDisplayInfo().getDensity();
    }

    public Map<String, TemplateEventObject> getEventObjects() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79711")) {
            return (Map) change.ipc$dispatch("79711", new Object[]{this});
        }
        return eventObjects;
    }

    /**
     * 用传入的 context 的快照重置 node 的 eventContext
     * @param context
     */
    public void resetEventContext(ExpressionContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79907")) {
            change.ipc$dispatch("79907", new Object[]{this, context});
            return;
        }
        // Skipped for nodes without events, since only event invocation reads the snapshot.
        if (eventObjects != null && !eventObjects.isEmpty()) {
            eventExpressionContext = context.snapshot();
        }
    }

    /**
     * 返回 MistContext
     */
    @Override
    public MistContext getMistContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79744")) {
            return (MistContext) change.ipc$dispatch("79744", new Object[]{this});
        }
        return this.mistContext;
    }


    /**
     * Keeps a one-to-one link between node and view: a reusable view already mounted on another
     * node first detaches that node, whose viewRef becomes null, and then records this node. A
     * null view only clears this node's reference.
     */
    public void mountRenderView(View renderView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79879")) {
            change.ipc$dispatch("79879", new Object[]{this, renderView});
            return;
        }
        if (renderView == null) {
            this.viewRef = null;
            return;
        }
        this.viewRef = new WeakReference<>(renderView);
        if (renderView instanceof IViewReusable) {
            IViewReusable iView = (IViewReusable) renderView;
            DisplayNode mountedNode = iView.getMountedNode();
            // Without this step two nodes could both believe they own the same view and later
            // write to it.
            if (mountedNode != null && mountedNode != this)
                mountedNode.mountRenderView(null);
            iView.setMountedNode(this);
        }
    }

    public TouchHandler getTouchHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79816")) {
            return (TouchHandler) change.ipc$dispatch("79816", new Object[]{this});
        }
        return touchHandler;
    }

    /**
     * Reuse path for containers: a reusable view already mounted on this node whose layout params
     * still match the node's pixel size is kept as is and only notified through
     * onViewReused(false). Any other case goes through the full setup, with the animation restart
     * and onViewReused(true), and the failure of that callback is reported to the monitor with the
     * env entries as dimensions.
     */
    public View getViewWithReuse(Context context, ViewGroup parent, View renderView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79835")) {
            return (View) change.ipc$dispatch("79835", new Object[]{this, context, parent, renderView});
        }
        LogUtil2.setTag("");
        // When the node allows reuse and no view was passed, the container's ViewReusePool is
        // asked first; a node that refuses reuse always gets a new view.
        if (isReusable()) {
            if (renderView == null) { //首先复用view pool里面的
                if (parent instanceof MistContainerView) {
                    ViewReusePool pool = ((MistContainerView) parent).getViewReusePool();
                    renderView = pool.obtainView(context, this);
                }
            }
        } else {
            renderView = null;
        }

        boolean reusable = renderView instanceof IViewReusable;
        // The size check uses readNodeBounds, so even a half-pixel layout change that alters the
        // rounded size forces a full rebind.
        if (reusable && ((IViewReusable) renderView).getMountedNode() == this) {
            Rect nodeBounds = readNodeBounds(layoutResult != null ? layoutResult : getFlexNode().getLayoutResult());
            int w = nodeBounds.width();
            int h = nodeBounds.height();
            ViewGroup.LayoutParams params = renderView.getLayoutParams();
            if (w == params.width && h == params.height) {
                onViewReused(context, parent, renderView, false);
                LogUtil2.init();
                return renderView;//可复用返回
            }
        }
        //其他情况重新创建
        KbdLog.d(new StringBuilder("getViewWithReuse >>> node[").append(getNodeEventKey()).append("] reuse fail! mountedNode=")
            .append(reusable ? ((IViewReusable) renderView).getMountedNode().getNodeEventKey() : null)
            .append("\n")
            .toString());
        // Layout params must be applied before background and borders, because setBackground and
        // setBorders read params.width and params.height.
        if (renderView == null)
            renderView = create(context);
        applyLayoutParams(parent, renderView);

        setBackground(renderView);
        setBorders(renderView);
        renderView.setAlpha(alpha);
        if (!TextUtils.isEmpty(viewId)) {
            mistContext.getMistItem().pushViewWithId(viewId, renderView);
            renderView.setTag(viewId);
        }

        boolean hasTapAction = updateAccessibilityInfo(renderView);
        updateUserInteractions(renderView, parent, hasTapAction);

        if (elevation != 0) {
            ViewCompat.setElevation(renderView, elevation);
        }
        // Any running sequence stored on the view is cancelled before a new one starts, so two
        // sequences never drive the same view; the new sequence is kept in the view tag for the
        // next call.
        if (hasAnimator) {//先cancel再开始新的动画
            if (animations != null) {
                List<MistAnimatorSet> list = new ArrayList<MistAnimatorSet>();
                for (int i = 0; i < animations.size(); i++) {
                    JSONObject animation = animations.getJSONObject(i);
                    if (animation != null) {
                        MistAnimatorBuilder builder = new MistAnimatorBuilder();
                        builder.setConfig(animation.getJSONObject("config"));
                        JSONArray actions = animation.getJSONArray("animation");
                        for (int j = 0; actions != null && j < actions.size(); j++) {
                            JSONArray action = actions.getJSONArray(j);
                            if (action != null && action.size() > 0) {
                                builder.addAction(action.getString(0), action.getJSONArray(1), renderView);
                            }
                        }
                        list.add(builder.build());
                    }
                }
                if (list.size() > 0) {
                    if (renderView.getTag(R.id.view_last_animation) != null && renderView.getTag(R.id.view_last_animation) instanceof MistAnimatorSequence) {
                        MistAnimatorSequence lastOne = (MistAnimatorSequence) renderView.getTag(R.id.view_last_animation);
                        lastOne.cancel();
                        renderView.setTag(R.id.view_last_animation, null);
                    }
                    MistAnimatorSequence animator = new MistAnimatorSequence();
                    renderView.setTag(R.id.view_last_animation, animator);
                    animator.playSequentially(list);
                    RectF bounds = readNodeBoundsF(layoutResult);
                    animator.setTarget(renderView, (int) bounds.width(), (int) bounds.height());
                    animator.start();
                }
            }
        }
        // A failure in the subclass hook is caught, logged and reported with non-null env values
        // as strings, so that the view is still mounted and returned.
        try {
            onViewReused(context, parent, renderView, true);
        } catch (Throwable e) {
            KbdLog.e("onViewReused: error occur while node has changed.", e);
            KbdLog.e("onViewReused: fail! node:" + this + " mountOffset=" + mountOffset);
            Map errorDimension = new HashMap<>();
            for (Object f : getMistContext().env.entrySet()) {
                if (f instanceof Map.Entry) {
                    Map.Entry field = (Map.Entry) f;
                    if (field.getValue() != null) {
                        errorDimension.put(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
                    }
                }
            }
            MistCore.getInstance().getConfig().getMonitor().monitor("behavior", "MIST_viewReused_Failed",
                getMistContext() != null ? getMistContext().context : null, errorDimension);
        }

        mountRenderView(renderView);
        LogUtil2.init();
        return renderView;
    }

    /**
     * Wraps getViewInternal in the lifecycle attach callbacks; the finally block makes onEndAttach
     * run even when building or on-display throws.
     */
    public View getView(Context context, ViewGroup parent, View reuse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79821")) {
            return (View) change.ipc$dispatch("79821", new Object[]{this, context, parent, reuse});
        }
        MistSession session = mistContext.getMistItem().getExpressionContext().getSession(MistSession.class);
        mistContext.env.mistItemLifecycle.onStartAttach(session, this);
        try {
            View view = this.getViewInternal(context, parent, reuse);
            triggerOnDisplayEvent(view);
            return view;
        } finally {
            mistContext.env.mistItemLifecycle.onEndAttach(session, this);
        }

    }

    /**
     * Main view binding: reuse from the pool or create, mount, record the container offset, apply
     * layout params, background, borders, alpha, id and tag, accessibility and interactions, and
     * elevation, then start or keep animations and activate appearance tracking.
     */
    public View getViewInternal(Context context, ViewGroup parent, View reuse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79830")) {
            return (View) change.ipc$dispatch("79830", new Object[]{this, context, parent, reuse});
        }
        LogUtil2.setTag("" + getClass().getSimpleName());
        LogUtil2.setTag("" + type);

        // A node whose isReusable returns false discards any passed view and creates a new one.
        if (isReusable()) {
            if (reuse == null) { //首先复用view pool里面的
                if (parent instanceof MistContainerView) {
                    ViewReusePool pool = ((MistContainerView) parent).getViewReusePool();
                    reuse = pool.obtainView(context, this);
                }
            }
        } else {
            reuse = null;
        }

        // 从复用池里没有获取到则重新创建
        if (null == reuse) {
            // Only new views get the force-dark setting; a pooled view keeps whatever it already
            // had.
            reuse = create(context);
            setForceDarkAllowed(reuse, DISABLE_FORCE_DARK_ALLOWED);
        }

        mountRenderView(reuse);

        // When the container has no mounted item at parentIndex that is this node, the node was
        // added out of order and records where it lands: with 3 mounted items and parentIndex 5,
        // mountOffset becomes 3.
        if (parent instanceof MistContainerView) {
            int size = ((MistContainerView) parent).getMountedSize();
            MistContainerView containerView = (MistContainerView) parent;
            int parentIndex = this.parentIndex;
            if (size <= parentIndex || containerView.getMountedItemAt(parentIndex) != this) {
                this.mountOffset = ((BaseContainer) parent).getMountedSize();
            }
        }

        applyLayoutParams(parent, reuse);

        setBackground(reuse);
        setBorders(reuse);
        reuse.setAlpha(alpha);
        // Reusable views are not registered by id, because they may later be mounted on other
        // nodes; they still carry the id as their tag.
        if (!TextUtils.isEmpty(viewId)) { //如果是可复用的view， 那么不在hashView
            if (!(reuse instanceof IViewReusable)) {
                mistContext.item.pushViewWithId(viewId, reuse);
            }
            reuse.setTag(viewId);
        } else {
            reuse.setTag(null);
        }

        // An integer tag wins over the id tag because it is set last; the tag is cleared only when
        // there is neither tag nor id.
        if (tag != null) {
            reuse.setTag(tag);
        } else if (TextUtils.isEmpty(viewId)) {
            reuse.setTag(null);
        }
        LogUtil2.init();

        LogUtil2.setTag("");
        boolean hasTapAction = updateAccessibilityInfo(reuse);
        LogUtil2.init();

        LogUtil2.setTag("");
        updateUserInteractions(reuse, parent, hasTapAction);
        LogUtil2.init();

        if (elevation != 0) {
            ViewCompat.setElevation(reuse, elevation);
        }
        //先cancel再开始新的动画
        MistAnimatorSequence lastOne = null;
        // The running sequence is read before building, so it can be compared and cancelled.
        if (reuse.getTag(R.id.view_last_animation) instanceof MistAnimatorSequence) {
            lastOne = (MistAnimatorSequence) reuse.getTag(R.id.view_last_animation);
        }
        if (hasAnimator) {
            if (animations != null) {
                List<MistAnimatorSet> list = new ArrayList<MistAnimatorSet>();
                for (int i = 0; i < animations.size(); i++) {
                    JSONObject animation = animations.getJSONObject(i);
                    if (animation != null) {
                        JSONObject config = animation.getJSONObject("config");
                        animationIdentifyKB = config.getString("animationIdentifyKB");
                        // Building stops at the first config whose identity key equals the running
                        // sequence's. If that happens on the first entry, the list stays empty and
                        // the running animation continues without a restart.
                        if (lastOne != null && TextUtils.equals(animationIdentifyKB, lastOne.getAnimationIdentifyKB())) {
                            break;
                        }
                        MistAnimatorBuilder builder = new MistAnimatorBuilder();
                        builder.setConfig(config);
                        JSONArray actions = animation.getJSONArray("animation");
                        for (int j = 0; actions != null && j < actions.size(); j++) {
                            JSONArray action = actions.getJSONArray(j);
                            if (action != null && action.size() > 0) {
                                builder.addAction(action.getString(0), action.getJSONArray(1), reuse);
                            }
                        }
                        list.add(builder.build());
                    }
                }
                // Only a non-empty list cancels the old sequence; the new one gets the last
                // identity key read, so the next bind can recognise it.
                if (list.size() > 0) {
                    if (lastOne != null) {
                        lastOne.cancel();
                        reuse.setTag(R.id.view_last_animation, null);
                    }
                    MistAnimatorSequence animator = new MistAnimatorSequence();
                    animator.setAnimationIdentifyKB(animationIdentifyKB);
                    reuse.setTag(R.id.view_last_animation, animator);
                    animator.playSequentially(list);
                    RectF bounds = readNodeBoundsF(layoutResult);
                    animator.setTarget(reuse, (int) bounds.width(), (int) bounds.height());
                    animator.start();
                }
            }
        }
        // Called last, so appearance tracking starts only after the view is fully bound.
        appearanceActivate();
        LogUtil2.init();
        return reuse;
    }



    /**
     * return hasTapAction
     */
    protected boolean updateAccessibilityInfo(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79977")) {
            return (Boolean) change.ipc$dispatch("79977", new Object[]{this, view});
        }

        // Runs only when the context enables accessibility; otherwise nothing on the view changes
        // and the method returns false.
        if (this.getMistContext().isAccessibilityEnable) {

            LogUtil2.setTag("");
            boolean hasTapAction = !TextUtils.isEmpty(accessibilityLabel);
            // The description is cleared first, so a reused view never keeps the previous node's
            // label.
            view.setContentDescription(null);
            // Branches are checked in order: disabled, labelled, explicitly not an element, then
            // default. The return value comes from whether accessibilityLabel is non-empty, so
            // even the disabled branch returns true for a labelled node.
            if (disableAccessibility) {
                view.setFocusable(false);
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else if (!TextUtils.isEmpty(accessibilityLabel)) {
                view.setContentDescription(accessibilityLabel);
                view.setFocusable(true);
                if (accessibilityNodeInfoClass != null || accessibilitySelected != null || accessibilityElementType != null || accessibilityHint != null) {
                    ViewCompat.setAccessibilityDelegate(view, new DisplayNodeAccessibilityDelegateCompact(this));
                }
                hasTapAction = true;
            } else if (Boolean.FALSE.equals(isAccessibilityElement)) {
                // An explicit false replaces the delegate with the shared empty one and removes
                // focus, so the view is hidden from accessibility services.
                view.setAccessibilityDelegate(MistItem.sEmptyAccessibilityDelegate);
                view.setFocusable(false);
            } else {
                view.setFocusable(Boolean.TRUE.equals(isAccessibilityElement));
                if (accessibilityNodeInfoClass != null || accessibilitySelected != null || accessibilityElementType != null || accessibilityHint != null) {
                    ViewCompat.setAccessibilityDelegate(view, new DisplayNodeAccessibilityDelegateCompact(this));
                }
            }

            LogUtil2.init();
            return hasTapAction;
        }
        return false;
    }

    /**
     * Binds click and long-click to the node's shared listener when matching events exist, applies
     * userInteractionEnabled, lets the touch handler add touch events, grows the touch area
     * through the parent's TouchDelegate, and finally reports the template attributes to
     * env.onAttrBindListener.
     */
    protected void updateUserInteractions(
        View view, ViewGroup parent, boolean hasTapAction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79991")) {
            change.ipc$dispatch("79991", new Object[]{this, view, parent, hasTapAction});
            return;
        }
        if (eventObjects == null) {
            return;
        }
        LogUtil2.setTag("" + getClass().getSimpleName());
        ViewDelegate viewDelegate = ViewDelegate.from(view);
        boolean binded = false;
        LogUtil2.setTag("");
        // Any of these event keys means a tap action exists, which also enables the enlarged touch
        // area below.
        if (eventObjects.containsKey("")
                || eventObjects.containsKey("")
                || eventObjects.containsKey("")) {

            binded = true;
            hasTapAction = true;
            view.setOnClickListener(clickEventListener);
            ViewTagUtils.storeOnClickListener(view, clickEventListener);
        }
        LogUtil2.init();
        LogUtil2.setTag("");

        if (eventObjects.containsKey("on-long-press")
                || eventObjects.containsKey("on-long-press-once")
                || eventObjects.containsKey("on-long-pressed")
                || eventObjects.containsKey("on-long-pressed-once")
                || eventObjects.containsKey("")) {

            binded = true;
            hasTapAction = true;
            view.setOnLongClickListener(clickEventListener);
            ViewTagUtils.storeOnLongClickListener(view, clickEventListener);
        }



        // An explicit setting overrides what setOnClickListener did to clickable, and a click
        // handler is recorded only when interaction is enabled and a listener was bound.
        if (this.userInteractionEnabled != null) {
            logD("---userInteractionEnabled---" + this.userInteractionEnabled);
            view.setClickable(this.userInteractionEnabled);
            view.setLongClickable(this.userInteractionEnabled);
            ViewTagUtils.storeHasClickHandler(view, this.userInteractionEnabled && binded);
        } else {
            ViewTagUtils.storeHasClickHandler(view, binded);
        }

        // The touch handler is always activated, and its result is ORed in, so touch events alone
        // can also qualify for touch-area enlargement.
        hasTapAction = touchHandler.activate(view) || hasTapAction;

        LogUtil2.init();
        LogUtil2.setTag("");

        // Needs a parent, because the delegate is installed on it. With left 10, top 20, size 100
        // by 50 and 5 pixels on each side the rect is (5, 15, 115, 75).
        if (hasTapAction && enlargeSize != null) {
            float density = this.getMistContext().getDisplayInfo().getDensity();
            int left = 0, top = 0;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MistContainerView.LayoutParams) {
                MistContainerView.LayoutParams containerViewLp = (MistContainerView.LayoutParams) lp;
                left = containerViewLp.left;
                top = containerViewLp.top;
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                left = marginLayoutParams.leftMargin;
                top = marginLayoutParams.topMargin;
            }
            // Right and bottom come from lp.width and lp.height, so this must run after
            // applyLayoutParams has set real pixel sizes.
            int right = lp.width + left;
            int bottom = lp.height + top;
            left = left - FlexDimension.getPixelValue(enlargeSize[0], density);
            right = right + FlexDimension.getPixelValue(enlargeSize[2], density);
            top = top - FlexDimension.getPixelValue(enlargeSize[1], density);
            bottom = bottom + FlexDimension.getPixelValue(enlargeSize[3], density);
            parent.setTouchDelegate(new TouchDelegate(new Rect(left, top, right, bottom), view));
        }

        LogUtil2.init();
        LogUtil2.setTag("");
        Env env = getMistContext().env;
        // The bind listener receives the raw template attributes together with the item's template
        // extras, or null extras when the item is missing.
        if (this.templateNode != null && !this.templateNode.isEmpty() && env.onAttrBindListener != null) {
            Map extras = null;
            if (mistContext != null && mistContext.item != null) {
                extras = mistContext.item.getTemplateModel().getExtras();
            }
            env.onAttrBindListener.onBind(env.packageName, viewDelegate, this.templateNode, extras);
        }
        LogUtil2.init();
        LogUtil2.init();
    }

    /**
     * Fires on-display-once before on-display, wrapped in lifecycle start and end callbacks only
     * when one of them exists, then reports on-attach-once and on-attach to the template action
     * listener when one is set. The finally block restores the log tag.
     */
    protected void triggerOnDisplayEvent(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79954")) {
            change.ipc$dispatch("79954", new Object[]{this, view});
            return;
        }
        // When triggerOnDisplay is false, display and attach reporting are both skipped.
        if (!triggerOnDisplay) {
            KbdLog.d("skip on-display");
            return;
        }
        LogUtil2.setTag("");
        try {
            boolean hasOnDisplay = eventObjects.containsKey("on-display");
            boolean hasOnDisplayOnce = eventObjects.containsKey("on-display-once");
            MistSession session = mistContext.getMistItem().getExpressionContext().getSession(MistSession.class);
            if (hasOnDisplay || hasOnDisplayOnce) {
                mistContext.env.mistItemLifecycle.onStartTriggerOnDisplay(session, this);
            }

            // The once variant goes first; triggerTemplateEvent itself skips it when the item has
            // already recorded it for this node key.
            if (hasOnDisplayOnce) {
                triggerTemplateEvent(view, "on-display-once", null);
            }

            if (hasOnDisplay) {
                triggerTemplateEvent(view, "on-display", null);
            }

            if (hasOnDisplay || hasOnDisplayOnce) {
                mistContext.env.mistItemLifecycle.onEndTriggerOnDisplay(session, this);
            }

            // on-attach-once is sent only while the item has not recorded the "tpl-act-attach"
            // once-event for this node key; on-attach is sent on every call.
            if (getMistContext().env.templateActionListener != null) {
                String onAttachOnce = "on-attach-once";
                getTemplateNode();
                if (!getMistContext().item.checkOnceEventTriggered("tpl-act-attach",
                        getNodeEventKey())) {
                    getMistContext().env.templateActionListener.onEvent(getMistContext(), view,
                            onAttachOnce, this, null);
                }
                getMistContext().env.templateActionListener.onEvent(getMistContext(), view,
                        "on-attach", this, null);
            }
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * Re-enables on-display, fires it for this node if its view still exists, then recurses into
     * every child in order; children must be DisplayNode because of the cast.
     */
    public void forceTriggerOnDisplayEventRecursive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79555")) {
            change.ipc$dispatch("79555", new Object[]{this});
            return;
        }
        triggerOnDisplay = true;
        View view = getViewReference();
        if (view != null) {
            triggerOnDisplayEvent(view);
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            DisplayNode child = (DisplayNode) getChildAt(i);
            child.forceTriggerOnDisplayEventRecursive();
        }
    }

    /**
     * Saves the view's original clickable and long-clickable flags at creation, so resetReusedView
     * can restore them after updateUserInteractions has changed them.
     */
    private void storeNewView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79945")) {
            change.ipc$dispatch("79945", new Object[]{this, view});
            return;
        }
        logD("---storeNewView---is-invoking---");
        ViewTagUtils.storeClickable(view, view.isClickable());
        ViewTagUtils.storeLongClickable(view, view.isLongClickable());
    }

    /**
     * Clears both listeners and restores the flags recorded at creation before the view is reused.
     * Setting an OnClickListener makes a view clickable, so restoring the flag afterwards is what
     * keeps the old state.
     */
    private void resetReusedView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79913")) {
            change.ipc$dispatch("79913", new Object[]{this, view});
            return;
        }
        logD("---resetReusedView---is-invoking---");
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setClickable(ViewTagUtils.restoreClickable(view));
        view.setLongClickable(ViewTagUtils.restoreLongClickable(view));
        touchHandler.reset(view);
    }

    /**
     * @param rect 可视区域
     * @param events
     */
    public boolean triggerScrollAppear(Rect rect, String[] events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79959")) {
            return (Boolean) change.ipc$dispatch("79959", new Object[]{this, rect, events});
        }
        if (eventObjects == null) {
            return false;
        }
        // Fires every listed event the node has when its last laid-out rect intersects the visible
        // rect. It returns true on an intersection even when none of the events are registered,
        // and false when either rect is missing.
        if (rect != null && layoutRect != null && Rect.intersects(rect, layoutRect)) {
            for (String event : events) {
                if (eventObjects.containsKey(event)) {
                    this.triggerTemplateEvent(viewRef.get(), event, null);
                }
            }
            return true;
        }
        return false;

    }

    /**
     * @param rect 可视区域
     * @param events
     */
    public boolean triggerScrollDisappear(Rect rect, String[] events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79963")) {
            return (Boolean) change.ipc$dispatch("79963", new Object[]{this, rect, events});
        }
        if (eventObjects == null) {
            return false;
        }
        // Mirror of the appear check: events fire and true is returned only when both rects exist
        // and do not intersect.
        if (rect != null && layoutRect != null && !Rect.intersects(rect, layoutRect)) {
            for (String event : events) {
                if (eventObjects.containsKey(event)) {
                    this.triggerTemplateEvent(viewRef.get(), event, null);
                }
            }
            return true;
        }
        return false;

    }

    /**
     * Writes the node's pixel bounds into the view's layout params, creating them when the view
     * has none: with no parent plain MarginLayoutParams of that size, otherwise the parent's
     * default type. It then records the bounds as layoutRect.
     */
    protected void applyLayoutParams(final ViewGroup parent, View reuse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79473")) {
            change.ipc$dispatch("79473", new Object[]{this, parent, reuse});
            return;
        }
        LogUtil2.setTag("");
        Rect nodeBounds = readNodeBounds(layoutResult);
        int w = nodeBounds.width();
        int h = nodeBounds.height();
        ViewGroup.LayoutParams params = reuse.getLayoutParams();
        // Only new params get root margins; existing params keep whatever the branch below writes.
        if (params == null) {
            if (parent == null) {
                params = new ViewGroup.MarginLayoutParams(w, h);
            } else {
                params = generateDefaultLayoutParams(parent);
            }
            // A root view placed in an ordinary ViewGroup takes its position and trailing margins
            // from layout units times density.
            if (isRoot) {
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
                    mlp.leftMargin = Math.round(layoutResult.position[0] * density);
                    mlp.topMargin = Math.round(layoutResult.position[1] * density);
                    mlp.rightMargin = Math.round(layoutResult.margin[2] * density);
                    mlp.bottomMargin = Math.round(layoutResult.margin[3] * density);
                }
            }
        }

        // Container params take the whole bounds plus leading margins, while MarginLayoutParams
        // take bounds as left and top margins together with the size, and any other type only gets
        // width and height.
        if (params instanceof MistContainerView.LayoutParams) {
            MistContainerView.LayoutParams mlp = (MistContainerView.LayoutParams) params;
            mlp.fillLayoutResult(nodeBounds);
            mlp.setLayoutMarginLeft(Math.round(layoutResult.margin[0] * density));
            mlp.setLayoutMarginTop(Math.round(layoutResult.margin[1] * density));
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.leftMargin = nodeBounds.left;
            mlp.topMargin = nodeBounds.top;
            mlp.rightMargin = Math.round(layoutResult.margin[2] * density);
            mlp.bottomMargin = Math.round(layoutResult.margin[3] * density);
            mlp.width = w;
            mlp.height = h;
        } else {
            params.width = w;
            params.height = h;
        }

        reuse.setLayoutParams(params);
        // Saved for the scroll appear and disappear checks, in the same pixel space as the params.
        this.layoutRect = nodeBounds;
        LogUtil2.init();
    }

    /**
     * Order matters: appearance tracking stops and listeners are cleared, the item is told, the
     * flex node is emptied and returned to its pool, children are destroyed depth first, and only
     * then does will-destroy run, so its handler sees children already torn down.
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79532")) {
            change.ipc$dispatch("79532", new Object[]{this});
            return;
        }
        appearanceDeactivate();
        clearAppearanceListeners();
        getMistContext().item.onNodeDestroy(this);
        // clearChildren comes before recycle, so the pooled flex node holds no links to children
        // that are about to be destroyed.
        if (mFlexNode != null) {
            mFlexNode.clearChildren();
            // 放到复用池复用
            DisplayFlexNode.recycle(mFlexNode);
        }

        if (mSubNodes != null && !mSubNodes.isEmpty()) {
            for (DisplayNode child : getSubNodes()) {
                child.destroy();
            }
        }
        // Runs through triggerTemplateEventWithNode, which skips the template delegate and the
        // once check and passes the node itself as the invocation target.
        triggerTemplateEventWithNode(this, "will-destroy");
    }

    /**
     * 返回flex node
     */
    public DisplayFlexNode getFlexNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79725")) {
            return (DisplayFlexNode) change.ipc$dispatch("79725", new Object[]{this});
        }
        return mFlexNode;
    }

    /**
     * Resets the flex node with true so it acts as a layout root.
     */
    public void markRoot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79876")) {
            change.ipc$dispatch("79876", new Object[]{this});
            return;
        }
        mFlexNode.reset(true);
    }

    /**
     * Returns the node's rect in layout units relative to the page by climbing the logic parent
     * chain, adding each parent's absolute origin and its per-child offset. At the top, page
     * scroll is subtracted. A node without a layout result gives an empty rect.
     */
    public RectF getAbsoluteRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79576")) {
            return (RectF) change.ipc$dispatch("79576", new Object[]{this});
        }
        RectF rect = new RectF(0, 0, 0, 0);
        if (mFlexNode == null || mFlexNode.getLayoutResult() == null) {
            return rect;
        }
        LayoutResult layoutResult = mFlexNode.getLayoutResult();
        rect.set(layoutResult.position[0], layoutResult.position[1], layoutResult.position[0] + layoutResult.size[0],
            layoutResult.position[1] + layoutResult.size[1]);
        // The logic parent wins over the structural parent, so nodes placed elsewhere still
        // resolve against their logical container.
        DisplayNode parent = getLogicParentNode();
        if (parent != null) {
            RectF parentPosition = parent.getAbsoluteRect();
            float[] offset = parent.getDynamicPositionForChild(this);
            rect.set(parentPosition.left + offset[0] + rect.left, parentPosition.top + offset[1] + rect.top,
                parentPosition.left + offset[0] + rect.right, parentPosition.top + offset[1] + rect.bottom);
        } else {
            // With a scroll Y of 300 pixels at density 3 the offset is 100 units, so the rect
            // moves up by 100.
            float[] offset = getPageScrollOffset();
            rect.set(rect.left - offset[0], rect.top - offset[1],
                rect.right - offset[0], rect.bottom - offset[1]);
        }
        return rect;
    }

    /**
     * 计算给childNode的额外布局偏移，默认无偏移。
     * @param childNode
     * @return [0]x [1]y
     * */
    public float[] getDynamicPositionForChild(DisplayNode childNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79701")) {
            return (float[]) change.ipc$dispatch("79701", new Object[]{this, childNode});
        }
        return new float[] {0, 0};
    }

    /**
     * when node is scrolled , the layout position dismatch with real view position
     * @return float array, <code>[0]</code> represents <code>x-scrolled</code>,
     *      <code>[1]</code> represents <code>y-scrolled</code>
     */
    public float[] getPageScrollOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79757")) {
            return (float[]) change.ipc$dispatch("79757", new Object[]{this});
        }
        float[] offset = new float[]{0, 0};
        DisplayNode rootNode = this.getLogicRootNode();
        if (rootNode == null) {
            return offset;
        }

        // Scroll is read from the nearest ScrollView above the logic root's view and converted
        // back to layout units by dividing by density.
        ScrollView scrollView = findScrollParent(rootNode.getViewReference());
        if (null != scrollView) {
            offset[0] = scrollView.getScrollX() / density;
            offset[1] = scrollView.getScrollY() / density;
        }
        return offset;
    }

    /**
     * Walks view parents upward and stops at the first ScrollView; null when the chain ends
     * without one.
     */
    private static ScrollView findScrollParent(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79551")) {
            return (ScrollView) change.ipc$dispatch("79551", new Object[]{view});
        }
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ScrollView) {
            return (ScrollView) parent;
        } else if (parent instanceof View) {
            return findScrollParent((View) parent);
        } else {
            return null;
        }
    }

    /**
     * Hidden nodes stay in layout but are drawn with alpha 0, and the alpha is not restored if the
     * flag is later cleared.
     */
    protected void setVisibility() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79944")) {
            change.ipc$dispatch("79944", new Object[]{this});
            return;
        }
        if (visibilityHidden) {
            alpha = 0f;
        }
    }

    /**
     * Prepares a layout pass top down: marks the flex node as working, applies hidden visibility,
     * drops the old result so readers see null until onAfterLayout, and recurses into visible
     * children.
     */
    public void onBeforeLayout(ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79887")) {
            change.ipc$dispatch("79887", new Object[]{this, viewPortParam});
            return;
        }
        getFlexNode().markLayoutWorking(true);
        setVisibility();
        layoutResult = null;
        DisplayNode child = null;
        if (getSubNodes() != null && !getSubNodes().isEmpty()) {
            for (Object o : getSubNodes()) {
                child = (DisplayNode) o;
                // DISPLAY_NONE children keep their previous state and are not prepared.
                if (child.display == DISPLAY_NONE) continue;
                child.onBeforeLayout(viewPortParam);
            }
        }
    }

    /**
     * The list is created lazily; the parent link is not set here, so callers must call
     * setParentNode separately.
     */
    public void addSubNode(DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79446")) {
            change.ipc$dispatch("79446", new Object[]{this, node});
            return;
        }
        if (this.mSubNodes == null) {
            this.mSubNodes = new CopyOnWriteArrayList<>();
        }
        getSubNodes().add(node);

    }

    /**
     * Returns null for a leaf but lets List.get throw on an out-of-range index, unlike getChildAt.
     */
    public DisplayNode getSubNode(int idx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79793")) {
            return (DisplayNode) change.ipc$dispatch("79793", new Object[]{this, idx});
        }
        if (mSubNodes != null) {
            return getSubNodes().get(idx);
        } else {
            return null;
        }
    }

    public List<DisplayNode> getSubNodes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79800")) {
            return (List<DisplayNode>) change.ipc$dispatch("79800", new Object[]{this});
        }
        return mSubNodes;
    }

    @Override
    public int getChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79620")) {
            return (Integer) change.ipc$dispatch("79620", new Object[]{this});
        }
        return this.mSubNodes == null ? 0 : this.mSubNodes.size();
    }

    /**
     * Bounds-checked: any index outside 0..size-1, or a leaf, gives null.
     */
    @Override
    public TreeNode getChildAt(int childIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79613")) {
            return (TreeNode) change.ipc$dispatch("79613", new Object[]{this, childIndex});
        }
        return mSubNodes != null && mSubNodes.size() > childIndex && childIndex >= 0 ? mSubNodes.get(childIndex) : null;
    }

    /**
     * Returns true only when a layout result exists and its visible flag is set.
     */
    @Override
    public boolean isInvisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79855")) {
            return (Boolean) change.ipc$dispatch("79855", new Object[]{this});
        }
        return getLayoutResult() != null && getLayoutResult().visible;
    }

    /**
     * Public entry that hands the work to calculateLayoutInternal when no dispatch handler
     * answers.
     */
    public void calculateLayout(ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79478")) {
            change.ipc$dispatch("79478", new Object[]{this, viewPortParam});
        } else {
            calculateLayoutInternal(viewPortParam);
        }
    }

    /**
     * Runs the four layout phases in fixed order: prepare the tree, run flex layout with the
     * viewport width, height and scale, collect the results and fire after-layout events, then the
     * post-layout hook.
     */
    public void calculateLayoutInternal(ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79484")) {
            change.ipc$dispatch("79484", new Object[]{this, viewPortParam});
            return;
        }
        LogUtil2.setTag("");
        onBeforeLayout(viewPortParam);
        LogUtil2.init();
        LogUtil2.setTag("");
        getFlexNode().layout(viewPortParam.width, viewPortParam.height, viewPortParam.scale);
        LogUtil2.init();
        LogUtil2.setTag("");
        onAfterLayout(viewPortParam);
        LogUtil2.init();
        LogUtil2.setTag("");
        onPostLayout();
        LogUtil2.init();
    }

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79842")) {
            change.ipc$dispatch("79842", new Object[0]);
            return;
        }
        DisplayFlexNode.nativeFreeFlexNode(0L);
    }

    /**
     * Sets a result with the given position and a zero size directly, without going through flex
     * layout; a null node is ignored.
     */
    public static void fillLayoutResultInternal(DisplayNode node, float[] position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79547")) {
            change.ipc$dispatch("79547", new Object[]{node, position});
            return;
        }
        if (node == null) return;
        node.layoutResult = new LayoutResult(position, new float[] {0, 0});
    }

    /**
     * Collects layout results bottom-up after flex layout, releases hidden children's Java
     * references, recycles a flex node flagged for later destruction, and fires on-after-layout
     * and its once variant inside lifecycle callbacks.
     */
    public void onAfterLayout(ViewPortParam viewPortParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79883")) {
            change.ipc$dispatch("79883", new Object[]{this, viewPortParam});
            return;
        }
        // Result and hasLayout are set together under the node's lock, so a reader synchronized on
        // the node never sees one without the other.
        synchronized (this) {
            layoutResult = getFlexNode().getLayoutResult();
            hasLayout = layoutResult != null;
        }
        getFlexNode().markLayoutWorking(false);
        DisplayNode child = null;
        if (mSubNodes != null && !getSubNodes().isEmpty()) {
            for (Object o : getSubNodes()) {
                child = (DisplayNode) o;
                // Hidden children skip the recursion but must still release the reference their
                // flex node holds.
                if (child.display == DISPLAY_NONE) {
                    //无法layout的节点也需要releaseNativeRef
                    child.getFlexNode().releaseJavaNodeRef();
                    continue;
                }
                child.onAfterLayout(viewPortParam);
            }
        }

        // A flex node flagged for later destruction is recycled here, and the after-layout events
        // are skipped for it.
        if (getFlexNode().checkDestroyLater()) {
            //内存释放
            DisplayFlexNode.recycle(getFlexNode());
            return;
        }

        MistSession session = viewPortParam.mistSession;

        // Both names are always passed to triggerTemplateEvent, which returns quietly for
        // unregistered ones; the flags only decide whether the lifecycle callbacks run.
        boolean afterLayout = eventObjects != null && eventObjects.containsKey("on-after-layout");
        boolean afterLayoutOnce = eventObjects != null && eventObjects.containsKey("on-after-layout-once");
        if (afterLayout || afterLayoutOnce) {
            mistContext.env.mistItemLifecycle.onStartTriggerOnAfterLayout(session, this);
        }

        triggerTemplateEvent(null, "on-after-layout", null);
        triggerTemplateEvent(null, "on-after-layout-once", null);

        if (afterLayout || afterLayoutOnce) {
            mistContext.env.mistItemLifecycle.onEndTriggerOnAfterLayout(session, this);
        }

    }

    /**
     * Calls onPostLayout on each direct child; deeper nodes are reached because each child's
     * onPostLayout recurses in turn.
     */
    protected void recursiveOnPostLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79903")) {
            change.ipc$dispatch("79903", new Object[]{this});
            return;
        }
        DisplayNode child = null;
        if (mSubNodes != null && !getSubNodes().isEmpty()) {
            for (Object o : getSubNodes()) {
                child = (DisplayNode) o;
                child.onPostLayout();
            }
        }
    }

    public void onPostLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79892")) {
            change.ipc$dispatch("79892", new Object[]{this});
        } else {
            recursiveOnPostLayout();
        }

    }

    /**
     * A parser from the subclass hook for "style" takes precedence over the shared
     * NodeStyleParser.
     */
    public void parseNodeStyle(TemplateObject style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79897")) {
            change.ipc$dispatch("79897", new Object[]{this, style});
            return;
        }
        AttributeParser parser = getExtendsAttributeParser("style");
        if (parser == null) {
            parser = sNodeStyleParser;
        }
        parser.parse("style", style, this);
    }

    /**
     * Subclass parsers are looked up first, so a subclass can override any key in the shared map;
     * an unknown name returns null.
     */
    @Override
    public AttributeParser getAttributeParser(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79604")) {
            return (AttributeParser) change.ipc$dispatch("79604", new Object[]{this, name});
        }
        AttributeParser parser = getExtendsAttributeParser(name);
        if (parser != null) {
            return parser;
        }
        return sAttributeParserMap.get(name);
    }

    protected AttributeParser getExtendsAttributeParser(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79714")) {
            return (AttributeParser) change.ipc$dispatch("79714", new Object[]{this, name});
        }
        if ("component".equals(name)) {
        }
        return null;
    }

    /**
     * 返回Node的唯一标志
     */
    public String getNodeEventKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79749")) {
            return (String) change.ipc$dispatch("79749", new Object[]{this});
        }
        // A root without its own key reports "root"; other nodes return null until
        // updateNodeEventKey has run.
        if (isRoot()) {
            return TextUtils.isEmpty(nodeEventOnceKey) ? "root" : nodeEventOnceKey;
        }
        return nodeEventOnceKey;
    }

    /**
     * Builds the event key through NodeUtil from the parent and indexes, ignoring nodeKey.
     */
    public String getNodeEventKeyWithoutKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79754")) {
            return (String) change.ipc$dispatch("79754", new Object[]{this});
        }
        return NodeUtil.getNodeEventKey(this.getMistContext(), this.parentNode, this.repeatIndex, this.parentIndex);
    }

    /**
     * Created lazily under the node's lock, so concurrent first calls share one instance.
     */
    public synchronized ComponentInfo getComponentInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79629")) {
            return (ComponentInfo) change.ipc$dispatch("79629", new Object[]{this});
        }
        if (this.componentInfo == null) {
            this.componentInfo = new ComponentInfo();
        }

        return this.componentInfo;
    }

    /**
     * Setting a parent also adopts the parent's root; a null parent turns this node into a root.
     */
    public void setParentNode(DisplayNode parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79935")) {
            change.ipc$dispatch("79935", new Object[]{this, parent});
            return;
        }
        this.parentNode = parent;
        setRootNode(parent != null ? parent.getRootNode() : null);
    }

    public DisplayNode getParentNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79761")) {
            return (DisplayNode) change.ipc$dispatch("79761", new Object[]{this});
        }
        return parentNode;
    }

    /**
     * Null marks the node as root without clearing rootNode; getRootNode ignores that field while
     * isRoot is true.
     */
    public void setRootNode(DisplayNode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79938")) {
            change.ipc$dispatch("79938", new Object[]{this, node});
            return;
        }
        if (node == null) {
            isRoot = true;
        } else {
            isRoot = false;
            rootNode = node;
        }
    }

    /**
     * Returns this for a root; otherwise the root copied from the parent when setParentNode was
     * called.
     */
    public DisplayNode getRootNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79785")) {
            return (DisplayNode) change.ipc$dispatch("79785", new Object[]{this});
        }
        if (isRoot) {
            return this;
        }
        return rootNode;
    }

    public void setLogicParentNode(DisplayNode logicParentNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79927")) {
            change.ipc$dispatch("79927", new Object[]{this, logicParentNode});
            return;
        }
        this.logicParentNode = logicParentNode;
    }

    /**
     * Falls back to the structural parent when no logic parent was set.
     */
    public DisplayNode getLogicParentNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79737")) {
            return (DisplayNode) change.ipc$dispatch("79737", new Object[]{this});
        }
        return logicParentNode != null ? logicParentNode : getParentNode();
    }

    /**
     * Crosses logic parents: when this tree's root has a logic parent, the search continues from
     * that parent's root, until a root without one is reached.
     */
    public DisplayNode getLogicRootNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79741")) {
            return (DisplayNode) change.ipc$dispatch("79741", new Object[]{this});
        }
        DisplayNode node = this.getRootNode();
        return node == null || node.getLogicParentNode() == null ? node : node
            .getLogicParentNode().getLogicRootNode();
    }

    public boolean isRoot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79861")) {
            return (Boolean) change.ipc$dispatch("79861", new Object[]{this});
        }
        return this.isRoot;
    }

    /**
     * The key is rebuilt from the new indexes, so the parent's key must already be current;
     * parents are indexed before their children.
     */
    public void setNodeIndex(int parentIndex, int repeatIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79930")) {
            change.ipc$dispatch("79930", new Object[]{this, parentIndex, repeatIndex});
            return;
        }
        this.parentIndex = parentIndex;
        this.repeatIndex = repeatIndex;
        this.nodeEventOnceKey = null;
        updateNodeEventKey();
    }



    public boolean isLayoutVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79857")) {
            return (Boolean) change.ipc$dispatch("79857", new Object[]{this});
        }
        return layoutResult != null && layoutResult.visible;
    }

    /**
     * Builds the key as the parent's key, or "root" or the item's parent index for a tree root,
     * then ">" and either nodeKey, "parentIndex-repeatIndex" or parentIndex. With parent key
     * "root>0": nodeKey "a" gives "root>0>a", index 1 and repeat 2 give "root>0>1-2", and repeat
     * -1 gives "root>0>1".
     */
    protected void updateNodeEventKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79985")) {
            change.ipc$dispatch("79985", new Object[]{this});
            return;
        }
        String p = null;
        if (getParentNode() != null) {
            p = getParentNode().getNodeEventKey();
        } else {
            String itemParentIndex = "root";
            MistItem mistItem = getMistContext().getMistItem();
            parentIndex = mistItem.getItemIndex();
            MistItem.ParentNodeIndexProvider parentNodeIndexProvider = mistItem.getParentNodeIndexProvider();
            if (parentNodeIndexProvider != null) {
                itemParentIndex = parentNodeIndexProvider.getParentNodeIndex();
            }
            p = itemParentIndex;
        }
        // An explicit key wins over indexes, so keyed nodes keep their identity when items move.
        if (!TextUtils.isEmpty(nodeKey)) {
            nodeEventOnceKey = p + ">" + nodeKey;
        } else if (repeatIndex >= 0) {
            nodeEventOnceKey = p + ">" + parentIndex + "-" + repeatIndex;
        } else {
            nodeEventOnceKey = p + ">" + parentIndex;
        }
    }

    /**
     * Guards later puts against a null templateNode.
     */
    protected void ensureTemplateNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79539")) {
            change.ipc$dispatch("79539", new Object[]{this});
            return;
        }
        if (this.templateNode == null) {
            this.templateNode = new TemplateObject();
        }
    }

    /**
     * Creates the style object once and links it into templateNode under "style", so later puts
     * into templateStyle are visible through templateNode.
     */
    protected void ensureTemplateStyleNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79543")) {
            change.ipc$dispatch("79543", new Object[]{this});
            return;
        }
        if (this.templateStyle == null) {
            this.templateStyle = new TemplateObject();
            this.templateNode.put("style", this.templateStyle);
        }
    }

    /**
     * Stores a raw attribute on the template node, merging a "style" map into the linked style
     * object; other non-map style values are dropped. It returns true in every case.
     */
    public boolean filterRawProperty(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79548")) {
            return (Boolean) change.ipc$dispatch("79548", new Object[]{this, key, value});
        }
        ensureTemplateNode();

        if (this.templateNode == null) {
            this.templateNode = new TemplateObject();
        }
        if ("style".equals(key)) {
            ensureTemplateStyleNode();
            if (value instanceof Map) {
                this.templateStyle.putAll((Map) value);
            }
        } else {
            this.templateNode.put(key, value);
        }
        return true;
    }

    /**
     * Style properties go into the shared style object, which is created and linked on first use.
     */
    public void appendRawStyleProperty(String name, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79469")) {
            change.ipc$dispatch("79469", new Object[]{this, name, value});
            return;
        }
        ensureTemplateNode();
        ensureTemplateStyleNode();
        this.templateStyle.put(name, value);
    }

    /**
     * An empty name is ignored. For style values the existing "style" entry is cast to
     * TemplateObject, or a new one is created and stored.
     */
    public void appendExtraNodeAttribute(String name, Object value, boolean style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79463")) {
            change.ipc$dispatch("79463", new Object[]{this, name, value, style});
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (this.templateNode == null) {
            this.templateNode = new TemplateObject();
        }
        if (style) {
            TemplateObject styleData = (TemplateObject) templateNode.get("style");
            if (styleData == null) {
                styleData = new TemplateObject();
                this.templateNode.put("style", styleData);
            }
            styleData.put(name, value);
        } else {
            this.templateNode.put(name, value);
        }
    }

    @Override
    public TemplateObject getTemplateNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79809")) {
            return (TemplateObject) change.ipc$dispatch("79809", new Object[]{this});
        }
        return templateNode;
    }

    /**
     * Evaluates the stored expression attributes with the event context snapshot when one exists,
     * otherwise with the item's context. A Map result is merged into the persistent computed
     * object, so keys from earlier calls remain; any other result returns null.
     */
    @Override
    public TemplateObject getPostComputeTemplateNodeProps() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79770")) {
            return (TemplateObject) change.ipc$dispatch("79770", new Object[]{this});
        }
        if (templateExpressions != null && !templateExpressions.isEmpty()) {
            ExpressionContext context =
                    eventExpressionContext == null ? getMistContext().getMistItem().getExpressionContext() : eventExpressionContext;
            Object o = TemplateExpressionUtil.computeExpression(templateExpressions, context);
            if (o instanceof Map) {
                if (templateExpressionsComputed == null) {
                    templateExpressionsComputed = new TemplateObject();
                }
                templateExpressionsComputed.putAll((Map) o);
                return templateExpressionsComputed;
            }
        }
        return null;
    }

    /**
     * True when the key is present either as a plain template value or as an unevaluated
     * expression.
     */
    @Override
    public boolean checkKeyInTemplateNode(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79489")) {
            return (Boolean) change.ipc$dispatch("79489", new Object[]{this, key});
        }
        return (templateNode != null && templateNode.containsKey(key))
            || (templateExpressions != null && templateExpressions.containsKey(key));
    }

    public TemplateObject getDataset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79660")) {
            return (TemplateObject) change.ipc$dispatch("79660", new Object[]{this});
        }
        return dataset;
    }

    public String getTagName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79807")) {
            return (String) change.ipc$dispatch("79807", new Object[]{this});
        }
        return this.tagName;
    }

    /**
     * Creates a view by priority: the loaded view-class constructor, then a default backing view
     * for the node type, then the preload pool or the default factory. A failing constructor is
     * logged and falls through. Backing views skip storeNewView, so their clickable flags are not
     * recorded.
     */
    @Override
    public View create(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79506")) {
            return (View) change.ipc$dispatch("79506", new Object[]{this, context});
        }
        LogUtil2.setTag("" + getClass().getSimpleName());
        // Both fields are set together by ViewClassParser only after the class and its Context
        // constructor resolved.
        if (viewClass != null && constructor != null) {
            try {
                LogUtil2.setTag("");
                View view = constructor.newInstance(context);
                storeNewView(view);
                LogUtil2.init();
                return view;
            } catch (Throwable e) {
                KbdLog.e("error occur while create view from view-class:" + viewClass, e);
            } finally {
                LogUtil2.init();
            }
        }
        // A backing view is used only when the manager has a default for this type and actually
        // returns one.
        if (!TextUtils.isEmpty(type)) {
            BackingViewManager backingViewManager =
                BackingViewManager.getInstance();
            if (backingViewManager.hasDefaultBackingView(type)) {
                LogUtil2.setTag("");
                View view = backingViewManager.createDefaultBackingViewByType(context, type);
                LogUtil2.init();
                if (view != null) {
                    LogUtil2.init();
                    return view;
                }
            }
        }
        // The last fallback records clickable flags like the view-class path.
        LogUtil2.setTag("");
        View view = createViewWithPreload(context);
        storeNewView(view);
        LogUtil2.init();
        LogUtil2.init();
        return view;
    }

    protected String preloadType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79898")) {
            return (String) change.ipc$dispatch("79898", new Object[]{this});
        }
        return type;
    }

    /**
     * Takes a prepared view keyed by String.valueOf(preloadType()), so a null type looks up the
     * key "null"; on a miss it falls back to createView.
     */
    protected View createViewWithPreload(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79530")) {
            return (View) change.ipc$dispatch("79530", new Object[]{this, context});
        }
        ViewPreloadPool preloadPool = getMistContext().getMistItem().getViewPreloadPool();
        View view = null;
        if (null != preloadPool && null != (view = preloadPool.acquire(String.valueOf(preloadType()))))
            return view;

        return createView(context);
    }

    protected View createView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79526")) {
            return (View) change.ipc$dispatch("79526", new Object[]{this, context});
        }
        return CREATOR.createView(context, null);
    }

    /**
     * Called by the reuse pool before a view is handed to another node, so listeners and flags
     * from the previous owner are cleared.
     */
    @Override
    public void reuse(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79915")) {
            change.ipc$dispatch("79915", new Object[]{this, view});
            return;
        }
        resetReusedView(view);
    }

    /**
     * Pool key: the custom view class when set; otherwise viewTypeKey, or viewTypeKey concatenated
     * with nodeKey as a string. With the default View.class and key "item" this is "class
     * android.view.Viewitem", so keyed nodes only share views with the same key.
     */
    @Override
    public final Object key() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79866")) {
            return (Object) change.ipc$dispatch("79866", new Object[]{this});
        }
        return viewClass != null ? viewClass : (!TextUtils.isEmpty(nodeKey) ? viewTypeKey() + nodeKey : viewTypeKey());
    }

    public Object viewTypeKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80002")) {
            return (Object) change.ipc$dispatch("80002", new Object[]{this});
        }
        return View.class;
    }

    /**
     * Renders the node as a NodeDrawable instead of a View, carrying borders, background, alpha
     * and clipping, sized from the float bounds.
     */
    protected Object getViewContent(Context context, BaseContainer parentSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79827")) {
            return (Object) change.ipc$dispatch("79827", new Object[]{this, context, parentSource});
        }
        // The pool is used only when on-display is enabled; otherwise, or when the pool is empty,
        // a new drawable is made.
        NodeDrawable source = triggerOnDisplay ? (NodeDrawable) ComponentPools.acquire(context, ViewComponent.get()) : null;
        if (null == source) {
            source = new NodeDrawable();
        }
        source.clearBorder();

        RectF bounds = readNodeBoundsF(layoutResult);

        // Border info is set only when some border width is non-zero or corners or a border style
        // exist; clearBorder above resets a pooled drawable otherwise.
        if (FlexDimension.anyNotZero(getFlexNode().border) || cornerRadius != null || borderStyle != null) {
            source.setBorderInfo(createBorderWidth(), borderColor, hasBorderColor, borderStyle, createRadius(cornerRadius, bounds.width(), bounds.height()), this.getMistContext().isAppX());
        }

        source.mount(backgroundColor, bounds, backgroundDrawable);
        // Alpha from 0..1 is scaled to 0..255 and floored: 0.5 gives 127.
        source.setAlpha((int) Math.floor(alpha * 255));
        source.setClip(clip);
        source.setClipChild(false);
        return source;
    }

    /**
     * Fast paths cover the three known parent types with zero-size params; other parents have
     * their protected generateDefaultLayoutParams invoked reflectively, cached per class, with
     * MarginLayoutParams(0, 0) when that fails.
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79560")) {
            return (ViewGroup.LayoutParams) change.ipc$dispatch("79560", new Object[]{this, parent});
        }
        if (parent instanceof MistContainerView) return new MistContainerView.LayoutParams(0, 0);
        if (parent instanceof FrameLayout) return new FrameLayout.LayoutParams(0, 0);
        if (parent instanceof RecyclerView) return new RecyclerView.LayoutParams(0, 0);
        // getDeclaredMethod only searches the concrete class, so a parent that inherits the method
        // without declaring it lands in the fallback.
        Class pc = parent.getClass();
        Method m = sMethodMapForGenerateDefaultLayoutParams.get(pc);
        try {
            if (null == m) {
                m = pc.getDeclaredMethod("generateDefaultLayoutParams");
                m.setAccessible(true);
                sMethodMapForGenerateDefaultLayoutParams.put(pc, m);
            }
            return (ViewGroup.LayoutParams) PrivacyApi.invoke(m, parent);
        } catch (Exception e) {
            KbdLog.e("error occur while generateLayoutParams for ViewParent:" + parent, e);
            return new ViewGroup.MarginLayoutParams(0, 0);
        }
    }

    /**
     * Converts params through the parent's own generateLayoutParams, found reflectively and cached
     * per class.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup parent, ViewGroup.LayoutParams child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79565")) {
            return (ViewGroup.LayoutParams) change.ipc$dispatch("79565", new Object[]{this, parent, child});
        }
        Class pc = parent.getClass();
        Method m = sMethodMapForGenerateLayoutParams.get(pc);

        try {
            if (null == m) {
                m = pc.getDeclaredMethod("generateLayoutParams", ViewGroup.LayoutParams.class);
                m.setAccessible(true);
                sMethodMapForGenerateLayoutParams.put(pc, m);
            }
            return (ViewGroup.LayoutParams) PrivacyApi.invoke(m, parent, child);
        } catch (Exception e) {
            // On reflection failure the known parent types get their copy constructors, and any
            // other parent gets WRAP_CONTENT params.
            if (MistContainerView.class.isInstance(parent)) {
                return new MistContainerView.LayoutParams(child);
            }
            if (FrameLayout.class.isInstance(parent)) {
                return new FrameLayout.LayoutParams(child);
            }
            if (RecyclerView.class.isInstance(parent)) {
                return new RecyclerView.LayoutParams(child);
            }
            KbdLog.e("error occur while generateLayoutParams for ViewParent:" + parent, e);
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Resolves each encoded radius against the view's size: type 2 is a percentage of the larger
     * side, type 1 is converted with density, and anything else gives 0. For a 100 by 40 view a
     * type-2 value of 50 gives 50.
     */
    protected float[] createRadius(long[] cornerRadius, float width, float height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79521")) {
            return (float[]) change.ipc$dispatch("79521", new Object[]{this, cornerRadius, width, height});
        }
        if (cornerRadius == null) {
            return NULL_RADIUS;
        }

        // Using the larger side means percentages scale with the longer edge.
        float w = Math.max(width, height);
        float[] radius = new float[cornerRadius.length];
        for (int i = 0; i < cornerRadius.length; i++) {
            long value = cornerRadius[i];
            final int type = FlexDimension.type(value);
            if (type == 2) {
                // percentage of the larger side
                radius[i] = (float) FlexDimension.num(value, type) / 100f * w;
            } else if (type == 1) {
                radius[i] = FlexDimension.getPixelValue(value, density);
            } else {
                radius[i] = 0;
            }
        }
        return radius;
    }

    /**
     * Converts each flex border width to pixels, index 0 to 3 in the flex node's order.
     */
    protected int[] createBorderWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79512")) {
            return (int[]) change.ipc$dispatch("79512", new Object[]{this});
        }
        return new int[]{
            getFlexNode().borderPx(0, density),
            getFlexNode().borderPx(1, density),
            getFlexNode().borderPx(2, density),
            getFlexNode().borderPx(3, density),
        };
    }

    /**
     * Paints the background only when the layout params have a positive size, because the rounded
     * and state drawables are built for that size. stateInfoList takes precedence over
     * backgroundColor, otherwise the background is cleared to 0; a backgroundDrawable then
     * replaces whatever was set.
     */
    protected void setBackground(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79916")) {
            change.ipc$dispatch("79916", new Object[]{this, view});
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width > 0 && params.height > 0) {
            LogUtil2.setTag("");
            // State drawables are built with the corner radius, so pressed and other states follow
            // the same shape.
            if (stateInfoList != null) {

                view.setBackground(BackgroundUtil.createStateListDrawable(
                    view.getContext(),
                    new int[]{params.width, params.height},
                    stateInfoList, createRadius(cornerRadius, params.width, params.height)));
            } else if (backgroundColor != null) {
                if (cornerRadius == null && !FlexDimension.anyNotZero(getFlexNode().border)) {
                    view.setBackgroundColor(backgroundColor);
                } else {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(
                        view.getContext(),
                        new int[]{params.width, params.height},
                        backgroundColor, createRadius(cornerRadius, params.width, params.height)));
                }
            } else {
                view.setBackgroundColor(0);
            }
            // Runs after the color branch, so a drawable overrides a color; it is rounded whenever
            // corners or a non-zero border exist.
            if (backgroundDrawable != null) {
                if (cornerRadius == null && !FlexDimension.anyNotZero(getFlexNode().border)) {
                    view.setBackground(backgroundDrawable);
                } else {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(), new int[]{params.width, params.height}, backgroundDrawable, createRadius(cornerRadius, params.width, params.height)));
                }
            }

            LogUtil2.init();
        }
    }

    /**
     * Only views implementing IBorderProvider get borders. A null radius is passed when
     * cornerRadius is absent, so a reused view drops the previous owner's corners.
     */
    protected void setBorders(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79919")) {
            change.ipc$dispatch("79919", new Object[]{this, view});
            return;
        }
        LogUtil2.setTag("");
        if (view instanceof IBorderProvider) {
            IBorderProvider bv = (IBorderProvider) view;
            bv.setBorder(createBorderWidth(), borderColor, hasBorderColor, borderStyle, this.getMistContext().isAppX());
            if (cornerRadius != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                bv.setRoundedRadius(createRadius(cornerRadius, params.width, params.height));
            } else {
                bv.setRoundedRadius(null);
            }
        }
        LogUtil2.init();
    }

    /**
     * Container entry: wraps content creation in the attach callbacks and fires on-display with
     * the view, or with null when the content is a drawable. Unlike getView, no finally block
     * guards onEndAttach.
     */
    @Override
    public Object getContent(final Context context,
        final BaseContainer parentSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79637")) {
            return (Object) change.ipc$dispatch("79637", new Object[]{this, context, parentSource});
        }
        LogUtil2.setTag("" + getClass().getSimpleName());
        MistSession session = mistContext.getMistItem().getExpressionContext().getSession(MistSession.class);
        mistContext.env.mistItemLifecycle.onStartAttach(session, this);

        Object o = getContentInternal(context, parentSource);

        View view = null;
        if (o instanceof View) {
            view = (View) o;
        }

        triggerOnDisplayEvent(view);
        mistContext.env.mistItemLifecycle.onEndAttach(session, this);
        LogUtil2.init();
        return o;
    }

    /**
     * Only a plain DisplayNode, not a subclass, without an id and with rasterization supported
     * becomes a drawable; an id forces a real view, so it can be found by id.
     */
    public Object getContentInternal(Context context, BaseContainer parentSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79647")) {
            return (Object) change.ipc$dispatch("79647", new Object[]{this, context, parentSource});
        }
        if (this.getClass() == DisplayNode.class
            && RasterizeSupport.isBaseSupport(this)
            && TextUtils.isEmpty(this.viewId)) {

            return getViewContent(context, parentSource);
        }
        return getViewInternal(context, parentSource, null);
    }

    /**
     * The drawable case here does not test viewId. A reusable View goes through getViewWithReuse,
     * and any other reuse object, including null, is returned as is.
     */
    @Override
    public Object getContentWithViewReuse(Context context, BaseContainer parentSource,
        Object reuse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79653")) {
            return (Object) change.ipc$dispatch("79653", new Object[]{this, context, parentSource, reuse});
        }
        if (this.getClass() == DisplayNode.class
            && RasterizeSupport.isBaseSupport(this)) {

            return getViewContent(context, parentSource);
        } else if (reuse instanceof View) {
            return getViewWithReuse(context, parentSource, (View) reuse);
        } else {
            return reuse;
        }
    }

    /**
     * Default detail object for events; null here.
     */
    public TemplateObject createEventDetail(NodeEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79518")) {
            return (TemplateObject) change.ipc$dispatch("79518", new Object[]{this, event});
        }
        return null;
    }

    /**
     * 检测是否存在可用事件
     */
    @Override
    public boolean hasDelegateEvent(@NonNull String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79838")) {
            return (Boolean) change.ipc$dispatch("79838", new Object[]{this, event});
        }
        return !(eventObjects == null || !eventObjects.containsKey(event));
    }

    /**
     * 触发节点事件
     */
    @Override
    public void triggerDelegateEvent(@NonNull View targetView, @NonNull String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79947")) {
            change.ipc$dispatch("79947", new Object[]{this, targetView, event});
            return;
        }
        triggerTemplateEvent(targetView, event, null);
    }

    /**
     * A Map argument becomes the handler's stack variables; any other value, null included, is
     * exposed under the name "extra".
     */
    @Override
    public boolean triggerDelegateEvent(@NonNull View targetView, @NonNull String event, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79951")) {
            return (Boolean) change.ipc$dispatch("79951", new Object[]{this, targetView, event, object});
        }
        Map<String, Object> stackVariables = new HashMap<>();
        if (object instanceof Map) {
            stackVariables.putAll((Map<? extends String, ?>) object);
        } else {
            stackVariables.put("extra", object);
        }

        return triggerTemplateEvent(targetView, event, stackVariables, null);
    }


    @Override
    @Nullable
    public DelegateNode getDelegateRoot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79685")) {
            return (DelegateNode) change.ipc$dispatch("79685", new Object[]{this});
        }
        return getRootNode();
    }

    @Override
    @Nullable
    public DelegateNode getDelegateParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79675")) {
            return (DelegateNode) change.ipc$dispatch("79675", new Object[]{this});
        }
        return getParentNode();
    }

    @Override
    @Nullable
    public View getDelegateView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79695")) {
            return (View) change.ipc$dispatch("79695", new Object[]{this});
        }
        return getViewReference();
    }

    /**
     * Reads from the env map, returning Boolean.FALSE when the context or env is missing.
     */
    @Override
    @Nullable
    public Object getDelegateConfig(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79664")) {
            return (Object) change.ipc$dispatch("79664", new Object[]{this, key});
        }
        logD("---getDelegateConfig---------------------------------------------------------------");
        MistContext ctx = getMistContext();
        if (ctx == null) {
            logW("---getDelegateConfig---context---is-null---");
            return Boolean.FALSE;
        }
        if (ctx.env == null) {
            logW("---getDelegateConfig---context.env---is-null---");
            return Boolean.FALSE;
        }
        return ctx.env.get(key);
    }

    @Override
    @Nullable
    public String getDelegateTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79689")) {
            return (String) change.ipc$dispatch("79689", new Object[]{this});
        }
        return tagName;
    }

    @Nullable
    @Override
    public String getDelegateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79667")) {
            return (String) change.ipc$dispatch("79667", new Object[]{this});
        }
        return viewId;
    }

    @Nullable
    @Override
    public String getDelegateKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79672")) {
            return (String) change.ipc$dispatch("79672", new Object[]{this});
        }
        return nodeKey;
    }

    @NonNull
    @Override
    public String getDelegatePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79679")) {
            return (String) change.ipc$dispatch("79679", new Object[]{this});
        }
        return getNodeEventKey();
    }

    /**
     * Accumulates rather than replaces, so costs from several passes add up.
     */
    public void appendExpressionComputeCost(long costMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79458")) {
            change.ipc$dispatch("79458", new Object[]{this, costMills});
            return;
        }
        this.expComputeCost = expComputeCost + costMills;
    }

    public void appendTextMeasureCost(long costMills) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79471")) {
            change.ipc$dispatch("79471", new Object[]{this, costMills});
            return;
        }
        this.textMeasureCost = textMeasureCost + costMills;
    }

    /**
     * Null when no view was mounted or the weak reference was cleared.
     */
    public View getViewReference() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79834")) {
            return (View) change.ipc$dispatch("79834", new Object[]{this});
        }
        return this.viewRef != null ? this.viewRef.get() : null;
    }

    /**
     * Convenience overload without stack variables.
     */
    public void triggerTemplateEvent(View targetView, String key,
                                     final NodeEvent.NodeEventInvocationCallback invocationCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79964")) {
            change.ipc$dispatch("79964", new Object[]{this, targetView, key, invocationCallback});
            return;
        }
        triggerTemplateEvent(targetView, key, null, invocationCallback);
    }

    @Deprecated
    public void triggerTemplateEvent(View targetView, String key,
                                     final NodeEvent.NodeEventInvocationCallback invocationCallback,
                                     Map<String, Object> stackVariables) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79968")) {
            change.ipc$dispatch("79968", new Object[]{this, targetView, key, invocationCallback, stackVariables});
            return;
        }
        triggerTemplateEvent(targetView, key, stackVariables, invocationCallback);
    }

    /**
     * Runs a named template event. The delegate is asked first; then a registered handler is
     * looked up, skipped if it is once-only and the item has already recorded it for this node
     * key, and invoked on a fresh snapshot of the stored context with state copied from the item.
     * It returns whether the invocation handled the event.
     */
    public boolean triggerTemplateEvent(View targetView, String eventName,
                                        Map<String, Object> stackVariables,
                                        final NodeEvent.NodeEventInvocationCallback invocationCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79971")) {
            return (Boolean) change.ipc$dispatch("79971", new Object[]{this, targetView, eventName, stackVariables, invocationCallback});
        }
        // A delegate result of true stops the node's own handler from running; false falls
        // through.
        if (templateEventDelegate != null) {
            boolean handled = templateEventDelegate
                .triggerTemplateEvent(targetView, eventName, stackVariables);
            if (handled) {
                return true;
            }
        }
        if (null == eventObjects) {
            return false;
        }

        TemplateEventObject eventObject = eventObjects.get(eventName);
        if (eventObject == null) {
            return false;
        }

        // Once-events are checked against the item by event name and node key, so a rebuilt node
        // with the same key does not fire them again.
        if (eventObject.once) {
            if (getMistContext().item.checkOnceEventTriggered(eventName, getNodeEventKey())) {
                return false;
            }
        }

        // A target view refreshes the item's context from the view's Context, and the node adopts
        // the item's new MistContext before invoking.
        if (targetView != null) {
            MistItem mistItem = getMistContext().getMistItem();
            mistItem.invalidateContext(targetView.getContext());
            this.mistContext = mistItem.getMistContext();
        }

        // Without a parsed context snapshot the event cannot be evaluated, so it is logged and
        // dropped.
        if (eventExpressionContext == null) {
            KbdLog.e("eventExpressionContext is null. node.type=" + this.type + " path=" + this.getNodeEventKey());
            return false;
        }


        LogUtil2.setTag("" + eventName);
        MistContext context = this.getMistContext();
        // Each invocation gets its own snapshot, so variables set by one handler do not leak into
        // the next, while copyState brings in the item's current state.
        ExpressionContext eventContext = eventExpressionContext.snapshot();
        eventContext.copyState(context.item.getExpressionContext());
        NodeEvent nodeEvent = NodeEvent.builder(context)
            .setExpressionContext(eventContext)
            .setNode(this)
            .setView(targetView)
            .setEventObject(eventObject.eventObject)
            .setCallback(invocationCallback)
            .create(eventName);
        if (stackVariables != null && !stackVariables.isEmpty()) {
            nodeEvent.appendStackVariables(stackVariables);
        }

        boolean handled = nodeEvent.invoke(targetView);

        LogUtil2.init();
        return handled;
    }

    /**
     * Runs an event with an arbitrary object as invocation target; unlike triggerTemplateEvent it
     * skips the delegate, the once check and the context refresh.
     */
    public boolean triggerTemplateEventWithNode(Object node, String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79974")) {
            return (Boolean) change.ipc$dispatch("79974", new Object[]{this, node, eventName});
        }
        TemplateEventObject eventObject = eventObjects.get(eventName);
        if (eventObject == null) {
            return false;
        }

        if (eventExpressionContext == null) {
            KbdLog.e("eventExpressionContext is null. node.type=" + eventName + " path=" + this.getNodeEventKey());
            return false;
        }


        MistContext context = this.getMistContext();
        ExpressionContext eventContext = eventExpressionContext.snapshot();
        eventContext.copyState(context.item.getExpressionContext());
        return NodeEvent.builder(context)
            .setExpressionContext(eventContext)
            .setNode(this)
            .setEventObject(eventObject.eventObject)
            .create(eventName)
            .invoke(node);

    }

    /**
     * Replaces any earlier delegate; null turns delegation off.
     */
    public void setTemplateEventDelegate(TemplateEventDelegate templateEventDelegate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79941")) {
            change.ipc$dispatch("79941", new Object[]{this, templateEventDelegate});
            return;
        }
        this.templateEventDelegate = templateEventDelegate;
    }

    /**
     * Pushes Java-side flex values to the native node. For fixed nodes in AppX mode, margins are
     * first derived from position: set offsets are copied across, and unset sides become auto or
     * zero.
     */
    public void updateFlexNode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79981")) {
            change.ipc$dispatch("79981", new Object[]{this});
            return;
        }
        // Trace: with only position[0] of a non-zero type, the margins become position[0], zero,
        // auto, auto. Setting position[2] makes margin[0] auto before the copy loop.
        if (getMistContext().isAppX() && getFlexNode().fixed) {
            getFlexNode().margin[0] = FlexDimension.type(position[2]) != 0 ? FlexDimension.AUTO() : FlexDimension.ZERO();
            getFlexNode().margin[1] = FlexDimension.type(position[3]) != 0 ? FlexDimension.AUTO() : FlexDimension.ZERO();
            getFlexNode().margin[2] = FlexDimension.AUTO();
            getFlexNode().margin[3] = FlexDimension.AUTO();
            for (int i = 0; i < 4; i++) {
                int type = FlexDimension.type(position[i]);
                if (type != 0) {
                    getFlexNode().margin[i] = position[i];
                }
            }
        }
        getFlexNode().updateNativeNode();
    }

    /**
     * Splits attributes: values holding expressions go to templateExpressions for later
     * evaluation, and plain values go straight into templateNode.
     */
    @Override
    public void holdAttribute(String name, Object value) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79841")) {
            change.ipc$dispatch("79841", new Object[]{this, name, value});
            return;
        }
        // A TemplateElement counts as an expression only when it contains expressions; otherwise
        // it is stored as a plain value.
        if (value instanceof TemplateElement && ((TemplateElement) value).containsExpressions()) {
            if (templateExpressions == null) {
                templateExpressions = new TemplateObject();
            }

            templateExpressions.put(name, value);
        } else if (value instanceof ExpressionNode) {
            if (templateExpressions == null) {
                templateExpressions = new TemplateObject();
            }
            templateExpressions.put(name, value);
        } else {
            templateNode.put(name, value);
            // A traceLessConfig map yields traceLessPath as the nearest ancestor path joined with
            // its traceLessKey: parent path "a" and key "b" give "a_b". With no ancestor path the
            // key is used alone.
            if ("traceLessConfig".equals(name) && value instanceof Map) {
                Map map = (Map) value;
                String childPath = (String) map.get("traceLessKey");
                String path = getParentTemplateNodeInfo("traceLessPath");
                if (!TextUtils.isEmpty(path)) {
                    childPath = path + "_" + childPath;
                }
                templateNode.put("traceLessPath", childPath);
            }
        }
    }

    /**
     * 递归获取自身或父节点的模板属性
     *
     * @param key
     * @return
     */
    String getParentTemplateNodeInfo(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79767")) {
            return (String) change.ipc$dispatch("79767", new Object[]{this, key});
        }
        // Searches this node and then its ancestors for the key, returning "" when none has it;
        // the value is cast to String.
        if (templateNode.containsKey(key)) {
            return (String) templateNode.getValueAt(key);
        }
        return getParentNode() != null ? getParentNode().getParentTemplateNodeInfo(key) : "";
    }

    @Override
    public <T> T getProperty(String name, Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79774")) {
            return (T) change.ipc$dispatch("79774", new Object[]{this, name, type});
        }
        return null;
    }

    /**
     * The node serves as its own property host.
     */
    @Override
    public PropertyHost getPropertyHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79779")) {
            return (PropertyHost) change.ipc$dispatch("79779", new Object[]{this});
        }
        return this;
    }

    public boolean isHasLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79853")) {
            return (Boolean) change.ipc$dispatch("79853", new Object[]{this});
        }
        return this.hasLayout;
    }

    /**
     * Creates eight zero radii only when none exist, so existing values are kept.
     */
    public void initCornerRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79844")) {
            change.ipc$dispatch("79844", new Object[]{this});
            return;
        }
        if (cornerRadius != null) {
            return;
        }
        cornerRadius = new long[8];
        for (int i = 0; i < 8; i++) {
            cornerRadius[i] = FlexDimension.ZERO();
        }
    }

    public AttributeParserProvider getStyleAttributeParserProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79790")) {
            return (AttributeParserProvider) change.ipc$dispatch("79790", new Object[]{this});
        }
        return null;
    }

    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79727")) {
            return (AttributeParserProvider) change.ipc$dispatch("79727", new Object[]{this});
        }
        return null;
    }

    public LayoutResult getLayoutResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79730")) {
            return (LayoutResult) change.ipc$dispatch("79730", new Object[]{this});
        }
        return this.layoutResult;
    }

    /**
     * Viewport passed into layout: width and height go to flex layout together with the render
     * unit scale, and the session reaches the lifecycle callbacks in onAfterLayout.
     */
    public static class ViewPortParam {
        public MistSession mistSession;
        public float width;
        public float height;
        public float scale;
        public ViewPortParam(MistSession mistSession, float width, float height, float renderUnitScale) {
            this.mistSession = mistSession;
            this.width = width;
            this.height = height;
            this.scale = renderUnitScale;
        }
    }

    /**
     * Arrays shorter than two are ignored; only the first two entries are used.
     */
    public void setLayoutResultOffset(float[] offsets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79925")) {
            change.ipc$dispatch("79925", new Object[]{this, offsets});
            return;
        }
        if (offsets != null && offsets.length >= 2) {
            this.getFlexNode().layoutResultOffset[0] = offsets[0];
            this.getFlexNode().layoutResultOffset[1] = offsets[1];
        }
    }

    private static void logD(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79870")) {
            change.ipc$dispatch("79870", new Object[]{msg});
        }
    }

    private static void logW(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79874")) {
            change.ipc$dispatch("79874", new Object[]{msg});
        }
    }

    /**
     * The record belongs to the item, so all nodes of one item share it.
     */
    @Override
    @NonNull
    public AppearanceRecord getAppearanceRecord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79587")) {
            return (AppearanceRecord) change.ipc$dispatch("79587", new Object[]{this});
        }
        return this.getMistContext().getMistItem().getAppearanceRecord();
    }

    /**
     * default value passed to {@link #setForceDarkAllowed(View, boolean)} for newly created views
     */
    public static final boolean DISABLE_FORCE_DARK_ALLOWED = false;

    /**
     * Parses "rasterize" as a Boolean or a boolean string, defaulting to false. A node with
     * animations stays non-rasterized whatever the value, and AnimationParser forces the same, so
     * the order of the two attributes does not matter.
     */
    public static class RasterizationParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        RasterizationParser() {}

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80232")) {
                change.ipc$dispatch("80232", new Object[]{this, key, value, node});
                return;
            }
            if (node.hasAnimator) {
                node.rasterize = false;
            } else {
                node.rasterize = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), false);
            }
        }
    }

    /**
     * Numbers are used directly; other values are parsed from their string form, with 0 as the
     * default.
     */
    public static class OverlayOrderParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80012")) {
                change.ipc$dispatch("80012", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Number) {
                node.overlayOrder = ((Number) value).doubleValue();
            } else {
                node.overlayOrder = FlexParseUtil.parseNumber(String.valueOf(value), 0.0F);
            }
        }
    }

    /**
     * Only Boolean.TRUE enables immediate tap, so the string "true" leaves it false.
     */
    public static class ImmediateTapParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        public static AttributeParser<DisplayNode> INSTANCE = new ImmediateTapParser();

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80175")) {
                change.ipc$dispatch("80175", new Object[]{this, key, value, node});
                return;
            }
            node.immediateTap = Boolean.TRUE.equals(value);
        }
    }

    /**
     * Boolean true or false switches throttling with the default 800; a number 0 or more sets it
     * and enables it, so 300 enables a 300 ms gap, while a negative number disables it. Any other
     * type disables throttling and turns on immediate tap.
     */
    public static class TapThrottleParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        public static AttributeParser<DisplayNode> INSTANCE = new TapThrottleParser();

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80045")) {
                change.ipc$dispatch("80045", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Boolean) {
                node.tapThrottle = 800;
                node.tapThrottleEnable = Boolean.TRUE.equals(value);
            } else if (value instanceof Number) {
                int throttle = ((Number) value).intValue();
                if (throttle >= 0) {
                    node.tapThrottle = throttle;
                    node.tapThrottleEnable = true;
                } else {
                    node.tapThrottleEnable = false;
                }
            } else {
                node.tapThrottleEnable = false;
                node.immediateTap = true;
            }
        }
    }

    /**
     * Turns event attributes into TemplateEventObjects stored in the node's eventObjects under the
     * attribute name, and gives the node its first context snapshot.
     */
    public static class NodeEventParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        /**
         * Base event names; KEYS_ONCE lists the once variants, and both sets are registered in
         * sAttributeParserMap.
         */
        private static final String[] KEYS = new String[]{
                "on-create",
                "on-display",
                "on-destroy",
                "",
                "",
                "on-long-press",
                "on-long-pressed",
                "",
                "on-scroll-appear",
                "on-scroll-disappear",
                "on-link",
                "on-after-layout",
                "on-touch-start",
                "on-touch-end",
                "on-touch-move",
                "on-touch-cancel"
        };

        private static final String[] KEYS_ONCE = new String[]{
                "on-create-once",
                "on-display-once",
                "on-destroy-once",
                "",
                "",
                "on-long-press-once",
                "on-long-pressed-once",
                "onLongTapOnce",
                "on-scroll-appear-once",
                "on-scroll-disappear-once",
                "on-link-once",
                "on-after-layout-once",
                "on-touch-start-once",
                "on-touch-end-once",
                "on-touch-move-once",
                "on-touch-cancel-once"
        };

        /**
         * Appearance events are handled separately and only on "view" nodes.
         */
        private static final String[] APPEARANCE_KEYS = new String[]{
                "onAppear",
                "onDisappear",
                "onFirstAppear"
        };
        /**
         * @param attributeName
         * @param value
         * @param node
         */
        public void parse(String attributeName, Object value, final DisplayNode node, ExpressionContext eventExpressionContext) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80616")) {
                change.ipc$dispatch("80616", new Object[]{this, attributeName, value, node, eventExpressionContext});
                return;
            }

            // Appearance keys are consumed by their own branch and never reach the normal once
            // handling.
            if (parseAppearanceEvents(attributeName, value, node, eventExpressionContext)) {
                return;
            }

            // A "-once" suffix marks the handler once-only; triggerTemplateEvent then checks the
            // item before each run.
            boolean isOnce = attributeName.endsWith("-once");
            if (null == node.eventObjects) {
                node.eventObjects = new HashMap<>();
            }
            node.eventObjects.put(attributeName,
                    new TemplateEventObject(node.getMistContext(), eventExpressionContext, value, isOnce));

            // Only the first event snapshot is kept, so all events of a node share the context of
            // the first parsed one.
            if (node.eventExpressionContext == null) {
                node.eventExpressionContext = eventExpressionContext.snapshot();
            }
        }

        /**
         * Returns false for non-appearance names so normal parsing continues. On nodes not tagged
         * "view" an appearance event is dropped but still returns true; on view nodes it is stored
         * as a repeating handler.
         */
        private boolean parseAppearanceEvents(
            String attributeName, Object value, DisplayNode node, ExpressionContext eventExpressionContext) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80620")) {
                return (Boolean) change.ipc$dispatch("80620", new Object[]{this, attributeName, value, node, eventExpressionContext});
            }

            boolean match = false;
            for (String appearanceKey : APPEARANCE_KEYS) {
                if (appearanceKey.equals(attributeName)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                return false;
            }

            if (!"view".equals(node.getTagName())) {
                // 仅 view 标签支持 appearance 事件
                return true;
            }
            node.eventObjects.put(attributeName,
                new TemplateEventObject(node.getMistContext(), eventExpressionContext, value, false));

            return true;
        }


        @Override
        @Deprecated
        public void parse(String attributeName, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80612")) {
                change.ipc$dispatch("80612", new Object[]{this, attributeName, value, node});
            }
        }
    }

    /**
     * Expands an "on-observe" map into one repeating event per entry, named "on-observe-" plus the
     * entry key, so a key "price" gives "on-observe-price". Non-map values are logged; the context
     * snapshot is taken either way.
     */
    public static class ObserveParser extends NodeEventParser {

        private static transient IpChange $ipChange;

        static final String KEY = "on-observe";

        @Override
        public void parse(final String key, Object value, DisplayNode node, ExpressionContext eventExpressionContext) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80274")) {
                change.ipc$dispatch("80274", new Object[]{this, key, value, node, eventExpressionContext});
                return;
            }

            if (value instanceof Map) {
                Map<?, ?> observes = (Map<?, ?>) value;
                for (Map.Entry<?, ?> entry : observes.entrySet()) {
                    String name = key + "-" + (String) entry.getKey();
                    TemplateEventObject eventObject = new TemplateEventObject(
                        node.getMistContext(), eventExpressionContext, entry.getValue(), false);
                    node.eventObjects.put(name, eventObject);
                }

            } else {
                KbdLog.e("error occur while parse observe '" + value);
            }
            if (node.eventExpressionContext == null) {
                node.eventExpressionContext = eventExpressionContext.snapshot();
            }
        }

        @Override
        @Deprecated
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80268")) {
                change.ipc$dispatch("80268", new Object[]{this, key, value, node});
            }
        }
    }

    /**
     * Sets viewId from the string form of the value; an empty string leaves the old id.
     */
    public static class ViewIdParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        ViewIdParser() {}

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80077")) {
                change.ipc$dispatch("80077", new Object[]{this, key, value, node});
                return;
            }
            String id = String.valueOf(value);
            if (TextUtils.isEmpty(id)) return;
            node.viewId = id;
        }
    }

    /**
     * Loads the named class with the context's class loader, requires it to be a View with a
     * (Context) constructor, and stores both fields; any failure is logged and leaves them
     * unchanged. The one filtered class name is ignored.
     */
    public static class ViewClassParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        private static final String FILTERED_BACKING_VIEW_CLASS = "AliMistImageView";

        ViewClassParser() {}

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80201")) {
                change.ipc$dispatch("80201", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                if (FILTERED_BACKING_VIEW_CLASS.equals(value)) {
                    return;
                }
                try {
                    // asSubclass and getConstructor throw when the class is not a View or lacks a
                    // Context constructor, which the catch block logs.
                    ClassLoader classLoader = node.getMistContext().context.getClassLoader();
                    Class<? extends View> viewClazz =
                        classLoader.loadClass((String) value).asSubclass(View.class);
                    node.constructor = viewClazz.getConstructor(Context.class);
                    node.viewClass = viewClazz;
                } catch (Throwable t) {
                    KbdLog.e("error occur while find class '" + value + "'", t);
                }
            }
        }
    }

    /**
     * Treats each entry of a "component" map as its own event attribute and parses it through
     * NodeEventParser; non-map or empty values add nothing.
     */
    public static class ComponentInfoParser extends NodeEventParser {

        private static transient IpChange $ipChange;

        static final String NAME = "component";

        static final ComponentInfoParser INSTANCE = new ComponentInfoParser();

        ComponentInfoParser() {}

        @Override
        public void parse(String key, Object value, DisplayNode node, ExpressionContext eventExpressionContext) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80136")) {
                change.ipc$dispatch("80136", new Object[]{this, key, value, node, eventExpressionContext});
                return;
            }
            if (value instanceof Map) {
                Map<?, ?> values = (Map<?, ?>) value;
                if (!values.isEmpty()) {
                    for (Map.Entry<?, ?> entry : values.entrySet()) {
                        super.parse((String) entry.getKey(), entry.getValue(), node, eventExpressionContext);
                    }
                }
            }
        }


        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80134")) {
                change.ipc$dispatch("80134", new Object[]{this, key, value, node});
            }
        }

    }

    /**
     * Replaces the dataset with a new copy of the map; non-map values keep the previous dataset.
     */
    public static class DatasetParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        static final String KEY = "dataset";

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80453")) {
                change.ipc$dispatch("80453", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Map) {
                node.dataset = new TemplateObject();
                node.dataset.putAll((Map) value);
            }
        }
    }

    /**
     * Any "animation" attribute enables animation and disables rasterizing, but the list is stored
     * only when it is a non-empty JSONArray.
     */
    public static class AnimationParser implements AttributeParser<DisplayNode> {

        private static transient IpChange $ipChange;

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80302")) {
                change.ipc$dispatch("80302", new Object[]{this, key, value, node});
                return;
            }
            node.hasAnimator = true;
            node.rasterize = false;
            if (value instanceof JSONArray) {
                JSONArray actions = (JSONArray) value;
                if (actions.size() > 0) {
                    node.animations = actions;
                }
            }
        }
    }

    /**
     * Any value becomes its string form, so 5 gives the key "5".
     */
    public static class KeyParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        static final String KEY = "key";

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80120")) {
                change.ipc$dispatch("80120", new Object[]{this, key, value, node});
                return;
            }
            node.nodeKey = String.valueOf(value);
        }
    }

    /**
     * Numbers are truncated to int, so 3.7 gives 3; strings must parse as integers, and failures
     * are logged while the old tag is kept.
     */
    public static class ViewTagParser implements AttributeParser<DisplayNode> {
        private static transient IpChange $ipChange;

        static final String KEY = "view-tag";
        static final AttributeParser<DisplayNode> INSTANCE = new ViewTagParser();

        @Override
        public void parse(String key, Object value, DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80628")) {
                change.ipc$dispatch("80628", new Object[]{this, key, value, node});
                return;
            }
            if (value instanceof Number) {
                node.tag = ((Number) value).intValue();
            } else if (value instanceof String) {
                try {
                    node.tag = Integer.parseInt((String) value);
                } catch (Throwable t) {
                    KbdLog.e("error occur while parse view-tag to int number. value:" + value);
                }
            }
        }
    }

    /**
     * Default allows view reuse; subclasses returning false make getViewInternal and
     * getViewWithReuse create a new view each time.
     */
    public boolean isReusable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79860")) {
            return (Boolean) change.ipc$dispatch("79860", new Object[]{this});
        }
        return true;
    }

    /**
     * Plain nodes are not appearance sources, so the listener and dispatch methods below do
     * nothing unless a subclass returns true.
     */
    @Override
    public boolean isAppearanceSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79851")) {
            return (Boolean) change.ipc$dispatch("79851", new Object[]{this});
        }
        return false;
    }

    @Override
    public int getAppearanceSourceType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79592")) {
            return (Integer) change.ipc$dispatch("79592", new Object[]{this});
        }
        return 0;
    }

    /**
     * Delegates to the node's AppearanceHandler; getViewInternal calls this after binding and
     * destroy deactivates it.
     */
    @Override
    public void appearanceActivate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79450")) {
            change.ipc$dispatch("79450", new Object[]{this});
            return;
        }
        appearanceHandler.activate();
    }

    @Override
    public void appearanceDeactivate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79455")) {
            change.ipc$dispatch("79455", new Object[]{this});
            return;
        }
        appearanceHandler.deactivate();
    }

    /**
     * Dispatches to registered listeners only when this node is a source.
     */
    @Override
    public void dispatchAppearance(boolean appeared) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79536")) {
            change.ipc$dispatch("79536", new Object[]{this, appeared});
            return;
        }
        if (!isAppearanceSource()) {
            return;
        }
        appearanceDispatcher.dispatch(appeared);
    }

    @Override
    public void addAppearanceListener(@NonNull AppearanceListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79442")) {
            change.ipc$dispatch("79442", new Object[]{this, listener});
            return;
        }
        if (!isAppearanceSource()) {
            return;
        }
        appearanceDispatcher.addListener(listener);
    }

    @Override
    public void removeAppearanceListener(@NonNull AppearanceListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79906")) {
            change.ipc$dispatch("79906", new Object[]{this, listener});
            return;
        }
        if (!isAppearanceSource()) {
            return;
        }
        appearanceDispatcher.removeListener(listener);
    }

    @Override
    public void clearAppearanceListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79496")) {
            change.ipc$dispatch("79496", new Object[]{this});
            return;
        }
        if (!isAppearanceSource()) {
            return;
        }
        appearanceDispatcher.clearListeners();
    }

    /**
     * Fires events by name without a view. "on-long-pressed" runs every long-press variant, once
     * variants first; "on-display" runs the once variant before the repeating one.
     */
    public void invokeEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79846")) {
            change.ipc$dispatch("79846", new Object[]{this, event});
            return;
        }
        if ("".equals(event)) {
            getMistContext().item.clearFocus();
            triggerTemplateEvent(null, "", null);
            triggerTemplateEvent(null, "", null);
            triggerTemplateEvent(null, "", null);
        }
        if ("on-long-pressed".equals(event)) {

            triggerTemplateEvent(null, "on-long-press-once", null);
            triggerTemplateEvent(null, "on-long-pressed-once", null);
            triggerTemplateEvent(null, "on-long-press", null);
            triggerTemplateEvent(null, "on-long-pressed", null);

            triggerTemplateEvent(null, "", null);
        }
        if ("on-display".equals(event)) {
            triggerTemplateEvent(null, "on-display-once", null);
            triggerTemplateEvent(null, "on-display", null);
        }
    }
    /**
     * Created in the constructor and final, so every view bound by this node gets the same
     * listener instance.
     */
    private final NodeClickEventListener clickEventListener;


    /**
     * Routes view clicks and long clicks from BaseNodeEventListener to the node's template events.
     */
    public static class NodeClickEventListener extends BaseNodeEventListener {

        private static transient IpChange $ipChange;

        public NodeClickEventListener(DisplayNode node) {
            super(node);
        }

        @Override
        public boolean onEventTrigger(DisplayNode node, View view, String event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80789")) {
                return (Boolean) change.ipc$dispatch("80789", new Object[]{this, node, view, event});
            }
            // A click returns false after handling, so it does not consume the event further; long
            // clicks return their own result.
            if ("onClick".equals(event)) {
                onClickTrigger(node, view, event);
                return false;
            }
            if ("onLongClick".equals(event)) {
                return onLongClickTrigger(node, view, event);
            }
            return false;
        }

        /**
         * Drops a click that falls inside the throttle window or while the touch handler reports
         * movement, then clears focus and fires the click events with an invocation callback bound
         * to the node and view.
         */
        private void onClickTrigger(final DisplayNode node, final View view, String event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80787")) {
                change.ipc$dispatch("80787", new Object[]{this, node, view, event});
                return;
            }
            long lastHandleTime = 0L;
            boolean shouldHandle;
            long throttle = 800;
            // An explicit throttle setting wins; otherwise throttling is on unless immediateTap is
            // set, with the 800 default.
            if (node.tapThrottleEnable != null) {
                shouldHandle = node.tapThrottleEnable;
                throttle = node.tapThrottle;
            } else {
                shouldHandle = !node.immediateTap;
            }
            if (shouldHandle) {
                Object obj = view.getTag(R.id.view_click_handle_time);
                lastHandleTime = obj instanceof Long ? (Long) obj : 0L;
                long now = SystemClock.uptimeMillis();
                // The last handled time is stored on the view. With last 1000, now 1500 and
                // throttle 800, the gap of 500 is dropped; at 1900 the gap of 900 passes and the
                // time is updated.
                if (now - lastHandleTime < throttle) {
                    // view正在处理刚才的点击事件
                    return;
                }
                view.setTag(R.id.view_click_handle_time, now);
            }

            // 移动或者按下不停的场景下，用 TouchHandler 拦截点击操作
            if (node.touchHandler.isMoving(view)) {
                return;
            }

            //清理焦点
            MistContext context = node.getMistContext();
            if (context.getMistItem() != null) {
                context.getMistItem().clearFocus();
            }

            // One callback instance is shared by all three click event invocations.
            NodeEventInvocationCallbackImpl callback =
                new NodeEventInvocationCallbackImpl(node, view);
            node.triggerTemplateEvent(view, "", callback);
            node.triggerTemplateEvent(view, "", callback);
            node.triggerTemplateEvent(view, "", callback);

        }

        /**
         * Returns true, consuming the long click, even when movement suppresses the events;
         * otherwise both long-press variants fire with their once forms first.
         */
        private boolean onLongClickTrigger(final DisplayNode node, final View view, final String event) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80792")) {
                return (Boolean) change.ipc$dispatch("80792", new Object[]{this, node, view, event});
            }
            if (node.touchHandler.isMoving(view)) {
                return true;
            }

            node.triggerTemplateEvent(view, "on-long-press-once", null);
            node.triggerTemplateEvent(view, "on-long-press", null);
            node.triggerTemplateEvent(view, "on-long-pressed-once", null);
            node.triggerTemplateEvent(view, "on-long-pressed", null);

            node.triggerTemplateEvent(view, "", null);
            return true;
        }

    }

    /**
     * Default view for plain nodes; it holds a weak link to the node mounted on it, so
     * mountRenderView can detach the previous owner.
     */
    public static class MistView extends View implements ITreeNodeViewReusable, IViewReusable {

        private static transient IpChange $ipChange;

        private WeakReference<? extends TreeNode> mNode;
        public MistView(Context context) {
            super(context);
        }

        @Override
        public void setMountedNode(DisplayNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79412")) {
                change.ipc$dispatch("79412", new Object[]{this, node});
                return;
            }
            if (node == null) {
                this.mNode = null;
            } else {
                this.mNode = new WeakReference<>(node);
            }
        }

        @Override
        public DisplayNode getMountedNode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79405")) {
                return (DisplayNode) change.ipc$dispatch("79405", new Object[]{this});
            }
            // Both setters share mNode, so a TreeNode that is not a DisplayNode reads as null
            // here.
            return mNode != null && mNode.get() instanceof DisplayNode ?
                (DisplayNode) mNode.get() : null;
        }

        @Override
        public void setMountedTreeNode(TreeNode node) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79415")) {
                change.ipc$dispatch("79415", new Object[]{this, node});
                return;
            }
            if (node == null) {
                this.mNode = null;
            } else {
                this.mNode = new WeakReference<>(node);
            }
        }

        @Override
        public <T extends TreeNode> T getMountedTreeNode(Class<T> type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "79408")) {
                return (T) change.ipc$dispatch("79408", new Object[]{this, type});
            }
            return mNode != null && type.isInstance(mNode.get()) ? type.cast(mNode.get()) : null;
        }

    }

    /**
     * Integer-keyed parser lookups return null by default, leaving subclasses to supply them.
     */
    public AttributeParser getAttributeParser(int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79598")) {
            return (AttributeParser) change.ipc$dispatch("79598", new Object[]{this, key});
        }
        return null;
    }

    public boolean isOnceEventByKey(int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79859")) {
            return (Boolean) change.ipc$dispatch("79859", new Object[]{this, key});
        }
        return false;
    }

    protected AttributeParser getExtendsAttributeParserById(int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79719")) {
            return (AttributeParser) change.ipc$dispatch("79719", new Object[]{this, id});
        }
        return null;
    }

    public String getEventNameByKey(int attrId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79705")) {
            return (String) change.ipc$dispatch("79705", new Object[]{this, attrId});
        }
        return null;
    }

    /**
     * Hook run after a view is bound or reused; viewChanged is false on the quick reuse path in
     * getViewWithReuse.
     */
    protected void onViewReused(Context context, ViewGroup parent, View view, boolean viewChanged) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79894")) {
            change.ipc$dispatch("79894", new Object[]{this, context, parent, view, viewChanged});
        }
    }

    /**
     * set label of view force dark allowed
     *
     * @param view         view on render
     * @param darkAllowed  dark allowed
     */
    public void setForceDarkAllowed(View view, boolean darkAllowed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "79922")) {
            change.ipc$dispatch("79922", new Object[]{this, view, darkAllowed});
        }
    }

    /**
     * Adds node-specific accessibility info on top of the base tree delegate: class name,
     * description, checkable state and role description.
     */
    public static class DisplayNodeAccessibilityDelegateCompact extends TreeNodeAccessibilityDelegateCompact {

        private static transient IpChange $ipChange;

        DisplayNodeAccessibilityDelegateCompact(DisplayNode node) {
            super(node);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
            AccessibilityNodeInfoCompat info) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "80803")) {
                change.ipc$dispatch("80803", new Object[]{this, host, info});
                return;
            }
            super.onInitializeAccessibilityNodeInfo(host, info);
            DisplayNode node = getNode(DisplayNode.class);
            if (null == node) {
                return;
            }

            // An explicit class wins over the element-type mapping; a type without a mapped class
            // leaves the class name unchanged.
            if (null != node.accessibilityNodeInfoClass) {
                info.setClassName(node.accessibilityNodeInfoClass.getName());
            } else if (null != node.accessibilityElementType) {
                Class clazz = sACCESSIBILITY_CLASS.get(node.accessibilityElementType);
                if (null != clazz) {
                    info.setClassName(clazz.getName());
                }
            }

            if (null != node.accessibilityLabel) {
                info.setContentDescription(node.accessibilityLabel);
            }

            // A selected value makes the view checkable with that checked state; without one the
            // view is marked not checkable.
            if (null != node.accessibilitySelected) {
                info.setCheckable(true);
                info.setChecked(node.accessibilitySelected);
            } else {
                info.setCheckable(false);
            }

            if (null != node.accessibilityHint) {
                info.setRoleDescription(node.accessibilityHint);
            }
        }

    }

}
