/*
 * Maps scheme strings to Fragment classes in one static registry and builds fragments from it by
 * reflection. register and unregister edit the map that every factory instance reads, so a scheme
 * must be registered before createFragment or hasScheme can find it.
 */
package me.ele.shopdetailv2.widgets.pageradapter.registerclass;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import me.ele.log.LogFacade;
import me.ele.shopdetailv2.widgets.pageradapter.FragmentFactory;

/**
 * 根据注册的Scheme-Class键值对，通过无参构造函数创建{@link Fragment}。
 * 配合{@link Spd2ShopPagerAdapter}加载页面。
 */
public class ClassFragmentFactory implements FragmentFactory {

    /**
     * Registering a scheme that is already present replaces its earlier class.
     */
    protected static HashMap<String, Class<? extends Fragment>> schemeRegistry = new HashMap<>();

    public static void register(@NonNull String scheme,
                                Class<? extends Fragment> fragment) {
        schemeRegistry.put(scheme, fragment);
    }

    public static void unregister(@NonNull String scheme) {
        schemeRegistry.remove(scheme);
    }

    @Override
    public Fragment createFragment(String scheme) {
        try {
            Class<? extends Fragment> fragmentClass = schemeRegistry.get(scheme);
            if (fragmentClass != null) {
                // getConstructor finds only a public no-argument constructor; if there is none, or
                // it throws, control goes to the catch.
                return fragmentClass.getConstructor().newInstance();
            }
        } catch (Exception e) {
            LogFacade.logError("shopdetailv2", "ClassFragmentFactory", "createFragment error for Scheme" + scheme, e);
        }
        // Reached for an unregistered scheme and after any caught exception, so a failed
        // construction is logged twice; callers get null.
        LogFacade.logError("shopdetailv2", "ClassFragmentFactory", "createFragment error for Scheme" + scheme, new NullPointerException("not contains"));
        return null;
    }

    @Override
    public boolean hasScheme(String scheme) {
        return schemeRegistry != null && schemeRegistry.containsKey(scheme);
    }
}
