/*
 * Ties the home page toolbar and theme background to this card's data. bindEngine finds the
 * toolbar, view container and background image by tag and wraps them in an AtmosphereHelper. Each
 * bindCardModel call then decides whether to enable the toolbar gradient and bind this card's
 * fields, or to leave the theme to the card tagged magnetic_1t2_template_cdp. Page-appear and
 * scroll-idle messages later trigger the helper's runDeferredBind. start registers the message
 * listeners and stop removes them. bindEngine must run before bindCardModel, because it sets
 * pageLoader, which bindCardModel dereferences without a check.
 */
package me.ele.homepage.view.component.card.atmosphere;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.themefloor.ThemeFloorPresenter;
import me.ele.service.cart.control.PageLoader;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.shopping.ui.home.toolbar.ToolbarAvailability;
import me.ele.shopping.utils.theme.apptheme.AtmosphereHelper;
import me.ele.homepage.view.component.common.model.ExposureComponent;
import me.ele.warlock.guide.BizRegistry;

public class AtmosphereAgent extends ThemeFloorPresenter implements MessageListener, ExposureComponent {
    /**
     * Static hook checked first in each method. When AndroidInstantRuntime.support accepts the
     * method's id, the normal body is skipped and the call is forwarded to ipc$dispatch with this
     * and the arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * Same values as the literals bindEngine passes to findViewByTag to find the theme background
     * image and the view container.
     */
    public static final String THEME_BG_TAG = "image_theme_bg";
    public static final String VIEW_CONTAINER_TAG = "view_container";
    private static final String TAG = "AtmosphereAgent";

    /**
     * Created in bindEngine. It stays null if a lookup, a cast or the constructor throws there, so
     * every use is null-checked.
     */
    private AtmosphereHelper atmosphereHelper;

    /**
     * Found by the tag "tag_toolbar" in bindEngine. It is null before that or after a failed
     * lookup, and the gradient helpers then do nothing.
     */
    private HomeFragmentToolbar toolbar;

    /**
     * Set in bindEngine. getMode() == 1 is logged as online data and any other mode as cache, and
     * mode 0 triggers the cache-validity check in bindCardModel.
     */
    private PageLoader pageLoader;

    /**
     * Turns the toolbar gradient on. It does nothing when no toolbar was found.
     */
    private void enableToolbarGradient() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48314")) {
            HomeFragmentToolbar homeFragmentToolbar = this.toolbar;
            if (homeFragmentToolbar != null) {
                homeFragmentToolbar.enableGradient();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("48314", new Object[]{this});
    }

    /**
     * Turns the toolbar gradient off. It does nothing when no toolbar was found.
     */
    private void disableToolbarGradient() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48308")) {
            HomeFragmentToolbar homeFragmentToolbar = this.toolbar;
            if (homeFragmentToolbar != null) {
                homeFragmentToolbar.disableGradient();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("48308", new Object[]{this});
    }

    /**
     * Returns true only when the engine resolves a home page fragment and that fragment reports
     * itself selected. A lookup exception is logged and treated as not selected.
     */
    private boolean isCurrentPageSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48324")) {
            return ((Boolean) ipChange.ipc$dispatch("48324", new Object[]{this})).booleanValue();
        }
        try {
            HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(this.pageEngine);
            if (fragment != null) {
                if (fragment.isSelected()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, e);
            return false;
        }
    }

    /**
     * Subscribes to four message types. onMessage acts only on appear and the two scroll-idle
     * types.
     */
    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48342")) {
            super.start();
            registerListener("on-page-appear", this);
            registerListener("on-page-disappear", this);
            registerListener("event_scroll_state_idle", this);
            registerListener("event_scroll_state_idle_v2", this);
            return;
        }
        ipChange.ipc$dispatch("48342", new Object[]{this});
    }

    /**
     * Mirrors start and also disables the gradient, so the toolbar does not keep it after this
     * component stops.
     */
    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48343")) {
            super.stop();
            unregisterListener("on-page-appear", this);
            unregisterListener("on-page-disappear", this);
            unregisterListener("event_scroll_state_idle", this);
            unregisterListener("event_scroll_state_idle_v2", this);
            disableToolbarGradient();
            return;
        }
        ipChange.ipc$dispatch("48343", new Object[]{this});
    }

    /**
     * Decision table, applied after the cache check. With headImg and CDP themeSkinUrl both
     * present, the gradient is disabled and nothing is bound. With only headImg, the gradient is
     * enabled and these fields are bound. Without headImg, the theme is reset if there is also no
     * CDP skin. Then, if a CDP card exists, the gradient is disabled; otherwise it is enabled and
     * the empty fields are still passed to bind.
     */
    @Override
    public void bindCardModel(CardModel cardModel) {
        String str;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48349")) {
            super.bindCardModel(cardModel);
            // Launch-time trace only when AltriaXLaunchTime is open; it records whether this
            // refresh came from online or cached data.
            if (AltriaXLaunchTime.isOpen()) {
                StringBuilder append = new StringBuilder().append("AtmosphereAgent#refresh data type:");
                if (this.pageLoader.getMode() == 1) {
                    str = "online";
                } else {
                    str = "cache";
                }
                AltriaXLaunchTime.v(append.append(str).toString());
            }
            // For mode 0, cached fields are used only if CardCacheHelper.isCacheAvailable accepts
            // them. Otherwise the method returns before the toolbar background is cleared, so the
            // current look stays as it was.
            if (this.pageLoader.getMode() == 0) {
                boolean cacheAvailable = CardCacheHelper.isCacheAvailable(cardModel.getFields());
                AppLogger.logInfoFormat("HomePage", TAG, "cacheAvailable: %s", Boolean.valueOf(cacheAvailable));
                if (!cacheAvailable) {
                    return;
                }
            }
            try {
                JSONObject atmosphereFields = getCardFields();
                JSONObject cdpFields = getFieldsByTag("magnetic_1t2_template_cdp");
                // This card counts as themed only when its fields map is non-empty and headImg is
                // a non-empty string.
                boolean previousAtmosphereAvailable = CollectionUtils2.isMapNotEmpty(atmosphereFields) && !TextUtils.isEmpty(atmosphereFields.getString("headImg"));
                // The CDP card counts only when its first supply detail is non-empty and carries a
                // non-empty themeSkinUrl.
                JSONObject cdpData = BizRegistry.getDefault().getFirstSupplyDetail(cdpFields);
                boolean cdpAtmosphereAvailable = CollectionUtils2.isMapNotEmpty(cdpData) && !TextUtils.isEmpty(cdpData.getString("themeSkinUrl"));
                // Cleared on every refresh that passes the cache check, before any branch is
                // chosen.
                if (this.toolbar != null) {
                    this.toolbar.clearBackground();
                }
                if (!previousAtmosphereAvailable) {
                    if (!cdpAtmosphereAvailable && this.atmosphereHelper != null) {
                        this.atmosphereHelper.resetTheme();
                    }
                    // A CDP card without a usable skin still suppresses the gradient and this
                    // card's binding.
                    if (cdpFields != null) {
                        disableToolbarGradient();
                        return;
                    }
                } else if (cdpAtmosphereAvailable) {
                    disableToolbarGradient();
                    return;
                }
                // Reached when this card has headImg but the CDP card has no skin, or when neither
                // is themed and there is no CDP card.
                enableToolbarGradient();
                if (this.atmosphereHelper != null) {
                    // Passes the current selection state and this agent to the helper. Messages
                    // handled in onMessage later call runDeferredBind on the same helper.
                    this.atmosphereHelper.bind(atmosphereFields, isCurrentPageSelected(), this);
                }
            } catch (Exception e) {
                // Any failure is logged only, so state applied before the throw, such as the
                // cleared background, remains.
                Log.e(TAG, e);
            }
        } else {
            ipChange.ipc$dispatch("48349", new Object[]{this, cardModel});
        }
    }

    /**
     * Returns the "*" object of the card's user-track JSON. It returns null when there is no card
     * model or no user track, and getExposureData reports exactly this value.
     */
    public JSONObject getUserTrackRoot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48321")) {
            return (JSONObject) ipChange.ipc$dispatch("48321", new Object[]{this});
        }
        JSONObject userTrack = this.cardModel != null ? this.cardModel.getUserTrack() : null;
        if (userTrack != null) {
            return userTrack.getJSONObject("*");
        }
        return null;
    }

    @Override
    public JSONObject getExposureData() {
        return getUserTrackRoot();
    }

    @Override
    public void bindEngine(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48331")) {
            super.bindEngine(pageContext);
            // Cached PageLoader instance, read later by bindCardModel for the data mode.
            this.pageLoader = HomePageUtils.getCachedInstance(PageLoader.class);
            try {
                // The cast throws if the context is not an Activity. The catch then leaves
                // atmosphereHelper null, so later theme calls are skipped.
                Activity activity = (Activity) getContext();
                this.toolbar = (HomeFragmentToolbar) findViewByTag("tag_toolbar");
                // The availability callback answers true when no home page fragment is found or
                // its swipe-refresh view is visible, and false otherwise. It uses the pageContext
                // passed to this bindEngine call.
                this.atmosphereHelper = new AtmosphereHelper(activity, this.toolbar, (ViewGroup) findViewByTag("view_container"), (ImageView) findViewByTag("image_theme_bg"), new ToolbarAvailability() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean isAvailable() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "48292")) {
                            HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                            if (fragment == null || fragment.isSwipeRefreshVisible()) {
                                return true;
                            }
                            return false;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("48292", new Object[]{this})).booleanValue();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e);
            }
        } else {
            ipChange.ipc$dispatch("48331", new Object[]{this, pageContext});
        }
    }

    /**
     * Messages that logger.shouldInterceptPageAppear claims are ignored. Otherwise the type is
     * matched by hash code and each hash branch is confirmed with equals. on-page-appear gives
     * index 0, event_scroll_state_idle gives 1 and event_scroll_state_idle_v2 gives 2. Any other
     * type leaves index at -1 and nothing happens.
     */
    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48335")) {
            ipChange.ipc$dispatch("48335", new Object[]{this, pageContext, message});
        } else if (!this.logger.shouldInterceptPageAppear(message)) {
            String type = message.getType();
            int index = -1;
            int hashCode = type.hashCode();
            if (hashCode != -1057687636) {
                if (hashCode != 357560229) {
                    if (hashCode == 1720200463 && type.equals("event_scroll_state_idle")) {
                        index = 1;
                    }
                } else if (type.equals("on-page-appear")) {
                    index = 0;
                }
            } else if (type.equals("event_scroll_state_idle_v2")) {
                index = 2;
            }
            // All three matched types do the same thing: they let the helper run any bind it
            // deferred.
            if ((index == 0 || index == 1 || index == 2) && this.atmosphereHelper != null) {
                this.atmosphereHelper.runDeferredBind();
            }
        }
    }
}
