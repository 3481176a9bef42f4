/*
 * A Weex module that lets JavaScript in a Weex page reach native services and the page's host
 * WeexPageContainer. Query methods read from the user service, the address service, location,
 * network or screen helpers and answer through the supplied JSCallback. Command methods hand their
 * arguments to the container. Methods marked WXModuleAnno and JSMethod are both exposed to the
 * page. destroy clears the container, after which every forwarding method that null-checks it does
 * nothing.
 */
package me.ele.eleweex.weex.extend;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventDispatcher;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.web.ExitConfirmConfig;
import me.ele.component.web.RightBarItem;
import me.ele.eleweex.weex.WeexPageContainer;
import me.ele.location.LocationInfo;
import me.ele.location.LocationProvider;
import me.ele.UserService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.event.SelectCouponEvent;
import me.ele.service.booking.event.SelectHongbaoEvent;
import me.ele.service.cart.CartService;

public class NativeApiModule extends WXSDKEngine.DestroyableModule {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    /**
     * The services are looked up from the application once for each module instance, when the
     * instance is created.
     */
    protected UserService userService = BaseApplication.getInstance(UserService.class);
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);

    protected CartService cartService = BaseApplication.getInstance(CartService.class);

    /**
     * Set by the constructor and cleared by destroy, so it is null once the page has gone.
     */
    private WeexPageContainer container;

    public NativeApiModule(WeexPageContainer container) {
        this.container = container;
    }

    @WXModuleAnno
    public void getGlobalGeohash(JSCallback callback) {
        // Sends an empty string when no geohash is known, so the page always receives a string.
        callback.invoke(addressService.hasGeohash() ? addressService.getGeohash() : "");
    }

    @WXModuleAnno
    public void setTitle(String title) {
        if (container != null) {
            container.setTitle(title);
        }
    }

    @WXModuleAnno
    public void getUserLocation(JSCallback callback) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The last cached fix is used; nothing here starts a new location request.
        LocationInfo location = LocationProvider.getLastLocation();
        if (location != null) {
            data.put(LATITUDE, location.getLatitude());
            data.put(LONGITUDE, location.getLongitude());
        } else {
            // With no known fix, both values are -180.0, which lies outside the valid latitude
            // range of -90 to 90.
            data.put(LATITUDE, -180.0);
            data.put(LONGITUDE, -180.0);
        }
        callback.invoke(data);
    }

    @WXModuleAnno
    public void getLocateStatus(JSCallback callback) {
        callback.invoke(addressService.getLocateStatus());
    }


    @WXModuleAnno
    public void closePage() {
        container.closePage();
    }

    @WXModuleAnno
    public void getUserID(JSCallback callback) {
        // A logged-out user is reported as an empty string rather than an id.
        callback.invoke(userService.isLogin() ? userService.getUserId() : "");
    }

    @WXModuleAnno
    public void selectCoupon(String couponData) {
        // The raw string is posted with a null second argument, and only then is the page closed,
        // so listeners get the selection before the page goes away.
        EventDispatcher.getInstance().post(new SelectCouponEvent(couponData, null));
        closePage();
    }

    @WXModuleAnno
    public void selectHongbao(String hongbaoData) {
        EventDispatcher.getInstance().post(new SelectHongbaoEvent(hongbaoData, null));
        closePage();
    }

    @WXModuleAnno
    public void shouldShowNewRetailRedBadge(JSCallback callback) {
    }

    @WXModuleAnno
    public void share(Map<String, Object> params) {
        // Returns silently when the page has gone or the page sent no parameters.
        if (container == null || params == null) {
            return;
        }
        container.share(params);
    }

    @WXModuleAnno
    public void sharePanel(Map<String, Object> params) {
        if (container == null || params == null) {
            return;
        }
        container.sharePanel(params);
    }

    @Override
    public void destroy() {
        // Drops the page reference, which turns the null-checked forwarding methods into no-ops
        // from here on.
        container = null;
    }

    @WXModuleAnno
    public void showRightBarItems(List<Map<String, Object>> barItemsConf) {
        if (container == null || barItemsConf == null) {
            return;
        }
        List<RightBarItem> conf = new ArrayList<>();
        // Each map becomes one RightBarItem, and missing keys read as null. For example
        // {"title":"Help","overflow":true} becomes RightBarItem("Help", null, null, true).
        for (Map<String, Object> itemConf : barItemsConf) {
            Object overflowObj = itemConf.get("overflow");
            // A missing overflow counts as false; any value that is present must be a Boolean, or
            // the cast throws.
            boolean isOverflow = overflowObj != null && ((Boolean) overflowObj).booleanValue();
            conf.add(new RightBarItem(((String) itemConf.get("title")), (String) itemConf.get("iconHash"), (String) itemConf.get("eventName"), isOverflow));
        }
        container.showRightBarItems(conf);
    }

    @WXModuleAnno
    public void removeRightBarItems() {
        if (container != null) {
            container.removeRightBarItems();
        }
    }

    @WXModuleAnno
    public void networkType(JSCallback jsCallback) {
        jsCallback.invoke(NetworkUtils.getNetworkType(BaseApplication.get()));
    }

    @WXModuleAnno
    public void defaultHeightOfTopBar(JSCallback jsCallback) {
        Map<String, Object> data = new HashMap<>();
        // Both heights are sent as doubles.
        data.put("status_bar", (double) ScreenUtils.getStatusBarHeight());
        // The navigation bar height is measured against whichever activity ActivityTracker reports
        // as current.
        data.put("nav_bar", (double) ScreenUtils.getNavigationBarHeight(ActivityTracker.getInstance().getCurrentActivity()));
        jsCallback.invoke(data);
    }

    @WXModuleAnno
    public void hookGoback(String eventName) {
        if (container != null) {
            container.hookGoback(eventName);
        }
    }

    @WXModuleAnno
    public void exitConfirm(Map<String, Object> params) {
        // Params that CollectionUtils treats as empty are ignored.
        if (container == null || CollectionUtils.isEmpty(params)) {
            return;
        }
        try {
            // Converts the loose map to a typed ExitConfirmConfig by serializing it to JSON and
            // parsing it back. If that fails, the trace is printed and the container keeps its
            // previous setting.
            String json = GsonProvider.gson().toJson(params);
            ExitConfirmConfig config = GsonProvider.gson().fromJson(json, ExitConfirmConfig.class);
            container.setExitConfirm(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These JSMethod setters pass the page's values straight to the container once they have
     * checked it is still present.
     */
    @JSMethod
    public void setImmersiveMode(boolean immersive) {
        if (container == null) {
            return;
        }
        container.setImmersiveMode(immersive);
    }

    @JSMethod
    public void setLightStatusBar(Map<String, Object> params) {
        if (container == null) {
            return;
        }
        container.setLightStatusBar(params);
    }

    @JSMethod
    public void setNavBgColor(Map<String, Object> params) {
        if (container == null) {
            return;
        }
        container.setNavBgColor(params);
    }

    @JSMethod
    public void setNavTextColor(Map<String, Object> params) {
        if (container == null) {
            return;
        }
        container.setNavTextColor(params);
    }

    @JSMethod
    public void setTriggerHeight(int height) {
        if (container == null) {
            return;
        }
        container.setTriggerHeight(height);
    }
}
