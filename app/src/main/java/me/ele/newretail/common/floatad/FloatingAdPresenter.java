/*
 * Drives a floating advertisement view from a BannerItem. setAdInfo() decides whether the ad is
 * shown, hands its image and link to the view, and attaches click and exposure tracking. A click
 * opens the ad link when the injected AccountFacade reports a login, and the login scheme
 * otherwise, both through the injected Activity. adView and the injected fields must be set before
 * setAdInfo() runs, since it uses them without null checks. Of the later visibility calls, only
 * showDelayed() and hide() tolerate a missing view.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.banner.BannerTag;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.newretail.model.BannerItem;
import me.ele.newretail.utils.NrParams;
import me.ele.newretail.widget.FloatingAdView;
import me.ele.service.account.AccountFacade;

@ModuleScope
public class FloatingAdPresenter {

  private static transient IpChange $ipChange;

  private FloatingAdView adView;

  /**
   * Holds the last value passed to setAdInfo(), including null; show() reads it to decide whether
   * the view may become visible.
   */
  @Nullable
  private BannerItem adInfo;

  @Inject
  protected Activity activity;

  @Inject
  protected AccountFacade account;

  static {
    ReportUtil.addClassCallTime(1874329709);
  }

  public interface AdClickListener {
    void onAdClick(FloatingAdView view, String url);
  }

  public void setAdView(FloatingAdView view) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19980")) {
      ipChange.ipc$dispatch("19980", new Object[]{this, view});
    } else {
      this.adView = view;
    }
  }

  public void setAdInfo(BannerItem adInfo) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19957")) {
      ipChange.ipc$dispatch("19957", new Object[]{this, adInfo});
      return;
    }
    this.adInfo = adInfo;
    // Both the link and the image must be non-empty. For example, an item with an image but an
    // empty target URL takes the else branch and the view is hidden.
    if (adInfo != null && !StringUtils2.isEmpty(adInfo.getTargetUrl()) && !StringUtils2.isEmpty(adInfo.getImg())) {
      // adInfo is assigned just above, so show()'s non-null check passes and the view turns
      // visible before its content is delivered.
      show();
      // The click listener captures this model, so its link stays the one read here even if adInfo
      // changes later.
      FloatingAdView.AdModel model = new FloatingAdView.AdModel(adInfo.getImg(), adInfo.getTargetUrl());

      adView.deliver(new FloatingAdView.AdContainerListener() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(1639554490);
          ReportUtil.addClassCallTime(-598874445);
        }

        @Override
        public void onAdClick() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "20033")) {
            ipChange.ipc$dispatch("20033", new Object[]{this});
            return;
          }
          // UT 点击埋点
          UTTrackerUtil.trackClick(adView, "/eleme-newretail.emart.brandday--click", NrParams
                  .getParams
                  (), new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
              ReportUtil.addClassCallTime(-641131577);
              ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
              IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "19891")) {
                return (String) ipChange.ipc$dispatch("19891", new Object[]{this});
              }
              return "label-entrance";
            }

            @Override
            public String getSpmd() {
              IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "19906")) {
                return (String) ipChange.ipc$dispatch("19906", new Object[]{this});
              }
              return "1";
            }
          });
          // Login is checked at click time, not when the ad was bound, so after a user logs in,
          // the next click opens the ad link.
          if (account.isLogin()) {
            SchemeDispatcher.dispatchUrl(activity, model.getLinkUrl());
          } else {
            SchemeDispatcher.dispatchUrl(activity, "eleme://login");
          }

        }
      }, model);

      // Stores a BannerTag built from an empty first value and the item title on the view under
      // R.id.page_view_key.
      adView.setTag(R.id.page_view_key, BannerTag.of("", adInfo.getTitle()));
      // UT 曝光埋点
      UTTrackerUtil.setExpoTag(adView, "/eleme-newretail.emart.label-entrance--expose",
              NrParams.getParams(), new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                  ReportUtil.addClassCallTime(1639554491);
                  ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "19929")) {
                    return (String) ipChange.ipc$dispatch("19929", new Object[]{this});
                  }
                  return "label-entrance";
                }

                @Override
                public String getSpmd() {
                  IpChange ipChange = $ipChange;
                  if (AndroidInstantRuntime.support(ipChange, "19931")) {
                    return (String) ipChange.ipc$dispatch("19931", new Object[]{this});
                  }
                  return "1";
                }
              });
    } else {
      // Covers a null item and any item that lacks a link or an image; adView must already be set,
      // or this throws.
      makeGone();
    }
  }

  public void show() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19990")) {
      ipChange.ipc$dispatch("19990", new Object[]{this});
      return;
    }
    // With no ad item this does nothing, so calling show() before setAdInfo() leaves visibility
    // unchanged.
    if (adInfo != null) {
      adView.setVisibility(View.VISIBLE);
    }
  }

  public void makeGone() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19978")) {
      ipChange.ipc$dispatch("19978", new Object[]{this});
      return;
    }
    // Unlike hide() and showDelayed(), this has no null check, so adView must be set first.
    adView.setVisibility(View.GONE);
  }

  public void showDelayed() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "20002")) {
      ipChange.ipc$dispatch("20002", new Object[]{this});
      return;
    }
    if (adView == null) {
      return;
    }
    // The delay and the visibility change that follows are handled inside FloatingAdView.
    adView.showAfterDelay();
  }

  public void hide() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19969")) {
      ipChange.ipc$dispatch("19969", new Object[]{this});
      return;
    }
    if (adView == null) {
      return;
    }

    adView.hide();
  }
}
