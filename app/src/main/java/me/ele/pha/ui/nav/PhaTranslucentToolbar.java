/*
 * A FrameLayout that wraps an inflated Toolbar and recolors its background, title and
 * navigation/overflow icons as content scrolls. Callers install specs with setNavBgColors,
 * setNavTextColors and setStatusBarTextColors, then feed scroll offsets to onContentScrollChanged.
 * That method turns the offset into a fraction of the trigger height and repaints only the parts
 * whose spec is a gradient. The solid flags, lastFraction and lastContentColor are shared state
 * that lets repeated offsets skip work, and each setter resets lastFraction so the next offset
 * repaints. scrollColorType chooses between grey/white icon tinting and tinting driven by the
 * specs.
 */
package me.ele.pha.ui.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.taobao.orange.OrangeConfig;

import me.ele.R;
import me.ele.pha.util.PhaUtils;

public class PhaTranslucentToolbar extends FrameLayout {

    private GradientSpec navBgColors;
    private GradientSpec navTextColors;
    private ColorFlags statusBarTextColors;
    private BooleanCallback statusBarDelegate;

    /**
     * Pixel offset at which the fraction reaches 1. The constructor replaces this starting value
     * with 48dp converted to pixels, and setTriggerHeight can change it later.
     */
    private int maxDy = 48 * 3;
    protected Toolbar toolbar;
    private boolean isNavBgColorSolid = true;
    private boolean isNavTextColorSolid = true;
    private boolean isStatusBarTextColorSolid = true;
    private int scrollColorType = 0;
    /**
     * Starts at -1 to mean nothing has been painted yet. Setters put it back to -1 so the next
     * offset is not skipped as a repeat.
     */
    private float lastFraction = -1;
    /**
     * Last icon tint applied by the scroll handlers. It is compared against each new target so
     * setContentColor runs only when the tint actually changes.
     */
    private int lastContentColor = 0;

    private static final GradientSpec greyColor = GradientSpec.ofSolidColor(
        PhaUtils.parseColorSafe("#191919"));
    
    /**
     * Read once per instance, with "1" passed as the fallback. Only the exact value "1" routes
     * scrolling to onContentScrollChanged2; any other value keeps the older path below.
     */
    public String enableColorChange = OrangeConfig.getInstance().getConfig("ele_h5_ui","enable_title_color_change","1");
    
    

    public PhaTranslucentToolbar(Context context) {
        this(context, null);
    }

    public PhaTranslucentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //load root view
        View view = inflate(context, R.layout.pha_translucent_toolbar, this);
        toolbar = view.findViewById(R.id.toolbar);

        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.pha_TranslucentToolbar);
        boolean showFakeStatusBar = a.getBoolean(R.styleable.pha_TranslucentToolbar_fakeStatusBar,
            false);
        a.recycle();

        // Reserves the status bar height as top padding so the toolbar content sits below it, and
        // only when PhaUtils reports Lollipop or above.
        if (showFakeStatusBar && PhaUtils.isAboveLollipop()) {
            setPadding(0, PhaUtils.getStatusBarHeight(), 0, 0);
        }
        this.maxDy = PhaUtils.dpToPx(48.0F);

    }

    /**
     * This only ever adds padding; passing false does not remove padding applied earlier.
     */
    public void setShowFakeStatusBar(boolean showFakeStatusBar) {
        if (showFakeStatusBar && PhaUtils.isAboveLollipop()) {
            setPadding(0, PhaUtils.getStatusBarHeight(), 0, 0);
        }
    }

    public void setScrollColorType(int scrollColorType) {
        this.scrollColorType = scrollColorType;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    //计算目标色彩
    public void onContentScrollChanged(int dy) {
        if("1".equals(enableColorChange)){
            onContentScrollChanged2(dy);
            return ;
        }
        //否则走以前老代码
        if (isNavBgColorSolid && isNavTextColorSolid && isStatusBarTextColorSolid) {
            return;
        }

        if (maxDy <= 0) {
            return;
        }

        //渐进比例
        float fraction = (float) dy / maxDy;
        // Example: with maxDy = 144 px, dy = 72 gives 0.5 and dy = 300 gives 2.08, clamped to 1.
        // Negative offsets are not clamped and stay below 0, which counts as the top.
        if (fraction > 1) {
            fraction = 1;
        }

        // Identical fractions, such as every offset beyond maxDy after clamping, cause no repaint.
        if (lastFraction == fraction) {
            return;
        }
        lastFraction = fraction;

        //渐进背景色
        if (!isNavBgColorSolid) {
            PhaUtils.setViewBackground(this, navBgColors.updateDrawable(fraction));
        }
        int targetContentColor;
        // Positive types tint the icons grey as soon as any scroll has happened and white at the
        // top. The delegate receives true only while the fraction is at or below 0.
        if (scrollColorType > 0) {
            //颜色为灰->白色
            targetContentColor = fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE;
            if (targetContentColor != lastContentColor) {
                lastContentColor = targetContentColor;
                setContentColor(fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE);
            }
            if (statusBarDelegate != null) {
                statusBarDelegate.onResult(fraction <= 0);
            }

            // Type 2 makes the title follow the same grey/white switch. Other positive types
            // change the title only when the text spec is a gradient.
            if (scrollColorType == 2) {
                toolbar.setTitleTextColor(fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE);
            } else {
                if (!isNavTextColorSolid) {
                    toolbar.setTitleTextColor(navTextColors.evaluateColor(fraction));
                }

            }
        } else {
            //状态栏处理
            if (!isStatusBarTextColorSolid && statusBarDelegate != null) {
                // The status bar flag stays at from until the fraction reaches exactly 1, then
                // switches to to.
                statusBarDelegate.onResult(fraction < 1 ? statusBarTextColors.from : statusBarTextColors.to);
            }

            //返回箭头处理
            if (!isNavTextColorSolid) {
                toolbar.setTitleTextColor(navTextColors.evaluateColor(fraction));

                //顶部区域有点颜色要灰->白

                targetContentColor = fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE;
                if (targetContentColor != lastContentColor) {
                    lastContentColor = targetContentColor;
                    setContentColor(fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE);
                }
            }
        }

    }
    
    /**
     * Uses the same gating, fraction math and repeat check as the older path. The difference is
     * that the color comes from navTextColors when one is set: its primary color if solid,
     * otherwise the value evaluated at the fraction. Only with no text spec does it fall back to
     * grey once scrolled and white at the top. That single color then drives icons and title in
     * both branches.
     */
    public void onContentScrollChanged2(int dy) {
        if (isNavBgColorSolid && isNavTextColorSolid && isStatusBarTextColorSolid) {
            return;
        }

        if (maxDy <= 0) {
            return;
        }

        //渐进比例
        float fraction = (float) dy / maxDy;
        if (fraction > 1) {
            fraction = 1;
        }

        if (lastFraction == fraction) {
            return;
        }
        lastFraction = fraction;

        //渐进背景色
        if (!isNavBgColorSolid) {
            PhaUtils.setViewBackground(this, navBgColors.updateDrawable(fraction));
        }
        
        int currentColor ;
        if(navTextColors != null){
            if(navTextColors.isSolid()){
                currentColor = navTextColors.getPrimaryColor();
            }else{
               currentColor = navTextColors.evaluateColor(fraction);
            }
        }else{
           currentColor = fraction > 0 ? greyColor.getPrimaryColor() : Color.WHITE;
        }
       
        if (scrollColorType > 0) {
            //颜色为灰->白色
            if (currentColor != lastContentColor) {
                lastContentColor = currentColor;
                setContentColor(currentColor);
            }
            if (statusBarDelegate != null) {
                statusBarDelegate.onResult(fraction <= 0);
            }

            if (scrollColorType == 2) {
                toolbar.setTitleTextColor(currentColor);
            } else {
                if (!isNavTextColorSolid) {
                    toolbar.setTitleTextColor(currentColor);
                }

            }
        } else {
            //状态栏处理
            if (!isStatusBarTextColorSolid && statusBarDelegate != null) {
                statusBarDelegate.onResult(fraction < 1 ? statusBarTextColors.from : statusBarTextColors.to);
            }

            //返回箭头处理
            if (!isNavTextColorSolid) {
                toolbar.setTitleTextColor(currentColor);
                //顶部区域有点颜色要灰->白
                if (currentColor != lastContentColor) {
                    lastContentColor = currentColor;
                    setContentColor(currentColor);
                }
                
            }
        }

    }



    /**
     * A value of zero or less disables scroll handling, since both handlers return before
     * computing a fraction.
     */
    public void setTriggerHeight(int maxDy) {
        this.maxDy = maxDy;
    }

    public int getTriggerHeight() {
        return this.maxDy;
    }



    /**
     * The delegate is called immediately, with no null check, so callers must pass one. It
     * receives the solid value or the starting from value, so the status bar matches before any
     * scroll arrives.
     */
    public void setStatusBarTextColors(@NonNull final ColorFlags statusBarTextColors,
                                       BooleanCallback statusBarDelegate) {
        this.statusBarTextColors = statusBarTextColors;
        this.statusBarDelegate = statusBarDelegate;
        isStatusBarTextColorSolid = statusBarTextColors.isSolidColor;

        statusBarDelegate.onResult(
            statusBarTextColors.isSolidColor ? statusBarTextColors.solid : statusBarTextColors.from);
        lastFraction = -1;
    }

    public ColorFlags getStatusBarTextColors() {
        return statusBarTextColors;
    }

    public void setNavBgColors(@NonNull GradientSpec navBgColors) {
        setNavBgColors(navBgColors, true);
    }

    /**
     * With refreshUINow false, only the spec and its solid flag are stored, and the background
     * changes on a later scroll only if the spec is a gradient. With true, a solid spec gets a
     * fresh drawable and a gradient gets its fraction-0 drawable, and a GONE toolbar is made
     * visible.
     */
    public void setNavBgColors(@NonNull GradientSpec navBgColors, boolean refreshUINow) {
        this.navBgColors = navBgColors;
        isNavBgColorSolid = navBgColors.isSolid();

        if (refreshUINow) {
            checkVisibility();
            PhaUtils.setViewBackground(this, navBgColors.isSolid() ?
                navBgColors.createDrawable() :
                navBgColors.updateDrawable(0));
            lastFraction = -1;
        }
    }

    /**
     * Called before repainting, so applying colors brings back a toolbar that was hidden with
     * GONE.
     */
    private void checkVisibility() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    public GradientSpec getNavBgColors() {
        return navBgColors;
    }

    public void setNavTextColors(@NonNull GradientSpec navTextColors) {
        setNavTextColors(navTextColors, true);
    }

    /**
     * Works like setNavBgColors. Refreshing paints icons and title with the primary color, or with
     * the gradient evaluated at 0.
     */
    public void setNavTextColors(@NonNull GradientSpec navTextColors, boolean refreshUINow) {
        this.navTextColors = navTextColors;
        isNavTextColorSolid = navTextColors.isSolid();

        if (refreshUINow) {
            setContentColor(navTextColors.isSolid() ?
                navTextColors.getPrimaryColor() : navTextColors.evaluateColor(0));

            toolbar.setTitleTextColor(navTextColors.isSolid() ?
                navTextColors.getPrimaryColor() : navTextColors.evaluateColor(0));
            lastFraction = -1;
        }
    }

    public GradientSpec getNavTextColors() {
        return navTextColors;
    }



    //设置导航图标和溢出菜单图标的颜色
    private void setContentColor(int color) {
        checkVisibility();

        // Example: Color.TRANSPARENT (0x00000000) has alpha 0 and is replaced by white. A text
        // spec that starts transparent therefore still leaves the icons visible.
        int alpha = color >> 24 & 0xff;
        if (alpha == 0) {
            color = Color.WHITE;
        }
        Drawable leftIcon = toolbar.getNavigationIcon();
        if (leftIcon != null) {
            // The old filter is cleared first. SRC_ATOP then paints the color over the icon's
            // opaque pixels, keeping its shape.
            leftIcon.clearColorFilter();
            leftIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable rightIcon = toolbar.getOverflowIcon();
        if (rightIcon != null) {
            rightIcon.clearColorFilter();
            rightIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Does nothing until the toolbar has been inflated. The logo view is found among the toolbar's
     * children by the description set here, and every matching child gets a listener that forwards
     * clicks to clickListener when it is non-null.
     */
    public void setLogo(BitmapDrawable drawable, final View.OnClickListener clickListener) {
        if (toolbar == null) {
            return;
        }
        toolbar.setLogo(drawable);
        final String logoDescription = "图片";
        toolbar.setLogoDescription(logoDescription);

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View childView = toolbar.getChildAt(i);

            if (childView != null && logoDescription.equals(childView.getContentDescription())) {
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets a known navigation content description and uses it to find the navigation button among
     * the toolbar children. It then widens only the first match to at least 44dp.
     */
    public void resizeNavigationIcon() {
        final float minSize = 44.0F;
        // 通过contentDescription查找导航按钮
        String navigationContentDescription = getResources().getString(R.string.pha_translucent_toolbar_nav_description);
        toolbar.setNavigationContentDescription(navigationContentDescription);
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            final View childView = toolbar.getChildAt(i);

            if (childView != null && navigationContentDescription.equals(childView.getContentDescription())) {
                childView.setMinimumWidth(PhaUtils.convertDpToPx(minSize));
                break;
            }
        }
    }
}
