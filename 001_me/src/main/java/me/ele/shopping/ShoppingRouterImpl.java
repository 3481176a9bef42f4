/*
 * Serves CartActivityHandler for the shop page. parseCode reads a stored ShopFoodSelection by key
 * and reports its delivery way, canHandle decides whether an activity is the shop page, and handle
 * refreshes it. The class keeps no state of its own; it reads GlobalStore and the activity passed
 * in.
 */
package me.ele.shopping;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.mapper.NameMapper;
import me.ele.service.shopping.CartActivityHandler;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.utils.GlobalStore;
import me.ele.shopping.utils.ShopFoodSelection;

/**
 * 接口为{@link CartActivityHandler}的实现。
 */
@Singleton
@ImplementsModule(implementation = CartActivityHandler.class)
public final class ShoppingRouterImpl implements CartActivityHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-995615680);
        ReportUtil.addClassCallTime(-1734189798);
    }

    @Override
    public int parseCode(String intentArduinoCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7941")) {
            return (Integer) change.ipc$dispatch("7941", new Object[]{this, intentArduinoCode});
        }
        // Every failure maps to -1: a missing key gives null, a stored value of another type
        // throws ClassCastException, and a null shop info or delivery mode throws
        // NullPointerException, which the catch absorbs.
        try {
            ShopFoodSelection shopFoodSelection = (ShopFoodSelection) GlobalStore.get(intentArduinoCode);
            if (shopFoodSelection != null) {
                return shopFoodSelection.getShopInfo().getDeliveryMode().getDeliveryWayKey();
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * 判断当前页面是否ShopActivity,是就返回true
     */
    @Override
    public boolean canHandle(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7956")) {
            return (Boolean) change.ipc$dispatch("7956", new Object[]{this, activity});
        }
        // The match uses the name that NameMapper reports for the activity, compared with
        // ShopActivity's simple name, rather than an instanceof check.
        return ShopActivity.class.getSimpleName().equals(NameMapper.mapObjectName(activity));
    }

    /**
     * 若当前页面是ShopActivity则刷新
     */
    @Override
    public void handle(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7966")) {
            change.ipc$dispatch("7966", new Object[]{this, activity});
            return;
        }
        // A null activity also fails this instanceof test, so handle returns without doing
        // anything.
        if (!(activity instanceof ShopActivity)) {
            return;
        }

        //刷新操作
        ((ShopActivity) activity).refreshShop();
    }
}
