/*
 * Shows a Weex-rendered logo over the video, centered inside the interactive view with a
 * one-second scale-up, and removes it when a configured duration has passed or when the video
 * completes or closes. renderWeex starts the render and showWeex asks for display. The view
 * appears only once both have happened, in either order, because each checks the flag the other
 * sets. Once the logo is shown, timeTick takes the first later tick's position as the start time
 * and calls destroy after the duration. Every method first hands the call to a set $ipChange and,
 * where it returns after that, skips its own body.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class DWLogoWeexController {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(717050513);
    }

    /**
     * Display time in the same units as the timeTick positions; 0 means timeTick never closes the
     * logo.
     */
    private int mDuration = 0;

    private DWWXSDKInstance mInstance;
    private DWContext mDWContext;
    private DWInteractiveView mParent;
    private String mJsBundle;
    private String mJsData;
    private boolean mShown;
    /**
     * Set by onRenderSuccess; showWeex does nothing visible until it is true.
     */
    private boolean mRenderSuccess;
    private View mWeexView;
    /**
     * Set by showWeex, so that a later onRenderSuccess knows it must display the view.
     */
    private boolean mShowWeex;
    /**
     * Tick position at which timeTick first saw the shown logo; 0 means nothing has been recorded
     * yet.
     */
    private int mStartTime;

    public DWLogoWeexController(DWContext dwContext, DWInteractiveView parent, String jsBundle, String jsData, String duration  ) {
        mDWContext = dwContext;
        mParent = parent;
        mJsBundle = jsBundle;
        mJsData = jsData;
        // A null duration keeps 0, so the logo is never timed out; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (duration != null) {
            mDuration = Integer.parseInt(duration);
        }
    }

    public void renderWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderWeex.()V", new Object[]{this});
            return;
        }
        // Each call creates a fresh instance, with a back-reference so the instance can reach this
        // controller.
        mInstance = new DWWXSDKInstance(mDWContext);
        mInstance.mDWLogoWeexController = this;
        // The global force-vertical setting is saved and forced to true for this render; the saved
        // value is put back only in onRenderSuccess.
        boolean forceVertical = WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN;
        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = true;
        mInstance.registerRenderListener(new IWXRenderListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, instance, view});
                    return;
                }
                // Kept for showWeex, which adds this view to the parent after a successful render.
                mWeexView = view;
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, instance, new Integer(width), new Integer(height)});
                    return;
                }
                mRenderSuccess = true;
                // If showWeex ran before rendering finished, it only set mShowWeex, so the display
                // happens here instead.
                if (mShowWeex) {
                    showWeex();
                }
                WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN = forceVertical;
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, instance, new Integer(width), new Integer(height)});
                }
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, instance, errCode, msg});
                }
            }

        });
        // Starts loading the bundle with mJsData as its data; the listener above receives the
        // resulting view and the render outcome.
        mInstance.renderByUrl("DW", mJsBundle, null, mJsData, -2, -2, WXRenderStrategy.APPEND_ONCE);
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }
        // Tears down even if the logo was never shown, unlike onVideoComplete and onVideoClose.
        destroy();
    }
    // 时间回调走到这里
    public void timeTick(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("timeTick.(I)V", new Object[]{this, new Integer(position)});
            return;
        }
        // 没配置duration，不会关闭
        if (mDuration == 0) {
            return;
        }
        // 还没显示
        if (mStartTime == 0) {
            // weex显示后才记录开始时间
            mStartTime = (!mShown) ? 0 : position;
            return;
        }
        // 不到消失的时候
        if (position - mStartTime < mDuration) {
            return;
        }
        destroy();
    }

    public void onVideoComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoComplete.()V", new Object[]{this});
            return;
        }
        // Only a shown logo is removed here; an unshown one keeps its instance and its pending
        // render.
        if (!mShown) return;
        destroy();
    }

    public void onVideoClose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoClose.()V", new Object[]{this});
            return;
        }
        if (!mShown) return;
        destroy();
    }

    public void showWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showWeex.()V", new Object[]{this});
            return;
        }
        mShowWeex = true;
        // Before a successful render there is no view yet; onRenderSuccess calls this method again
        // because mShowWeex is now set.
        if (!mRenderSuccess)
            return;
        mInstance.prepare();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The view is wrap-content and centered inside the parent; mWeexView comes from
        // onViewCreated.
        mParent.addView2Inside2(mWeexView, lp);
        doAnimation(mWeexView);
        mShown = true;
    }

    private void doAnimation(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doAnimation.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        ObjectAnimator playAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0F, 1.0F});//view，性质（X方向大小，0-1）
        playAnimator.setInterpolator(new AccelerateInterpolator());
        playAnimator.setDuration(1000);

        ObjectAnimator playAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0F, 1.0F});//view，性质（Y方向大小，0-1）
        playAnimator2.setInterpolator(new AccelerateInterpolator());
        playAnimator2.setDuration(1000);

        // play() with no with, before or after chaining starts both animators together, so the
        // view scales up evenly over 1000 ms.
        AnimatorSet playSet = new AnimatorSet();
        playSet.play(playAnimator);
        playSet.play(playAnimator2);
        playSet.start();
    }

    private void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Each step is guarded and both fields are then nulled, so repeated calls from timeTick,
        // close or the video callbacks do nothing more after the first. mShown stays true and
        // mWeexView is kept.
        if (mInstance != null)
            mInstance.destroy();
        if (mParent != null)
            mParent.removeViewFromInside(mWeexView);
        mInstance = null;
        mParent = null;
    }
}
