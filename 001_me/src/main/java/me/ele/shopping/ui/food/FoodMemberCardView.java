/*
 * Shows a shop's member-card prompt and wires its tap action. `update` hides the whole view when
 * the card is null, hidden, or has an empty title. Otherwise it shows the title, shows the button
 * only when the card has a URL, and logs an exposure event. Tapping the layout opens the URL,
 * flags the shop's `ShopCache2` entry as reached from the member card, posts a `RefreshEvent` on
 * the default `EventBus`, and logs a click. `mUserService` is read on every `update` and click, so
 * it must be populated before `update` runs.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.MemberCardInfo;
import me.ele.shopping.event.RefreshEvent;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

public class FoodMemberCardView extends FrameLayout {

    public LinearLayout mCrmGuideLayout;

    public TextView mCrmGuideTitle;

    public TextView mCrmGuideButton;

    @Inject
    public AccountService mUserService;

    public FoodMemberCardView(Context context) {
        this(context, null);
    }

    public FoodMemberCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodMemberCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewInjector.inject((Object) this);
        // With this view as the root, `inflate` attaches the layout as children and returns this
        // view, so the `findViewById` calls below search the inflated children.
        View v = inflate(context, R.layout.biz_shopping_shop_member_card, this);

        mCrmGuideLayout = (LinearLayout) v.findViewById(R.id.shop_crm_guide_layout);
        mCrmGuideTitle = (TextView) v.findViewById(R.id.shop_crm_guide_title);
        mCrmGuideButton = (TextView) v.findViewById(R.id.shop_crm_guide_button);
    }

    public void update(final String restaurantId, final MemberCardInfo memberCardInfo) {
        if (memberCardInfo == null || memberCardInfo.isHidden() || StringUtils2.isEmpty(memberCardInfo.getTitle())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mCrmGuideTitle.setText(memberCardInfo.getTitle());
        // The button is reset to `GONE` on every call so that a reused view does not keep the
        // button from an earlier card that had a URL.
        mCrmGuideButton.setVisibility(GONE);
        if (StringUtils2.isNotEmpty(memberCardInfo.getUrl())) {
            mCrmGuideButton.setVisibility(VISIBLE);
        }

        // `restaurant_id` is left out rather than sent empty when the id is missing, while
        // `user_id` is always put.
        Map<String, String> dataMap = new ArrayMap<>();
        if (StringUtils2.isNotEmpty(restaurantId)) {
            dataMap.put("restaurant_id", restaurantId);
        }
        dataMap.put("user_id", mUserService.getUserId());

        UTTrackerUtil.trackExpo("exposure_brandvip_itemtips", dataMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "brandvip_itemtips";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // Each `update` replaces the listener, so a tap always acts on the card and restaurant id
        // of the latest call.
        mCrmGuideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout stays clickable even when the button is hidden, so this check makes a
                // tap on a card without a URL do nothing.
                if (memberCardInfo == null || StringUtils2.isEmpty(memberCardInfo.getTitle()) || StringUtils2.isEmpty(memberCardInfo.getUrl())) {
                    return;
                }

                UrlRouter.open(getContext(), memberCardInfo.getUrl());
                // The cache flag is set after the URL is opened and before the refresh event is
                // posted, so anything reacting to the refresh already sees the flag.
                setShopCacheFromMemberCard(restaurantId);
                EventBus.getDefault().post(new RefreshEvent());

                Map<String, String> dataMap = new ArrayMap<>();
                if (StringUtils2.isNotEmpty(restaurantId)) {
                    dataMap.put("restaurant_id", restaurantId);
                }
                dataMap.put("user_id", mUserService.getUserId());

                UTTrackerUtil.trackClick(mCrmGuideLayout, "click_brandvip_itemtips", dataMap, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "brandvip_itemtips";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    /**
     * Does nothing when `getShopCache` finds no usable entry for the id.
     */
    public void setShopCacheFromMemberCard(String restaurantId) {
        ShopCache2 shopCache2 = getShopCache(restaurantId);
        if (shopCache2 == null) {
            return;
        }

        shopCache2.setFromMemberCard(true);
    }

    /**
     * Returns `null` for an empty id, a missing cache entry, or an entry whose shop or shop id is
     * empty; otherwise it returns the cached entry cast to `ShopCache2`.
     */
    public ShopCache2 getShopCache(String restaurantId) {
        ShopCache2 shopCache2 = null;
        if (StringUtils2.isNotEmpty(restaurantId)) {
            shopCache2 = (ShopCache2) ShopCache.get(restaurantId);
            if (shopCache2 == null
                    || shopCache2.getShop() == null
                    || !StringUtils2.isNotEmpty(shopCache2.getShop().getId())) {
                shopCache2 = null;
            }
        }
        return shopCache2;
    }
}
