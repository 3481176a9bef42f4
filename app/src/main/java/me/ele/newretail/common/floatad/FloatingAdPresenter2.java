/*
 * Drives a FloatingAdView from a BannerItem. bindAd checks the item, shows or hides the view,
 * gives the view the image and link, and sets page-view and exposure tracking tags. The Activity
 * and account service arrive by field injection. setAdView must come before bindAd, showAd, hideAd
 * or the red-dot methods, which use adView without a null check. Clicks go to the listener set
 * with setListener.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.banner.BannerTag;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.newretail.model.BannerItem;
import me.ele.newretail.utils.NrParams;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.service.account.AccountFacade;

@ModuleScope
public class FloatingAdPresenter2 {
    private FloatingAdPresenter.AdClickListener listener;
    private FloatingAdView adView;
    @Inject
    protected Activity activity;
    @Inject
    protected AccountFacade accountService;
    @Nullable
    private BannerItem adModel;


    public void setAdView(FloatingAdView adView) {
        this.adView = adView;
    }

    public void bindAd(BannerItem model,String newMsgFlag) {
        // Stored before the checks below, so showAd later looks only at whether an item was given,
        // not whether it passed them.
        adModel = model;
        // A null item, or one with an empty target URL or image, hides the view and skips all
        // click and tracking setup.
        if (model == null || StringUtils2.isEmpty(model.getTargetUrl()) || StringUtils2.isEmpty(model.getImg())) {
            hideAd();
            return;
        }
        showAd();
        // This local shadows the field; the click callback reads the link from it.
        FloatingAdView.AdModel adModel = new FloatingAdView.AdModel(model.getImg(), model.getTargetUrl());
        // listener is read when the click happens, so a listener set after binding still receives
        // clicks.
        adView.deliver(new FloatingAdView.AdContainerListener() {
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick(adView, adModel.getLinkUrl());
                }
            }
        }, adModel);
        adView.setTag(R.id.page_view_key, BannerTag.of("", model.getTitle()));
        Map<String, String> params = NrParams.getParams();
        // is_new_msg is "1" for any non-empty flag and "0" for a null or empty one.
        params.put("is_new_msg",StringUtils2.isEmpty(newMsgFlag) ? "0":"1");
        UTTrackerUtil.setExpoTag(adView, "/eleme-newretail.ehealth.pharmacist-icon--expose",
                params,new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "pharmacist-icon";
                    }
                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
    }

    /**
     * Does nothing until bindAd has stored a non-null item.
     */
    public void showAd() {
        if (adModel != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    public void showHotRed(){
        adView.showHotRed();
    }

    public void showNumber(int number){
        adView.showNumber(number);
    }


    public void showNumByString(String text){
        adView.showNumByString(text);
    }

    public void hideRed(){
        adView.hideRed();
    }

    public void hideAd() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Like hide and isAdShowing, this tolerates a view that has not been set; isAdShowing then
     * reports false.
     */
    public void showAfterDelay(){
        if (adView == null) {
            return;
        }
        adView.showAfterDelay();
    }

    public void hide(){
        if (adView == null) {
            return;
        }
        adView.hide();
    }

    public boolean isAdShowing(){
        if (adView == null) {
            return false;
        }
        return adView.isShow();
    }

    public void setListener(FloatingAdPresenter.AdClickListener listener) {
        this.listener = listener;
    }
}
