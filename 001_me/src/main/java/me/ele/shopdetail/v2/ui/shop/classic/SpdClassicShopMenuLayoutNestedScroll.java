/*
 * Builds a two-part nested scroll view for a shop menu: a white vertical header (vTop) stacked
 * over a FrameLayout (vContainer) that holds the lower content. The constructor stores the
 * ShopCache, shop id and MenuDetailDO, and initView then fills the header in a fixed order: poster
 * banner, bought items, one layout per showcase item, then the combo showcase. Each section is
 * added only when its data is present. A global layout listener removes itself in its callback
 * and, when the cache says so, collapses the header through scrollToShowList and posts
 * ShowListEvent(true).
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.base.EventCenter;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.MenuDetailDO;
import me.ele.shopdetail.ui.shop.classic.showcase.SpdShopShowCaseLayout;
import me.ele.shopdetail.ui.shop.classic.widget.banner.SpdShopBannerPager;
import me.ele.shopdetail.ui.shop.classic.widget.nestedscroll.CombineNestedScrollView;
import me.ele.shopdetail.v2.ui.shop.classic.event.ShowListEvent;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShowcaseItem;
import me.ele.shopping.ui.shop.classic.ShopBoughtLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopShowcaseLayout;
import me.ele.shopping.utils.ShopCache;

public class SpdClassicShopMenuLayoutNestedScroll extends CombineNestedScrollView {
    /**
     * Must be non-null: initView calls into it without a check.
     */
    public ShopCache mShopCache;
    public MenuDetailDO mMenuDetailDO;
    public LinearLayout vTop;
    public FrameLayout vContainer;
    public String mShopId;

    /**
     * The fields are assigned before initView because every section it builds reads them.
     */
    public SpdClassicShopMenuLayoutNestedScroll(Context context, ShopCache shopCache, String shopId, MenuDetailDO menuDetailDO) {
        super(context);
        InstantFixClassMap.get(1181, 6385);
        mShopCache = shopCache;
        mMenuDetailDO = menuDetailDO;
        mShopId = shopId;
        initView();
    }

    private void initView() {
        IncrementalChange change = InstantFixClassMap.get(1181, 6386);
        if (change != null) {
            change._access$dispatch(6386, this);
            return;
        }

        vTop = new LinearLayout(getContext());
        vTop.setOrientation(LinearLayout.VERTICAL);
        vTop.setBackgroundColor(getResources().getColor(R.color.white));
        vContainer = new FrameLayout(getContext());
        this.setTopContainer(vTop);
        this.setBottomContainer(vContainer);
        // Waits for a layout pass before deciding to collapse; the listener detaches itself first,
        // so the check and the event happen at most once for this view.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                InstantFixClassMap.get(1180, 6383);
            }

            @Override
            public void onGlobalLayout() {
                IncrementalChange change = InstantFixClassMap.get(1180, 6384);
                if (change != null) {
                    change._access$dispatch(6384, this);
                    return;
                }

                ViewUtils.removeGlobalLayoutListener(SpdClassicShopMenuLayoutNestedScroll.this, this);
                if (mShopCache.shouldScrollToList()) {
                    scrollToShowList();
                    EventCenter.getInstance().post(new ShowListEvent(true));
                }
            }
        });

        Shop shop = mShopCache.getShop();

        // The banner needs a non-null MenuDetailDO and poster, and a non-empty poster list;
        // otherwise no banner view is added.
        if (mMenuDetailDO != null && mMenuDetailDO.mPoster != null && ListUtils.isNotEmpty(mMenuDetailDO.mPoster.mPosters)) {
            SpdShopBannerPager vPagerBanner = new SpdShopBannerPager(getContext(), null);
            vPagerBanner.update(mShopId, mMenuDetailDO.mPoster.mPosters);
            vTop.addView(vPagerBanner);
        }

        if (mShopCache.shouldShowBought()) {
            ShopBoughtLayout boughtLayout = new ShopBoughtLayout(getContext());
            // Adds 4dp of space below the bought section; its contents all come from the cache.
            boughtLayout.setPadding(0, 0, 0, DensityUtils.dp2px(4.0F));
            boughtLayout.update(mShopCache.getBoughtItems(), mShopCache.getShop(), mShopCache.getCartInfo(), mShopCache.getBoughtExtras());
            vTop.addView(boughtLayout);
        }

        // A null list adds nothing, and an empty one adds nothing either; each ShowcaseItem gets
        // its own layout.
        if (mShopCache.getShowcases() != null) {
            List<ShowcaseItem> list = mShopCache.getShowcases();
            for (int i = 0; i < list.size(); i++) {
                ShopShowcaseLayout showcaseLayout = new ShopShowcaseLayout(getContext());
                // 6dp above and 14dp below each showcase block.
                showcaseLayout.setPadding(0, DensityUtils.dp2px(6.0F), 0, DensityUtils.dp2px(14.0F));
                showcaseLayout.update(shop, list.get(i));
                vTop.addView(showcaseLayout);
            }
        }

        // The combo showcase is always appended after the sections above, so it sits lowest in the
        // header.
        addShowCase();
    }

    private void addShowCase() {
        IncrementalChange change = InstantFixClassMap.get(1181, 6387);
        if (change != null) {
            change._access$dispatch(6387, this);
            return;
        }

        // Skipped when the MenuDetailDO or its combo is missing, or when the combo reports itself
        // invalid.
        if (mMenuDetailDO == null || mMenuDetailDO.mMixQualityCombo == null || !mMenuDetailDO.mMixQualityCombo.isValid()) {
            return;
        }
        SpdShopShowCaseLayout vShopShowCase = new SpdShopShowCaseLayout(getContext());
        vShopShowCase.update(mShopCache, mMenuDetailDO.mMixQualityCombo);
        vTop.addView(vShopShowCase);
    }

    /**
     * Public so callers can collapse the header directly, outside the one-time layout check.
     */
    public void scrollToShowList() {
        IncrementalChange change = InstantFixClassMap.get(1181, 6388);
        if (change != null) {
            change._access$dispatch(6388, this);
            return;
        }

        collapseTopContainer();
    }

}
