/*
 * Inflates the slide-guide layout into this FrameLayout and keeps its hand view. startAnima moves
 * that hand upward by 50 dp, twice. When the animation ends, it posts a VideoInfoEvent carrying
 * SLIDE_GUIDE_HIDE through EventBus2 to any listeners. getViews runs in the constructor, so mHand
 * is set before startAnima can use it.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBus2;
import me.ele.warlock.o2olifecircle.utils.Utils;

public class VideoSlideGuideView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private View mHand;

    static {
        ReportUtil.addClassCallTime(-402240257);
    }

    public VideoSlideGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated layout as children of this view, so findViewById on
        // this view finds them.
        LayoutInflater.from(context).inflate(R.layout.video_view_post_slide_guide, this, true);
        getViews();
    }

    private void getViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHand = findViewById(R.id.hand);
        } else {
            ipChange.ipc$dispatch("getViews.()V", new Object[]{this});
        }
    }

    public void startAnima() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only Y moves, from 0 to minus 50 dp in pixels as converted by Utils.dip2px, so the
            // hand travels upward and X stays fixed.
            TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, Utils.dip2px(50.0f) * -1);
            anim.setDuration(1000);
            // A repeat count of 1 means two plays in total. Mode 1 is Animation.RESTART, so each
            // play jumps back to the start, taking about 2000 ms overall.
            anim.setRepeatCount(1);
            anim.setRepeatMode(1);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Runs once, after the second play finishes, and tells listeners of
                        // SLIDE_GUIDE_HIDE that the guide is done.
                        EventBus2.getInstance().post(new VideoPostActivity.VideoInfoEvent(VideoPostActivity.VideoInfoEvent.SLIDE_GUIDE_HIDE));
                    } else {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            });
            // The animation runs on the hand view only, leaving the rest of the guide layout
            // still.
            this.mHand.startAnimation(anim);
            return;
        }
        ipChange.ipc$dispatch("startAnima.()V", new Object[]{this});
    }
}
