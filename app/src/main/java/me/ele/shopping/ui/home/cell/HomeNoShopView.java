/*
 * Provides the home page's empty state when no shops are shown: a vertical, horizontally centred
 * view wrapped around an inflated EleErrorView. The setters pass text and click handling through
 * to that error view. They ignore null input, or for the jump URL also empty input, so earlier
 * values stay in place. The button takes either an explicit listener or a URL route, and both go
 * through the same positive click setter. The show* methods do nothing apart from the runtime
 * dispatch.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.EventTracker2;
import me.ele.component.errorview.EleErrorView;
import me.ele.router.RouteRequest;

public class HomeNoShopView extends LinearLayout {
  private static transient IpChange $ipChange;

  protected TextView checkShopsNearByView;
  private String tartegUrl;
  private TextView titleView;
  private TextView subTitleView;

  /**
   * Looked up once in the constructor; getErrorView and every setter work through this reference.
   */
  private EleErrorView errorView;

  public HomeNoShopView(Context context) {
    // Both shorter constructors chain to the three-argument one, so every path inflates the layout
    // and sets up the error view.
    this(context, null);
  }

  public HomeNoShopView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Inflating with this view as the root attaches the layout's children here, which is why the
    // findViewById below can find error_view.
    inflate(context, R.layout.sp_home_no_shop_view, this);

    errorView = findViewById(R.id.error_view);
    errorView.setErrorType(2);
  }

  public EleErrorView getErrorView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49732")) {
      return (EleErrorView) change.ipc$dispatch("49732", new Object[]{this});
    }
    return errorView;
  }

  public void setTitle(CharSequence title) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49756")) {
      change.ipc$dispatch("49756", new Object[]{this, title});
      return;
    }
    // Null keeps whatever title was set before; an empty sequence is still passed on as an empty
    // string.
    if (title != null) {
      errorView.setErrorTitle(title.toString());
    }
  }

  public void setSubTitle(CharSequence subTitle) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49753")) {
      change.ipc$dispatch("49753", new Object[]{this, subTitle});
      return;
    }
    if (subTitle != null) {
      errorView.setErrorSubtitle(subTitle.toString());
    }
  }

  public void setButtonText(CharSequence text) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49750")) {
      change.ipc$dispatch("49750", new Object[]{this, text});
      return;
    }
    if (text != null) {
      errorView.setPositiveButtonText(text.toString());
    }
  }

  public void setButtonClickListener(OnClickListener listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49740")) {
      change.ipc$dispatch("49740", new Object[]{this, listener});
      return;
    }
    // A null listener leaves the current positive click listener in place rather than clearing it.
    if (listener != null) {
      errorView.setOnPositiveClickListener(listener);
    }
  }

  public void setButtonJumpUrl(final String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49743")) {
      change.ipc$dispatch("49743", new Object[]{this, url});
      return;
    }
    // A null or empty URL leaves the existing listener untouched.
    if (!TextUtils.isEmpty(url)) {
      errorView.setOnPositiveClickListener(new OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange change1 = $ipChange;
          if (AndroidInstantRuntime.support(change1, "49709")) {
            change1.ipc$dispatch("49709", new Object[]{this, v});
            return;
          }
          // The URL is captured when this method is called, and the route is built with the view's
          // context on each click.
          RouteRequest.newBuilder(getContext(), url).open();
        }
      });
    }
  }

  /**
   * 首页空view跳转点击事件
   *
   * @param v 空view
   */
  protected void checkShopsNearBy(View v) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49727")) {
      change.ipc$dispatch("49727", new Object[]{this, v});
      return;
    }
    // Opens the restaurant list with a fixed target name, then sends the view event after the
    // route call.
    RouteRequest.newBuilder(getContext(), "eleme://restaurants").withParam("target_name", "全部商家").open();
    EventTracker2.trackViewEvent(this, 2819);
  }

  /**
   * Does nothing apart from the runtime dispatch, so the button's visibility is not changed here;
   * showSubTitle and showTitle below behave the same way.
   */
  public void showButton(boolean show) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49760")) {
      change.ipc$dispatch("49760", new Object[]{this, show});
    }
  }

  public void showSubTitle(boolean show) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49768")) {
      change.ipc$dispatch("49768", new Object[]{this, show});
    }
  }

  public void showTitle(boolean show) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49774")) {
      change.ipc$dispatch("49774", new Object[]{this, show});
    }
  }
}
