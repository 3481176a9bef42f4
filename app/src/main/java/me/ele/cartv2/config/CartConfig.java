/*
 * Keeps three boolean cart switches in static fields, loaded from one Orange config group and
 * refreshed whenever that group updates. init loads each value, registers a listener that reloads
 * all three, and then marks itself done, so later calls return at once. Getters only read the
 * cached fields, so before init runs they return the built-in default of true.
 */
package me.ele.cartv2.config;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 购物车配置类，统一管理购物车相关的orange配置项。
 */
public class CartConfig {


    public static final String CONFIG_GROUP = "android_ele_wm_config_v2";

    /**
     * 购物车数据是否分离（不同购物车独立管理）
     */
    private static final String KEY_CART_DATA_SEPARATION = "cartDataSeparationWithCartTag";

    /**
     * 是否使用V910版本的拼单逻辑
     */
    private static final String KEY_USE_V910_PINDAN = "useV910Pindan";

    /**
     * 是否启用滑动面板拦截触摸事件
     */
    private static final String KEY_SLIDING_DOWN_INTERCEPT = "isSlidingDownPanelInterceptTouchEvent";

    /**
     * Stops init from loading again and registering a second listener; it is set only after the
     * listener has been registered.
     */
    private static boolean initialized = false;

    /**
     * 购物车数据分离开关（默认true，启用分离）
     */
    private static boolean cartDataSeparationEnabled = true;

    /**
     * 是否使用V910版本拼单（默认true）
     */
    private static boolean useV910Pindan = true;

    /**
     * 是否启用滑动面板拦截触摸事件（默认true）
     */
    private static boolean slidingDownInterceptEnabled = true;

    /**
     * 初始化购物车配置
     */
    public static void init() {

        if (initialized) {
            return;
        }

        // 初始化购物车数据分离配置
        loadCartDataSeparation();

        // 初始化V910拼单配置
        loadUseV910Pindan();

        // 初始化滑动拦截配置
        loadSlidingDownIntercept();

        // 注册配置变化监听器
        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    // Reloads every key, whichever key changed and whatever group name is passed
                    // in.
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> config) {
                        // 重新加载所有配置项
                        loadCartDataSeparation();

                        loadUseV910Pindan();

                        loadSlidingDownIntercept();
                    }
                },
                true
        );

        initialized = true;
    }

    // ========== 购物车数据分离配置 ==========

    private static void loadCartDataSeparation() {
        // Only the exact string "true" enables the switch; a missing key falls back to "true",
        // while values such as "TRUE" or "1" turn it off.
        cartDataSeparationEnabled = "true".equals(
                OrangeConfig.getInstance().getConfig(
                        CONFIG_GROUP,
                        KEY_CART_DATA_SEPARATION,
                        "true"
                )
        );
    }

    /**
     * 判断购物车数据是否分离
     *
     * @return true表示购物车数据分离，false表示统一管理
     */
    public static boolean isCartDataSeparation() {
        return cartDataSeparationEnabled;
    }

    // ========== V910拼单配置 ==========

    private static void loadUseV910Pindan() {
        // Parsed like the separation switch: a missing key means enabled, anything other than
        // exactly "true" means disabled.
        useV910Pindan = "true".equals(
                OrangeConfig.getInstance().getConfig(
                        CONFIG_GROUP,
                        KEY_USE_V910_PINDAN,
                        "true"
                )
        );
    }

    /**
     * 判断是否使用V910版本拼单
     *
     * @return true表示使用V910拼单逻辑，false表示使用旧拼单逻辑
     */
    public static boolean isUseV910Pindan() {
        return useV910Pindan;
    }

    // ========== 滑动面板拦截配置 ==========

    private static void loadSlidingDownIntercept() {
        slidingDownInterceptEnabled = "true".equals(
                OrangeConfig.getInstance().getConfig(
                        CONFIG_GROUP,
                        KEY_SLIDING_DOWN_INTERCEPT,
                        "true"
                )
        );
    }

    /**
     * 判断滑动面板是否启用触摸事件拦截
     *
     * @return true表示启用拦截，false表示不拦截
     */
    public static boolean isSlidingDownIntercept() {
        return slidingDownInterceptEnabled;
    }
}
