/*
 * Drives a pull-to-refresh header for EMSwipeRefreshLayout. It builds a stage view holding a
 * PullRefreshHeadView, then moves that header in step with the swipe and scroll callbacks issued
 * by the base RefreshManager. createStage must run before the header can be styled; until then the
 * public setters return without effect. On release, a drag beyond the trigger distance starts a
 * refresh and a shorter one animates back. Drag progress and scroll offsets are also passed to an
 * optional PullListener.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.UiThread;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.base.ui.PullRefreshHeadView;
import me.ele.design.UiUtils;

@Keep
public class NewRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    private static final String TAG = "NewRefreshManager";

    private PullRefreshHeadView mHeadView;

    private PullListener onPullListener;

    private int mTriggerHeight;
    /**
     * Holds the offset given to setOriginalOffsetTop, so that a stage created later starts at the
     * same position.
     */
    private int originalOffsetTop;

    public NewRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRefreshManager(Context context) {
        super(context);
    }

    public void setOnPullListener(PullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    @Override
    public View createStage(ViewGroup parent) {
        LogUtil2.verbose(TAG, "createStage: ");
        final Context context = parent.getContext();
        View stageView = new EleLayoutInflater(context).inflate(R.layout.ele_new_refresh_layout, parent, false);

        mHeadView = stageView.findViewById(R.id.ele_new_refresh_head_view);
        mHeadView.setTitle("松开刷新");

        mTriggerHeight = UiUtils.dpToPx(context, 110);
        setTargetFinalOffset(UiUtils.dpToPx(context, 90));

        setDistanceToTriggerRefresh(mTriggerHeight);
        // The slingshot distance is 20% of the trigger height, truncated to int; for example, a
        // 330px trigger gives 66px.
        setSlingshotDistance((int) (mTriggerHeight * 0.2));

        // Reapplies an offset that was set before the stage existed. It records the resulting top
        // in mCurrentStageOffsetTop so that later relative offsets start from it.
        if (originalOffsetTop != 0) {
            stageView.offsetTopAndBottom(originalOffsetTop);
            mCurrentStageOffsetTop = stageView.getTop();
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeadView.getLayoutParams();
        // The negative margin lifts the header by the trigger height. The translations applied in
        // onSwiping and onScroll then bring it into view.
        layoutParams.topMargin = -mTriggerHeight;
        mHeadView.setLayoutParams(layoutParams);

        return stageView;
    }

    @Override
    protected void onEnter() {
        LogUtil2.verbose(TAG, "onEnter: ");
        animateToCorrectPosition();
        mHeadView.setTitle("");//刷新是不显示默认文案
        mHeadView.onRefreshing();
    }

    @Override
    protected void onReset() {
        LogUtil2.verbose(TAG, "onReset: ");
        mHeadView.onReset();
    }

    @Override
    protected void onStart() {
        LogUtil2.verbose(TAG, "onStart: ");
        super.onStart();

        // refresh has started, can be set HeadView refreshing status.
        mHeadView.onRefreshing();
    }

    @Override
    protected void onStop() {
        LogUtil2.verbose(TAG, "onStop: ");
        super.onStop();
        // Runs after the base stop handling, returning the stage to its start and marking the
        // header finished.
        animateToStartPosition();
        mHeadView.onRefreshFinished();
    }

    @Override
    protected void onSwiping(float dragDistance, float dragPercent, int targetOffset, int targetY) {
        // during of reach distance to trigger refresh, this method will be called
        LogUtil2.verbose(TAG, "onSwiping: "
                + "dragDistance->" + dragDistance
                + ", dragPercent->" + dragPercent
                + ", offset->" + targetOffset
                + ", distanceY->" + targetY
        );
        // The content moves by targetOffset while the header is translated by targetY. The title
        // is set on every call because onEnter clears it.
        offsetTargetTopAndBottom(targetOffset);

        mHeadView.setTitle("松开刷新");
        mHeadView.onPull();
        mHeadView.setTranslationY(targetY);

        if (onPullListener != null) {
            onPullListener.onPullProgress(dragDistance, dragPercent, targetOffset, targetY);
        }
    }

    @Override
    protected void onEndSwipe(float distance) {
        LogUtil2.verbose(TAG, "onEndSwipe: " + distance);
        // If already refreshing, a drag past the trigger snaps back to the refreshing position and
        // a shorter one does nothing here. If idle, passing the trigger starts a refresh;
        // otherwise the stage returns to the start. A distance exactly equal to the trigger counts
        // as too short.
        final boolean isRefreshing = isRefreshing();
        if (isRefreshing) {
            if (distance > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
            }
        } else {
            if (distance > getDistanceToTriggerRefresh()) {
                setRefreshing(true, true);
            } else {
                animateToStartPosition();
            }
        }
    }

    @Override
    protected void onScroll(int offset) {
        LogUtil2.verbose(TAG, "onScroll: " + offset);
        mHeadView.setTranslationY(offset);
        if (onPullListener != null) {
            onPullListener.onScrollOffset(offset);
        }
    }

    /**
     * onPullProgress receives the four values passed to onSwiping, and onScrollOffset the value
     * passed to onScroll.
     */
    public interface PullListener {
        void onPullProgress(float dragDistance, float dragPercent, int offset, int distance);
        void onScrollOffset(int offset);
    }

    //设置标题颜色
    @UiThread
    public void setTitleColor(@ColorInt int color) {
        if (mHeadView == null) {
            return;
        }
        mHeadView.setTitleColor(color);
    }

    //设置头部背景色
    public void setBackgroundColor(@ColorInt int color) {
        if (mHeadView == null) {
            return;
        }

        mHeadView.setBackgroundColor(color);
    }

    //设置刷新头自定义图片
    public void setRefreshIcon(String imageUrl) {
        // Empty URLs are rejected first, so they never replace an existing icon.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (mHeadView == null) {
            return;
        }
        mHeadView.setAnimatedImageView(imageUrl);
    }

    public void setTriggerRefreshIcon(Drawable resource) {
        if (mHeadView == null) {
            return;
        }
        mHeadView.setImageView(resource);
    }

    public void setOriginalOffsetTop(int top) {
        originalOffsetTop = top;
        // Moves the stage by the difference from its current offset, so repeating the same top has
        // no further effect. For example, a current offset of 20 and a top of 50 move it by 30.
        offsetStageTopAndBottom(top - getCurrentStageOffsetTopAndBottom());
    }
}
