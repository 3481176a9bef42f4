/*
 * A white loading-more indicator whose inflated layout can be shown or hidden.
 */
package me.ele.component.magex.agent.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class LoadingMoreView extends FrameLayout {

  private View loadMoreView;

  public LoadingMoreView(@NonNull Context context) {
    this(context, null);
  }

  public LoadingMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadingMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setBackgroundColor(Color.WHITE);
    // Given this view as the root, inflate returns this view, so the show and hide methods toggle
    // the whole indicator.
    loadMoreView = inflate(getContext(), R.layout.section_load_more_layout, this);
  }

  public void showMoreProgress() {
    loadMoreView.setVisibility(View.VISIBLE);
  }

  public void hideMoreProgress() {
    loadMoreView.setVisibility(View.GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Hiding on detach means a reattached view stays hidden until showMoreProgress is called
    // again.
    hideMoreProgress();
  }
}
