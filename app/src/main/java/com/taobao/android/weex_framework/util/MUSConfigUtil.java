/*
 * Decides which features and engine a Weex instance uses, mainly whether it runs on the new layout
 * engine, by reading switches from a config lookup. The lookup is built lazily by getInstance()
 * and then shared by every static method here. isUsingLayoutNG works through a fixed order of
 * sources: a static force flag, the instance mode, engine params on the init config, the bundle
 * URL's query string, a remote kill switch, and finally a remote whitelist matched by
 * compareBusinessType. The first source that gives an answer wins, and when none does the result
 * is the old engine.
 */
package com.taobao.android.weex_framework.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.taobao.android.weex.WeexInstanceInit;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSConfigUtil {
    /**
     * Lookups take a group, a key and a default; callers here treat only the exact string "true"
     * as on.
     */
    public static interface MUSConfigUtilInterface {
        String getConfig(String group, String key, String defaultValue);
    }

    /**
     * volatile is needed for the double-checked locking in getInstance(), so other threads see a
     * fully built instance.
     */
    private static volatile MUSConfigUtilInterface instance;
    private static final String KEY_USE_UIKIT_BILLING = "enable-check8060-pageLoad";
    private static final String NG_BLACK_LIST_DEFAULT_VALUE =
            "detail-project/sku35,detail-project/simple-sku,detail-project/newexpired,app/tb-trade," +
            "tb-logistics,mtb/app-success-new,mtb/refund-list," +
            "mtb/pay-success-v2,mtb/logistics-pop,mtb/logistics-detail,mtb/tb-service-v2," +
            "mtb/share-cart-navi-bar,message-social-front/tyq-weex2,ucommunity/aigc-community";

    public static final String[] UNICORN_TRUE_CONFIGS = new String[] {
        "enable-hybrid-plus",
        "enable-partial-repaint",
        "enable-pixel-check",
        "enable-blur-shared-texture",
        "enable-a11y",

        // 渲染优化项
        "enable-prefetch-font",
        "enable-fix-hittest-click-event-target",
        "enable-tile-render",
        "enable-ndk-vsync2",
        "enable-trim-memory",
        "enable-trim-font-cache",
        "enable-avoid-text-relayout",
    };

    public static final String[] UNICORN_FALSE_CONFIGS = new String[] {
            "enable-share-thread",

            "enable-earlier-ready",
            "enable-clear-font",

            "enable-limit-raster-cache",
            "enable-opt-render-compositor",
            "enable-opt-render-layer",
            "enable-opt-hit-test",
            "enable-ignore-pointer-events",
    };

    public static Boolean sForceUsingThemis = null;

    // overrides the layout engine choice when set
    public static Boolean sForceUsingLayoutNG = null;

    /**
     * Lazily builds the shared lookup on first call. Once set, the instance is never replaced, so
     * if the fallback was chosen, an adapter registered later is not picked up.
     */
    public static MUSConfigUtilInterface getInstance() {
        if (instance == null) {
            synchronized (MUSConfigUtilInterface.class) {
                if (instance == null) {
                    try {
                        // If the adapter is present, its getConfig becomes the lookup through a
                        // method reference.
                        IWeexConfigAdapter adapter = MUSDKManager.getInstance().getWeexConfigAdapter();
                        if (adapter != null) {
                            instance = adapter::getConfig;
                        } else {
                            // A missing adapter is thrown so it reaches the same catch as any
                            // failure from the SDK manager.
                            throw new RuntimeException("MUSConfigUtilInterface instance is null");
                        }
                    } catch (Throwable e) {
                        // The fallback returns each caller's default, so every flag reads its
                        // default. For example, disable-layout-ng reads "false" and the whitelist
                        // reads "".
                        instance = new MUSConfigUtilInterface() {
                            @Override
                            public String getConfig(String group, String key, String defaultValue) {
                                return defaultValue;
                            }
                        };
                    }
                }
            }
        }
        return instance;
    }

    // TRUE: 使用新排版引擎; FALSE: 使用旧排版引擎
    public static boolean isUsingLayoutNG(WeexInstanceInit init) {
        // Returns true for the new layout engine. Each check below returns on its first match, so
        // their order sets precedence.
        if (sForceUsingLayoutNG != null) {
            MUSLog.e("LayoutNG", "forceUsing: " + (sForceUsingLayoutNG ? "NEW" : "OLD"));
            return sForceUsingLayoutNG;
        }

        WeexInstanceInternalMode mode = init.mode;
        String bundleUrl = init.bundleUrl;
        // Debug builds only: a toast warns about a DOM instance with no bundle URL. The result is
        // not affected.
        if (TextUtils.isEmpty(bundleUrl) && mode == WeexInstanceInternalMode.DOM && MUSEnvironment.isDebuggable()) {
            MUSLog.makeToast("Weex实例初始化时请设置bundleURL");
        }

        // These modes take the old engine before any config is read.
        if (mode == WeexInstanceInternalMode.MUS || mode == WeexInstanceInternalMode.SCRIPT ||
                mode == WeexInstanceInternalMode.CANAL_MAIN) {
            return false;

        } else if (mode == WeexInstanceInternalMode.CANAL_SUB) {
            // For CANAL_SUB, the remote switch is checked first, and any value other than exactly
            // "true" lets the checks continue.
            boolean disbaleLayoutNgOfCanal = "true".equals(getInstance().getConfig("weexv2_option_abconfig", "disable-layout-ng-of-canal", "false"));
            if (disbaleLayoutNgOfCanal) {
                MUSLog.e("LayoutNG", "Canal using OLD layout engine, disable-layout-ng-of-canal=true");
                return false;
            }

            // A CANAL_SUB instance needs the engine param present and equal to "true". If the
            // unicorn config or the key is missing, the result is false. The comparison is
            // case-sensitive, so a value of "TRUE" also yields the old engine.
            if (init.config != null && init.config.getUnicornConfig() != null) {
                HashMap<String, String> params = init.config.getUnicornConfig().getEngineParams();
                if (!params.containsKey("wx_use_layoutng")) {
                    MUSLog.e("LayoutNG", "Canal using OLD layout engine, not found flags");
                    return false;
                }
                boolean isNew = "true".equals(params.get("wx_use_layoutng"));
                MUSLog.e("LayoutNG", "Canal using " + (isNew ? "NEW" : "OLD"));
                return isNew;
            }
            return false;

        } else {
            // For other modes, a present engine param decides at once in either direction, ahead
            // of the URL and the remote switches.
            if (init.config != null && init.config.getUnicornConfig() != null) {
                HashMap<String, String> params = init.config.getUnicornConfig().getEngineParams();
                if (params.containsKey("wx_use_layoutng")) {
                    boolean isNew = "true".equals(params.get("wx_use_layoutng"));
                    MUSLog.e("LayoutNG", "match unicorn config, using " + (isNew ? "NEW" : "OLD"));
                    return isNew;
                }
            }

            // The URL query can only turn the new engine on. A "?wx_use_layoutng=true" returns
            // true, and any other value falls through. Because this runs before disable-layout-ng,
            // it wins over that kill switch.
            if (!TextUtils.isEmpty(bundleUrl)) {
                try {
                    Uri uri = Uri.parse(bundleUrl);
                    String useLayoutNG = uri.getQueryParameter("wx_use_layoutng");
                    if ("true".equals(useLayoutNG)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A parse failure is logged, and the decision continues to the remote checks.
                    MUSLog.e("LayoutNG", "use layout ng parse url exception: ", e);
                }
            }

            boolean disbaleLayoutNg = "true".equals(getInstance().getConfig("weexv2_option_abconfig", "disable-layout-ng", "false"));
            if (disbaleLayoutNg) {
                MUSLog.e("LayoutNG", "using OLD layout engine, disable-layout-ng=true");
                return false;
            }

            try {
                if (!TextUtils.isEmpty(bundleUrl)) {
                    // The whitelist is comma-separated. With the default "" no entry is tried, so
                    // the result falls through to false.
                    String layoutNgWhitelist = getInstance().getConfig("weexv2_option_abconfig", "layout-ng-whitelist", "");
                    if (!TextUtils.isEmpty(layoutNgWhitelist)) {
                        String[] urlArray = layoutNgWhitelist.split(",");
                        for (String target : urlArray) {
                            if (compareBusinessType(bundleUrl, target)) {
                                MUSLog.e("LayoutNG", "hit orange white list");
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MUSLog.e("LayoutNG", "isUsingLayoutNG exception: ", e);
            }

            // With no source choosing, the old engine is the default.
            return false;
        }
    }

    /**
     * Returns true if any comma-separated entry of targetList matches bundleUrl under
     * compareBusinessType. An empty list or an exception yields false.
     */
    private static boolean isMatchTargetList(String bundleUrl, String targetList) {
        if (TextUtils.isEmpty(targetList)) {
            return false;
        }

        try {
            String[] urlArray = targetList.split(",");
            for (String target : urlArray) {
                if (compareBusinessType(bundleUrl, target)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MUSLog.e("LayoutNG", "isMatchTargetList exception: ", e);
        }
        return false;
    }

    private static boolean compareBusinessType(String bundleUrl, String configPath) {
        if (!TextUtils.isEmpty(bundleUrl) && !TextUtils.isEmpty(configPath)) {
            boolean isURL = bundleUrl.startsWith("https://");
            boolean isConfigURL = configPath.startsWith("https://");

            if (isURL && isConfigURL) {
                Uri bundleUri = Uri.parse(bundleUrl);
                Uri configUri = Uri.parse(configPath);
                return !TextUtils.equals(bundleUri.getHost(), configUri.getHost()) ? false : TextUtils.equals(bundleUri.getPath(), configUri.getPath());
            } else if (isURL) {
                Uri uri = Uri.parse(bundleUrl);
                String path = uri.getPath();
                return path != null ? path.contains(configPath) : bundleUrl.contains(configPath);
            } else {
                return bundleUrl.contains(configPath);
            }
        } else {
            return false;
        }
    }

    // TRUE: 用新比例
    private static boolean usingNewRatio(String experimentName, String variationName) {
        // Activates the named experiment under the "AB_" component and reads one variation as a
        // boolean defaulting to false. A null set, a null variation or any Throwable gives false.
        try {
            VariationSet variationSet = UTABTest.activate("AB_", experimentName);
            if (variationSet == null) {
                MUSLog.e("LayoutNG", "variationSet is null, ratio false");
                return false;
            }
            Variation variation = variationSet.getVariation(variationName);
            if (variation == null) {
                MUSLog.e("LayoutNG", "variation is null, ratio false");
                return false;
            } else {
                return variation.getValueAsBoolean(false);
            }
        } catch (Throwable t) {
            MUSLog.e("LayoutNG", "UTABTest exception, ratio false", t);
            return false;
        }
    }

    /**
     * Billing check is on only when the remote value is exactly "true".
     */
    public static boolean isUseUikitBilling() {
        return "true".equals(getInstance().getConfig("weexv2_option_abconfig", KEY_USE_UIKIT_BILLING, "false"));
    }

    /**
     * Returns true for any bundle URL.
     */
    public static boolean isUsingNewInstance(String bundleUrl) {
        return true;
    }

    /**
     * Returns true for any arguments.
     */
    public static boolean isUsingNewInstance(String instanceId, String bundleUrl) {
        return true;
    }
}
