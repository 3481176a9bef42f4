/*
 * Abstract base fragment for a paged list screen, driven by a DataSetController: it starts
 * first-page, refresh and next-page loads, and turns the messages delivered to handleMessage into
 * callbacks. Those callbacks show or hide a full-screen loading overlay and a load-more footer.
 * onCreate sets up a weak-reference handler, and onCreateView reuses a subclass-supplied
 * mViewGroup, adding the overlay and footer to it once. Scroll, last-item and pull-to-refresh
 * listeners are exposed as fields for subclasses to attach; they call loadNextPage or
 * refreshDataSet(false). mDataChanged gates first-page reloads, and mLoadingMoreError tells the
 * footer it must be restored before reuse.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.star.common.waimaihostutils.api.NoLeakHandler;
import me.ele.star.common.waimaihostutils.api.NoLeakHandlerInterface;
import me.ele.star.common.waimaihostutils.base.controller.DataSetController;
import me.ele.star.common.waimaihostutils.base.controller.ModelControllerListener;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.net.exception.SilentException;
import me.ele.star.common.waimaihostutils.net.exception.WrapedException;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.LoadingLayoutView;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshBase;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.extras.RefreshPullEventListener;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.internal.GridViewWithHeaderAndFooter;
import me.ele.star.homepage.R;

public abstract class DataSetFragment<S extends DataSetJSONModel<I>, I extends BaseListItemModel> extends BaseFragment implements NoLeakHandlerInterface, ModelControllerListener {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public static long sLastFailTime = 0;
    public static final int LOAD_PAGE_DELAY = 300;
    public static final int READY_REPORT_DELAY = 450;
    public Context mContext;
    public NoLeakHandler.WeakRefHandler mHandler;
    public boolean mEnableSliding = true;
    public LoadingLayoutView mLoading;
    public View mLoadingMore;
    public TextView mLoadingMoreText;
    public LottieAnimationView mLoadingMoreView;
    public ViewGroup mViewGroup;
    public boolean mDataChanged = true;   // init true to get first page
    public boolean mShowFirstLoading = true;
    public boolean mFragmentReady = false;
    /**
     * True while the footer shows error or no-more-data text instead of the animation;
     * showLoadingMore checks it to restore the footer first.
     */
    public boolean mLoadingMoreError = false;
    public static final int REQ_USER_PROFILE = 0x03;
    public static final int LOADING_DIALOG_TIMEOUT = 3000;
    public DataSetController<S, I> mDataSetController;

    /**
     * The no-arg constructor keeps sliding enabled; the other constructor lets a subclass turn it
     * off.
     */
    public DataSetFragment() {
        mEnableSliding = true;
    }

    public DataSetFragment(boolean enableSliding) {
        mEnableSliding = enableSliding;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes: 6/7 info success/failure, 2/1 refresh success/failure, 5/3 next-page
        // success/failure, 4 no data, 8/9 post success/failure, 10 show the footer; unlisted codes
        // are ignored.
        switch (msg.what) {
            case 7:
                onGetInfoFail(msg.obj);
                break;

            case 6:
                onGetInfoComplete(msg.obj);
                break;

            case 1:
                onRefreshFail(msg.obj);
                break;

            case 2:
                onRefreshComplete(msg.obj);
                break;

            case 3:
                onLoadNextFail(msg.obj);
                // Codes 3, 5 and 4 also stop the footer animation after the callback, whatever the
                // callback did.
                showAnimation(mLoadingMoreView, false);
                break;

            case 5: {
                // arg2 equal to 1 is passed on as the boolean argument; any other value passes
                // false.
                onLoadNextComplete(msg.arg2 == 1, msg.obj);
                showAnimation(mLoadingMoreView, false);
            }
            break;

            case 4:
                onNoDataFound();
                showAnimation(mLoadingMoreView, false);
                break;

            case 8: {
                onPostDataComplete(msg.obj);
            }
            break;

            case 9: {
                // The payload is cast directly, so a code-9 message must carry a WrapedException
                // or a ClassCastException is thrown.
                onPostDataFail((WrapedException) msg.obj);
            }
            break;

            case 10:
                showLoadingMore(true);
                break;
        }
    }

    @Override
    public boolean isValid() {
        // Valid only while the fragment is added and not detached.
        return isAdded() && !isDetached();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getActivity() to be non-null here; the activity's base context is kept for
        // building views later.
        mContext = getActivity().getBaseContext();
        mFragmentReady = false;
        // A handler whose host is still reachable is reused across onCreate calls; otherwise a new
        // one wrapping this fragment replaces it.
        if (mHandler == null || !mHandler.isHostReachable()) {
            mHandler = new NoLeakHandler(this).handler();
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoading(true);
    }

    @Override
    public void dismissLoadingDialog() {
        showLoading(false);
    }

    private void showLoading(boolean show) {
        // Showing needs a nonzero network status from checkNetStatus; hiding always goes through.
        // With no overlay view nothing happens.
        if (mLoading != null && (NetworkStatsUtil.checkNetStatus(getActivity()) != 0 || !show)) {
            if (show) {
                mLoading.setVisibility(View.VISIBLE);
                mLoading.startLoading();
                // If the overlay is still visible 3000 ms later, a touch listener is attached so
                // that the next finger-down hides it. The listener returns false, so the touch
                // still reaches the views below, and it stays attached afterwards.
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

    public void showLoadingMore(boolean show) {
        if (mLoadingMore != null) {
            // Restores the footer from the error state first: the animation is shown again, the
            // tip text is reset and hidden, and the retry click is removed. This stops old error
            // text or a retry tap from lingering.
            if (mLoadingMoreError) {
                mLoadingMoreError = false;
                mLoadingMoreView.setVisibility(View.VISIBLE);
                mLoadingMoreText.setText(R.string.starcommon_loading_more_tips);
                mLoadingMoreText.setVisibility(View.GONE);
                mLoadingMoreText.setOnClickListener(null);
            }
            if (show) {
                mLoadingMore.setVisibility(View.VISIBLE);
                showAnimation(mLoadingMoreView, true);
            } else {
                showAnimation(mLoadingMoreView, false);
                mLoadingMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the failure text in place of the animation; tapping it retries loadNextPage, and the
     * flag makes the next showLoadingMore restore the normal footer.
     */
    private void showLoadingMoreError() {
        if (mLoadingMore != null) {
            mLoadingMoreError = true;
            showAnimation(mLoadingMoreView, false);
            mLoadingMore.setVisibility(View.VISIBLE);
            mLoadingMoreView.setVisibility(View.GONE);
            mLoadingMoreText.setVisibility(View.VISIBLE);
            mLoadingMoreText.setText(R.string.starcommon_loading_more_fail_tips);
            mLoadingMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNextPage();
                }
            });
        }
    }

    /**
     * Shares the error flag with the failure footer but sets no click listener, so the given
     * message is shown without a retry.
     */
    public void showNoMoreData(int stringId) {
        if (mLoadingMore != null) {
            mLoadingMoreError = true;
            showAnimation(mLoadingMoreView, false);
            mLoadingMore.setVisibility(View.VISIBLE);
            mLoadingMoreView.setVisibility(View.GONE);
            mLoadingMoreText.setVisibility(View.VISIBLE);
            mLoadingMoreText.setText(stringId);
        }
    }

    public void showAnimation(LottieAnimationView lottieAnimationView, boolean show) {
        if (lottieAnimationView != null) {
            if (show) {
                // Playing is skipped when the animation is already running, so repeated show calls
                // do not restart it; a null view is ignored.
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
            } else {
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending what=20 messages are dropped while paused, and the soft keyboard is hidden.
        mHandler.removeMessages(20);
        Utils.hideInputMethod(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mViewGroup must already be set by the subclass before this runs. On re-creation the same
        // view is returned again, so it is first removed from its old parent, because a view
        // cannot have two parents.
        if (mViewGroup != null) {
            if (mViewGroup.getParent() != null) {
                ((ViewGroup) mViewGroup.getParent()).removeView(mViewGroup);
            }
        }
        if (mViewGroup != null) {
            // The overlay and footer are created only once, while the text and animation views are
            // looked up again on each call. If mViewGroup is null, all of this is skipped and null
            // is returned.
            if (mLoading == null) {
                mLoading = new LoadingLayoutView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mLoading.setLayoutParams(params);
                mViewGroup.addView(mLoading);
                mLoading.setVisibility(View.GONE);
            }
            if (mLoadingMore == null) {
                mLoadingMore = getLoadingMore(inflater);
            }
            mLoadingMoreText = (TextView) mLoadingMore.findViewById(R.id.loading_more_tips);
            mLoadingMoreView = (LottieAnimationView) mLoadingMore.findViewById(R.id.progress);
        }
        // Subclass hook, called even when mViewGroup is null.
        onViewCreated();

        return mViewGroup;
    }

    public void onViewCreated() {

    }

    /**
     * pull in the first fragment_page
     */
    public void loadFirstPage() {
        // Loads only when the controller holds no data or the data was marked changed. The flag is
        // cleared either way. Example: the first call loads with the flag true; a later call with
        // 20 items and the flag false does nothing.
        if (mDataSetController != null && (mDataSetController.getDataSize() == 0 || mDataChanged)) {
            mDataSetController.loadFirstPage();
            // The overlay appears only when mShowFirstLoading is set; passing false hides it.
            showLoading(mShowFirstLoading);
        }
        mDataChanged = false;
    }

    public boolean refreshDataSet(boolean showLoadingProgress) {
        if (mDataSetController != null) {
            // Always refreshes when a controller exists, clears the changed flag, and returns
            // false in every case.
            mDataSetController.refreshDataSet();
            showLoading(showLoadingProgress);
        }
        mDataChanged = false;
        return false;
    }

    public void loadNextPage() {
        if (mDataSetController != null) {
            mDataSetController.loadNextPage();
        }
    }

    /**
     * Makes the next loadFirstPage reload even if data is already present.
     */
    public void markDataSetChanged() {
        mDataChanged = true;
    }

    @Override
    public void onRefreshFail(Object obj) {
        // Hides the overlay; only Exception payloads reach handleException, with the post flag
        // false.
        showLoading(false);
        if (obj instanceof Exception) {
            handleException((Exception) obj, false);
        }
    }

    @Override
    public void onLoadNextFail(Object obj) {
        // A SilentException leaves the footer without the error text; handleMessage still stops
        // its animation.
        if (obj instanceof SilentException) {
            return;
        }
        showLoadingMoreError();
    }

    @Override
    public void onGetInfoFail(Object obj) {
        showLoading(false);
        if (obj instanceof Exception) {
            handleException((Exception) obj, false);
        }
    }

    @Override
    public void onNoDataFound() {
        showLoading(false);
        showLoadingMore(false);
    }

    @Override
    public void onLoadDataDone() {
        showLoading(false);
        showLoadingMore(false);
    }

    @Override
    public void onPostDataFail(WrapedException e) {
        // The inner exception e.e is handled, with isPostAction true; this is the only caller that
        // passes true.
        handleException(e.e, true);
    }

    /**
     * Subclasses override this to react to failures from refresh, info and post callbacks.
     */
    public void handleException(Exception e, boolean isPostAction) {
        FragmentActivity fragmentActivity = getActivity();

    }

    public void clearSelf() {
        View v = getView();
        // Controller data is cleared even when the fragment has no view; after that, a ViewGroup
        // root loses all of its children.
        if (null != mDataSetController) {
            mDataSetController.clearData();
        }
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).removeAllViews();
        }
    }

    public S getTaskModel() {
        // Requires mDataSetController to be set, otherwise this throws a NullPointerException.
        return mDataSetController.getTaskModel();
    }

    /**
     * Requests the next page once the last visible position is within mBottomOffset of the end.
     * Example: with 20 items, an offset of 3, the first visible item at 12 and 5 visible, 17 >= 17
     * triggers a load. loadNextPage may be called on every scroll callback while in that range.
     */
    public class LoadNextScrollListener implements AbsListView.OnScrollListener {
        public int mBottomOffset = 0;

        public LoadNextScrollListener(int bottomOffset) {
            mBottomOffset = bottomOffset;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - mBottomOffset)) {
                loadNextPage();
            }
        }
    }

    /**
     * State for mScrollLstener: the current scroll state, the last first-visible position, that
     * view's last top, and the accumulated vertical movement.
     */
    public int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public int mLastFirstItem = 0;
    public int mLastFirstItemTop = -1;
    public int mMovingDeltaY = 0;
    public View mWatchView;
    /**
     * you can call this life like this
     * <blockquote><pre>
     * mListView.setOnScrollListener(mScrollLstener);
     * </pre></blockquote>
     */
    public AbsListView.OnScrollListener mScrollLstener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // Only the change from moving to idle resets the total and the baseline top, so the
            // next gesture starts from zero.
            if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE) {
                mMovingDeltaY = 0;
                mLastFirstItemTop = -1;
            }

            mScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Tracking runs only while scrolling. It compares the first child's position with what
            // the previous callback saw.
            if (mScrollState != SCROLL_STATE_IDLE) {
                mWatchView = view.getChildAt(0);
                // Same first item: add how far its top moved. Example: a top going from -10 to -30
                // adds -20.
                if (mLastFirstItem == firstVisibleItem) {
                    if (mLastFirstItemTop == -1) {
                        mLastFirstItemTop = mWatchView.getTop();
                    } else {
                        final int top = mWatchView.getTop();
                        mMovingDeltaY += top - mLastFirstItemTop;
                        mLastFirstItemTop = top;
                    }
                } else if (mLastFirstItem - 1 == firstVisibleItem) {
                    mLastFirstItemTop = mWatchView.getTop();
                    mMovingDeltaY += mWatchView.getHeight() + mLastFirstItemTop;
                } else if (mLastFirstItem + 1 == firstVisibleItem) {
                    mLastFirstItemTop = mWatchView.getTop();
                    mMovingDeltaY += mLastFirstItemTop;
                }
                mLastFirstItem = firstVisibleItem;
            }
        }
    };

    /**
     * Requests the next page whenever the pull-to-refresh view reports its last item visible.
     */
    public PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNextPage();
        }
    };

    public RefreshPullEventListener<ScrollView> mScrollRefreshEventListerner =
            new RefreshPullEventListener<ScrollView>(new RefreshPullEventListener.PullToRefreshListener() {
                @Override
                public String getLabel() {
                    // The pull header label is the controller's last refresh time formatted by
                    // TimeUtil, so the controller must be non-null whenever the label is read.
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    public RefreshPullEventListener<ListView> mListRefreshEventListener =
            new RefreshPullEventListener<ListView>(new RefreshPullEventListener.PullToRefreshListener() {
                @Override
                public String getLabel() {
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    public RefreshPullEventListener<GridViewWithHeaderAndFooter> mGridRefreshEventListener =
            new RefreshPullEventListener<GridViewWithHeaderAndFooter>(new RefreshPullEventListener.PullToRefreshListener() {
                @Override
                public String getLabel() {
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    public PullToRefreshBase.OnRefreshListener<ListView> mDefaultListOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-to-refresh reloads without the full-screen overlay; the ListView, grid,
            // scroll and expandable variants below behave the same way.
            refreshDataSet(false);
        }
    };

    public PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> mDefaultGridOnRefreshListener = new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            refreshDataSet(false);
        }
    };

    public PullToRefreshBase.OnRefreshListener<ScrollView> mDefaultScrollOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            refreshDataSet(false);
        }
    };

    public RefreshPullEventListener<ExpandableListView> mExpandableListRefreshEventListener =
            new RefreshPullEventListener<ExpandableListView>(new RefreshPullEventListener.PullToRefreshListener() {
                @Override
                public String getLabel() {
                    return TimeUtil.getTimeStr(mDataSetController.getRefreshTime());
                }
            });

    public PullToRefreshBase.OnRefreshListener<ExpandableListView> mDefaultExpandableListOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            refreshDataSet(false);
        }
    };

    public View getLoadingMore(LayoutInflater inflater) {
        // Inflated without a parent; subclasses may override this to supply a different footer,
        // which must still contain the loading_more_tips and progress views.
        return inflater.inflate(R.layout.starcommon_loading_more, null, false);
    }

    /**
     * Also checked by the overlay timeout in showLoading before it makes the overlay dismissible.
     */
    public boolean isLoadingViewShowing() {
        return (mLoading != null && mLoading.getVisibility() == View.VISIBLE);
    }
}
