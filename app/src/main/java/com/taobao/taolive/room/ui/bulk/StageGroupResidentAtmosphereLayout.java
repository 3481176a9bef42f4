/*
 * Shows a row of four overlapping circular avatars that slide one slot left at a fixed interval,
 * with the leftmost fading out and a hidden fifth view fading in from the right. setImgList stores
 * the URL list and calls start, which fills all five views from the first five URLs and posts a
 * delayed message to a Handler whose callback is this view. Each handleMessage takes the next
 * index in a cycle, runs animateAll while the window is visible, and reposts itself. When the
 * animations end, the view references rotate one slot and a new hidden view is created for the
 * next URL. destroy drops pending messages and empties the list.
 */
package com.taobao.taolive.room.ui.bulk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;

import java.util.List;

import me.ele.R;

public class StageGroupResidentAtmosphereLayout extends RelativeLayout implements Handler.Callback {

    private static transient IpChange $ipChange;
    private static final int MSG = 10000;
    /**
     * Interval between slides in milliseconds; it is static, so every instance shares it and each
     * init may overwrite it from config.
     */
    private static int sDelayTime;
    private Handler mHandler;

    private static final float imgWidth = 16f;
    private static final float strokeRatio = 8f;
    private static final float overlap = 5f;
    private static final int duration = 300;
    private static final boolean right = false;

    private AliUrlImageView imageView1;
    private AliUrlImageView imageView2;
    private AliUrlImageView imageView3;
    private AliUrlImageView imageView4;
    private AliUrlImageView imageViewTemp;
    private int step;
    /**
     * Set only by onWindowVisibilityChanged; it starts false, so no slide runs before the window
     * first reports VISIBLE.
     */
    private boolean mRunning;
    private List<String> mImgList;
    /**
     * Index into mImgList of the URL most recently loaded into the hidden view; start sets it to
     * 4.
     */
    private int mCurrentIndex;
    private int mImgTotalNum;
    /**
     * Stays true after the first successful start, so later setImgList calls do not reload the
     * views or post a second message chain.
     */
    private boolean mStarted;

    static {
        ReportUtil.addClassCallTime(37752575);
        ReportUtil.addClassCallTime(-1043440182);
        sDelayTime = 3000;
    }

    public StageGroupResidentAtmosphereLayout(Context context) {
        this(context, null);
    }

    public StageGroupResidentAtmosphereLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When the runtime reports a replacement for this method id, the call is forwarded there
        // and the body below is skipped; every method here opens with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91171")) {
            ipChange.ipc$dispatch("91171", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Ticks still fire and advance the index while hidden; only the animation is skipped.
        if (visibility == VISIBLE) {
            mRunning = true;
        } else {
            mRunning = false;
        }
    }

    /**
     * 设置数据
     */
    public void setImgList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91178")) {
            ipChange.ipc$dispatch("91178", new Object[]{this, list});
            return;
        }
        // The list reference itself is kept, so a later destroy clears the same list object the
        // caller passed in.
        mImgList = list;
        mImgTotalNum = mImgList != null ? mImgList.size() : 0;
        start();
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91126")) {
            ipChange.ipc$dispatch("91126", new Object[]{this});
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mImgList != null) {
            mImgList.clear();
            mImgTotalNum = 0;
        }
    }

    private void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91182")) {
            ipChange.ipc$dispatch("91182", new Object[]{this});
            return;
        }
        // 如果已经启动，则不再重新start
        if (mStarted) {
            return;
        }
        // Five URLs are needed to fill the four visible views plus the hidden one; with fewer,
        // nothing is shown or scheduled, and a later call with a longer list can still start.
        if (mImgTotalNum < 5) {
            return;
        }

        if (mHandler == null) {
            mHandler = new Handler(this);
        }

        imageView1.setImageUrl(mImgList.get(0));
        imageView2.setImageUrl(mImgList.get(1));
        imageView3.setImageUrl(mImgList.get(2));
        imageView4.setImageUrl(mImgList.get(3));
        imageViewTemp.setImageUrl(mImgList.get(4));
        // The next tick advances from here, so with exactly five URLs it wraps to index 0 and the
        // first URL comes back into the hidden view.
        mCurrentIndex = 4;
        mHandler.sendEmptyMessageDelayed(MSG, sDelayTime);
        mStarted = true;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91165")) {
            ipChange.ipc$dispatch("91165", new Object[]{this});
            return;
        }
        int stageGroupResidentInterval = TaoLiveConfig.StageGrouponResidentInterval();
        // A config value in seconds is turned into milliseconds, e.g. 5 gives 5000; zero or
        // negative keeps the current delay.
        if (stageGroupResidentInterval > 0) {
            sDelayTime = stageGroupResidentInterval * 1000;
        }

        // Horizontal distance between neighbouring avatars, which is narrower than an avatar so
        // they overlap; at density 3, 11dp gives 33px against a 48px image width.
        step = dp2px(imgWidth - overlap);
        // Views are added from 4 down to 1, so imageView1, the leftmost, is added last and draws
        // on top of its right neighbour.
        imageView4 = new AliUrlImageView(getContext());
        imageView4.setCropCircleView(strokeRatio, getResources().getColor(R.color.white));
        imageView4.setLayoutParams(getLayoutP(4));
        addView(imageView4);

        imageView3 = new AliUrlImageView(getContext());
        imageView3.setCropCircleView(strokeRatio, getResources().getColor(R.color.white));
        imageView3.setLayoutParams(getLayoutP(3));
        addView(imageView3);

        imageView2 = new AliUrlImageView(getContext());
        imageView2.setCropCircleView(strokeRatio, getResources().getColor(R.color.white));
        imageView2.setLayoutParams(getLayoutP(2));
        addView(imageView2);

        imageView1 = new AliUrlImageView(getContext());
        imageView1.setCropCircleView(strokeRatio, getResources().getColor(R.color.white));
        imageView1.setLayoutParams(getLayoutP(1));
        addView(imageView1);

        addTempView();
    }

    /**
     * Creates the hidden avatar one step to the right of imageView4, fully transparent and
     * inserted at child index 0 so it draws beneath every other avatar.
     */
    private void addTempView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91088")) {
            ipChange.ipc$dispatch("91088", new Object[]{this});
            return;
        }
        imageViewTemp = new AliUrlImageView(getContext());
        imageViewTemp.setCropCircleView(strokeRatio, getResources().getColor(R.color.white));
        imageViewTemp.setLayoutParams(getLayoutP(5));
        imageViewTemp.setAlpha(0f);
        addView(imageViewTemp, 0);

    }

    /**
     * Builds a square layout for slot i (1 to 5) whose left margin is step times (i - 1), e.g.
     * slot 5 sits at 4 * step.
     */
    private RelativeLayout.LayoutParams getLayoutP(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91142")) {
            return (RelativeLayout.LayoutParams) ipChange.ipc$dispatch("91142", new Object[]{this, Integer.valueOf(i)});
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(imgWidth), dp2px(imgWidth));
        layoutParams.leftMargin = step * (i - 1);
        return layoutParams;
    }

    /**
     * Slides a view left by one step over the animation duration. The start position comes from
     * getX, which includes earlier translations, so successive slides add up even though the
     * layout margin never changes.
     */
    private void animateMove(final View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91112")) {
            ipChange.ipc$dispatch("91112", new Object[]{this, view});
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, step);
        valueAnimator.setDuration(duration);
        final float X = view.getX();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1920487372);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animValue) {
                float f;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91236")) {
                    ipChange.ipc$dispatch("91236", new Object[]{this, animValue});
                    return;
                }
                int v = (int) animValue.getAnimatedValue();
                // right is constant false, so the offset is always negative and views move left.
                if (right) {
                    f = v;
                } else {
                    f = -v;
                }
                view.setX(X + f);
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Same slide as animateMove, with alpha rising linearly from 0 to 1 as the offset grows from 0
     * to step.
     */
    private void animateEnter(final View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91104")) {
            ipChange.ipc$dispatch("91104", new Object[]{this, view});
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, step);
        valueAnimator.setDuration(duration);
        final float X = view.getX();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1920487373);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animValue) {
                float f2;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91037")) {
                    ipChange.ipc$dispatch("91037", new Object[]{this, animValue});
                    return;
                }
                int v = (int) animValue.getAnimatedValue();
                float f = v;
                if (right) {
                    f2 = f;
                } else {
                    f2 = -f;
                }
                view.setX(X + f2);
                view.setAlpha(f / ((float) step));
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Same slide again, with alpha falling from 1 to 0; the listener is attached only to this
     * animator, and the caller uses its end to rotate the views.
     */
    private void animateOut(final View view, Animator.AnimatorListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91119")) {
            ipChange.ipc$dispatch("91119", new Object[]{this, view, listener});
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, step);
        valueAnimator.setDuration(duration);
        final float X = view.getX();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1920487374);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animValue) {
                float f2;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "90997")) {
                    ipChange.ipc$dispatch("90997", new Object[]{this, animValue});
                    return;
                }
                int value = (int) animValue.getAnimatedValue();
                float f = value;
                if (right) {
                    f2 = f;
                } else {
                    f2 = -f;
                }
                view.setX(X + f2);
                view.setAlpha(1f - (f / ((float) step)));
                postInvalidate();
            }
        });
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    /**
     * Starts all five slides at once. They share one duration, so the end callback on the outgoing
     * view marks the end of the whole step. imgUrl is the URL to load into the new hidden view
     * once the shift is done.
     */
    private void animateAll(final String imgUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91096")) {
            ipChange.ipc$dispatch("91096", new Object[]{this, imgUrl});
        } else if (mRunning) {
            // The hidden view moves from slot 5 into slot 4 while imageView4, imageView3 and
            // imageView2 each move one slot left and imageView1 leaves past the left edge.
            animateEnter(imageViewTemp);
            animateMove(imageView4);
            animateMove(imageView2);
            animateMove(imageView3);
            animateOut(imageView1, new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1920487375);
                    ReportUtil.addClassCallTime(1420754541);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91230")) {
                        ipChange.ipc$dispatch("91230", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91224")) {
                        ipChange.ipc$dispatch("91224", new Object[]{this, animation});
                        return;
                    }
                    // shift every view one slot left and prepare a new hidden view for the next image
                    AliUrlImageView temp1 = imageView1;
                    // After the slide, each view's position on screen matches its new slot, so
                    // only the references are renamed. imageViewTemp becomes imageView4.
                    imageView1 = imageView2;
                    imageView2 = imageView3;
                    imageView3 = imageView4;
                    imageView4 = imageViewTemp;
                    // This must run before setImageUrl, because it replaces imageViewTemp with a
                    // new view; otherwise the URL would go to the view that just became
                    // imageView4.
                    addTempView();
                    imageViewTemp.setImageUrl(imgUrl);
                    postInvalidate();
                    // The outgoing view is removed last, after its slot reference has already been
                    // taken over by imageView2.
                    removeView(temp1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91219")) {
                        ipChange.ipc$dispatch("91219", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91227")) {
                        ipChange.ipc$dispatch("91227", new Object[]{this, animation});
                    }
                }
            });
        }
    }

    /**
     * Converts dp to pixels and rounds half up, e.g. 16dp at density 3.0 gives 48 + 0.5 = 48.5,
     * which truncates to 48.
     */
    private int dp2px(float i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "91132") ? ((Integer) ipChange.ipc$dispatch("91132", new Object[]{this, Float.valueOf(i)})).intValue() : (int) ((getContext().getResources().getDisplayMetrics().density * i) + 0.5f);
    }


    /**
     * 获取下一条数据角标
     */
    private int getNextIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91149")) {
            return ((Integer) ipChange.ipc$dispatch("91149", new Object[]{this})).intValue();
        }
        // Wraps to 0 once the last index is reached: with five URLs the sequence after start is 0,
        // 1, 2, 3, 4, 0, and so on.
        if (mCurrentIndex >= (mImgTotalNum - 1)) {
            mCurrentIndex = 0;
            return mCurrentIndex;
        }
        return ++mCurrentIndex;
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91154")) {
            return ((Boolean) ipChange.ipc$dispatch("91154", new Object[]{this, msg})).booleanValue();
        }
        if (msg.what == MSG) {
            int nextImgIndex = getNextIndex();
            // The range is checked against the list's current size, not mImgTotalNum, so a list
            // that was cleared or shrunk after setImgList skips the slide instead of reading past
            // its end.
            if (nextImgIndex < (mImgList == null ? 0 : mImgList.size()) && nextImgIndex >= 0) {
                animateAll(mImgList.get(nextImgIndex));
            }
            // Clearing pending messages before reposting keeps exactly one tick queued, so the
            // timer keeps a single chain.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG, sDelayTime);
        }
        // Returning false lets the Handler also call its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
