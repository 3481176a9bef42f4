/*
 * Configures the page container for the order detail scene on behalf of an activity. It builds the
 * initial params from the CardFields passed in and from the signed-in user. getInitParams adds
 * scene, order and user identifiers, a background color and, when a remote config switch is on,
 * template preloading flags to the superclass bundle. getPageContext reaches the page context
 * through the fragment's view.
 */
package me.ele.orderdetail.ui.lmagex;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrolia.android.econfig.EConfig;

import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class WMOrderDetailDelegate extends EMagexActivityDelegate {
    private final CardFields params;

    public WMOrderDetailDelegate(AppCompatActivity activity, CardFields params) {
        super(activity);
        this.params = params;
    }

    @Override
    protected Bundle getInitParams() {
        Bundle bundle = super.getInitParams();
        bundle.putString("scene_name", "ELEME_ORDER_DETAIL_LMAGEX");
        // CardFields slots map to keys as follows: tertiary to alscOrderId, primary to orderId,
        // secondary to taobaoId, and quinary to extraStr.
        bundle.putString("alscOrderId", params.tertiary);
        bundle.putString("orderId", params.primary);
        bundle.putString("taobaoId", params.secondary);
        bundle.putString("extraStr", params.quinary);
        bundle.putString("backgroundColor", "#F3F6F8");
        bundle.putString("userId", BaseApplication.getInstance(AccountFacade.class).getUserId());
        // The default "0" keeps preloading off when the config entry is missing; only the exact
        // value "1" enables it.
        if (TextUtils.equals(EConfig.instance().getConfig("wm_android_order_newrende", "enable", "0"), "1")) {
            bundle.putBoolean("preloadTemplateOptimization", true);
            bundle.putString("preloadTemplateKey", "wm_order_detail_templates");
        }
        return bundle;
    }

    public PageContext2 getPageContext() {
        return getLMagexFragment().getlMagexView().getLMagexContext();
    }
}
