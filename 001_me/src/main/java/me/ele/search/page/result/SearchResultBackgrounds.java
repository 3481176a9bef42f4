/*
 * Supplies the drawables, colors and style checks for the search result page background. Each
 * choice is driven by the shared XSearchDatasource: whether it has a scene layer, a nav bar color,
 * chat mode, a fold sort header or shown filters. isExtendedMode combines the first three and,
 * together with the enabled flag, picks between gradient and flat variants. Per-instance state
 * caches the fold-header check, lets the recent-search tracking run only once, and holds a mutable
 * color that the layered and color gradients read when they are built.
 */
package me.ele.search.page.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;

public class SearchResultBackgrounds {
    /**
     * Sentinel for "not computed yet", used by foldHeaderState and initialColor.
     */
    public static final int UNSET = -1;
    public static final boolean ENABLED = true;
    public static final int commonBackgroundColor = ResourceHelper.getColor(R.color.sc_search_common_background);
    private static final int commonBackgroundColorFold = ResourceHelper.getColor(R.color.sc_search_common_background);
    private static final int commonBackgroundColorSecondary = ResourceHelper.getColor(R.color.sc_search_common_background);

    /**
     * Public shared instances: each caller gets the same Drawable object, not a copy.
     */
    public static Drawable commonBackgroundDrawable = new ColorDrawable(ResourceHelper.getColor(R.color.sc_search_common_background));

    public static Drawable whiteDrawable = new ColorDrawable(ResourceHelper.getColor(R.color.white));

    /**
     * Built lazily by getHeaderBackground on the first non-popup call with headerState <= 0, then
     * reused for all later such calls.
     */
    private static Drawable cachedGradient;

    @NonNull
    private final XSearchDatasource searchContext;
    private boolean enabled = ENABLED;
    /**
     * Three states: UNSET until hasFoldHeader first runs, then 1 or 0 for the rest of this
     * instance's life.
     */
    private int foldHeaderState = UNSET;
    private boolean recentSearchHandled = false;
    private int initialColor = UNSET;
    /**
     * Built from UNSET (-1). As an ARGB int, -1 has all bits set, so this drawable is opaque
     * white.
     */
    private Drawable initialDrawable = new ColorDrawable(initialColor);
    /**
     * Read by getLayerBackground and createColorGradient when they build, so setColor must come
     * before those calls to take effect.
     */
    public int color = commonBackgroundColor;

    public SearchResultBackgrounds(@NonNull XSearchDatasource searchContext) {
        this.searchContext = searchContext;
    }

    /**
     * Popup contexts always get plain white. A positive headerState gets the flat common color.
     * Otherwise the shared white-to-common gradient is returned; with three evenly spaced stops it
     * reaches the common color halfway down.
     */
    public static Drawable getHeaderBackground(int headerState, Context context) {
        if (SearchViewUtils.isPopupActivity(context)) {
            return whiteDrawable;
        }
        if (headerState > 0) {
            return commonBackgroundDrawable;
        }
        if (cachedGradient == null) {
            cachedGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE,
                commonBackgroundColor, commonBackgroundColor});
        }
        return cachedGradient;
    }

    public void handleRecentSearch(JSONObject json) {
        if (recentSearchHandled) {
            return;
        }
        // Set before the null check, so a call with null or unrelated JSON still uses up the
        // single chance.
        recentSearchHandled = true;

        if (json == null || !json.containsKey("recentlySearch")) {
            return;
        }

        // Tracking is posted 600 ms later on the main handler. The result view is read only when
        // it runs and may still be null then, in which case a null group is passed.
        MainHandler2.MAIN_HANDLER.postDelayed(new SafeRunnable() {
            @Override
            public void runSafe() {
                ViewGroup group = searchContext.getResultView() != null ?
                    searchContext.getResultView().getView() : null;
                SearchTrackUtils.trackRecentlySearch(json, group);
            }
        }, 600L);
    }

    /**
     * With a fold sort header this returns the white initialDrawable. Otherwise it returns a new
     * white drawable whose first four radius values hold the corner radius and whose last four are
     * zero.
     */
    public Drawable getRoundedBackground() {
        if (searchContext.hasFoldSortHeader()) {
            return initialDrawable;
        }
        final float cornerRadius = SearchViewUtils2.getCornerRadius();
        return SearchViewUtils2.createRoundedDrawable(
            Color.WHITE, new float[] {
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0,
                0,
                0,
                0
            });
    }

    /**
     * Returns null unless all four conditions hold, so callers must handle null. The layers draw
     * in array order: a fill in the current color, then the white rounded drawable on top. The
     * color shows only where the rounded top corners leave the white layer open.
     */
    public Drawable getLayerBackground() {
        if (searchContext.hasFoldSortHeader() && enabled && isExtendedMode()
                && AbTestManager.getInstance(searchContext.getActivity())
                .getSrpFlag(PageFeatureSwitch.ComprehensiveStyleV2)) {
            final float cornerRadius = SearchViewUtils2.getCornerRadius();
            Drawable drawable = SearchViewUtils2.createRoundedDrawable(
                Color.WHITE, new float[] {
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0,
                    0,
                    0,
                    0
                });

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            return new LayerDrawable(new Drawable[] {
                gd, drawable
            });
        }
        return null;
    }

    private static GradientDrawable buildCornerGradient() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {Color.WHITE, commonBackgroundColor});
        float cornerRadius = SearchViewUtils2.getCornerRadius();

        // setCornerRadii takes x/y pairs per corner, so (r, r, 0, 0) rounds only the top two
        // corners.
        drawable.setCornerRadii(cornerRadii(cornerRadius, cornerRadius, 0, 0));
        return drawable;
    }

    /**
     * Expands four corner radii into the eight-value layout GradientDrawable expects: an x and a y
     * radius for each corner, clockwise from top-left.
     */
    public static float[] cornerRadii(float topLeft, float topRight,
        float bottomRight,
        float bottomLeft) {
        return new float[] {
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        };
    }

    private Drawable createWhiteDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    public Drawable getDefaultBackground() {
        return getRoundedBackground();
    }

    /**
     * Differs from isStyledCard only in that a fold sort header forces false.
     */
    public boolean isCardStyle() {
        if (searchContext.hasFoldSortHeader()) {
            return false;
        }
        return enabled && isExtendedMode();
    }

    /**
     * The extended variant has six evenly spaced stops: white at 0 and the common color from 0.2
     * onward, so the white fades out over the top fifth. Both variants round only the top corners.
     */
    public GradientDrawable createCardGradient() {
        float cornerRadius = SearchViewUtils2.getCornerRadius();
        GradientDrawable bg;
        if (enabled && isExtendedMode()) {
            bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {Color.WHITE, commonBackgroundColor,
                    commonBackgroundColor, commonBackgroundColor, commonBackgroundColor,
                    commonBackgroundColor});
        } else {
            bg = new GradientDrawable();
            bg.setColor(ResourceHelper.getColor(R.color.sc_search_common_background));
        }
        bg.setCornerRadii(cornerRadii(cornerRadius, cornerRadius, 0, 0));
        return bg;
    }

    /**
     * The result is computed once per instance. True only when the theme bean's first foldHeaders
     * entry equals the given string. Any null along the chain, or an empty list, caches 0. Later
     * changes to the search result are not re-read.
     */
    public boolean hasFoldHeader() {
        if (foldHeaderState == UNSET) {
            if (searchContext.getTotalSearchResult() != null
                    && ((MutableSearchResult) searchContext.getTotalSearchResult()).getThemeBean() != null
                    && CollectionUtils2.isCollectionNotEmpty(((MutableSearchResult) searchContext.getTotalSearchResult()).getThemeBean().foldHeaders)
                    && "ms_eleme-search-weex-v2_knowledge_mbox_card0"
                    .equals(((MutableSearchResult) searchContext.getTotalSearchResult()).getThemeBean().foldHeaders.get(0))) {
                foldHeaderState = 1;
            } else {
                foldHeaderState = 0;
            }
        }
        return foldHeaderState == 1;
    }

    /**
     * Four stops with no corner radius. Both colors come from the same resource in this class.
     */
    public static GradientDrawable createBottomGradient() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {commonBackgroundColor, commonBackgroundColorFold,
                commonBackgroundColorFold, commonBackgroundColorFold});
    }

    public static GradientDrawable createHeaderGradient() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {Color.WHITE, commonBackgroundColor, commonBackgroundColor});
        // Uses a fixed 20 dp radius instead of SearchViewUtils2.getCornerRadius().
        float cornerRadius = ScreenUtil2.dpToPx(20);
        drawable.setCornerRadii(cornerRadii(cornerRadius, cornerRadius, 0, 0));
        return drawable;
    }

    public Drawable getPlainWhiteDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    public Drawable getCommonBackgroundDrawable() {
        return new ColorDrawable(commonBackgroundColor);
    }

    /**
     * Only clears the background while disabled; when enabled the view is left unchanged. A null
     * view is ignored.
     */
    public void clearBackground(View view) {
        if (view == null) {
            return;
        }
        if (!enabled) {
            view.setBackground(null);
        }
    }

    /**
     * True if any one of scene layer, nav bar color or chat mode is present.
     */
    public boolean isExtendedMode() {
        return searchContext.hasSceneLayer()
            || searchContext.hasNavBarColor()
            || searchContext.chatMode;
    }

    /**
     * Returns null unless enabled and in extended mode. Top corners are rounded only when the
     * secondary filter or the combo filter is shown, so the gradient joins the filter bar edge.
     */
    public GradientDrawable createInnerGradient() {
        if (enabled && isExtendedMode()) {
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {commonBackgroundColor,
                    commonBackgroundColorFold, commonBackgroundColorFold, commonBackgroundColorFold});
            if (searchContext.isSecondaryFilterShown() || searchContext.comboFilterShown) {
                float cornerRadius = SearchViewUtils2.getCornerRadius();
                bg.setCornerRadii(cornerRadii(cornerRadius, cornerRadius, 0, 0));
            }
            return bg;
        }
        return null;
    }

    public GradientDrawable createDividerGradient() {
        return enabled ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {Color.WHITE, commonBackgroundColor})
            : new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {Color.WHITE, ResourceHelper.getColor(R.color.color_f5)});
    }

    /**
     * RIGHT_LEFT runs from the right edge in the background color to 0 at the left. 0 is fully
     * transparent, so the side fades out leftward.
     */
    public GradientDrawable createSideGradient() {
        return new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[] {
                !enabled ? ResourceHelper.getColor(R.color.color_f5) : commonBackgroundColor,
                0
            });
    }

    public int getBackgroundColor() {
        return !enabled ? ResourceHelper.getColor(R.color.color_f5) : commonBackgroundColor;
    }

    public boolean isStyledCard() {
        return isEnabled() && isExtendedMode();
    }

    public int getInitialColor() {
        return initialColor;
    }

    public int getHeaderColor() {
        return enabled ? commonBackgroundColor
            : ResourceHelper.getColor(R.color.sc_search_common_background);
    }

    /**
     * With no nav bar color and enabled, a scene layer gives the resource drawable and anything
     * else gives null (no background). A nav bar color, or being disabled, falls through to the
     * shared edit background built from the activity.
     */
    public Drawable getEditTextBackground() {
        if (!searchContext.hasNavBarColor() && isEnabled()) {
            if (searchContext.hasSceneLayer()) {
                return ResourceHelper.getDrawable(R.drawable.sc_et_background);
            } else {
                return null;
            }
        }
        return SearchViewUtils.getEditBackground((Context) searchContext.getActivity());
    }

   public void setColor(int color) {
        this.color = color;
    }

    /**
     * Two equal stops give a flat fill of the current color field, with the top corners rounded
     * like the card backgrounds.
     */
    public Drawable createColorGradient() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] {color, color});
        float cornerRadius = SearchViewUtils2.getCornerRadius();
        drawable.setCornerRadii(cornerRadii(cornerRadius, cornerRadius, 0, 0));
        return drawable;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
