/*
 * Copies a DisplayFlexNode's layout attributes into two flat arrays, one of ints and one of
 * floats, and hands both to the native flex node in a single call. post takes a holder of the two
 * arrays from a pool or creates one, fills every int slot through getAttributeInt and every float
 * slot through getAttributeFloat, calls nativeSetupFlexNodeOpt, then returns the holder to the
 * pool. The same key constant indexes both arrays: for dimension keys the int slot holds the
 * dimension's type and the float slot its number. The single instance comes from getInstance,
 * whose lock also guards taking a holder from the pool.
 */
package com.lorrezo.android.mist.flex.node;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlexNodeOperator {

    /**
     * Keys 0 to 16 name dimension attributes that appear in both arrays; keys from 17 up mean
     * different things in each array.
     */
    private static final int FLEX_BASIS = 0;
    private static final int SIZE_WIDTH = 1;
    private static final int SIZE_HEIGHT = 2;
    private static final int MIN_SIZE_WIDTH = 3;
    private static final int MIN_SIZE_HEIGHT = 4;
    private static final int MAX_SIZE_WIDTH = 5;
    private static final int MAX_SIZE_HEIGHT = 6;
    private static final int MARGIN_LEFT = 7;
    private static final int MARGIN_TOP = 8;
    private static final int MARGIN_RIGHT = 9;
    private static final int MARGIN_BOTTOM = 10;
    private static final int PADDING_LEFT = 11;
    private static final int PADDING_TOP = 12;
    private static final int PADDING_RIGHT = 13;
    private static final int PADDING_BOTTOM = 14;
    private static final int SPACING = 15;
    private static final int LINE_SPACING = 16;
    private static final int FLEX_GROW = 17;
    private static final int FLEX_SHRINK = 18;
    /**
     * The float array has slots 0 to 18, so its last keys are FLEX_GROW and FLEX_SHRINK; DIRECTION
     * shares the value 19 because it starts the keys used only by the int array.
     */
    private static final int FLOAT_COUNT = 19;
    private static final int DIRECTION = 19;
    private static final int ALIGN_ITEMS = 20;
    private static final int ALIGN_SELF = 21;
    private static final int ALIGN_CONTENT = 22;
    private static final int JUSTIFY_CONTENT = 23;
    private static final int LINES = 24;
    private static final int ITEMS_PER_LINE = 25;
    private static final int CHILDREN_COUNT = 26;
    /**
     * The int array has slots 0 to 26, ending at CHILDREN_COUNT.
     */
    private static final int INT_COUNT = 27;
    /**
     * In the int array, slots 17 and 18 carry FIXED and WRAP, while the float array uses the same
     * indexes for FLEX_GROW and FLEX_SHRINK.
     */
    private static final int FIXED = 17;
    private static final int WRAP = 18;


    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance once the field is non-null.
     */
    private static volatile FlexNodeOperator sInstance;
    private static final Object sLock = new Object();
    /**
     * Holders ready for reuse; the list is synchronized, and post also takes sLock so that the
     * size check and the removal happen together.
     */
    private List<FlexNodeProps> pool = Collections.synchronizedList(new LinkedList<FlexNodeProps>());

    FlexNodeOperator(){
    }

    static FlexNodeOperator getInstance(){
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new FlexNodeOperator();
                }
            }
        }
        return sInstance;
    }

    public void post(DisplayFlexNode flexNode) {
        FlexNodeProps flexProps = null;
        synchronized (sLock) {
            if(pool.size() > 0){
                flexProps = pool.remove(0);
            }
        }
        // An empty pool, as on the first call or while other threads hold every holder, leads to a
        // new holder, so the pool grows only to the number of posts that have run at the same
        // time.
        if(flexProps == null){
            flexProps = new FlexNodeProps();
        }
        // Every slot is rewritten, so nothing from the holder's previous use survives.
        for (int i = 0; i < INT_COUNT; i++) {
            flexProps.int_arr[i] = getAttributeInt(i, flexNode);
        }
        for (int i = 0; i < FLOAT_COUNT; i++) {
            flexProps.float_arr[i] = getAttributeFloat(i, flexNode);
        }
        DisplayFlexNode.nativeSetupFlexNodeOpt(flexNode.nativeFlexNode, flexProps.int_arr, flexProps.float_arr);
        // The holder goes back only after the native call returns, so no other post can refill
        // these arrays while they are being passed.
        pool.add(flexProps);
    }

    private int getAttributeInt(int key, DisplayFlexNode flexNode) {
        int val = 0;

        // Keys without a case leave 0; for grouped keys the subtraction maps onto the node's
        // array, for example MARGIN_RIGHT 9 minus 7 gives margin[2] and PADDING_TOP 12 minus 11
        // gives padding[1].
        switch (key) {
            case FLEX_BASIS:
                val = FlexDimension.type(flexNode.flexBasis);
                break;
            case SIZE_WIDTH:
            case SIZE_HEIGHT:
                val = FlexDimension.type(flexNode.size[key - 1]);
                break;
            case MIN_SIZE_HEIGHT:
            case MIN_SIZE_WIDTH:
                val = FlexDimension.type(flexNode.minSize[key - 3]);
                break;
            case MAX_SIZE_HEIGHT:
            case MAX_SIZE_WIDTH:
                val = FlexDimension.type(flexNode.maxSize[key - 5]);
                break;
            case MARGIN_LEFT:
            case MARGIN_RIGHT:
            case MARGIN_BOTTOM:
            case MARGIN_TOP:
                val = FlexDimension.type(flexNode.margin[key - 7]);
                break;
            case PADDING_LEFT:
            case PADDING_RIGHT:
            case PADDING_TOP:
            case PADDING_BOTTOM:
                val = FlexDimension.type(flexNode.padding[key - 11]);
                break;
            case SPACING:
                val = FlexDimension.type(flexNode.spacing);
                break;
            case LINE_SPACING:
                val = FlexDimension.type(flexNode.lineSpacing);
                break;
            case FIXED:
                // The boolean is sent as 1 or 0.
                val = flexNode.fixed ? 1 : 0;
                break;
            case WRAP:
                val = flexNode.wrap;
                break;
            case DIRECTION:
                val = flexNode.direction;
                break;
            case ALIGN_ITEMS:
                val = flexNode.alignItems;
                break;
            case ALIGN_SELF:
                val = flexNode.alignSelf;
                break;
            case ALIGN_CONTENT:
                val = flexNode.alignContent;
                break;
            case JUSTIFY_CONTENT:
                val = flexNode.justifyContent;
                break;
            case LINES:
                val = flexNode.lines;
                break;
            case ITEMS_PER_LINE:
                val = flexNode.itemsPerLine;
                break;
            case CHILDREN_COUNT:
                // The child count is read at the time of the post.
                val = flexNode.getChildCount();
                break;
        }
        return val;
    }

    private float getAttributeFloat(int key, DisplayFlexNode flexNode) {
        float val = 0;

        // Keys 0 to 16 yield the dimension's number, which pairs with the type stored at the same
        // int index; FLEX_BASIS uses num directly, the rest use numScaled with a scale of 1.0, and
        // keys outside these cases stay 0.
        switch (key) {
            case FLEX_BASIS:
                val = (float) FlexDimension.num(flexNode.flexBasis);
                break;
            case SIZE_WIDTH:
            case SIZE_HEIGHT:
                val = (float) FlexDimension.numScaled(flexNode.size[key - 1], 1.0f);
                break;
            case MIN_SIZE_WIDTH:
            case MIN_SIZE_HEIGHT:
                val = (float) FlexDimension.numScaled(flexNode.minSize[key - 3], 1.0f);
                break;
            case MAX_SIZE_WIDTH:
            case MAX_SIZE_HEIGHT:
                val = (float) FlexDimension.numScaled(flexNode.maxSize[key - 5], 1.0f);
                break;
            case MARGIN_LEFT:
            case MARGIN_RIGHT:
            case MARGIN_BOTTOM:
            case MARGIN_TOP:
                val = (float) FlexDimension.numScaled(flexNode.margin[key - 7], 1.0f);
                break;
            case PADDING_LEFT:
            case PADDING_RIGHT:
            case PADDING_TOP:
            case PADDING_BOTTOM:
                val = (float) FlexDimension.numScaled(flexNode.padding[key - 11], 1.0f);
                break;
            case SPACING:
                val = (float) FlexDimension.numScaled(flexNode.spacing, 1.0f);
                break;
            case LINE_SPACING:
                val = (float) FlexDimension.numScaled(flexNode.lineSpacing, 1.0f);
                break;
            case FLEX_GROW:
                val = flexNode.flexGrow;
                break;
            case FLEX_SHRINK:
                val = flexNode.flexShrink;
                break;
        }
        return val;
    }

    private static float scaleInputValue(Number num, float scale) {
        float value;
        if (Double.isNaN(num.doubleValue()) || Double.isInfinite(num.doubleValue())) {
            value = num.floatValue();
        } else {
            value = ((Float) num) * scale;
        }
        return value;
    }

    /**
     * Holds one post's int and float arrays, sized by INT_COUNT and FLOAT_COUNT so that every key
     * falls within bounds.
     */
    private static class FlexNodeProps {
        final int[] int_arr = new int[INT_COUNT];
        final float[] float_arr = new float[FLOAT_COUNT];
    }
}
