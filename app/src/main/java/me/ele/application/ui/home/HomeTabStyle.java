/*
 * Turns a list of SkinConfig entries into home tab bar visuals. The constructor keeps only entries
 * whose use tag is set, taking the selected and unselected tab item lists and the first image hash
 * of the top and bottom background entries. Later load calls decode drawables at the requested
 * pixel size through ImageLoader. A load yields null while an image is not yet available, and the
 * preload it starts lets a repeat call succeed. The inner TabState reads the outer item lists and
 * bottom hash. It holds the bottom background plus exactly four tab pairs, and hasContent tells
 * whether either is usable.
 */
package me.ele.application.ui.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.application.biz.model.SkinConfig;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;

public class HomeTabStyle {
    /**
     * Exactly four tabs are styled; lists shorter than this are rejected and extra items are
     * ignored.
     */
    private static final int TAB_COUNT = 4;

    private TabState tabState;
    private Drawable backgroundDrawable;
    private String topBackUrl;
    private String bottomBackUrl;
    private List<SkinConfig.SkinItem> selectedTabs;
    private List<SkinConfig.SkinItem> unselectedTabs;

    public HomeTabStyle(List<SkinConfig> skins) {
        // skins must not be null. When several entries share a skin object name, the last matching
        // one wins.
        for (SkinConfig skin : skins) {
            if ("tab_selected".equals(skin.getSkinObject()) && skin.isUseTag()) {
                selectedTabs = skin.getSkinItems();
            } else if ("tab_unselected".equals(skin.getSkinObject()) && skin.isUseTag()) {
                unselectedTabs = skin.getSkinItems();
            } else if ("top_back_img".equals(skin.getSkinObject()) && skin.isUseTag() && CollectionUtils.size(skin.getSkinItems()) >= 1) {
                topBackUrl = skin.getSkinItems().get(0).getImageHash();
            }
            // A separate if, not else-if; an entry only matches when its skin object is the bottom
            // background name.
            if ("btm_back_img".equals(skin.getSkinObject()) && skin.isUseTag() && CollectionUtils.size(skin.getSkinItems()) >= 1) {
                bottomBackUrl = skin.getSkinItems().get(0).getImageHash();
            }
        }
        tabState = new TabState();
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void loadBackground(int width, int height) {
        // Replaces the previous drawable each call, so a call that finds no image yet resets it to
        // null.
        backgroundDrawable = decodeDrawable(ImageUrlBuilder.of(topBackUrl).width(width).height(height));
    }

    public void loadStateBackground(int width, int height) {
        // Loads go through TabState so its state can be checked with hasContent independently of
        // the top background.
        tabState.loadBackground(width, height);
    }

    public void loadStateTabs(int width, int height) {
        tabState.loadTabs(width, height);
    }

    /**
     * Returns null for an empty URL. When the bitmap cannot be loaded yet, a preload is started
     * so a later call may succeed, so callers must handle null and may call again.
     */
    private static Drawable decodeDrawable(ImageUrlBuilder ub) {
        if (TextUtils.isEmpty(ub.getUrl())) {
            return null;
        }
        Drawable result = null;
        Bitmap bitmap = ImageLoader.loadBitmap(ub);
        if (bitmap != null) {
            result = new BitmapDrawable(bitmap);
        }
        if (result == null) {
            ImageLoader.preload(ub);
        }
        return result;
    }

    public TabState getTabState() {
        return tabState;
    }

    /**
     * Non-static so it can read the enclosing style's tab lists and bottom URL; it exists only
     * through getTabState.
     */
    public class TabState {
        private List<TabPair> tabPairs;
        private Drawable backgroundDrawable;

        public void loadBackground(int width, int height) {
            backgroundDrawable = decodeDrawable(ImageUrlBuilder.of(bottomBackUrl).width(width).height(height));
        }

        public void loadTabs(int width, int height) {
            // Both lists need at least four items; for example, five selected but three unselected
            // returns early and leaves tabPairs unchanged.
            if (CollectionUtils.size(unselectedTabs) < TAB_COUNT || CollectionUtils.size(selectedTabs) < TAB_COUNT) {
                return;
            }
            // A failed pair is skipped, not replaced by a placeholder, so the list can end shorter
            // than four.
            List<TabPair> tabPairs = new ArrayList<>(TAB_COUNT);
            for (int i = 0; i < TAB_COUNT; i++) {
                SkinConfig.SkinItem unselectedTab = unselectedTabs.get(i);
                SkinConfig.SkinItem selectedTab = selectedTabs.get(i);
                TabPair tp = buildTabPair(unselectedTab, selectedTab, width, height);
                if (tp != null) tabPairs.add(tp);
            }
            // Replaces the previous pairs even when fewer than four were built.
            this.tabPairs = tabPairs;
        }

        private TabPair buildTabPair(SkinConfig.SkinItem unselected, SkinConfig.SkinItem selected, int width, int height) {
            TabPair result = null;
            // Colors are validated before any image is decoded, so an invalid color triggers no
            // load or preload.
            if (!ColorUtils.isValid(unselected.getColor()) || !ColorUtils.isValid(selected.getColor())) {
                return null;
            }
            int colorUnselected = ColorUtils.parse(unselected.getColor());
            int colorSelected = ColorUtils.parse(selected.getColor());
            Drawable drawableUnselected = decodeDrawable(ImageUrlBuilder.of(unselected.getImageHash()).width(width).height(height));
            Drawable drawableSelected = decodeDrawable(ImageUrlBuilder.of(selected.getImageHash()).width(width).height(height));
            // A pair needs both images; if either is still loading the pair is dropped, and a
            // later loadTabs can retry.
            if (drawableUnselected != null && drawableSelected != null) {
                result = new TabPair(drawableUnselected, drawableSelected, colorUnselected, colorSelected);
            }
            return result;
        }

        public boolean hasContent() {
            // True when the bottom background loaded, or when all four pairs did; for example
            // three pairs and no background gives false.
            return backgroundDrawable != null || CollectionUtils.size(tabPairs) == TAB_COUNT;
        }

        public List<TabPair> getTabPairs() {
            return tabPairs;
        }

        public void setTabPairs(List<TabPair> tabPairs) {
            this.tabPairs = tabPairs;
        }

        public Drawable getBackgroundDrawable() {
            return backgroundDrawable;
        }

        public void setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
        }
    }

    /**
     * Immutable holder of one tab's two images and two parsed color ints.
     */
    public static class TabPair {
        private Drawable unselectedDrawable;
        private Drawable selectedDrawable;
        private int unselectedColor;
        private int selectedColor;

        public TabPair(Drawable unselectedDrawable, Drawable selectedDrawable, int unselectedColor, int selectedColor) {
            this.unselectedDrawable = unselectedDrawable;
            this.selectedDrawable = selectedDrawable;
            this.unselectedColor = unselectedColor;
            this.selectedColor = selectedColor;
        }

        public Drawable getSelectedDrawable() {
            return selectedDrawable;
        }

        public Drawable getUnselectedDrawable() {
            return unselectedDrawable;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getUnselectedColor() {
            return unselectedColor;
        }
    }
}
