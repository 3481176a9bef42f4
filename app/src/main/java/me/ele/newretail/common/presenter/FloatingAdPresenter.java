/*
 * Presenter that drives a floating ad view from a BannerItem. setAdView must be called first:
 * bindAd, show and hide use adView without a null check, while showAfterDelay and dismiss return
 * early when it is missing. bindAd hides the view for an incomplete item. Otherwise it shows the
 * view, hands it an AdModel with a click handler, and sets page-view and exposure tracking tags.
 * The Activity used for navigation is filled in by Dagger member injection.
 */
package me.ele.newretail.common.presenter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.entry.EntryType;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o.registry.scope.RequestScope;
import me.ele.newretail.model.BannerItem;
import me.ele.newretail.utils.NrParams;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.service.account.AccountFacade;

@RequestScope
public class FloatingAdPresenter {

    @Inject
    protected Activity activity;

    @Nullable
    private BannerItem adInfo;

    /**
     * Looked up from the application once, when the presenter is constructed.
     */
    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    private FloatingAdView adView;

    public interface AdClickListener {
        void onAction(FloatingAdView adView, String linkUrl);
    }

    public void setAdView(FloatingAdView adView) {
        this.adView = adView;
    }

    public void bindAd(BannerItem adInfo) {
        this.adInfo = adInfo;
        // An item missing its target URL or its image only hides the view, leaving any earlier
        // click handler and tags in place.
        if (adInfo == null || StringUtils2.isEmpty(adInfo.getTargetUrl())
                || StringUtils2.isEmpty(adInfo.getImg())) {
            hide();
            return;
        }

        show();
        final FloatingAdView.AdModel adModel = new FloatingAdView.AdModel(adInfo.getImg(), adInfo.getTargetUrl());
        adView.deliver(new FloatingAdView.AdContainerListener() {
            @Override
            public void onAdClick() {
                UTTrackerUtil.trackClick(adView, "/eleme-newretail.emart.brandday--click", NrParams.getParams(), new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "label-entrance";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // Login is checked on each tap, not at bind time; a signed-out user is sent to the
                // login scheme instead of the ad link.
                if (accountService.isLoggedIn()) {
                    SchemeDispatcher.dispatchUrl(activity, adModel.getLinkUrl());
                } else {
                    SchemeDispatcher.dispatchUrl(activity, "eleme://login");
                }
            }
        }, adModel);
        // The page-view tag carries an empty first value and the ad title.
        adView.setTag(R.id.page_view_key, EntryType.of("", adInfo.getTitle()));
        UTTrackerUtil.setExpoTag(adView, "/eleme-newretail.emart.label-entrance--expose", NrParams.getParams(), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "label-entrance";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    public void show() {
        // Before any bindAd call adInfo is null, so show does nothing.
        if (adInfo == null) {
            return;
        }
        adView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        adView.setVisibility(View.GONE);
    }

    public void showAfterDelay() {
        // Read into a local so that the null check and the call use the same reference.
        FloatingAdView adView = this.adView;
        if (adView == null) {
            return;
        }
        adView.showAfterDelay();
    }

    public void dismiss() {
        FloatingAdView adView = this.adView;
        if (adView == null) {
            return;
        }
        adView.hide();
    }
}
