/*
 * Handles clicks on the home toolbar's cart, message and address buttons, routing to the matching
 * page and sending click tracking. A single shared instance keeps the header visibility, mounting
 * flag and current tab index set by other code. Those values feed addCommonParams, which every
 * tracked click uses to add homepage_mounting and head_tabname. updateState also copies the
 * mounting flag into a page property, so it should be called whenever mounting changes.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import androidx.collection.ArrayMap;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.track.SpmInfo2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.router.Request2;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.service.account.AccountBridge;

@SuppressWarnings("all")

/**
 * 代理ToolBar上面按钮的点击行为
 */
public class ToolbarActionHelper {
    private boolean visible = false;// 头部的可见性
    private boolean mounting = false;//坐标的挂载情况
    /**
     * Default 1 maps to head_tabname "2" in addCommonParams.
     */
    private int tabIndex = 1;
    private static final String TAG = "HomeToolbarActionHelper";

    private ToolbarActionHelper() {

    }

    /**
     * 获取单列
     */
    public static ToolbarActionHelper getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // only once by the JVM.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 静态内部类形式单列模式
     */
    private static final class InstanceHolder {
        private static final ToolbarActionHelper INSTANCE = new ToolbarActionHelper();
    }

    /**
     * 更新页面数据
     *
     * @param visible  当前是否可见
     * @param mounting 坐标的挂载情况
     */
    public void updateState(boolean visible, boolean mounting) {
        this.visible = visible;
        this.mounting = mounting;
        // Stored as "1" or "0", the same encoding addCommonParams puts into click params.
        HomePageUtils.updatePageProperty("homepage_mounting", mounting ? "1" : "0");
    }

    /**
     * 获得头部当前可见性
     *
     * @return 是否可见
     */
    public boolean getVisible() {
        return visible;
    }

    public boolean getMounting() {
        return mounting;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * 设置当前头部tab的位置
     *
     * @param tabIndex tab位置
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;

    }

    /**
     * 点击购物车按钮
     *
     * @param context 上下文
     * @param v       购物车按钮
     */
    public void openCart(Context context, View v) {

        AccountBridge service = HomePageUtils.getService(AccountBridge.class);
        // Only a present service reporting logged out diverts to login; with no service the cart
        // opens anyway.
        if (service != null && !service.isLogin()) {
            Request2.builder(context, "eleme://login").options();
            return;
        }
        Map<String, String> params = new ArrayMap<>(1);

        boolean ucEnable = WVUCWebView.getUCSDKSupport();
        // The configured cart scheme is used only when it is non-empty and the UC web core is
        // supported; otherwise the built-in cart route is used.
        String cartScheme = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
        if (StringUtils2.isNotEmpty(cartScheme) && ucEnable) {
            ActivityRouteBuilder.of(ViewUtils5.getActivity(v), cartScheme).start();
        } else {
            // SINGLE_TOP with CLEAR_TOP reuses a cart screen already in the task instead of
            // stacking a new one.
            ActivityRouteBuilder.of(ViewUtils5.getActivity(v), "eleme://carts?alsccarts=true")
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }


        // Tracking runs after navigation has started and is skipped on the login branch.
        params.put("gandalf_id", "100083");
        addCommonParams(params);

        EventTracker2.trackViewEvent(v, 100083);

        UTTrackerUtil.trackClick(v, "Page_Home", "Button-GoCart", params, new SpmInfo2("11834692", "cart", "1"));
    }

    /**
     * 点击消息按钮
     *
     * @param context 上下文
     * @param v       消息按钮
     */
    public void openMessage(Context context, View v, final String type) {

        final Map<String, String> params = new ArrayMap<>();
        params.put("gandalf_id", "108835");
        params.put("Redspot_type", type);
        addCommonParams(params);
        // Here the click is tracked and logged before routing, the reverse of openCart.
        UTTrackerUtil.trackClick(v, "Page_Home", "Click_Message", params, new SpmInfo2("11834692", "Message", "1"));
        AppLogger.logWarn("HomePage", TAG, "[onClickToolbarMessage]  params=" + params);
        Request2.builder(context, "eleme://message_center_v2").options();
    }

    /**
     * 切换地址信息
     *
     * @param context 上下文
     */
    public void changeAddress(Context context, View v, String page, String type) {
        // Only AddressView instances record the click; any view still routes to the address change
        // page.
        if (v instanceof AddressView) {
            ((AddressView) v).trackClick(page, type);
        }
        Request2.builder(context, "eleme://change_address").options();
    }

    /**
     * 在参数里面添加公共参数信息
     *
     * @param params 参数
     * @return 处理之后
     */
    public Map<String, String> addCommonParams(Map<String, String> params) {
        return addCommonParams(tabIndex, params);
    }

    public Map<String, String> addCommonParams(int position, Map<String, String> params) {
        if (params == null) {
            // A null map is replaced by a new one, so callers must use the returned map rather
            // than their argument.
            params = new HashMap<>();
        }
        String[] types = {"1", "2"};
        params.put("homepage_mounting", String.valueOf(mounting ? 1 : 0));
        // Position 0 maps to "1" and 1 to "2"; any other position leaves head_tabname out while
        // homepage_mounting is always set.
        if (position >= 0 && position < types.length) {
            params.put("head_tabname", types[position]);
        }
        return params;
    }
}
