/*
 * Applies a theme style from the server to the search screen's background bar, status bar and
 * search view, only when the outside theme switch was on at construction. applyTheme parses the
 * colors and starts loading the image, and refreshBackground draws the theme only while the hot
 * keyword response has no background of its own. setHotKeywordResponse and setPage switch between
 * the theme look and the default navigation look, and applyMetaBackground copies the theme into a
 * result meta that lacks a background. The image arrives asynchronously, so refreshBackground can
 * run again after the colors are already shown.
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
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.ThemeStyle;
import me.ele.search.views.SearchView;
import me.ele.search.xsearch.XSearchConfig;

public class SearchThemeController {

    /**
     * Read once here, so a later change to the switch has no effect on this instance.
     */
    private final boolean enabled;
    private ThemeStyle themeStyle;

    @NonNull
    private final XSearchActivity activity;
    private HotKeywordResponse hotKeywordResponse;
    private BaseSearchPage page;

    private View rootView;
    private BitmapDrawable backgroundDrawable;
    private boolean hasBackgroundColor = false;
    private int backgroundColor;
    private boolean hasSearchButtonTextColor;
    private int searchButtonTextColor;
    private boolean isDarkTheme;

    public SearchThemeController(@NonNull XSearchActivity activity) {
        this.enabled = XSearchConfig.isOutsideThemeStyleEnabled();
        this.activity = activity;
    }

    public void applyTheme(ThemeStyle themeStyle) {
        if (!enabled) {
            return;
        }
        // The style is stored even when null, which makes setPage and applyMetaBackground return
        // early.
        this.themeStyle = themeStyle;
        if (themeStyle == null) {
            return;
        }
        this.isDarkTheme = themeStyle.isThemeDark;
        // Colors come as hex without the leading "#", for example "FF6600" becomes "#FF6600". A
        // value Color.parseColor rejects throws, is caught, and leaves the flag as it was; the
        // flags are never cleared, so a color from an earlier call stays in use.
        if (StringUtils2.isNotEmpty(themeStyle.color)) {
            try {
                String sColor = "#" + themeStyle.color;
                backgroundColor = Color.parseColor(sColor);
                hasBackgroundColor = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils2.isNotEmpty(themeStyle.searchButtonTextColor)) {
            try {
                String sColor = "#" + themeStyle.searchButtonTextColor;
                searchButtonTextColor = Color.parseColor(sColor);
                hasSearchButtonTextColor = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils2.isNotEmpty(themeStyle.imageUrl)) {
            // On success the drawable is stored and refreshBackground redraws, still only if the
            // hot keyword response has no background; on failure the parsed color remains the
            // fallback.
            EleImageLoader.load(themeStyle.imageUrl).addListener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                    backgroundDrawable = bitmapDrawable;
                    refreshBackground();
                }

                @Override
                public void onFailure(Throwable throwable) {
                }
            }).fetch();
        }
    }

    public void setHotKeywordResponse(HotKeywordResponse hotKeywordResponse) {
        this.hotKeywordResponse = hotKeywordResponse;
        // When the hot keyword response brings its own background and a theme background exists,
        // the default navigation look replaces the theme, including the search button color.
        if (!isBackgroundAbsent() && hasBackground()) {
            applyNavigationStyle(true);
        }
    }

    public void setPage(BaseSearchPage page) {
        if (themeStyle == null) {
            return;
        }
        // The same page is ignored so the style is not reapplied; a SearchPage gets the default
        // navigation look without the button color, and any other page gets the theme background.
        if (page == this.page) {
            return;
        }
        this.page = page;
        if (page instanceof SearchPage) {
            applyNavigationStyle(false);
        } else {
            refreshBackground();
        }
    }

    public boolean isThemeReady() {
        // Ready means the theme will be drawn: the hot keyword response has no background, and the
        // theme has an image or a color.
        return isBackgroundAbsent() && hasBackground();
    }

    private boolean hasBackground() {
        return backgroundDrawable != null || hasBackgroundColor;
    }

    /**
     * Returns true, meaning the response has no background of its own, when no response is set
     * yet. It returns false when meta.bgStyle has an image, or header.meta.bgStyle has an image or
     * a color; for example an empty meta image with a header color of "FFFFFF" gives false.
     */
    private boolean isBackgroundAbsent() {
        if (hotKeywordResponse == null) {
            return true;
        }
        if (hotKeywordResponse.meta != null &&
                hotKeywordResponse.meta.bgStyle != null &&
                StringUtils2.isNotEmpty(hotKeywordResponse.meta.bgStyle.image)) {
            return false;
        }
        if (hotKeywordResponse.header != null &&
                hotKeywordResponse.header.meta != null &&
                hotKeywordResponse.header.meta.bgStyle != null) {
            SearchIPResponse.BgStyle bgStyle = hotKeywordResponse.header.meta.bgStyle;
            if (StringUtils2.isNotEmpty(bgStyle.image) || StringUtils2.isNotEmpty(bgStyle.color)) {
                return false;
            }
        }
        return true;
    }

    public void applyMetaBackground(SearchResponseMeta meta, JSONObject mistX) {
        if (meta == null || themeStyle == null) {
            return;
        }
        if (backgroundDrawable == null && !hasBackgroundColor) {
            return;
        }
        // The footer counts as styled when meta.background sets a navigation bar color or image
        // URL; the header counts as styled when mistX.style sets mboxColor or mboxImageUrl.
        boolean hasBackgroundInFooter = meta.background != null
                && (StringUtils2.isNotEmpty(meta.background.navigationBarColor)
                || StringUtils2.isNotEmpty(meta.background.navigationBarImageUrl));
        JSONObject style = JSONUtils.getJSONObject(mistX, "style", null);
        boolean hasBackgroundInHeader = style != null
                && (StringUtils2.isNotEmpty(style.getString("mboxColor"))
                || StringUtils2.isNotEmpty(style.getString("mboxImageUrl")));
        // The theme is copied only when neither side is styled and meta.background is null, so an
        // existing background object with empty fields is kept; the color is copied raw, without
        // the "#".
        if (!hasBackgroundInFooter && !hasBackgroundInHeader && meta.background == null) {
            meta.background = new SearchResponseMeta.Background();
            meta.background.navigationBarImageUrl = themeStyle.imageUrl;
            meta.background.navigationBarColor = themeStyle.color;
            meta.background.isNavigationBarDark = isDarkTheme;
        }
    }

    private void applyNavigationStyle(boolean applySearchButtonStyle) {
        // rootView is assigned only in refreshBackground, so this does nothing until the theme has
        // been drawn once.
        if (rootView == null) {
            return;
        }
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));
        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), true);
        SearchView sv = activity.getSearchViewProvider().getSearchView();
        sv.updateNavigationColorStyle(1f, false, false);
        // The button gets the resource theme color, not the parsed one; hasSearchButtonTextColor
        // only decides whether it is changed.
        if (applySearchButtonStyle && hasSearchButtonTextColor) {
            sv.setSearchButtonTextColor(ResourceHelper.getColor(R.color.sc_theme_color));
        }
    }

    private void refreshBackground() {
        if (!isBackgroundAbsent()) {
            return;
        }
        if (rootView == null) {
            // The bar is taken from the activity on first use; if it is still null nothing is
            // drawn, and the next call tries again.
            rootView = activity.fakeBackgroundBar;
            if (rootView == null) {
                return;
            }
        }
        // The image takes precedence over the color when both are set.
        if (backgroundDrawable != null) {
            rootView.setBackground(backgroundDrawable);
        } else if (hasBackgroundColor) {
            rootView.setBackground(new ColorDrawable(backgroundColor));
        }
        // Status bar and search view follow isDarkTheme here, while applyNavigationStyle always
        // passes fixed values.
        StatusBarUtils2.setStatusBarTransparent(activity.getWindow(), !isDarkTheme);
        SearchView sv = activity.getSearchViewProvider().getSearchView();
        sv.updateNavigationColorStyle(1f, isDarkTheme, isDarkTheme);
        if (hasSearchButtonTextColor) {
            sv.setSearchButtonTextColor(searchButtonTextColor);
        }
    }

}
