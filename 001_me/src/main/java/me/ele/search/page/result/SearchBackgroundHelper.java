/*
 * Decides and builds the backgrounds and colors for the search result page. The choices rest on
 * two inputs. The first is enableGradient, set once by parseAbTestJson from the "elemAbTest" block
 * of a JSON config, or forced on by the datasource's forceGradient flag. The second is the style
 * and mode flags read live from the XSearchDatasource given to the constructor. Until
 * parseAbTestJson runs, every check of enableGradient sees false. The static factories and
 * createCornerRadii ignore instance state. Each method first asks AndroidInstantRuntime about its
 * id; when supported, the call goes to $ipChange and the body below is skipped.
 */
package me.ele.search.page.result;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.page.cache.AbTestCache;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchDatasource;

/**
 * 搜索页面背景处理Helper
 * 统一管理背景获取逻辑
 */
public class SearchBackgroundHelper {
    private static transient IpChange $ipChange;
    public static final int DEBUG_FLAG = 0xFFF4F8FB;

    // 背景相关常量
    private static final int GRADIENT_START_COLOR = 0xFFF4F8FB;
    public static final boolean parseAbTest = false;
    private static final int SHADOW_COLOR = 0xFFEFF5FA;
    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int ALT_COLOR = 0xFFEFF5FA;
    private static final int ALT_COLOR_2 = 0xFFEFF5FA;

    /**
     * Read on every call rather than cached, so changes to its style, mode, forceGradient,
     * gradientHidden or roundCornerFlag values show up in the next drawable built.
     */
    @NonNull
    private final XSearchDatasource searchContext;
    /**
     * Stays false until parseAbTestJson runs; most getters then fall back to their non-gradient
     * colors or null.
     */
    private boolean enableGradient = false;
    /**
     * One-shot guard, so only the first parseAbTestJson call decides enableGradient for the life
     * of this helper.
     */
    private boolean abChecked = false;

    public SearchBackgroundHelper(@NonNull XSearchDatasource context) {
        this.searchContext = context;
    }

    public void parseAbTestJson(JSONObject json) {
        if (AndroidInstantRuntime.support($ipChange, "22343")) {
            $ipChange.ipc$dispatch("22343", new Object[]{this, json});
            return;
        }
        
        // Later calls are ignored even with a different JSON, so a config that arrives afterwards
        // cannot change the gradient decision.
        if (abChecked) {
            return;
        }
        abChecked = true;
        
        // 解析AB测试配置
        JSONObject elemTest = JSONUtils.getJSONObject(json, "elemAbTest", null);
        Object enableValue = AbTestCache.valueOrDefault(elemTest, PageFeatureSwitch.EnableBackgroundGradient.key, false);
        // forceGradient alone turns the gradient on even when the AB value is false or missing.
        enableGradient = AbTestManager.toBoolean(enableValue) || searchContext.forceGradient;
    }

    /**
     * 构建渐变背景drawable
     */
    public GradientDrawable buildGradientBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22226")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22226", new Object[]{this});
        }

        // Flat style never gets rounded corners and has no white top band.
        if (searchContext.isFlatStyle()) {
            // 只有开关开启且是指定搜索场景才使用渐变
            if (enableGradient && isSpecialMode()) {
                // Both stops are the same color, so this is a uniform fill expressed as a
                // GradientDrawable.
                return new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {GRADIENT_START_COLOR, GRADIENT_START_COLOR}
                );
            }
            // Returns null, not a drawable, when the switch is off or the mode is not special;
            // callers must handle null.
            return null;
        }

        // Non-flat style fades from white at the top to the start color, with only the two top
        // corners rounded.
        if (enableGradient && isSpecialMode()) {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{WHITE_COLOR, GRADIENT_START_COLOR}
            );
            float cornerRadius = SearchViewUtils.getDefaultSpacing();
            gradient.setCornerRadii(createCornerRadii(cornerRadius, cornerRadius, 0f, 0f));
            return gradient;
        }

        return null;
    }

    /**
     * 渐变是否可见
     */
    public boolean isGradientVisible() {
        if (AndroidInstantRuntime.support($ipChange, "22315")) {
            return (boolean) $ipChange.ipc$dispatch("22315", new Object[]{this});
        }

        // Unlike isGradientEnabledWithFlag, this also honours the datasource's gradientHidden
        // flag.
        return !searchContext.isFlatStyle()
                && !searchContext.gradientHidden
                && enableGradient
                && isSpecialMode();
    }

    /**
     * 获取渐变背景
     */
    public GradientDrawable getGradientBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22289")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22289", new Object[]{this});
        }

        // Same result as buildGradientBackground, including null, and a fresh drawable on each
        // call.
        return buildGradientBackground();
    }

    /**
     * 非平铺样式下渐变是否开启
     */
    public boolean isGradientEnabledWithFlag() {
        if (AndroidInstantRuntime.support($ipChange, "22322")) {
            return (boolean) $ipChange.ipc$dispatch("22322", new Object[]{this});
        }

        // Flat style reports false whatever the switch says.
        if (searchContext.isFlatStyle()) {
            return false;
        }

        return enableGradient && isSpecialMode();
    }

    /**
     * 获取搜索列表背景
     */
    public GradientDrawable buildListBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22221")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22221", new Object[]{this});
        }

        // Both branches round only the top two corners with this radius; the bottom stays square.
        float cornerRadius = SearchViewUtils.getDefaultSpacing();
        GradientDrawable background;

        // Six evenly spaced stops sit at 0, 0.2, 0.4, 0.6, 0.8 and 1.0, so white fades to the
        // start color over the top fifth and the rest is flat.
        if (enableGradient && isSpecialMode()) {
            // 特化搜索页面使用渐变背景
            background = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{WHITE_COLOR, GRADIENT_START_COLOR, GRADIENT_START_COLOR, GRADIENT_START_COLOR,
                            GRADIENT_START_COLOR, GRADIENT_START_COLOR}
            );
        } else {
            // 其他搜索页面使用纯色背景
            background = new GradientDrawable();
            // Plain GradientDrawable with one fill color, used so the same corner radii can still
            // be applied.
            background.setColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        }

        // Never returns null, unlike the other gradient builders.
        background.setCornerRadii(createCornerRadii(cornerRadius, cornerRadius, 0f, 0f));
        return background;
    }

    /**
     * 获取搜索标签背景
     */
    public static GradientDrawable createTabBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22216")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22216", new Object[0]);
        }

        // Four stops at 0, 1/3, 2/3 and 1, so the change from the start color to SHADOW_COLOR
        // happens in the top third and the lower two thirds are flat.
        return new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        GRADIENT_START_COLOR,
                        SHADOW_COLOR, SHADOW_COLOR, SHADOW_COLOR
                }
        );
    }

    /**
     * 获取顶部圆角的头部背景
     */
    public static GradientDrawable createHeaderBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22209")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22209", new Object[0]);
        }

        // Three stops put the white-to-start-color fade in the top half of the header.
        GradientDrawable header = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{WHITE_COLOR, GRADIENT_START_COLOR, GRADIENT_START_COLOR}
        );

        // 20dp is converted to pixels for the current screen, then used for the top-left and
        // top-right corners only.
        float topInset = ScreenUtil2.dpToPx(20.0F);
        header.setCornerRadii(createCornerRadii(topInset, topInset, 0f, 0f));
        return header;
    }

    /**
     * 获取纯色背景
     */
    public Drawable getPlaceholderDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "22234")) {
            return (Drawable) $ipChange.ipc$dispatch("22234", new Object[]{this});
        }

        // Built fresh on each call and independent of enableGradient and the datasource.
        return new ColorDrawable(GRADIENT_START_COLOR);
    }

    public Drawable getDefaultDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "22295")) {
            return (Drawable) $ipChange.ipc$dispatch("22295", new Object[]{this});
        }

        return new ColorDrawable(GRADIENT_START_COLOR);
    }

    public boolean isGradientDisabled() {
        if (AndroidInstantRuntime.support($ipChange, "22200")) {
            return (boolean) $ipChange.ipc$dispatch("22200", new Object[]{this});
        }
        return !enableGradient;
    }

    public boolean isGradientEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "22310")) {
            return (boolean) $ipChange.ipc$dispatch("22310", new Object[]{this});
        }
        return enableGradient;
    }

    public void applyBackground(View view) {
        if (AndroidInstantRuntime.support($ipChange, "22351")) {
            $ipChange.ipc$dispatch("22351", new Object[]{this, view});
            return;
        }

        // A null view is a silent no-op.
        if (view == null) {
            return;
        }

        // With the gradient off, any existing background is cleared rather than replaced with a
        // color.
        if (!enableGradient) {
            view.setBackground(null);
            return;
        }

        // Special modes get a solid ALT_COLOR fill; other modes with the switch on get the
        // three-stop gradient from createDefaultGradient.
        if (isSpecialMode()) {
            view.setBackgroundColor(ALT_COLOR);
        } else {
            view.setBackground(createDefaultGradient());
        }
    }

    /**
     * 检查是否为特殊搜索模式
     */
    public boolean isSpecialMode() {
        if (AndroidInstantRuntime.support($ipChange, "22305")) {
            return (boolean) $ipChange.ipc$dispatch("22305", new Object[]{this});
        }

        // Any one of the three flags makes the mode special; forceGradient also enables the
        // gradient in parseAbTestJson.
        return searchContext.isSolidBackgroundMode()
                || searchContext.isNavigationColorMode()
                || searchContext.forceGradient;
    }

    /**
     * 获取渐变效果（用于特定场景）
     */
    public GradientDrawable createCornerGradient() {
        if (AndroidInstantRuntime.support($ipChange, "22206")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22206", new Object[]{this});
        }
        if (enableGradient && isSpecialMode()) {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{GRADIENT_START_COLOR, ALT_COLOR_2, ALT_COLOR_2, ALT_COLOR_2}
            );

            //使用圆角
            if (searchContext.isRoundCornerStyle() || searchContext.roundCornerFlag) {
                // Corners are rounded only when the datasource is in round-corner style or has
                // roundCornerFlag set; otherwise all four stay square.
                float radius = SearchViewUtils.getDefaultSpacing();
                gradient.setCornerRadii(createCornerRadii(radius, radius, 0f, 0f));
            }
            return gradient;
        }
        // Null unless the switch is on and the mode is special.
        return null;
    }

    /**
     * 创建白色起始的渐变色，未开启渐变时使用默认底色
     */
    public GradientDrawable createFallbackGradient() {
        if (AndroidInstantRuntime.support($ipChange, "22282")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22282", new Object[]{this});
        }

        // The top stop is white in both cases; only the bottom color depends on the switch.
        if (enableGradient) {
            return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{WHITE_COLOR, GRADIENT_START_COLOR});
        } else {
            return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{WHITE_COLOR, ResourceUtil.getColor(R.color.color_f5)});
        }
    }

    public GradientDrawable createHorizontalGradient() {
        if (AndroidInstantRuntime.support($ipChange, "22238")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("22238", new Object[]{this});
        }
        // RIGHT_LEFT puts the first color at the right edge and fades to fully transparent at the
        // left.
        return new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{enableGradient ? GRADIENT_START_COLOR : ResourceUtil.getColor(R.color.color_f5), 0x00000000}
        );
    }

    /**
     * 获取背景色
     */
    public int getBackgroundColor() {
        if (AndroidInstantRuntime.support($ipChange, "22244")) {
            return (int) $ipChange.ipc$dispatch("22244", new Object[]{this});
        }

        // Same color choice as the horizontal gradient's opaque end.
        return enableGradient ? GRADIENT_START_COLOR : ResourceUtil.getColor(R.color.color_f5);
    }

    /**
     * 渐变开启且为特殊搜索模式
     */
    public boolean shouldShowCorners() {
        if (AndroidInstantRuntime.support($ipChange, "22331")) {
            return (boolean) $ipChange.ipc$dispatch("22331", new Object[]{this});
        }

        // Equivalent to isGradientEnabledWithFlag without the flat-style check and to
        // isGradientVisible without the flat and hidden checks.
        return isGradientEnabled() && isSpecialMode();
    }

    /**
     * 获取渐变起始色
     */
    public int getStartColor() {
        if (AndroidInstantRuntime.support($ipChange, "22300")) {
            return (int) $ipChange.ipc$dispatch("22300", new Object[]{this});
        }

        // Start and end colors both follow enableGradient, falling back to the common search
        // background resource.
        return enableGradient ? GRADIENT_START_COLOR : ResourceUtil.getColor(R.color.sc_search_common_background);
    }

    /**
     * 获取渐变结束色
     */
    public int getEndColor() {
        if (AndroidInstantRuntime.support($ipChange, "22251")) {
            return (int) $ipChange.ipc$dispatch("22251", new Object[]{this});
        }

        return enableGradient ? GRADIENT_START_COLOR : ResourceUtil.getColor(R.color.sc_search_common_background);
    }

    public Drawable getCustomBackground() {
        if (AndroidInstantRuntime.support($ipChange, "22256")) {
            return (Drawable) $ipChange.ipc$dispatch("22256", new Object[]{this});
        }

        // Navigation color mode takes priority: it always gets the navigation bar color, even with
        // the gradient on.
        if (searchContext.isNavigationColorMode() || !isGradientEnabled()) {
            return new ColorDrawable(SrpViewUtils.getNavigationBarColor((BaseSearchDatasource) searchContext));
        }
        // With the gradient on and the mode not navigation, solid mode gets ALT_COLOR; any other
        // case, including forceGradient alone, returns null.
        return searchContext.isSolidBackgroundMode() ? new ColorDrawable(ALT_COLOR) : null;
    }

    /**
     * 创建默认渐变背景
     */
    private Drawable createDefaultGradient() {
        if (AndroidInstantRuntime.support($ipChange, "22264")) {
            return (Drawable) $ipChange.ipc$dispatch("22264", new Object[]{this});
        }

        // Three stops at 0, 0.5 and 1, so the start color fades to ALT_COLOR_2 over the top half.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{GRADIENT_START_COLOR, ALT_COLOR_2, ALT_COLOR_2});
    }

    public static float[] createCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (AndroidInstantRuntime.support($ipChange, "22267")) {
            return (float[]) $ipChange.ipc$dispatch("22267", new Object[]{topLeft, topRight, bottomRight, bottomLeft});
        }

        // GradientDrawable expects eight values as x/y pairs clockwise from top-left; each corner
        // gets equal x and y, so createCornerRadii(16, 16, 0, 0) gives [16, 16, 16, 16, 0, 0, 0,
        // 0].
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

}
