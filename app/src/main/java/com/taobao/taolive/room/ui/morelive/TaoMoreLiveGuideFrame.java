/*
 * Shows a one-time guide image over the live room: a tip picture that fades in and out over six
 * seconds and is then hidden. onCreateView first runs a series of early-return checks (stub
 * present, feature switches, horizontal scroll, show interval, tip picture present, device level,
 * orientation). Only when all of them pass does it inflate the layout and position the container.
 * It then starts a ValueAnimator whose update listener drives the image alpha and whose end or
 * cancel listener hides the container. The last show time is persisted in shared preferences under
 * a fixed key, which limits how often the guide appears.
 */
package com.taobao.taolive.room.ui.morelive;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * 更多直播引导Frame
 *
 */
public class TaoMoreLiveGuideFrame extends BaseFrame {
    /**
     * When this static holds an IpChange, each method forwards its call to it and, for the methods
     * that return after dispatch, skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1894072097);
    }

    /**
     * Shared-preferences key holding the last show time in milliseconds, as stored by setLong
     * below.
     */
    private static final String sSharedPreferencesKey = "SharedPreferencesKey";
    private AliUrlImageView     aliUrlImageView;

    public TaoMoreLiveGuideFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        // If a handler is installed, dispatch passes the method signature and arguments to it
        // instead of running the body.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, stub});
            return;
        }

        //1.开关打开
        //2.有moreLiveTip，picTip字段
        //3.没展示过或者距上次展示超过配置的间隔，则展示， 否则不展示
        //4.设备等级不为2
        //5.非横屏
        if (stub == null) {
            return;
        }
        // The guide is only possible when the new more-live feature is on and the guide is not
        // closed by config.
        if (!TBLiveGlobals.useNewMoreLive() || TaoLiveConfig.closeMoreLiveGuide()) {
            return;
        }
        if (TBLiveGlobals.disableHorizontalScroll) {
            return;
        }
        //（单位秒）
        long moreLiveGuideEntryShowFrequency = TaoLiveConfig.getMoreLiveGuideEntryShowFrequency();
        // The config value is in seconds, and zero or a negative value falls back to 3600, so the
        // default interval is one hour (3600 * 1000 = 3,600,000 ms in the check below).
        moreLiveGuideEntryShowFrequency = moreLiveGuideEntryShowFrequency <= 0 ? 3600 : moreLiveGuideEntryShowFrequency;
        long curTime = System.currentTimeMillis();
        //（超过展示间隔才展示，默认一个小时）
        if (curTime - TaoLiveRoomSharedPreferencesHelper.getLong(sSharedPreferencesKey) <
            moreLiveGuideEntryShowFrequency * 1000) {
            return;
        }

        // The show time is written before the tip, device-level and orientation checks below, so
        // the interval restarts even when one of those checks ends the method.
        TaoLiveRoomSharedPreferencesHelper.setLong(sSharedPreferencesKey, curTime);

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.moreLiveTips == null || TextUtils.isEmpty(videoInfo.moreLiveTips.picTip)) {
            return;
        }

        // Device level 2 and landscape mode both suppress the guide.
        boolean deviceLevel = TBLiveGlobals.getDeviceLevel() == 2;
        if (deviceLevel || TBLiveGlobals.sLandScape) {
            return;
        }

        stub.setLayoutResource(R.layout.taolive_morelive_guide_layout);
        // mContainer is only assigned once every check has passed, so the animator callbacks that
        // use it run only after the inflation.
        mContainer = stub.inflate();
        mContainer.setVisibility(View.VISIBLE);
        aliUrlImageView = (AliUrlImageView) mContainer.findViewById(R.id.taolive_morelive_guide_imageview);
        // The picture is played at most once, and it keeps the layout size rather than resizing
        // itself to the image.
        aliUrlImageView.setMaxLoopCount(1);
        aliUrlImageView.setSkipAutoSize(true);
        aliUrlImageView.setImageUrl(videoInfo.moreLiveTips.picTip);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        // The top margin is 40% of the screen's max width minus 210dp; for example, with a max
        // width of 1080px that gives 432px minus dip2px(210).
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = (int) (AndroidUtils.getScreenMaxWidth() * 0.4)
                - AndroidUtils.dip2px(mContext, 210);
        }
        // The animated value equals the elapsed milliseconds (0 to 6000 over 6000 ms), so the
        // update listener can read it as a time.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 6000);
        valueAnimator.setDuration(6000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    return;
                }

                if (animation == null) {
                    return;
                }
                if (aliUrlImageView == null) {
                    return;
                }
                Integer value = (Integer) animation.getAnimatedValue();
                if (value == null) {
                    return;
                }

                // Fade-in over the first 500 ms: a value of 250 gives alpha 0.5. Between 500 and
                // 5500 the alpha is left at whatever was last set.
                if (value < 500) {
                    aliUrlImageView.setAlpha(value / 500f);
                } else if (value > 5500) {
                    // Fade-out over the last 500 ms: a value of 5750 gives (6000 - 5750) / 500 =
                    // 0.5, and 6000 gives 0.
                    aliUrlImageView.setAlpha((6000 - value) / 500f);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }

                // Once the six seconds finish, the whole container is hidden, not just the image.
                if (mContainer != null) {
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }

                // Cancelling hides the container the same way, so a cancelled animator does not
                // leave the guide visible.
                if (mContainer != null) {
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                }
            }
        });
        valueAnimator.start();
    }
}
