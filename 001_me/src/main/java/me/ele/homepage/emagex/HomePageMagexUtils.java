/*
 * Connects home page business code to the LMagex card framework. registerBizCards maps template
 * names to renderer classes on a builder, and registerAPIs adds home page actions to the global
 * action registry. The remaining static helpers look up card models, their fields, views and
 * screen bounds, and they store or fetch the home fragment and lifecycle as extras on an
 * LMagexController. renderCard and renderCardView take a card through view creation, model update,
 * the before-render check and the view update, reusing an existing view when there is one. Each
 * method first offers its call to AndroidInstantRuntime through $ipChange and runs its own body
 * only when no dispatch is supported.
 */
package me.ele.homepage.emagex;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.adapter.TemplateResolveAdapter;
import me.ele.android.lmagex.LMagexBuilder;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.b.a.sticky.ChangeStickyOptionAction;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.BindCard;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.base.AppLogger;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.action.GlobalNavBarSwitchAction;
import me.ele.homepage.emagex.action.HomePageStateAction;
import me.ele.homepage.emagex.action.MourningStyleAction;
import me.ele.homepage.emagex.action.PagingSettingAction;
import me.ele.homepage.emagex.action.kingkong.FixInitHeightAction;
import me.ele.homepage.emagex.action.kingkong.KingkongGuideAnimatorAction;
import me.ele.homepage.emagex.action.kingkong.ResolveHeightAction;
import me.ele.homepage.emagex.card.ApmCard;
import me.ele.homepage.emagex.card.NoSupplyCard;
import me.ele.homepage.emagex.card.OneLineFilter.HomeFastFilterCard;
import me.ele.homepage.emagex.card.PrefetchResourceCard;
import me.ele.homepage.emagex.card.ShoplistFilterCard.ShopListFilterCard;
import me.ele.homepage.emagex.card.SkeletonCard;
import me.ele.homepage.emagex.card.cache.CacheSceneCard;
import me.ele.homepage.emagex.card.cache.CacheSceneCardV2;
import me.ele.homepage.emagex.card.elder.ElderPresetLoadingCard;
import me.ele.homepage.emagex.card.elder.ElderRecommendCard;
import me.ele.homepage.emagex.card.elder.ElderTitleCard;
import me.ele.homepage.emagex.card.flexible.FlexibleAbCard;
import me.ele.homepage.emagex.card.floating.ElderFloatingCard;
import me.ele.homepage.emagex.card.floating.FloatingCard2;
import me.ele.homepage.emagex.card.floating.JgsFloatingCard;
import me.ele.homepage.emagex.card.mourning.MourningCard;
import me.ele.homepage.emagex.card.scene.CustomViewPagerCard;
import me.ele.homepage.emagex.card.scenev2.SceneCardV2;
import me.ele.homepage.emagex.card.floor.FloorGuideCard;
import me.ele.homepage.emagex.card.shake.ShakeActionCard;
import me.ele.homepage.emagex.smartui.SmartUiInterceptor;
import me.ele.homepage.oftenbuy.OftenBuyHeaderCard;
import me.ele.homepage.oftenbuy.OftenBuyShopListFilterCard;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.homecache.ShopCellScreenShotView;
import me.ele.homepage.view.component.atmosphere.AtmosphereCard;
import me.ele.homepage.view.component.magnetic.Magnetic1t2TemplateSCard;
import me.ele.homepage.view.component.toolbar.ToolbarPlaceholderComponent;

public class HomePageMagexUtils {

    /**
     * Checked at the top of each method; a supported key sends the call to ipc$dispatch and, where
     * the method returns after it, skips the local body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Extra key for the stored fragment; setFragment and getFragment use a literal with this same
     * value, so changing one without the others breaks the lookup.
     */
    public static final String FRAGMENT_KEY = "KEY_HOMEPAGE_FRAGMENT";
    /**
     * Extra key for the stored lifecycle, written and read by setLifecycle and getLifecycle
     * through an identical literal.
     */
    public static final String LIFECYCLE_KEY = "KEY_HOMEPAGE_LIFECYCLE";
    public static final String TRAFFIC_KINGKONG_SERVERLESS = "traffic_mechanism_kingkong_serverless";
    public static final String MAIN_KINGKONG_SERVERLESS_V2 = "main_kingkong_serverless_v2";
    public static final String HOME_PAGE_ANNOUNCEMENT = "home_page_announcement";
    public static final String HOMEPAGE_REDPACKAGE_RAIN = "homepage_redpackage_rain";
    private static final String TAG = "HomePageMagex";
    /**
     * Known kingkong card ids. Each one starts with "main_kingkong" or
     * "traffic_mechanism_kingkong", so isKingkongKey accepts every entry, although that check is
     * by prefix and not by membership in this array.
     */
    public static final String[] KINGKONG_KEYS = {
            "main_kingkong",
            "main_kingkong_v2",
            "main_kingkong_v3",
            "traffic_mechanism_kingkong",
            TRAFFIC_KINGKONG_SERVERLESS,
            MAIN_KINGKONG_SERVERLESS_V2
    };


    /**
     * Registers each template name with the renderer class that draws cards of that type, so a
     * card model whose template matches a name is rendered by that class. AnonymousShopCard,
     * CacheSceneCard and CacheSceneCardV2 supply their names from constants, and the other names
     * are literals.
     */
    public static void registerBizCards(LMagexBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42042")) {
            ipChange.ipc$dispatch("42042", new Object[]{builder});
            return;
        }
        AppLogger.logDebug("HomePage", TAG, "registerBizCards");
        builder.registerRenderer("homepage_apm", ApmCard.class);
        builder.registerRenderer(CacheSceneCard.customViewpagerCacheKey, CacheSceneCard.class);
        builder.registerRenderer(CacheSceneCardV2.CACHE_KEY_SCENE_MODULE, CacheSceneCardV2.class);
        builder.registerRenderer("ShopListFilter", ShopListFilterCard.class);
        builder.registerRenderer(AnonymousShopCard.CARD_NAME, AnonymousShopCard.class);
        builder.registerRenderer("sort_filter", HomeFastFilterCard.class);
        builder.registerRenderer("eleme_no_supply", NoSupplyCard.class);
        builder.registerRenderer("custom_viewpager", CustomViewPagerCard.class);
        builder.registerRenderer("new_home_scene_module", SceneCardV2.class);
        builder.registerRenderer("flexible_assemble_template", FlexibleAbCard.class);
        builder.registerRenderer("homepage_shake_action_native", ShakeActionCard.class);
        builder.registerRenderer("homepage_monochrome_style_native", MourningCard.class);
        builder.registerRenderer("oftenBuy_header_clear_module", OftenBuyHeaderCard.class);
        builder.registerRenderer("oftenbuy_shoplist_filter_module", OftenBuyShopListFilterCard.class);
        builder.registerRenderer("toolbar_template", ToolbarPlaceholderComponent.class);
        builder.registerRenderer("home_navigation_atmosphere", AtmosphereCard.class);
        builder.registerRenderer("magnetic_1t2_template_s", Magnetic1t2TemplateSCard.class);
        builder.registerRenderer("shop_cell_snapshot", ShopCellScreenShotView.class);
        builder.registerRenderer("jgs_preset_loading_template", SkeletonCard.class);
        builder.registerRenderer("floating_template", FloatingCard2.class);
        builder.registerRenderer("flexible_jgs_float_native", JgsFloatingCard.class);
        builder.registerRenderer("ele_old_help", ElderFloatingCard.class);
        builder.registerRenderer("ele_old_title", ElderTitleCard.class);
        builder.registerRenderer("ele_old_recommend_tab", ElderRecommendCard.class);
        builder.registerRenderer("elder_preset_loading", ElderPresetLoadingCard.class);
        builder.registerRenderer("homepage_prefetch_resource", PrefetchResourceCard.class);
        builder.registerRenderer("home_secondFloor_guide_template", FloorGuideCard.class);

        // The SmartUI interceptor becomes a template-resolve listener only when HomeBizConfig
        // enables it, and it is added on every call that passes this check.
        if (HomeBizConfig.getInstance().isSupportLMagexSmartUIEnabled()) {
            TemplateResolveAdapter.getInstance().addListener(SmartUiInterceptor.getInstance());
        }
    }

    /**
     * Only writes a debug log; no lifecycle hooks are registered on the builder.
     */
    public static void registerBizLifecycle(LMagexBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42050")) {
            ipChange.ipc$dispatch("42050", new Object[]{builder});
            return;
        }
        AppLogger.logDebug("HomePage", TAG, "registerBizLifecycle");
    }

    /**
     * Registers seven action instances with the registry returned by LMagexInitializer rather than
     * with a builder, so the actions do not depend on any particular page being built.
     */
    public static void registerAPIs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42036")) {
            ipChange.ipc$dispatch("42036", new Object[0]);
            return;
        }
        AppLogger.logDebug("HomePage", TAG, "registerAPIs");
        LMagexInitializer.getActionRegistry().registerAction(new FixInitHeightAction());
        LMagexInitializer.getActionRegistry().registerAction(new ResolveHeightAction());
        LMagexInitializer.getActionRegistry().registerAction(new KingkongGuideAnimatorAction());
        LMagexInitializer.getActionRegistry().registerAction(new PagingSettingAction());
        LMagexInitializer.getActionRegistry().registerAction(new GlobalNavBarSwitchAction());
        LMagexInitializer.getActionRegistry().registerAction(new HomePageStateAction());
        LMagexInitializer.getActionRegistry().registerAction(new MourningStyleAction());
    }

    public static boolean isKingkongKey(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41953")) {
            return ((Boolean) ipChange.ipc$dispatch("41953", new Object[]{id})).booleanValue();
        }
        // A prefix test, so an id such as "main_kingkong_v9" that is not in KINGKONG_KEYS still
        // returns true; null returns false.
        return id != null && (id.startsWith("traffic_mechanism_kingkong") || id.startsWith("main_kingkong"));
    }

    /**
     * Stores the lifecycle only when the host is an LMagexController; for any other host, or a
     * null one, the call has no effect and getLifecycle later returns null.
     */
    public static void setLifecycle(PageContext2 pageHost, HomePageLifecycle lifecycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42107")) {
            ipChange.ipc$dispatch("42107", new Object[]{pageHost, lifecycle});
        } else if (pageHost instanceof LMagexController) {
            ((LMagexController) pageHost).putExtra("KEY_HOMEPAGE_LIFECYCLE", lifecycle);
        }
    }

    /**
     * Returns null for a null host, for a host that is not an LMagexController, and when no
     * lifecycle was stored under the key.
     */
    @Nullable
    public static HomePageLifecycle getLifecycle(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41996")) {
            return (HomePageLifecycle) ipChange.ipc$dispatch("41996", new Object[]{pageHost});
        } else if (pageHost == null) {
            return null;
        } else {
            if (pageHost instanceof LMagexController) {
                return (HomePageLifecycle) ((LMagexController) pageHost).getExtra("KEY_HOMEPAGE_LIFECYCLE");
            }
            return null;
        }
    }

    public static void setFragment(PageContext2 pageHost, HomePageFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42088")) {
            ipChange.ipc$dispatch("42088", new Object[]{pageHost, fragment});
        } else if (pageHost instanceof LMagexController) {
            ((LMagexController) pageHost).putExtra("KEY_HOMEPAGE_FRAGMENT", fragment);
        }
    }

    /**
     * Prefers the host's lifecycle owner when it is a HomePageFragment, which works even if
     * setFragment was never called. Otherwise it falls back to the extra stored by setFragment,
     * which only an LMagexController can hold.
     */
    @Nullable
    public static HomePageFragment getFragment(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41992")) {
            return (HomePageFragment) ipChange.ipc$dispatch("41992", new Object[]{pageHost});
        } else if (pageHost == null) {
            return null;
        } else {
            LifecycleOwner owner = pageHost.getLifecycleOwner();
            if (owner instanceof HomePageFragment) {
                return (HomePageFragment) owner;
            }
            if (!(pageHost instanceof LMagexController)) {
                return null;
            }
            return (HomePageFragment) ((LMagexController) pageHost).getExtra("KEY_HOMEPAGE_FRAGMENT");
        }
    }

    /**
     * Expects a non-null host whose content view is an LMagexView; the cast is unchecked, so any
     * other content view type throws.
     */
    public static LMagexView getLMagexView(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42002")) {
            return (LMagexView) ipChange.ipc$dispatch("42002", new Object[]{pageHost});
        }
        return (LMagexView) pageHost.getContentView();
    }

    /**
     * A null host yields null; otherwise the lookup by cache key is delegated to the host's
     * getComponent.
     */
    public static CardModel getCardModel(PageContext2 pageHost, String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41959")) {
            return (CardModel) ipChange.ipc$dispatch("41959", new Object[]{pageHost, cacheKey});
        } else if (pageHost == null) {
            return null;
        } else {
            return pageHost.getComponent(cacheKey);
        }
    }

    /**
     * Returns null when no card model is found, which covers a null host as well as an unknown
     * key.
     */
    public static JSONObject getCardFields(PageContext2 pageHost, String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41983")) {
            return (JSONObject) ipChange.ipc$dispatch("41983", new Object[]{pageHost, cacheKey});
        }
        CardModel cardModel = getCardModel(pageHost, cacheKey);
        if (cardModel == null) {
            return null;
        }
        return cardModel.getFields();
    }

    /**
     * Same lookup against a page model instead of a live page host, matching the card by id.
     */
    public static CardModel getCardModel(PageModel2 pageModel, String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41966")) {
            return (CardModel) ipChange.ipc$dispatch("41966", new Object[]{pageModel, cacheKey});
        } else if (pageModel == null) {
            return null;
        } else {
            return pageModel.getCardModelById(cacheKey);
        }
    }

    /**
     * Null for a null page model or an unknown id; otherwise the card's fields object.
     */
    public static JSONObject getCardFields(PageModel2 pageModel, String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41987")) {
            return (JSONObject) ipChange.ipc$dispatch("41987", new Object[]{pageModel, cacheKey});
        }
        CardModel cardModel = getCardModel(pageModel, cacheKey);
        if (cardModel == null) {
            return null;
        }
        return cardModel.getFields();
    }

    /**
     * Builds sticky options with the given innerOffset and both sticky and alwaysFixed set to
     * true, then wraps the card under "cardModel". For example, offset 120 sends {innerOffset:
     * 120, sticky: true, alwaysFixed: true}. Both maps are passed to changeStickyOption.
     */
    public static void applyStickyOffset(PageContext2 pageHost, int offset, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42116")) {
            ipChange.ipc$dispatch("42116", new Object[]{pageHost, Integer.valueOf(offset), cardModel});
            return;
        }
        Map<String, Object> optionMap = new HashMap<>();
        optionMap.put("innerOffset", Integer.valueOf(offset));
        optionMap.put("sticky", true);
        optionMap.put("alwaysFixed", true);
        Map<String, Object> cardMap = new HashMap<>();
        cardMap.put("cardModel", cardModel);
        changeStickyOption(pageHost, optionMap, cardMap);
    }

    /**
     * Fetches the action registered as "changeStickyOption" from the global registry and invokes
     * it with the options wrapped in a JSONObject and the cards map. A null host or a missing
     * action makes the call a no-op.
     */
    public static void changeStickyOption(PageContext2 pageHost, Map<String, Object> options, Map<String, Object> cards) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42127")) {
            ipChange.ipc$dispatch("42127", new Object[]{pageHost, options, cards});
        } else if (pageHost != null) {
            ChangeStickyOptionAction action = (ChangeStickyOptionAction) LMagexInitializer.getActionRegistry().findAction("changeStickyOption");
            if (action != null) {
                // Both callback methods do nothing unless dispatched, so the caller receives no
                // success or failure signal from the action.
                action.invoke(pageHost, new JSONObject(options), cards, new ActionHandler.ActionCallback() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuccess(PageContext2 pageHost, Object target, Map<String, Object> map) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42613")) {
                            ipChange.ipc$dispatch("42613", new Object[]{this, pageHost, target, map});
                        }
                    }

                    @Override
                    public void onFailure(PageContext2 pageHost, Object target, Map<String, Object> map) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42605")) {
                            ipChange.ipc$dispatch("42605", new Object[]{this, pageHost, target, map});
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when a card model exists for the key and its bound renderer is an AbstractViewCard
     * that reports itself attached; a renderer of any other type gives false.
     */
    public static boolean isCardAttached(PageContext2 pageHost, String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42026")) {
            return ((Boolean) ipChange.ipc$dispatch("42026", new Object[]{pageHost, cacheKey})).booleanValue();
        }
        CardModel cardModel = getCardModel(pageHost, cacheKey);
        if (cardModel == null) {
            return false;
        }
        CardRenderer renderer = cardModel.getBindCard();
        if (renderer instanceof AbstractViewCard) {
            return ((AbstractViewCard) renderer).isAttached();
        }
        return false;
    }

    /**
     * Renders without a page host, so a model that has no bound card cannot have one created, and
     * the result is then null.
     */
    public static View renderCard(CardModel cardModel, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42053")) {
            return (View) ipChange.ipc$dispatch("42053", new Object[]{cardModel, parent});
        }
        return renderCard((PageContext2) null, cardModel, parent);
    }

    public static View renderCard(PageContext2 pageHost, CardModel cardModel, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42064")) {
            return (View) ipChange.ipc$dispatch("42064", new Object[]{pageHost, cardModel, parent});
        } else if (cardModel == null || parent == null) {
            Log.w(TAG, "cardModel or parent is null.");
            return null;
        } else {
            // Reuses the card already bound to the model. A new card is created through
            // LMagexInitializer only when none is bound and a host is available to create it in.
            BindCard card = (BindCard) cardModel.getBindCard();
            if (card == null && pageHost != null) {
                card = (BindCard) LMagexInitializer.getOrCreateCard(pageHost, cardModel);
            }
            return renderCardView(card, cardModel, parent);
        }
    }

    /**
     * Returns null, logging a warning or an error, when the model or parent is null, when the card
     * is null, or when no view can be obtained. Otherwise it returns the view after the model has
     * been applied.
     */
    public static View renderCardView(BindCard bindCard, CardModel cardModel, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42076")) {
            return (View) ipChange.ipc$dispatch("42076", new Object[]{bindCard, cardModel, parent});
        } else if (cardModel == null || parent == null) {
            Log.w(TAG, "cardModel or parent is null.");
            return null;
        } else {
            BindCard card = bindCard;
            if (card == null) {
                Log.e(TAG, "card is null, interrupt.");
                return null;
            }
            // Views are chosen in this order: the card's existing view, then the model's
            // pre-created view, then a new one created inside parent. This reuses a view that
            // already exists instead of creating another.
            View view = card.getCardView();
            if (view == null) {
                view = cardModel.getPreCreatedView();
                if (view == null) {
                    view = card.performOnCreateView(parent);
                }
            }
            if (view == null) {
                Log.e(TAG, "cardView is null, interrupt.");
                return null;
            }
            // The model is handed to the card before performBeforeRender, so both that check and
            // performUpdateView see the current model.
            card.performUpdateCardModel(cardModel);
            // performUpdateView runs only when performBeforeRender returns true, but the view is
            // returned in either case.
            if (card.performBeforeRender(view)) {
                card.performUpdateView(view);
            }
            return view;
        }
    }

    /**
     * Resolves the rendered view of a card by its type: mist cards use the render result,
     * list cards the content view of their context, other cards their bound card view.
     */
    @Nullable
    public static View getCardView(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42018")) {
            return (View) ipChange.ipc$dispatch("42018", new Object[]{cardModel});
        }
        // cardModel must be non-null. The type is lowercased before comparison, so "MIST" and
        // "Mist" both take the mist branch, and an empty or null type returns null.
        String type = cardModel.getType();
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        String lowerType = type.toLowerCase();
        if ("mist".equals(lowerType)) {
            Object renderResult = cardModel.getRenderResult();
            // A mist card whose render result is not a MistItem2, including a null result, yields
            // null.
            if (renderResult instanceof MistItem2) {
                return ((MistItem2) renderResult).getConvertView();
            }
            return null;
        }
        if ("list".equals(lowerType)) {
            // Expects list-type cards to be bound to a LoadMoreListCard; the cast is unchecked,
            // and the view returned is the content view of that card's own context.
            return ((LoadMoreListCard) cardModel.getBindCard()).getLMagexContext().getContentView();
        }
        CardRenderer renderer = cardModel.getBindCard();
        if (renderer instanceof BindCard) {
            return ((BindCard) renderer).getCardView();
        }
        return null;
    }

    /**
     * Null when no view can be resolved for the card, because getScreenRect returns null for a
     * null view.
     */
    @Nullable
    public static RectF getCardBounds(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42010")) {
            return (RectF) ipChange.ipc$dispatch("42010", new Object[]{cardModel});
        }
        return getScreenRect(getCardView(cardModel));
    }

    /**
     * Null for a null view; otherwise a rectangle in screen coordinates.
     */
    @Nullable
    public static RectF getScreenRect(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42014")) {
            return (RectF) ipChange.ipc$dispatch("42014", new Object[]{view});
        } else if (view == null) {
            return null;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Builds left and top from getLocationOnScreen and adds the current width and height.
            // For example, a view at (40, 300) sized 200 by 80 gives RectF(40, 300, 240, 380). A
            // view with no size yet gives a zero-area rectangle.
            return new RectF((float) location[0], (float) location[1], (float) (location[0] + view.getWidth()), (float) (location[1] + view.getHeight()));
        }
    }
}
