/*
 * Applies a home-page atmosphere theme, described by a JSON object, to the toolbar and its
 * container. A bind call either applies the theme at once or stores it as a single pending task
 * that runDeferredBind later runs exactly once. Applying changes the toolbar height, then posts
 * the rest to the toolbar's queue. There the helper checks visibility, downloads the head image,
 * paints the background through a BackgroundInjector, sets colors or the vic style, and optionally
 * starts a Lottie animation. Any missing component or failed download falls back to the default
 * toolbar theme, and resetTheme returns to that theme and the collapsed height.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.common.model.ExposureComponent;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.HomeLottieView;
import me.ele.shopping.ui.home.toolbar.ToolbarAvailability;
import me.ele.shopping.utils.theme.BackgroundInjector;

public class AtmosphereHelper {
    /**
     * When a replacement implementation is registered for a method's id, each method forwards its
     * arguments to it and skips its own body; the same guard opens every method and callback
     * below.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AtmosphereHelper";

    private final Activity activity;
    private final HomeFragmentToolbar toolbar;
    private final ViewGroup container;
    private final ImageView backgroundView;
    /**
     * Created once in the constructor and aimed at the toolbar; every background bind and reset
     * goes through this instance.
     */
    private BackgroundInjector themeApplier;
    /**
     * Consulted inside the posted task, not at bind time, so availability is judged when the work
     * actually runs; null means always available.
     */
    private ToolbarAvailability visibilityChecker;
    /**
     * Holds at most one deferred theme; a later deferred bind replaces it, so only the most recent
     * theme survives until runDeferredBind.
     */
    private Runnable pendingRunnable;
    /**
     * Replaced on every bind and read only when an exposure is tracked, so tracking uses the
     * component from the latest bind even for an older deferred theme.
     */
    private ExposureComponent exposureComponent;

    public AtmosphereHelper(Activity activity, HomeFragmentToolbar toolbar, ViewGroup container, ImageView backgroundView, ToolbarAvailability toolbarAvailability) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.container = container;
        this.backgroundView = backgroundView;
        this.visibilityChecker = toolbarAvailability;
        themeApplier = new BackgroundInjector().setTargetView(toolbar);
    }

    /**
     * Passing immediate=false does no UI work now; the theme waits until runDeferredBind is
     * called.
     */
    public void bind(final JSONObject themeData, boolean immediate, ExposureComponent exposureComponent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51525")) {
            change.ipc$dispatch("51525", new Object[]{this, themeData, immediate, exposureComponent});
            return;
        }
        this.exposureComponent = exposureComponent;
        if (immediate) {
            applyTheme(themeData);
        } else {
            deferBind(themeData);
        }
    }

    private void deferBind(final JSONObject themeData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51502")) {
            change.ipc$dispatch("51502", new Object[]{this, themeData});
            return;
        }
        // The runnable captures themeData, so the JSON must not be changed between deferral and
        // the deferred run.
        pendingRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51624")) {
                    change.ipc$dispatch("51624", new Object[]{this});
                    return;
                }
                applyTheme(themeData);
            }
        };
    }

    public void runDeferredBind() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51508")) {
            change.ipc$dispatch("51508", new Object[]{this});
            return;
        }
        // Runs the task before clearing it; applyTheme only posts work and returns, so clearing
        // afterwards still leaves no pending task behind.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    private void applyTheme(final JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51488")) {
            change.ipc$dispatch("51488", new Object[]{this, component});
            return;
        }
        // The height change happens synchronously, before the posted task. Its exceptions are
        // printed and swallowed so that a failure here does not stop theme application.
        if (component != null) {
            try {
                toolbar.changeHeight(container, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (toolbar == null) {
            return;
        }
        // Posting defers the work to the toolbar's message queue, after any layout already
        // pending; if the toolbar is unavailable by then, the theme is dropped and not kept for
        // retry.
        toolbar.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51386")) {
                    change.ipc$dispatch("51386", new Object[]{this});
                    return;
                }
                if (visibilityChecker != null && !visibilityChecker.isAvailable()) {
                    Log.d(TAG, "bindTheme, homepage not visibile");
                    return;
                }

                if (component != null) {
                    // The image is requested at screen width with an 850:750 height ratio; for a
                    // 1080 px screen, integer math gives 1080 * 850 / 750 = 1224 px.
                    int width = ScreenUtil.getScreenWidth();
                    EleImageLoader.load(ImageUrlBuilder.of(component.getString("headImg")).setWidth(width)
                            .setHeight(width * 850 / 750).setScene("ELEME_HOME_SCENE_PAGE").setSharpness(3))
                            .listener(new ImageLoadListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "51607")) {
                                        change.ipc$dispatch("51607", new Object[]{this, drawable});
                                        return;
                                    }
                                    // The background is painted first, and the Lottie animation is
                                    // started on top only after a successful download; a failed
                                    // download never starts one.
                                    applyThemeWithBitmap(component, drawable.getBitmap());
                                    loadLottie(component);
                                }

                                @Override
                                public void onFailure(Throwable e2) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "51599")) {
                                        change.ipc$dispatch("51599", new Object[]{this, e2});
                                        return;
                                    }
                                    // A failed download is treated like a missing component,
                                    // resetting to the default theme instead of keeping a
                                    // half-applied one.
                                    applyThemeWithBitmap((JSONObject) null, (Bitmap) null);
                                }
                            }).start();
                } else {
                    applyThemeWithBitmap((JSONObject) null, (Bitmap) null);
                }
            }
        });
    }

    private String getTitlePicUrl(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51521")) {
            return (String) change.ipc$dispatch("51521", new Object[]{this, object});
        }
        // Returns null for a null object or an absent key, and callers treat null like an empty
        // string.
        return (object != null) ? object.getString("titlePicUrl") : null;
    }

    private String optString(JSONObject object, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51517")) {
            return (String) change.ipc$dispatch("51517", new Object[]{this, object, key});
        }
        return (object != null) ? object.getString(key) : null;
    }

    private void loadLottie(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51544")) {
            change.ipc$dispatch("51544", new Object[]{this, component});
            return;
        }
        if (component == null) {
            return;
        }
        // Both a non-empty lottieFile and the global Lottie-background switch are required;
        // otherwise the static background stays alone.
        if (!TextUtils.isEmpty(component.getString("lottieFile")) && HomeConfigManager.getInstance().isHomeLottieBgEnabled()) {
            toolbar.loadLottie(component.getString("lottieFile"), new HomeLottieView.LoadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onReady() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51459")) {
                        change.ipc$dispatch("51459", new Object[]{this});
                        return;
                    }
                    // Once the animation is ready, the toolbar re-applies its current alpha so the
                    // new layer matches the scroll state.
                    toolbar.updateNowAlpha();
                }

                @Override
                public void onSuccess(int width, int height) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51442")) {
                        change.ipc$dispatch("51442", new Object[]{this, width, height});
                    }
                }

                @Override
                public void onFailure(String error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51436")) {
                        change.ipc$dispatch("51436", new Object[]{this, error});
                    }
                }

                @Override
                public boolean isCancelled() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "51429")) {
                        return (Boolean) change.ipc$dispatch("51429", new Object[]{this});
                    }
                    return true;
                }
            });
        }
    }

    public void resetTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51495")) {
            change.ipc$dispatch("51495", new Object[]{this});
            return;
        }
        if (toolbar == null) {
            return;
        }
        // Posted like applyTheme, so a reset queued after a bind runs after that bind's posted
        // task and wins.
        toolbar.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51407")) {
                    change.ipc$dispatch("51407", new Object[]{this});
                    return;
                }
                themeApplier.resetTheme(activity);
                applyDefaultTheme();
                toolbar.changeHeight(container, false);
            }
        });
    }

    private void applyThemeWithBitmap(JSONObject component, Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51478")) {
            change.ipc$dispatch("51478", new Object[]{this, component, bitmap});
            return;
        }
        // A null component is the shared fallback path for no theme and for download failure.
        if (component == null) {
            themeApplier.resetTheme(activity);
            applyDefaultTheme();
        } else {
            // The black flag lets the injector pick a top-bar style matching dark text; white or
            // any other value is treated as not black here.
            themeApplier.bindThemeBackground(activity, bitmap, ScreenUtil.getScreenWidth(), isBlackTopBar(component));
            applyThemeByType(component);
        }
    }

    private void applyDefaultTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51554")) {
            change.ipc$dispatch("51554", new Object[]{this});
            return;
        }
        toolbar.setDefaultTheme();
    }

    private boolean isBlackTopBar(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51531")) {
            return (Boolean) change.ipc$dispatch("51531", new Object[]{this, component});
        }
        // Only the exact string "black" counts; null, other casing or "white" give false.
        return component != null && "black".equals(component.getString("topBarColor"));
    }

    private boolean isDarkTopBar(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51539")) {
            return (Boolean) change.ipc$dispatch("51539", new Object[]{this, component});
        }
        if (component != null) {
            String color = component.getString("topBarColor");
            // Unlike isBlackTopBar, "white" also counts here, so both explicit top-bar colors
            // trigger exposure tracking.
            if ("black".equals(color) || "white".equals(color)) {
                return true;
            }
        }
        return false;
    }

    private void applyThemeByType(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51561")) {
            change.ipc$dispatch("51561", new Object[]{this, component});
            return;
        }
        if (component == null) {
            return;
        }
        String creativeType = component.getString("creativeType");
        // The vic color is considered valid only when parsing gives a non-zero value.
        boolean isVicBkgColorValid = HomePageUtils.parseColorSafe(component.getString("vicTopBarColor")) != 0;
        // The vic style needs creativeType "vic_container" and a valid vic color; for example,
        // "vic_container" with an unparseable color falls through to the regular atmosphere
        // colors.
        if (!TextUtils.isEmpty(creativeType) && "vic_container".equals(creativeType) && isVicBkgColorValid) {
            applyVicTheme(component);
        } else {
            applyAtmosphereColors(component);
        }
    }

    private void applyAtmosphereColors(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51568")) {
            change.ipc$dispatch("51568", new Object[]{this, component});
            return;
        }
        // A missing key leaves 0, and an unparseable value falls back to Color.TRANSPARENT, which
        // is also 0, so both give a fully transparent search bar.
        int searchBarColor = 0;
        if (component != null && component.getString("searchBarColor") != null) {
            searchBarColor = ColorUtils.parseColorOrDefault(component.getString("searchBarColor"), Color.TRANSPARENT);
        }
        // With this bucket open, the toolbar gets only the search-bar color and top-bar flag, with
        // title type 0 and no title URLs.
        if (JarvisHomePageConfig.getInstance().isTmsBucketOpen()) {
            toolbar.setAtmosphereTheme(searchBarColor, isBlackTopBar(component), 0, null, null, null);
        } else {
            String titleUrl = getTitlePicUrl(component);
            String titleContent = optString(component, "titleContent");
            String logoUrl = optString(component, "logoUrl");

            boolean titlePicExists = !TextUtils.isEmpty(titleUrl);
            // Text titles need both titleContent and logoUrl; text without a logo yields type 0.
            boolean titleContentExists = !TextUtils.isEmpty(titleContent) && !TextUtils.isEmpty(logoUrl);

            // title type: 1 = title picture, 2 = text with logo, 0 = none
            int autoType;
            // A title picture takes precedence. For example, titlePicUrl "a.png", titleContent
            // "Hi" and logoUrl "b.png" give type 1, while an empty titlePicUrl with the same text
            // and logo gives type 2.
            if (titlePicExists) {
                autoType = 1;
            } else if (titleContentExists) {
                autoType = 2;
            } else {
                autoType = 0;
            }

            toolbar.setAtmosphereTheme(
                    searchBarColor, isBlackTopBar(component), autoType,
                    titleUrl, titleContent, logoUrl);
        }

        // Exposure is tracked only for an explicit black or white top bar; the data is null when
        // bind received no exposure component.
        if (isDarkTopBar(component)) {
            toolbar.trackAtmosphereExpo(exposureComponent != null ? exposureComponent.getExposureData() : null);
        }
    }

    private void applyVicTheme(JSONObject component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51577")) {
            change.ipc$dispatch("51577", new Object[]{this, component});
            return;
        }
        // The whole component is handed to the toolbar, and vic themes always track exposure,
        // unlike the regular atmosphere path.
        toolbar.setAtmosphereThemeForVic(component);

        toolbar.trackAtmosphereExpo(exposureComponent != null ? exposureComponent.getExposureData() : null);
    }
}
