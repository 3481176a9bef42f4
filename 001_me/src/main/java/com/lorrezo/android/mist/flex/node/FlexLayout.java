/*
 * Computes a flexbox-style layout for a tree of DisplayFlexNode objects and writes each node's
 * size, position, margins and padding into its result fields. layout() is the entry point: it sets
 * each child's calculated flex basis and align value through flex_setupProperties, resolves the
 * root's margins and padding, then runs flex_layoutInternal. That method recurses into children,
 * either measuring one axis (flags 1 and 2) or laying them out fully (flag 4). Leaves are sized
 * through their own measure callback, and the results are memoized per node in measuredSizeCache.
 * A node's layout pass is skipped when its constraint and size spec match those recorded by an
 * earlier full pass. Every method first checks the static $ipChange hook and, when it is set,
 * hands the call to that hook instead.
 */
package com.lorrezo.android.mist.flex.node;

import android.os.Trace;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * Holds only static state and static methods; the nested types carry the per-line, per-size and
 * per-measurement data that the algorithm passes between steps.
 */
public class FlexLayout {
    /**
     * When this holds an IpChange instance, each method of this class forwards its name signature
     * and boxed arguments to ipc$dispatch and returns that result, without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the static initializer from the class's desired assertion status, and read only
     * by flex_assert.
     */
    private static final boolean $assertionsOff;
    /**
     * Edge indices into four-slot edge arrays such as resolvedMargin, result.padding and
     * result.margin: 0 left, 1 top, 2 right, 3 bottom. FLEX_START and FLEX_END (4 and 5) index the
     * extra slots of node.margin and node.padding, which flex_resolveMarginAndPadding maps onto
     * horizontal edges.
     */
    public static final int FLEX_BOTTOM = 3;
    public static final int FLEX_END = 5;
    public static final int FLEX_HEIGHT = 1;
    public static final int FLEX_LEFT = 0;
    public static final int FLEX_RIGHT = 2;
    public static final int FLEX_START = 4;
    public static final int FLEX_TOP = 1;
    /**
     * FLEX_WIDTH and FLEX_HEIGHT are the dimension indices used with size arrays, FlexSize.get/set
     * and the flex_dim table.
     */
    public static final int FLEX_WIDTH = 0;
    /**
     * Values for the layoutFlag argument of flex_layoutInternal: 1 stops once the width is known,
     * 2 once the height is known, and 4 runs the full pass that also positions children.
     */
    public static final int FlexLayoutFlagLayout = 4;
    public static final int FlexLayoutFlagMeasureHeight = 2;
    public static final int FlexLayoutFlagMeasureWidth = 1;
    /**
     * Lookup tables filled in the static block and indexed either by a flex direction (0 to 3) or
     * by a dimension (0 or 1). For example, direction 2 gives start edge 2 (right), end edge 0
     * (left) and main dimension 0 (width), while dimension 1 gives edges 1 and 3 (top and bottom).
     */
    public static int[] flex_dim;
    public static int[] flex_end;
    public static int[] flex_start;

    /**
     * One flex line. During line building itemsSize is the line's main-axis length including gaps;
     * after the cross-size step it is reused as the line's cross-axis size.
     */
    public static class FlexLine {
        public static transient volatile IpChange $ipChange;
        /**
         * Largest baseline ascent among the baseline-aligned items of this line, measured from the
         * line's cross start including top margin; stays 0 when the line has none.
         */
        public float ascender;
        /**
         * Items of a line are consecutive in the items array, so a line's range is the running sum
         * of the earlier lines' itemsCount values plus its own.
         */
        public int itemsCount;
        public float itemsSize;

        static {
            ReportUtil.addClassCallTime(1388461137);
        }
    }

    /**
     * One memoized measurement: the constraint passed to a node's measure call and the size it
     * returned. flex_measureNode reuses an entry when a later constraint matches it or contains
     * its result.
     */
    public static class FlexMeasureCache {
        public static transient volatile IpChange $ipChange;
        public FlexSize availableSize;
        public FlexSize measuredSize;

        static {
            ReportUtil.addClassCallTime(-2060016607);
        }

        public FlexMeasureCache() {
        }

        public FlexMeasureCache(FlexSize availableSize, FlexSize measuredSize) {
            this.availableSize = availableSize;
            this.measuredSize = measuredSize;
        }
    }

    /**
     * Plain width and height pair, used both for constraints, where undefined axes are NaN or
     * infinity, and for measured results.
     */
    public static class FlexSize implements Cloneable {
        public static transient volatile IpChange $ipChange;
        public float height;
        public float width;

        static {
            ReportUtil.addClassCallTime(1388670046);
            ReportUtil.addClassCallTime(-723128125);
        }

        public FlexSize() {
        }

        public FlexSize(float w, float h) {
            this.width = w;
            this.height = h;
        }

        /**
         * Dimension 0 writes width; any other value, not only 1, writes height.
         */
        public void set(float value, int dimension) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (dimension == 0) {
                    this.width = value;
                } else {
                    this.height = value;
                }
            } else {
                ipChange.ipc$dispatch("set.(FI)V", new Object[]{this, new Float(value), new Integer(dimension)});
            }
        }

        /**
         * Dimension 0 reads width; any other value reads height.
         */
        public float get(int dimension) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (dimension == 0) {
                    return this.width;
                }
                return this.height;
            }
            return ((Number) ipChange.ipc$dispatch("get.(I)F", new Object[]{this, new Integer(dimension)})).floatValue();
        }

        /**
         * Sentinel constraint stored as lastConstrainedSize after non-full passes. It matches a
         * later measuring size only if that size is exactly -1000 by -1000, so those passes never
         * satisfy flex_canUseCache.
         */
        public static FlexSize FlexCacheSizeUndefined() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new FlexSize(-1000.0f, -1000.0f) : (FlexSize) ipChange.ipc$dispatch("FlexCacheSizeUndefined.()Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;", new Object[0]);
        }

        /**
         * Compares both axes with FlexFloatEquals, so two NaN widths count as equal.
         */
        public static boolean isEquals(FlexSize size1, FlexSize size2) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return (size1 == null && size2 == null) || (FlexLayout.FlexFloatEquals(size1.width, size2.width) && FlexLayout.FlexFloatEquals(size1.height, size2.height));
            }
            return ((Boolean) ipChange.ipc$dispatch("isEquals.(Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;)Z", new Object[]{size1, size2})).booleanValue();
        }

        /**
         * Returns a new instance so cached sizes can be handed out or stored without callers
         * changing each other's copies.
         */
        @Override
        public FlexSize clone() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FlexSize(this.width, this.height);
            }
            return (FlexSize) ipChange.ipc$dispatch("clone.()Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;", new Object[]{this});
        }
    }

    static {
        ReportUtil.addClassCallTime(2102080384);
        // Negated, so the flag is true when assertions are disabled for this class.
        $assertionsOff = !FlexLayout.class.desiredAssertionStatus();
        flex_start = new int[]{0, 1, 2, 3};
        flex_end = new int[]{2, 3, 0, 1};
        flex_dim = new int[]{0, 1, 0, 1};
    }

    /**
     * Acts only when MistCore reports debug mode and assertions are enabled for this class; in any
     * other build the call has no effect.
     */
    private static void flex_assert(boolean cond) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("flex_assert.(Z)V", new Object[]{new Boolean(cond)});
        } else if (MistCore.getInstance().isDebug() && !$assertionsOff && cond) {
            throw new AssertionError();
        }
    }

    /**
     * Runs depth-first over the whole subtree before any sizing. It sets calculatedFlexBasis and
     * calculatedAlignSelf on every descendant, but never on the node passed at the top, since only
     * children are visited. An auto basis takes the child's size along the parent's main axis
     * (flex_dim[node.direction]), while type 4 becomes AUTO. An alignSelf of 0 inherits the
     * parent's alignItems, so a parent with alignItems 3 gives such a child calculatedAlignSelf 3.
     */
    private static void flex_setupProperties(DisplayFlexNode node) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Trace.beginSection("FlexLayout.flex_setupProperties");
            flex_assert(node.alignSelf == 0 || node.alignSelf == 1 || node.alignSelf == 2 || node.alignSelf == 3 || node.alignSelf == 4 || node.alignSelf == 7);
            flex_assert(node.alignItems == 1 || node.alignItems == 2 || node.alignItems == 3 || node.alignItems == 4 || node.alignItems == 7);
            flex_assert(node.justifyContent == 2 || node.justifyContent == 3 || node.justifyContent == 4 || node.justifyContent == 5 || node.justifyContent == 6);
            flex_assert(node.alignContent == 1 || node.alignContent == 2 || node.alignContent == 3 || node.alignContent == 4 || node.alignContent == 5 || node.alignContent == 6);
            for (int iChild = 0; iChild < node.getChildCount(); iChild++) {
                DisplayFlexNode child = node.childAt(iChild);
                if (FlexDimension.isAuto(child.flexBasis)) {
                    child.calculatedFlexBasis = new FlexDimension(child.size[flex_dim[node.direction]]);
                } else if (child.flexBasis.type == 4) {
                    child.calculatedFlexBasis = FlexDimension.AUTO();
                } else {
                    child.calculatedFlexBasis = new FlexDimension(child.flexBasis);
                }
                if (child.alignSelf == 0) {
                    child.calculatedAlignSelf = node.alignItems;
                } else {
                    child.calculatedAlignSelf = child.alignSelf;
                }
                flex_setupProperties(child);
            }
            Trace.endSection();
            return;
        }
        ipChange.ipc$dispatch("flex_setupProperties.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;)V", new Object[]{node});
    }

    /**
     * True only for a non-null dimension of type 1 whose value is neither undefined nor auto;
     * percentages (type 2) return false.
     */
    public static boolean flex_isAbsolute(FlexDimension dimension) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (dimension == null || FlexDimension.isUndefinedOrAuto(dimension.value) || dimension.type != 1) {
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("flex_isAbsolute.(Lcom/lorrezo/android/mist/flex/node/FlexDimension;)Z", new Object[]{dimension})).booleanValue();
    }

    /**
     * Converts an absolute dimension to device-independent units using the viewport scale; callers
     * check flex_isAbsolute first, as flex_resolve does.
     */
    public static float flex_absoluteValue(FlexDimension dimension, DisplayNode.ViewPortParam parentSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            flex_assert(flex_isAbsolute(dimension));
            return dimension.getDip(parentSize.scale);
        }
        return ((Number) ipChange.ipc$dispatch("flex_absoluteValue.(Lcom/lorrezo/android/mist/flex/node/FlexDimension;Lcom/lorrezo/android/mist/flex/node/DisplayNode$ViewPortParam;)F", new Object[]{dimension, parentSize})).floatValue();
    }

    /**
     * Resolved means the value is not undefined per FlexDimension, which is how unresolved results
     * of flex_resolve (NaN) are recognised throughout.
     */
    public static boolean FlexIsResolved(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (FlexDimension.isUndefined(value)) {
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("FlexIsResolved.(F)Z", new Object[]{new Float(value)})).booleanValue();
    }

    /**
     * Snaps a length to the physical pixel grid. For example, 10.3 at scale 3 gives 30.9, which
     * rounds to 31, and 31 / 3 gives about 10.333.
     */
    public static float FlexPixelRound(float value, float scale) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Math.round(value * scale) / scale;
        }
        return ((Number) ipChange.ipc$dispatch("FlexPixelRound.(FF)F", new Object[]{new Float(value), new Float(scale)})).floatValue();
    }

    /**
     * Used before comparing constraints, so an unconstrained axis compares as larger than any
     * finite size instead of making every comparison false.
     */
    public static float FlexTreatNanAsInf(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return Float.isNaN(value) ? Float.POSITIVE_INFINITY : value;
        }
        return ((Number) ipChange.ipc$dispatch("FlexTreatNanAsInf.(F)F", new Object[]{new Float(value)})).floatValue();
    }

    /**
     * Counts two NaNs as equal, unlike ==. Float.compare also tells 0.0 and -0.0 apart, so those
     * two are not equal here.
     */
    public static boolean FlexFloatEquals(float a, float b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ((Float.isNaN(a) && Float.isNaN(b)) || Float.compare(a, b) == 0) {
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("FlexFloatEquals.(FF)Z", new Object[]{new Float(a), new Float(b)})).booleanValue();
    }

    /**
     * Unresolved padding and spacing become 0, so they add nothing to insets and gaps.
     */
    public static float flex_auto_to_0(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return !FlexIsResolved(value) ? 0.0f : value;
        }
        return ((Number) ipChange.ipc$dispatch("flex_auto_to_0.(F)F", new Object[]{new Float(value)})).floatValue();
    }

    /**
     * Ignores a NaN operand: fmin(NaN, 5) is 5, and only two NaNs give NaN.
     */
    public static float fmin(float a, float b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (Float.isNaN(a) && Float.isNaN(b)) {
                return Float.NaN;
            }
            if (!Float.isNaN(a)) {
                if (Float.isNaN(b)) {
                    return a;
                }
                return Math.min(a, b);
            }
            return b;
        }
        return ((Number) ipChange.ipc$dispatch("fmin.(FF)F", new Object[]{new Float(a), new Float(b)})).floatValue();
    }

    /**
     * Mirror of fmin: fmax(NaN, 5) is 5, which lets an unresolved min or max bound drop out of
     * flex_clamp.
     */
    public static float fmax(float a, float b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (Float.isNaN(a) && Float.isNaN(b)) {
                return Float.NaN;
            }
            if (!Float.isNaN(a)) {
                if (Float.isNaN(b)) {
                    return a;
                }
                return Math.max(a, b);
            }
            return b;
        }
        return ((Number) ipChange.ipc$dispatch("fmax.(FF)F", new Object[]{new Float(a), new Float(b)})).floatValue();
    }

    /**
     * An undefined value passes through unchanged. Otherwise max is applied first and min last, so
     * min wins when the bounds conflict: value 50 with min 80 and max 60 gives fmin(50, 60) = 50,
     * then fmax(50, 80) = 80.
     */
    public static float flex_clamp(float value, float min, float max) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (FlexDimension.isUndefined(value)) {
                return value;
            }
            if (FlexDimension.isUndefined(max)) {
                return fmax(value, min);
            }
            return fmax(fmin(value, max), min);
        }
        return ((Number) ipChange.ipc$dispatch("flex_clamp.(FFF)F", new Object[]{new Float(value), new Float(min), new Float(max)})).floatValue();
    }

    /**
     * Caps a value only when both it and the cap are defined; used to keep a content-sized main
     * axis within the space its container offers.
     */
    public static float flex_clampMax(float value, float max) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!FlexDimension.isUndefined(value) && !FlexDimension.isUndefined(max)) {
                return fmin(value, max);
            }
            return value;
        }
        return ((Number) ipChange.ipc$dispatch("flex_clampMax.(FF)F", new Object[]{new Float(value), new Float(max)})).floatValue();
    }

    /**
     * True when either edge of the given axis has an undefined resolved margin; such margins
     * absorb free space in the positioning steps and block stretching and baseline alignment.
     */
    public static boolean flex_hasAutoMargin(DisplayFlexNode node, int dimension) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return FlexDimension.isUndefined(node.resolvedMargin[flex_start[dimension]]) || FlexDimension.isUndefined(node.resolvedMargin[flex_end[dimension]]);
        }
        return ((Boolean) ipChange.ipc$dispatch("flex_hasAutoMargin.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;I)Z", new Object[]{node, new Integer(dimension)})).booleanValue();
    }

    /**
     * Absolute dimensions become dips, and percentages take a share of the reference: 50 percent
     * of 300 gives 150. Any other type, or a percentage against an unresolved reference, yields
     * NaN, which callers treat as unresolved.
     */
    public static float flex_resolve(FlexDimension value, DisplayNode.ViewPortParam parentSize, float reference) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (flex_isAbsolute(value)) {
                return flex_absoluteValue(value, parentSize);
            }
            if (value.type != 2 || !FlexIsResolved(reference)) {
                return Float.NaN;
            }
            return (value.value / 100.0f) * reference;
        }
        return ((Number) ipChange.ipc$dispatch("flex_resolve.(Lcom/lorrezo/android/mist/flex/node/FlexDimension;Lcom/lorrezo/android/mist/flex/node/DisplayNode$ViewPortParam;F)F", new Object[]{value, parentSize, new Float(reference)})).floatValue();
    }

    /**
     * Sums the start and end edges of one axis, with undefined edges counted as 0. For example,
     * orientation 0 with left 8 and undefined right gives 8.
     */
    public static float flex_inset(float[] edges, int orientation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float before = edges[flex_start[orientation]];
            float after = edges[flex_end[orientation]];
            return (FlexDimension.isUndefined(before) ? 0.0f : before) + (FlexDimension.isUndefined(after) ? 0.0f : after);
        }
        return ((Number) ipChange.ipc$dispatch("flex_inset.([FI)F", new Object[]{edges, new Integer(orientation)})).floatValue();
    }

    /**
     * Matches when the new content-box constraint equals the one stored by the last pass (NaN
     * equal to NaN) and both declared sizes equal the sizes snapshotted then. On a match the node
     * keeps its previous result.
     */
    public static boolean flex_canUseCache(DisplayFlexNode result, FlexSize constrainedSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (FlexFloatEquals(result.lastConstrainedSize.width, constrainedSize.width) && FlexFloatEquals(result.lastConstrainedSize.height, constrainedSize.height) && FlexDimension.isEquals(result.size[0], result.lastSize[0]) && FlexDimension.isEquals(result.size[1], result.lastSize[1])) {
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("flex_canUseCache.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;)Z", new Object[]{result, constrainedSize})).booleanValue();
    }

    /**
     * Returns the content size of a node that has no children; callers add padding afterwards.
     */
    public static FlexSize flex_measureNode(DisplayFlexNode node, FlexSize constrainedSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Trace.beginSection("FlexLayout.flex_measureNode");
            // NaN constraints become infinity here, so both the measure call and the cache
            // comparisons see an unconstrained axis as unbounded.
            FlexSize constrainedSize2 = new FlexSize(FlexTreatNanAsInf(constrainedSize.width), FlexTreatNanAsInf(constrainedSize.height));
            // Nodes that opt out of measuring report zero content size and are never cached.
            if (!node.shouldMeasure) {
                Trace.endSection();
                return new FlexSize(0.0f, 0.0f);
            }
            if (node.measuredSizeCache != null) {
                // Scans newest entries first. Example: a cached entry with available (200, inf)
                // and measured (120, 40) serves a new constraint (150, inf), since 150 <= 200, inf
                // <= inf, 150 >= 120 and inf >= 40.
                for (int i = node.measuredSizeCache.size() - 1; i >= 0; i--) {
                    FlexSize cachedAvailableSize = node.measuredSizeCache.get(i).availableSize.clone();
                    FlexSize cachedMeasuredSize = node.measuredSizeCache.get(i).measuredSize.clone();
                    if (FlexSize.isEquals(constrainedSize2, cachedAvailableSize) || (constrainedSize2.width <= cachedAvailableSize.width && constrainedSize2.height <= cachedAvailableSize.height && constrainedSize2.width >= cachedMeasuredSize.width && constrainedSize2.height >= cachedMeasuredSize.height)) {
                        Trace.endSection();
                        return cachedMeasuredSize;
                    }
                }
            }
            float[] measuredData = node.measure(constrainedSize2.width, constrainedSize2.height);
            FlexSize result = new FlexSize(measuredData[0], measuredData[1]);
            if (node.measuredSizeCache == null) {
                node.measuredSizeCache = new ArrayList<>();
            }
            // The entry keeps the infinity-normalised constraint, so later lookups compare like
            // with like. A clone is returned so the caller cannot change the cached result.
            node.measuredSizeCache.add(new FlexMeasureCache(constrainedSize2, result));
            Trace.endSection();
            return result.clone();
        }
        return (FlexSize) ipChange.ipc$dispatch("flex_measureNode.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;)Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;", new Object[]{node, constrainedSize});
    }

    /**
     * Computes the baseline of an item from its top edge and stores it in item.ascender. Later
     * calls reuse that stored value until flex_layoutInternal resets it to NaN. When arrays are
     * passed, slot 0 receives ascent plus top margin and descent plus bottom margin. Example:
     * height 40, ascender 30, margins 4 and 2 give 34 and 12.
     */
    public static void flex_baseline(DisplayFlexNode item, float[] baseline_leading, float[] baseline_trailing) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            float ascender;
            float descender;
            if (!FlexDimension.isUndefined(item.ascender)) {
                ascender = item.ascender;
                descender = item.result.size[1] - ascender;
            } else if (item.shouldMeasure) {
                FlexSize innerSize = new FlexSize();
                innerSize.width = item.result.size[0] - flex_inset(item.result.padding, 0);
                innerSize.height = item.result.size[1] - flex_inset(item.result.padding, 1);
                descender = item.baseline(innerSize.width, innerSize.height) + item.result.padding[flex_end[1]];
                ascender = item.result.size[1] - descender;
            } else {
                // A container with no non-fixed child has its baseline at its bottom edge, so its
                // ascent is its full height and its descent is 0.
                ascender = item.result.size[1];
                // the first non-fixed child supplies the baseline
                int iChild = 0;
                while (true) {
                    if (iChild >= item.getChildCount()) {
                        break;
                    }
                    DisplayFlexNode child = item.childAt(iChild);
                    if (!child.fixed) {
                        // Recurses so that the child's own ascender is set before it is offset by
                        // the child's top position; a NaN position counts as 0.
                        flex_baseline(child, null, null);
                        ascender = (Float.isNaN(child.result.position[flex_start[1]]) ? 0.0f : child.result.position[flex_start[1]]) + child.ascender;
                        break;
                    }
                    iChild++;
                }
                descender = item.result.size[1] - ascender;
            }
            item.ascender = ascender;
            float ascender_lineDim = ascender + (FlexDimension.isUndefined(item.resolvedMargin[flex_start[1]]) ? 0.0f : item.resolvedMargin[flex_start[1]]);
            float descender_lineDim = descender + (FlexDimension.isUndefined(item.resolvedMargin[flex_end[1]]) ? 0.0f : item.resolvedMargin[flex_end[1]]);
            if (baseline_leading != null) {
                baseline_leading[0] = ascender_lineDim;
            }
            if (baseline_trailing != null) {
                baseline_trailing[0] = descender_lineDim;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("flex_baseline.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;[F[F)V", new Object[]{item, baseline_leading, baseline_trailing});
    }

    /**
     * Fills resolvedMargin and result.padding for one node. Percentages are taken of
     * referenceLength, which callers pass as a width for every edge. Margins are left unresolved
     * (undefined) so they can act as auto margins. Padding goes through flex_auto_to_0 and so is
     * never undefined. The START and END slots are written onto the horizontal edges: the main
     * edges for row directions (0 and 2) and the cross edges for column directions. For margins
     * this happens only when the node is not fixed.
     */
    private static void flex_resolveMarginAndPadding(DisplayFlexNode node, DisplayNode.ViewPortParam parentSize, float referenceLength, int direction) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Trace.beginSection("FlexLayout.flex_resolveMarginAndPadding");
            int crossDirection = 1;
            boolean isRow = direction == 0 || direction == 2;
            if (!isRow) {
                crossDirection = 0;
            }
            // margin[FLEX_START] / margin[FLEX_END] override the edges of the row axis
            node.resolvedMargin[flex_start[direction]] = flex_resolve((node.fixed || !isRow || FlexDimension.isUndefined(node.margin[FLEX_START])) ? node.margin[flex_start[direction]] : node.margin[FLEX_START], parentSize, referenceLength);
            // In row-reverse, flex_start[2] is the right edge, so a START margin lands on the
            // right there.
            node.resolvedMargin[flex_end[direction]] = flex_resolve((node.fixed || !isRow || FlexDimension.isUndefined(node.margin[FLEX_END])) ? node.margin[flex_end[direction]] : node.margin[FLEX_END], parentSize, referenceLength);
            node.resolvedMargin[flex_start[crossDirection]] = flex_resolve((node.fixed || isRow || FlexDimension.isUndefined(node.margin[FLEX_START])) ? node.margin[flex_start[crossDirection]] : node.margin[FLEX_START], parentSize, referenceLength);
            node.resolvedMargin[flex_end[crossDirection]] = flex_resolve((node.fixed || isRow || FlexDimension.isUndefined(node.margin[FLEX_END])) ? node.margin[flex_end[crossDirection]] : node.margin[FLEX_END], parentSize, referenceLength);
            float[] offset = {0.0f, 0.0f, 0.0f, 0.0f};
            node.result.padding[flex_start[direction]] = flex_auto_to_0(flex_resolve((isRow && !FlexDimension.isUndefined(node.padding[FLEX_START])) ? node.padding[FLEX_START] : node.padding[flex_start[direction]], parentSize, referenceLength) + offset[flex_start[direction]]);
            node.result.padding[flex_end[direction]] = flex_auto_to_0(flex_resolve((isRow && !FlexDimension.isUndefined(node.padding[FLEX_END])) ? node.padding[FLEX_END] : node.padding[flex_end[direction]], parentSize, referenceLength) + offset[flex_end[direction]]);
            node.result.padding[flex_start[crossDirection]] = flex_auto_to_0(flex_resolve((!isRow && !FlexDimension.isUndefined(node.padding[FLEX_START])) ? node.padding[FLEX_START] : node.padding[flex_start[crossDirection]], parentSize, referenceLength) + offset[flex_start[crossDirection]]);
            node.result.padding[flex_end[crossDirection]] = flex_auto_to_0(flex_resolve((!isRow && !FlexDimension.isUndefined(node.padding[FLEX_END])) ? node.padding[FLEX_END] : node.padding[flex_end[crossDirection]], parentSize, referenceLength) + offset[flex_end[crossDirection]]);
            // result.margin starts as a copy of the resolved margins; later steps overwrite only
            // the auto (undefined) slots with the space they absorb.
            System.arraycopy(node.resolvedMargin, 0, node.result.margin, 0, 4);
            Trace.endSection();
            return;
        }
        ipChange.ipc$dispatch("flex_resolveMarginAndPadding.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;Lcom/lorrezo/android/mist/flex/node/DisplayNode$ViewPortParam;FI)V", new Object[]{node, parentSize, new Float(referenceLength), new Integer(direction)});
    }

    /**
     * Sizes one node, and for layoutFlag 4 also positions its children, against containerSize, the
     * space offered by its parent. Children are laid out by recursive calls that temporarily
     * replace a child's size spec with fixed values and restore it afterwards. So between steps, a
     * child's size array may hold values computed here. isLayout is true only for the root, where
     * it lets an unspecified size fill the container.
     */
    private static void flex_layoutInternal(DisplayFlexNode node, DisplayNode.ViewPortParam parentSize, FlexSize containerSize, int layoutFlag, boolean isLayout) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Trace.beginSection("FlexLayout.flex_layoutInternal");
            // Cleared so flex_baseline recomputes from this pass; a full pass sets it again near
            // the end.
            node.ascender = Float.NaN;
            // Negative container axes are clamped in the caller's object itself, so a
            // measuringSize shared by sibling calls is changed as well.
            if (containerSize.width < 0.0f) {
                containerSize.width = 0.0f;
            }
            if (containerSize.height < 0.0f) {
                containerSize.height = 0.0f;
            }
            float a = containerSize.width;
            float b = containerSize.height;
            float aNode = flex_resolve(node.size[0], parentSize, a);
            float bNode = flex_resolve(node.size[1], parentSize, b);
            // With isLayout set, an unresolved size takes the whole container: a root with no
            // width in a 360-wide container becomes 360 wide before min and max are applied.
            float aFill = (isLayout && !FlexIsResolved(aNode) && !FlexDimension.isUndefined(a)) ? a : aNode;
            float bFill = (isLayout && !FlexIsResolved(bNode) && !FlexDimension.isUndefined(b)) ? b : bNode;
            float aClamped = flex_clamp(aFill, flex_resolve(node.minSize[0], parentSize, a), flex_resolve(node.maxSize[0], parentSize, a));
            float bClamped = flex_clamp(bFill, flex_resolve(node.minSize[1], parentSize, b), flex_resolve(node.maxSize[1], parentSize, b));
            FlexSize ns = new FlexSize(aClamped, bClamped);
            float innerA = FlexIsResolved(aClamped) ? aClamped - flex_inset(node.result.padding, 0) : Float.NaN;
            float innerB = FlexIsResolved(bClamped) ? bClamped - flex_inset(node.result.padding, 1) : Float.NaN;
            FlexSize innerSize = new FlexSize(innerA, innerB);
            // Definite sizes are published before the early returns, so a measuring caller can
            // read result.size straight away.
            if (FlexIsResolved(aClamped)) {
                node.result.size[0] = aClamped;
            }
            if (FlexIsResolved(bClamped)) {
                node.result.size[1] = bClamped;
            }
            // A width-only measurement (flag 1) ends here when the width is already definite,
            // without looking at children; flag 2 does the same for height.
            if (layoutFlag == 1 && FlexIsResolved(aClamped)) {
                node.result.size[0] = aClamped;
                Trace.endSection();
                return;
            }
            if (layoutFlag == 2 && FlexIsResolved(bClamped)) {
                node.result.size[1] = bClamped;
                Trace.endSection();
                return;
            }
            float marginA = flex_inset(node.resolvedMargin, 0);
            float marginB = flex_inset(node.resolvedMargin, 1);
            float paddingA = flex_inset(node.result.padding, 0);
            float paddingB = flex_inset(node.result.padding, 1);
            FlexSize measuringSize = new FlexSize();
            // The content-box constraint for children and measurement: the definite size minus
            // padding, or else the container minus margins and padding. Example: container 360,
            // margins 8 + 8, padding 12 + 12 gives 320. It stays NaN when both are unknown.
            measuringSize.width = FlexIsResolved(aClamped) ? aClamped - paddingA : FlexDimension.isUndefined(a) ? Float.NaN : a - marginA - paddingA;
            measuringSize.height = FlexIsResolved(bClamped) ? bClamped - paddingB : FlexDimension.isUndefined(b) ? Float.NaN : b - marginB - paddingB;
            if (flex_canUseCache(node, measuringSize)) {
                Trace.endSection();
                return;
            }
            // Only a full pass records a reusable constraint; measuring passes store the sentinel
            // so they cannot satisfy the cache check later.
            if (layoutFlag == 4) {
                node.lastConstrainedSize = measuringSize.clone();
            } else {
                node.lastConstrainedSize = FlexSize.FlexCacheSizeUndefined();
            }
            node.lastSize[0] = new FlexDimension(node.size[0]);
            node.lastSize[1] = new FlexDimension(node.size[1]);
            // A leaf is measured only if one axis is still open. Its content size plus padding is
            // clamped to min and max, and definite axes keep the values set above.
            if (node.getChildCount() == 0) {
                if (!FlexIsResolved(aClamped) || !FlexIsResolved(bClamped)) {
                    FlexSize dims = flex_measureNode(node, measuringSize);
                    if (!FlexIsResolved(aClamped)) {
                        node.result.size[0] = flex_clamp(dims.width + flex_inset(node.result.padding, 0), flex_resolve(node.minSize[0], parentSize, a), flex_resolve(node.maxSize[0], parentSize, a));
                    }
                    if (!FlexIsResolved(bClamped)) {
                        node.result.size[1] = flex_clamp(dims.height + flex_inset(node.result.padding, 1), flex_resolve(node.minSize[1], parentSize, b), flex_resolve(node.maxSize[1], parentSize, b));
                    }
                }
                Trace.endSection();
                return;
            }
            // Directions 2 and 3 reverse the main axis and wrap value 2 reverses the line order;
            // wrap 0 keeps every item on one line.
            boolean isMainReversed = node.direction == 2 || node.direction == 3;
            boolean isWrapReversed = node.wrap == 2;
            int mainDim = flex_dim[node.direction];
            int crossDim = mainDim == 0 ? 1 : 0;
            // non-fixed children are stored from the front, fixed children from the back
            DisplayFlexNode[] items = new DisplayFlexNode[node.getChildCount()];
            int itemCount = 0;
            int fixedCount = 0;
            // With five children where the second and fourth are fixed, items becomes [c0, c2, c4,
            // c3, c1]: fixed children are filled from the back, so later loops over non-fixed
            // items stop at itemCount.
            for (int iChild = 0; iChild < node.getChildCount(); iChild++) {
                DisplayFlexNode child = node.childAt(iChild);
                // Each child's margins and padding are resolved against this node's inner width
                // before anything reads them, including the vertical edges.
                flex_resolveMarginAndPadding(child, parentSize, innerSize.width, node.direction);
                if (child.fixed) {
                    int childCount = node.getChildCount();
                    fixedCount++;
                    items[childCount - fixedCount] = child;
                } else {
                    items[itemCount] = child;
                    itemCount++;
                }
            }
            // The node's own min and max on both axes, resolved against the container; they bound
            // the line cross size for nowrap and the node's final sizes.
            float min_dim = flex_resolve(node.minSize[crossDim], parentSize, containerSize.get(crossDim));
            float max_dim = flex_resolve(node.maxSize[crossDim], parentSize, containerSize.get(crossDim));
            float min_main = flex_resolve(node.minSize[mainDim], parentSize, containerSize.get(mainDim));
            float max_main = flex_resolve(node.maxSize[mainDim], parentSize, containerSize.get(mainDim));
            FlexSize margins = new FlexSize(marginA, marginB);
            FlexSize paddings = new FlexSize(paddingA, paddingB);
            FlexLine[] flex_lines = new FlexLine[itemCount > 0 ? itemCount : 1];
            for (int iLine = 0; iLine < flex_lines.length; iLine++) {
                flex_lines[iLine] = new FlexLine();
            }
            flex_lines[0].itemsCount = 0;
            flex_lines[0].itemsSize = 0.0f;
            int line_count = 1;
            // gapX separates items along the main axis and gapY separates lines; percentages are
            // taken of the inner size, and unresolved values count as 0.
            float gapX = flex_auto_to_0(flex_resolve(node.spacing, parentSize, innerSize.get(mainDim)));
            float gapY = flex_auto_to_0(flex_resolve(node.lineSpacing, parentSize, innerSize.get(crossDim)));
            for (int iItem = 0; iItem < itemCount; iItem++) {
                DisplayFlexNode child = items[iItem];
                // The flex base size comes from the calculated basis when it resolves. Otherwise
                // the child is measured on the main axis only (flag 1 for width, 2 for height)
                // with the basis swapped into its size. The declared size is restored right after.
                float basis = flex_resolve(child.calculatedFlexBasis, parentSize, innerSize.get(mainDim));
                if (FlexIsResolved(basis)) {
                    child.flexBaseSize = basis;
                } else {
                    FlexDimension fd = child.size[mainDim];
                    child.size[mainDim] = child.calculatedFlexBasis;
                    flex_layoutInternal(child, parentSize, measuringSize, mainDim == 0 ? 1 : 2, false);
                    child.size[mainDim] = fd;
                    child.flexBaseSize = child.result.size[mainDim];
                }
                // The hypothetical main size is the base size clamped to the child's min and max;
                // later steps that freeze items compare the unclamped base size against it.
                float flexBaseSize = flex_clamp(child.flexBaseSize, flex_resolve(child.minSize[mainDim], parentSize, innerSize.get(mainDim)), flex_resolve(child.maxSize[mainDim], parentSize, innerSize.get(mainDim)));
                child.result.size[mainDim] = flexBaseSize;
                // Line building works with outer sizes, so margins count against the available
                // length.
                float hypothetical_size = flexBaseSize + flex_inset(child.resolvedMargin, mainDim);
                if (node.wrap == 0) {
                    if (flex_lines[line_count - 1].itemsCount > 0) {
                        flex_lines[line_count - 1].itemsSize += gapX;
                    }
                    flex_lines[line_count - 1].itemsSize += hypothetical_size;
                    flex_lines[line_count - 1].itemsCount++;
                } else {
                    if (flex_lines[line_count - 1].itemsCount > 0) {
                        hypothetical_size += gapX;
                    }
                    // Breaks when the line already has itemsPerLine items, or when the item plus
                    // its leading gap would exceed the main constraint plus 0.001. Example with a
                    // 300 limit and gap 10: items of 120, 120 and 80 give a first line of 250 (120
                    // + 10 + 120). The third item would need 340, so it starts a second line of
                    // 80.
                    if ((node.itemsPerLine > 0 && flex_lines[line_count - 1].itemsCount >= node.itemsPerLine) || flex_lines[line_count - 1].itemsSize + hypothetical_size > FlexTreatNanAsInf(measuringSize.get(mainDim)) + 0.001) {
                        // An item that overflows an empty line still takes that line alone, so
                        // every line gets at least one item.
                        if (flex_lines[line_count - 1].itemsCount == 0) {
                            flex_lines[line_count - 1].itemsCount = 1;
                            flex_lines[line_count - 1].itemsSize = hypothetical_size;
                        } else {
                            // When lines is positive and already reached, each item not yet placed
                            // gets position 0,0 and size -1,-1 here, and line building stops.
                            if (node.lines > 0 && line_count >= node.lines) {
                                // line limit reached: the remaining items are hidden
                                for (; iItem < itemCount; iItem++) {
                                    DisplayFlexNode hidden = items[iItem];
                                    hidden.result.position[0] = 0.0f;
                                    hidden.result.position[1] = 0.0f;
                                    hidden.result.size[0] = -1.0f;
                                    hidden.result.size[1] = -1.0f;
                                }
                                break;
                            }
                            // The leading gap added above is removed because the item now starts a
                            // new line.
                            if (flex_lines[line_count - 1].itemsCount > 0) {
                                hypothetical_size -= gapX;
                            }
                            flex_lines[line_count].itemsCount = 1;
                            flex_lines[line_count].itemsSize = hypothetical_size;
                            line_count++;
                        }
                    } else {
                        flex_lines[line_count - 1].itemsCount++;
                        flex_lines[line_count - 1].itemsSize += hypothetical_size;
                    }
                }
            }
            flex_assert(node.wrap != 0 || line_count == 1);
            float max_item_size = 0.0f;
            for (int iLine = 0; iLine < line_count; iLine++) {
                if (flex_lines[iLine].itemsSize > max_item_size) {
                    max_item_size = flex_lines[iLine].itemsSize;
                }
            }
            node.result.size[mainDim] = FlexIsResolved(ns.get(mainDim)) ? ns.get(mainDim) : flex_clampMax(paddings.get(mainDim) + max_item_size, !FlexDimension.isUndefined(containerSize.get(mainDim)) ? containerSize.get(mainDim) - margins.get(mainDim) : Float.NaN);
            node.result.size[mainDim] = flex_clamp(node.result.size[mainDim], min_main, max_main);
            // A measurement of the main axis alone needs no flexing or positioning, so it ends
            // here.
            if ((layoutFlag == 1 && mainDim == 0) || (layoutFlag == 2 && mainDim == 1)) {
                Trace.endSection();
                return;
            }
            // aFlex is the inner main length that grown or shrunk items must fill.
            float aFlex = node.result.size[mainDim] - paddings.get(mainDim);
            boolean[] flex_item_is_frozen = new boolean[itemCount];
            short[] flex_item_is_max_min_violation = new short[itemCount];
            // resolve flexible lengths line by line
            int iStartLine = 0;
            // Resolves flexible lengths per line: items are frozen or unfrozen, free space is
            // shared by flex factors, results are clamped, and the loop repeats until no clamp
            // moves an item.
            for (int iLine = 0; iLine < line_count; iLine++) {
                int unfrozenCount = flex_lines[iLine].itemsCount;
                int iEndLine = iStartLine + unfrozenCount;
                float sum_main_size = 0.0f;
                for (int i = iStartLine; i < iEndLine; i++) {
                    sum_main_size += flex_inset(items[i].resolvedMargin, mainDim) + items[i].result.size[mainDim];
                }
                float total_gap = (unfrozenCount - 1) * gapX;
                // The line grows when its outer sizes plus gaps fit the main constraint, which
                // always holds when the constraint is NaN (read as infinity), and shrinks
                // otherwise.
                boolean isFlexGrowing = sum_main_size + total_gap < FlexTreatNanAsInf(measuringSize.get(mainDim));
                float initial_free_space = aFlex - total_gap;
                for (int i = iStartLine; i < iEndLine; i++) {
                    DisplayFlexNode child = items[i];
                    // An item is frozen at its clamped size when its relevant factor is 0. It is
                    // also frozen when clamping already moved it against the flex direction: when
                    // growing, a max clamp below the base size; when shrinking, a min clamp above
                    // it.
                    if ((isFlexGrowing ? child.flexGrow : child.flexShrink * child.flexBaseSize) != 0.0f && (!isFlexGrowing || !(child.flexBaseSize > child.result.size[mainDim])) && (isFlexGrowing || !(child.flexBaseSize < child.result.size[mainDim]))) {
                        flex_item_is_frozen[i] = false;
                        initial_free_space -= child.flexBaseSize + flex_inset(child.resolvedMargin, mainDim);
                    } else {
                        flex_item_is_frozen[i] = true;
                        unfrozenCount--;
                        initial_free_space -= child.result.size[mainDim] + flex_inset(child.resolvedMargin, mainDim);
                    }
                }
                while (unfrozenCount != 0) {
                    // Free space is recomputed each round from the base sizes of unfrozen items
                    // and the fixed sizes of frozen ones, starting from no less than 0.
                    float remaining_free_space = fmax(0.0f, aFlex - total_gap);
                    float flexFactorSum = 0.0f;
                    for (int i = iStartLine; i < iEndLine; i++) {
                        DisplayFlexNode child = items[i];
                        if (flex_item_is_frozen[i]) {
                            remaining_free_space -= flex_inset(child.resolvedMargin, mainDim) + child.result.size[mainDim];
                        } else {
                            remaining_free_space -= child.flexBaseSize + flex_inset(child.resolvedMargin, mainDim);
                            flexFactorSum += isFlexGrowing ? child.flexGrow : child.flexShrink;
                        }
                    }
                    // Factors summing below 1 use only that fraction of the initial free space.
                    // Example: 100 free and one item with grow 0.5 gives 50, and since 50 < 100
                    // the item grows by 50 instead of 100.
                    if (flexFactorSum < 1.0f) {
                        float scaled_free_space = initial_free_space * flexFactorSum;
                        if (scaled_free_space < remaining_free_space) {
                            remaining_free_space = scaled_free_space;
                        }
                    }
                    if (remaining_free_space != 0.0f) {
                        // Growth is shared by flexGrow: 100 free between grow 1 and grow 3 adds 25
                        // and 75.
                        if (isFlexGrowing && flexFactorSum > 0.0f) {
                            for (int i = iStartLine; i < iEndLine; i++) {
                                DisplayFlexNode child = items[i];
                                if (!flex_item_is_frozen[i]) {
                                    child.result.size[mainDim] = child.flexBaseSize + (child.flexGrow / flexFactorSum) * remaining_free_space;
                                }
                            }
                        } else if (!isFlexGrowing && flexFactorSum > 0.0f) {
                            // Shrinking is weighted by flexShrink times base size. Example: -60
                            // free with bases 200 and 100, both shrink 1, gives weights 200 and
                            // 100, and sizes 200 - 40 = 160 and 100 - 20 = 80.
                            float scaledFlexShrinkFactorsSum = 0.0f;
                            for (int i = iStartLine; i < iEndLine; i++) {
                                DisplayFlexNode child = items[i];
                                if (!flex_item_is_frozen[i]) {
                                    scaledFlexShrinkFactorsSum += child.flexBaseSize * child.flexShrink;
                                }
                            }
                            for (int i = iStartLine; i < iEndLine; i++) {
                                DisplayFlexNode child = items[i];
                                if (!flex_item_is_frozen[i]) {
                                    child.result.size[mainDim] = child.flexBaseSize + (child.flexShrink * child.flexBaseSize / scaledFlexShrinkFactorsSum) * remaining_free_space;
                                }
                            }
                        }
                    }
                    float total_violation = 0.0f;
                    for (int i = iStartLine; i < iEndLine; i++) {
                        DisplayFlexNode child = items[i];
                        if (!flex_item_is_frozen[i]) {
                            float unclampedSize = child.result.size[mainDim];
                            float clampedSize = flex_clamp(unclampedSize, flex_resolve(child.minSize[mainDim], parentSize, innerSize.get(mainDim)), flex_resolve(child.maxSize[mainDim], parentSize, innerSize.get(mainDim)));
                            // 1 marks an item cut down by its max, -1 one raised by its min;
                            // total_violation sums the signed clamp adjustments.
                            flex_item_is_max_min_violation[i] = (short) (clampedSize == unclampedSize ? 0 : clampedSize < unclampedSize ? 1 : -1);
                            total_violation = clampedSize - unclampedSize + total_violation;
                            child.result.size[mainDim] = clampedSize;
                        }
                    }
                    // A positive total means min clamps dominate, so those items freeze; a
                    // negative total freezes the max-clamped ones. A non-zero total implies at
                    // least one item of that kind, so each round freezes one or more and the loop
                    // ends.
                    if (total_violation == 0.0f) {
                        unfrozenCount = 0;
                    } else if (total_violation > 0.0f) {
                        for (int i = iStartLine; i < iEndLine; i++) {
                            if (!flex_item_is_frozen[i] && flex_item_is_max_min_violation[i] < 0) {
                                flex_item_is_frozen[i] = true;
                                unfrozenCount--;
                            }
                        }
                    } else {
                        for (int i = iStartLine; i < iEndLine; i++) {
                            if (!flex_item_is_frozen[i] && flex_item_is_max_min_violation[i] > 0) {
                                flex_item_is_frozen[i] = true;
                                unfrozenCount--;
                            }
                        }
                    }
                }
                iStartLine = iEndLine;
            }
            // Each item is laid out again with its flexed main size fixed as an absolute value.
            // This gives it its cross size and its own children under the same flag; the declared
            // main size is restored afterwards.
            for (int i = 0; i < itemCount; i++) {
                DisplayFlexNode child = items[i];
                FlexDimension fd = child.size[mainDim];
                child.size[mainDim] = new FlexDimension(child.result.size[mainDim], 1);
                flex_layoutInternal(child, parentSize, measuringSize, layoutFlag, false);
                child.size[mainDim] = fd;
            }
            float cross_available = 0.0f;
            // sC is the inner cross size when the node's cross size is definite, and NaN
            // otherwise.
            float sC;
            if (FlexIsResolved(ns.get(crossDim))) {
                sC = ns.get(crossDim) - flex_inset(node.result.padding, crossDim);
            } else {
                sC = Float.NaN;
            }
            // A single unwrapped line in a definite cross size takes the whole inner cross size;
            // only its baseline ascent is gathered here.
            if (node.wrap == 0 && FlexIsResolved(ns.get(crossDim))) {
                flex_lines[0].itemsSize = sC;
                float maxAscentForLine = 0.0f;
                for (int i = 0; i < flex_lines[0].itemsCount; i++) {
                    DisplayFlexNode child = items[i];
                    // Baselines count only when the main axis is horizontal, the item's align
                    // value is 7, and it has no auto cross margin.
                    if (mainDim == 0 && child.calculatedAlignSelf == 7 && !flex_hasAutoMargin(child, crossDim)) {
                        float[] ascent = new float[1];
                        flex_baseline(child, ascent, null);
                        if (ascent[0] > maxAscentForLine) {
                            maxAscentForLine = ascent[0];
                        }
                    }
                }
                flex_lines[0].ascender = maxAscentForLine;
                cross_available = sC;
            } else {
                // Otherwise each line is as tall as its largest outer cross size, or as its
                // deepest ascent plus descent among baseline items, whichever is larger.
                int iItem = 0;
                for (int iLine = 0; iLine < line_count; iLine++) {
                    int iEndLine = iItem + flex_lines[iLine].itemsCount;
                    float maxAscentForLine = 0.0f;
                    float maxDescentForLine = 0.0f;
                    float maxCrossDimInLine = 0.0f;
                    for (; iItem < iEndLine; iItem++) {
                        DisplayFlexNode child = items[iItem];
                        if (mainDim == 0 && child.calculatedAlignSelf == 7 && !flex_hasAutoMargin(child, crossDim)) {
                            float[] ascent = new float[1];
                            float[] descent = new float[1];
                            flex_baseline(child, ascent, descent);
                            if (ascent[0] > maxAscentForLine) {
                                maxAscentForLine = ascent[0];
                            }
                            if (descent[0] > maxDescentForLine) {
                                maxDescentForLine = descent[0];
                            }
                        } else {
                            float outerCross = flex_inset(child.resolvedMargin, crossDim) + child.result.size[crossDim];
                            if (outerCross > maxCrossDimInLine) {
                                maxCrossDimInLine = outerCross;
                            }
                        }
                    }
                    flex_lines[iLine].ascender = maxAscentForLine;
                    float lineCrossSize = fmax(0.0f, fmax(maxCrossDimInLine, maxAscentForLine + maxDescentForLine));
                    if (node.wrap == 0) {
                        // For nowrap the line cross size is kept within the node's own min and max
                        // cross bounds.
                        lineCrossSize = flex_clamp(lineCrossSize, min_dim, max_dim);
                    }
                    // cross_available sums line sizes plus gapY between lines: lines of 40 and 60
                    // with gap 8 give 108.
                    cross_available = (iLine > 0 ? cross_available + gapY : cross_available) + lineCrossSize;
                    flex_lines[iLine].itemsSize = lineCrossSize;
                    iItem = iEndLine;
                }
            }
            // Publishes this node's baseline as its first line's ascent plus start padding on the
            // cross axis. With no baseline items the value is NaN, so a parent that aligns on
            // baselines falls back to other rules in flex_baseline.
            node.ascender = flex_lines[0].ascender > 0.0f ? flex_lines[0].ascender + node.result.padding[flex_start[crossDim]] : Float.NaN;
            if (layoutFlag == 4) {
                // With align-content 1 and a definite cross size, leftover cross space is split
                // evenly among lines: 200 inner, 120 used and 2 lines add 40 to each line.
                if (FlexIsResolved(ns.get(crossDim)) && node.alignContent == 1 && cross_available < FlexTreatNanAsInf(sC)) {
                    float spaceLeft = (sC - cross_available) / line_count;
                    for (int iLine = 0; iLine < line_count; iLine++) {
                        flex_lines[iLine].itemsSize += spaceLeft;
                    }
                }
                // stretch items on the cross axis
                int iStartLine6 = 0;
                // An item with align value 1, an auto cross size and no auto cross margin fills
                // its line minus its margins. Then every item's cross size is clamped. Stretched
                // items are laid out once more with both sizes fixed, so their children see the
                // final box.
                for (int iLine = 0; iLine < line_count; iLine++) {
                    int iEndLine = iStartLine6 + flex_lines[iLine].itemsCount;
                    for (int i = iStartLine6; i < iEndLine; i++) {
                        DisplayFlexNode child = items[i];
                        FlexDimension fd_cross = child.size[crossDim];
                        if (child.calculatedAlignSelf == 1 && FlexDimension.isAuto(child.size[crossDim]) && !flex_hasAutoMargin(child, crossDim)) {
                            child.result.size[crossDim] = flex_lines[iLine].itemsSize - flex_inset(child.resolvedMargin, crossDim);
                            child.size[crossDim] = new FlexDimension(child.result.size[crossDim], 1);
                        }
                        child.result.size[crossDim] = flex_clamp(child.result.size[crossDim], flex_resolve(child.minSize[crossDim], parentSize, innerSize.get(crossDim)), flex_resolve(child.maxSize[crossDim], parentSize, innerSize.get(crossDim)));
                        if (child.calculatedAlignSelf == 1) {
                            FlexDimension fd_main = child.size[mainDim];
                            child.size[crossDim] = new FlexDimension(child.result.size[crossDim], 1);
                            child.size[mainDim] = new FlexDimension(child.result.size[mainDim], 1);
                            flex_layoutInternal(child, parentSize, measuringSize, layoutFlag, false);
                            child.size[mainDim] = fd_main;
                        }
                        // The declared cross size is put back for every item, undoing the
                        // temporary absolute values set above.
                        child.size[crossDim] = fd_cross;
                    }
                    iStartLine6 = iEndLine;
                }
                // main axis: auto margins and justify-content
                int iStartLine7 = 0;
                // Positions items along the main axis line by line: auto margins take positive
                // free space first, then justifyContent spreads what is left and the cursor walks
                // through the line.
                for (int iLine = 0; iLine < line_count; iLine++) {
                    int iEndLine2 = iStartLine7 + flex_lines[iLine].itemsCount;
                    float total_main = 0.0f;
                    for (int i = iStartLine7; i < iEndLine2; i++) {
                        total_main += flex_inset(items[i].resolvedMargin, mainDim) + items[i].result.size[mainDim];
                    }
                    // Free space is the inner main length minus the line's outer sizes and the
                    // gaps between its items.
                    float remaining_free_space3 = aFlex - ((flex_lines[iLine].itemsCount - 1) * gapX + total_main);
                    if (remaining_free_space3 > 0.0f) {
                        int numberOfAutoMarginsOnThisLine = 0;
                        for (int i = iStartLine7; i < iEndLine2; i++) {
                            if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_start[node.direction]])) {
                                numberOfAutoMarginsOnThisLine++;
                            }
                            if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_end[node.direction]])) {
                                numberOfAutoMarginsOnThisLine++;
                            }
                        }
                        // Positive free space is split equally among the line's auto main margins.
                        // Example: 90 free with one item auto on both sides and another auto at
                        // its start gives three slots of 30. Nothing then remains for
                        // justifyContent.
                        if (numberOfAutoMarginsOnThisLine > 0) {
                            float margin_value = remaining_free_space3 / numberOfAutoMarginsOnThisLine;
                            remaining_free_space3 = 0.0f;
                            for (int i = iStartLine7; i < iEndLine2; i++) {
                                if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_start[node.direction]])) {
                                    items[i].result.margin[flex_start[node.direction]] = margin_value;
                                }
                                if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_end[node.direction]])) {
                                    items[i].result.margin[flex_end[node.direction]] = margin_value;
                                }
                            }
                        }
                    } else {
                        for (int i = iStartLine7; i < iEndLine2; i++) {
                            if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_start[node.direction]])) {
                                items[i].result.margin[flex_start[node.direction]] = 0.0f;
                            }
                            if (FlexDimension.isUndefined(items[i].resolvedMargin[flex_end[node.direction]])) {
                                items[i].result.margin[flex_end[node.direction]] = 0.0f;
                            }
                        }
                    }
                    // justifyContent 2 starts at the padding, 3 centres (60 free moves the cursor
                    // by 30), and 4 pushes to the end. 5 spreads the space between items and 6
                    // around them.
                    float justification_correction = 0.0f;
                    float cursor = node.result.padding[flex_start[node.direction]];
                    switch (node.justifyContent) {
                        case 2:
                            break;
                        case 3:
                            cursor = remaining_free_space3 / 2.0f + cursor;
                            break;
                        case 4:
                            cursor = remaining_free_space3 + cursor;
                            break;
                        case 5:
                            // With a single item this divides by zero, so the correction is not a
                            // finite number.
                            justification_correction = remaining_free_space3 / (flex_lines[iLine].itemsCount - 1);
                            break;
                        case 6:
                            // Example for value 6: 60 free over 3 items gives 20 per item, and the
                            // first item starts 10 past the padding.
                            justification_correction = remaining_free_space3 / flex_lines[iLine].itemsCount;
                            cursor = justification_correction / 2.0f + cursor;
                            break;
                        default:
                            flex_assert(false);
                            break;
                    }
                    for (int i = iStartLine7; i < iEndLine2; i++) {
                        // curMainStart is the item's start offset on the main axis. The cursor
                        // then moves past the item's size, end margin, justify correction and
                        // gapX.
                        float curMainStart = items[i].result.margin[flex_start[node.direction]] + cursor;
                        if (isMainReversed) {
                            // Reversed directions mirror the offset within the node: width 300,
                            // start offset 10 and item width 50 place the item at 240.
                            items[i].result.position[flex_start[mainDim]] = node.result.size[mainDim] - curMainStart - items[i].result.size[mainDim];
                        } else {
                            items[i].result.position[flex_start[mainDim]] = curMainStart;
                        }
                        cursor = items[i].result.size[mainDim] + items[i].result.margin[flex_end[node.direction]] + justification_correction + gapX + curMainStart;
                    }
                    iStartLine7 = iEndLine2;
                }
                // cross axis: auto margins and align-self within each line
                int iStartLine8 = 0;
                // Positions each item on the cross axis within its line. These offsets are
                // relative to the line start; the align-content step below adds each line's own
                // offset.
                for (int iLine = 0; iLine < line_count; iLine++) {
                    int iEndLine3 = iStartLine8 + flex_lines[iLine].itemsCount;
                    for (int i = iStartLine8; i < iEndLine3; i++) {
                        DisplayFlexNode child = items[i];
                        // Free cross space in the line is split by auto margins: both auto gives
                        // half to each side, and one auto takes it all.
                        float free_space = flex_lines[iLine].itemsSize - (child.result.size[crossDim] + flex_inset(child.resolvedMargin, crossDim));
                        if (free_space > 0.0f) {
                            if (FlexDimension.isUndefined(child.resolvedMargin[flex_start[crossDim]]) && FlexDimension.isUndefined(child.resolvedMargin[flex_end[crossDim]])) {
                                child.result.margin[flex_start[crossDim]] = free_space / 2.0f;
                                child.result.margin[flex_end[crossDim]] = free_space / 2.0f;
                            } else if (FlexDimension.isUndefined(child.resolvedMargin[flex_start[crossDim]])) {
                                child.result.margin[flex_start[crossDim]] = free_space;
                            } else if (FlexDimension.isUndefined(child.resolvedMargin[flex_end[crossDim]])) {
                                child.result.margin[flex_end[crossDim]] = free_space;
                            }
                        } else if (FlexDimension.isUndefined(child.resolvedMargin[flex_start[crossDim]])) {
                            child.result.margin[flex_start[crossDim]] = 0.0f;
                        }
                        float remaining_cross = flex_lines[iLine].itemsSize - (child.result.size[crossDim] + flex_inset(child.result.margin, crossDim));
                        float offset_cross_start = child.result.margin[flex_start[crossDim]];
                        // Align values 1 and 2 stay at the start margin, 3 centres in the
                        // remaining space, 4 moves to the end and 7 aligns baselines.
                        switch (child.calculatedAlignSelf) {
                            case 1:
                            case 2:
                                break;
                            case 3:
                                offset_cross_start += remaining_cross / 2.0f;
                                break;
                            case 4:
                                offset_cross_start += remaining_cross;
                                break;
                            case 7:
                                if (mainDim == 0 && !flex_hasAutoMargin(child, crossDim)) {
                                    // The line's largest ascent minus the item's own gives its
                                    // offset: line ascent 30 and item ascent 22 place it 8 down.
                                    // The item's start margin is already part of the line ascent.
                                    offset_cross_start = flex_lines[iLine].ascender - child.ascender;
                                }
                                break;
                            default:
                                flex_assert(false);
                                break;
                        }
                        // Wrap-reverse mirrors the item within its line, so an item at the line's
                        // top ends at the line's bottom.
                        if (isWrapReversed) {
                            offset_cross_start = flex_lines[iLine].itemsSize - offset_cross_start - child.result.size[crossDim];
                        }
                        child.result.position[flex_start[crossDim]] = offset_cross_start;
                    }
                    iStartLine8 = iEndLine3;
                }
            }
            // A definite cross size wins; otherwise the lines plus padding set it, and either way
            // the node's min and max apply.
            if (FlexIsResolved(ns.get(crossDim))) {
                node.result.size[crossDim] = flex_clamp(ns.get(crossDim), min_dim, max_dim);
            } else {
                node.result.size[crossDim] = flex_clamp(paddings.get(crossDim) + cross_available, min_dim, max_dim);
            }
            // Measuring passes end here, before lines and fixed children are positioned.
            if (layoutFlag != 4) {
                Trace.endSection();
                return;
            }
            // align-content: place the lines on the cross axis
            float flexCrossSize = node.result.size[crossDim] - paddings.get(crossDim);
            // The line cursor starts at the cross start padding, and
            // available_cross_space_for_line is the inner cross size left after all lines and
            // gaps.
            float cursor2 = node.result.padding[flex_start[crossDim]];
            float crossOffset5 = 0.0f;
            float available_cross_space_for_line = flexCrossSize - cross_available;
            // alignContent 1 and 2 start at the padding (1 has already stretched lines), 3
            // centres, 4 pushes to the end, 5 spreads space between lines and 6 around them.
            switch (node.alignContent) {
                case 1:
                case 2:
                    break;
                case 3:
                    cursor2 += available_cross_space_for_line / 2.0f;
                    break;
                case 4:
                    cursor2 += available_cross_space_for_line;
                    break;
                case 5:
                    // With one line this divides by zero, so the per-line spacing is not a finite
                    // number.
                    crossOffset5 = available_cross_space_for_line / (line_count - 1);
                    break;
                case 6:
                    crossOffset5 = available_cross_space_for_line / line_count;
                    cursor2 += crossOffset5 / 2.0f;
                    break;
                default:
                    flex_assert(false);
                    break;
            }
            int iStartLine9 = 0;
            for (int iLine = 0; iLine < line_count; iLine++) {
                int iEndLine4 = iStartLine9 + flex_lines[iLine].itemsCount;
                for (int i = iStartLine9; i < iEndLine4; i++) {
                    float[] position = items[i].result.position;
                    int startIndex = flex_start[crossDim];
                    position[startIndex] = (isWrapReversed ? node.result.size[crossDim] - flex_lines[iLine].itemsSize - cursor2 : cursor2) + position[startIndex];
                }
                cursor2 += flex_lines[iLine].itemsSize + crossOffset5 + gapY;
                iStartLine9 = iEndLine4;
            }
            // fixed children are laid out against the whole node
            for (int iFixed = 0; iFixed < fixedCount; iFixed++) {
                // Fixed children are taken in their original child order. They are laid out
                // against the node's full box, not its content box, and ignore padding and lines.
                DisplayFlexNode child5 = items[node.getChildCount() - 1 - iFixed];
                FlexSize innerSize2 = new FlexSize();
                innerSize2.width = node.result.size[0];
                innerSize2.height = node.result.size[1];
                FlexDimension fd_width = child5.size[0];
                FlexDimension fd_height = child5.size[1];
                // An auto size without auto margins on that axis fills the node minus the child's
                // margins, just for this layout call; both declared sizes are restored afterwards.
                if (FlexDimension.isAuto(child5.size[0]) && !flex_hasAutoMargin(child5, 0)) {
                    child5.size[0] = new FlexDimension(node.result.size[0] - flex_inset(child5.resolvedMargin, 0), 1);
                }
                if (FlexDimension.isAuto(child5.size[1]) && !flex_hasAutoMargin(child5, 1)) {
                    child5.size[1] = new FlexDimension(node.result.size[1] - flex_inset(child5.resolvedMargin, 1), 1);
                }
                flex_layoutInternal(child5, parentSize, innerSize2, layoutFlag, false);
                child5.size[0] = fd_width;
                child5.size[1] = fd_height;
                // Leftover space on each axis goes to auto margins: both auto centres the child,
                // and one auto pushes it to the other side. With no leftover space, auto margins
                // become 0.
                float remaining_free_space_x = node.result.size[0] - child5.result.size[0] - flex_inset(child5.resolvedMargin, 0);
                float remaining_free_space_y = node.result.size[1] - child5.result.size[1] - flex_inset(child5.resolvedMargin, 1);
                if (remaining_free_space_x > 0.0f) {
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[0]]) && FlexDimension.isUndefined(child5.resolvedMargin[flex_end[0]])) {
                        child5.result.margin[flex_start[0]] = remaining_free_space_x / 2.0f;
                        child5.result.margin[flex_end[0]] = remaining_free_space_x / 2.0f;
                    } else if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[0]])) {
                        child5.result.margin[flex_start[0]] = remaining_free_space_x;
                    } else if (FlexDimension.isUndefined(child5.resolvedMargin[flex_end[0]])) {
                        child5.result.margin[flex_end[0]] = remaining_free_space_x;
                    }
                } else {
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[0]])) {
                        child5.result.margin[flex_start[0]] = 0.0f;
                    }
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_end[0]])) {
                        child5.result.margin[flex_end[0]] = 0.0f;
                    }
                }
                flex_assert(FlexIsResolved(child5.result.margin[0]));
                if (remaining_free_space_y > 0.0f) {
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[1]]) && FlexDimension.isUndefined(child5.resolvedMargin[flex_end[1]])) {
                        child5.result.margin[flex_start[1]] = remaining_free_space_y / 2.0f;
                        child5.result.margin[flex_end[1]] = remaining_free_space_y / 2.0f;
                    } else if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[1]])) {
                        child5.result.margin[flex_start[1]] = remaining_free_space_y;
                    } else if (FlexDimension.isUndefined(child5.resolvedMargin[flex_end[1]])) {
                        child5.result.margin[flex_end[1]] = remaining_free_space_y;
                    }
                } else {
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_start[1]])) {
                        child5.result.margin[flex_start[1]] = 0.0f;
                    }
                    if (FlexDimension.isUndefined(child5.resolvedMargin[flex_end[1]])) {
                        child5.result.margin[flex_end[1]] = 0.0f;
                    }
                }
                // A fixed child is placed at its start margins, measured from the node's top-left
                // corner.
                child5.result.position[flex_start[0]] = child5.result.margin[flex_start[0]];
                child5.result.position[flex_start[1]] = child5.result.margin[flex_start[1]];
            }
            // Snaps every child's position and size to device pixels, after all steps that read
            // the unrounded values.
            for (int iChild = 0; iChild < node.getChildCount(); iChild++) {
                DisplayFlexNode child6 = items[iChild];
                child6.result.position[0] = FlexPixelRound(child6.result.position[0], parentSize.scale);
                child6.result.position[1] = FlexPixelRound(child6.result.position[1], parentSize.scale);
                child6.result.size[0] = FlexPixelRound(child6.result.size[0], parentSize.scale);
                child6.result.size[1] = FlexPixelRound(child6.result.size[1], parentSize.scale);
            }
            Trace.endSection();
            return;
        }
        ipChange.ipc$dispatch("flex_layoutInternal.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;Lcom/lorrezo/android/mist/flex/node/DisplayNode$ViewPortParam;Lcom/lorrezo/android/mist/flex/node/FlexLayout$FlexSize;IZ)V", new Object[]{node, parentSize, containerSize, new Integer(layoutFlag), new Boolean(isLayout)});
    }

    /**
     * Lays out a whole tree from its root. referenceWidth and referenceHeight give the space
     * offered; undefined or auto values become 0 in the viewport parameter but stay undefined in
     * the container size. density is the scale used for absolute units and pixel rounding.
     */
    public static void layout(DisplayFlexNode node, float referenceWidth, float referenceHeight, float density) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Trace.beginSection("FlexLayout.layout");
            DisplayNode.ViewPortParam rootNodeParentSize = new DisplayNode.ViewPortParam(FlexDimension.isUndefinedOrAuto(referenceWidth) ? 0.0f : referenceWidth, FlexDimension.isUndefinedOrAuto(referenceHeight) ? 0.0f : referenceHeight, density);
            // Must run first: flex_layoutInternal reads calculatedFlexBasis and
            // calculatedAlignSelf, which only this call sets.
            flex_setupProperties(node);
            // The root's margins and padding are resolved as for a column (direction 1), with
            // percentages taken of the reference width.
            flex_resolveMarginAndPadding(node, rootNodeParentSize, referenceWidth, 1);
            // Root margins that stay unresolved, such as auto ones, are published as 0 because no
            // parent distributes space to them.
            node.result.margin[0] = FlexIsResolved(node.resolvedMargin[0]) ? node.resolvedMargin[0] : 0.0f;
            node.result.margin[1] = FlexIsResolved(node.resolvedMargin[1]) ? node.resolvedMargin[1] : 0.0f;
            node.result.margin[2] = FlexIsResolved(node.resolvedMargin[2]) ? node.resolvedMargin[2] : 0.0f;
            node.result.margin[3] = FlexIsResolved(node.resolvedMargin[3]) ? node.resolvedMargin[3] : 0.0f;
            FlexSize containerSize = new FlexSize();
            // The root's container is the reference size minus its margins: width 360 with margins
            // 8 and 8 leaves 344.
            containerSize.width = FlexDimension.isUndefined(referenceWidth) ? Float.NaN : referenceWidth - flex_inset(node.resolvedMargin, 0);
            containerSize.height = FlexDimension.isUndefined(referenceHeight) ? Float.NaN : referenceHeight - flex_inset(node.resolvedMargin, 1);
            // A full pass (flag 4) with isLayout set, so a root without a declared size fills its
            // container.
            flex_layoutInternal(node, rootNodeParentSize, containerSize, 4, true);
            // The root sits at its left and top margins; its own position, unlike its children's,
            // is not pixel-rounded.
            node.result.position[0] = node.result.margin[0];
            node.result.position[1] = node.result.margin[1];
            Trace.endSection();
            return;
        }
        ipChange.ipc$dispatch("layout.(Lcom/lorrezo/android/mist/flex/node/DisplayFlexNode;FFF)V", new Object[]{node, new Float(referenceWidth), new Float(referenceHeight), new Float(density)});
    }
}
