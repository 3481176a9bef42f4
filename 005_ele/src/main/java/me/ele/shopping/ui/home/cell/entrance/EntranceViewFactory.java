/*
 * Turns an ordered list of (template type, payload) pairs into home-page views. buildEntranceViews
 * walks the pairs and asks createView for each, which picks a view class by template type, checks
 * the payload's runtime type and keeps the view only if its bind call reports data to show. Runs
 * of dividers are collapsed so no two spacers sit next to each other. findFirstEntrance and
 * findEntrances search the full group list by template; the category view uses the former to get
 * its promotion entrance.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.biz.model.ShopEntryWrapper;
import me.ele.shopping.biz.model.ShopNotice;
import me.ele.shopping.ui.home.HomeBannerLayout;
import me.ele.shopping.ui.home.SpacerViews;
import me.ele.shopping.ui.home.cell.BigPromotionView;
import me.ele.shopping.ui.home.cell.RetailEntryView;
import me.ele.shopping.ui.home.cell.ShopListHeadView;
import me.ele.shopping.ui.home.cell.SystemNoticeView;

public class EntranceViewFactory {

    /**
     * Returns views in pair order, skipping pairs whose view came out null; entranceGroups is
     * passed through only for lookups such as the category promotion.
     */
    public static List<View> buildEntranceViews(Activity context, List<Pair<EntranceGroup.TemplateType, Object>> entrancePairs, List<EntranceGroup> entranceGroups) {
        List<View> views = new ArrayList<>();
        EntranceGroup.TemplateType preTemplateType = null;
        for (Pair<EntranceGroup.TemplateType, Object> pair : entrancePairs) {
            EntranceGroup.TemplateType templateType = pair.first;
            // A divider is skipped only when the last added view was also a divider.
            // preTemplateType changes only when a view is added, so for [DIVIDER, FOOD with
            // nothing to show, DIVIDER] the food view is null, the previous type stays DIVIDER and
            // the second divider is dropped.
            if (preTemplateType != EntranceGroup.TemplateType.EXTRA_DIVIDER || templateType != EntranceGroup.TemplateType.EXTRA_DIVIDER) {
                View view = createView(context, templateType, pair.second, entranceGroups);
                if (view != null) {
                    views.add(view);
                    preTemplateType = templateType;
                }
            }
        }
        return views;
    }

    @Nullable
    private static View createView(Activity context, EntranceGroup.TemplateType templateType, Object object, List<EntranceGroup> entranceGroups) {
        View view = null;
        switch (templateType) {
            case MAIN:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    CategoryView categoryView = new CategoryView(context);
                    // The category view is kept only when its pager check passes for the group's
                    // entrances; its extra data is the first entrance of the first
                    // CATEGORY_PROMOTION group with entrances, which can be null.
                    if (categoryView.shouldShowPager(entranceGroup.getEntrances())) {
                        categoryView.setData(entranceGroup.getEntrances(), findFirstEntrance(entranceGroups, EntranceGroup.TemplateType.CATEGORY_PROMOTION));
                        view = categoryView;
                    }
                }
                break;
            case FOOD:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    FoodView foodView = new FoodView(context);
                    // The bind methods of these group views return whether they have content; on
                    // false the new view is discarded.
                    if (foodView.bind(entranceGroup)) {
                        view = foodView;
                    }
                }
                break;
            case SHOP:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    ShopView shopView = new ShopView(context);
                    if (shopView.bind(entranceGroup)) {
                        view = shopView;
                    }
                }
                break;
            case FAVORABLE:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    FavorableLayout favorableLayout = new FavorableLayout(context);
                    if (favorableLayout.bindEntrances(entranceGroup)) {
                        view = favorableLayout;
                    }
                }
                break;
            case TRENDING:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    TrendingView trendingView = new TrendingView(context);
                    if (trendingView.bind(entranceGroup)) {
                        view = trendingView;
                    }
                }
                break;
            case BIG_SALE_PROMOTION:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    BigPromotionView bigPromotionView = new BigPromotionView(context);
                    if (bigPromotionView.bindData(entranceGroup)) {
                        view = bigPromotionView;
                    }
                }
                break;
            case BOOM_CHEAP_FOOD:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    BoomCheapFoodLayout boomCheapFoodLayout = new BoomCheapFoodLayout(context);
                    if (boomCheapFoodLayout.bindEntrances(entranceGroup)) {
                        view = boomCheapFoodLayout;
                    }
                }
                break;
            case NEW_USER_PRESENT:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    HomeRedPackageLayout redPackageLayout = new HomeRedPackageLayout(context);
                    if (redPackageLayout.bind(entranceGroup)) {
                        view = redPackageLayout;
                    }
                }
                break;
            case SVIP:
                if (object instanceof EntranceGroup) {
                    EntranceGroup entranceGroup = (EntranceGroup) object;
                    SuperVipView superVipView = new SuperVipView(context);
                    if (superVipView.bind(entranceGroup)) {
                        view = superVipView;
                    }
                }
                break;
            case EXTRA_NOTICE:
                if (object instanceof ShopNotice) {
                    ShopNotice notice = (ShopNotice) object;
                    SystemNoticeView systemNoticeView = new SystemNoticeView(context);
                    if (systemNoticeView.showNotice(notice)) {
                        view = systemNoticeView;
                    }
                }
                break;
            case EXTRA_BANNER:
                if (object instanceof List) {
                    HomeBannerLayout homeBannerLayout = null;
                    // Only the first element is checked for ShopAdvertisement before the unchecked
                    // cast. An empty list, or one whose first item is another type, leaves
                    // homeBannerLayout null, so the result is null.
                    if (CollectionUtils.isNotEmpty((List) object) && ((List) object).get(0) instanceof ShopAdvertisement) {
                        List<ShopAdvertisement> advertisements = (List<ShopAdvertisement>) object;
                        homeBannerLayout = new HomeBannerLayout(context);
                        boolean hadBanner = homeBannerLayout.setBanners(advertisements);
                        // setBanners reports whether any banner was set; without one, null is
                        // returned at once.
                        if (!hadBanner) {
                            return null;
                        }
                    }
                    view = homeBannerLayout;
                }
                break;
            case EXTRA_RETAIL:
                if (object instanceof SearchEntry) {
                    SearchEntry searchEntry = (SearchEntry) object;
                    RetailEntryView retailEntryView = new RetailEntryView(context);
                    if (retailEntryView.bind(searchEntry)) {
                        view = retailEntryView;
                    }
                }
                break;
            case EXTRA_GOVERNMENT:
                if (object instanceof ShopEntryWrapper) {
                    ShopEntryWrapper entryWrapper = (ShopEntryWrapper) object;
                    GovernmentView governmentView = new GovernmentView(context);
                    if (governmentView.bind(entryWrapper)) {
                        view = governmentView;
                    }
                }
                break;
            // Dividers and the nearby-shops header need no payload and are always created, so they
            // are never dropped here.
            case EXTRA_DIVIDER:
                view = SpacerViews.createSpacer(context);
                break;
            case EXTRA_NEAR_BY_SHOPS:
                view = new ShopListHeadView(context);
                break;
            // Any other template type yields no view.
            default:
                break;
        }
        return view;
    }

    @Nullable
    public static Entrance findFirstEntrance(List<EntranceGroup> entranceGroups, EntranceGroup.TemplateType templateType) {
        if (!CollectionUtils.isEmpty(entranceGroups)) {
            for (EntranceGroup entranceGroup : entranceGroups) {
                if (entranceGroup.getTemplate() == templateType && CollectionUtils.isNotEmpty(entranceGroup.getEntrances())) {
                    return entranceGroup.getEntrances().get(0);
                }
            }
        }
        return null;
    }

    @Nullable
    public static List<Entrance> findEntrances(List<EntranceGroup> entranceGroups, EntranceGroup.TemplateType templateType) {
        if (!CollectionUtils.isEmpty(entranceGroups)) {
            for (EntranceGroup entranceGroup : entranceGroups) {
                if (entranceGroup.getTemplate() == templateType) {
                    return entranceGroup.getEntrances();
                }
            }
        }
        return null;
    }
}
