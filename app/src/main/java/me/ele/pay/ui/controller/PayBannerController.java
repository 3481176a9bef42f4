/*
 * Drives the payment-page banner carousel from an order's banner group. updateBanner fills or
 * hides the banner, and resumeAutoScroll and pauseAutoScroll start and stop its automatic paging.
 * Each method hands off to the static $ipChange hook when the hook supports the method's id.
 */
package me.ele.pay.ui.controller;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.pay.model.PayOrder;
import me.ele.pay.payment.marketing.BannerGroup;
import me.ele.pay.ui.view.BannerView;

public class PayBannerController {

    private BannerView banner;

    public PayBannerController(View parent) {
        banner = (BannerView) parent.findViewById(R.id.pay_banner);
    }

    public void updateBanner(PayOrder order) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82682")){
            change.ipc$dispatch("82682",new Object[]{this,order});
            return;
        }
        BannerGroup bannerGroup = order.getBannerGroup();
        // The banner is filled only when the group exists, is flagged to show and has at least one
        // entry; every other case hides it. The jump period is multiplied by 1000 for setInterval,
        // so 3 becomes 3000.
        if (bannerGroup != null && bannerGroup.isShow() && bannerGroup.getBannerList() != null && bannerGroup.getBannerList().size() != 0) {
            banner.setInterval(bannerGroup.getJumpPeriod() * 1000);
            banner.updateBannerList(bannerGroup.getBannerList());
        } else {
            banner.hide();
        }
    }

    public void resumeAutoScroll() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82689")){
            change.ipc$dispatch("82689",new Object[]{this});
            return;
        }
        // Auto-scroll restarts only for a visible banner that holds entries, so a hidden or empty
        // banner stays idle; pausing has no such check.
        if (banner.getVisibility() != View.VISIBLE || !banner.hasBanner()) {
            return;
        }
        banner.startAutoScroll();
    }

    public void pauseAutoScroll() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82692")){
            change.ipc$dispatch("82692",new Object[]{this});
            return;
        }
        banner.stopAutoScroll();
    }

    private static transient IpChange $ipChange;
}
