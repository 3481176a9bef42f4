/*
 * Drives the shop header's navigation-bar menu. Once a restaurant id is set, it inflates the menu
 * and turns the more action into either a GNBMoreMenu toolbox or a click target that opens a
 * MenuMorePopWindow. Picks from either one go to sharing, reporting or links taken from the shop
 * data. Share and report call ShopApiClient and route to the URL that comes back; report and links
 * first send logged-out users to login. All handlers share the state set through setRestaurantId,
 * setShopInfo and initMenuActions. onViewClick separately handles clicks on the favourite and
 * red-envelope header views.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.globalnavibar.toolbar.GNBMoreMenu;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.shopdetailv2.header.data.ShopHeaderData;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorStyle.Mode;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorStyle.ToolbarIcon;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopdetailv2.utils.MenuReflectionHelper;
import me.ele.shopdetailv2.utils.ShopApiClient;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OptionsMenuDelegate implements NavigatorMenuHandler {
    /**
     * Set by setShopInfo and may be null; then the popup falls back to a single share item and
     * red-envelope clicks are ignored.
     */
    private ShopHeaderData shopInfo;
    protected Activity activity;
    /**
     * Null until initMenuActions runs, so setShopInfo and favourite clicks skip it before then.
     */
    private FavorController menuActions;
    /**
     * The more item's action view, set in bindMoreMenu; the popup is anchored to it and is not
     * shown while it is null.
     */
    private View moreButton;
    /**
     * Created on the first showMorePopWindow call and reused after that.
     */
    private MenuMorePopWindow morePopWindow;
    /**
     * Null or empty makes inflateMenu and bindMoreMenu return false without touching the menu.
     */
    private String restaurantId;
    private String pageSource;
    private final String tag = "SpdOptionsMenuDelegateV90";

    public OptionsMenuDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public void setShopInfo(ShopHeaderData shopData) {
        shopInfo = shopData;
        // A controller created later by initMenuActions gets shopInfo at creation, so it only
        // needs forwarding here if one already exists.
        if (menuActions != null) {
            menuActions.setShopData(shopData);
        }
    }

    @Override
    public boolean inflateMenu(Menu menu, MenuInflater menuInflater) {
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }
        menuInflater.inflate(R.menu.spd2_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean bindMoreMenu(Menu menu, Mode mode) {
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }
        // Returns false if the menu has no action_more item, for example when inflateMenu returned
        // early.
        MenuItem item = menu.findItem(R.id.action_more);
        if (item == null) {
            return false;
        }
        item.setActionView(new GNBMoreMenu(activity));
        // The view is read back from the item; the else branch handles the case where it is not a
        // GNBMoreMenu.
        moreButton = item.getActionView();
        item.setIcon(NavigatorStyle.resolveIcon(mode, ToolbarIcon.MORE_V));
        // 0xFF is full opacity, so the icon is drawn opaque whatever alpha it had before.
        item.getIcon().setAlpha(0xFF);

        if (moreButton instanceof GNBMoreMenu) {
            JSONArray moreMenuData = buildMoreMenuData();
            ((GNBMoreMenu) moreButton).setColor(Color.WHITE);

            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(restaurantId)) {
                params.put("restaurant_id", restaurantId);
            }
            ((GNBMoreMenu) moreButton).bindTrackData("RestaurantShop#1", params, "a2ogi", "b68407963");
            ((GNBMoreMenu) moreButton).initToolbox(moreMenuData, (item1) -> onMoreItemClicked(item1));
        } else {
            if (moreButton != null) {
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePopWindow();
                    }
                });
            }
        }
        // The more-entry exposure is logged on every bind, whichever branch ran.
        BaseUtils.trackExpo("exposure_specilactionentr", "specilactionentr", "1", restaurantId);
        return true;
    }

    private void onMoreItemClicked(JSONObject item) {
        // Names must match those in buildMoreMenuData exactly; any other name is ignored.
        String name = item.getString("name");
        if ("分享".equals(name)) {
            shareShop();
        } else if ("举报商家".equals(name)) {
            reportShop();
        }
    }

    /**
     * Builds two entries, share then report, each with an icon URL, a name and redPointCount given
     * as the string "0".
     */
    private static JSONArray buildMoreMenuData() {
        JSONArray moreMenuData = new JSONArray();

        JSONObject share = new JSONObject();
        share.put("icon", "https://gw.alicdn.com/imgextra/i2/O1CN01Vm5bVM1eqKFSZMTqz_!!6000000003922-2-tps-60-60.png");
        share.put("name", "分享");
        share.put("redPointCount", "0");
        moreMenuData.add(share);

        JSONObject report = new JSONObject();
        report.put("icon", "https://gw.alicdn.com/imgextra/i3/O1CN01mB0nlf1npiGF0FdeP_!!6000000005139-2-tps-60-60.png");
        report.put("name", "举报商家");
        report.put("redPointCount", "0");
        moreMenuData.add(report);

        return moreMenuData;
    }

    @Override
    public void initMenuActions(NavigatorHost headerView, Mode mode) {
        // Each call replaces the controller and reads the current restaurantId, shopInfo and
        // pageSource, so set those first.
        menuActions = new FavorController(headerView);
        menuActions.showCollect(restaurantId, shopInfo, pageSource, mode);
    }


    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        BaseUtils.LogD(tag, "onMenuOpened featureId=" + featureId);
        // 108: the support action bar's overflow menu
        if (featureId == 108) {
            MenuReflectionHelper.setMenuIconsVisible(menu, true);
            MenuReflectionHelper.setMenuItemLayout(R.layout.spd2_custom_popup_menu_item_layout);
        }
        // Returns true for every featureId; only 108 changes the menu.
        return true;
    }

    private List<MenuItem2> buildPopWindowItems() {
        List<MenuItem2> data = new ArrayList<>();
        // With no shop info, no more-ability, or an empty expand list, the popup holds only the
        // built-in share item.
        if (shopInfo == null || shopInfo.getMoreAbility() == null || CollectionUtils2.isEmpty(shopInfo.getMoreAbility().getExpandAbility())) {
            data.add(buildShareItem());
            return data;
        }
        // Each entry's text, type, jump link and icon become the item's name, type, action and
        // image; the popup listener acts on the type.
        for (ShopHeaderData.HeaderInfoItem rawItem : shopInfo.getMoreAbility().getExpandAbility()) {
            MenuItem2 item = new MenuItem2();
            item.setName(rawItem.getText());
            item.setType(rawItem.getType());
            item.setAction(rawItem.getJumpLink());
            item.setImageUrl(rawItem.getIconUrl());
            data.add(item);
        }

        return data;
    }

    private MenuItem2 buildShareItem() {
        MenuItem2 item = new MenuItem2();
        item.setName("分享商家");
        // Type 1 makes the popup listener route this item to shareShop.
        item.setType(1);
        item.setImageUrl("https://gw.alicdn.com/imgextra/i1/O1CN01Ba1aZK1XhtRm8tRG4_!!6000000002956-2-tps-57-57.png");
        return item;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMorePopWindow();
        }
        // Returns false even after handling action_more.
        return false;
    }

    private void showMorePopWindow() {
        BaseUtils.LogD(tag, "showMorePopWindow");
        if (morePopWindow == null) {
            morePopWindow = new MenuMorePopWindow(activity);
        }
        // Shows nothing if the popup is already open or there is no anchor, but the listener and
        // tracking below still run.
        if (!morePopWindow.isShowing()) {
            if (moreButton != null) {
                morePopWindow.show(moreButton, buildPopWindowItems());
            }
        }
        // Re-set on every call, replacing the previous listener.
        morePopWindow.setOnItemClickListener(new MenuMorePopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MenuItem2 item) {
                if (item == null) {
                    return;
                }
                // item types: 0 link, 1 share, 4 report
                if (item.getType() == 0) {
                    // Types other than 0, 1 and 4 do nothing, for example 2 or 3.
                    openUcartLink(view, item.getAction());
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
        Map<String, String> params = new ArrayMap<>(1);
        params.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(moreButton, "click_specilactionentr", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "specilactionentr";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // All three exposures are logged on each call, whichever items the popup actually holds.
        BaseUtils.trackExpo("exposure_share", "share", "1", restaurantId);
        BaseUtils.trackExpo("exposure_ucart", "ucart", "1", restaurantId);
        BaseUtils.trackExpo("exposure_inform", "inform", "1", restaurantId);
    }

    private void openUcartLink(View view, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(view, "click_ucart", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ucart";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // A user who must log in is sent to login and the url is dropped, so the item must be
        // tapped again afterwards.
        if (ServiceLocator.getAccountService().needsLogin()) {
            Request2.builder(activity, "eleme://login")
                    .dispatch();
        } else {
            // The activity comes from the clicked view; CLEAR_TOP with SINGLE_TOP reuses a target
            // activity already on the stack instead of stacking a new one.
            ActivityRouteBuilder.of(ViewUtils5.getActivity(view), url)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .start();
        }
    }

    private void shareShop() {
        // Requests a share URL for restaurantId; the success payload is cast to String and routed
        // to.
        ShopApiClient.getShopShare(restaurantId, new SilentCallback() {
            @Override
            public void onSuccess(Call2 response, int statusCode, Object url) {
                handleResponse(response, statusCode, (String) url);
            }

            public void handleResponse(Call2 response, int statusCode, String url) {
                Router.route(OptionsMenuDelegate.this.activity, url);
            }

            @Override
            public void onFailure(BusinessException e) {
                // Failure falls through to SilentCallback's handling, and nothing is routed.
                super.onFailure(e);
            }
        });
    }

    private void reportShop() {
        // Logged-out users go to login and no request is sent.
        if (!ServiceLocator.getAccountService().isLoggedIn()) {
            Request2.builder(activity, "eleme://login").dispatch();
            return;
        }
        ShopApiClient.requestPunishUrl(restaurantId, new MtopManager.ResultCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(i, mtopResponse, baseOutDo);
                // Expects the data to be a JSON object whose "result" field holds the report URL;
                // an empty object or empty string ends quietly.
                JSONObject result = (JSONObject) baseOutDo.getData();
                if (CollectionUtils2.isEmpty(result)) {
                    return;
                }
                String reportUrl = result.getString("result");
                if (TextUtils.isEmpty(reportUrl)) {
                    return;
                }
                Request2.builder(activity, reportUrl).dispatch();
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        // The light and dark favourite icons both go to the controller, but only after
        // initMenuActions has created it.
        if (viewId == R.id.collect_icon_view || viewId == R.id.collect_dark_icon_view) {
            if (menuActions != null) {
                menuActions.onCollectClick(activity, view);
            }
        } else if (viewId == R.id.hongbao_icon_view) {
            // Needs shopInfo, its red envelope and a jump link; if any is null the click is
            // ignored.
            if (shopInfo == null || shopInfo.getRedEnvelope() == null
                    || shopInfo.getRedEnvelope().getJumpLink() == null) {
                return;
            }

            Request2.builder(activity, shopInfo.getRedEnvelope()
                    .getJumpLink()).dispatch();

        } else if (viewId == R.id.vg_hongbao_smart) {
            if (shopInfo == null || shopInfo.getRedEnvelope() == null
                    || shopInfo.getRedEnvelope().getJumpLink() == null) {
                return;
            }
            Request2.Builder builder = Request2.builder(activity, shopInfo.getRedEnvelope()
                    .getJumpLink());
            // The smart red-envelope view also passes the envelope's coupon type as the "type"
            // parameter.
            builder.param("type", shopInfo.getRedEnvelope().getCouponType());
            builder.dispatch();
        }
    }
}
