/*
 * Click-to-load-more control that swaps its single content between a label with a right arrow and
 * a row with a spinner and loading text. The content is rebuilt from isLoading each time the view
 * is attached, and the click handler is installed then. A click while not loading marks it
 * loading, shows the spinner and notifies the listener; clicks during loading are ignored.
 * setLoading only records the flag, so the shown content follows it on the next attach.
 */
package me.ele.cart.view.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import me.ele.base.utils.DensityUtils;
import me.ele.cart.R;

public class LoadMoreButton extends FrameLayout {

  private OnLoadMoreListener listener;

  private Resources mRes;

  private boolean isLoading;

  public LoadMoreButton(@NonNull Context context) {
    this(context, null);
  }

  public LoadMoreButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mRes = context.getResources();
  }

  public void setLoading(boolean loading) {
    isLoading = loading;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (isLoading) {
      showLoadingView();
    } else {
      this.showNormalView();
    }
    // Guarding on isLoading stops repeated clicks from firing onLoadMore again before loading
    // ends.
    this.setOnClickListener(v -> {
      if (this.isLoading) {
        return;
      }
      this.isLoading = true;
      this.showLoadingView();
      if (this.listener != null) {
        this.listener.onLoadMore();
      }
    });
  }

  private void showNormalView() {
    // Clearing first keeps the two states from stacking children.
    removeAllViews();
    TextView textView = new TextView(this.getContext());
    textView.setText("查看更多");
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setTypeface(null, Typeface.BOLD);
    textView.setTextColor(mRes.getColor(R.color.text_sub_1));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    Drawable drawable = mRes.getDrawable(R.drawable.ic_right);
    // setCompoundDrawables uses the drawable's bounds as given, so bounds are set to its natural
    // size here.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    textView.setCompoundDrawablePadding(DensityUtils.dp2px(5));
    textView.setCompoundDrawables(null, null, drawable, null);
    this.addView(textView);
  }

  private void showLoadingView() {
    this.removeAllViews();
    Context context = this.getContext();
    int textColor = Color.parseColor("#999999");
    ProgressWheel wheel = new ProgressWheel(context);
    wheel.setBarColor(textColor);
    wheel.setBarWidth(DensityUtils.dp2px(1.5F));
    // The wheel spins only while attached and stops on detach, so it does not animate after the
    // loading row is removed.
    wheel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        ((ProgressWheel) v).spin();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        ((ProgressWheel) v).stopSpinning();
      }
    });
    TextView textView = new TextView(context);
    textView.setText("加载中");
    textView.setTextColor(textColor);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    LinearLayout ll = new LinearLayout(context);
    // With SHOW_DIVIDER_MIDDLE this drawable only spaces the spinner from the text.
    ll.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.loading_divider));
    ll.setGravity(Gravity.CENTER_VERTICAL);
    ll.setOrientation(LinearLayout.HORIZONTAL);
    ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    int size = DensityUtils.dp2px(16);
    ll.addView(wheel, new LinearLayout.LayoutParams(size, size));
    ll.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    this.addView(ll);
  }

  @Override
  public LayoutParams generateDefaultLayoutParams() {
    // Children added without params, as both states' content is, get wrap-content size and are
    // centered in the button.
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
  }

  public interface OnLoadMoreListener {

    void onLoadMore();

  }

}
