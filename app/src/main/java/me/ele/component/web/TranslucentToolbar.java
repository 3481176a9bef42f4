/*
 * A FrameLayout around an inflated Toolbar that recolours its background, title, navigation and
 * overflow icons, menu item text and status bar text as the page scrolls. Callers set styles
 * through setNavBgColors, setNavTextColors and setStatusBarTextColors, then pass the scroll
 * distance to onContentScrollChanged. That method turns the distance into a fraction of the
 * trigger height (maxDy) and applies the colours for that fraction. A remote config value read at
 * construction chooses between two scroll handlers, which share lastFraction and lastContentColor
 * to avoid repeated work. Applying a style resets lastFraction to -1 so that the first handler's
 * unchanged-fraction check does not skip the next scroll.
 */
package me.ele.component.web;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.taobao.orange.OrangeConfig;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils;

public class TranslucentToolbar extends FrameLayout {

    /**
     * Child Toolbar found in the constructor; every colour method below writes to it.
     */
    protected Toolbar toolbar;

    /**
     * Scroll distance in pixels over which the fraction goes from 0 to 1; 0 or less turns scroll
     * recolouring off in both handlers. Example: if this is 144 px, scrolling 72 px gives a
     * fraction of 0.5.
     */
    private int maxDy = ScreenUtil2.dpToPx(48);

    private ColorGradient navBgColors;
    /**
     * The is*Solid flags record whether each style is a single colour; when all three are true,
     * both scroll handlers return without changing anything.
     */
    private boolean isNavBgColorSolid = true;
    private ColorGradient navTextColors;
    private boolean isNavTextColorSolid = true;
    private GradientStyle statusBarTextColors;
    private boolean isStatusBarTextColorSolid = true;

    private LightTextCallback statusBarDelegate;

    private MenuInvalidateCallback menuInvalidCallback;

    /**
     * Dark content colour used once the page has scrolled past 0, wherever no text gradient
     * decides the colour.
     */
    private static final ColorGradient greyColor = ColorGradient.solid(WebUtils.parseColor("#191919"));

    private int scrollColorType = 0; //0为默认,1为只改变内容(如字体颜色),2为全部改变

    /**
     * Last scroll fraction computed, at most 1; -1 means not yet computed, so the first handler
     * will not treat the next call as unchanged.
     */
    private float lastFraction = -1;
    /**
     * Last colour a scroll handler passed to setContentColor; icons and menu are repainted only
     * when the newly computed colour differs from it.
     */
    private int lastContentColor = 0;

    /**
     * Read once per instance from remote config, with a default of "1"; "1" routes scrolls to
     * onContentScrollChanged2, and any other value to the older logic below it.
     */
    public String enableColorChange = OrangeConfig.getInstance().getConfig("ele_h5_ui", "enable_title_color_change", "1");

    /**
     * Adds top padding equal to the status bar height so the content sits below a translucent
     * status bar on Lollipop and later; passing false leaves the existing padding as it is.
     */
    public void setShowFakeStatusBar(boolean need) {
        if (need && AppUtils2.isAtLeastLollipop()) {
            setPadding(0, ScreenUtil2.getStatusBarHeight(), 0, 0);
        }
    }

    public TranslucentToolbar(@NonNull Context context) {
        this(context, null);
    }

    public TranslucentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout, so findViewById searches the freshly inflated children.
        View contentView = inflate(context, R.layout.translucent_toolbar, this);
        toolbar = contentView.findViewById(R.id.toolbar);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TranslucentToolbar);
        boolean isShowFakeStatusBar = a.getBoolean(R.styleable.TranslucentToolbar_fakeStatusBar, false);
        // The array is recycled right after its one attribute is read; the padding rule below
        // matches setShowFakeStatusBar.
        a.recycle();
        if (isShowFakeStatusBar && AppUtils2.isAtLeastLollipop()) {
            setPadding(0, ScreenUtil2.getStatusBarHeight(), 0, 0);
        }
    }

    public void setMenuInvalidCallback(MenuInvalidateCallback cb) {
        this.menuInvalidCallback = cb;
    }

    /**
     * @param scrollColorType 0->默认; 1->随滚动改变内容颜色; 2->标题颜色也一并改变
     */
    public void setScrollColorType(int scrollColorType) {
        this.scrollColorType = scrollColorType;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 根据页面滚动情况，改变导航栏及状态栏颜色
     *
     * @param currDy 页面滚动距离
     */
    public void onContentScrollChanged(int currDy) {
        if ("1".equals(enableColorChange)) {
            onContentScrollChanged2(currDy);
            return;
        }
        if (isNavBgColorSolid && isNavTextColorSolid && isStatusBarTextColorSolid) {
            return;
        }
        if (maxDy <= 0) {
            return;
        }

        // The fraction is clamped only from above, so a negative scroll gives a negative fraction,
        // which the > 0 and <= 0 tests below treat as the unscrolled state. Example: with maxDy
        // 144 and currDy 200 the fraction is 1.39, which is clamped to 1.
        float fraction = (float) currDy / maxDy;

        if (fraction > 1) {
            fraction = 1;
        }

        // Skips calls that produce the same fraction, for example every scroll past maxDy once the
        // value is clamped to 1.
        if (lastFraction == fraction) {
            return;
        }

        lastFraction = fraction;

        if (!isNavBgColorSolid) {
            ViewUtils.setBackground(this, navBgColors.updateDrawable(fraction));
        }

        // Scroll types 1 and 2: the content colour switches in one step, from white at the top to
        // grey as soon as the fraction is above 0, with no gradual change.
        if (scrollColorType > 0) {
            int contentColor = fraction > 0 ? greyColor.getStartColor() : Color.WHITE;
            if (contentColor != lastContentColor) {
                lastContentColor = contentColor;
                setContentColor(fraction > 0 ? greyColor.getStartColor() : Color.WHITE);// 当文字变化时, 其他的也变
                if (menuInvalidCallback != null) {
                    menuInvalidCallback.invalidateMenu(fraction > 0 ? greyColor.getStartColor() : Color.WHITE);
                }
            }

            // Light status bar text is enabled only while the page is at or above the top.
            if (statusBarDelegate != null) {
                statusBarDelegate.setLightTextEnable(fraction <= 0);
            }

            if (scrollColorType == 2) { // 标题颜色也随之改变
                toolbar.setTitleTextColor(fraction <= 0 ? Color.WHITE : greyColor.getStartColor());
            } else if (!isNavTextColorSolid) { // 只改变内容颜色时, 标题颜色按渐变取值
                toolbar.setTitleTextColor(navTextColors.evaluateColor(fraction));
            }
        } else {
            // Type 0: the status bar text uses the style's start value until the page is fully
            // scrolled, and the end value at fraction 1.
            if (!isStatusBarTextColorSolid && statusBarDelegate != null) {
                boolean enable = (fraction < 1) ? statusBarTextColors.startColor : statusBarTextColors.endColor;
                statusBarDelegate.setLightTextEnable(enable);
            }

            // The title follows the text gradient, while the icons still switch between white and
            // grey.
            if (!isNavTextColorSolid) {
                toolbar.setTitleTextColor(navTextColors.evaluateColor(fraction));
                int contentColor = (fraction > 0) ? greyColor.getStartColor() : Color.WHITE;
                if (contentColor != lastContentColor) {
                    lastContentColor = contentColor;
                    setContentColor((fraction > 0) ? greyColor.getStartColor() : Color.WHITE);
                    if (menuInvalidCallback != null) {
                        menuInvalidCallback.invalidateMenu(fraction > 0 ? greyColor.getStartColor() : Color.WHITE);
                    }
                }
            }
        }
    }

    /**
     * 根据页面滚动情况，改变导航栏及状态栏颜色
     *
     * @param currDy 页面滚动距离
     */
    public void onContentScrollChanged2(int currDy) {
        // The fraction is updated even when every style is solid, so postUpdateMenuColor and later
        // immediate setters see the current scroll position.
        updateFraction(currDy);
        if (isNavBgColorSolid && isNavTextColorSolid && isStatusBarTextColorSolid) {
            return;
        }
        if (maxDy <= 0) {
            return;
        }
        // updateFraction has already clamped this value. Unlike the first handler there is no
        // early return for an unchanged fraction, so the background and the remaining colours are
        // reapplied on every call; only the content colour stays guarded by lastContentColor.
        float fraction = lastFraction;
        if (!isNavBgColorSolid) {
            ViewUtils.setBackground(this, navBgColors.updateDrawable(fraction));
        }

        int navTextColor;

        // One colour drives the title, icons and menu: the solid text colour, the gradient value
        // at this fraction, or, when no text style was set, white or grey depending on whether the
        // page has scrolled.
        if (navTextColors != null) {
            if (navTextColors.hasSolidColor()) {
                navTextColor = navTextColors.getStartColor();
            } else {
                navTextColor = navTextColors.evaluateColor(fraction);
            }
        } else {
            navTextColor = (fraction > 0) ? greyColor.getStartColor() : Color.WHITE;
        }

        if (scrollColorType > 0) {
            /**当改变contentColor时，调用setContentColor,setContentColor方法内部会改变back和更多icon的颜色*/
            if (navTextColor != lastContentColor) {
                lastContentColor = navTextColor;
                setContentColor(navTextColor);
            }

            if (statusBarDelegate != null) {
                statusBarDelegate.setLightTextEnable(fraction <= 0);
            }

            // The title is recoloured for type 2 or when the text style is a gradient; type 1 with
            // a solid text style leaves the title as it is.
            if (scrollColorType == 2) {
                toolbar.setTitleTextColor(navTextColor);
            } else if (!isNavTextColorSolid) {
                toolbar.setTitleTextColor(navTextColor);
            }

        } else {
            if (!isStatusBarTextColorSolid && statusBarDelegate != null) {
                boolean enable = (fraction < 1) ? statusBarTextColors.startColor : statusBarTextColors.endColor;
                statusBarDelegate.setLightTextEnable(enable);
            }

            // Type 0 recolours the title and content only when the text style is a gradient.
            if (!isNavTextColorSolid) {
                toolbar.setTitleTextColor(navTextColor);

                if (navTextColor != lastContentColor) {
                    lastContentColor = navTextColor;
                    setContentColor(navTextColor);
                }
            }
        }
    }

    /**
     * Sets maxDy, which takes effect at the next scroll; 0 or less stops recolouring.
     */
    public void setTriggerHeight(int height) {
        this.maxDy = height;
    }

    public int getTriggerHeight() {
        return maxDy;
    }

    /**
     * The callback is invoked at once with the solid value or the start value, so it must not be
     * null; it is kept for later scroll updates.
     */
    public void setStatusBarTextColors(@NonNull GradientStyle styles, LightTextCallback callback) {
        this.statusBarTextColors = styles;
        this.statusBarDelegate = callback;
        this.isStatusBarTextColorSolid = styles.solidColor;
        callback.setLightTextEnable(styles.solidColor ? styles.solid : styles.startColor);

        lastFraction = -1;
    }

    public GradientStyle getStatusBarTextColors() {
        return statusBarTextColors;
    }

    public void setNavBgColors(@NonNull ColorGradient navBgColors) {
        setNavBgColors(navBgColors, true);
    }

    /**
     * With isImmediated false the style is only stored and appears on the next scroll. With true
     * the view is made visible and the background is drawn at the current fraction, or at 0 before
     * any scroll.
     */
    public void setNavBgColors(@NonNull ColorGradient navBgColors, boolean isImmediated) {
        this.navBgColors = navBgColors;
        this.isNavBgColorSolid = navBgColors.hasSolidColor();

        if (isImmediated) {
            checkVisibility();

            ViewUtils.setBackground(this, navBgColors.hasSolidColor() ? navBgColors.createDrawable() : navBgColors.updateDrawable(getValidLastFraction()));

            lastFraction = -1;
        }
    }

    private void checkVisibility() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    public ColorGradient getNavBgColors() {
        return navBgColors;
    }

    public void setNavTextColors(@NonNull ColorGradient navBgColors) {
        setNavTextColors(navBgColors, true);
    }

    /**
     * Immediate application sets the icons, menu and title to the solid colour or to the gradient
     * at the current fraction. lastContentColor is not updated here, so the next scroll may
     * repaint the icons once more.
     */
    public void setNavTextColors(@NonNull ColorGradient navTextColors, boolean isImmediated) {
        this.navTextColors = navTextColors;
        this.isNavTextColorSolid = navTextColors.hasSolidColor();

        if (isImmediated) {
            setContentColor(navTextColors.hasSolidColor() ? navTextColors.getStartColor() : navTextColors.evaluateColor(getValidLastFraction()));
            toolbar.setTitleTextColor(navTextColors.hasSolidColor() ? navTextColors.getStartColor() : navTextColors.evaluateColor(getValidLastFraction()));
            lastFraction = -1;
        }
    }

    public ColorGradient getNavTextColors() {
        return navTextColors;
    }

    /**
     * 设置当前页面的主色值
     */
    private void setContentColor(@ColorInt int color) {
        // A GONE toolbar is made visible before it is tinted.
        checkVisibility();
        // The arithmetic shift yields 0 only when the alpha byte is 0, so a fully transparent
        // colour becomes white; colours with alpha 0x80 or above give a negative result and pass
        // through unchanged.
        if ((color >> 24) == 0) {
            color = Color.WHITE;
        }

        // SRC_ATOP paints the colour over the icon's visible pixels; clearing first drops any
        // earlier filter.
        Drawable backDrawable = toolbar.getNavigationIcon();
        if (backDrawable != null) {
            backDrawable.clearColorFilter();
            backDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable dotDrawable = toolbar.getOverflowIcon();
        if (dotDrawable != null) {
            dotDrawable.clearColorFilter();
            dotDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // Also repaints the menu item text and notifies the callback, so a menu rebuilt elsewhere
        // can use the same colour.
        updateMenuColorInternal(color);

        if (menuInvalidCallback != null) {
            menuInvalidCallback.invalidateMenu(color);
        }
    }

    /**
     * 延后一帧，按当前导航栏文字颜色刷新菜单项颜色
     */
    public void postUpdateMenuColor() {
        // The colour is white when no text style was set; an unset or negative fraction counts as
        // 0.
        int menuColor = Color.WHITE;

        if (navTextColors != null) {
            if (navTextColors.hasSolidColor()) {
                menuColor = navTextColors.getStartColor();
            } else {
                float fraction = lastFraction > 0 ? lastFraction : 0;
                menuColor = navTextColors.evaluateColor(fraction);
            }
        }

        final int color = menuColor;
        // Posting to the toolbar runs the update on a later main-thread pass, after any menu items
        // added in the current pass exist as views.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                updateMenuColorInternal(color);
            }
        });
    }

    private void updateMenuColorInternal(@ColorInt int color) {
        ActionMenuView menuView = null;

        // Only the first ActionMenuView child is used; without one, nothing changes.
        for (int i = 0, len = toolbar.getChildCount(); i < len; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                menuView = (ActionMenuView) child;
                break;
            }
        }

        if (menuView == null) {
            return;
        }

        // Only item views that show text get the colour; the overflow icon is tinted in
        // setContentColor.
        for (int i = 0, len = menuView.getChildCount(); i < len; i++) {
            View child = menuView.getChildAt(i);
            if (child instanceof ActionMenuItemView) {
                ((ActionMenuItemView) child).setTextColor(color);
            }
        }
    }

    public void setLogo(BitmapDrawable bitmapDrawable, View.OnClickListener clickListener) {
        if (toolbar != null) {
            toolbar.setLogo(bitmapDrawable);
            // The content description serves as a marker to find the logo view among the toolbar's
            // children; every child carrying it gets the click listener, and a null listener makes
            // clicks do nothing.
            toolbar.setLogoDescription("base64");
            for (int childIndex = 0; childIndex < toolbar.getChildCount(); childIndex++) {//查找logo对应的view，设置点击监听
                View view = toolbar.getChildAt(childIndex);
                if (view != null && "base64".equals(view.getContentDescription())) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                        }
                    });
                }
            }
        }
    }

    public void resizeNavigationIcon() {
        // Uses the same marker approach: the navigation button is found by its content description
        // and given a 44dp minimum width, and only the first match is changed.
        String text = getResources().getString(R.string.component_translucent_toolbar_nav_description);
        toolbar.setNavigationContentDescription(text);

        for (int childIndex = 0; childIndex < toolbar.getChildCount(); childIndex++) {
            View view = toolbar.getChildAt(childIndex);
            if (view != null && text.equals(view.getContentDescription())) {
                view.setMinimumWidth(ScreenUtil2.dpToPxRounded(44));
                break;
            }
        }
    }

    /**
     * Receives the colour each time setContentColor runs, and on content colour changes in the
     * first handler.
     */
    public interface MenuInvalidateCallback {
        void invalidateMenu(int color);
    }

    /**
     * 根据滚动高度计算fraction
     *
     * @param currDy 页面滚动距离
     */
    private void updateFraction(int currDy) {
        // With no trigger height the fraction is 0, which counts as the unscrolled state.
        if (maxDy <= 0) {
            lastFraction = 0;
            return;
        }
        float fraction = (float) currDy / maxDy;
        // The value is clamped at 1 with no lower bound, so a negative scroll stays negative.
        if (Float.compare(fraction, 1) > 0) {
            fraction = 1;
        }
        if (Float.compare(lastFraction, fraction) == 0) {
            return;
        }
        lastFraction = fraction;
    }

    /**
     * lastFraction 取值为0~1, 未计算时为-1
     *
     * @return fraction
     */
    private float getValidLastFraction() {
        // Maps the unset -1, and any negative fraction, to 0 for gradient lookups.
        return (Float.compare(lastFraction, 0) > 0) ? lastFraction : 0;
    }

}
