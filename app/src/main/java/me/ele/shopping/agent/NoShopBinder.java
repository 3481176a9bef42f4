/*
 * Chooses what a HomeNoShopView shows for a load result, based on the result's status and, for
 * status 18, on the gateway error code and whether the network is reachable. Each branch sets the
 * title, subtitle, button and image itself. The error branches also attach an optional click
 * listener to the error view's positive action. The two-argument form binds with no listener.
 */
package me.ele.shopping.agent;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.viewmodels.LoadResult2;

public class NoShopBinder {
    private static transient /* synthetic */ IpChange $ipChange;

    public static void bindNoShopView(LoadResult2 loadResult2, HomeNoShopView homeNoShopView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50355")) {
            ipChange.ipc$dispatch("50355", new Object[]{loadResult2, homeNoShopView});
            return;
        }
        // Delegates with a null listener, so no positive-click handler is attached.
        bindNoShopView(loadResult2, homeNoShopView, null);
    }

    /**
     * Does nothing when homeNoShopView is null; a null loadResult2 passes both null checks below
     * and ends in the no-network layout.
     */
    public static void bindNoShopView(LoadResult2 loadResult2, HomeNoShopView homeNoShopView, View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50357")) {
            ipChange.ipc$dispatch("50357", new Object[]{loadResult2, homeNoShopView, onClickListener});
        } else if (homeNoShopView != null) {
            if (loadResult2 != null && loadResult2.status == -3) {
                homeNoShopView.showTitle(true);
                homeNoShopView.setTitle("登录后可获取更多优质商户");
                homeNoShopView.showSubTitle(false);
                homeNoShopView.showButton(true);
                homeNoShopView.setButtonText("去登录");
                homeNoShopView.setButtonJumpUrl("eleme://login");
                homeNoShopView.getErrorView().setAssetImage("cp_no_shop.png");
            } else if (loadResult2 == null || !(loadResult2.status == -4 || loadResult2.status == -1)) {
                // Status 18 chooses by gateway code; every other status, and a null result, gets
                // the no-network layout.
                if (loadResult2 == null || loadResult2.status != 18) {
                    // This layout leaves the subtitle, the button and the title text as an earlier
                    // bind left them.
                    homeNoShopView.showTitle(true);
                    homeNoShopView.getErrorView().setErrorType(1);
                    homeNoShopView.getErrorView().setNegativeButtonEnable(false);
                    if (onClickListener != null) {
                        homeNoShopView.getErrorView().setOnPositiveClickListener(onClickListener);
                    }
                    homeNoShopView.getErrorView().setAssetImage("cp_no_network.png");
                } else {
                    // For status 18 the exception is cast to GatewayException, so it has to be
                    // that type here.
                    if (((GatewayException) loadResult2.exception).getCode() == 429) {
                        homeNoShopView.showTitle(true);
                        homeNoShopView.getErrorView().setAssetImage("ele_normal_error.png");
                        homeNoShopView.setTitle(ResourceHelper.getString(R.string.ele_error_huge_crowd_title));
                        homeNoShopView.showSubTitle(true);
                        homeNoShopView.setSubTitle(ResourceHelper.getString(R.string.ele_error_huge_crowd_subtitle));
                        homeNoShopView.showButton(true);
                        homeNoShopView.setButtonText(ResourceHelper.getString(R.string.ele_error_normal_error_negative_text));
                    } else if (((GatewayException) loadResult2.exception).getCode() != -600 || NetworkUtils2.isNetworkAvailable(BaseApplication.get())) {
                        homeNoShopView.showTitle(true);
                        homeNoShopView.getErrorView().setAssetImage("ele_normal_error.png");
                        homeNoShopView.setTitle(ResourceHelper.getString(R.string.ele_error_normal_error_title));
                        homeNoShopView.showSubTitle(true);
                        homeNoShopView.setSubTitle(ResourceHelper.getString(R.string.ele_error_normal_error_subtitle));
                        homeNoShopView.showButton(true);
                        homeNoShopView.setButtonText(ResourceHelper.getString(R.string.ele_error_normal_error_negative_text));
                    } else {
                        homeNoShopView.showTitle(true);
                        homeNoShopView.getErrorView().setErrorType(1);
                        homeNoShopView.getErrorView().setNegativeButtonEnable(false);
                        homeNoShopView.getErrorView().setAssetImage("cp_no_network.png");
                    }
                    // Applies to all three status-18 layouts when a listener was given.
                    if (onClickListener != null) {
                        homeNoShopView.getErrorView().setOnPositiveClickListener(onClickListener);
                    }
                }
            } else {
                // No-shop message with a recommend-merchant button; no jump URL or listener is set
                // in this branch.
                homeNoShopView.showTitle(true);
                homeNoShopView.setTitle("附近无商家，努力开拓中~");
                homeNoShopView.showSubTitle(true);
                homeNoShopView.setSubTitle("欢迎推荐商户入驻");
                homeNoShopView.showButton(true);
                homeNoShopView.setButtonText("推荐商户");
                homeNoShopView.getErrorView().setAssetImage("cp_no_shop.png");
            }
        }
    }
}
