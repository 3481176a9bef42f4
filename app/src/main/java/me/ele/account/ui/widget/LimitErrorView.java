/*
 * A vertical, horizontally centred container that inflates a layout holding an EleErrorView and
 * can fill it with a generic error whose single button asks the stored page context to refresh.
 * setMagexContext must be called before showDefaultError, because every string lookup and the
 * click handler go through mLMagexContext, and a null context there makes showDefaultError throw a
 * NullPointerException. getErrorView hands out the inner view for callers that want to set it up
 * themselves.
 */
package me.ele.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.component.errorview.EleErrorView;

/**
 * Description: 一些特殊网络异常错误的统一展示视图
 */
public class LimitErrorView extends LinearLayout {

  /**
   * When AndroidInstantRuntime.support accepts this for a method's id string, that method forwards
   * its arguments through ipc$dispatch and skips its own body; the same check opens every method
   * in this class.
   */
  private static transient IpChange $ipChange;
  private final String LOG_TAG = LimitErrorView.class.getSimpleName();

  private EleErrorView errorView;
  private PageContext2 mLMagexContext;

  public LimitErrorView(Context context) {
    this(context, null);
  }

  public LimitErrorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LimitErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Passing this as the root attaches the inflated layout as children, which is what lets
    // findViewById on the next line locate ele_errorview.
    inflate(context, R.layout.account_limit_error_container, this);
    errorView = findViewById(R.id.ele_errorview);
  }

  public void setMagexContext(PageContext2 context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "51695")) {
      ipChange.ipc$dispatch("51695", new Object[] { this, context });
      return;
    }

    this.mLMagexContext = context;
  }

  public void showDefaultError() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "51703")) {
      ipChange.ipc$dispatch("51703", new Object[] { this });
      return;
    }

    errorView.setErrorType(0);
    errorView.setErrorTitle(mLMagexContext.getContext().getResources().getString(R.string.account_fragment_error_title));
    errorView.setErrorSubtitle(mLMagexContext.getContext().getResources().getString(R.string.account_fragment_error_subtitle));
    // Only the positive button is offered, so the user's single action from this screen is the
    // refresh below.
    errorView.setNegativeButtonEnable(false);
    errorView.setPositiveButtonText(mLMagexContext.getContext().getResources().getString(R.string.account_refresh_net_simple));
    errorView.setOnPositiveClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51660")) {
          ipChange.ipc$dispatch("51660", new Object[] { this, v });
          return;
        }

        // The retry reloads through the same context that supplied the strings, so replacing the
        // context later also changes what this button refreshes.
        mLMagexContext.refresh2(true);
      }
    });
  }

  /**
   * Returns the view found in the constructor, never null once construction succeeds with that
   * layout.
   */
  public EleErrorView getErrorView() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "51684")) {
      return (EleErrorView) ipChange.ipc$dispatch("51684", new Object[] { this });
    }

    return errorView;
  }
}
