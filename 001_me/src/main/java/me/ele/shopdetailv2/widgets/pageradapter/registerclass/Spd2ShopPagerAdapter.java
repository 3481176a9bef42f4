/*
 * A fragment pager adapter backed by a PagerClassRegistry source, with static methods that add or
 * remove fragment classes by key in that registry. One constructor creates its own registry; the
 * other keeps a typed reference only when the given source is a registry.
 */
package me.ele.shopdetailv2.widgets.pageradapter.registerclass;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter;
import me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerSource;

public class Spd2ShopPagerAdapter extends Spd2PagerAdapter {
    private PagerClassRegistry registerClassAdapter;

    public Spd2ShopPagerAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager, new PagerClassRegistry());
        this.registerClassAdapter = (PagerClassRegistry) getPagerSource();
    }

    public Spd2ShopPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Spd2PagerSource spd2PagerSource) {
        super(fragmentManager, spd2PagerSource);
        // For any other source type, registerClassAdapter stays null.
        if (spd2PagerSource instanceof PagerClassRegistry) {
            this.registerClassAdapter = (PagerClassRegistry) spd2PagerSource;
        }
    }

    /**
     * The class is resolved by reflection; if no class has that name, the stack trace is printed
     * and nothing is registered.
     */
    public static void registerByName(@NonNull String key, @NonNull String className) {
        try {
            register(key, (Class) Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration is a static call on PagerClassRegistry and is not tied to any adapter instance.
     */
    public static void register(@NonNull String key, @NonNull Class<? extends Fragment> fragmentClass) {
        PagerClassRegistry.register(key, fragmentClass);
    }

    public static void unregister(@NonNull String key) {
        PagerClassRegistry.unregister(key);
    }
}
