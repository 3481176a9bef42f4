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

public class TabFragmentFactory implements FragmentFactory {

    /**
     * Public because the pager adapter compares page urls against it to keep the menu fragment on
     * destroy.
     */
    public static final String MENU_SCHEME = "eleme://tabContainer/shopDetail/menu";
    private static final String COMMENT_SCHEME = "eleme://tabContainer/shopDetail/comment";
    private static final String LIVING_SCHEME = "eleme://tabContainer/shopDetail/living";
    private static final String WEB_SCHEME = "eleme://tabContainer/web";
    private static final String TRANSFORMER_SCHEME = "eleme://tabContainer/transformer";
    private static final String LMAGEX_SCHEME = "eleme://tabContainer/transformer/lmagex";

    /**
     * Filled once in the static block; membership is exact string equality, so a scheme with any
     * suffix, such as a query string, isn't supported.
     */
    private static final Set<String> SUPPORTED_SCHEMES = new HashSet<>();

    static {
        SUPPORTED_SCHEMES.add(MENU_SCHEME);
        SUPPORTED_SCHEMES.add(COMMENT_SCHEME);
        SUPPORTED_SCHEMES.add(LIVING_SCHEME);
        SUPPORTED_SCHEMES.add(WEB_SCHEME);
        SUPPORTED_SCHEMES.add(TRANSFORMER_SCHEME);
        SUPPORTED_SCHEMES.add(LMAGEX_SCHEME);
    }

    @Override
    public Fragment createFragment(String scheme) {
        // This check also keeps null out of the switch, where switching on a null String would
        // throw NullPointerException.
        if (!isSupportedScheme(scheme)) {
            return null;
        }

        switch (scheme) {
            case MENU_SCHEME: //菜单TAB
                return new Spd2ShopMenuFragment();
            case COMMENT_SCHEME: //评论TAB
                return new ShopRateFragment();
            case WEB_SCHEME: // webView
                return new AppUCWebFragment();
            case TRANSFORMER_SCHEME: // transformer page
                // The transformer tab picks between two fragment classes by the result of this A/B
                // check with the given arguments.
                if (AbTestHelper.isTargetValueNew("shopFragmentDelayed", "enable",
                        "0", "1")) {
                    return new ShopDelayFragment();
                } else {
                    return new SinglePageFragment();
                }
            case LMAGEX_SCHEME: //WMTransformer lmagex
                return new ShopLmagexTabFragment();
        }

        return null;
    }

    @Override
    public boolean isSupportedScheme(String scheme) {
        return SUPPORTED_SCHEMES.contains(scheme);
    }

}
