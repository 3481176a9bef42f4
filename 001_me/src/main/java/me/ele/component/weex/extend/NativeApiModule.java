/*
 * Exposes native app data and page controls to Weex JavaScript as module methods. Query methods
 * read from the account, address, cart, location, network and display helpers and answer through
 * the JS callback; control methods forward to the WeexContainer given at construction, mostly only
 * while it is still set. destroy drops the container, after which the guarded methods do nothing.
 */
package me.ele.component.weex.extend;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.AccountService;
import me.ele.BiddingManager;
import me.ele.CartService;
import me.ele.CollectionUtils;
import me.ele.CouponSelectedEvent;
import me.ele.DisplayUtils;
import me.ele.HongbaoSelectedEvent;
import me.ele.NetworkUtils;
import me.ele.base.ActivityStack;
import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.ServiceLocator;
import me.ele.component.web.ExitConfirmConfig;
import me.ele.component.web.RightBarItem;
import me.ele.component.weex.WeexContainer;
import me.ele.location.GeoLocation;
import me.ele.location.LocationHelper;

public class NativeApiModule extends WXSDKEngine.DestroyableModule {

    /**
     * The services are looked up once when the module is created and held for its lifetime.
     */
    protected AccountService userService = ServiceLocator.getInstance(AccountService.class);
    protected BiddingManager addressService = ServiceLocator.getInstance(BiddingManager.class);
    protected CartService cartService = ServiceLocator.getInstance(CartService.class);
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private WeexContainer container;

    public NativeApiModule(WeexContainer container) {
        this.container = container;
    }

    // 获取全局 geohash
    @WXModuleAnno
    public void getGlobalGeohash(JSCallback jsCallback) {
        // Without an address the page receives an empty string instead of a geohash.
        jsCallback.invoke(addressService.hasAddress() ?
                addressService.getGeohash() : "");

    }

    // 设置标题
    @WXModuleAnno
    public void setTitle(String title) {
        if (container != null) {
            container.setTitle(title);
        }
    }

    // 获取用户位置
    @WXModuleAnno
    public void getUserLocation(JSCallback jsCallback) {
        Map<String, Object> result = new HashMap<>();
        GeoLocation location = LocationHelper.getLastLocation();
        if (location != null) {
            result.put(LATITUDE, location.getLatitude());
            result.put(LONGITUDE, location.getLongitude());
        } else {
            // -180.0 for both coordinates is what the page receives when no last location is
            // known.
            result.put(LATITUDE, -180.0);
            result.put(LONGITUDE, -180.0);
        }
        jsCallback.invoke(result);
    }

    // 获取定位状态
    @WXModuleAnno
    public void getLocateStatus(JSCallback jsCallback) {
        jsCallback.invoke(addressService.getLocateStatus());
    }

    // 关闭页面
    @WXModuleAnno
    public void closePage() {
        container.closePage();
    }

    // 获取 UserID
    @WXModuleAnno
    public void getUserID(JSCallback jsCallback) {
        // A logged-out user gets an empty string as the id.
        jsCallback.invoke(userService.isLogin() ?
                userService.getUserId() : "");
    }

    // 选择优惠券并关闭页面
    @WXModuleAnno
    public void selectCoupon(String vipId) {
        // The selection is broadcast on the event bus with a null second argument, then the page
        // is closed through closePage, which calls the container.
        EventBus2.getDefault().post(new CouponSelectedEvent(vipId, null));
        closePage();
    }

    @WXModuleAnno
    public void selectHongbao(String vipId) {
        // Same pattern as selectCoupon, but posting a HongbaoSelectedEvent.
        EventBus2.getDefault().post(new HongbaoSelectedEvent(vipId, null));
        closePage();
    }

    // 是否显示新零售红点
    @WXModuleAnno
    public void shouldShowNewRetailRedBadge(JSCallback jsCallback) {
        jsCallback.invoke(cartService.shouldShowNewRetailRedBadge());
    }

    // 分享 (立即分享)
    @WXModuleAnno
    public void share(Map<String, Object> shareInfo) {
        // Null share info or a released container makes the call a no-op.
        if (container != null && shareInfo != null) {
            container.share(shareInfo);
        }
    }

    // 分享 (拉起面板)
    @WXModuleAnno
    public void sharePanel(Map<String, Object> shareInfo) {
        if (container != null && shareInfo != null) {
            container.sharePanel(shareInfo);
        }
    }


    @Override
    public void destroy() {
        // Releases the container; later calls that check it become no-ops.
        container = null;
    }

    // 显示右侧导航按钮
    @WXModuleAnno
    public void showRightBarItems(List<Map<String, Object>> barItems) {
        if (container != null && barItems != null) {
            List<RightBarItem> items = new ArrayList<>();
            for (Map<String, Object> item : barItems) {
                // A missing overflow flag means false; a present one must be a Boolean, and title,
                // iconHash and eventName must be strings or absent. Example: title "Help" with
                // overflow true gives RightBarItem("Help", null, null, true).
                Object isOverflow = item.get("overflow");
                boolean overflow = isOverflow != null && (Boolean) isOverflow;
                items.add(new RightBarItem((String) item.get("title"), (String) item.get("iconHash"), (String) item.get("eventName"), overflow));
            }
            container.showRightBarItems(items);
        }
    }

    // 清除右侧导航按钮
    @WXModuleAnno
    public void removeRightBarItems() {
        if (container != null) {
            container.removeRightBarItems();
        }
    }

    // 获取网络类型
    @WXModuleAnno
    public void networkType(JSCallback jsCallback) {
        jsCallback.invoke(NetworkUtils.getNetworkType(ServiceLocator.get()));
    }

    // 顶部默认栏的高度，包括状态栏和导航栏
    @WXModuleAnno
    public void defaultHeightOfTopBar(JSCallback jsCallback) {
        Map<String, Object> result = new HashMap<>();
        // Both heights are sent as doubles; the nav bar height is measured on the top activity of
        // the stack.
        result.put("status_bar", (double) DisplayUtils.getStatusBarHeight());
        result.put("nav_bar", (double) DisplayUtils.getActionBarHeight(ActivityStack.getInstance().getTopActivity()));
        jsCallback.invoke(result);
    }

    // Weex页面返回Hook
    @WXModuleAnno
    public void hookGoback(String hookId) {
        if (container != null) {
            container.hookGoback(hookId);
        }
    }

    // android exitConfirm api
    @WXModuleAnno
    public void exitConfirm(Map<String, Object> config) {
        // An empty config is ignored.
        if (container != null && !CollectionUtils.isEmpty(config)) {
            try {
                // The loose map is turned into JSON and parsed back to fill ExitConfirmConfig's
                // fields; any failure is printed and setExitConfirm is not called.
                String configJson = GsonProvider.getGson().toJson(config);
                ExitConfirmConfig exitConfirmConfig = GsonProvider.getGson().fromJson(configJson, ExitConfirmConfig.class);
                container.setExitConfirm(exitConfirmConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 是否全屏
    @JSMethod
    public void setImmersiveMode(boolean immersive) {
        // These @JSMethod calls forward to the container the same way, only while it is set.
        if (container != null) {
            container.setImmersiveMode(immersive);
        }
    }

    // 状态栏字体是否为浅色
    @JSMethod
    public void setLightStatusBar(Map<String, Object> params) {
        if (container != null) {
            container.setLightStatusBar(params);
        }
    }

    // 设置导航栏背景颜色
    @JSMethod
    public void setNavBgColor(Map<String, Object> params) {
        if (container != null) {
            container.setNavBgColor(params);
        }
    }

    // 设置导航栏字体颜色
    @JSMethod
    public void setNavTextColor(Map<String, Object> params) {
        if (container != null) {
            container.setNavTextColor(params);
        }
    }

    // 设置触发高度
    @JSMethod
    public void setTriggerHeight(int triggerHeight) {
        if (container != null) {
            container.setTriggerHeight(triggerHeight);
        }
    }
}
