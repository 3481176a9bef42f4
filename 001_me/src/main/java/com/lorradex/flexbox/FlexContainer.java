/*
 * Translates string attributes into int codes for a FlexboxLayout container and its children.
 * setAttribute parses the container-level flex keys into five int fields, and onReset pushes those
 * fields onto the view, so a stored value reaches the layout only when onReset runs. Child-level
 * keys go through FlexLayoutParams, which parses them into its own fields and turns them into the
 * layout's params object when build is called. Every parser falls back to a fixed default code for
 * an unrecognised string instead of failing.
 */
package com.lorradex.flexbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.flexbox.FlexboxLayout;
import com.lorradex.layout.ContainerView;

@VersionInfo({0, 1, 346, 21})
public class FlexContainer extends ContainerView<FlexboxLayout> {

    // These hold codes produced by the parse methods below. Until setAttribute assigns them, all
    // five are 0, which is the first entry of each table, for example row for flexDirection and
    // flex_start for alignItems.
    public int flexDirection;
    public int flexWrap;
    public int justifyContent;
    public int alignItems;
    public int alignContent;


    public FlexContainer(Context context) {
        super(context);
    }

    @Override
    public FlexboxLayout createLayout() {
        // The layout is built from this container's context and receives the container itself
        // before it is handed back.
        FlexboxLayout flexboxLayout = new FlexboxLayout(context);
        flexboxLayout.yb(this);
        return flexboxLayout;
    }

    @Override
    public void onReset() {
        super.onReset();
        // super.onReset runs first, and then these five stored codes are written over whatever
        // state the view holds.
        view.setFlexDirection(flexDirection);
        view.setFlexWrap(flexWrap);
        view.setJustifyContent(justifyContent);
        view.setAlignItems(alignItems);
        view.setAlignContent(alignContent);
    }

    @Override
    public LayoutParams newLayoutParams() {
        // Children of this container get flex-aware params bound to it, so their flex keys are
        // parsed by FlexLayoutParams.
        return new FlexLayoutParams(this);
    }

    @Override
    public void setAttribute(String key, String value) {
        // A null or empty key is dropped before the base class sees it. Every other key goes to
        // the base class first, and only the five flex keys below are also stored here.
        if (TextUtils.isEmpty(key)) return;
        super.setAttribute(key, value);
        switch (key) {
            case "flexDirection":
                flexDirection = parseFlexDirection(value);
                break;
            case "flexWrap":
                flexWrap = parseFlexWrap(value);
                break;
            case "justifyContent":
                justifyContent = parseJustifyContent(value);
                break;
            case "alignItems":
                alignItems = parseAlignItems(value);
                break;
            case "alignContent":
                alignContent = parseAlignContent(value);
                break;
        }
    }

    //row | row_reverse | column | column_reverse
    public int parseFlexDirection(String value) {
        // Unknown strings map to 0, the same code as "row". The value must be non-null, because a
        // switch on a null String throws NullPointerException.
        switch (value) {
            case "row":
                return 0;
            case "row_reverse":
                return 1;
            case "column":
                return 2;
            case "column_reverse":
                return 3;
            default:
                return 0;
        }
    }


    //nowrap | wrap
    private int parseFlexWrap(String value) {
        // Only the exact string "wrap" gives 1, while "nowrap" or any other text gives 0.
        switch (value) {
            case "wrap":
                return 1;
            default:
                return 0;
        }
    }

    //flex_start | flex_end | center | space_between | space_around
    private int parseJustifyContent(String value) {
        // The starting value 0 doubles as the fallback, so an unknown string such as "middle"
        // resolves to flex_start.
        int j = 0;
        switch (value) {
            case "flex_start":
                j = 0;
                break;
            case "flex_end":
                j = 1;
                break;
            case "center":
                j = 2;
                break;
            case "space_between":
                j = 3;
                break;
            case "space_around":
                j = 4;
                break;
            default:
                break;
        }
        return j;
    }

    //flex_start | flex_end | center | baseline | stretch
    private int parseAlignItems(String value) {
        // The fallback here is 4, the stretch code, so "foo" yields 4 while an unset field stays
        // 0.
        int j = 4;
        switch (value) {
            case "flex_start":
                j = 0;
                break;
            case "flex_end":
                j = 1;
                break;
            case "center":
                j = 2;
                break;
            case "baseline":
                j = 3;
                break;
            case "stretch":
                j = 4;
                break;
            default:
                break;
        }
        return j;
    }

    //flex_start | flex_end | center | space_between | space_around | stretch
    private int parseAlignContent(String value) {
        // The fallback is 5, the stretch code, so the explicit "stretch" case and an unknown value
        // give the same result.
        int j = 5;
        switch (value) {
            case "flex_start":
                j = 0;
                break;
            case "flex_end":
                j = 1;
                break;
            case "center":
                j = 2;
                break;
            case "space_between":
                j = 3;
                break;
            case "space_around":
                j = 4;
                break;
            case "stretch":
                j = 5;
            default:
                break;
        }
        return j;
    }


    @VersionInfo({0, 1, 346, 211})
    public static class FlexLayoutParams extends LayoutParams {

        // These defaults apply to any child whose attribute is absent. Each parser's fallback
        // matches them: order 1, grow and shrink 0, and -1 for alignSelf (the same as "auto") and
        // for the basis percent.
        public int mOrder = 1;
        public float mFlexGrow = 0f;
        public float mFlexShrink = 0f;
        public int mAlignSelf = -1;
        public float mFlexBasisPercent = -1f;

        public int mMinWidth = -1;
        public int mMinHeight = -1;
        public int mMaxWidth = 16777215;
        public int mMaxHeight = 16777215;

        @Override
        public ViewGroup.LayoutParams build() {
            return toFlexboxLayoutParams();
        }


        public FlexLayoutParams(ContainerView containerView) {
            super(containerView);
        }

        @Override
        public void applyAttribute(Context context, String key, String value) {
            // As in the container, the base class handles margins and sizes first, and this switch
            // adds the flex keys.
            if (TextUtils.isEmpty(key)) return;
            super.applyAttribute(context, key, value);
            switch (key) {
                case "order":
                    mOrder = parseOrder(value);
                    break;
                case "flexGrow":
                    mFlexGrow = parseFlexGrow(value);
                    break;
                case "flexShrink":
                    mFlexShrink = parseFlexShrink(value);
                    break;
                case "flexBasisPercent":
                    mFlexBasisPercent = parseFlexBasisPercent(value);
                    break;
                case "alignSelf":
                    mAlignSelf = parseAlignSelf(value);
                    break;
            }
        }

        // Any non-integer text falls back to 1, for example "2.5" throws NumberFormatException and
        // gives order 1, not 2.
        private int parseOrder(String value) {
            int i;
            try {
                i = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                i = 1;
            }
            return i;
        }

        // Unparsable input, including null, gives 0, so "1.5" becomes 1.5f but "abc" becomes 0f.
        private float parseFlexGrow(String value) {
            float f;
            try {
                f = Float.parseFloat(value);
            } catch (Exception exception) {
                f = 0f;
            }
            return f;
        }

        private float parseFlexShrink(String value) {
            float f;
            try {
                f = Float.parseFloat(value);
            } catch (Exception exception) {
                f = 0f;
            }
            return f;
        }

        // The -1 fallback equals the field default, so a bad value leaves the child as if the key
        // were never set.
        private float parseFlexBasisPercent(String value) {
            float f;
            try {
                f = Float.parseFloat(value);
            } catch (Exception exception) {
                f = -1f;
            }
            return f;
        }

        private int parseAlignSelf(String value) {
            // An unknown string leaves -1, which is the same code as "auto". A null value throws
            // from the switch.
            int j = -1;
            switch (value) {
                case "auto":
                    j = -1;
                    break;
                case "flex_start":
                    j = 0;
                    break;
                case "flex_end":
                    j = 1;
                    break;
                case "center":
                    j = 2;
                    break;
                case "baseline":
                    j = 3;
                    break;
                case "stretch":
                    j = 4;
                    break;
            }
            return j;
        }


        public FlexboxLayout.yb toFlexboxLayoutParams() {
            // Width, height and margins are cast to int, which truncates toward zero, so a width
            // of 10.7 becomes 10.
            FlexboxLayout.yb layoutParams = new FlexboxLayout.yb((int) width, (int) height);
            //super attr to calculate layout
            layoutParams.leftMargin = (int) marginLeft;
            layoutParams.rightMargin = (int) marginRight;
            layoutParams.topMargin = (int) marginTop;
            layoutParams.bottomMargin = (int) marginBottom;
            //custom attr
            layoutParams.v(mOrder);
            layoutParams.hu(mAlignSelf);
            layoutParams.yb(mFlexGrow);
            layoutParams.ne(mFlexShrink);
            layoutParams.v(mFlexBasisPercent);

            return layoutParams;
        }

        @Override
        public String toString() {
            // The base class's own description is appended after the flex fields.
            return "LayoutParams" +
                    "{" +
                    "mWidth=" + width +
                    ", mHeight=" + height +
                    ", mMargin=" + margin +
                    ", mMarginLeft=" + marginLeft +
                    ", mMarginRight=" + marginRight +
                    ", mMarginTop=" + marginTop +
                    ", mMarginBottom=" + marginBottom +
                    ", mParams=" + layoutParams +
                    ", mOrder=" + mOrder +
                    ", mFlexGrow=" + mFlexGrow +
                    ", mFlexShrink=" + mFlexShrink +
                    ", mAlignSelf=" + mAlignSelf +
                    ", mFlexBasisPercent=" + mFlexBasisPercent +
                    ", mMinWidth=" + mMinWidth +
                    ", mMinHeight=" + mMinHeight +
                    ", mMaxWidth=" + mMaxWidth +
                    ", mMaxHeight=" + mMaxHeight +
                    "} " + super.toString();
        }
    }
}
