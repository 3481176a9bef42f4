/*
 * A fragment base that places a full-screen loading overlay over a subclass-supplied view group
 * and manages a "load more" footer for a paged list driven by the presenter. onCreateView builds
 * the overlay and footer only when mViewGroup is already set, reuses them on later calls, then
 * calls onViewCreated and returns mViewGroup. The footer has three states: an animation, an error
 * message whose tap calls the presenter's loadNextPage, and a no-more-data message.
 * mLoadingMoreError records that the footer's content was replaced, so the next showLoadingMore
 * restores the default animation and tip.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.widget.LoadingLayoutView;
import me.ele.star.homepage.R;

public abstract class MVPDataSetFragment<V extends MVPDataSetViewInterface, P extends MVPDataSetPresenter<? extends DataSetJSONModel, ? extends BaseListItemModel, V>>
        extends MVPBaseFragment<V, P> {
    /**
     * Delay in milliseconds before a still-visible overlay can be dismissed by touching it.
     */
    public static final int LOADING_DIALOG_TIMEOUT = 3000;
    public LoadingLayoutView mLoading;
    public View mLoadingMore;
    public ViewGroup mViewGroup;
    public LottieAnimationView mLoadingMoreView;
    public TextView mLoadingMoreText;
    /**
     * Set by showLoadingMoreError and showNoMoreData; showLoadingMore restores the footer and
     * clears it.
     */
    public boolean mLoadingMoreError = false;

    public abstract void onViewCreated();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewGroup != null) {
            // A view can have only one parent, so a group kept from an earlier view creation is
            // detached before it is returned to the new container.
            if (mViewGroup.getParent() != null) {
                ((ViewGroup)mViewGroup.getParent()).removeView(mViewGroup);
            }
            // These null checks keep repeated onCreateView calls from adding a second overlay or
            // inflating a second footer.
            if (mLoading == null) {
                mLoading = new LoadingLayoutView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                mLoading.setLayoutParams(layoutParams);
                // The params are RelativeLayout ones, and as the last child added the overlay
                // draws above the earlier children.
                mViewGroup.addView(mLoading);
                mLoading.setVisibility(View.GONE);
            }
            if (mLoadingMore == null) {
                // The footer is only inflated here and is not added to any parent.
                mLoadingMore = getLoadingMore(inflater);
            }
            // The lookups run on every call, including when the footer is reused.
            mLoadingMoreText = (TextView)mLoadingMore.findViewById(R.id.loading_more_tips);
            mLoadingMoreView = (LottieAnimationView)mLoadingMore.findViewById(R.id.progress);
        }
        onViewCreated();
        return mViewGroup;
    }

    @Override
    public void showLoadingDialog() {
        showLoading(true);
    }

    @Override
    public void dismissLoadingDialog() {
        showLoading(false);
    }

    // Showing requires a network connection; hiding is always allowed.
    private void showLoading(final boolean isShow) {
        if (mLoading != null
                && (NetworkStatsUtil.checkNetStatus(getActivity()) != 0
                    || !isShow)) {
            if (isShow) {
                mLoading.setVisibility(View.VISIBLE);
                mLoading.startLoading();
                // After the timeout, a touch on the still visible loading view hides it.
                mLoading.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isLoadingViewShowing()) {
                            mLoading.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        showLoading(false);
                                    }
                                    // Returning false leaves the event unconsumed, and this
                                    // listener replaces any listener set by
                                    // setLoadingViewCanInterceptTouchEvent.
                                    return false;
                                }
                            });
                        }
                    }
                }, LOADING_DIALOG_TIMEOUT);
            } else {
                mLoading.setVisibility(View.GONE);
                mLoading.stopLoading();
            }
        }
    }

    /**
     * True installs a listener that consumes every touch on the overlay; false removes any
     * listener, including the one set after the timeout.
     */
    public void setLoadingViewCanInterceptTouchEvent(boolean canInterceptTouchEvent) {
        if (mLoading != null) {
            if (!canInterceptTouchEvent) {
                mLoading.setOnTouchListener(null);
            } else {
                mLoading.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    public View getLoadingMore(LayoutInflater inflater) {
        // With a null root and attachToRoot false, the inflated view gets no parent and no layout
        // params from a root.
        return inflater.inflate(R.layout.starcommon_loading_more, null, false);
    }

    public void showLoadingMore(boolean isShow) {
        if (mLoadingMore != null) {
            // After a failure, a later showLoadingMore(true) shows the animation again, hides the
            // text, restores the default tip and drops the retry click.
            if (mLoadingMoreError) {
                mLoadingMoreError = false;
                mLoadingMoreView.setVisibility(View.VISIBLE);
                mLoadingMoreText.setVisibility(View.GONE);
                mLoadingMoreText.setText(R.string.starcommon_loading_more_tips);
                mLoadingMoreText.setOnClickListener(null);
            }
            if (isShow) {
                mLoadingMore.setVisibility(View.VISIBLE);
                showAnimation(mLoadingMoreView, true);
            } else {
                showAnimation(mLoadingMoreView, false);
                mLoadingMore.setVisibility(View.GONE);
            }
        }
    }

    public void showLoadingMoreError() {
        if (mLoadingMore != null) {
            mLoadingMoreError = true;
            showAnimation(mLoadingMoreView, false);
            mLoadingMore.setVisibility(View.VISIBLE);
            mLoadingMoreView.setVisibility(View.GONE);
            mLoadingMoreText.setVisibility(View.VISIBLE);
            mLoadingMoreText.setText(R.string.starcommon_loading_more_fail_tips);
            mLoadingMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error text retries by asking the presenter for the next page.
                    mPresenter.loadNextPage();
                }
            });
        }
    }

    public void showNoMoreData(int resId) {
        if (mLoadingMore != null) {
            // Reuses the error flag so the next showLoadingMore restores the default footer, even
            // though no retry listener is set here.
            mLoadingMoreError = true;
            showAnimation(mLoadingMoreView, false);
            mLoadingMore.setVisibility(View.VISIBLE);
            mLoadingMoreView.setVisibility(View.GONE);
            mLoadingMoreText.setVisibility(View.VISIBLE);
            mLoadingMoreText.setText(resId);
        }
    }

    public void showAnimation(LottieAnimationView lottieAnimationView, boolean show) {
        if (lottieAnimationView != null) {
            if (show) {
                // The isAnimating check keeps repeated show calls from restarting the animation.
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
            } else {
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    /**
     * Visibility is the only loading state, so an overlay that was never created counts as not
     * showing.
     */
    public boolean isLoadingViewShowing() {
        return mLoading != null && mLoading.getVisibility() == View.VISIBLE;
    }
}
