/*
 * Fills a HomeNoShopView's title, subtitle, button and error image according to a LoadResult's
 * statusCode. Code -3 shows a login prompt, -4 and -1 share one message, 18 picks one of three
 * error layouts by the BusinessException code, and any other value, including a null result, gets
 * the no-network layout. The optional click listener goes on the error view's positive button only
 * in the 18 and fallback branches. The two-argument overload delegates with a null listener.
 */
package me.ele.shopping.agent;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.viewmodels.LoadResult;

public class NoShopViewBinder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2026214834);
    }

    public static void bindNoShopView(LoadResult result, HomeNoShopView noShopView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6003")) {
            change.ipc$dispatch("6003", new Object[]{result, noShopView});
        } else {
            bindNoShopView(result, noShopView, null);
        }
    }

    /**
     * Returns without changes when noShopView is null; a null result is not rejected and reaches
     * the final else branch.
     */
    public static void bindNoShopView(LoadResult result, HomeNoShopView noShopView, View.OnClickListener clickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6009")) {
            change.ipc$dispatch("6009", new Object[]{result, noShopView, clickListener});
        } else {
            if (noShopView == null) {
                return;
            }
            if (result != null && result.statusCode == -3) {
                // 需要登录
                noShopView.showTitle(true);
                noShopView.setTitle("登录后可获取更多优质商户");

                noShopView.showSubTitle(false);
                noShopView.showButton(true);
                noShopView.setButtonText("去登录");
                // Navigation here comes from the jump URL; this branch attaches no click listener,
                // so one passed in has no effect.
                noShopView.setButtonJumpUrl("eleme://login");
                noShopView.getErrorView().setAssetImage("cp_no_shop.png");
            } else if (result != null && (result.statusCode == -4 || result.statusCode == -1)) {
                // 附近无商户
                noShopView.showTitle(true);
                noShopView.setTitle("附近无商家，努力开拓中~");

                noShopView.showSubTitle(true);
                noShopView.setSubTitle("欢迎推荐商户入驻");
                noShopView.showButton(true);
                noShopView.setButtonText("推荐商户");
                noShopView.getErrorView().setAssetImage("cp_no_shop.png");
            } else if (result != null && result.statusCode == 18) {
                // Status 18 requires result.exception to be a BusinessException, because the cast
                // runs before either code is compared.
                if (((BusinessException) result.exception).getCode() == 429) {
                    noShopView.showTitle(true);
                    noShopView.getErrorView().setAssetImage("ele_normal_error.png");
                    noShopView.setTitle(ResourceUtil.getString(R.string.ele_error_huge_crowd_title));
                    noShopView.showSubTitle(true);
                    noShopView.setSubTitle(ResourceUtil.getString(R.string.ele_error_huge_crowd_subtitle));
                    noShopView.showButton(true);
                    noShopView.setButtonText(ResourceUtil.getString(R.string.ele_error_normal_error_negative_text));
                } else if (((BusinessException) result.exception).getCode() == -600 && !NetworkUtils2.isNetworkAvailable(BaseApplication.get())) {
                    noShopView.showTitle(true);
                    noShopView.getErrorView().setErrorType(1);
                    noShopView.getErrorView().setNegativeButtonEnable(false);
                    noShopView.getErrorView().setAssetImage("cp_no_network.png");
                } else {
                    noShopView.showTitle(true);
                    noShopView.getErrorView().setAssetImage("ele_normal_error.png");
                    noShopView.setTitle(ResourceUtil.getString(R.string.ele_error_normal_error_title));
                    noShopView.showSubTitle(true);
                    noShopView.setSubTitle(ResourceUtil.getString(R.string.ele_error_normal_error_subtitle));
                    noShopView.showButton(true);
                    noShopView.setButtonText(ResourceUtil.getString(R.string.ele_error_normal_error_negative_text));
                }
                // Placed after the inner branches so all three layouts under status 18 share the
                // same listener.
                if (clickListener != null) {
                    noShopView.getErrorView().setOnPositiveClickListener(clickListener);
                }
            } else {
                // 网络错误
                noShopView.showTitle(true);
                // This branch sets no title text or subtitle, only the error type, the negative
                // button state, the listener and the image.
                noShopView.getErrorView().setErrorType(1);
                noShopView.getErrorView().setNegativeButtonEnable(false);
                if (clickListener != null) {
                    noShopView.getErrorView().setOnPositiveClickListener(clickListener);
                }
                noShopView.getErrorView().setAssetImage("cp_no_network.png");
            }
        }
    }
}
