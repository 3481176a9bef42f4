/*
 * Manages the cover layer shown over the video before playback starts. The constructor inflates
 * the layout and creates the model, so mFrontCoverView exists before any other method runs.
 * onLifecycleChanged shows the cover in the BEFORE state and fills it from a cached bean, a model
 * request, a caller-supplied view or a supplied bean. Any other state hides it, fading out when no
 * request is needed. Request results come back through processDataSuccess, which fills the image,
 * play count and duration, or through onError, which hides the cover. destory only releases the
 * image.
 */
package com.taobao.avplayer.interactivelifecycle.frontcover;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWLifecycleType;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverModel;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.IDWFrontCoverModel;
import com.taobao.avplayer.utils.DWNumberUtils;

import me.ele.R;

public class DWFrontCoverManager implements IDWLifecycleListener, IDWRequestCallback {
  private static transient IpChange $ipChange;
  private DWContext mDWContext;
  private FrameLayout mFrontCoverView;
  private ImageView mImageBackgroundView;
  /**
   * Last bean received by processDataSuccess, kept so a later BEFORE state can refill the cover
   * without a new request.
   */
  private DWFrontCoverBean mDWFrontCoverBean;
  private TextView mPlayTimesTextView;
  private TextView mDurationTextView;
  private FrameLayout mDWBottomLayout;
  private FrameLayout mDWBottomPlayTimesLayout;

  private DWLifecycleType mDWLifecycleType;
  private IDWFrontCoverModel mDWFrontCoverModel;
  /**
   * Set true when the fade starts and cleared in onAnimationEnd, so a second fade is not started
   * while one runs.
   */
  boolean mAnimationRunning;

  public DWFrontCoverManager(DWContext dwContext) {
    this.mDWContext = dwContext;
    mDWFrontCoverModel = new DWFrontCoverModel();
    initFrontCoverView();
  }

  /**
   * Inflated with a null parent; callers attach it through getView. CENTER_CROP is the default
   * scale type and a bean may override it later.
   */
  private void initFrontCoverView() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176417")) {
      mFrontCoverView = (FrameLayout) mDWContext.getActivity()
          .getLayoutInflater()
          .inflate(R.layout.dw_interactive_frontcover, null);
      mImageBackgroundView = (ImageView) mFrontCoverView.findViewById(R.id.dw_frontcover_cover);
      mImageBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mPlayTimesTextView = (TextView) mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_playtimes_textview);
      mDWBottomPlayTimesLayout = (FrameLayout) mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_playtimes_layout);
      mDurationTextView = (TextView) mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_videoduration_textview);
      mDWBottomLayout = (FrameLayout) mFrontCoverView.findViewById(R.id.dw_frontcover_bottom_layout);
    } else {
      change.ipc$dispatch("176417", new Object[]{this});
    }
  }

  /**
   * The model gets this manager as its IDWRequestCallback, so the outcome arrives in
   * processDataSuccess or onError.
   */
  public void requestFrontCoverData() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176456")) {
      mDWFrontCoverModel.requestFrontCoverData(mDWContext, this);
    } else {
      change.ipc$dispatch("176456", new Object[]{this});
    }
  }

  public View getView() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176405")) {
      return mFrontCoverView;
    } else {
      return (View)change.ipc$dispatch("176405", new Object[]{this});
    }
  }

  @Override
  public void onError(int errorCode, DWResponse response) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "176422")) {
      change.ipc$dispatch("176422", new Object[]{this, errorCode, response});
    } else {
      // A failed request hides the whole cover; nothing is retried here.
      mFrontCoverView.setVisibility(View.GONE);
    }
  }

  @Override
  public void processDataSuccess(Object object) {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176440")) {

      // Objects that are not a DWFrontCoverBean are ignored, and the fields of a previous bean
      // stay in place.
      if (object != null && object instanceof DWFrontCoverBean) {
        mDWFrontCoverBean = (DWFrontCoverBean) object;

        // The image loads only for a non-empty URL, and the bean's scale type replaces CENTER_CROP
        // only when it gives one.
        if (!TextUtils.isEmpty(mDWFrontCoverBean.getCoverPicUrl()) &&
            mImageBackgroundView != null) {
          // 获取视频封面
          mDWContext.mDWImageAdapter.setImage(mDWFrontCoverBean.getCoverPicUrl(),
              mImageBackgroundView);

          if (mDWFrontCoverBean.getScaleType() != null) {
            mImageBackgroundView.setScaleType(mDWFrontCoverBean.getScaleType());
          }
        }
        // Shown only for a count above zero: the formatted count plus the suffix "人已观看" ("people
        // have watched"), and both the bottom bar and the play-count layout become visible.
        if (mDWFrontCoverBean.getPlayTimes() > 0) {
          StringBuilder sb = DWNumberUtils.getFormatPlayTimes(mDWFrontCoverBean.getPlayTimes());
          String ret = sb.append("人已观看")
              .toString();
          mDWBottomLayout.setVisibility(View.VISIBLE);
          mDWBottomPlayTimesLayout.setVisibility(View.VISIBLE);
          mPlayTimesTextView.setText(ret);
        }
        // The duration string is shown unchanged and only the bottom bar is made visible; the
        // play-count layout keeps its current state.
        if (!TextUtils.isEmpty(mDWFrontCoverBean.getVideoDuration())) {
          mDurationTextView.setText(mDWFrontCoverBean.getVideoDuration());
          mDWBottomLayout.setVisibility(View.VISIBLE);
        }
      }
    } else {
      change.ipc$dispatch("176440", new Object[]{this, object});
    }
  }

  private void hideBackCoverAnimation() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176411")) {
      if (mAnimationRunning) {
        return;
      }
      // Fades from fully opaque to transparent over 500 ms, slowing toward the end.
      AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
      alpha.setDuration(500);
      alpha.setInterpolator(new DecelerateInterpolator());
      mFrontCoverView.startAnimation(alpha);
      mAnimationRunning = true;
      alpha.setAnimationListener(new Animation.AnimationListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onAnimationStart(Animation animation) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "176372")) {
            change.ipc$dispatch("176372", new Object[]{this, animation});
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "176369")) {
            change.ipc$dispatch("176369", new Object[]{this, animation});
          }
        }

        // Clears the running flag, hides the cover and releases its image by setting a null URL
        // through the image adapter.
        @Override
        public void onAnimationEnd(Animation animation) {
          IpChange change = $ipChange;
          if (!AndroidInstantRuntime.support(change, "176366")) {
            mAnimationRunning = false;
            mFrontCoverView.setVisibility(View.GONE);
            if (null != mDWContext.mDWImageAdapter && mImageBackgroundView != null) {
              mDWContext.mDWImageAdapter.setImage(null, mImageBackgroundView);
            }
          } else {
            change.ipc$dispatch("176366", new Object[]{this, animation});
          }
        }
      });
    } else {
      change.ipc$dispatch("176411", new Object[]{this});
    }
  }

  @Override
  public void onLifecycleChanged(DWLifecycleType type) {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176431")) {

      this.mDWLifecycleType = type;

      // Leaving BEFORE while visible: when no request is needed the fade runs, otherwise the image
      // is cleared at once; in both cases visibility is set to GONE right after.
      if (mDWLifecycleType != DWLifecycleType.BEFORE && mFrontCoverView.getVisibility() == View.VISIBLE) {
        if (!mDWContext.needRequestFrontCoverData()) {
          hideBackCoverAnimation();
        } else {
          if (null != mDWContext.mDWImageAdapter && mImageBackgroundView != null) {
            mDWContext.mDWImageAdapter.setImage(null, mImageBackgroundView);
          }
        }
        mFrontCoverView.setVisibility(View.GONE);
      } else if (mDWContext.isNeedFrontCover() && mDWLifecycleType == DWLifecycleType.BEFORE) {
        mFrontCoverView.setVisibility(View.VISIBLE);

        if (mDWFrontCoverBean != null) {
          processDataSuccess(mDWFrontCoverBean);
        } else if (mDWContext.needRequestFrontCoverData()) {
          requestFrontCoverData();
        } else if (mDWContext.getFrontCoverData() != null && mDWContext.getFrontCoverData().getFrontCoverView() != null) {
          // Old children are removed and the custom view is detached from any former parent first,
          // because addView throws IllegalStateException for a view that already has a parent.
          mFrontCoverView.removeAllViews();
          final View frontCoverView = mDWContext.getFrontCoverData().getFrontCoverView();
          if (frontCoverView != null && frontCoverView.getParent() != null) {
            ((ViewGroup) frontCoverView.getParent()).removeView(frontCoverView);
          }
          mFrontCoverView.addView(mDWContext.getFrontCoverData().getFrontCoverView(),
              new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                  FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (mDWContext.getFrontCoverData() != null && mDWContext.getFrontCoverData().getmDWFrontCoverBean() != null) {
          processDataSuccess(mDWContext.getFrontCoverData().getmDWFrontCoverBean());
        }
      }
    } else {
      change.ipc$dispatch("176431", new Object[]{this, type});
    }
  }

  /**
   * Only releases the cover image; the views and the cached bean stay in place.
   */
  public void destory() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176397")) {
      if (null != mDWContext.mDWImageAdapter && mImageBackgroundView != null) {
        mDWContext.mDWImageAdapter.setImage(null, mImageBackgroundView);
      }
    } else {
      change.ipc$dispatch("176397", new Object[]{this});
    }
  }
}
