/*
 * Drives the options menu of the shop detail navigator. It inflates a menu with a more item and
 * puts a GNBMoreMenu toolbox, or a click listener that opens a popup, on that item's action view.
 * Picks are routed to sharing, reporting or cart navigation. The setters must run before the menu
 * callbacks: both create callbacks return false while restaurantId is empty, and attachHost binds
 * the collect controller with whatever id, header data and source tag are set at that moment.
 * Header data feeds the popup entries and the red-envelope links in setCustomView. Share and
 * report each fetch a target URL over the network and then open it.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.shopdetailv2.header.model.StoreHeaderModel;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopdetailv2.utils.MenuUtils;
import me.ele.shopdetailv2.utils.ShopNetworkApi;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OptionsMenuDelegateV90 implements MenuHandler {

    /**
     * Tag passed to BaseUtils.LogD for this delegate's debug output.
     */
    private final String logTag = "SpdOptionsMenuDelegateV90";

    protected Activity activity;
    private String restaurantId;
    private String sourceTag;
    private StoreHeaderModel headerData;
    /**
     * Created only in attachHost and null before it, so header updates and collect clicks reach it
     * only after the host is attached.
     */
    private ShopCollectController popupHelper;
    /**
     * Action view of the more item, captured in onCreateMenuWith. It anchors the popup and is the
     * view that popup click tracking is reported on.
     */
    private View moreActionView;
    /**
     * Built lazily on the first showMorePopWindow call and reused afterwards.
     */
    private MenuMorePopWindow morePopWindow;

    public OptionsMenuDelegateV90(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setHeaderTitle(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    public void setFooterTitle(String t) {
        this.sourceTag = t;
    }

    @Override
    public void setHeaderData(StoreHeaderModel headerData) {
        this.headerData = headerData;
        // Forwards new header data to the controller only if attachHost has already run; otherwise
        // bind receives it later.
        if (popupHelper != null) {
            popupHelper.setHeaderData(headerData);
        }
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Without a restaurant id nothing is inflated, so no more item appears.
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }

        menuInflater.inflate(R.menu.spd2_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean onCreateMenuWith(Menu menu, NavigatorIconResources.Theme2 originMode) {
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }

        // The item comes from the layout inflated in onCreateMenu; if it is absent, nothing is
        // wired and false is returned.
        MenuItem moreIconItem = menu.findItem(R.id.action_more);
        if (moreIconItem == null) {
            return false;
        }

        // A fresh GNBMoreMenu replaces any existing action view, and it is read back through
        // getActionView so the type check below decides which wiring applies.
        moreIconItem.setActionView(new GNBMoreMenu(activity));
        moreActionView = moreIconItem.getActionView();
        moreIconItem.setIcon(NavigatorIconResources.getIconRes(originMode, NavigatorIconResources.IconType.MORE_V));
        // 255 is the maximum Drawable alpha, so the icon is drawn fully opaque.
        moreIconItem.getIcon().setAlpha(255);

        if (moreActionView instanceof GNBMoreMenu) {
            JSONArray items = buildToolboxItems();
            ((GNBMoreMenu) moreActionView).setColor(0xFFFFFFFF);
            JSONObject utArgs = new JSONObject();
            if (!TextUtils.isEmpty(restaurantId)) {
                utArgs.put("restaurant_id", restaurantId);
            }
            ((GNBMoreMenu) moreActionView).showMsgCount(false);
            ((GNBMoreMenu) moreActionView).bindTrackData("RestaurantShop#1", utArgs, "a2ogi", "b68407963");
            ((GNBMoreMenu) moreActionView).initToolbox(items, this::onToolboxItemClick);
        } else if (moreActionView != null) {
            // Fallback when the action view is some other type: a plain tap opens the more popup
            // instead.
            moreActionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OptionsMenuDelegateV90.this.showMorePopWindow();
                }
            });
        }

        // The more entry's exposure is logged each time this method wires the menu.
        BaseUtils.trackExpo("exposure_specilactionentr", "specilactionentr", "1", restaurantId);

        return true;
    }

    private void onToolboxItemClick(JSONObject data) {
        // Matching is by display name, so these strings must equal the names written in
        // buildToolboxItems. The first entry's name shares, the second's reports, and any other
        // name does nothing.
        String text = data.getString("name");
        if ("分享".equals(text)) {
            shareShop();
        } else if ("举报商家".equals(text)) {
            reportShop();
        }
    }

    /**
     * Fixed two-entry list, each with icon URL, name, and a red-point count given as the string
     * "0".
     */
    private static JSONArray buildToolboxItems() {
        JSONArray items = new JSONArray();

        JSONObject item0 = new JSONObject();
        item0.put("icon", "https://gw.alicdn.com/imgextra/i2/O1CN01Vm5bVM1eqKFSZMTqz_!!6000000003922-2-tps-60-60.png");
        item0.put("name", "分享");
        item0.put("redPointCount", "0");
        items.add(item0);

        JSONObject item1 = new JSONObject();
        item1.put("icon", "https://gw.alicdn.com/imgextra/i3/O1CN01mB0nlf1npiGF0FdeP_!!6000000005139-2-tps-60-60.png");
        item1.put("name", "举报商家");
        item1.put("redPointCount", "0");
        items.add(item1);

        return items;
    }

    @Override
    public void attachHost(FavorViewHost v, NavigatorIconResources.Theme2 mode) {
        // Each call makes a new controller and drops the previous one; bind reads the id, header
        // data and source tag as currently set.
        popupHelper = new ShopCollectController(v);
        popupHelper.bind(restaurantId, headerData, sourceTag, mode);
    }

    @Override
    public boolean onMenuKey(int featureId, Menu menu) {
        BaseUtils.LogD(logTag, "onMenuOpened featureId=" + featureId);
        // Icons are forced visible and the custom item layout is applied only for feature id 108.
        // True is returned for every feature id.
        if (featureId == 108) {
            MenuUtils.setOptionalIconsVisible(menu, true);
            MenuUtils.setMenuItemLayout(R.layout.spd2_custom_popup_menu_item_layout);
        }
        return true;
    }

    /**
     * Entries are mapped field by field from the header's expand ability list, so header data with
     * two expand entries gives exactly two items and no extra share item. A single share item is
     * the fallback when the header data, its more ability or that list is null or empty.
     */
    private List<NavigatorMenuItem> buildMoreItems() {
        List<NavigatorMenuItem> items = new ArrayList<>();
        if (headerData != null) {
            if (null == headerData.getMoreAbility() || CollectionUtils2.isCollectionEmpty(headerData.getMoreAbility().getExpandAbility())) {
                items.add(buildShareItem());
            } else {
                for (StoreHeaderModel.EntranceInfo entranceInfo : headerData.getMoreAbility().getExpandAbility()) {
                    NavigatorMenuItem item = new NavigatorMenuItem();
                    item.setName(entranceInfo.getText());
                    item.setType(entranceInfo.getType());
                    item.setAction(entranceInfo.getJumpLink());
                    item.setImageUrl(entranceInfo.getIconUrl());
                    items.add(item);
                }
            }
        } else {
            items.add(buildShareItem());
        }
        return items;
    }

    private NavigatorMenuItem buildShareItem() {
        NavigatorMenuItem menuItem = new NavigatorMenuItem();
        menuItem.setName("分享商家");
        // Type 1 selects the shareShop branch in the popup click listener.
        menuItem.setType(1);
        menuItem.setImageUrl("https://gw.alicdn.com/imgextra/i1/O1CN01Ba1aZK1XhtRm8tRG4_!!6000000002956-2-tps-57-57.png");
        return menuItem;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Returns false for every item, including the more item after its popup is shown.
        if (menuItem.getItemId() == R.id.action_more) {
            showMorePopWindow();
        }
        return false;
    }

    private void showMorePopWindow() {
        BaseUtils.LogD(logTag, "showMorePopWindow");
        if (null == morePopWindow) {
            morePopWindow = new MenuMorePopWindow(activity);
        }
        // Items are rebuilt from the current header data on each open. Nothing is shown if the
        // popup is already up or there is no anchor view.
        if (!morePopWindow.isShowing() && moreActionView != null) {
            morePopWindow.showMenuItems(moreActionView, buildMoreItems());
        }
        // The listener is reassigned on every call, even when the popup was already showing.
        morePopWindow.setClickListener(new MenuMorePopWindow.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View itemview, NavigatorMenuItem item) {
                if (item == null) {
                    return;
                }
                // Type 0 treats the item action as a cart URI, 1 shares and 4 reports; any other
                // type is ignored.
                if (item.getType() == 0) {
                    navigateToCart(itemview, item.getAction());
                    BaseUtils.trackClick("click_ucart", "ucart", "1", restaurantId);
                } else if (item.getType() == 1) {
                    shareShop();
                    BaseUtils.trackClick("click_share", "share", "1", restaurantId);
                } else if (item.getType() == 4) {
                    reportShop();
                    BaseUtils.trackClick("click_inform", "inform", "1", restaurantId);
                }
            }
        });

        // Capacity 1 fits the single restaurant_id entry.
        Map<String, String> map = new ArrayMap<>(1);
        map.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(moreActionView, "click_specilactionentr", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "specilactionentr";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // Exposures for all three entry kinds are logged on every call, whichever entries were
        // actually built.
        BaseUtils.trackExpo("exposure_share", "share", "1", restaurantId);
        BaseUtils.trackExpo("exposure_ucart", "ucart", "1", restaurantId);
        BaseUtils.trackExpo("exposure_inform", "inform", "1", restaurantId);
    }

    private void navigateToCart(View ball, String cartUri) {
        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(ball, "click_ucart", map, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "ucart";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // A logged-out user is sent to login, and the cart URI is not kept for afterwards.
        if (ServiceLocator.getAccountService().isNotLogin()) {
            RouteRequest.newBuilder(activity, "eleme://login").dispatch();
        } else {
            // The activity is resolved from the tapped view. CLEAR_TOP with SINGLE_TOP removes
            // activities above an existing target instance and reuses that instance.
            ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(ball), cartUri).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).dispatch();
        }

    }

    private void shareShop() {
        // On success the result is cast to String and opened through Router. Failures only get
        // EmptyCallback's default handling.
        ShopNetworkApi.fetchShareInfo(restaurantId, new EmptyCallback() {
            @Override
            public void onSuccess(Call2 call, int httpCode, Object result) {
                openShareUrl(call, httpCode, (String) result);
            }

            private void openShareUrl(Call2 call, int httpCode, String schemeUrl) {
                Router.open(activity, schemeUrl);
            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
            }
        });
    }

    private void reportShop() {
        // Reporting requires a logged-in account; otherwise the login route is opened and no fetch
        // happens.
        if (!ServiceLocator.getAccountService().isLogin()) {
            RouteRequest.newBuilder(activity, "eleme://login").dispatch();
        } else {
            ShopNetworkApi.fetchPunishUrl(restaurantId, new MtopManager.MtopCallback2(){
                @Override
                public void onSuccess(int action, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    super.onSuccess(action, mtopResponse, baseOutDo);
                    // The payload is read as a JSONObject whose "result" key holds the scheme URL.
                    // An empty map or an empty URL ends the callback without navigating.
                    JSONObject realData = (JSONObject) baseOutDo.getData();
                    if (CollectionUtils2.isMapEmpty(realData)) {
                        return;
                    }
                    String schemeUrl = realData.getString("result");
                    if (TextUtils.isEmpty(schemeUrl)) {
                        return;
                    }
                    RouteRequest.newBuilder(activity, schemeUrl).dispatch();
                }
            });
        }
    }

    @Override
    public void setCustomView(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }

        int viewId = view.getId();

        // Both collect icon variants go to the controller, and nothing happens before attachHost
        // has created it.
        if (viewId == R.id.collect_icon_view
                || viewId == R.id.collect_dark_icon_view) {
            if (popupHelper != null) {
                popupHelper.onCollectClick(activity, view);
            }
        } else if (viewId == R.id.hongbao_icon_view) {
            // The header data, its red envelope and the jump link must all be non-null before
            // routing.
            if (headerData == null || headerData.getRedEnvelope() == null || headerData.getRedEnvelope().getJumpLink() == null) {
                return;
            }
            RouteRequest.newBuilder(activity, headerData.getRedEnvelope().getJumpLink())
                    .dispatch();
        } else if (viewId == R.id.vg_hongbao_smart) {
            if (headerData == null || headerData.getRedEnvelope() == null || headerData.getRedEnvelope().getJumpLink() == null) {
                return;
            }
            RouteRequest.Builder builder = RouteRequest.newBuilder(activity, headerData.getRedEnvelope().getJumpLink());
            // The smart red-envelope variant also passes the coupon type as the "type" route
            // parameter.
            builder.putParam("type", headerData.getRedEnvelope().getCouponType());
            builder.dispatch();
        }
    }

}
