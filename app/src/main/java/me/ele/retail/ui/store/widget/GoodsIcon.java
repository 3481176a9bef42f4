/*
 * Holds the text and drawing options for one rounded text badge, which GoodsIconView measures and
 * paints in a row with other badges. Every option is a public field with a pixel or ARGB color
 * default, and each setter assigns one or more fields and returns the same instance, so calls can
 * be chained after GoodsIconView.newIcon(text). No setter checks its argument, and changes only
 * appear on screen once the view holding the icon is measured and drawn again.
 */
package me.ele.retail.ui.store.widget;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.DensityUtils;

public class GoodsIcon {

    /**
     * The sp and dp defaults are turned into pixels by DensityUtils when each instance is created,
     * so every size field and setter argument is in pixels.
     */
    public int mTextSize = DensityUtils.sp2px(10f);
    public int mTextColor = Color.BLACK;
    /**
     * The view only paints a fill when this differs from Color.TRANSPARENT, so the default gives a
     * badge with no background.
     */
    public int mBgFillColor = Color.TRANSPARENT;//背景色
    /**
     * The view adds twice this width to the badge width and height even when the stroke color
     * stays transparent and no border is painted.
     */
    public float mStrokeWidth = 0;//边框宽度
    public int mBgStrokeColor = Color.TRANSPARENT;//边框颜色
    public boolean mBold = false;//加粗
    /**
     * The view ignores this value when mMaxRadius is true.
     */
    public int mRadius = DensityUtils.dp2px(2f);//圆角
    /**
     * When true the view uses half its measured height as the corner radius, which gives a pill
     * with semicircular ends.
     */
    public boolean mMaxRadius = false;//是否使用构建最大圆角
    public int mPaddingL = DensityUtils.dp2px(4f);
    public int mPaddingT = DensityUtils.dp2px(1f);
    public int mPaddingR = DensityUtils.dp2px(4f);
    public int mPaddingB = DensityUtils.dp2px(1f);
    /**
     * The view adds this gap after every badge, and measuring then takes back only the last
     * badge's gap, so the last badge's value sets the trim.
     */
    public int mMargin = DensityUtils.dp2px(2f);//标记之间的间距
    /**
     * Marked non-null and read for its length while measuring and drawing, so a null text would
     * fail there.
     */
    @NonNull
    public final String text;

    public GoodsIcon(@NonNull String text) {
        this.text = text;
    }

    /**
     * 文字大小
     *
     * @param size 要设置的大小
     */
    public @NonNull GoodsIcon textSize(int size) {
        // When InstantFixClassMap returns a change object, the call is handed to it and its result
        // returned, skipping this method's own body; every setter below starts with the same
        // check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93846);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93846, this, size);
        }

        this.mTextSize = size;
        return this;
    }

    /**
     * 文字颜色
     *
     * @param color 颜色值
     */
    public @NonNull GoodsIcon textColor(int color) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93847);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93847, this, color);
        }

        this.mTextColor = color;
        return this;
    }

    /**
     * 设置圆角大小
     *
     * @param radius 圆角像素值
     */
    public @NonNull GoodsIcon radius(int radius) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93848);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93848, this, radius);
        }

        // Has no visible effect while maxRadius(true) is set.
        this.mRadius = radius;
        return this;
    }

    /**
     * 左padding
     *
     * @param paddingL 像素值
     */
    public @NonNull GoodsIcon paddingL(int paddingL) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93849);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93849, this, paddingL);
        }

        this.mPaddingL = paddingL;
        return this;
    }

    /**
     * 上padding
     *
     * @param paddingT 像素值
     */
    public @NonNull GoodsIcon paddingT(int paddingT) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93850);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93850, this, paddingT);
        }

        this.mPaddingT = paddingT;
        return this;
    }

    /**
     * 右padding
     *
     * @param paddingR 像素值
     */
    public @NonNull GoodsIcon paddingR(int paddingR) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93851);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93851, this, paddingR);
        }

        this.mPaddingR = paddingR;
        return this;
    }

    /**
     * 下padding
     *
     * @param paddingB 像素值
     */
    public @NonNull GoodsIcon paddingB(int paddingB) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93852);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93852, this, paddingB);
        }

        this.mPaddingB = paddingB;
        return this;
    }

    /**
     * 设置四边padding值
     *
     * @param padding 像素值
     */
    public @NonNull GoodsIcon padding(int padding) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93853);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93853, this, padding);
        }

        // Overwrites all four sides, for example padding(3) turns the default 4/1/4/1 into
        // 3/3/3/3; call the side setters afterwards to make one side differ.
        this.mPaddingL = padding;
        this.mPaddingT = padding;
        this.mPaddingR = padding;
        this.mPaddingB = padding;
        return this;
    }

    public @NonNull GoodsIcon bold(boolean bold) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93854);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93854, this, bold);
        }

        // Switches the view's paint between Typeface.DEFAULT_BOLD and Typeface.DEFAULT, which also
        // changes the text bounds used for the badge size.
        this.mBold = bold;
        return this;
    }

    /**
     * 背景填充色
     *
     * @param color 颜色值，默认#00000000，即透明色
     */
    public @NonNull GoodsIcon bgFillColor(int color) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93855);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93855, this, color);
        }

        // Passing exactly Color.TRANSPARENT means no fill is drawn, and a fill can sit under a
        // border.
        this.mBgFillColor = color;
        return this;
    }

    /**
     * 背景边框颜色
     *
     * @param color 颜色值，默认#00000000，即透明色
     */
    public @NonNull GoodsIcon bgStrokeColor(int color) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93856);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93856, this, color);
        }

        // A border is drawn only if this is not transparent and strokeWidth is above zero.
        this.mBgStrokeColor = color;
        return this;
    }

    public @NonNull GoodsIcon maxRadius(boolean enabled) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93857);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93857, this, enabled);
        }

        // Takes priority over radius().
        this.mMaxRadius = enabled;
        return this;
    }

    /**
     * 边框宽度
     *
     * @param width 边框宽度
     */
    public @NonNull GoodsIcon strokeWidth(float width) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93858);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93858, this, width);
        }

        // Zero or a negative width means no border is drawn, though a negative value still shrinks
        // the measured size.
        this.mStrokeWidth = width;
        return this;
    }

    /**
     * icon各自之间的间距（最后一个无效）
     *
     * @param margin 间距
     */
    public @NonNull GoodsIcon margin(int margin) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18750, 93859);
        if (incrementalChange != null) {
            return (GoodsIcon) incrementalChange._access$dispatch(93859, this, margin);
        }

        // Only the spacing after the last badge is removed from the measured width, so for the
        // last icon this value has no visible effect when all icons share one margin.
        this.mMargin = margin;
        return this;
    }
}
