/*
 * Attaches to the floating container's lifecycle to add, fill and drive an ExpandFloatingView.
 * onCardBound parses the card fields and creates the expand view once, tagged tag_expand and
 * inserted as the first child, then binds the model to it; later binds reuse the tagged view. The
 * show, hide, scroll and page methods forward to the last bound view and do nothing before a bind
 * succeeds. expandShown becomes true after a successful bind and is reset whenever the container
 * attaches.
 */
package me.ele.homepage.floating.expand;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingContainerListener;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.cart.control.PageLoader;

public class ExpandFloatingPresenter implements FloatingContainerListener {

  private static final String TAG = "ExpandFloatingPresenter";
  /**
   * Fetched lazily by initService and may stay null if no cached instance exists.
   */
  private PageLoader floatingService;

  private ExpandFloatingView expandView;
  private boolean expandShown = false;

  public boolean isExpanded() {
    return expandShown;
  }

  @Override
  public void onCardBound(@NonNull FloatingContainerView view, BaseCard card) {
    AltriaXLaunchTime.v("ExpandFloatingPresenter#load >>");
    initService();
    // Binding happens when no service is available or when its mode is non-zero; mode 0 leaves the
    // container without an expand view.
    if (floatingService == null) {
      bindExpandView(view, card);
    } else if (floatingService.getMode() != 0) {
      bindExpandView(view, card);
    }
  }

  @Override
  public void onContainerAttached(FloatingContainerView view) {
    expandShown = false;
  }

  private void bindExpandView(FloatingContainerView view, BaseCard card) {

    JSONObject fields = card.getCardModel().getFields();
    if (CollectionUtils2.isMapEmpty(fields)) {
      return;
    }
    ExpandFloatingModel expandFloatingModel = null;
    try {
      expandFloatingModel = ExpandFloatingModel.parse(fields);
    } catch (Throwable t) {
      Log.e(TAG, t);
    }

    // A parse exception is logged and treated like a null model; a model with no img is also
    // skipped.
    if (expandFloatingModel == null || TextUtils.isEmpty(expandFloatingModel.img)) {
      return;
    }

    View vExpand = view.findViewWithTag("tag_expand");
    if (vExpand == null) {
      vExpand = new ExpandFloatingView(view.getContext());
      // Index 0 puts the expand view before any existing floating children in layout and drawing
      // order.
      if (view.getChildCount() > 0) {
        view.addView(vExpand, 0, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        view.addView(vExpand, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
    }
    // The tag is set on reused views as well, so later binds and onContainerOffsetChanged can find
    // the view.
    vExpand.setTag("tag_expand");
    // A tagged view of another type is left unbound, but expandShown is still set to true.
    if (vExpand instanceof ExpandFloatingView) {
      expandView = (ExpandFloatingView) vExpand;
      expandView.setData(expandFloatingModel);
    }
    expandShown = true;
  }

  @Override
  public void onContainerOffsetChanged(FloatingContainerView containerView, int dTransY) {
    if (containerView == null) {
      return;
    }
    View vExpand = containerView.findViewWithTag("tag_expand");
    if (vExpand != null && vExpand.getVisibility() != View.GONE) {
      vExpand.setVisibility(dTransY);
    }
  }

  private void initService() {
    if (floatingService == null) {
      // The lookup runs only until an instance is found; a null result is handled by onCardBound.
      floatingService = HomePageUtils.getCachedInstance(PageLoader.class);
    }
  }

  public void show() {
    if (expandView != null) {
      expandView.show();
    }
  }

  public void delayExpand() {
    if (expandView != null) {
      expandView.delayExpand();
    }
  }

  public void onScrollStart() {
    if (expandView != null) {
      expandView.onScrollStart();
    }
  }

  public void onScrollEnd() {
    if (expandView != null) {
      expandView.onScrollEnd();
    }
  }

  public void hide() {
    if (expandView != null) {
      expandView.hide();
    }
  }

  public void onPageAppear() {
    if (expandView != null) {
      expandView.onPageAppear();
    }
  }
}
