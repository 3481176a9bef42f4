/*
 * Turns a render node's style and accessibility properties into renderer state, then applies that
 * state to Android views and drawables. getRenderer picks a renderer for the node. setFlatValue
 * walks the node's flat property object and passes each key to applyProperty. applyProperty first
 * offers the key to the context's PropertyHandler; otherwise it parses backgrounds, alpha,
 * borders, corner radii and flags into fields, and keeps anything unrecognised in a style map.
 * setupAccessibility, applyBorder, applyBorderToDrawable and applyRadiusToDrawable later read
 * those fields, so properties must be applied before views or drawables are set up.
 */
package me.ele.dynamic.mistx.render;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.PropertyHandler;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.dynamic.mistx.Const;
import com.lorrezo.dynamic.mistx.FlatValue;
import com.lorrezo.dynamic.mistx.util.FlatValueHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.dynamic.mistx.render.title.TitleRender;
import me.ele.dynamic.mistx.render.d.LinearGradientPerformer;
import me.ele.dynamic.mistx.render.image.ImageRenderer;
import me.ele.dynamic.mistx.render.input.TextAreaConfig;
import me.ele.dynamic.mistx.render.input.TextInput;
import me.ele.dynamic.mistx.render.line.LineRenderer;
import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.node.AddonStyledRenderNode;
import me.ele.dynamic.mistx.render.node.DisplayRenderNode;
import me.ele.dynamic.mistx.render.node.DisplayStyledRenderNode;
import me.ele.dynamic.mistx.render.paging.PagingConfig;
import me.ele.dynamic.mistx.render.paging.PagingControlRenderer;
import me.ele.dynamic.mistx.render.picker.PickerValueRenderPerformer;
import me.ele.dynamic.mistx.render.progress.ProgressPerformer;
import me.ele.dynamic.mistx.render.scroll.ScrollPerformer;
import me.ele.dynamic.mistx.render.stack.FlexStyleRenderer;
import me.ele.dynamic.mistx.render.text.TextRenderer2;

/**
 * Holds the parsed visual state of one node, and is passed as the PropertyHost to the property
 * handler in applyProperty.
 */
public class NodeRenderer2 implements PropertyHost {
    private static final int CORNER_SLOT_COUNT = 8;
    private static final int EDGE_COUNT = 4;
    /**
     * Class names whose loading already failed, so later backing-view lookups log an error instead
     * of calling Class.forName again; it is static and synchronized because every renderer shares
     * it.
     */
    private static final Set<String> FAILED_VIEW_CLASSES = Collections.synchronizedSet(new HashSet(32, 0.25f));
    /**
     * Backing-view classes that loaded successfully, keyed by name and shared by all renderers.
     */
    private static final Map<String, Class<? extends View>> VIEW_CLASS_CACHE = new ConcurrentHashMap(32, 0.25f);
    /**
     * Returned by resolveRadii when no corner radius was set; it is shared, so callers must not
     * write into it.
     */
    private static final float[] ZERO_RADII = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Maps each side key to its slot: left, top, right, bottom are 0 to 3. The key without a side
     * maps to 6, which the apply methods read as "fill every slot".
     */
    private static final Map<String, Integer> PADDING_INDEX = new HashMap();
    private static final Map<String, Integer> MARGIN_INDEX = new HashMap();
    private static final Map<String, Integer> BORDER_WIDTH_INDEX = new HashMap();
    private static final Map<String, Integer> BORDER_COLOR_INDEX = new HashMap();
    /**
     * Each corner key maps to the first of two adjacent slots, because each corner holds two
     * radii; "corner-radius" maps to 8, meaning all eight slots.
     */
    private static final Map<String, Integer> CORNER_RADIUS_INDEX = new HashMap();
    /**
     * Keys that isLayoutProperty claims, so applyProperty does not copy them into the style map.
     */
    private static final HashSet<String> LAYOUT_PROPERTIES = new HashSet<>(Arrays.asList("rasterize", "id", "flex-grow", "flex-shrink", "flex-basis", "margin", "margin-left", "margin-top", "margin-right", "margin-bottom", "padding", "padding-left", "padding-top", "padding-right", "padding-bottom"));
    /**
     * Read once in the constructor from the MistContext; it changes the default colors and
     * dimension parsing in toColor, toDimension and applyGradientOrColor.
     */
    protected boolean appX;

    private Map<String, String> attributes;
    private FlatValue flatValue;
    protected BorderStyle border;
    /**
     * Null until a corner-radius key arrives, then eight packed FlexDimension values that
     * resolveRadii turns into pixels.
     */
    public long[] cornerRadii;
    /**
     * Null until ensurePaddingArray allocates four packed dimensions in left, top, right, bottom
     * order.
     */
    public long[] padding;
    public long[] margin;
    TemplateObject attributeHolder = new TemplateObject();
    /**
     * Border widths in pixels, in left, top, right, bottom order, already multiplied by display
     * density in applyBorderWidth.
     */
    protected int[] borderWidths = {0, 0, 0, 0};
    /**
     * Border colors as ints, in the same side order as borderWidths.
     */
    protected int[] borderColors = {0, 0, 0, 0};
    /**
     * Becomes true once any border color key is applied, even when the parsed color is 0.
     */
    protected boolean borderColorSet = false;
    /**
     * Becomes true only when a positive width is applied; setupAccessibility uses it to decide
     * whether a rounded background drawable is needed.
     */
    protected boolean borderWidthSet = false;
    public Drawable backgroundDrawable = null;
    public List<BackgroundUtil.StateInfo> stateInfos = null;
    public Integer backgroundColor = null;
    public float alpha = 1.0f;
    public boolean animateLayoutChange = false;
    public Boolean userInteractionEnabled = null;
    public Boolean accessibilityElement = null;
    public String accessibilityLabel = null;
    public boolean disableAccessibility = false;
    public Class viewClass = null;
    public String accessibilityElementType = null;
    public Boolean accessibilitySelected = null;
    public String accessibilityHint = null;
    public boolean immediateTap = false;
    public Boolean tapThrottle = null;
    /**
     * Throttle interval in milliseconds; it stays 800 unless tap-throttle is given a non-negative
     * number.
     */
    public Integer tapThrottleMs = 800;
    /**
     * Created lazily for properties that no branch of applyProperty recognises; it holds a single
     * "style" entry that points at styleProps.
     */
    protected Map<String, Object> unhandledProps = null;
    protected Map<String, Object> styleProps = null;
    protected RenderNode2 node;
    private static transient IpChange $ipChange;

    /**
     * Every method below except the constructor first checks AndroidInstantRuntime for its key; if
     * the key is supported, the call goes to ipc$dispatch and the rest of the body is skipped.
     * Node type strings are tested first, through "line". The AddonRenderNode test comes before
     * DisplayRenderNode, and both come before "progress", "text-input", "textarea" and "picker".
     * So an addon or display node with one of those later types gets the styled renderer. Unknown
     * types get a plain NodeRenderer2.
     */
    public static NodeRenderer2 getRenderer(RenderNode2 node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66334")) {
            return (NodeRenderer2) ipChange.ipc$dispatch("66334", new Object[]{node});
        }
        String nodeType = node.getType();
        if ("scroll".equals(nodeType)) {
            return new ScrollPerformer(node);
        }
        if ("stack".equals(nodeType) || "div".equals(nodeType) || "view".equals(nodeType)) {
            return new FlexStyleRenderer(node);
        }
        if ("text".equals(nodeType)) {
            return new TextRenderer2(node);
        }
        if ("button".equals(nodeType)) {
            return new TitleRender(node);
        }
        if ("image".equals(nodeType)) {
            return new ImageRenderer(node);
        }
        if ("paging".equals(nodeType)) {
            return new PagingConfig(node);
        }
        if ("paging-control".equals(nodeType)) {
            return new PagingControlRenderer(node);
        }
        if ("linear-gradient".equals(nodeType)) {
            return new LinearGradientPerformer(node);
        }
        if ("line".equals(nodeType)) {
            return new LineRenderer(node);
        }
        if (node instanceof AddonRenderNode) {
            return new AddonStyledRenderNode(node);
        }
        if (node instanceof DisplayRenderNode) {
            return new DisplayStyledRenderNode(node);
        }
        if ("progress".equals(nodeType)) {
            return new ProgressPerformer(node);
        }
        if ("text-input".equals(nodeType)) {
            return new TextInput(node);
        }
        if ("textarea".equals(nodeType)) {
            return new TextAreaConfig(node);
        }
        if ("picker".equals(nodeType)) {
            return new PickerValueRenderPerformer(node);
        }
        return new NodeRenderer2(node);
    }

    /**
     * The node must already have a MistContext, because isAppX is read here once and cached.
     */
    public NodeRenderer2(RenderNode2 node) {
        this.node = node;
        this.appX = node.getMistContext().isAppX();
    }

    public MistContext getMistContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66355") ? (MistContext) ipChange.ipc$dispatch("66355", new Object[]{this}) : this.node.getMistContext();
    }

    /**
     * Returns the legacy string map; setFlatValue is the path that runs every property through
     * applyProperty.
     */
    @Deprecated
    public Map<String, String> getAttributes() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66376") ? (Map) ipChange.ipc$dispatch("66376", new Object[]{this}) : this.attributes;
    }

    public FlatValue getFlatValue() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66388") ? (FlatValue) ipChange.ipc$dispatch("66388", new Object[]{this}) : this.flatValue;
    }

    /**
     * Only "background-color" is interpreted from the string map; other keys are just stored. A
     * null map throws from containsKey.
     */
    @Deprecated
    public void setAttributes(Map<String, String> attributes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66395")) {
            ipChange.ipc$dispatch("66395", new Object[]{this, attributes});
            return;
        }
        this.attributes = attributes;
        if (attributes.containsKey("background-color")) {
            applyBackgroundColor(attributes.get("background-color"));
        }
    }

    /**
     * Only Object-typed values are walked; any other type is stored but applies nothing. Each
     * child is converted to a Java value according to its type and passed to applyProperty.
     * Children whose key is null or "properties" are skipped.
     */
    public void setFlatValue(FlatValue flatValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66398")) {
            ipChange.ipc$dispatch("66398", new Object[]{this, flatValue});
            return;
        }
        this.flatValue = flatValue;
        if (flatValue.type() == Const.Type.Object.ordinal()) {
            int len = this.flatValue.arrayValLength();
            FlatValue.Vector array = this.flatValue.arrayValVector();
            for (int i = 0; i < len; i++) {
                FlatValue v = array.get(i);
                String key = v.keyVal();
                if (key != null && !"properties".equals(key)) {
                    Const.Type type = Const.Type.fromInt(v.type());
                    switch (type) {
                        case String:
                            applyProperty(key, type, v.strVal());
                            break;
                        case Number:
                            // Uses the long form unless it is 0, in which case the double form is
                            // used; either way the value reaches applyProperty as a Double.
                            applyProperty(key, type, Double.valueOf(v.lnumVal() != 0 ? v.lnumVal() : v.numVal()));
                            break;
                        case True:
                        case False:
                            applyProperty(key, type, Boolean.valueOf(type == Const.Type.True));
                            break;
                        case Array:
                            applyProperty(key, type, FlatValueHelper.createArray(v));
                            break;
                        case Object:
                            applyProperty(key, type, FlatValueHelper.createObject(v));
                            break;
                        case Color:
                        case Enum:
                            // Colors and enums keep their raw long, so that later branches can
                            // narrow them to int.
                            applyProperty(key, type, Long.valueOf(v.lnumVal()));
                            break;
                        default:
                            // A Null type is passed through silently; any other unrecognised type
                            // logs a warning but is still applied, with a null value.
                            if (type != Const.Type.Null) {
                                KbdLog.w("unknown type with prop '" + key + "' for element <" + this.node.getType() + ">.");
                            }
                            applyProperty(key, type, null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resolution order: the context's PropertyHandler gets the first chance. Then come fixed keys
     * for accessibility, identity, backing view, clip, background and alpha. Then the
     * border-width, corner-radius and border-color tables, then animation and tap flags. Anything
     * left that is not a layout property lands in the style map.
     */
    protected void applyProperty(String str, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66408")) {
            ipChange.ipc$dispatch("66408", new Object[]{this, str, type, value});
            return;
        }
        RenderNode2 node2 = this.node;
        PropertyHandler propertyHandler = this.node.getMistContext().env;
        Object obj = value;
        // Keys the handler marks as post-compute receive an empty TemplateObject instead of the
        // value. When the handler claims the key, the node is flagged with hasPostComputeProps,
        // and a "stack" node is also marked inPaging.
        if (propertyHandler.handle(this, str, propertyHandler.isPostCompute(str) ? new TemplateObject() : obj)) {
            node2.hasPostComputeProps = true;
            if ("stack".equals(node2.getType())) {
                node2.inPaging = true;
                return;
            }
            return;
        }
        boolean z = false;
        if ("user-interaction-enabled".equals(str)) {
            // A Boolean is used as is; any other value is parsed from its string form, with true
            // as the fallback.
            this.userInteractionEnabled = Boolean.valueOf(value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), true));
        } else if ("is-accessibility-element".equals(str)) {
            this.accessibilityElement = Boolean.valueOf(value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), true));
        } else if ("accessibility-label".equals(str)) {
            if (value != null) {
                this.accessibilityLabel = String.valueOf(value);
            }
        } else if ("disable-accessibility".equals(str)) {
            // Unlike the two flags above, this one falls back to false when the text cannot be
            // parsed.
            this.disableAccessibility = value instanceof Boolean ? ((Boolean) value).booleanValue() : ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if ("accessibility-element-type".equals(str)) {
            // A non-string value clears the type instead of leaving an earlier one in place.
            this.accessibilityElementType = value instanceof String ? (String) value : null;
        } else {
            boolean z2 = true;
            if ("accessibility-selected".equals(str)) {
                // Only a real Boolean.TRUE selects; the string "true" gives false.
                if (!Boolean.TRUE.equals(value)) {
                    z2 = false;
                }
                this.accessibilitySelected = Boolean.valueOf(z2);
            } else if ("accessibility-hint".equals(str)) {
                this.accessibilityHint = value instanceof String ? (String) value : null;
            } else if ("key".equals(str)) {
                // A null value clears the suffix; any other value is stored in string form.
                node2.keySuffix = value != null ? String.valueOf(value) : null;
            } else if ("_node_event_key_".equals(str)) {
                node2.label = String.valueOf(value);
            } else if ("id".equals(str) && value != null) {
                node2.setComponentName(String.valueOf(value));
            } else if ("backing-view".equals(str)) {
                String backingViewName = String.valueOf(value);
                if (!TextUtils.isEmpty(backingViewName)) {
                    // Looks in the success cache first, then in the failure set, and only then
                    // loads the class. A class that is not a View fails asSubclass and is recorded
                    // as failed, the same as a missing class.
                    Class nodeClass = VIEW_CLASS_CACHE.get(backingViewName);
                    if (nodeClass != null) {
                        node2.nodeClass = nodeClass;
                    } else if (FAILED_VIEW_CLASSES.contains(backingViewName)) {
                        KbdLog.e("error occur while load backing-view class '" + backingViewName + "'.");
                    } else {
                        try {
                            nodeClass = Class.forName(backingViewName).asSubclass(View.class);
                            node2.nodeClass = nodeClass;
                            VIEW_CLASS_CACHE.put(backingViewName, nodeClass);
                        } catch (Throwable t) {
                            FAILED_VIEW_CLASSES.add(backingViewName);
                            KbdLog.e("error occur while load backing-view class '" + backingViewName + "'.", t);
                        }
                    }
                }
            } else if ("clip".equals(str)) {
                // Only a literal true value enables clipping; strings and numbers disable it.
                if (type == Const.Type.True) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                node2.setClipToBounds(z2);
            } else if ("background-color".equals(str)) {
                // Numbers and colors are narrowed to int; strings go through applyBackgroundColor;
                // other types leave the previous color unchanged.
                if (type == Const.Type.Number) {
                    this.backgroundColor = Integer.valueOf((int) ((Number) obj).longValue());
                } else if (type == Const.Type.Color) {
                    this.backgroundColor = Integer.valueOf((int) ((Number) obj).longValue());
                } else if (type == Const.Type.String) {
                    applyBackgroundColor((String) obj);
                }
            } else if ("background".equals(str) || "background-image".equals(str)) {
                if (type == Const.Type.Number) {
                    this.backgroundColor = Integer.valueOf((int) ((Number) obj).longValue());
                } else if (type == Const.Type.Color) {
                    this.backgroundColor = Integer.valueOf((int) ((Number) obj).longValue());
                } else if (type == Const.Type.String) {
                    applyGradientOrColor((String) obj);
                }
            } else if ("alpha".equals(str)) {
                // Text that cannot be parsed falls back to fully opaque 1.0.
                if (type == Const.Type.Number) {
                    this.alpha = ((Number) obj).floatValue();
                } else if (type == Const.Type.String) {
                    this.alpha = ValueUtils.parseFloat((String) obj, 1.0f);
                }
            } else if (!applyBorderWidth(str, type, obj) && !applyCornerRadius(str, type, obj) && !applyBorderColor(str, type, obj)) {
                if ("animate-layout-change".equals(str)) {
                    if (type == Const.Type.True) {
                        this.animateLayoutChange = true;
                    } else if (type == Const.Type.False) {
                        this.animateLayoutChange = false;
                    } else if (type == Const.Type.String) {
                        // Only the exact lowercase string "true" enables it.
                        this.animateLayoutChange = "true".equals(obj);
                    }
                } else if ("tap-throttle".equals(str)) {
                    // A Boolean resets the interval to 800 ms. A number of 0 or more enables
                    // throttling with that interval, so 300 gives 300 ms. A negative number
                    // disables throttling but keeps the earlier interval. Any other type disables
                    // it.
                    if (type == Const.Type.True) {
                        this.tapThrottle = true;
                        this.tapThrottleMs = 800;
                    } else if (type == Const.Type.False) {
                        this.tapThrottle = false;
                        this.tapThrottleMs = 800;
                    } else if (type == Const.Type.Number) {
                        int ms = ((Number) obj).intValue();
                        if (ms >= 0) {
                            this.tapThrottle = true;
                            this.tapThrottleMs = Integer.valueOf(ms);
                        } else {
                            this.tapThrottle = false;
                        }
                    } else {
                        this.tapThrottle = false;
                        this.tapThrottleMs = 800;
                    }
                } else if ("immediate-tap".equals(str)) {
                    if (type == Const.Type.True) {
                        z = true;
                    }
                    this.immediateTap = z;
                } else {
                    try {
                        // True and False are passed as Booleans; isLayoutProperty is protected, so
                        // renderer subclasses can claim further keys.
                        if (type == Const.Type.True) {
                            z = isLayoutProperty(str, type, true);
                        } else if (type == Const.Type.False) {
                            z = isLayoutProperty(str, type, false);
                        } else {
                            z = isLayoutProperty(str, type, value);
                        }
                    } catch (Throwable t2) {
                        // The stack trace is logged only in debug mode. z stays false after a
                        // failure, so the raw value is still kept as a style property.
                        if (MistCore.getInstance().isDebug()) {
                            KbdLog.e("error occur while parse prop='" + str + "' value=" + value + " type=" + type, t2);
                        } else {
                            KbdLog.e("error occur while parse prop='" + str + "' value=" + value + " type=" + type);
                        }
                    }
                    // Anything not claimed as layout goes to styleProps, which is reachable from
                    // unhandledProps under "style"; a repeated key overwrites the earlier value.
                    if (!z) {
                        if (this.unhandledProps == null) {
                            this.unhandledProps = new HashMap();
                        }
                        if (this.styleProps == null) {
                            this.styleProps = new HashMap();
                            this.unhandledProps.put("style", this.styleProps);
                        }
                        this.styleProps.put(str, obj);
                    }
                }
            }
        }
    }

    /**
     * The base check is only membership in LAYOUT_PROPERTIES; type and value are ignored.
     */
    protected boolean isLayoutProperty(String str, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66475") ? ((Boolean) ipChange.ipc$dispatch("66475", new Object[]{this, str, type, value})).booleanValue() : LAYOUT_PROPERTIES.contains(str);
    }

    static {
        // Side keys fill slots 0 to 3; the shorthand uses 6, which the apply methods read as "all
        // sides".
        PADDING_INDEX.put("padding-left", 0);
        PADDING_INDEX.put("padding-top", 1);
        PADDING_INDEX.put("padding-right", 2);
        PADDING_INDEX.put("padding-bottom", 3);
        PADDING_INDEX.put("padding", 6);
        MARGIN_INDEX.put("margin-left", 0);
        MARGIN_INDEX.put("margin-top", 1);
        MARGIN_INDEX.put("margin-right", 2);
        MARGIN_INDEX.put("margin-bottom", 3);
        MARGIN_INDEX.put("margin", 6);
        BORDER_WIDTH_INDEX.put("border-left-width", 0);
        BORDER_WIDTH_INDEX.put("border-top-width", 1);
        BORDER_WIDTH_INDEX.put("border-right-width", 2);
        BORDER_WIDTH_INDEX.put("border-bottom-width", 3);
        BORDER_WIDTH_INDEX.put("border-width", 6);
        BORDER_COLOR_INDEX.put("border-left-color", 0);
        BORDER_COLOR_INDEX.put("border-top-color", 1);
        BORDER_COLOR_INDEX.put("border-right-color", 2);
        BORDER_COLOR_INDEX.put("border-bottom-color", 3);
        BORDER_COLOR_INDEX.put("border-color", 6);
        // Each corner takes two consecutive slots, so the indices step by two; 8 marks the
        // shorthand for all corners.
        CORNER_RADIUS_INDEX.put("corner-radius-top-left", 0);
        CORNER_RADIUS_INDEX.put("corner-radius-top-right", 2);
        CORNER_RADIUS_INDEX.put("corner-radius-bottom-right", 4);
        CORNER_RADIUS_INDEX.put("corner-radius-bottom-left", 6);
        CORNER_RADIUS_INDEX.put("corner-radius", 8);
    }

    /**
     * For a single corner at index i, both slots i and i+1 get the same dimension, so
     * "corner-radius-bottom-right" sets slots 4 and 5; the shorthand fills all eight. Keys outside
     * the table return false, so applyProperty can try the next parser.
     */
    private boolean applyCornerRadius(String propName, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66553")) {
            return ((Boolean) ipChange.ipc$dispatch("66553", new Object[]{this, propName, type, value})).booleanValue();
        }
        Integer idx = CORNER_RADIUS_INDEX.get(propName);
        if (idx == null) {
            return false;
        }
        if (idx.intValue() + 1 < 8) {
            ensureCornerRadii();
            this.cornerRadii[idx.intValue()] = toDimension(type, value);
            this.cornerRadii[idx.intValue() + 1] = toDimension(type, value);
            return true;
        } else if (idx.intValue() == 8) {
            ensureCornerRadii();
            Arrays.fill(this.cornerRadii, toDimension(type, value));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same table pattern over four slots, where 6 fills every side; unlike the other
     * parsers it reports nothing back.
     */
    private void applyPadding(String propName, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66564")) {
            ipChange.ipc$dispatch("66564", new Object[]{this, propName, type, value});
            return;
        }
        Integer idx = PADDING_INDEX.get(propName);
        if (idx == null) {
            return;
        }
        if (idx.intValue() < 4) {
            ensurePaddingArray();
            this.padding[idx.intValue()] = toDimension(type, value);
        } else if (idx.intValue() == 6) {
            ensurePaddingArray();
            Arrays.fill(this.padding, toDimension(type, value));
        }
    }

    /**
     * Allocated lazily, so nodes without padding keep a null array; each slot starts as
     * FlexDimension.ZERO rather than a raw 0.
     */
    private void ensurePaddingArray() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66465")) {
            ipChange.ipc$dispatch("66465", new Object[]{this});
        } else if (this.padding != null) {
        } else {
            this.padding = new long[4];
            for (int i = 0; i < 4; i++) {
                this.padding[i] = FlexDimension.ZERO();
            }
        }
    }

    /**
     * Numbers are packed with FlexDimension.create(value, 1). Anything else is cast to String and
     * parsed, with ZERO as the fallback, so a value that is neither throws ClassCastException out
     * of applyProperty.
     */
    private long toDimension(Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66329")) {
            return ((Long) ipChange.ipc$dispatch("66329", new Object[]{this, type, value})).longValue();
        }
        return type == Const.Type.Number ? FlexDimension.create(((Number) value).floatValue(), 1) : FlexParseUtil.parseDimension((String) value, FlexDimension.ZERO(), this.appX);
    }

    /**
     * Mirrors ensurePaddingArray with eight slots; a non-null cornerRadii is what later switches
     * backgrounds to rounded drawables.
     */
    private void ensureCornerRadii() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66455")) {
            ipChange.ipc$dispatch("66455", new Object[]{this});
        } else if (this.cornerRadii != null) {
        } else {
            this.cornerRadii = new long[8];
            for (int i = 0; i < 8; i++) {
                this.cornerRadii[i] = FlexDimension.ZERO();
            }
        }
    }

    /**
     * Only a Number produces a width, rounded from value times density: 1.5 at density 2.0 gives 3
     * px. Strings and other types give 0. A single side leaves borderWidthSet true once it is set,
     * while the shorthand recomputes the flag from its own width, so "border-width" 0 clears it.
     */
    private boolean applyBorderWidth(String propName, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66524")) {
            return ((Boolean) ipChange.ipc$dispatch("66524", new Object[]{this, propName, type, value})).booleanValue();
        }
        Integer idx = BORDER_WIDTH_INDEX.get(propName);
        if (idx == null) {
            return false;
        }
        int width = 0;
        if (Const.Type.Number == type) {
            width = Math.round(((Number) value).floatValue() * this.node.getDisplayMetrics().density);
        }
        if (idx.intValue() < 4) {
            this.borderWidths[idx.intValue()] = width;
            this.borderWidthSet = width > 0 || this.borderWidthSet;
            return true;
        } else if (idx.intValue() == 6) {
            Arrays.fill(this.borderWidths, width);
            this.borderWidthSet = width > 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any key in the table sets borderColorSet, whatever color it parses to; the shorthand writes
     * the same color to all four sides.
     */
    private boolean applyBorderColor(String propName, Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66512")) {
            return ((Boolean) ipChange.ipc$dispatch("66512", new Object[]{this, propName, type, value})).booleanValue();
        }
        Integer idx = BORDER_COLOR_INDEX.get(propName);
        if (idx == null) {
            return false;
        }
        if (idx.intValue() < 4) {
            this.borderColors[idx.intValue()] = toColor(type, value);
            this.borderColorSet = true;
            return true;
        } else if (idx.intValue() == 6) {
            Arrays.fill(this.borderColors, toColor(type, value));
            this.borderColorSet = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Numbers and colors are narrowed with intValue; strings are parsed as HTML colors with a
     * fallback that depends on appX; any other type gives 0.
     */
    private int toColor(Const.Type type, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66539")) {
            return ((Integer) ipChange.ipc$dispatch("66539", new Object[]{this, type, value})).intValue();
        }
        if (type == Const.Type.Number || type == Const.Type.Color) {
            return ((Number) value).intValue();
        }
        if (type == Const.Type.String) {
            return FlexParseUtil.getHtmlColor((String) value, this.appX ? -16777216 : 0, this.appX);
        }
        return 0;
    }

    /**
     * Applies the background first, then alpha, then the border; the background step needs
     * positive layout sizes, so call this after the view's layout params are set.
     */
    public void setupAccessibility(View view, ViewGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66287")) {
            ipChange.ipc$dispatch("66287", new Object[]{this, view, group});
            return;
        }
        setupAccessibility(this.node, view);
        view.setAlpha(this.alpha);
        applyBorder(view);
    }

    /**
     * Text starting with "#" is parsed as an HTML color, with 0 as the fallback. Other text is
     * read as a decimal long and narrowed to int, so non-numeric text throws
     * NumberFormatException. Empty or null text leaves the color unchanged.
     */
    private void applyBackgroundColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66507")) {
            ipChange.ipc$dispatch("66507", new Object[]{this, color});
        } else if (TextUtils.isEmpty(color)) {
        } else {
            if (color.startsWith("#")) {
                this.backgroundColor = Integer.valueOf(FlexParseUtil.getHtmlColor(color, 0, false));
            } else {
                this.backgroundColor = Integer.valueOf((int) Long.parseLong(color));
            }
        }
    }

    /**
     * Drops the 16-character "linear-gradient(" prefix and the last character, then splits the
     * rest at commas outside parentheses. The first part is the direction; each later part is
     * "color [stop]". For "linear-gradient(to right, #ff0000, #0000ff 50%)" the direction is "to
     * right", the colors come from "#ff0000" and "#0000ff", and the stops are 0 and the parsed
     * 50%.
     */
    private void applyGradientOrColor(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66490")) {
            ipChange.ipc$dispatch("66490", new Object[]{this, value});
        } else if (!TextUtils.isEmpty(value) && value.startsWith("linear-gradient")) {
            String content = value.substring(16, value.length() - 1);
            String[] parts = splitPreservingParens(content, ",\\s*");
            int nparts = parts.length;
            if (nparts > 0) {
                // There is one color slot and one stop slot per part after the direction; an empty
                // part, or one with no stop, leaves its slots at 0.
                int[] colors = new int[nparts - 1];
                long[] stops = new long[nparts - 1];
                for (int i = 1; i < nparts; i++) {
                    if (!TextUtils.isEmpty(parts[i])) {
                        String[] p = splitPreservingParens(parts[i], "\\s+");
                        if (p.length > 0) {
                            colors[i - 1] = FlexParseUtil.getHtmlColor(p[0], this.appX);
                        }
                        if (p.length > 1 && !TextUtils.isEmpty(p[1])) {
                            stops[i - 1] = FlexParseUtil.parseDimension(p[1], FlexDimension.AUTO(), this.appX);
                        }
                    }
                }
                // A named direction takes precedence; otherwise the first part is read as an
                // angle, and a NaN angle leaves backgroundDrawable unchanged.
                GradientDrawable.Orientation orientation = BackgroundUtil.parseOrientation(parts[0]);
                if (orientation != null) {
                    this.backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(orientation, 0.0d, colors, stops);
                    return;
                }
                double angle = BackgroundUtil.parseAngle(parts[0]);
                if (!Double.isNaN(angle)) {
                    this.backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(null, angle, colors, stops);
                }
            }
        } else if (!TextUtils.isEmpty(value)) {
            this.backgroundColor = Integer.valueOf(FlexParseUtil.getHtmlColor(value, this.appX));
        } else if (value == null) {
            this.backgroundColor = 0;
            this.backgroundDrawable = null;
        }
    }

    /**
     * Splits input on regex without breaking inside parentheses. Each run after "(" up to the next
     * ")" is queued and replaced by "...". The masked text is split, and each "(...)" gets its
     * queued text back in order. For example, "rgba(0, 0, 0, 0.5) 10%" split on whitespace masks
     * to "rgba(...) 10%", splits into two parts, then restores "rgba(0, 0, 0, 0.5)".
     */
    protected String[] splitPreservingParens(String input, String regex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66568")) {
            return (String[]) ipChange.ipc$dispatch("66568", new Object[]{this, input, regex});
        }
        Pattern pattern = Pattern.compile("(?<=\\()[^\\)]+");
        Matcher matcher = pattern.matcher(input);
        Queue<String> matchList = new LinkedList<>();
        while (matcher.find()) {
            matchList.offer(matcher.group());
        }
        // peek returns null only on an empty queue, meaning no parenthesised content was found, so
        // a plain split is enough.
        if (matchList.peek() == null) {
            return input.split(regex);
        }
        String[] parts = matcher.replaceAll("...").split(regex);
        int nparts = parts.length;
        if (nparts > 0) {
            for (int i = 0; i < nparts; i++) {
                if (parts[i] != null && parts[i].contains("(...)")) {
                    parts[i] = parts[i].replace("(...)", "(" + matchList.poll() + ")");
                }
            }
            return parts;
        }
        return parts;
    }

    /**
     * Runs only when both layout sizes are positive, so views sized with negative constants such
     * as MATCH_PARENT keep their old background. With corner radii or a border width, the color or
     * drawable is wrapped in a rounded drawable sized to the layout; otherwise it is set directly.
     * When both are set, the drawable is applied last and replaces the color; with neither, the
     * background becomes transparent.
     */
    protected void setupAccessibility(RenderNode2 node, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66593")) {
            ipChange.ipc$dispatch("66593", new Object[]{this, node, view});
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            Trace.beginSection("DisplayNode#setBackground");
            if (this.backgroundColor != null) {
                if (this.cornerRadii != null || getBorderWidthSet()) {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(), new int[]{layoutParams.width, layoutParams.height}, this.backgroundColor.intValue(), resolveRadii(this.cornerRadii, layoutParams.width, layoutParams.height)));
                } else {
                    view.setBackgroundColor(this.backgroundColor.intValue());
                }
            }
            if (this.backgroundDrawable != null) {
                if (this.cornerRadii == null && !getBorderWidthSet()) {
                    view.setBackground(this.backgroundDrawable);
                } else {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(), new int[]{layoutParams.width, layoutParams.height}, this.backgroundDrawable, resolveRadii(this.cornerRadii, layoutParams.width, layoutParams.height)));
                }
            }
            if (this.backgroundColor == null && this.backgroundDrawable == null) {
                view.setBackgroundColor(0);
            }
            Trace.endSection();
        }
    }

    /**
     * Only a positive applied width makes this true; a border color alone does not.
     */
    public boolean getBorderWidthSet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66427") ? ((Boolean) ipChange.ipc$dispatch("66427", new Object[]{this})).booleanValue() : this.borderWidthSet;
    }

    /**
     * Reads the props of this renderer's node rather than this instance's own fields, plus
     * interactive layout and this border width flag; any one of them makes the result true.
     */
    public boolean hasAnyDecoration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66434")) {
            return ((Boolean) ipChange.ipc$dispatch("66434", new Object[]{this})).booleanValue();
        }
        boolean z = this.node.isLayoutInteractive() || getBorderWidthSet() || this.node.getProps().cornerRadii != null || this.node.getProps().backgroundColor != null || this.node.getProps().backgroundDrawable != null;
        return z;
    }

    /**
     * Converts packed dimensions to pixel radii. Undefined values and other kinds become 0. Type 2
     * becomes num/100 of the larger side, so 50 on a 200 by 100 view gives 100. Type 1 goes
     * through getPixelValue with display density. A null array yields ZERO_RADII.
     */
    protected float[] resolveRadii(long[] cornerRadii, float w, float h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66341")) {
            return (float[]) ipChange.ipc$dispatch("66341", new Object[]{this, cornerRadii, Float.valueOf(w), Float.valueOf(h)});
        }
        if (cornerRadii == null) {
            return ZERO_RADII;
        }
        float base = Math.max(w, h);
        float[] radii = new float[cornerRadii.length];
        for (int i = 0; i < radii.length; i++) {
            long dimension = cornerRadii[i];
            int type = FlexDimension.type(dimension);
            if (FlexDimension.isUndefinedL(dimension)) {
                radii[i] = 0.0f;
            } else if (type == 2) {
                radii[i] = ((float) FlexDimension.num(dimension) / 100.0f) * base;
            } else if (type == 1) {
                radii[i] = FlexDimension.getPixelValue(dimension, this.node.getDisplayMetrics().density);
            } else {
                radii[i] = 0.0f;
            }
        }
        return radii;
    }

    /**
     * Only views that implement IBorderProvider get borders; radii are resolved against the layout
     * params, and a null cornerRadii clears any earlier rounding.
     */
    protected void applyBorder(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66602")) {
            ipChange.ipc$dispatch("66602", new Object[]{this, view});
        } else if (view instanceof IBorderProvider) {
            IBorderProvider borderProvider = (IBorderProvider) view;
            borderProvider.setBorder(this.borderWidths, this.borderColors, this.borderColorSet, this.border, false);
            if (this.cornerRadii != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                borderProvider.setRoundedRadius(resolveRadii(this.cornerRadii, layoutParams.width, layoutParams.height));
            } else {
                borderProvider.setRoundedRadius(null);
            }
        }
    }

    /**
     * Clears the background, alpha and the two set flags, but leaves widths, colors, cornerRadii,
     * padding and accessibility fields as they were, so a reused renderer keeps those until they
     * are applied again.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66581")) {
            ipChange.ipc$dispatch("66581", new Object[]{this});
            return;
        }
        this.backgroundDrawable = null;
        this.backgroundColor = null;
        this.alpha = 1.0f;
        this.borderColorSet = false;
        this.borderWidthSet = false;
    }

    /**
     * RestoreClipDrawable is checked first and receives border data without radii, which
     * applyRadiusToDrawable supplies. Other NodeDrawables get the border and the resolved radii
     * together. Any other drawable is ignored.
     */
    public void applyBorderToDrawable(Drawable drawable, int nw, int nh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66305")) {
            ipChange.ipc$dispatch("66305", new Object[]{this, drawable, Integer.valueOf(nw), Integer.valueOf(nh)});
        } else if (drawable instanceof NodeDrawable.RestoreClipDrawable) {
            NodeDrawable.RestoreClipDrawable restoreClipDrawable = (NodeDrawable.RestoreClipDrawable) drawable;
            restoreClipDrawable.setBorder(this.borderWidths, this.borderColors, this.borderColorSet, this.border, getMistContext().isAppX());
        } else if (drawable instanceof NodeDrawable) {
            NodeDrawable nodeDrawable = (NodeDrawable) drawable;
            nodeDrawable.setBorderInfo(this.borderWidths, this.borderColors, this.borderColorSet, this.border, resolveRadii(this.cornerRadii, nw, nh), false);
        }
    }

    /**
     * Only a RestoreClipDrawable is changed, and only when corner radii were set; nw and nh are
     * the size that percentage radii are resolved against.
     */
    public void applyRadiusToDrawable(Drawable drawable, int nw, int nh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66318")) {
            ipChange.ipc$dispatch("66318", new Object[]{this, drawable, Integer.valueOf(nw), Integer.valueOf(nh)});
            return;
        }
        long[] radii = this.cornerRadii;
        if (radii != null && (drawable instanceof NodeDrawable.RestoreClipDrawable)) {
            NodeDrawable.RestoreClipDrawable restoreClipDrawable = (NodeDrawable.RestoreClipDrawable) drawable;
            restoreClipDrawable.setRoundedRadius(resolveRadii(radii, nw, nh));
        }
    }

    /**
     * True only for the fallback renderer that getRenderer returns for unknown types, never for a
     * subclass.
     */
    public boolean isPlainRenderer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66469") ? ((Boolean) ipChange.ipc$dispatch("66469", new Object[]{this})).booleanValue() : getClass() == NodeRenderer2.class;
    }

    /**
     * The field starts initialised, so this only recreates the holder when something has set it to
     * null.
     */
    public void ensureAttributeHolder() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "66352")) {
            if (this.attributeHolder == null) {
                this.attributeHolder = new TemplateObject();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("66352", new Object[]{this});
    }

    /**
     * Stores the attribute. For a "traceLessConfig" map it also derives "traceLessPath" by
     * prefixing the path that getAttribute finds on this node or its ancestors: path "list" and
     * key "item" give "list_item". With no path found, the key alone is used.
     */
    @Override // com.lorrezo.android.mist.api.PropertyHost
    public void holdAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66444")) {
            ipChange.ipc$dispatch("66444", new Object[]{this, key, value});
            return;
        }
        ensureAttributeHolder();
        this.attributeHolder.put(key, value);
        if ("traceLessConfig".equals(key) && (value instanceof Map)) {
            String key2 = (String) ((Map) value).get("traceLessKey");
            String path = getAttribute("traceLessPath");
            TemplateObject templateObject = this.attributeHolder;
            String str = "traceLessPath";
            if (!TextUtils.isEmpty(path)) {
                key2 = path + "_" + key2;
            }
            templateObject.put(str, key2);
        }
    }

    /**
     * Looks in this holder first, then walks up the parent renderers, and returns "" at the root
     * when nothing matches. Values are cast to String, so a non-string stored under the key throws
     * ClassCastException.
     */
    String getAttribute(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66357")) {
            return (String) ipChange.ipc$dispatch("66357", new Object[]{this, key});
        }
        if (this.attributeHolder.containsKey(key)) {
            return (String) this.attributeHolder.getValueAt(key);
        }
        if (this.node.getParent() != null) {
            return this.node.getParent().getProps().getAttribute(key);
        }
        return "";
    }

    /**
     * A hook for subclasses; the base body does nothing after the dispatch check.
     */
    public void onDrawableBound(Drawable drawable, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66297")) {
            ipChange.ipc$dispatch("66297", new Object[]{this, drawable, view});
        }
    }

    /**
     * The base renderer exposes no properties and returns null for every key.
     */
    @Override // com.lorrezo.android.mist.api.PropertyHost
    public <T> T getProperty(String propKey, Class<T> type) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "66369") ? (T) ipChange.ipc$dispatch("66369", new Object[]{this, propKey, type}) : null;
    }
}
