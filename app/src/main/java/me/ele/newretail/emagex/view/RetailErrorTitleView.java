/*
 * Provides a vertical page header (status bar, title bar with back button, search box, title icon
 * and cart) above an error view, for retail channel pages. The constructor inflates one of two
 * layouts depending on the page context's biz name and binds the child views. Callers then apply
 * one of the theme methods and setErrorType. The biz name also controls the search box radius, the
 * title icon and whether the cart is shown. Back-button handling, a retry that refreshes the page
 * context, and a change-address route come from the listeners these methods attach.
 */
package me.ele.newretail.emagex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.SimpleColorFilter;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.errorview.EleErrorView;
import me.ele.newretail.channel.gradient.GradientHelper;
import me.ele.newretail.channel.widget.ChannelStatusBarView;
import me.ele.newretail.channel.widget.MenuCartView;
import me.ele.router.RouteRequest;

public class RetailErrorTitleView extends LinearLayout {

    /**
     * Hex digits without the leading '#', which is prepended when parsed: the default gives
     * "#E73A41". setThemeColor only takes effect if called before setFlowerTheme, which reads the
     * value.
     */
    private String mThemeColor = "E73A41";

    /**
     * resources
     */
    private LinearLayout mSearchBar;
    private ImageView mSearchIcon;
    private EleImageView mTitleIcon;
    private MenuCartView mMenuCartView;
    private EleErrorView mErrorView;
    private ChannelStatusBarView mStatusBarView;
    private RelativeLayout mTitleBar;
    private View mSearchView;
    private ImageView mBackIcon;

    /**
     * Data
     */
    private PageContext2 mLMagexContext;

    public RetailErrorTitleView(@NonNull Context context) {
        this(context, null);
    }

    public RetailErrorTitleView(@NonNull Context context, PageContext2 pageContext) {
        this(context, null, pageContext);
    }

    public RetailErrorTitleView(@NonNull Context context, @Nullable AttributeSet attrs, PageContext2 pageContext) {
        this(context, attrs, 0, pageContext);
    }

    /**
     * Every other constructor delegates here. The page context's biz name is read right away to
     * pick the layout.
     */
    public RetailErrorTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, PageContext2 pageContext) {
        super(context, attrs, defStyleAttr);

        mLMagexContext = pageContext;

        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);
        if (StringUtils2.equalsIgnoreNull(mLMagexContext.getBizName(), "ELEME_RETAIL_SUPERMARKET_ELDER")) {
            // The layout is inflated with this view as root, so the findViewById lookups below
            // must come after it.
            inflate(context, R.layout.retail_error_searchbar_view_2line, RetailErrorTitleView.this);
        } else {
            inflate(context, R.layout.retail_error_searchbar_view, RetailErrorTitleView.this);
        }
        mTitleIcon = findViewById(R.id.title_icon);
        mBackIcon = findViewById(R.id.back_icon);
        mSearchBar = findViewById(R.id.search_bar);
        mSearchIcon = findViewById(R.id.search_icon);
        mMenuCartView = findViewById(R.id.shopping_cart);
        mSearchView = findViewById(R.id.search_view);
        mErrorView = findViewById(R.id.error_view);
        mStatusBarView = findViewById(R.id.status_bar);
        mTitleBar = findViewById(R.id.title_bar);
    }

    /**
     * White header with a dark back icon; the search view, title icon and cart are hidden, and
     * back finishes the host activity.
     */
    public void setOnlyBackBtnTheme() {
        setBackgroundTheme("FFFFFF");
        mBackIcon.setImageResource(R.drawable.nr_pageback_dark_v);
        mSearchView.setVisibility(GONE);
        mTitleIcon.setVisibility(GONE);
        mMenuCartView.setVisibility(GONE);
        setBackClickListener();
    }

    /**
     * Hides the whole title bar. No back listener is attached.
     */
    public void setNonTitleTheme() {
        setBackgroundTheme("FFFFFF");
        mTitleBar.setVisibility(GONE);
    }

    /**
     * The background and search-icon tint both use mThemeColor. The title icon and cart are tinted
     * white, and back finishes the activity.
     */
    public void setFlowerTheme() {
        setBackgroundTheme(mThemeColor);
        setSearchTheme();
        setTitleIcon();
        setCartIcon(mMenuCartView);
        setBackClickListener();
    }

    public void setThemeColor(String themeColor) {
        mThemeColor = themeColor;
    }

    /**
     * Clears the status bar view's background. This method and setStatusBarThemeDark differ only
     * in the boolean passed to setStatusBarTransparent.
     */
    public void setStatusBarThemeLight() {
        ViewUtils.setBackground(mStatusBarView, (Drawable) null);
        Activity activity = ViewUtils5.getActivity(getContext());
        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), false);
    }

    public void setStatusBarThemeDark() {
        ViewUtils.setBackground(mStatusBarView, (Drawable) null);
        Activity activity = ViewUtils5.getActivity(getContext());
        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), true);
    }

    private void setSearchTheme() {

        // Both gradient stops are the same ARGB color, white at alpha 0xE6 (230 of 255), so the
        // search box is a flat, slightly translucent fill.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0xE6FFFFFF, 0xE6FFFFFF
        });

        float cornerRadius;
        if (StringUtils2.equalsIgnoreNull(mLMagexContext.getBizName(), "ELEME_RETAIL_SUPERMARKET_ELDER")) {
            // The same biz name that selects the two-line layout also gets a larger 21.5dp radius
            // instead of 14dp.
            cornerRadius = 21.5F;
        } else {
            cornerRadius = 14;
        }

        drawable.setCornerRadius(ScreenUtil2.dpToPxRounded(cornerRadius));
        // The 1dp stroke is transparent, so it adds no visible border.
        drawable.setStroke(ScreenUtil2.dpToPxRounded(1), Color.TRANSPARENT);

        mSearchView.setBackground(drawable);

        int textColor = Color.parseColor('#' + mThemeColor);
        mSearchIcon.setColorFilter(textColor);
    }

    /**
     * Passing one color as both gradient ends gives a flat background. The hex must be 6 or 8 hex
     * digits without '#', or Color.parseColor throws IllegalArgumentException.
     */
    private void setBackgroundTheme(String hex) {
        int color = Color.parseColor('#' + hex);
        GradientHelper.applyEmptyGradient(mSearchBar, color, color);
    }

    /**
     * 设置不同业务的标题icon，并指定图片的宽高
     */
    private void setTitleIcon() {
        mTitleIcon.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = mTitleIcon.getLayoutParams();
        // First maps the biz name to a type code, then sets a size and drawable for each code. For
        // an unknown name (type -1), or a null context or empty name, the layout params and image
        // stay unchanged, but the icon is still shown and tinted white.
        int type;
        if (mLMagexContext != null && !TextUtils.isEmpty(mLMagexContext.getBizName())) {
            String bizName = mLMagexContext.getBizName();
            switch (bizName) {
                case "ELEME_RETAIL_FLOWER_WHOLE":
                    type = 0;
                    break;
                case "ELEME_RETAIL_MEDICINE_WHOLE":
                    type = 4;
                    break;
                case "ELEME_RETAIL_FRUITS_WHOLE":
                    type = 1;
                    break;
                case "ELEME_RETAIL_VEGETABLE_WHOLE":
                    type = 2;
                    break;
                case "ELEME_RETAIL_SUPERMARKET_ELDER":
                    type = 5;
                    break;
                case "ELEME_RETAIL_SUPERMARKET_WHOLE":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    layoutParams.width = ScreenUtil2.dpToPxRounded(81.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(22);
                    mTitleIcon.setImageResource(R.drawable.title_icon_flower);
                    break;
                case 1:
                    layoutParams.width = ScreenUtil2.dpToPxRounded(44.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(22);
                    mTitleIcon.setImageResource(R.drawable.title_icon_fruits);
                    break;
                case 2:
                    layoutParams.width = ScreenUtil2.dpToPxRounded(44.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(22);
                    mTitleIcon.setImageResource(R.drawable.title_icon_vegetable);
                    break;
                case 3:
                    layoutParams.width = ScreenUtil2.dpToPxRounded(81.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(22);
                    mTitleIcon.setImageResource(R.drawable.title_icon_market);
                    break;
                case 4:
                    layoutParams.width = ScreenUtil2.dpToPxRounded(81.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(22);
                    mTitleIcon.setImageResource(R.drawable.title_icon_medicine);
                    break;
                case 5:
                    // Only type 5 uses 85 by 24dp. The others use 81 or 44 dp wide by 22dp high.
                    layoutParams.width = ScreenUtil2.dpToPxRounded(85.0f);
                    layoutParams.height = ScreenUtil2.dpToPxRounded(24);
                    mTitleIcon.setImageResource(R.drawable.title_icon_market_elder);
                    break;
            }
        }
        mTitleIcon.setLayoutParams(layoutParams);
        mTitleIcon.setImageColorFilter(new SimpleColorFilter(Color.WHITE));
    }

    private void setBackClickListener() {
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils5.getActivity(getContext());
                // Closes whatever activity hosts this view.
                activity.finish();
            }
        });
    }

    private void setCartIcon(MenuCartView menuCart) {
        // The cart is hidden for this biz name and tinted white for all others.
        if (StringUtils2.equalsIgnoreNull(mLMagexContext.getBizName(), "ELEME_RETAIL_SUPERMARKET_ELDER")) {
            menuCart.setVisibility(GONE);
        } else {
            menuCart.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Gives the error view a white background, full size, and a 150dp top margin, then sets its
     * buttons by type. Type 1 gets retry and change-address, type 8 only change-address, and any
     * other type only retry. Listeners from an earlier call are not removed, so switching types
     * can leave an older button handler in place.
     */
    public void setErrorType(int type) {
        mErrorView.setBackground(ContextCompat.getDrawable(mErrorView.getContext(), R.drawable.newretail_bg_error_view_white));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = ScreenUtil2.dpToPx(150);
        mErrorView.setLayoutParams(layoutParams);

        mErrorView.setErrorType(type);
        if (type == 1) {
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLMagexContext != null) {
                        // Passes true to refresh2 to reload the page. Nothing happens when no page
                        // context was given.
                        mLMagexContext.refresh2(true);
                    }
                }
            });
            mErrorView.setOnNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a route request for the change-address URI with this view's context.
                    RouteRequest.newBuilder(RetailErrorTitleView.this.getContext(), "eleme://change_address").build();
                }
            });
        } else if (type == 8) {
            mErrorView.setOnNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest.newBuilder(RetailErrorTitleView.this.getContext(), "eleme://change_address").build();
                }
            });
        } else {
            mErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLMagexContext != null) {
                        mLMagexContext.refresh2(true);
                    }
                }
            });
        }
    }
}
