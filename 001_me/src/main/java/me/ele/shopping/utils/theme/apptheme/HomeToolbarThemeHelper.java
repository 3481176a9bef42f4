/*
 * Applies a home toolbar theme from a JSON config: if the toolbar is visible the header image is
 * loaded at once, otherwise the load is kept as a runnable until runPendingTheme is called. A load
 * enlarges the toolbar height, then, on the toolbar's queue, fetches the headImg bitmap sized to
 * the screen width. It binds that bitmap as the background through the BackgroundInjector, picks
 * the vic or the normal atmosphere theme, and may start a Lottie animation. A null config or a
 * failed image load clears the background and applies the default theme instead. The component set
 * by applyTheme supplies the tracking params for exposure tracking.
 */
package me.ele.shopping.utils.theme.apptheme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.view.component.atmosphere.AtmosphereAgent;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeLottieView;
import me.ele.shopping.utils.theme.BackgroundInjector;

public class HomeToolbarThemeHelper {

    private final Activity activity;
    private final HomeFragmentToolbar toolbar;
    private final ViewGroup container;
    private final ImageView imageView;
    private AtmosphereAgent component;
    /**
     * Holds at most one deferred load. Each hidden applyTheme replaces the previous one, and a
     * visible applyTheme leaves it in place, so an older pending load can still run later.
     */
    private Runnable pendingTheme;

    private BackgroundInjector themeApplier;

    public HomeToolbarThemeHelper(Activity activity, HomeFragmentToolbar toolbar, ViewGroup container, ImageView imageView) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.container = container;
        this.imageView = imageView;
        // The injector draws its backgrounds onto the toolbar view itself.
        themeApplier = new BackgroundInjector().setBackgroundView(toolbar);
    }

    /**
     * The component is stored before branching, so a deferred load that runs later tracks with
     * whichever agent the latest call passed.
     */
    public void applyTheme(JSONObject object, boolean visible, AtmosphereAgent component) {
        this.component = component;
        if (visible) {
            loadThemeImage(object);
        } else {
            scheduleTheme(object);
        }
    }

    private void scheduleTheme(final JSONObject object) {
        pendingTheme = new Runnable() {
            @Override
            public void run() {
                loadThemeImage(object);
            }
        };
    }

    /**
     * Runs the stored load once and then drops it, so a second call without a new hidden
     * applyTheme does nothing.
     */
    public void runPendingTheme() {
        if (pendingTheme != null) {
            pendingTheme.run();
            pendingTheme = null;
        }
    }

    private void loadThemeImage(final JSONObject object) {
        // The height change is only requested for a non-null config. Any exception it throws is
        // caught, so the image load still goes ahead.
        try {
            if (object != null) {
                toolbar.changeHeight(container, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (toolbar == null) {
            return;
        }
        // Posting defers the image work until the toolbar's message queue runs, after the height
        // change was requested.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                if (object != null) {
                    int screenWidth = ScreenUtil2.screenWidth();

                    // Keeps a 750:850 width-to-height ratio, e.g. a 1080 px wide screen gives
                    // 1080*850/750 = 1224 px, with integer division truncating any remainder.
                    int height = screenWidth * 850 / 750;

                    ImageUrlBuilder builder = ImageUrlBuilder.of(object.getString("headImg")).width(screenWidth).height(height).scene("ELEME_HOME_SCENE_PAGE").mode(3);
                    ImageLoader2.load(builder).listener(new ImageLoadCallback2() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable resource) {
                            // The Lottie animation is started only after the bitmap is bound. A
                            // failed fetch loads no animation and falls back to the default theme.
                            applyThemeWithImage(object, resource.getBitmap());
                            loadLottieAnimation(object);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            applyThemeWithImage(null, null);
                        }
                    }).fetch();
                } else {
                    applyThemeWithImage(null, null);
                }
            }
        });
    }

    private String getTitlePicUrl(JSONObject atmosphereObj) {
        return atmosphereObj != null ? atmosphereObj.getString("titlePicUrl") : null;
    }

    private String getJsonString(JSONObject atmosphereObj, String key) {
        return atmosphereObj != null ? atmosphereObj.getString(key) : null;
    }

    private void loadLottieAnimation(final JSONObject object) {
        if (object == null) {
            return;
        }
        // Both a non-empty lottieFile and the enabled config switch are needed before anything is
        // loaded.
        if (!TextUtils.isEmpty(object.getString("lottieFile")) && HomeBizConfig.getInstance().isHomeLottieBgEnabled()) {
            toolbar.loadLottie(object.getString("lottieFile"), new HomeLottieView.LoadCallback() {
                @Override
                public void onSuccess(int startFrame, int endFrame) {

                }

                @Override
                public void onFailure(String errorMessage) {

                }

                @Override
                public boolean isSilent() {
                    return true;
                }

                @Override
                public void onStart() {
                    toolbar.updateNowAlpha();
                }
            });
        }
    }

    /**
     * Besides clearing the background and restoring the default theme like the failure path, this
     * also shrinks the toolbar height back.
     */
    public void restoreDefaultTheme() {
        if (toolbar == null) {
            return;
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                // 清理掉之前的背景图片
                themeApplier.clearBackground(activity);
                // 然后加载并处理默认背景图片
                applyDefaultTheme();
                // 展示区域高度不变了
                toolbar.changeHeight(container, false);
            }
        });
    }

    /**
     * A null object selects the default path whatever the bitmap is. Otherwise the bitmap is bound
     * at full screen width together with the black-top-bar flag.
     */
    private void applyThemeWithImage(JSONObject object, Bitmap bitmap) {
        if (object == null) {
            themeApplier.clearBackground(activity);
            applyDefaultTheme();
        } else {
            themeApplier.bindBackground(activity, bitmap, ScreenUtil2.screenWidth(), isBlackTopBar(object));
            dispatchThemeByType(object);
        }
    }

    private void applyDefaultTheme() {
        toolbar.setDefaultTheme();
    }

    private boolean isBlackTopBar(JSONObject object) {
        // Only the exact string "black" counts, so a missing key or any other value gives false.
        return object != null && "black".equals(object.getString("topBarColor"));
    }

    private boolean hasTopBarColorTheme(JSONObject themeObject) {
        if (themeObject != null) {
            String topBarColor = themeObject.getString("topBarColor");
            // Exposure tracking in the normal atmosphere path fires only when topBarColor is
            // exactly "black" or "white".
            return "black".equals(topBarColor) || "white".equals(topBarColor);
        }
        return false;
    }

    private void dispatchThemeByType(JSONObject themeObject) {
        if (themeObject == null) {
            return;
        }
        String creativeType = themeObject.getString("creativeType");
        // The vic path needs creativeType equal to "vic_container" and a vicTopBarColor that
        // parses to something other than transparent. Otherwise the normal atmosphere theme is
        // used.
        boolean hasVicColor = HomePageUtils.parseColor(themeObject.getString("vicTopBarColor")) != Color.TRANSPARENT;
        if (!TextUtils.isEmpty(creativeType) && "vic_container".equals(creativeType) && hasVicColor) {
            applyVicAtmosphereTheme(themeObject);
        } else {
            applyAtmosphereTheme(themeObject);
        }
    }

    private void applyAtmosphereTheme(JSONObject themeObject) {

        int themeFullTextTopBarMode = 0;
        if (themeObject != null) {
            // A missing searchBarColor or one that can't be parsed becomes Color.TRANSPARENT,
            // which is the value the toolbar receives as its mode.
            themeFullTextTopBarMode = themeObject.getString("searchBarColor") != null ? ColorUtils2.parseColorOrDefault(themeObject.getString("searchBarColor"), Color.TRANSPARENT) : Color.TRANSPARENT;
        }
        String titlePicUrl = getTitlePicUrl(themeObject);
        String titleContent = getJsonString(themeObject, "titleContent");
        String logoUrl = getJsonString(themeObject, "logoUrl");

        boolean hasTitlePic = !TextUtils.isEmpty(titlePicUrl);
        boolean hasTitleAndImages = (!TextUtils.isEmpty(titleContent)) && !TextUtils.isEmpty(logoUrl);
        // 1: 标题图片, 2: 标题文字加logo, 0: 默认
        int viewType;
        // A title picture takes priority over text with a logo, and that case needs both fields.
        // For example, titleContent set with an empty logoUrl gives type 0.
        if (hasTitlePic) {
            viewType = 1;
        } else if (hasTitleAndImages) {
            viewType = 2;
        } else {
            viewType = 0;
        }

        toolbar.setAtmosphereTheme(themeFullTextTopBarMode, isBlackTopBar(themeObject), viewType, titlePicUrl, titleContent, logoUrl);
        if (hasTopBarColorTheme(themeObject)) {
            toolbar.trackAtmosphereExpo(component == null ? null : component.getUserTrackParams());
        }
    }

    private void applyVicAtmosphereTheme(JSONObject themeObject) {

        toolbar.setAtmosphereThemeForVic(themeObject);
        // Unlike the normal path, the vic path tracks exposure without checking topBarColor.
        toolbar.trackAtmosphereExpo(component == null ? null : component.getUserTrackParams());
    }
}
