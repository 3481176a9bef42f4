/*
 * Holds and applies the display properties of one render node. It reads a FlatValue object, or a
 * legacy raw style map, and sends each key through applyProperty into fields for background,
 * alpha, borders, corner radii, accessibility, taps and backing view; keys it does not recognise
 * are collected as style props. The context's PropertyHandler sees each key first, and a key it
 * accepts switches the element to post-compute. Later, applyStyles, applyBorderToDrawable and
 * applyRadiusToDrawable turn the stored values into pixels for a given size and push them onto a
 * View, an IBorderProvider or a NodeDrawable. getPerformer picks a subclass from the element's
 * tag, and attributes held here are looked up through the parent chain.
 */
package me.ele.dynamic.mistx.render;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.node.AddonViewRenderNode;
import me.ele.dynamic.mistx.render.node.DisplayRenderNode;
import me.ele.dynamic.mistx.render.node.FlexRenderNode;
import me.ele.dynamic.mistx.render.flex.ScrollAttributes;
import me.ele.dynamic.mistx.render.gradient.LinearGradientRenderer;
import me.ele.dynamic.mistx.render.i.ProgressRenderer;
import me.ele.dynamic.mistx.render.image.ImageNode;
import me.ele.dynamic.mistx.render.input.InputComponent;
import me.ele.dynamic.mistx.render.input.TextAreaProps;
import me.ele.dynamic.mistx.render.line.DashedLineRenderer;
import me.ele.dynamic.mistx.render.paging.PagingRenderer;
import me.ele.dynamic.mistx.render.picker.PickerNodeRender;
import me.ele.dynamic.mistx.render.scroll.ScrollRenderer;
import me.ele.dynamic.mistx.render.text.TextRender;
import me.ele.dynamic.mistx.render.title.TitleComponent;

public class DisplayNode2 implements PropertyHost {
    /**
     * A backing-view value equal to this name, or an empty one, leaves element.nodeClass
     * untouched.
     */
    private static final String  DEFAULT_BACKING_VIEW = "AliMistImageView";
    /**
     * CORNER_COUNT is the length of the radii array, with two entries (x and y) per corner, and is
     * also the index that marks the corner-radius shorthand. SIDE_COUNT is the number of per-side
     * slots, ordered left, top, right, bottom.
     */
    private static final int     CORNER_COUNT         = 8, SIDE_COUNT = 4;
    
    /**
     * Names whose Class.forName lookup failed once. Later nodes with the same backing-view only
     * log and do not retry the load. The set is shared by every instance, which is why it is
     * synchronized.
     */
    private static final Set<String> BROKEN_VIEW_CLASSES = Collections.synchronizedSet(new HashSet<String>(32, 0.25f));
    /**
     * Successful backing-view lookups, keyed by class name, so a repeated name skips
     * Class.forName. Shared by every instance.
     */
    private static final Map<String, Class<? extends View>> BACKING_VIEW_CLASSES = new ConcurrentHashMap<String, Class<? extends View>>(32, 0.25f);
    /**
     * Returned by toPixelRadii when no radius was set. It is one shared array, so callers must not
     * write into it.
     */
    private static final float[] ZERO_RADII = {0, 0, 0, 0, 0, 0, 0, 0};
    
    /**
     * Named values stored by holdAttribute and read back by getAttribute, which falls back to the
     * parent node's props.
     */
    TemplateObject attributes = new TemplateObject();

    /**
     * Maps each padding key to its slot. Per-side keys map to 0 through 3 and the shorthand maps
     * to 6, which the apply methods treat as fill every side. The border-width and border-color
     * maps below use the same scheme.
     */
    private static final Map<String, Integer> PADDING_INDEX = new HashMap<String, Integer>();

    private static final Map<String, Integer> MARGIN_INDEX = new HashMap<String, Integer>();

    private static final Map<String, Integer> BORDER_WIDTH_INDEX = new HashMap<String, Integer>();

    private static final Map<String, Integer> BORDER_COLOR_INDEX = new HashMap<String, Integer>();

    /**
     * Each corner key maps to the first of its two slots in cornerRadii (0, 2, 4, 6). The
     * shorthand maps to 8, which equals CORNER_COUNT.
     */
    private static final Map<String, Integer> CORNER_RADIUS_INDEX = new HashMap<String, Integer>();

    /**
     * Keys that the base isFlexProp reports as layout props; applyProperty keeps them out of
     * styleProps.
     */
    private static final HashSet<String> FLEX_PROPS = new HashSet<String>(Arrays.asList("rasterize", "id", "flex-grow",
            "flex-shrink", "flex-basis", "margin", "margin-left", "margin-top", "margin-right", "margin-bottom",
            "padding", "padding-left", "padding-top", "padding-right", "padding-bottom"));

    private Map<String, String> rawStyles;

    /**
     * Packed FlexDimension values. cornerRadii stays null until a corner key arrives, and null
     * means no rounding in setupAccessibility and applyBorderToView.
     */
    public long[] cornerRadii, padding, margins;

    private FlatValue flatValue;

    /**
     * Pixel widths per side, in the order left, top, right, bottom, already multiplied by display
     * density.
     */
    protected int[] borderWidths = new int[]{0, 0, 0, 0};

    /**
     * Colors per side in the same order. borderColorSet records that some border color key was
     * seen.
     */
    protected int[] borderColors = new int[]{0, 0, 0, 0};

    protected BorderStyle borderStyle;

    /**
     * hasBorder becomes true once any side gets a positive width. The border-width shorthand
     * resets it to whether its own width is positive.
     */
    protected boolean borderColorSet = false, hasBorder = false; 

    public Drawable backgroundDrawable = null;

    public List<BackgroundUtil.StateInfo> backgroundStates = null;

    /**
     * Null means no background color was given, which setupAccessibility treats differently from
     * an explicit transparent color.
     */
    public Integer backgroundColor = null;

    public float alpha = 1.0F;

    public boolean animateLayoutChange = false;
    
    /**
     * Stays null until the key is seen, so "unset" stays distinct from false.
     */
    public Boolean userInteractionEnabled = null;
    public Boolean accessibilityElement = null;
    public String accessibilityLabel = null;
    public boolean disableAccessibility = false;
    
    
    public Class backingViewClass = null;
    public String accessibilityElementType = null;
    public Boolean accessibilitySelected = null;
    public String accessibilityHint = null;
    public boolean immediateTap = false;

    public Boolean tapThrottle = null;
    /**
     * Reset to 800 whenever tap-throttle is true, false or of an unsupported type. A non-negative
     * number replaces it.
     */
    public Integer tapThrottleInterval = 800;
    
    /**
     * Created on the first unrecognised key. It holds styleProps under the key style.
     */
    protected Map<String, Object> extraProps = null;

    protected Map<String, Object> styleProps = null;
    
    /**
     * Reads appX from the element's context once. The string colors and dimensions parsed later
     * depend on it.
     */
    public DisplayNode2 (RenderNode2 element) {
        this.element = element;
        appX = element.getMistContext().isAppX();
    }
    
    protected boolean appX;

    static {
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

        CORNER_RADIUS_INDEX.put("corner-radius-top-left", 0);
        CORNER_RADIUS_INDEX.put("corner-radius-top-right", 2);
        CORNER_RADIUS_INDEX.put("corner-radius-bottom-right", 4);
        CORNER_RADIUS_INDEX.put("corner-radius-bottom-left", 6);
        CORNER_RADIUS_INDEX.put("corner-radius", 8);
    }
    
    protected RenderNode2 element;
    
    public MistContext getMistContext () {
        return element.getMistContext();
    }

    @Deprecated
    public Map<String, String> getRawStyles () {
        return rawStyles;
    }

    public FlatValue getFlatValue () {
        return flatValue;
    }

    /**
     * Only background-color is applied from the raw map; other entries are stored but not applied
     * here.
     */
    @Deprecated
    public void setRawStyles (Map<String, String> rawStyles) {
        this.rawStyles = rawStyles;
        if (rawStyles.containsKey("background-color")) {
            applyBackgroundColorValue(rawStyles.get("background-color"));
        }
    }

    /**
     * Only an Object-typed value is walked; a value of any other type is stored and ignored. Each
     * keyed child is converted to a Java value by its type and sent to applyProperty. Unkeyed
     * entries and the properties entry are skipped.
     */
    public void setFlatValue (FlatValue flatValue) {
        this.flatValue = flatValue;
        if (flatValue.type() != Const.Type.Object.ordinal()) {
            return;
        }
        int length = flatValue.arrayValLength();
        FlatValue.Vector vector = flatValue.arrayValVector();
        FlatValue value;
        Const.Type type;
        String key;
        for (int i = 0; i < length; i++) {
            value = vector.get(i);
            key = value.keyVal();
            if (key == null || "properties".equals(key)) {
                continue;
            }
            type = Const.Type.fromInt(value.type());
            switch (type) {
                case String:
                    applyProperty(key, type, value.strVal());
                    break;

                case Number:
                    // Uses the long field when it is non-zero and the double field otherwise;
                    // either way the result is boxed as a Double.
                    applyProperty(key, type, Double.valueOf(value.lnumVal() != 0 ? value.lnumVal() : value.numVal()));
                    break;

                case True:
                case False:
                    // Both boolean types arrive as one Boolean value, and the type argument still
                    // tells them apart.
                    applyProperty(key, type, Boolean.valueOf(type == Const.Type.True));
                    break;

                case Array:
                    applyProperty(key, type, FlatValueHelper.createArray(value));
                    break;

                case Object:
                    applyProperty(key, type, FlatValueHelper.createObject(value));
                    break;

                case Color:
                case Enum:
                    // Colors and enums are carried in the long field.
                    applyProperty(key, type, Long.valueOf(value.lnumVal()));
                    break;

                default:
                    // A Null type passes through quietly. Other unknown types log a warning and
                    // are still applied with a null value.
                    if (type != Const.Type.Null) {
                        KbdLog.w("unknown type with prop '" + key + "' for element <" + element.getTagName() + ">.");
                    }
                    applyProperty(key, type, null);
            }
        }
    }

    /**
     * Dispatches one property. The context's PropertyHandler gets the first chance, then the fixed
     * keys below, then border width, corner radius and border color in that order. Anything left
     * is classified by isFlexProp, and keys that are not flex props end up in styleProps.
     */
    protected void applyProperty (String key, Const.Type type, Object value) {
        PropertyHandler handler = element.getMistContext().env;
        // Keys the handler marks as post-compute receive a fresh empty TemplateObject instead of
        // their value. A handled key turns on post-compute for the element, and for a stack
        // element it also sets inPaging.
        if (handler.handle(this, key, 
                handler.isPostCompute(key) ? new TemplateObject() : value)) {
            element.postComputeEnabled = true;
            if ("stack".equals(element.getTagName())) {
                element.inPaging = true;
            }
        } else if ("user-interaction-enabled".equals(key)) {
            // Non-Boolean values are parsed from their string form with a default of true. The
            // accessibility-element flag below follows the same rule.
            userInteractionEnabled = value instanceof Boolean ? (Boolean)value
                    : ValueUtils.parseBoolean(String.valueOf(value), true);
        } else if ("is-accessibility-element".equals(key)) {
            accessibilityElement = value instanceof Boolean ? (Boolean)value 
                    : ValueUtils.parseBoolean(String.valueOf(value), true);
        } else if ("accessibility-label".equals(key)) {
            // A null value leaves any previously set label in place.
            if (value != null) {
                accessibilityLabel = String.valueOf(value);
            }
        } else if ("disable-accessibility".equals(key)) {
            disableAccessibility = value instanceof Boolean ? (Boolean)value 
                    : ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if ("accessibility-element-type".equals(key)) {
            accessibilityElementType = value instanceof String ? (String)value : null;
        } else if ("accessibility-selected".equals(key)) {
            // Only Boolean.TRUE selects. Any other value, including the string true, stores false.
            accessibilitySelected = Boolean.TRUE.equals(value);
        } else if ("accessibility-hint".equals(key)) {
            accessibilityHint = value instanceof String ? (String)value : null;
        } else if ("key".equals(key)) {
            // A null value clears uniqueId rather than storing the text null.
            element.uniqueId = value != null ? String.valueOf(value) : null;
        } else if ("_node_event_key_".equals(key)) {
            element.label = String.valueOf(value);
        } else if ("id".equals(key) && value != null) {
            // A null id does not match here. It falls through to the final branch, where id is in
            // FLEX_PROPS, so nothing is stored.
            element.setName(String.valueOf(value));
        } else if ("backing-view".equals(key)) {
            // String.valueOf turns a null value into the text null, which then fails to load and
            // is recorded as broken.
            String viewName = String.valueOf(value);
            if (!TextUtils.isEmpty(viewName) && !DEFAULT_BACKING_VIEW.equals(viewName)) {
                // A cached class is reused and a known failure is only logged. Otherwise the class
                // is loaded and checked to be a View subclass, and the outcome is cached either
                // way.
                Class<? extends View> clazz = BACKING_VIEW_CLASSES.get(viewName);
                if (clazz != null) {
                    element.nodeClass = clazz;
                } else if (BROKEN_VIEW_CLASSES.contains(viewName)) {
                    KbdLog.e("error occur while load backing-view class '" + viewName + "'.");
                } else try {
                    element.nodeClass = clazz = Class.forName(viewName).asSubclass(View.class);
                    BACKING_VIEW_CLASSES.put(viewName, clazz);
                } catch (Throwable e) {
                    BROKEN_VIEW_CLASSES.add(viewName);
                    KbdLog.e("error occur while load backing-view class '" + viewName + "'.", e);
                }
            }
        } else if ("clip".equals(key)) {
            // Only the True type turns clipping on; every other value clears it.
            element.setFixed(type == Const.Type.True);
        } else if ("background-color".equals(key)) {
            if (type == Const.Type.Number) {
                // Numbers and color values are truncated to an int ARGB value. Strings go through
                // applyBackgroundColorValue.
                backgroundColor = (int)((Number)value).longValue();
            } else if (type == Const.Type.Color) {
                backgroundColor = (int)((Number)value).longValue();
            } else if (type == Const.Type.String) {
                applyBackgroundColorValue((String)value);
            }
        } else if ("background".equals(key) || "background-image".equals(key)) {
            // Numbers are handled as for background-color, but a string here may also be a
            // linear-gradient; see applyBackgroundValue.
            if (type == Const.Type.Number) {
                backgroundColor = (int)((Number)value).longValue();
            } else if (type == Const.Type.Color) {
                backgroundColor = (int)((Number)value).longValue();
            } else if (type == Const.Type.String) {
                applyBackgroundValue((String)value);
            }
        } else if ("alpha".equals(key)) {
            if (type == Const.Type.Number) {
                alpha = ((Number)value).floatValue();
            } else if (type == Const.Type.String) {
                // An unparseable string falls back to 1. Types other than Number and String leave
                // alpha unchanged.
                this.alpha = ValueUtils.parseFloat((String)value, 1);
            }
        } else if (applyBorderWidth(key, type, value) || applyCornerRadius(key, type, value)
                || applyBorderColor(key, type, value)) {
            // already applied as a border or corner property
        } else if ("animate-layout-change".equals(key)) {
            // A string value counts only when it is exactly true. Other types keep the current
            // setting.
            if (type == Const.Type.True) {
                this.animateLayoutChange = true;
            } else if (type == Const.Type.False) {
                this.animateLayoutChange = false;
            } else if (type == Const.Type.String) {
                this.animateLayoutChange = "true".equals(value);
            }
        } else if ("tap-throttle".equals(key)) {
            if (type == Const.Type.True) {
                this.tapThrottle = true;
                this.tapThrottleInterval = 800;
            } else if (type == Const.Type.False) {
                this.tapThrottle = false;
                this.tapThrottleInterval = 800;
            } else if (type == Const.Type.Number) {
                // For example, 300 enables throttling with an interval of 300, while -1 disables
                // it and keeps the previous interval.
                int interval = ((Number)value).intValue();
                if (interval >= 0) {
                    this.tapThrottleInterval = interval;
                    this.tapThrottle = true;
                } else {
                    this.tapThrottle = false;
                }
            } else {
                this.tapThrottle = false;
                this.tapThrottleInterval = 800;
            }
        } else if ("immediate-tap".equals(key)) {
            this.immediateTap = type == Const.Type.True;
        } else {
            boolean isStyleProp = false;
            try {
                // Boolean types are passed on as literal booleans, not as the incoming value.
                if (type == Const.Type.True) {
                    isStyleProp = isFlexProp(key, type, true);
                } else if (type == Const.Type.False) {
                    isStyleProp = isFlexProp(key, type, false);
                } else {
                    isStyleProp = isFlexProp(key, type, value);
                }
            } catch (Throwable e) {
                // A failure while classifying is logged, with the stack trace only in debug mode.
                // Because isStyleProp stays false, the key is then stored as a style prop.
                if (MistCore.getInstance().isDebug()) {
                    KbdLog.e("error occur while parse prop='" + key + "' value=" + value + " type=" + type, e);
                } else {
                    KbdLog.e("error occur while parse prop='" + key + "' value=" + value + " type=" + type);
                }
            }
            if (!isStyleProp) {
                if (extraProps == null) {
                    extraProps = new HashMap<String, Object>();
                }
                if (styleProps == null) {
                    styleProps = new HashMap<String, Object>();
                    // styleProps 需要放入extraProps
                    extraProps.put("style", styleProps);
                }
                // A repeated key overwrites its earlier style value.
                styleProps.put(key, value);
            }
        }
    }

    /**
     * Subclasses can override this to claim their own keys. The base version ignores type and
     * value and checks only FLEX_PROPS.
     */
    protected boolean isFlexProp (String key, Const.Type type, Object value) {
        return FLEX_PROPS.contains(key);
    }

    /**
     * For example, corner-radius-bottom-left gives index 6 and writes slots 6 and 7, while
     * corner-radius gives 8, equal to CORNER_COUNT, and fills all eight slots. Unknown keys return
     * false so applyProperty tries the next handler.
     */
    private boolean applyCornerRadius (String key, Const.Type type, Object value) {
        Integer index = CORNER_RADIUS_INDEX.get(key);
        if (index == null) {
            return false;
        } else if (index + 1 < CORNER_COUNT) {
            ensureCornerRadii();
            cornerRadii[index] = parseDimension(type, value);
            cornerRadii[index + 1] = parseDimension(type, value);
        } else if (index == CORNER_COUNT) {
            ensureCornerRadii();
            Arrays.fill(cornerRadii, parseDimension(type, value));
        } else {
            return false;
        }
        return true;
    }
    
    private void applyPadding (String key, Const.Type type, Object value) {
        Integer index = PADDING_INDEX.get(key);
        if (index == null) {
            return;
        } else if (index < SIDE_COUNT) {
            ensurePadding();
            padding[index] = parseDimension(type, value);
        } else if (index == 6) {
            ensurePadding();
            Arrays.fill(padding, parseDimension(type, value));
        }
    }

    private void ensurePadding () {
        if (padding != null) {
            return;
        }
        padding = new long[4];
        for (int i = 0; i < 4; i++) {
            padding[i] = FlexDimension.ZERO();
        }
    }

    /**
     * Numbers become a FlexDimension of type 1, the type that toPixelRadii scales by density.
     * Strings are parsed with zero as the fallback and with the appX flag. Any other type is cast
     * to String.
     */
    private long parseDimension (Const.Type type, Object value) {
        return type == Const.Type.Number ? FlexDimension.create(((Number)value).floatValue(), 1)
                : FlexParseUtil.parseDimension((String)value, FlexDimension.ZERO(), appX);
    }

    /**
     * Creates the eight-slot array lazily with every slot at zero, so setting one corner leaves
     * the other corners unrounded.
     */
    private void ensureCornerRadii () {
        if (cornerRadii != null) {
            return;
        }
        cornerRadii = new long[CORNER_COUNT];
        for (int i = 0; i < CORNER_COUNT; i++) {
            cornerRadii[i] = FlexDimension.ZERO();
        }
    }

    /**
     * Only Number values count; a string width yields 0. The width is scaled by density and
     * rounded, so 1.5 at density 2 gives 3 pixels.
     */
    private boolean applyBorderWidth (String key, Const.Type type, Object value) {
        Integer index = BORDER_WIDTH_INDEX.get(key);
        if (index == null) {
            return false;
        }
        int width = 0;
        if (Const.Type.Number == type) {
            width = Math.round(((Number)value).floatValue() * element.getDisplayMetrics().density);
        }
        if (index < SIDE_COUNT) {
            borderWidths[index] = width;
            // Once any side has a positive width, hasBorder stays true even if that side is later
            // set to 0.
            hasBorder = hasBorder || width > 0;
        } else if (index == 6) {
            Arrays.fill(borderWidths, width);
            hasBorder = width > 0;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Any color key marks borderColorSet, even one that resolves to transparent.
     */
    private boolean applyBorderColor (String key, Const.Type type, Object value) {
        Integer index = BORDER_COLOR_INDEX.get(key);
        if (index == null) {
            return false;
        }
        if (index < SIDE_COUNT) {
            borderColors[index] = parseColor(type, value);
            borderColorSet = true;
        } else if (index == 6) {
            Arrays.fill(borderColors, parseColor(type, value));
            borderColorSet = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Strings are parsed with a default of black in appX mode and transparent otherwise. Types
     * other than Number, Color and String give 0.
     */
    private int parseColor (Const.Type type, Object value) {
        if (type == Const.Type.Number || type == Const.Type.Color) {
            return ((Number)value).intValue();
        }
        if (type == Const.Type.String) {
            return FlexParseUtil.getHtmlColor((String)value, appX ?  Color.BLACK : Color.TRANSPARENT, appX);
        }
        return 0;
    }

    /**
     * The order is background (set inside setupAccessibility), then alpha, then borders. The
     * border step computes its radii from the same layout-param size.
     */
    public void applyStyles (View view, ViewGroup parent) {
        setupAccessibility(element, view);
        view.setAlpha(alpha);
        // change border
        applyBorderToView(view);
    }

    /**
     * Strings starting with # go through the HTML color parser with a default of 0. Anything else
     * must be a decimal integer: for example, 4294901760 becomes 0xFFFF0000. Non-numeric text
     * throws NumberFormatException.
     */
    private void applyBackgroundColorValue (String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.startsWith("#")) {
            backgroundColor = FlexParseUtil.getHtmlColor(value, 0, false);
        } else {
            backgroundColor = (int)Long.parseLong(value);
        }
    }

    /**
     * Text that is not a gradient is parsed as a color. An empty string changes nothing, and a
     * null value clears both the color and the drawable.
     */
    private void applyBackgroundValue (String value) {
        if (TextUtils.isEmpty(value) || !value.startsWith("linear-gradient")) {
            if (!TextUtils.isEmpty(value)) {
                backgroundColor = FlexParseUtil.getHtmlColor(value, appX);
            } else if (value == null) {
                backgroundColor = 0;
                backgroundDrawable = null;
            }
            return;
        }
        // The prefix linear-gradient( is 16 characters, so the substring keeps only the text
        // inside the parentheses. For linear-gradient(to right, rgba(0,0,0,0.5) 10%, #fff) the
        // arguments are to right, rgba(0,0,0,0.5) 10% and #fff.
        String linear = value.substring(16, value.length() - 1), arguments[] = splitWithFunctions(linear,
                ",\\s*"), pair[], str;
        int count = arguments.length, i, colors[];
        long stops[];
        if (count > 0) {
            // The first argument is the direction, so colors and stops hold one entry per
            // remaining argument. A missing stop keeps the array default of 0, and an empty
            // argument leaves both its color and its stop at 0.
            colors = new int[count - 1];
            stops = new long[count - 1];
            for (i = 1; i < arguments.length; i++) {
                str = arguments[i];
                if (!TextUtils.isEmpty(str)) {
                    pair = splitWithFunctions(str, "\\s+");
                    if (pair.length > 0) {
                        colors[i - 1] = FlexParseUtil.getHtmlColor(pair[0], appX);
                    }
                    if (pair.length > 1 && !TextUtils.isEmpty(pair[1])) {
                        stops[i - 1] = FlexParseUtil.parseDimension(pair[1], FlexDimension.AUTO(), appX);
                    }
                }
            }
            // A keyword direction is tried first, then an angle. If neither parses,
            // backgroundDrawable keeps its previous value.
            GradientDrawable.Orientation keyword = BackgroundUtil.parseOrientation(arguments[0]);
            if (keyword != null) {
                backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(keyword, 0, colors, stops);
            } else {
                double angle = BackgroundUtil.parseAngle(arguments[0]);
                if (!Double.isNaN(angle)) {
                    backgroundDrawable = BackgroundUtil.createLinearGradientDrawable(null, angle, colors, stops);
                }
            }
        }
    }

    /**
     * Splits on sep without breaking inside parentheses. Each parenthesised body is queued and
     * replaced by ..., the masked text is split, and the bodies are put back in order into the
     * pieces that contain (...). For to right, rgba(0,0,0,0.5) 10% with the separator ,\s*, the
     * masked text to right, rgba(...) 10% splits into two pieces before the rgba body is restored.
     */
    protected String[] splitWithFunctions (String properties, String sep) {
        Pattern pattern = Pattern.compile("(?<=\\()[^\\)]+");
        Matcher m = pattern.matcher(properties);
        Queue<String> queue = new LinkedList<String>();
        while (m.find()) {
            queue.offer(m.group());
        }
        if (queue.peek() == null) {
            return properties.split(sep);
        }
        String str = m.replaceAll("...");
        String[] result = str.split(sep);
        int length = result.length;
        if (length > 0) {
            for (int index = 0; index < length; index++) {
                // Bodies are restored in queue order, which is the order they were found in the
                // text.
                if (null != result[index] && result[index].contains("(...)")) {
                    result[index] = result[index].replace("(...)", "(" + queue.poll() + ")");
                }
            }
        }
        return result;
    }

    /**
     * Sets the view's background from backgroundColor or backgroundDrawable. It runs only when the
     * layout params give a positive width and height, so the negative size constants such as
     * MATCH_PARENT and WRAP_CONTENT skip this step entirely.
     */
    protected void setupAccessibility (RenderNode2 node, View view) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.width > 0 && lp.height > 0) {
            Trace.beginSection("DisplayNode#setBackground");
            if (backgroundColor != null) {
                // With corners or a border, the color is wrapped in a rounded drawable sized to
                // the layout params; otherwise it is set as a plain color.
                if (cornerRadii != null || hasBorder()) {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(),
                            new int[]{lp.width, lp.height}, backgroundColor, toPixelRadii(cornerRadii, lp.width, lp.height)));
                } else {
                    view.setBackgroundColor(backgroundColor);
                }
            } 
            // Runs after the color branch, so when both are present the drawable replaces the
            // color background.
            if (backgroundDrawable != null) {
                if (cornerRadii != null || hasBorder()) {
                    view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(),
                            new int[]{lp.width, lp.height}, backgroundDrawable,
                            toPixelRadii(cornerRadii, lp.width, lp.height)));
                } else {
                    view.setBackground(backgroundDrawable);
                }
            }
            // When neither is set, any previous background is cleared to transparent.
            if (backgroundColor == null && backgroundDrawable == null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            Trace.endSection();
        }
    }

    public boolean hasBorder () {
        return hasBorder;
    }

    /**
     * Checks clipping, border, corners and background as seen through element.getProps(). Any one
     * of them means the node draws something.
     */
    public boolean hasDecoration () {
        return element.isFixed() || hasBorder() || element.getProps().cornerRadii != null
                || element.getProps().backgroundColor != null || element.getProps().backgroundDrawable != null;
    }

    /**
     * Percent radii scale against the larger of width and height, so 50% on a 200 by 100 view
     * gives 100 pixels. Unit radii are converted through display density, and undefined or other
     * types give 0. The result has one entry per input slot.
     */
    protected float[] toPixelRadii (long[] radii, float w, float h) {
        if (radii == null) {
            return ZERO_RADII;
        }
        float referrer = Math.max(w, h);
        int length = radii.length;
        float ret[] = new float[length];
        long radius;
        int type;
        for (int i = 0; i < length; i++) {
            radius = radii[i];
            type = FlexDimension.type(radius);
            if (FlexDimension.isUndefinedL(radius)) {
                ret[i] = 0;
            } else if (type == 2) { // percent
                ret[i] = ((float)FlexDimension.num(radius) / 100.0f) * referrer;
            } else if (type == 1) { // unit
                ret[i] = FlexDimension.getPixelValue(radius, element.getDisplayMetrics().density);
            } else {
                ret[i] = 0;
            }
        }
        return ret;
    }

    /**
     * Only IBorderProvider views are touched. Radii are computed from the layout-param size, and
     * null radii clear any earlier rounding.
     */
    protected void applyBorderToView (View view) {
        if (view instanceof IBorderProvider) {
            IBorderProvider provider = (IBorderProvider)view;
            provider.setBorder(borderWidths, borderColors, borderColorSet, borderStyle, false);
            if (cornerRadii != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                provider.setRoundedRadius(toPixelRadii(cornerRadii, lp.width, lp.height));
            } else {
                provider.setRoundedRadius(null);
            }
        }
    }

    /**
     * Clears the background, alpha and the two border flags. The border width and color arrays,
     * the corner radii and all other fields keep their values.
     */
    public void resetStyles () {
        backgroundDrawable = null;
        backgroundColor = null;
        alpha = 1.0f;
        borderColorSet = hasBorder = false;
    }

    /**
     * RestoreClipDrawable is tested first, so it takes its own setBorder path with the context's
     * appX flag even if it is also a NodeDrawable. Other NodeDrawables also receive pixel radii
     * computed for the given size.
     */
    public void applyBorderToDrawable (Drawable drawable, int w, int h) {
        if (drawable instanceof NodeDrawable.RestoreClipDrawable) {
            ((NodeDrawable.RestoreClipDrawable)drawable).setBorder(borderWidths, borderColors, borderColorSet, borderStyle,
                    getMistContext().isAppX());
        } else if (drawable instanceof NodeDrawable) {
            ((NodeDrawable)drawable).setBorderInfo(borderWidths, borderColors, borderColorSet, borderStyle,
                    toPixelRadii(cornerRadii, w, h), false);
        }
    }

    /**
     * Only a RestoreClipDrawable gets radii here, and only when some corner was set.
     */
    public void applyRadiusToDrawable (Drawable drawable, int w, int h) {
        long[] radii = cornerRadii;
        if (radii != null && drawable instanceof NodeDrawable.RestoreClipDrawable) {
            ((NodeDrawable.RestoreClipDrawable)drawable).setRoundedRadius(toPixelRadii(radii, w, h));
        }
    }

    /**
     * Chooses the subclass by tag; paging uses the ScrollRenderer from the paging package, not the
     * one used for scroll. The AddonRenderNode and DisplayRenderNode checks come before progress,
     * text-input, textarea and picker, so such nodes get the addon or flex performer whatever
     * their tag. Unknown tags get a plain DisplayNode2.
     */
    public static DisplayNode2 getPerformer (RenderNode2 element) {
        String tagName = element.getTagName();
        if ("scroll".equals(tagName)) {
            return new ScrollRenderer(element);
        } else if ("stack".equals(tagName) || "div".equals(tagName) || "view".equals(tagName)) {
            return new ScrollAttributes(element);
        } else if ("text".equals(tagName)) {
            return new TextRender(element);
        } else if ("button".equals(tagName)) {
            return new TitleComponent(element);
        } else if ("image".equals(tagName)) {
            return new ImageNode(element);
        } else if ("paging".equals(tagName)) {
            return new me.ele.dynamic.mistx.render.paging.ScrollRenderer(element);
        } else if ("paging-control".equals(tagName)) {
            return new PagingRenderer(element);
        } else if ("linear-gradient".equals(tagName)) {
            return new LinearGradientRenderer(element);
        } else if ("line".equals(tagName)) {
            return new DashedLineRenderer(element);
        } else if (element instanceof AddonRenderNode) {
            return new AddonViewRenderNode(element);
        } else if (element instanceof DisplayRenderNode) {
            return new FlexRenderNode(element);
        } else if ("progress" .equals(tagName)) {
            return new ProgressRenderer(element);
        } else if ("text-input".equals(tagName)) {
            return new InputComponent(element);
        } else if ("textarea".equals(tagName)) {
            return new TextAreaProps(element);
        } else if ("picker".equals(tagName)) {
            return new PickerNodeRender(element);
        } else {
            return new DisplayNode2(element);
        }
    }

    /**
     * True only for the exact base class; every subclass returned by getPerformer counts as not
     * plain.
     */
    public boolean isPlainNode () {
        return getClass() == DisplayNode2.class;
    }

    /** The node's interaction settings; a node that has any is never merged into its parent. */
    public Object interactionConfig = null;

    /** Set when the node must get a view of its own even though it draws nothing. */
    public boolean forceRender = false;

    /** A plain node that draws nothing itself only lays out its children. */
    public boolean isLayoutOnly () {
        return isPlainNode() && !hasDecoration();
    }
    
    public void ensureAttributes () {
        if (attributes == null) {
            attributes = new TemplateObject();
        }
    }
    
    /**
     * Stores the value, and for a traceLessConfig map also extends the inherited path. With an
     * inherited traceLessPath of home and a traceLessKey of banner, traceLessPath becomes
     * home_banner; with no inherited path it is just banner.
     */
    @Override
    public void holdAttribute (String name, Object value) {
        ensureAttributes();
        attributes.put(name, value);
        boolean traceLess = "traceLessConfig".equals(name) && value instanceof Map;
        if (traceLess) {
            Map map = (Map)value;
            String traceLessKey = (String)map.get("traceLessKey");
            String traceLessPath = getAttribute("traceLessPath");
            attributes.put("traceLessPath", !TextUtils.isEmpty(traceLessPath) ? 
                    (traceLessPath + "_" + traceLessKey) : traceLessKey);
        }
    }
    
    /**
     * Looks in this node first, then walks up through each parent's props. Above the root it
     * returns an empty string. Found values are cast to String.
     */
    String getAttribute (String key) {
        if (attributes.containsKey(key)) {
            return (String) attributes.getValueAt(key);
        } else {
            return element.getParent() != null ? element.getParent().getProps().getAttribute(key) : "";
        }
    }
    
    public void applyDrawable (Drawable d, View view) {
    }
    
    @Override
    public <T> T getProperty (String key, Class<T> valueType) {
        return null;
    }
}
