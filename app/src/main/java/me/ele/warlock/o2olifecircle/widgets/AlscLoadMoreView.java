/*
 * Footer view for paged lists that shows a loading spinner with a caption and switches between
 * loading, success, error and complete states. Each state method sets the caption from a stored
 * string and toggles the spinner and text. Only the error state installs the caller's click
 * listener. The whole view is shown when attached to a window and hidden when detached. Call the
 * fluent setters before a state method, since the state methods read the stored strings.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.design.loading.AlscLoadingView;
import me.ele.warlock.o2olifecircle.R;

public class AlscLoadMoreView extends FrameLayout {

  private View loadMoreView;
  private AlscLoadingView pbLoadMore;
  private TextView tvLoadMore;

  /**
   * Captions are null until their setters run, and each is read when its state method is called.
   */
  private String completeText;
  private String errorText;
  private String loadingText;
  private String successText;

  public AlscLoadMoreView(@NonNull Context context) {
    this(context, null);
  }

  public AlscLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlscLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setBackgroundColor(Color.parseColor("#F5F5F5"));
    // With this view as the root, inflate returns this FrameLayout itself, so loadMoreView and the
    // show/hide methods toggle the whole footer.
    loadMoreView = inflate(getContext(), R.layout.layout_load_more_view, this);
    pbLoadMore = findViewById(R.id.pbLoadMore);
    tvLoadMore = findViewById(R.id.tvLoadMore);
  }

  public void showMoreProgress() {
    loadMoreView.setVisibility(VISIBLE);
  }

  public void hideMoreProgress() {
    loadMoreView.setVisibility(GONE);
  }

  public void error(boolean hideText, OnClickListener listener) {
    tvLoadMore.setText(errorText);
    tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
    pbLoadMore.setVisibility(View.GONE);
    // The other states pass null here, which removes this listener once loading resumes.
    setOnClickListener(listener);
  }

  public void loading() {
    tvLoadMore.setText(loadingText);
    tvLoadMore.setVisibility(View.VISIBLE);
    pbLoadMore.setVisibility(View.VISIBLE);
    setOnClickListener(null);
  }

  public void success(boolean hideText) {
    tvLoadMore.setText(successText);
    tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
    pbLoadMore.setVisibility(View.GONE);
    setOnClickListener(null);
  }

  public void complete(boolean hideText) {
    tvLoadMore.setText(completeText);
    tvLoadMore.setVisibility(hideText ? View.GONE : View.VISIBLE);
    pbLoadMore.setVisibility(View.GONE);
    setOnClickListener(null);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    showMoreProgress();//attached自动开始loading
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    hideMoreProgress();  //detached隐藏loading
  }

  public AlscLoadMoreView setCompleteText(String completeText) {
    this.completeText = completeText;
    return this;
  }

  public AlscLoadMoreView setErrorText(String errorText) {
    this.errorText = errorText;
    return this;
  }

  public AlscLoadMoreView setLoadingText(String loadingText) {
    this.loadingText = loadingText;
    return this;
  }

  public AlscLoadMoreView setSuccessText(String successText) {
    this.successText = successText;
    return this;
  }

  /**
   * Applies one colour to both the caption and the spinner; the constructor's init has already
   * found both views.
   */
  public AlscLoadMoreView setTextColor(@ColorInt int color) {
    tvLoadMore.setTextColor(color);
    pbLoadMore.setLoadingColor(color);
    return this;
  }

}
