/*
 * A text view that acts as a filter option and switches between a selected and an unselected look:
 * bold highlighted text, a swapped background, and a left image loaded from a URL. The
 * configuration setters only store colors, backgrounds and image URLs, and setSelected applies
 * them, so configure first and then call setSelected. When right-arrow mode is on,
 * setPopupHasShown puts an up or down arrow on the right, and updateRightDrawableColor tints it to
 * match the selection state. Images load asynchronously and appear only after the loader reports
 * success.
 */
package me.ele.search.views.rankfilter.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class FilterRadioTextView extends AppCompatTextView {

    /**
     * Eight dp converted to pixels once, when the class is initialized.
     */
    public static final int ITEM_RADIO = ScreenUtil2.dpToPx(8.0F);

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private int mHighlightedColor = ContextCompat.getColor(getContext(), R.color.sc_theme_color);
    private int mDefaultColor = ContextCompat.getColor(getContext(), R.color.sc_text_deep);
    private Drawable mBackgroundDrawable;
    private Drawable mSelectedBackground;
    private boolean mIsShowPopupRadio = false;
    private String mDrawableUrl;
    private String mSelectedDrawableUrl;
    /**
     * A radius of 0 means the loaded image is not rounded and is stretched to the view's size
     * instead.
     */
    private int mFullDrawableCorner = 0;

    /**
     * These bounds are used only for the rounded image.
     */
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    public FilterRadioTextView(Context context) {
        this(context, null);
    }

    public FilterRadioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The selector stays in place unless setBackgroundDrawable(bottom, top) supplies drawables
        // for setSelected to use instead.
        setBackgroundResource(R.drawable.sc_selector_search_rapid_filter_background);

        setTextColor(mDefaultColor);
        setGravity(Gravity.CENTER);
    }

    /**
     * Passing false changes only the flag and leaves any padding set earlier in place.
     */
    public void setHasRightDrawable(boolean has) {
        this.mIsShowPopupRadio = has;
        if (mIsShowPopupRadio) {
            setCompoundDrawablePadding(ScreenUtil2.dpToPx(2.0F));
        }
    }

    /**
     * This overload only stores the colors, and they take effect on the next setSelected call.
     */
    public void setTextColor(int unSelectedColor, int selectedColor) {
        this.mHighlightedColor = selectedColor;
        this.mDefaultColor = unSelectedColor;
    }

    /**
     * This only stores the values and clears padding, and nothing is loaded until setSelected
     * runs.
     */
    public void setSelectDrawable(String drawableUrl, String selectedDrawableUrl, int radius, int drawableWidth,
            int drawableHeight) {
        mDrawableUrl = drawableUrl;
        mSelectedDrawableUrl = selectedDrawableUrl;
        mFullDrawableCorner = radius;
        mImageWidth = drawableWidth;
        mImageHeight = drawableHeight;
        setPadding(0, 0, 0, 0);
    }

    public void setSelectDrawable(String drawableUrl, String selectedDrawableUrl, int radius) {
        // Passes 0 for the width and height that are used only when the radius is above 0.
        setSelectDrawable(drawableUrl, selectedDrawableUrl, radius, 0, 0);
    }

    /**
     * An empty URL is ignored. On success the icon gets a 13dp square, and setCompoundDrawables
     * fills all four positions, so any right arrow is cleared.
     */
    public void setLeftDrawable(String drawableUrl) {
        if (StringUtils2.isEmpty(drawableUrl)) {
            return;
        }
        EleImageLoader.load(drawableUrl).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {

                int widthDp = ScreenUtil2.dpToPx(13.0F);
                drawable.setBounds(0, 0, widthDp, widthDp);
                setCompoundDrawablePadding(ScreenUtil2.dpToPx(3.0F));
                setCompoundDrawables(drawable, null, null, null);
            }
        }).execute();
    }

    /**
     * The bottom drawable is used when unselected and the top one when selected.
     */
    public void setBackgroundDrawable(Drawable bottom, Drawable top) {
        this.mBackgroundDrawable = bottom;
        this.mSelectedBackground = top;
    }

    /**
     * Does nothing unless setHasRightDrawable(true) was called. mutate() keeps the later tint from
     * reaching other users of the same resource drawable.
     */
    public void setPopupHasShown(boolean isPopupHasShown) {
        if (!mIsShowPopupRadio) {
            return;
        }
        Drawable arrowDrawable;
        if (isPopupHasShown) {
            arrowDrawable = ResourceHelper.getDrawable(R.drawable.sc_filter_arrow_up).mutate();
        } else {
            arrowDrawable = ResourceHelper.getDrawable(R.drawable.sc_filter_arrow_down).mutate();
        }
        arrowDrawable.setBounds(0, 0, ScreenUtil2.dpToPx(13.0F), ScreenUtil2.dpToPx(13.0F));
        // Setting all four positions at once here also removes any left image.
        setCompoundDrawables(null, null, arrowDrawable, null);
        updateRightDrawableColor();
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first makes isSelected() in updateRightDrawableColor report the new state.
        super.setSelected(selected);
        if (selected) {
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextColor(mHighlightedColor);
            if (mSelectedBackground != null) {
                // This is the one-argument View method, not the two-argument setter above.
                setBackgroundDrawable(mSelectedBackground);
            }
            // A new image load starts on every selection change.
            if (mSelectedDrawableUrl != null) {
                setSelectImageDrawable(mSelectedDrawableUrl);
            }
        } else {
            setTypeface(Typeface.DEFAULT);
            setTextColor(mDefaultColor);
            if (mBackgroundDrawable != null) {
                setBackgroundDrawable(mBackgroundDrawable);
            }
            if (mDrawableUrl != null) {
                setSelectImageDrawable(mDrawableUrl);
            }
        }
        updateRightDrawableColor();
    }

    private void updateRightDrawableColor() {
        if (mIsShowPopupRadio) {
            // An unselected arrow uses the hint color rather than mDefaultColor.
            int color = isSelected() ?
                mHighlightedColor : ContextCompat.getColor(getContext(), R.color.sc_text_hint);
            // index 2 is the right compound drawable
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // SRC_ATOP keeps the arrow's shape from its alpha and paints it in the given
                // color.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void setSelectImageDrawable(String drawableUrl) {
        EleImageLoader.load(drawableUrl).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                // Posting defers the update to the view's UI message queue.
                post(() -> {
                    applyImageDrawable(drawable);
                });
            }

            private void applyImageDrawable(BitmapDrawable drawable) {
                // With a radius, the stored width and height set the bounds. Otherwise the image
                // takes the view's current size, so a 120x40 view gets a 120x40 image, and an
                // unmeasured view gives 0x0.
                if (mFullDrawableCorner > 0) {
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(
                        getResources(), drawable.getBitmap());
                    roundedDrawable.setAntiAlias(true);
                    roundedDrawable.setCornerRadius(mFullDrawableCorner);
                    roundedDrawable.setBounds(0, 0, mImageWidth, mImageHeight);
                    setCompoundDrawables(roundedDrawable, null, null, null);
                } else {
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    setCompoundDrawables(drawable, null, null, null);
                }
            }
        }).execute();
    }
}
