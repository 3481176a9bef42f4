/*
 * Provides the footer or placeholder shown at the bottom of a shop list: a text line, a clear
 * button, an empty-state icon and an inner ErrorView, all taken from one inflated layout in init.
 * Callers switch the text between a plain resource message and an open-shop prompt with its own
 * color and side drawables, toggle the icon and clear button, and reach the ErrorView through its
 * getter. Each text setter rewrites only the properties it names, so styling left from another
 * setter can remain.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.ErrorView;
import me.ele.star.homepage.R;

public class ShopListBtmPaddingView extends LinearLayout {

    public TextView mClear;
    public ErrorView errorViewInside;
    public ImageView emptyIcon;
    public TextView tv;

    public ShopListBtmPaddingView(Context context) {
        super(context);
        init(context);
    }

    public ShopListBtmPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopListBtmPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context parameter is not used here; getContext() returns the one given to the super
        // constructor.
        View.inflate(getContext(), R.layout.starhomepage_shoplist_item_holder,
                this);
        tv = (TextView) findViewById(R.id.txt);
        mClear = (TextView) findViewById(R.id.clear);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        errorViewInside = (ErrorView) findViewById(R.id.error_view_inside);
    }

    public void setLayoutGravityCenterHorizontal() {
        // The container is looked up again on every call instead of being cached in a field.
        LinearLayout shoplistItemHolderLayout = (LinearLayout) findViewById(R.id.shoplist_item_layout);
        shoplistItemHolderLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Changes only the text, so padding, color and drawables set by the other setters stay as they
     * were.
     */
    public void setTxt(CharSequence txt) {
        tv.setText(txt);
    }

    /**
     * Restores plain styling after setOpenShopTxt: 15dp top padding, the open-shop color, no
     * drawables and wrap-content height. The requestLayout call applies the height change made
     * directly on the existing params.
     */
    public void setTxt(int resId) {
        tv.setText(resId);
        tv.setPadding(0, Utils.dip2px(getContext(), 15), 0, 0);
        tv.setTextColor(getResources().getColor(R.color.starhomepage_waimai_home_open_shop));
        tv.setCompoundDrawables(null, null, null, null);
        tv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        tv.requestLayout();
    }

    public void setOpenShopTxt() {
        tv.setPadding(0, Utils.dip2px(getContext(), 15), 0, 0);
        tv.setText(R.string.starhomepage_loading_open_shop);
        tv.setTextColor(getResources().getColor(R.color.starcommon_waimai_red));
        // Drawables go on the left and right of the text, sized to their intrinsic bounds, with
        // 3dp of spacing.
        tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.starhomepage_loading_more_busness),
                null,
                getResources().getDrawable(R.drawable.starhomepage_loading_more_array), null);
        tv.setCompoundDrawablePadding(Utils.dip2px(getContext(), 3));
        tv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        tv.requestLayout();
    }

    public void showIcon(boolean isShow) {
        if (isShow) {
            emptyIcon.setVisibility(VISIBLE);
        } else {
            emptyIcon.setVisibility(GONE);
        }
    }

    /**
     * Setting a listener also makes the button visible. If the layout has no clear view, the call
     * does nothing.
     */
    public void setOnClearListener(OnClickListener listener) {
        if (mClear != null) {
            mClear.setVisibility(VISIBLE);
            mClear.setOnClickListener(listener);
        }
    }

    /**
     * Takes a View visibility constant and, unlike setOnClearListener, does not check mClear for
     * null.
     */
    public void setClearVisiable(int visiable) {
        mClear.setVisibility(visiable);
    }

    public ErrorView getErrorViewInside() {
        return errorViewInside;
    }

}
