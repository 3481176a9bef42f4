/*
 * Holds the recommend_migrate_header_layout inside this FrameLayout and exposes its text,
 * background color and visibility.
 */
package me.ele.recommend.sdk.migrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class LoadedHeaderView extends FrameLayout {
  private View mHeader;
  private TextView mTextView;

  public LoadedHeaderView(@NonNull Context context) {
    this(context, null);
  }

  public LoadedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Calling inflate with this as the root attaches the layout and returns this frame itself, so
    // mHeader is this view and showView and hideView toggle the whole header.
    mHeader = inflate(getContext(), R.layout.recommend_migrate_header_layout, this);
    mTextView = (TextView) mHeader.findViewById(R.id.item_tv);
  }

  public void showView() {
    mHeader.setVisibility(VISIBLE);
  }

  public void hideView() {
    mHeader.setVisibility(GONE);
  }

  public void setText(String text) {
    mTextView.setText(text);
  }

  public void setViewBackgroundColor(int color) {
    if (mHeader != null) {
      // Colors both the item_root view and the text view so their backgrounds match.
      View root = mHeader.findViewById(R.id.item_root);
      root.setBackgroundColor(color);
      mTextView.setBackgroundColor(color);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
