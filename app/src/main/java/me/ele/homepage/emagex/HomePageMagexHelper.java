/*
 * Wires home-page business code into the LMagex container and offers card-level utilities on top
 * of it. The register methods map template names to renderer classes, a page name to a lifecycle
 * component, and add JS API actions to the global registry. The lifecycle and fragment accessors
 * keep objects in an LMagexController's extras under fixed keys, so a getter only sees what the
 * matching setter stored on the same controller. The other helpers look up a CardModel by id,
 * build or reuse its view, report its screen bounds, apply sticky options, and make sure its
 * template binary is present, downloading it in the background when it is missing or its md5
 * differs.
 */
package me.ele.homepage.emagex;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.adapter.TemplateResolveAdapter;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.sticky.ChangeStickyOptionAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.base.AppLogger;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.card.ShoplistFilterCard.ShopListFilterCard;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterCard;
import me.ele.homepage.emagex.card.SkeletonCard;
import me.ele.homepage.emagex.card.ApmCard;
import me.ele.homepage.emagex.card.NoSupplyCard;
import me.ele.homepage.emagex.card.PrefetchCard;
import me.ele.homepage.emagex.card.searchwords.SearchWordsCard;
import me.ele.homepage.emagex.card.cache.CacheSceneCard;
import me.ele.homepage.emagex.card.cache.CacheSceneCardV2;
import me.ele.homepage.emagex.card.elder.ElderPresetLoadingCard;
import me.ele.homepage.emagex.card.elder.ElderRecommendCard;
import me.ele.homepage.emagex.card.elder.ElderTitleCard;
import me.ele.homepage.emagex.card.floating.ElderFloatingCard;
import me.ele.homepage.emagex.card.floating.FloatingCard2;
import me.ele.homepage.emagex.card.floating.FloatingCard3;
import me.ele.homepage.emagex.card.floating.JgsFloatingCard;
import me.ele.homepage.emagex.card.floor.FloorGuideCard;
import me.ele.homepage.emagex.card.flexible.FlexibleAbCard;
import me.ele.homepage.emagex.card.mist.TemplateDataMistCard;
import me.ele.homepage.emagex.card.mourning.MourningCard;
import me.ele.homepage.emagex.card.scene.CustomMistViewPagerCard;
import me.ele.homepage.emagex.card.scenev2.SceneCardV2;
import me.ele.homepage.emagex.card.shake.ShakeActionCard;
import me.ele.homepage.emagex.jsapi.GlobalNavBarSwitchJsApi;
import me.ele.homepage.emagex.jsapi.HomePageStateJsApi;
import me.ele.homepage.emagex.jsapi.MeasureImageSizeJsApi;
import me.ele.homepage.emagex.jsapi.MourningStyleJsApi;
import me.ele.homepage.emagex.jsapi.PagingSettingJsApi;
import me.ele.homepage.emagex.kingkong.FixInitHeight;
import me.ele.homepage.emagex.kingkong.HeightResolver;
import me.ele.homepage.emagex.kingkong.KingkongGuideAnimator;
import me.ele.homepage.emagex.report.SmartUIInterceptor;
import me.ele.homepage.floor.SinglePageFloorLifecycle;
import me.ele.homepage.oftenbuy.OftenBuyHeaderView;
import me.ele.homepage.oftenbuy.OftenBuyShopListFilterCard;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.card.atmosphere.CardCacheHelper;
import me.ele.homepage.view.component.magnetic.template.MagneticTemplateSCard;
import me.ele.homepage.view.component.homecache.ShopCellScreenShotView;

public class HomePageMagexHelper {

    private static final String TAG = "HomePageMagex";

    /**
     * Group names treated as kingkong groups; isKingkongGroup does not read this array but matches
     * by prefix, and every entry here passes that prefix check.
     */
    public static final String[] KINGKONG_GROUPS = {"main_kingkong", "main_kingkong_v2", "main_kingkong_v3", "traffic_mechanism_kingkong", "traffic_mechanism_kingkong_serverless", "main_kingkong_serverless_v2"};

    public static final String TRAFFIC_SERVERLESS_GROUP = "traffic_mechanism_kingkong_serverless";

    public static final String MAIN_SERVERLESS_V2_GROUP = "main_kingkong_serverless_v2";

    public static final String ANNOUNCEMENT_PAGE_KEY = "home_page_announcement";

    public static final String REDPACKAGE_RAIN_KEY = "homepage_redpackage_rain";


    public static final String LIFECYCLE_KEY = "KEY_HOMEPAGE_LIFECYCLE";

    public static final String FRAGMENT_KEY = "KEY_HOMEPAGE_FRAGMENT";

    /**
     * Binds each card type name to the renderer class LMagex creates for cards of that type, plus
     * a Mist addon node stub for "ScratchView"; the SmartUI resolver is added to the shared
     * TemplateResolveAdapter, so calling this twice with the switch on adds it twice.
     */
    public static void registerBizCards(LMagexConfig config) {
        AppLogger.logDebug("HomePage", TAG, "registerBizCards");

        MistCore.registerAddonNodeStub("ScratchView", "me.ele.homepage.view.mist.ScratchStub");

        config.registerRenderer("homepage_apm", ApmCard.class);

        config.registerRenderer(CacheSceneCard.customViewpagerCacheKey, CacheSceneCard.class);
        config.registerRenderer(CacheSceneCardV2.CACHE_KEY_SCENE_MODULE, CacheSceneCardV2.class);

        config.registerRenderer("ShopListFilter", ShopListFilterCard.class);
        config.registerRenderer(HomeSceneShopAnonymousCard.CARD_NAME, HomeSceneShopAnonymousCard.class);

        config.registerRenderer("sort_filter", SortFilterCard.class);

        config.registerRenderer("eleme_no_supply", NoSupplyCard.class);

        config.registerRenderer("custom_viewpager", CustomMistViewPagerCard.class);

        config.registerRenderer("new_home_scene_module", SceneCardV2.class);

        config.registerRenderer("flexible_assemble_template", FlexibleAbCard.class);

        config.registerRenderer("homepage_shake_action_native", ShakeActionCard.class);

        config.registerRenderer("homepage_monochrome_style_native", MourningCard.class);

        config.registerRenderer("oftenBuy_header_clear_module", OftenBuyHeaderView.class);
        config.registerRenderer("oftenbuy_shoplist_filter_module", OftenBuyShopListFilterCard.class);

        config.registerRenderer("toolbar_template", SearchWordsCard.class);

        config.registerRenderer("home_navigation_atmosphere", CardCacheHelper.class);

        config.registerRenderer("magnetic_1t2_template_s", MagneticTemplateSCard.class);

        config.registerRenderer("shop_cell_snapshot", ShopCellScreenShotView.class);
        config.registerRenderer("jgs_preset_loading_template", SkeletonCard.class);

        // The floating card class is chosen once, when this runs; a later change to the config
        // does not swap the renderer already registered for "floating_template".
        if (HomePageEConfig.getInstance().isUpgradeFloatingCardEnabled()) {
            config.registerRenderer("floating_template", FloatingCard3.class);
        } else {
            config.registerRenderer("floating_template", FloatingCard2.class);
        }
        config.registerRenderer("flexible_jgs_float_native",JgsFloatingCard.class);
        config.registerRenderer("ele_old_help", ElderFloatingCard.class);
        config.registerRenderer("ele_old_title", ElderTitleCard.class);
        config.registerRenderer("ele_old_recommend_tab", ElderRecommendCard.class);
        config.registerRenderer("elder_preset_loading", ElderPresetLoadingCard.class);
        config.registerRenderer("homepage_prefetch_resource", PrefetchCard.class);
        config.registerRenderer("home_secondFloor_guide_template", FloorGuideCard.class);
        config.registerRenderer("TemplateDataMistCard", TemplateDataMistCard.class);

        // The SmartUI resolver is added only when the LMagex SmartUI switch is on.
        if (HomeConfigManager.getInstance().isSupportLMagexSmartUI()){
            TemplateResolveAdapter.getInstance().addResolver(SmartUIInterceptor.getInstance());
        }
    }

    public static void registerBizLifecycle(LMagexConfig config) {
        AppLogger.logDebug("HomePage", TAG, "registerBizLifecycle");

        // Pages whose name is "ELEME_SECOND_FLOOR_INTERACTIVE_PAGE" get SinglePageFloorLifecycle
        // as their component.
        config.registerComponent("ELEME_SECOND_FLOOR_INTERACTIVE_PAGE", SinglePageFloorLifecycle.class);
    }

    /**
     * Adds each home-page action to the global JS API registry shared by all LMagex pages;
     * invokeChangeSticky looks actions up in that same registry by name.
     */
    public static void registerAPIs() {
        AppLogger.logDebug("HomePage", TAG, "registerAPIs");

        LMagexInitializer.getJsApiRegistry().registerAction(new FixInitHeight());
        LMagexInitializer.getJsApiRegistry().registerAction(new HeightResolver());
        LMagexInitializer.getJsApiRegistry().registerAction(new KingkongGuideAnimator());
        LMagexInitializer.getJsApiRegistry().registerAction(new PagingSettingJsApi());
        LMagexInitializer.getJsApiRegistry().registerAction(new GlobalNavBarSwitchJsApi());
        LMagexInitializer.getJsApiRegistry().registerAction(new HomePageStateJsApi());
        LMagexInitializer.getJsApiRegistry().registerAction(new MourningStyleJsApi());
        LMagexInitializer.getJsApiRegistry().registerAction(new MeasureImageSizeJsApi());
    }

    public static boolean isKingkongGroup(String group) {
        // Prefix match, so any name starting with "main_kingkong" or "traffic_mechanism_kingkong"
        // counts, for example "main_kingkong_v9"; null gives false.
        return null != group && (group.startsWith("traffic_mechanism_kingkong") || group.startsWith("main_kingkong"));
    }

    /**
     * Only an LMagexController can hold the value; for any other context the call is silently
     * ignored and getHomePageLifecycle later returns null for it.
     */
    public static void setHomePageLifecycle(PageContext2 context, HomePageLifecycle lifecycle) {
        if (!(context instanceof LMagexController)) {
            return;
        }
        ((LMagexController) context).putValue(LIFECYCLE_KEY, lifecycle);
    }

    @Nullable
    public static HomePageLifecycle getHomePageLifecycle(PageContext2 context) {
        if (context == null) {
            return null;
        }
        if (context instanceof LMagexController) {
            // The cast assumes only setHomePageLifecycle wrote this key; an object of another type
            // stored under it throws ClassCastException here.
            return (HomePageLifecycle) ((LMagexController) context).getExtra(LIFECYCLE_KEY);
        }
        return null;
    }

    public static void setHomePageFragment(PageContext2 context, HomePageFragment fragment) {
        if (!(context instanceof LMagexController)) {
            return;
        }
        ((LMagexController) context).putValue(FRAGMENT_KEY, fragment);
    }

    @Nullable
    public static HomePageFragment getHomePageFragment(PageContext2 context) {
        if (context == null) {
            return null;
        }

        // The lifecycle owner is checked first, so a HomePageFragment that hosts the page directly
        // wins over whatever setHomePageFragment stored; the stored extra is only the fallback
        // when the owner is something else.
        LifecycleOwner owner = context.getLifecycleOwner();
        if (owner instanceof HomePageFragment) {
            return (HomePageFragment) owner;
        }

        if (context instanceof LMagexController) {
            return (HomePageFragment) ((LMagexController) context).getExtra(FRAGMENT_KEY);
        }
        return null;
    }

    /**
     * Unchecked cast: a null context throws NullPointerException and a view that is not an
     * LMagexView throws ClassCastException.
     */
    public static LMagexView getLMagexView(PageContext2 pageContext) {
        return (LMagexView) pageContext.getView();
    }

    /**
     * Looks up the card bound under cardId in the page context; a null context gives null rather
     * than throwing.
     */
    public static CardModel getCardModel(PageContext2 context, String cardId) {
        if (context == null) {
            return null;
        }
        return context.getBinding(cardId);
    }

    /**
     * Returns null both for a null context and for an unknown id, so a caller cannot tell the two
     * apart.
     */
    public static JSONObject getCardFields(PageContext2 pageContext, String cardId) {
        CardModel cm = getCardModel(pageContext, cardId);
        if (cm == null) {
            return null;
        }
        return cm.getFields();
    }

    /**
     * Same lookup as getCardModel, but searches the page model tree instead of the context's
     * bindings.
     */
    public static CardModel getCardModelByRoot(PageModel2 pageModel, String cardId) {
        if (pageModel == null) {
            return null;
        }
        return pageModel.getCardModelById(cardId);
    }

    public static JSONObject getCardFieldsByRoot(PageModel2 pageModel, String cardId) {
        CardModel cm = getCardModelByRoot(pageModel, cardId);
        if (cm == null) {
            return null;
        }
        return cm.getFields();
    }


    /**
     * Pins the card as always-fixed sticky content shifted by offsetPx; for offsetPx 120 the
     * action receives {innerOffset: 120, sticky: true, alwaysFixed: true} and the card model as a
     * default value.
     */
    public static void applyStickyOffset(PageContext2 pageContext, int offsetPx, CardModel cm) {
        Map<String, Object> options = new HashMap<>();
        options.put("innerOffset", offsetPx);
        options.put("sticky", true);
        options.put("alwaysFixed", true);
        Map<String, Object> defaultValues = new HashMap<>();
        defaultValues.put("cardModel", cm);
        invokeChangeSticky(pageContext, options, defaultValues);
    }

    /**
     * Runs the registered "changeStickyOption" action; it returns quietly on a null context or a
     * missing action, and the callback ignores both completion and error, so the caller gets no
     * signal of the outcome.
     */
    public static void invokeChangeSticky(PageContext2 pageContext, Map<String, Object> options, Map<String, Object> defaultValues) {

        if (pageContext == null) {
            return;
        }
        // Assumes the action registered under this name is a ChangeStickyOptionAction; any other
        // type throws ClassCastException.
        ChangeStickyOptionAction action = (ChangeStickyOptionAction) LMagexInitializer.getJsApiRegistry().findAction("changeStickyOption");
        if (action == null) {
            return;
        }
        JSONObject optionObj = new JSONObject(options);
        action.invoke(pageContext, optionObj, defaultValues, new ActionCallback() {

            @Override
            public void onComplete(PageContext2 pageContext, Object data, Map<String, Object> defaultValues) {

            }

            @Override
            public void onError(PageContext2 pageContext, Object data, Map<String, Object> defaultValues) {

            }
        });
    }

    /**
     * True only when a card with this id exists, its bound renderer is a ViewCard and that card
     * reports itself attached; unbound cards and other renderer types give false.
     */
    public static boolean isCardAttached(PageContext2 pageContext, String cardId) {
        CardModel cm = HomePageMagexHelper.getCardModel(pageContext, cardId);
        if (cm != null) {
            CardRender card = cm.getBindCard();
            if (card instanceof ViewCard) {
                return ((ViewCard) card).isAttached();
            }
        }
        return false;
    }

    public static View createCardView(CardModel cm, ViewGroup parent) {
        // With no context an unbound card cannot be resolved, so renderCardView logs and returns
        // null for it.
        return createCardViewWithContext(null, cm, parent);
    }

    public static View createCardViewWithContext(@Nullable PageContext2 context, CardModel cm, ViewGroup parent) {
        if (cm == null || parent == null) {
            Log.w(TAG, "cardModel or parent is null.");
            return null;
        }
        CardViewRender card = (CardViewRender) cm.getBindCard();
        // A renderer is resolved only when none is bound yet and a context is available to resolve
        // it from.
        if (card == null && context != null) {
            card = (CardViewRender) LMagexInitializer.resolveCardRender(context, cm);
        }
        return renderCardView(card, cm, parent);
    }

    /**
     * Reuses the renderer's existing view, then a view pre-created on the model, and only creates
     * a new one through performOnCreateView as the last resort. The model is pushed into the
     * renderer before the before-render hook, and the view is updated only when that hook returns
     * true; the view is returned either way.
     */
    public static View renderCardView(CardViewRender card, CardModel cm, ViewGroup parent) {
        if (cm == null || parent == null) {
            Log.w(TAG, "cardModel or parent is null.");
            return null;
        }
        if (card == null) {
            Log.e(TAG, "card is null, interrupt.");
            return null;
        }

        View cardView = card.getCardView();
        if (cardView == null) {
            cardView = cm.getPreCreatedView();
            if (cardView == null) {
                cardView = card.performOnCreateView(parent);
            }
        }
        if (cardView == null) {
            Log.e(TAG, "cardView is null, interrupt.");
            return null;
        }
        card.performUpdateCardModel(cm);
        boolean shouldRender = card.performBeforeRender(cardView);
        if (shouldRender) {
            card.performUpdateView(cardView);
        }
        return cardView;
    }

    /**
     * Finds a card's view by its type, compared case-insensitively: "list" returns the view of the
     * nested page context, "mist" returns the convert view of the Mist render result, and any
     * other type falls back to the bound CardViewRender's view. A null or empty type gives null.
     */
    @Nullable
    public static View getCardView3(CardModel cm) {
        String type = cm.getType();

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        switch (type.toLowerCase()) {
            case "list":
                // Assumes a list card is bound to a LoadMoreListCard whose context is non-null;
                // otherwise this throws.
                PageContext2 context = ((LoadMoreListCard) cm.getBindCard()).getLMagexContext();

                return context.getView();
            case "mist":
                Object result = cm.getRenderResult();
                if (result instanceof LMagexMistInstance) {
                    return ((LMagexMistInstance) result).getConvertView();
                }
                return null;
        }

        CardRender card = cm.getBindCard();

        if (card instanceof CardViewRender) {
            return ((CardViewRender) card).getCardView();
        }
        return null;
    }

    /**
     * Null when the card has no view, otherwise the view's rectangle in screen coordinates.
     */
    @Nullable
    public static RectF getCardBounds(CardModel cm) {
        return getViewBounds(getCardView3(cm));
    }

    @Nullable
    public static RectF getViewBounds(View target) {
        if (target == null) {
            return null;
        }

        // Screen position plus size gives the rectangle; a view at (30, 200) sized 300x150 yields
        // RectF(30, 200, 330, 350).
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        int l = location[0];

        int t = location[1];
        int r = l + target.getWidth();
        int b = t + target.getHeight();

        return new RectF(l, t, r, b);
    }

    /**
     * 下载卡片的模版，本地已有模版数据时返回 true
     */
    public static boolean ensureTemplateDownloaded(PageContext2 pageContext, CardModel cm) {
        // A card without a template returns false and starts no download.
        if (cm == null || cm.getTemplate() == null) {
            Log.i(TAG, true, "downloadTemplate, cardModel or template is null");
            return false;
        }

        TemplateModel2 tm = cm.getTemplate();

        /**
         * 是否有模版数据
         */
        boolean hasBinary = tm.fileData != null || ResManager.getInstance().getLocalRes(tm, false);
        /**
         * 如果没有下载或者下载的不匹配，则需要启动下载
         */
        boolean md5Equals = TextUtils.equals(tm.md5, tm.fileMd5);
        Log.i(TAG, "downloadTemplate, hasFiledata: %s, md5Equals: %s", hasBinary, md5Equals);

        // Three outcomes: binary present and md5 equal returns true with no download; binary
        // present but md5 different starts a background download and still returns true, so the
        // current local copy is used now; no binary starts a download and returns false.
        if (hasBinary && md5Equals) {
            return true;
        } else {
            // The download result is only logged, so the template model is not refreshed before
            // this method returns.
            downloadTemplateAsync(pageContext, tm);

            if (hasBinary) {
                Log.i(TAG, true, "downloadTemplate, local already, update download: %s", tm.name);
                return true;
            } else {
                Log.i(TAG, true, "downloadTemplate, not locally, just download: %s", tm.name);
            }
            return false;
        }
    }

    /**
     * Downloads just this one template through AsyncDownloader; the subscriber only logs each
     * result, and an exception thrown while setting up is caught and logged instead of reaching
     * the caller.
     */
    public static void downloadTemplateAsync(PageContext2 pageContext, TemplateModel2 tm) {
        try {
            // This changes the caller's template model, so its strategy stays "async" after the
            // call.
            tm.downloadStrategy = "async";

            AsyncDownloader downloader = new AsyncDownloader(pageContext);

            downloader.downloadAll(Collections.singletonList(tm)).subscribe(new Consumer<AsyncDownloader.AsyncDownloadResult>() {
                @Override
                public void accept(AsyncDownloader.AsyncDownloadResult result) throws Exception {
                    Log.i(TAG, "downloadTemplate result: %s", result);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
    }

}
