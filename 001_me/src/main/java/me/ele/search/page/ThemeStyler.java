/*
 * Applies a search-page theme (background image or color, dark flag and search button text color)
 * to the activity's fake background bar, status bar and search view. applyTheme parses the colors
 * and loads the image asynchronously, and the load callback calls applyBackground. The theme shows
 * only while the hot keyword response has no background of its own; setHotKeyword and
 * setCurrentPage switch between the themed look and the plain common background through
 * applyLayoutStyle. layoutView is resolved lazily in applyBackground, so applyLayoutStyle does
 * nothing until the themed background has been applied once.
 */
package me.ele.search.page;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.ThemeStyle;
import me.ele.search.views.SearchView;
import me.ele.search.xsearch.XSearchConfig;

public class ThemeStyler {
    /**
     * Read once at construction. When false, applyTheme returns before storing the theme, so
     * setCurrentPage and applyMetaBackground also return early.
     */
    private final boolean enableTheme = XSearchConfig.isOutsideThemeStyle();
    @NonNull
    private final XSearchActivity activity;
    private BitmapDrawable backgroundDrawable;
    private View layoutView;
    private ThemeStyle theme;
    private boolean isDark;
    /**
     * Becomes true only after the theme color parses; a failed parse leaves it as it was.
     */
    private boolean hasBgColor = false;
    private int bgColor;
    private int searchButtonTextColor;
    private boolean hasButtonTextColor;
    private HotKeywordResponse hotKeyword;
    private BaseSearchPage page;

    public ThemeStyler(@NonNull XSearchActivity activity) {
        this.activity = activity;
    }

    public void applyTheme(ThemeStyle theme) {
        if (!enableTheme) return;
        this.theme = theme;
        if (theme == null) return;
        isDark = theme.isThemeDark;
        if (StringUtils2.isNotEmpty(theme.color)) {
            try {
                // The theme stores colors without the leading hash, so "FF6600" becomes "#FF6600".
                // An invalid string throws, and the exception is only printed.
                bgColor = Color.parseColor("#" + theme.color);
                hasBgColor = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils2.isNotEmpty(theme.searchButtonTextColor)) {
            try {
                searchButtonTextColor = Color.parseColor("#" + theme.searchButtonTextColor);
                hasButtonTextColor = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils2.isNotEmpty(theme.imageUrl)) {
            ImageLoader2.load(theme.imageUrl)
                    .callback(new ImageLoadCallback2() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            backgroundDrawable = drawable;
                            // The image can arrive after setHotKeyword has run, so applyBackground
                            // checks isDefaultBackground again before drawing.
                            applyBackground();
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                        }
                    })
                    .fetch();
        }
    }

    public void setHotKeyword(HotKeywordResponse hotKeyword) {
        this.hotKeyword = hotKeyword;
        // The response brings its own background, so the theme is undone: common background, light
        // status bar, and the default button text color.
        if (!isDefaultBackground() && hasBackground()) {
            applyLayoutStyle(true);
        }
    }

    public void setCurrentPage(BaseSearchPage page) {
        if (theme == null) return;
        // Re-selecting the same page is ignored, so the style is not reapplied on each call.
        if (page != this.page) {
            this.page = page;
            if (page instanceof SearchPage2) {
                // Plain style without resetting the button text color.
                applyLayoutStyle(false);
            } else {
                applyBackground();
            }
        }
    }

    public boolean isThemeActive() {
        // True only when a theme background exists and the hot keyword response does not override
        // it.
        return isDefaultBackground() && hasBackground();
    }

    private boolean hasBackground() {
        return backgroundDrawable != null || hasBgColor;
    }

    /**
     * whether content doesn't contains background(buy backend)
     */
    private boolean isDefaultBackground() {
        // No response yet counts as default, so the theme may be drawn immediately.
        if (hotKeyword == null) return true;
        if (hotKeyword.meta != null && hotKeyword.meta.bgStyle != null
                && StringUtils2.isNotEmpty(hotKeyword.meta.bgStyle.image)) return false;
        if (hotKeyword.header != null && hotKeyword.header.meta != null
                && hotKeyword.header.meta.bgStyle != null) {
            SearchIPResponse.BgStyle bgStyle = hotKeyword.header.meta.bgStyle;
            if (StringUtils2.isNotEmpty(bgStyle.image) || StringUtils2.isNotEmpty(bgStyle.color)) {
                return false;
            }
        }
        return true;
    }

    public void applyMetaBackground(SearchResponseMeta meta, JSONObject other) {
        if (meta == null || theme == null) return;

        // With neither an image nor a parsed color, the theme has nothing to copy into the meta.
        boolean changed = backgroundDrawable != null || hasBgColor;
        if (!changed) return;

        boolean urlBackground = meta.background != null
                && (StringUtils2.isNotEmpty(meta.background.navigationBarColor)
                || StringUtils2.isNotEmpty(meta.background.navigationBarImageUrl));

        JSONObject styleConfig = JSONUtils.getJSONObject(other, "style", null);
        boolean mboxBackground = styleConfig != null
                && (StringUtils2.isNotEmpty(styleConfig.getString("mboxColor"))
                || StringUtils2.isNotEmpty(styleConfig.getString("mboxImageUrl")));

        // urlBackground can only be true when meta.background is non-null, so this effectively
        // fills a missing meta background unless the "style" config has an mbox color or image.
        if (!urlBackground && !mboxBackground && meta.background == null) {
            meta.background = new SearchResponseMeta.Background();
            meta.background.navigationBarImageUrl = theme.imageUrl;
            meta.background.navigationBarColor = theme.color;
            // Copies the raw theme strings, not the parsed values, so the meta carries the color
            // without the hash.
            meta.background.isNavigationBarDark = isDark;
        }
    }

    private void applyLayoutStyle(boolean resetTextColor) {
        // Null until applyBackground has found the fake background bar.
        if (layoutView == null) return;
        layoutView.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
        StatusBarUtils2.setLightStatusBarCompat(activity.getWindow(), true);
        SearchView searchView = activity.getSearchViewProvider().getSearchView();
        searchView.updateNavigationColorStyle(1, false, false);
        if (resetTextColor && hasButtonTextColor) {
            searchView.setSearchButtonTextColor(ResourceUtil.getColor(R.color.sc_theme_color));
        }
    }

    private void applyBackground() {
        // Skipped when the hot keyword response supplies its own background.
        if (!isDefaultBackground()) return;
        // Resolved lazily because the activity's bar may not exist yet when the theme arrives;
        // each call retries until it is found.
        if (layoutView == null) {
            layoutView = activity.fakeBackgroundBar;
            if (layoutView == null) return;
        }
        // The image takes precedence over the color when both are present.
        if (backgroundDrawable != null) {
            layoutView.setBackground(backgroundDrawable);
        } else if (hasBgColor) {
            layoutView.setBackground(new ColorDrawable(bgColor));
        }
        // A dark theme uses light status bar content, and a light theme uses dark content.
        StatusBarUtils2.setLightStatusBarCompat(activity.getWindow(), !isDark);
        SearchView searchView = activity.getSearchViewProvider().getSearchView();
        searchView.updateNavigationColorStyle(1, isDark, isDark);
        if (hasButtonTextColor) {
            searchView.setSearchButtonTextColor(searchButtonTextColor);
        }
    }
}
