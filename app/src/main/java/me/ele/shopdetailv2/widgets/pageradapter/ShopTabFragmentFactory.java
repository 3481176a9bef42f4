/*
 * Maps tab-container scheme strings to newly created shop-detail tab fragments. createFragment
 * first checks the scheme against a fixed set, then switches on exact string equality to pick the
 * fragment class. For the transformer scheme, the choice between two fragments depends on an A/B
 * experiment evaluated at each call.
 */
package me.ele.shopdetailv2.widgets.pageradapter;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

import me.ele.android.wm_framework.SinglePageFragment;
import me.ele.base.utils.AbTestHelper;
import me.ele.shopdetail.fragment.ShopDelayFragment;
import me.ele.shopdetail.rating.ShopRateFragment;
import me.ele.shopdetailv2.fragments.AppUCWebFragment;
import me.ele.shopdetailv2.fragments.ShopLmagexTabFragment;
import me.ele.shopdetailv2.menu.Spd2ShopMenuFragment;

public class ShopTabFragmentFactory implements FragmentFactory {
    private static final String SCHEME_MENU = "eleme://tabContainer/shopDetail/menu";
    private static final String SCHEME_COMMENT = "eleme://tabContainer/shopDetail/comment";
    private static final String SCHEME_LIVING = "eleme://tabContainer/shopDetail/living";
    private static final String SCHEME_WEB = "eleme://tabContainer/web";
    private static final String SCHEME_TRANSFORMER = "eleme://tabContainer/transformer";
    private static final String SCHEME_LMAGEX = "eleme://tabContainer/transformer/lmagex";

    /**
     * Whitelist consulted by isSupportedScheme; matches are exact, so SCHEME_LMAGEX stays distinct
     * from its prefix SCHEME_TRANSFORMER.
     */
    private static final Set<String> SCHEMES = new HashSet<>();

    static {
        SCHEMES.add(SCHEME_MENU);
        SCHEMES.add(SCHEME_COMMENT);
        SCHEMES.add(SCHEME_LIVING);
        SCHEMES.add(SCHEME_WEB);
        SCHEMES.add(SCHEME_TRANSFORMER);
        SCHEMES.add(SCHEME_LMAGEX);
    }

    @Override
    public Fragment createFragment(String scheme) {
        // This guard also handles null, because HashSet.contains(null) is false here; a null
        // scheme would otherwise make the string switch throw.
        if (!isSupportedScheme(scheme)) {
            return null;
        }
        switch (scheme) {
            case SCHEME_MENU:
                return new Spd2ShopMenuFragment();
            case SCHEME_LMAGEX:
                return new ShopLmagexTabFragment();
            case SCHEME_COMMENT:
                return new ShopRateFragment();
            case SCHEME_WEB:
                return new AppUCWebFragment();
            case SCHEME_TRANSFORMER:
                // The experiment is evaluated on every creation, so each new tab fragment can
                // follow the current flag value.
                boolean enable = AbTestHelper.isTargetValueNew("shopFragmentDelayed", "enable", "0", "1");
                if (enable) {
                    return new ShopDelayFragment();
                } else {
                    return new SinglePageFragment();
                }
            // SCHEME_LIVING passes the guard but has no case here, so it reaches this branch and
            // yields null.
            default:
                return null;
        }
    }

    @Override
    public boolean isSupportedScheme(String scheme) {
        return SCHEMES.contains(scheme);
    }
}
