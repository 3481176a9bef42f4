/*
 * Pull-to-refresh header that shows a flower progress bar and a hint text, whose look follows the
 * refresh state and a light or dark style. changeToState sets the hint text and the bar's
 * visibility for each state, and changeStyle picks the text color. Both lead into
 * updateProgressState, which chooses one of four drawables from the isDark and isRotato flags and
 * switches the bar between spinning and still. The two flags persist across calls, so a style
 * change keeps the current spin mode and a state change keeps the current style.
 */
package me.ele.eriver.elmc.ui.header;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.triver.triver_render.view.refresh.ITriverPullRefreshService;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;

import me.ele.R;
import me.ele.base.log.LogUtil2;

/**
 * 默认样式
 */

public class EleFlowerHeaderView extends ConstraintLayout implements ITriverPullRefreshService {
  public static final String TAG = "EleFlowerHeaderView";

  /**
   * ARGB hint text colors for the light and dark styles, parsed with Color.parseColor.
   */
  public static final String COLOR_LIGHT = "#ff999999";
  public static final String COLOR_DARK = "#B3FFFFFF";

  private TextView tvHint;
  private ProgressBar vLoading;

  private boolean isDark;

  /**
   * Whether the bar is set to spin (indeterminate); changeStyle reuses it so that restyling keeps
   * the current mode.
   */
  private boolean isRotato;

  private ITriverPullRefreshService.ITriverRefreshState state;

  private ITriverPullRefreshService.ITRiverRefreshStyle refreshStyle;

  public void setState(ITriverPullRefreshService.ITriverRefreshState state) {
    this.state = state;
  }

  public ITriverPullRefreshService.ITRiverRefreshStyle getRefreshStyle() {
    return refreshStyle;
  }

  public void setRefreshStyle(ITriverPullRefreshService.ITRiverRefreshStyle refreshStyle) {
    this.refreshStyle = refreshStyle;
  }

  public EleFlowerHeaderView(Context context) {
    this(context, null);
  }

  public EleFlowerHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EleFlowerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.lr_refresh_header_flower, this);
    vLoading = findViewById(R.id.v_loading);
    tvHint = findViewById(R.id.tv_loading_hint);
    // Starts in spinning mode with the light drawable, because isDark is still false at this
    // point.
    updateProgressState(this, true);
  }

  @Override public void changeToState(View view,
      ITriverPullRefreshService.ITriverRefreshState state) {
    // The state is stored and logged even when view is null.
    this.state = state;
    LogUtil2.info(TAG, String.valueOf(this.state));
    if (view == null) {
      return;
    }
    // NONE only updates the stored state. RELEASE_TO_REFRESH hides the bar but leaves its spin
    // mode unchanged.
    switch (state) {
      case RELEASE_TO_REFRESH:
        vLoading.setVisibility(GONE);
        tvHint.setText("松开刷新");
        break;
      case PULL_TO_REFRESH:
        vLoading.setVisibility(GONE);
        tvHint.setText("下拉即可刷新");
        updateProgressState(view, false);
        break;
      case REFRESHING:
        vLoading.setVisibility(VISIBLE);
        tvHint.setText("加载中...");
        updateProgressState(view, true);
        break;
    }
  }

  @Override
  public void changeStyle(View view, ITriverPullRefreshService.ITRiverRefreshStyle style) {
    if (view == null) {
      return;
    }
    ProgressBar refreshProgressBar = view.findViewById(R.id.v_loading);
    if (refreshProgressBar != null) {
      if (style == ITriverPullRefreshService.ITRiverRefreshStyle.LIGHT) {
        isDark = false;
        tvHint.setTextColor(Color.parseColor(COLOR_LIGHT));
      } else if (style == ITriverPullRefreshService.ITRiverRefreshStyle.DARK) {
        isDark = true;
        tvHint.setTextColor(Color.parseColor(COLOR_DARK));
      }
      // Passes the saved spin flag so only the colors change; for example, switching to DARK while
      // refreshing selects anim_refresh_flower_dark.
      updateProgressState(view, isRotato);
    }
  }

  public void updateProgressState(View view, boolean isRotato) {
    this.isRotato = isRotato;
    // The bar is looked up on the given view, not on this one. If that view has no v_loading,
    // nothing is redrawn, although isRotato has already been updated.
    final ProgressBar refreshProgressBar = view.findViewById(R.id.v_loading);
    if (refreshProgressBar != null) {
      final Resources resources = refreshProgressBar.getContext().getResources();
      int resId;
      if (isRotato) {
        if (isDark) {
          resId = R.drawable.anim_refresh_flower_dark;
        } else {
          resId = R.drawable.anim_refresh_flower_light;
        }
      } else {
        if (isDark) {
          resId = R.drawable.lriver_refresh_flower_dark;
        } else {
          resId = R.drawable.lriver_refresh_flower_light;
        }
      }
      if (isRotato) {
        // An already indeterminate bar keeps its current drawables; they are set only when the bar
        // switches from still to spinning.
        if (!refreshProgressBar.isIndeterminate()) {
          refreshProgressBar.setIndeterminateDrawable(resources.getDrawable(resId));
          refreshProgressBar.setProgressDrawable(resources.getDrawable(resId));
        }
      } else {
        refreshProgressBar.setIndeterminateDrawable(resources.getDrawable(resId));
        refreshProgressBar.setProgressDrawable(resources.getDrawable(resId));
      }
      // Indeterminate mode is what animates the bar; false shows the still flower drawable.
      refreshProgressBar.setIndeterminate(isRotato);
    }
  }

  /**
   * Maps the render layer's refresh states one to one onto the service states; anything unmatched,
   * including null, becomes NONE.
   */
  private ITriverRefreshState convertState(RefreshHeader.RefreshState state) {
    if (state == RefreshHeader.RefreshState.NONE) {
      return ITriverRefreshState.NONE;
    }
    if (state == RefreshHeader.RefreshState.PULL_TO_REFRESH) {
      return ITriverRefreshState.PULL_TO_REFRESH;
    }
    if (state == RefreshHeader.RefreshState.REFRESHING) {
      return ITriverRefreshState.REFRESHING;
    }
    if (state == RefreshHeader.RefreshState.RELEASE_TO_REFRESH) {
      return ITriverRefreshState.RELEASE_TO_REFRESH;
    }
    return ITriverRefreshState.NONE;
  }

  /**
   * This view does not create or measure itself through the service methods: getRefreshView
   * returns null, the height is reported as 0, and progress is ignored.
   */
  @Override public View getRefreshView(Context context) {
    return null;
  }

  @Override public int getRefreshViewHeight(View view) {
    return 0;
  }

  @Override public void setProgress(View view, float progress) {

  }
}
