/*
 * Mirrors a node in the native "flexlayout" library on the Java side. It holds flexbox style
 * values (direction, wrap, alignment, grow/shrink, sizes, and four-sided margin, padding and
 * border as encoded long dimensions) and owns the handle of the native node. A tree is built with
 * addChild, sent to native through updateNativeNode and updateChildrenNativeNode, laid out with
 * layout, and read back through getLayoutResult, which scales the native rectangles by autoScale.
 * During layout, measure and baseline pass requests to an IMeasure implementation and convert
 * between unscaled and scaled units. One lock guards the native handle and the layoutWorking flag,
 * so finalize puts off freeing while layout runs. The static fillMultiValue helpers parse Length,
 * Number or whitespace-separated string values into the dimension arrays.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import androidx.core.util.Pools;

import com.lorrezo.android.mist.TemplateReporter;
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * node of box model.
 */
public class DisplayFlexNode implements Cloneable {

    /**
     * Indices into the margin, padding and border arrays. Those arrays have six slots, and the
     * init methods set slots 4 and 5 to UNDEFINED.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * Indices into the two-slot size, minSize and maxSize arrays and into measure results. WIDTH
     * and LEFT are both 0, and HEIGHT and TOP are both 1, so fillMultiValue uses them
     * interchangeably.
     */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;
    public static final int DIRECTION_HORIZONTAL_REVERSE = 2;
    public static final int DIRECTION_VERTICAL_REVERSE = 3;

    public static final int FLEX_NO_WRAP = 0;
    public static final int FLEX_WRAP = 1;
    public static final int FLEX_WRAP_REVERSE = 2;

    /**
     * Shared by alignItems, alignSelf, alignContent and justifyContent. The field defaults 1 and 2
     * are ALIGN_STRETCH and ALIGN_START.
     */
    public static final int ALIGN_INHERIT = 0;
    public static final int ALIGN_STRETCH = 1;
    public static final int ALIGN_START = 2;
    public static final int ALIGN_CENTER = 3;
    public static final int ALIGN_END = 4;
    public static final int ALIGN_SPACE_BETWEEN = 5;
    public static final int ALIGN_SPACE_AROUND = 6;
    public static final int ALIGN_BASELINE = 7;

    private final static Pools.SynchronizedPool<DisplayFlexNode> sFlexNodePool = new Pools.SynchronizedPool<>(1024);

    /**
     * Ignores null nodes and nodes whose recycled flag is set. Otherwise it drops the measure
     * callback and frees the native node through destroy.
     */
    public static void recycle(DisplayFlexNode node) {
        if (node != null && !node.isRecycled()) {
            node.mMeasureImpl = null;
            node.destroy();
        }
    }

    /**
     * Each call builds a new instance with its own native node.
     */
    public static DisplayFlexNode obtain(boolean shouldMeasure) {
        return new DisplayFlexNode(shouldMeasure);
    }

    /**
     * Puts the node back into its initial style state and gives it a fresh native node. The
     * Arrays.fill calls and the init methods write into the existing arrays, so an array passed in
     * through setMinSize, setMaxSize, setMargin or setPadding is overwritten as well.
     */
    void reset(boolean shouldMeasure) {
        destroyLater = false;
        layoutWorking = false;
        this.shouldMeasure = shouldMeasure;
        nativeFlexNode = nativeCreateFlexNode(this, shouldMeasure);
        mMeasureImpl = null;
        fixed = false;
        wrap = 0;
        direction = 0;
        alignItems = 1;
        alignSelf = 0;
        alignContent = 1;
        justifyContent = 2;
        flexBasis = FlexDimension.AUTO();
        flexGrow = 0F;
        flexShrink = 1F;
        spacing = FlexDimension.ZERO();
        lineSpacing = FlexDimension.ZERO();
        lines = 0;
        itemsPerLine = 0;

        Arrays.fill(size, FlexDimension.AUTO());
        Arrays.fill(minSize, FlexDimension.ZERO());
        Arrays.fill(maxSize, FlexDimension.UNDEFINED());

        // The constructor allocates padding and margin but not border, so border stays null until
        // initBorder runs here.
        initPadding();
        initMargin();
        initBorder();
        Arrays.fill(layoutResultOffset, 0f);
        // Clearing the cache makes the next getLayoutResult read the native result again.
        result = null;
    }

    public boolean fixed = false;
    // flex wrap - no/wrap/wrap-reverse
    public int wrap = 0;
    /**
     * One of the DIRECTION_* values. reset restores it to horizontal.
     */
    public int direction = 0;
    public int alignItems = 1; // stretch
    public int alignSelf = 0;
    public int alignContent = 1; // stretch
    public int justifyContent = 2; // flex-start
    /**
     * An encoded FlexDimension, like every long field and long array in this class.
     */
    public long flexBasis = FlexDimension.AUTO();
    public float flexGrow = 0f;
    public float flexShrink = 1f;

    public long[] size = new long[]{FlexDimension.AUTO(), FlexDimension.AUTO()};
    public long[] minSize = new long[]{FlexDimension.ZERO(), FlexDimension.ZERO()};
    public long[] maxSize = new long[]{FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
    /**
     * Six-slot arrays indexed LEFT, TOP, RIGHT, BOTTOM, then two UNDEFINED slots. While an array
     * is null, its px and dip accessors return 0.
     */
    public long[] margin;
    public long[] padding;
    public long[] border;

    public long spacing = FlexDimension.ZERO();
    public long lineSpacing = FlexDimension.ZERO();
    public int lines = 0;
    public int itemsPerLine = 0;

    /**
     * Written by markLayoutWorking under lock. finalize reads it to choose between freeing the
     * native node now and setting destroyLater.
     */
    private boolean layoutWorking = false;
    private boolean destroyLater = false;
    /**
     * Guards freeing of nativeFlexNode and access to recycled and layoutWorking. clone copies the
     * reference, so a clone shares this lock with its source.
     */
    private final Object lock = new Object();

    /**
     * Created on the first addChild and set back to null by clearChildren.
     */
    private List<DisplayFlexNode> children;
    DisplayFlexNode parentNode;
    /**
     * Handle returned by nativeCreateFlexNode. destroy and finalize set it to 0 after freeing, and
     * 0 means there is nothing left to free.
     */
    long nativeFlexNode;
    /**
     * Passed to nativeCreateFlexNode again whenever clone or reset makes a new native node.
     */
    boolean shouldMeasure = false;
    private IMeasure mMeasureImpl;
    /**
     * Lazily filled, already-scaled copy of the native layout result.
     */
    LayoutResult result = null;
    public float[] layoutResultOffset = new float[]{0, 0};
    /**
     * Scale applied to the layout result and used by measure and baseline to convert constraints.
     * At 1.0 values pass through unchanged.
     */
    public float autoScale = 1.0f;

    private TemplateReporter templateReporter = null;
    /**
     * Read under lock by isRecycled. While it is true, layout returns without doing anything.
     */
    private boolean recycled = false;

    /**
     * Private, so instances come from obtain or clone. The native node is created from the
     * shouldMeasure argument before the field is set.
     */
    private DisplayFlexNode(boolean shouldMeasure) {
        nativeFlexNode = nativeCreateFlexNode(this, shouldMeasure);
        this.shouldMeasure = shouldMeasure;
        initPadding();
        initMargin();
    }

    /**
     * Allocates the array only if it is missing. Otherwise it refills it in place, so other
     * holders of the same array see the reset values.
     */
    public void initMargin() {
        if (margin == null) {
            margin = new long[]{FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
        } else {
            Arrays.fill(margin, 0, 4, FlexDimension.ZERO());
            Arrays.fill(margin, 4, 6, FlexDimension.UNDEFINED());
        }
    }

    public void initPadding() {
        if (padding == null) {
            padding = new long[]{FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
        } else {
            Arrays.fill(padding, 0, 4, FlexDimension.ZERO());
            Arrays.fill(padding, 4, 6, FlexDimension.UNDEFINED());
        }
    }

    public void initBorder() {
        if (border == null) {
            border = new long[]{FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.ZERO(), FlexDimension.ZERO(),
                    FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
        } else {
            Arrays.fill(border, 0, 4, FlexDimension.ZERO());
            Arrays.fill(border, 4, 6, FlexDimension.UNDEFINED());
        }
    }

    /**
     * Converts the encoded padding into pixels. Unlike marginPx and borderPx, it passes an extra
     * true flag to getPixelValue. The int cast truncates toward zero, and pos must be LEFT through
     * BOTTOM.
     */
    public int paddingPx(final int pos, float autoScale) {
        return padding == null ? 0 : (int) (FlexDimension.getPixelValue(padding[pos], autoScale, true));
    }

    /**
     * Returns the padding as a dip value through FlexDimension.getDipValue, or 0 when the array is
     * null.
     */
    public float padding(final int pos, float autoScale) {
        return padding == null ? 0 : (float) (FlexDimension.getDipValue(padding[pos], autoScale));
    }

    public int marginPx(final int pos, float autoScale) {
        return margin == null ? 0 : (int) (FlexDimension.getPixelValue(margin[pos], autoScale));
    }

    public float margin(final int pos, float autoScale) {
        return margin == null ? 0 : (float) (FlexDimension.getDipValue(margin[pos], autoScale));
    }

    public int borderPx(final int pos, float autoScale) {
        return border == null ? 0 : (int) (FlexDimension.getPixelValue(border[pos], autoScale));
    }

    public float border(final int pos, float autoScale) {
        return border == null ? 0 : (float) (FlexDimension.getDipValue(border[pos], autoScale));
    }

    /**
     * measure and baseline consult this callback. While it is null, they return zeros.
     */
    public void setMeasureImpl(IMeasure impl) {
        mMeasureImpl = impl;
    }

    /**
     * Frees the native node at most once, because the handle is zeroed under the lock. Unlike
     * finalize, it does not check layoutWorking.
     */
    public void destroy() {
        mMeasureImpl = null;
        synchronized (lock) {
            if (nativeFlexNode != 0) {
                nativeFreeFlexNode(nativeFlexNode);
                nativeFlexNode = 0;
            }
        }
    }

    public void updateNativeNode() {
        FlexNodeOperator.getInstance().post(this);
    }

    /**
     * Sends the children's native handles to native in one call, in Java list order. Three
     * children give a three-element array. With no children nothing is sent, and the native child
     * list keeps its previous contents.
     */
    public void updateChildrenNativeNode() {
        List<DisplayFlexNode> list = children;
        if (list != null && list.size() > 0) {
            long[] npChildren = new long[children.size()];
            for (int index = 0; index < children.size(); index++) {
                npChildren[index] = children.get(index).nativeFlexNode;
            }
            nativeSetupFlexNodeChildren(nativeFlexNode, npChildren);
        }
    }

    /**
     * Width, height and autoScale go straight to native, and afterwards nativeReleaseJavaNodeRef
     * runs on the same handle. This method does not clear the cached result, so a LayoutResult
     * already read stays in place until reset clears it.
     */
    public void layout(float width, float height, float autoScale) {
        if (isRecycled()) {
            return;
        }
        nativeLayoutFlexNode(nativeFlexNode, width, height, autoScale);
        nativeReleaseJavaNodeRef(nativeFlexNode);
    }

    public void releaseJavaNodeRef() {
        nativeReleaseJavaNodeRef(nativeFlexNode);
    }

    /**
     * The first call reads the native float array, wraps it with layoutResultOffset, and
     * multiplies position, size and the four margins by autoScale. Because the result is cached,
     * scaling happens only once. With autoScale 2, a native width of 50 becomes size[0] 100.
     */
    public LayoutResult getLayoutResult() {
        if (result == null) {
            float[] rects = nativeGetLayoutResult(nativeFlexNode);
            result = new LayoutResult(rects, this.layoutResultOffset);
            result.position[0] *= autoScale;
            result.position[1] *= autoScale;

            result.size[0] *= autoScale;
            result.size[1] *= autoScale;

            result.margin[0] *= autoScale;
            result.margin[1] *= autoScale;
            result.margin[2] *= autoScale;
            result.margin[3] *= autoScale;
        }
        return result;
    }

    /**
     * Returns null when there are no children or the index is past the end.
     */
    public DisplayFlexNode childAt(int index) {
        if (children != null && children.size() > index) {
            return children.get(index);
        }
        return null;
    }

    /**
     * The constraints arrive unscaled and are multiplied by autoScale for IMeasure. The answer is
     * then divided back. With autoScale 2 and width 100, onMeasure gets 200, and a returned width
     * of 300 comes back as 150. At scale 1, the implementation's own array is returned.
     */
    public float[] measure(float width, float height) {
        if (mMeasureImpl != null) {
            float[] layoutSize = mMeasureImpl.onMeasure(width * this.autoScale, height * this.autoScale);
            if (Float.compare(this.autoScale, 1f) != 0) {
                float[] wrappedSize = new float[2];
                wrappedSize[DisplayFlexNode.WIDTH] = layoutSize[DisplayFlexNode.WIDTH] / this.autoScale;
                wrappedSize[DisplayFlexNode.HEIGHT] = layoutSize[DisplayFlexNode.HEIGHT] / this.autoScale;
                return wrappedSize;
            } else {
                return layoutSize;
            }
        } else {
            return new float[]{0F, 0F};
        }
    }

    /**
     * Converts units the same way as measure, returning the implementation's baseline divided by
     * autoScale, or 0 without a callback.
     */
    public float baseline(float width, float height) {
        if (mMeasureImpl != null) {
            float baseline = mMeasureImpl.onBaseline(width * this.autoScale, height * this.autoScale);
            if (Float.compare(this.autoScale, 1f) != 0) {
                baseline = baseline / this.autoScale;
            }
            return baseline;
        } else {
            return 0;
        }
    }

    /**
     * Static, so all nodes share it. A report goes out only when amount is above the current
     * threshold, which then rises to that amount. From 10, an amount of 12 is reported and sets it
     * to 12, and a later 11 is dropped.
     */
    static int dynamicThreshold = 10;
    public void report(String containerId, String errorName, int amount) {
        if (amount <= dynamicThreshold) {
            return;
        }
        dynamicThreshold = amount;
        // Logging happens before the reporter check, so an event is logged even when no reporter
        // is set.
        KbdLog.d(String.format(Locale.getDefault(),"flex_report(%s)::%s amount:%d", containerId, errorName, amount));
        TemplateReporter reporter = this.templateReporter;
        if (reporter != null) {
            Map<String, String> props = new HashMap<>();
            props.put("err_name", errorName);
            props.put("count", String.valueOf(amount));
            // Sends the RUNTIME_ERROR event with the error name and count as properties and the
            // count as the final argument.
            reporter.report(RUNTIME_ERROR, containerId, props, String.valueOf(amount));
        }
    }

    /**
     * Returns 0 when childAt finds no child at that index.
     */
    public long nativeChildAt(int index) {
        DisplayFlexNode node = childAt(index);
        return node != null ? node.nativeFlexNode : 0;
    }

    /**
     * Sets parentNode before appending. The indexed overload leaves parentNode unchanged. Neither
     * overload touches the native node; native children are sent later by
     * updateChildrenNativeNode.
     */
    public void addChild(DisplayFlexNode child) {
        child.parentNode = this;
        addChild(-1, child);
    }

    /**
     * An index outside 0 to size-1 appends. With two children, index 5 or -1 adds at position 2.
     */
    public void addChild(int index, DisplayFlexNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        if (index < 0 || index >= children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * Removes the child at the same index from the Java list and from the native node, keeping the
     * two in line. An out-of-range index is ignored. The removed child keeps its parentNode and
     * its native node.
     */
    public void removeChild(int index) {
        if (children != null && (index >= 0 && index <= children.size() - 1)) {
            children.remove(index);
            nativeRemoveChildByIndex(nativeFlexNode, index);
        }
    }

    /**
     * Affects only the Java list; the native node keeps its children. The next addChild creates a
     * new list.
     */
    public void clearChildren() {
        if (children != null) {
            children.clear();
        }
        children = null;
    }

    /**
     * Only the Length branch uses from and to; the Number and String branches write slots 0 to 3
     * directly, so target needs at least four slots. Without cover, the Number and single-value
     * String branches write only slots that are still zero. A string with more than four parts
     * changes nothing.
     */
    static void fillMultiValue(Object values, long[] target, int from, int to, boolean cover, boolean fromLength) {
        if (values instanceof Length) {
            long dim = FlexParseUtil.fromLength((Length) values, fromLength);
            Arrays.fill(target, from, to, dim);
        } else if (values instanceof Number) {
            for (int i = 0; i < 4; i++) {
                boolean isZero = FlexDimension.isZero(target[i]);
                if (cover || isZero) {
                    target[i] = FlexDimension.create(((Number) values).doubleValue(), 1);
                }
            }
        } else if (values instanceof String) {
            // Splits on runs of whitespace, then reads the parts in the usual one-to-four value
            // shorthand order.
            String[] parts = ((String) values).split("\\s+");
            if (parts.length == 1) {
                long parsed = FlexParseUtil.parseDimension((String) values, FlexDimension.ZERO(), fromLength);
                for (int i = 0; i < 4; i++) {
                    boolean isZero = FlexDimension.isZero(target[i]);
                    if (cover || isZero) {
                        target[i] = parsed;
                    }
                }
            } else if (parts.length == 2) {
                // Two values: the first goes to TOP and BOTTOM (slots 1 and 3), the second to LEFT
                // and RIGHT (slots 0 and 2). "10 20" gives top and bottom 10, left and right 20.
                long[] pair = new long[2];
                pair[DisplayFlexNode.WIDTH] = FlexParseUtil.parseDimension(parts[1], 0L, fromLength);
                pair[DisplayFlexNode.HEIGHT] = FlexParseUtil.parseDimension(parts[0], 0L, fromLength);
                for (int i = 0; i < 2; i++) {
                    boolean isZero = FlexDimension.isZero(target[i]);
                    if (cover || isZero) {
                        target[i] = pair[i];
                        target[2 + i] = pair[i];
                    }
                }
            } else if (parts.length == 3) {
                // Three values: top from the first, left and right from the second, bottom from
                // the third. A part that fails to parse keeps the slot's current value.
                target[DisplayFlexNode.LEFT] = FlexParseUtil.parseDimension(parts[1], target[DisplayFlexNode.LEFT], fromLength);
                target[DisplayFlexNode.TOP] = FlexParseUtil.parseDimension(parts[0], target[DisplayFlexNode.TOP], fromLength);
                if (cover || FlexDimension.isZero(target[3])) {
                    target[DisplayFlexNode.RIGHT] = FlexParseUtil.parseDimension(parts[1], target[DisplayFlexNode.RIGHT], fromLength);
                }
                target[DisplayFlexNode.BOTTOM] = FlexParseUtil.parseDimension(parts[2], target[DisplayFlexNode.BOTTOM], fromLength);
            } else if (parts.length == 4) {
                // Four values in clockwise order: "1 2 3 4" gives TOP 1, RIGHT 2, BOTTOM 3, LEFT
                // 4.
                target[DisplayFlexNode.LEFT] = FlexParseUtil.parseDimension(parts[3], target[DisplayFlexNode.LEFT], fromLength);
                target[DisplayFlexNode.TOP] = FlexParseUtil.parseDimension(parts[0], target[DisplayFlexNode.TOP], fromLength);
                target[DisplayFlexNode.RIGHT] = FlexParseUtil.parseDimension(parts[1], target[DisplayFlexNode.RIGHT], fromLength);
                target[DisplayFlexNode.BOTTOM] = FlexParseUtil.parseDimension(parts[2], target[DisplayFlexNode.BOTTOM], fromLength);
            }
        }
    }

    /**
     * Ignores a null target and fills the whole array range.
     */
    static void fillMultiValue(Object values, long[] target, boolean cover, boolean fromLength) {
        if (target == null) {
            return;
        }
        fillMultiValue(values, target, 0, target.length, cover, fromLength);
    }

    /**
     * Overwrites every slot, because cover is true.
     */
    void fillMultiValue(Object values, long[] target) {
        fillMultiValue(values, target, true);
    }

    /**
     * Calls the four-argument form with fromLength false.
     */
    static void fillMultiValue(Object values, long[] target, boolean cover) {
        fillMultiValue(values, target, cover, false);
    }

    /**
     * Type 0 writes slots 0 and 2 (LEFT and RIGHT), and type 1 writes slots 1 and 3 (TOP and
     * BOTTOM). Any other type is ignored. For a string, only the first token is parsed, with
     * UNDEFINED as the fallback: type 1 with "8 9" sets TOP and BOTTOM from "8".
     */
    static void fillSingleDirectionValue(Object values, long[] target, int type) {
        int offset = -1;
        offset = type == 0 ? 0 : (type == 1 ? 1 : offset);
        if (offset < 0) {
            return;
        }
        if (values instanceof Number) {
            for (int i = 0; i < 2; i++) {
                target[offset + i * 2] = FlexDimension.create(((Number) values).floatValue());
            }
        } else if (values instanceof String) {
            String[] parts = ((String) values).split("\\s+");
            if (parts.length >= 1) {
                long parsed = FlexParseUtil.parseDimension(parts[0], FlexDimension.UNDEFINED(), false);
                for (int i = 0; i < 2; i++) {
                    target[offset + i * 2] = parsed;
                }
            }
        }
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setWrap(int wrap) {
        this.wrap = wrap;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignSelf(int alignSelf) {
        this.alignSelf = alignSelf;
    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setFlexBasis(long flexBasis) {
        this.flexBasis = flexBasis;
    }

    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
    }

    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
    }

    /**
     * Copies into the node's own two-slot array, so later changes to the caller's array do not
     * reach the node. An input longer than two slots makes arraycopy throw.
     */
    public void setSize(long[] size) {
        System.arraycopy(size, 0, this.size, 0, size.length);
    }

    /**
     * Keeps the caller's array itself, so the node and the caller share it.
     */
    public void setMinSize(long[] minSize) {
        this.minSize = minSize;
    }

    public void setMaxSize(long[] maxSize) {
        this.maxSize = maxSize;
    }

    public void setMargin(long[] margin) {
        this.margin = margin;
    }

    public void setPadding(long[] padding) {
        this.padding = padding;
    }

    /**
     * Puts the same width into all six slots, including slots 4 and 5. border must already be
     * allocated by initBorder or reset.
     */
    public void setBorder(long width) {
        Arrays.fill(border, width);
    }

    public void setSpacing(long spacing) {
        this.spacing = spacing;
    }

    public void setLineSpacing(long lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setItemsPerLine(int itemsPerLine) {
        this.itemsPerLine = itemsPerLine;
    }

    /**
     * Copies style values only, with arrays copied into new arrays so the two nodes share none.
     * The native handle, children, parent, callback, autoScale, reporter and cached result are not
     * copied.
     */
    public void copy(DisplayFlexNode node) {
        this.fixed = node.fixed;
        this.wrap = node.wrap;
        this.direction = node.direction;
        this.alignItems = node.alignItems;
        this.alignSelf = node.alignSelf;
        this.alignContent = node.alignContent;
        this.justifyContent = node.justifyContent;
        this.flexGrow = node.flexGrow;
        this.flexShrink = node.flexShrink;
        this.size = copyDimensionArray(node.size);
        this.minSize = copyDimensionArray(node.minSize);
        this.maxSize = copyDimensionArray(node.maxSize);
        this.margin = copyDimensionArray(node.margin);
        this.padding = copyDimensionArray(node.padding);
        this.border = copyDimensionArray(node.border);
        this.lines = node.lines;
        this.itemsPerLine = node.itemsPerLine;
        this.flexBasis = node.flexBasis;
        this.spacing = node.spacing;
        this.lineSpacing = node.lineSpacing;
    }

    /**
     * Returns null for null and a same-length copy otherwise.
     */
    private long[] copyDimensionArray(long[] source) {
        if (source != null) {
            long[] dest = new long[source.length];
            System.arraycopy(source, 0, dest, 0, source.length);
            return dest;
        } else {
            return null;
        }
    }

    /**
     * The handle is taken and zeroed under the lock, but freed outside it, so destroy and finalize
     * cannot both free it. While layout is marked as running, only destroyLater is set.
     */
    @Override
    protected void finalize() throws Throwable {
        mMeasureImpl = null;

        long ptr = 0;
        synchronized (lock) {
            if (layoutWorking) {
                destroyLater = true;
            } else { // 目前采取只有空闲的时候才会释放吧
                if (nativeFlexNode != 0) {
                    ptr = nativeFlexNode;
                    nativeFlexNode = 0;
                }
            }
        }
        if (ptr != 0) {
            nativeFreeFlexNode(ptr);
        }

        super.finalize();
    }

    /**
     * super.clone is shallow, so the clone shares the size, minSize, maxSize, margin, padding and
     * border arrays, the lock and parentNode with the source. It gets its own native node and no
     * children. If cloning fails, a new node with default styles is returned.
     */
    @Override
    public DisplayFlexNode clone() {
        try {
            DisplayFlexNode node = (DisplayFlexNode) super.clone();
            node.nativeFlexNode = nativeCreateFlexNode(node, shouldMeasure);
            node.children = null;
            return node;
        } catch (CloneNotSupportedException e) {
            KbdLog.e("error occur while clone DisplayFlexNode.", e);
            return new DisplayFlexNode(shouldMeasure);
        }
    }

    private boolean isRecycled() {
        synchronized (lock) {
            return recycled;
        }
    }

    private void setRecycled(boolean recycled) {
        synchronized (lock) {
            this.recycled = recycled;
        }
    }

    /**
     * Set around a layout pass, so that finalize in the meantime only sets destroyLater.
     */
    public void markLayoutWorking(boolean layoutWorking) {
        synchronized (lock) {
            this.layoutWorking = layoutWorking;
        }
    }

    /**
     * Read without the lock. It becomes true only when finalize ran while layout was marked as
     * running.
     */
    public boolean checkDestroyLater() {
        return this.destroyLater;
    }

    public void setTemplateReporter(TemplateReporter templateReporter) {
        this.templateReporter = templateReporter;
    }

    /**
     * Writes one line per style field, each starting with the tag. A null or empty tag is replaced
     * by a default prefix. Native state, children and layout results are left out.
     */
    String infoString(final String tag) {
        String prefix = tag;
        if (TextUtils.isEmpty(tag)) {
            prefix = "[FLEX_NODE_PRINT]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(prefix).append("flex.fixed:").append(fixed).append('\n');
        builder.append(prefix).append("flex.wrap:").append(wrap).append('\n');
        builder.append(prefix).append("flex.direction:").append(direction).append('\n');
        builder.append(prefix).append("flex.alignItems:").append(alignItems).append('\n');
        builder.append(prefix).append("flex.alignSelf:").append(alignSelf).append('\n');
        builder.append(prefix).append("flex.alignContent:").append(alignContent).append('\n');
        builder.append(prefix).append("flex.justifyContent:").append(justifyContent).append('\n');
        builder.append(prefix).append("flex.flexBasis:").append(FlexDimension.toString(flexBasis)).append('\n');
        builder.append(prefix).append("flex.flexGrow:").append(flexGrow).append('\n');
        builder.append(prefix).append("flex.flexShrink:").append(flexShrink).append('\n');
        builder.append(prefix).append("flex.size:").append(FlexDimension.arrayToString(size)).append('\n');
        builder.append(prefix).append("flex.minSize:").append(FlexDimension.arrayToString(minSize)).append('\n');
        builder.append(prefix).append("flex.maxSize:").append(FlexDimension.arrayToString(maxSize)).append('\n');
        builder.append(prefix).append("flex.margin:").append(FlexDimension.arrayToString(margin)).append('\n');
        builder.append(prefix).append("flex.padding:").append(FlexDimension.arrayToString(padding)).append('\n');
        builder.append(prefix).append("flex.border:").append(FlexDimension.arrayToString(border)).append('\n');
        builder.append(prefix).append("flex.spacing:").append(FlexDimension.toString(spacing)).append('\n');
        builder.append(prefix).append("flex.lineSpacing:").append(FlexDimension.toString(lineSpacing)).append('\n');
        builder.append(prefix).append("flex.lines:").append(lines).append('\n');
        builder.append(prefix).append("flex.itemsPerLine:").append(itemsPerLine).append('\n');
        return builder.toString();
    }

    /*=========================================================================*/
    // native

    public static native void nativeSetupFlexReportLimit(int count, int unit);

    /**
     * Receives the Java node and shouldMeasure and returns the handle stored in nativeFlexNode.
     */
    public static native long nativeCreateFlexNode(DisplayFlexNode node, boolean shouldMeasure);

    /**
     * Within this class it is called only from destroy and finalize, and only with a non-zero
     * handle.
     */
    public static native void nativeFreeFlexNode(long ptr);

    public static native void nativeReleaseJavaNodeRef(long ptr);

    public static native void nativeLayoutFlexNode(long ptr, float width, float height, float autoScale);

    public static native void nativeSetupFlexNodeOpt(long ptr, int[] opts, float[] values);

    public static native void nativeAddChild(long ptr, long child, int index);

    public static native void nativeRemoveChild(long ptr, long child);

    /**
     * removeChild calls this right after removing the same index from the Java list.
     */
    public static native void nativeRemoveChildByIndex(long ptr, int index);

    /**
     * Takes the handles in child order, as built by updateChildrenNativeNode.
     */
    public static native void nativeSetupFlexNodeChildren(long ptr, long[] children);

    /**
     * Read once per cached LayoutResult, before autoScale is applied.
     */
    public static native float[] nativeGetLayoutResult(long ptr);

    /*=========================================================================*/
    // static code block

    public static final boolean JNI_OK = true;
    /**
     * Loaded by the static initializer when the class is initialized, before any native method
     * here can run.
     */
    private static final String LIB_NAME = "flexlayout";
    /**
     * Event type passed to TemplateReporter.report by report.
     */
    private static final String RUNTIME_ERROR = "mist_runtime_error";

    static {
        System.loadLibrary(LIB_NAME);
    }

    /**
     * Callbacks reached through measure and baseline. They receive constraints already multiplied
     * by autoScale and return values in that scaled unit, indexed by WIDTH and HEIGHT, which the
     * node divides back.
     */
    public interface IMeasure {

        /**
         * 测量宽高
         *
         * @param width
         * @param height
         * @return width / height
         */
        public float[] onMeasure(float width, float height);

        /**
         * 测量baseline
         *
         * @param width
         * @param height
         * @return
         */
        public float onBaseline(float width, float height);
    }
}
