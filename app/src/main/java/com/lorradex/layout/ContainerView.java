/*
 * Wraps a ViewGroup, a FrameLayout unless createLayout is overridden, and keeps an ordered list of
 * AnimationContext children whose views it attaches to that group as they are added. The three
 * lookups search depth-first: the container tests itself, then asks each non-null child in
 * insertion order, and returns the first hit. The nested LayoutParams turns string attributes into
 * float dimensions through DimenUtils, and build() then produces a MarginLayoutParams. addChild
 * writes into this.view, so that view must already exist whenever an added child has a view.
 */
package com.lorradex.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for containers that hold AnimationContext children.
 *
 */
@VersionInfo(codes = {0, 1, 430, 39})
public class ContainerView<E extends ViewGroup> extends AnimationContext<E> {
    // Holds every added child in insertion order, including children whose view was null when
    // added; getChildren hands back this same list, not a copy.
    public List<AnimationContext<View>> children = new ArrayList<>();

    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, ContainerView parent) {
        super(context, parent);
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    // A container's view is its layout; a plain container lays its children out in a FrameLayout.
    @Override
    public View createView() {
        return createLayout();
    }

    // The cast to E is unchecked, so a subclass whose E is not a FrameLayout or one of its
    // supertypes must override this, or a ClassCastException appears where the result is used as
    // E.
    public E createLayout() {
        return (E) new FrameLayout(context);
    }

    public void addChild(AnimationContext child) {
        if (child == null) {
            return;
        }

        // The child is recorded before its view is checked, so it still takes part in lookups even
        // if it has no view to attach yet.
        children.add(child);

        View childView = child.getView();
        // A view created after this call is not attached here; only a view that exists at this
        // point joins the layout.
        if (childView != null) {
            E parent = this.view;
            parent.addView(childView);
        }
    }

    public void addChild(AnimationContext child, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }

        children.add(child);

        View childView = child.getView();
        if (childView != null) {
            E parent = this.view;
            // The caller's params go straight to addView, so they must suit the container's own
            // ViewGroup type.
            parent.addView(childView, params);
        }
    }

    public List<AnimationContext<View>> getChildren() {
        return children;
    }

    @Override
    public AnimationContext findView(String tag) {
        // A null or empty tag skips the self-match but still recurses, leaving each child to apply
        // its own rule.
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, id)) {
                return this;
            }
        }

        // Pre-order search: with this id "a" and children b then c both having id "x",
        // findView("x") returns b and never visits c.
        for (AnimationContext<View> item : children) {
            if (item != null) {
                AnimationContext owner = item.findView(tag);
                if (owner != null) {
                    return owner;
                }
            }
        }

        return null;
    }

    @Override
    public AnimationContext findByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Matches on the name field rather than the id, otherwise following the same
            // self-then-children order as findView.
            if (TextUtils.equals(name, this.name)) {
                return this;
            }
        }

        for (AnimationContext<View> item : children) {
            if (item != null) {
                AnimationContext owner = item.findByName(name);
                if (owner != null) {
                    return owner;
                }
            }
        }

        return null;
    }

    @Override
    public AnimationContext findByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // This container counts as the owner of a key whenever getByKey finds any value for
            // it.
            if (getByKey(key) != null) {
                return this;
            }
        }

        for (AnimationContext<View> item : children) {
            if (item != null) {
                AnimationContext owner = item.findByKey(key);
                if (owner != null) {
                    return owner;
                }
            }
        }

        return null;
    }

    /**
     * 创建与此容器关联的 LayoutParams
     */
    public LayoutParams newLayoutParams() {
        // The returned params keep a reference to this container.
        return new LayoutParams(this);
    }

    @VersionInfo(codes = {0, 1, 430, 33})
    public static class LayoutParams {
        // Stored as floats so parsed dimensions keep fractions until build() truncates them; the
        // WRAP_CONTENT default means an unset size wraps its content.
        public float width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public float minWidth = 0;
        public float minHeight = 0;

        public float margin;
        public float marginLeft;
        public float marginRight;
        public float marginTop;
        public float marginBottom;
        public float padding;
        public float paddingLeft;
        public float paddingRight;
        public float paddingTop;
        public float paddingBottom;
        // These flags mark which side margins were given explicitly, so build() can tell an
        // explicit 0 from an unset side that should fall back to margin.
        public boolean hasMarginLeft;
        public boolean hasMarginRight;
        public boolean hasMarginTop;
        public boolean hasMarginBottom;
        public boolean hasPadding;
        public boolean hasPaddingLeft;
        public boolean hasPaddingRight;
        public boolean hasPaddingTop;
        public boolean hasPaddingBottom;

        public ViewGroup.LayoutParams layoutParams;
        public ContainerView container;

        public LayoutParams(ContainerView container) {
            this.container = container;
        }

        /**
         * 处理布局属性
         *
         * @param context   上下文
         * @param attribute 属性名
         * @param value     属性值
         */
        public void applyAttribute(Context context, String attribute, String value) {
            // A null or empty attribute is ignored, and any name not listed below falls through
            // the switch with no effect.
            if (TextUtils.isEmpty(attribute)) {
                return;
            }

            switch (attribute) {
                case "width":
                    // Only the exact keywords map to the platform constants; any other value,
                    // including a null one, is handed to DimenUtils.parseDimen.
                    if (TextUtils.equals(value, "match_parent")) {
                        width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, "wrap_content")) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        width = DimenUtils.parseDimen(context, value);
                    }
                    break;

                case "height":
                    if (TextUtils.equals(value, "match_parent")) {
                        height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, "wrap_content")) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = DimenUtils.parseDimen(context, value);
                    }
                    break;

                case "minWidth":
                    minWidth = DimenUtils.parseDimen(context, value);
                    break;

                case "minHeight":
                    minHeight = DimenUtils.parseDimen(context, value);
                    break;

                case "margin":
                    // The shared margin sets no flag because build() uses it only as the fallback
                    // for sides without their own value.
                    margin = DimenUtils.parseDimen(context, value);
                    break;

                case "marginLeft":
                    marginLeft = DimenUtils.parseDimen(context, value);
                    hasMarginLeft = true;
                    break;

                case "marginRight":
                    marginRight = DimenUtils.parseDimen(context, value);
                    hasMarginRight = true;
                    break;

                case "marginTop":
                    marginTop = DimenUtils.parseDimen(context, value);
                    hasMarginTop = true;
                    break;

                case "marginBottom":
                    marginBottom = DimenUtils.parseDimen(context, value);
                    hasMarginBottom = true;
                    break;

                case "padding":
                    padding = DimenUtils.parseDimen(context, value);
                    hasPadding = true;
                    break;

                case "paddingLeft":
                    paddingLeft = DimenUtils.parseDimen(context, value);
                    hasPaddingLeft = true;
                    break;

                case "paddingRight":
                    paddingRight = DimenUtils.parseDimen(context, value);
                    hasPaddingRight = true;
                    break;

                case "paddingTop":
                    paddingTop = DimenUtils.parseDimen(context, value);
                    hasPaddingTop = true;
                    break;

                case "paddingBottom":
                    paddingBottom = DimenUtils.parseDimen(context, value);
                    hasPaddingBottom = true;
                    break;
            }
        }

        @Override
        public String toString() {
            // Lists only sizes, margins and the stored layoutParams; padding and minimum sizes are
            // not printed.
            return "LayoutParams{" +
                    "mWidth=" + width +
                    ", mHeight=" + height +
                    ", mMargin=" + margin +
                    ", mMarginLeft=" + marginLeft +
                    ", mMarginRight=" + marginRight +
                    ", mMarginTop=" + marginTop +
                    ", mMarginBottom=" + marginBottom +
                    ", mParams=" + layoutParams +
                    "}";
        }

        /**
         * 构建最终的LayoutParams
         *
         * @return 构建好的LayoutParams
         */
        public ViewGroup.LayoutParams build() {
            ViewGroup.MarginLayoutParams mlp;
            // The float-to-int cast keeps MATCH_PARENT and WRAP_CONTENT as -1 and -2 and truncates
            // fractional sizes, so 10.7 becomes 10.
            mlp = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            // Each side falls back to margin unless set on its own: margin 8 with marginLeft 4
            // gives left 4 and 8 on the other three sides, while an explicit marginLeft 0 stays 0.
            mlp.leftMargin = (int) (hasMarginLeft ? marginLeft : margin);
            mlp.rightMargin = (int) (hasMarginRight ? marginRight : margin);
            mlp.topMargin = (int) (hasMarginTop ? marginTop : margin);
            mlp.bottomMargin = (int) (hasMarginBottom ? marginBottom : margin);
            return mlp;
        }
    }
}
