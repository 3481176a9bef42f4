/*
 * A footer that inflates a layout into itself and shows a text message, which can be set and whose
 * visibility can be toggled.
 */
package me.ele.component.magex.agent.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class LoadedFooterView extends FrameLayout {

  private View mLoadedFooterView;

  private TextView mTextView;

  public LoadedFooterView(@NonNull Context context) {
    this(context, null);
  }

  public LoadedFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadedFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Because inflate is given this view as the root, it attaches the layout and returns this
    // view, so showView and hideView toggle the whole footer.
    mLoadedFooterView = inflate(getContext(), R.layout.section_loaded_footer_layout, this);
    // The text view comes from the inflated layout, so setText only works after init has run in
    // the constructor.
    mTextView = mLoadedFooterView.findViewById(R.id.item_tv);
  }

  public void showView() {
    mLoadedFooterView.setVisibility(View.VISIBLE);
  }

  public void hideView() {
    mLoadedFooterView.setVisibility(View.GONE);
  }

  public void setText(String tips) {
    mTextView.setText(tips);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
