/*
 * Drives the payment page's banner from an order result: updateBanner hides it or supplies its
 * entries and scroll interval, and startBanner and stopBanner switch auto-scrolling on that same
 * view. Scrolling starts only on a visible banner that already holds entries.
 */
package me.ele.pay.ui.controller;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.pay.model.OrderResult;
import me.ele.pay.model.marketing.BannerGroup;
import me.ele.pay.ui.view.BannerView;

public class BannerController {
    private static transient IpChange $ipChange;
    private BannerView banner;

    public BannerController(View parent) {
        this.banner = (BannerView) parent.findViewById(R.id.pay_banner);
    }

    public void updateBanner(OrderResult paymentData) {
        // When a replacement is registered on $ipChange for this method's key, the call is handed
        // to it and the body below is skipped; every method in these files opens with the same
        // guard.
        if (AndroidInstantRuntime.support($ipChange, "66995")) {
            $ipChange.ipc$dispatch("66995", new Object[]{this, paymentData});
            return;
        }
        BannerGroup bannerGroup = paymentData.getBannerGroup();
        // A missing group, a group flagged not to show, or an empty or null list all hide the
        // banner, so startBanner will then find it not visible.
        if (bannerGroup == null || !bannerGroup.isShow() || bannerGroup.getBannerList() == null || bannerGroup.getBannerList().size() == 0) {
            this.banner.hide();
            return;
        }
        // The jump period is multiplied by 1000 before it is passed on, so a period of 3 becomes
        // an interval of 3000.
        this.banner.setInterval(bannerGroup.getJumpPeriod() * 1000);
        this.banner.updateBannerList(bannerGroup.getBannerList());
    }

    public void startBanner() {
        if (AndroidInstantRuntime.support($ipChange, "67006")) {
            $ipChange.ipc$dispatch("67006", new Object[]{this});
        } else if (this.banner.getVisibility() == 0 && this.banner.hasBanner()) {
            this.banner.startAutoScroll();
        }
    }

    public void stopBanner() {
        if (AndroidInstantRuntime.support($ipChange, "67013")) {
            $ipChange.ipc$dispatch("67013", new Object[]{this});
        } else {
            this.banner.stopAutoScroll();
        }
    }
}
