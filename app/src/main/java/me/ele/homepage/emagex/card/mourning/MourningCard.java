/*
 * Switches a home-page display style, applied through HomePageUtils.mourningStyle, according to
 * the "style" field of this card's model. The card shows only a zero-height view. updateView reads
 * the style, tracks an exposure event when the style is non-empty, and passes it to
 * applyMourningStyle. When the config disables the feature, applyMourningStyle only resets the
 * shared style. Otherwise it styles either the whole fragment view, or chosen fragment views plus
 * the cards' views, skipping listed classes and card ids. Card views are styled after a 100 ms
 * delay and retried while not yet created, and onDestroy returns everything to the default style.
 */
package me.ele.homepage.emagex.card.mourning;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.AppLogger;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.MourningStyleHelper;

public class MourningCard extends ViewCard<View> {
    /**
     * The methods that check this field forward their arguments to a replacement implementation
     * when the instant runtime has one registered for their key, and then skip their own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String STYLE_NATIVE_KEY = "homepage_monochrome_style_native";
    public static final String STYLE_KEY = "homepage_monochrome_style";

    private static final String TAG = "MourningCard";

    /**
     * Fragment views that are looked up by id and styled one by one. Each id is paired with a
     * readable name used only in logs, and ids not found in the fragment are skipped.
     */
    private static final Pair[] mourningViewIds =
            {new Pair<>(R.id.floating_view, "R.id.floating_view"),
                    new Pair<>(R.id.base_home_fragment_loading_layout, "R.id.base_home_fragment_loading_layout"),
                    new Pair<>(R.id.floor_container, "R.id.floor_container"),
                    new Pair<>(R.id.background_frame_layout, "R.id.background_frame_layout"),
                    new Pair<>(R.id.home_fragment_toolbar, "R.id.home_fragment_toolbar")};

    /**
     * Direct children of the fragment root whose class name matches exactly are left unstyled;
     * subclasses do not match.
     */
    private static final String[] excludedViewClasses = new String[]{
            "me.ele.components.refresh.EMSwipeRefreshLayout" //下拉刷新
    };
    /**
     * Card ids left unstyled, checked both for top-level cards and for their direct children.
     */
    private static final String[] excludedCardIds = new String[]{
            "home_tab_list_container"
            , "page_filter_recommend", "shop_list_recommend_magex3"
            , "page_filter_recommend_tab", "shop_list_recommend_magex3_tab"
            , "page_filter_recommend_mist"
    };

    public MourningCard() {
        AppLogger.logDebugFormat("HomePage", TAG, "MourningCard(), %s", hashCode());
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        if (AndroidInstantRuntime.support($ipChange, "44098")) {
            $ipChange.ipc$dispatch("44098", new Object[]{this, pageContext});
            return;
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onCreate(), %s", hashCode());
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        if (AndroidInstantRuntime.support($ipChange, "44103")) {
            return (View) $ipChange.ipc$dispatch("44103", new Object[]{this, root});
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onCreateView(), %s", hashCode());
        // A zero-height placeholder: the card takes no space and acts only through updateView and
        // onDestroy.
        View fakeView = new View(root.getContext());
        fakeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return fakeView;
    }

    @Override
    protected Object onPreRender() throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "44112")) {
            return (Object) $ipChange.ipc$dispatch("44112", new Object[]{this});
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onPreRender(), %s", hashCode());
        return null;
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "44121")) {
            $ipChange.ipc$dispatch("44121", new Object[]{this, cardModel});
            return;
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onUpdateCardModel(), %s", hashCode());
    }

    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        if (AndroidInstantRuntime.support($ipChange, "44115")) {
            $ipChange.ipc$dispatch("44115", new Object[]{this, view, Boolean.valueOf(sticky)});
            return;
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onStickyChanged(), %s", hashCode());
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "44124")) {
            return (Boolean) $ipChange.ipc$dispatch("44124", new Object[]{this, view, cardModel});
        }
        AppLogger.logDebugFormat("HomePage", TAG, "updateView(), %s", hashCode());
        // A null model or empty fields count as no style.
        final JSONObject fields = cardModel != null &&
                CollectionUtils2.isMapNotEmpty(cardModel.getFields()) ?
                cardModel.getFields() : null;
        final String style = fields != null ? fields.getString("style") : null;
        // Exposure is tracked only for a non-empty style; an empty style still resets the page to
        // the default below.
        if (!TextUtils.isEmpty(style)) {
            Map<String, String> map = new HashMap<>();
            map.put("desaturationStyle", style);
            UTTrackerUtil.trackExpo(view, "Page_Home", null, map,
                    new SpmParams("11834692", "desaturation", "desaturationExpo")
            );
        }
        applyMourningStyle(TextUtils.isEmpty(style) ? "default" : style);
        return true;
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "44107")) {
            $ipChange.ipc$dispatch("44107", new Object[]{this, cardModel});
            return;
        }
        AppLogger.logDebugFormat("HomePage", TAG, "onDestroy(), %s", hashCode());
        // Leaving the page applies the default style, which turns the style off at both levels,
        // subject to the same config check.
        applyMourningStyle("default");
    }

    private void applyMourningStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "44079")) {
            $ipChange.ipc$dispatch("44079", new Object[]{this, style});
            return;
        }
        // When the config disables the feature, only the shared style is reset to default. No view
        // or card is touched, so they keep whatever an earlier call applied.
        boolean mourningEnable = HomeConfigManager.getInstance().isMourningEnabled();
        if (!mourningEnable) {
            AppLogger.logWarn("HomePage", TAG, "mourningEnable, is false.");
            MourningStyleHelper.getInstance().setMourningStyle("default");
            return;
        }
        MourningStyleHelper.getInstance().setMourningStyle(style);
        // Each branch turns one level off and the other on. The style sits on the fragment root
        // for fullScreen, on individual views and cards for halfScreen, and on neither for default
        // or any unknown value, though the shared helper still receives the unknown value.
        switch (style) {
            case "halfScreen":
                applyToFragment(false, "handleMourning.halfScreen");
                applyStyleAll(true, "handleMourning.halfScreen");
                break;
            case "fullScreen":
                applyStyleAll(false, "handleMourning.halfScreen");
                applyToFragment(true, "handleMourning.fullScreen");
                break;
            case "default":
            default:
                applyToFragment(false, "handleMourning.default");
                applyStyleAll(false, "handleMourning.default");
                break;
        }
    }

    /**
     * Styles or unstyles the fragment's root view as a whole, and does nothing when the page has
     * no home page fragment or that fragment has no view.
     */
    private void applyToFragment(boolean enable, String name) {
        if (AndroidInstantRuntime.support($ipChange, "44057")) {
            $ipChange.ipc$dispatch("44057", new Object[]{this, Boolean.valueOf(enable), name});
            return;
        }
        HomePageFragment homePageFragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
        if (homePageFragment == null) {
            return;
        }
        final View fragmentView = homePageFragment.getView();
        if (fragmentView != null) {
            AppLogger.logInfoFormat("HomePage", TAG, "apply fragmentView: %s", enable);
            HomePageUtils.mourningStyle(fragmentView, enable, name);
        } else {
            AppLogger.logWarnFormat("HomePage", TAG, "fragmentView is null: %s", enable);
        }
    }

    /**
     * Both container kinds are handled on every call: fragment views immediately, card views after
     * a delay.
     */
    private void applyStyleAll(boolean enable, String name) {
        if (AndroidInstantRuntime.support($ipChange, "44062")) {
            $ipChange.ipc$dispatch("44062", new Object[]{this, Boolean.valueOf(enable), name});
            return;
        }
        // old, view
        applyToFragmentViews(enable, name);
        // new, view
        applyToNewContainer(enable, name);
    }

    /**
     * 旧版容器：
     * 1，处理指定的几个view
     * 2，处理fragment根view的子view，跳过exclude的view
     */
    private void applyToFragmentViews(boolean enable, String name) {
        if (AndroidInstantRuntime.support($ipChange, "44074")) {
            $ipChange.ipc$dispatch("44074", new Object[]{this, Boolean.valueOf(enable), name});
            return;
        }
        HomePageFragment homePageFragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
        if (homePageFragment == null) {
            return;
        }
        // 先处理需要黑白化的几个view
        for (Pair pair : mourningViewIds) {
            // The cast unboxes the raw Pair's first value, which holds an Integer resource id in
            // every entry.
            View targetView = homePageFragment.findViewById((int) pair.first);
            if (targetView == null) {
                continue;
            }
            AppLogger.logInfoFormat("HomePage", TAG, "apply mourningView: %s", pair.second);
            HomePageUtils.mourningStyle(targetView, enable, name);
        }
        // 再处理根view的子view，跳过exclude的view
        View homePageFragmentView = homePageFragment.getView();
        if (homePageFragmentView instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) homePageFragmentView;
            int childCount = viewGroup.getChildCount();
            if (childCount < 1) {
                return;
            }
            View view;
            boolean exclude;
            // Only direct children of the root are visited here.
            for (int i = 0; i < childCount; i++) {
                view = viewGroup.getChildAt(i);
                exclude = isExcludedView(view);
                AppLogger.logInfoFormat("HomePage", TAG, "applyOldContainer, exclude %s: %s", exclude, view);
                if (exclude) {
                    continue;
                }
                HomePageUtils.mourningStyle(view, enable, name);
            }
        }
    }

    private boolean isExcludedView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "44091")) {
            return (Boolean) $ipChange.ipc$dispatch("44091", new Object[]{this, view});
        }
        final String name = view.getClass().getName();
        for (String s : excludedViewClasses) {
            if (Objects.equals(s, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 新版容器
     */
    private void applyToNewContainer(final boolean enable, final String name) {
        if (AndroidInstantRuntime.support($ipChange, "44070")) {
            $ipChange.ipc$dispatch("44070", new Object[]{this, Boolean.valueOf(enable), name});
            return;
        }
        // Walks every card model in the page's data source. Cards with empty props are skipped
        // before the excluded-id check.
        List<CardModel> allCardModelList = getLMagexContext().getDataSource().getAllCardModelList();
        if (CollectionUtils2.isCollectionEmpty(allCardModelList)) {
            return;
        }
        for (final CardModel cardModel : allCardModelList) {
            if (CollectionUtils2.isMapEmpty(cardModel.getProps())) {
                continue;
            }
            boolean exclude = isExcludedCard(cardModel);
            AppLogger.logInfoFormat("HomePage", TAG, "applyNewContainer, exclude %s: %s", exclude, cardModel.getId());
            if (exclude) {
                continue;
            }
            // 延时100ms后再应用到卡片及其子卡片
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "44038")) {
                        $ipChange.ipc$dispatch("44038", new Object[]{this});
                        return;
                    }
                    applyToCard(cardModel, enable, name, 1);
                    List<CardModel> childCardList = cardModel.getChildCardList();
                    if (CollectionUtils2.isCollectionEmpty(childCardList)) {
                        return;
                    }
                    for (CardModel childCardModel : childCardList) {
                        boolean exclude = isExcludedCard(childCardModel);
                        AppLogger.logInfoFormat("HomePage", TAG, "applyNewContainer, exclude child %s: %s", exclude, childCardModel.getId());
                        if (exclude) {
                            continue;
                        }
                        applyToCard(childCardModel, enable, name, 1);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Uses an exact id match; a null id never matches, because no entry in the list is null.
     */
    private boolean isExcludedCard(CardModel cardModel) {
        if (AndroidInstantRuntime.support($ipChange, "44085")) {
            return (Boolean) $ipChange.ipc$dispatch("44085", new Object[]{this, cardModel});
        }
        final String cardId = cardModel.getId();
        for (String excludedCardId : excludedCardIds) {
            if (Objects.equals(excludedCardId, cardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only cards bound to a ViewCard are styled; other render types are ignored without any retry.
     */
    private void applyToCard(final CardModel cardModel, final boolean enable, final String name, final int attempt) {
        if (AndroidInstantRuntime.support($ipChange, "44050")) {
            $ipChange.ipc$dispatch("44050", new Object[]{this, cardModel, Boolean.valueOf(enable), name, Integer.valueOf(attempt)});
            return;
        }
        final CardRender cardRender = cardModel.getBindCard();
        if (cardRender instanceof ViewCard) {
            final View cardView = ((ViewCard) cardRender).getCardView();
            if (cardView == null) {
                // 卡片view尚未创建，延时重试，最多20次
                MainHandler2.uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "44134")) {
                            $ipChange.ipc$dispatch("44134", new Object[]{this});
                            return;
                        }
                        // Starting from attempt 1, the card is checked at most 20 times, about 100
                        // ms apart. A card whose view never appears within that time is left
                        // unstyled.
                        int attempt1 = attempt + 1;
                        if (attempt1 > 20) return;
                        applyToCard(cardModel, enable, name, attempt1);
                    }
                }, 100L);
            } else {
                AppLogger.logInfoFormat("HomePage", TAG, "apply card: %s", cardModel.getId());
                HomePageUtils.mourningStyle(cardView, enable, name);
            }
        }
    }
}
