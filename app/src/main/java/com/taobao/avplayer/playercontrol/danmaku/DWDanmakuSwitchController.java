/*
 * Manages a toggle ImageView found in a video player's bottom bar: each click flips a boolean open
 * state, swaps the button image and tells an optional status listener the new state. The
 * controller registers itself as a video lifecycle listener when built, but of those callbacks
 * only the screen-type change does work, resizing the button for full-screen or inline layout and
 * hiding it. Showing the button again is left to callers through showDanmakuSwitchView. Each
 * method apart from the constructor first checks the static $ipChange field and, when it is set,
 * hands the call with its signature string and arguments to that object instead of running its own
 * body.
 */
package com.taobao.avplayer.playercontrol.danmaku;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class DWDanmakuSwitchController implements View.OnClickListener, IDWVideoLifecycleListener2 {
    /**
     * When non-null, each method below forwards its call here and skips its own body; null means
     * the local code runs.
     */
    public static transient volatile IpChange $ipChange;
    private ImageView mDanmakuSwitch;

    public DWContext mDWContext;
    private FrameLayout mBottomView;
    private IDWDanmakuSwitchStatusChangedListener mDanmakuSwitchStatusChangedListener;

    /**
     * Starts true, so the first click calls closeDanmaku; the button image is not set to match
     * this value until openDanmaku or closeDanmaku runs.
     */
    private boolean mDanmakuOpen = true;

    static {
        ReportUtil.addClassCallTime(1704556691);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-123403623);
    }

    public DWDanmakuSwitchController(DWContext mDWContext, FrameLayout mBottomView) {
        this.mDWContext = mDWContext;
        this.mBottomView = mBottomView;
        // initView runs before registration, so the button is sized from the screen type at
        // construction, and later changes arrive through onVideoScreenChanged. Registration is
        // skipped when the context or its video is null, and initView also does nothing then.
        initView();
        if (this.mDWContext != null && this.mDWContext.getVideo() != null) {
            this.mDWContext.getVideo().registerIVideoLifecycleListener(this);
        }
    }

    public void setDanmakuSwitchStatusChangedListener(IDWDanmakuSwitchStatusChangedListener danmakuSwitchStatusChangedListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDanmakuSwitchStatusChangedListener.(Lcom/taobao/avplayer/playercontrol/danmaku/IDWDanmakuSwitchStatusChangedListener;)V", new Object[]{this, danmakuSwitchStatusChangedListener});
            return;
        }
        // The listener is replaced, not added to; passing null stops the switchStatusChanged
        // notifications.
        this.mDanmakuSwitchStatusChangedListener = danmakuSwitchStatusChangedListener;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Without the context, its video or the bottom bar, mDanmakuSwitch stays null and no click
        // listener is attached.
        if (mDWContext == null || mDWContext.getVideo() == null || mBottomView == null) {
            return;
        }
        mDanmakuSwitch = (ImageView) mBottomView.findViewById(R.id.taobao_danmaku_switch);
        if (mDanmakuSwitch != null) {
            mDanmakuSwitch.setOnClickListener(this);
            // Only LANDSCAPE_FULL_SCREEN counts as full screen here, while onVideoScreenChanged
            // also counts PORTRAIT_FULL_SCREEN, so a controller built in portrait full screen gets
            // the inline size until the screen type changes.
            updateDanmakuSwitchView(mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        }
    }

    public void showDanmakuSwitchView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDanmakuSwitchView.()V", new Object[]{this});
            return;
        }
        // Relies on initView having found the button; mDanmakuSwitch is null otherwise.
        mDanmakuSwitch.setVisibility(View.VISIBLE);
    }

    public void hideDanmakuSwitchView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideDanmakuSwitchView.()V", new Object[]{this});
            return;
        }
        mDanmakuSwitch.setVisibility(View.GONE);
    }

    private void updateDanmakuSwitchView(boolean isFullScreen) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDanmakuSwitchView.(Z)V", new Object[]{this, new Boolean(isFullScreen)});
            return;
        }
        // Full screen gives a 28 by 28 dp square; otherwise the height is -1, MATCH_PARENT,
        // filling the parent, and the width is 20 dp, each converted through DWViewUtil.dip2px
        // with the activity. For example, PORTRAIT_FULL_SCREEN from onVideoScreenChanged makes
        // isFullScreen true and selects the 28 dp square.
        if (mDanmakuSwitch != null) {
            if (isFullScreen){
                mDanmakuSwitch.getLayoutParams().height = DWViewUtil.dip2px(mDWContext.getActivity(), 28);
                mDanmakuSwitch.getLayoutParams().width = DWViewUtil.dip2px(mDWContext.getActivity(), 28);
            } else {
                mDanmakuSwitch.getLayoutParams().height = -1;
                mDanmakuSwitch.getLayoutParams().width = DWViewUtil.dip2px(mDWContext.getActivity(), 20);
            }
            // The button is hidden after every resize, whatever the screen type; it reappears only
            // when showDanmakuSwitchView is called.
            mDanmakuSwitch.setVisibility(View.GONE);
            // The layout params were changed in place, so requestLayout is needed for the new size
            // to be applied.
            mDanmakuSwitch.requestLayout();
        }
    }


    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // The tap is reported to UserTrackUtils under the name barrageswitch before the state
        // flips, so each click is reported whether it opens or closes.
        Map<String,String> params = UserTrackUtils.getExtraUTParams(mDWContext, null);
        UserTrackUtils.commitButtonUT(mDWContext, "barrageswitch", params);
        // Toggles on the cached flag, not on the image currently shown.
        if (mDanmakuOpen) {
            closeDanmaku();
        } else {
            openDanmaku();
        }
    }

    public void closeDanmaku() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeDanmaku.()V", new Object[]{this});
            return;
        }
        // Callable directly as well as from onClick; a second call repeats the image change and
        // notifies the listener again with false, since nothing checks the current state first.
        Resources res = mDWContext.getActivity().getResources();
        mDanmakuSwitch.setImageDrawable(res.getDrawable(R.drawable.taobao_danmuku_switch_close));
        mDanmakuOpen = false;
        if (mDanmakuSwitchStatusChangedListener != null) {
            mDanmakuSwitchStatusChangedListener.switchStatusChanged(false);
        }
    }

    public void openDanmaku() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openDanmaku.()V", new Object[]{this});
            return;
        }
        // Mirror of closeDanmaku with the open image and true; repeated calls each notify the
        // listener again.
        Resources res = mDWContext.getActivity().getResources();
        mDanmakuSwitch.setImageDrawable(res.getDrawable(R.drawable.taobao_danmuku_switch_open));
        mDanmakuOpen = true;
        if (mDanmakuSwitchStatusChangedListener != null) {
            mDanmakuSwitchStatusChangedListener.switchStatusChanged(true);
        }
    }


    @Override
    public void onVideoStart() {
        // This and the other empty lifecycle callbacks only forward through $ipChange when it is
        // set and otherwise do nothing; they need no return after dispatch because their body is
        // empty.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoStart.()V", new Object[]{this});
        }
    }

    @Override
    public void onVideoPause(boolean isSystem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoPause.(Z)V", new Object[]{this, new Boolean(isSystem)});
        }
    }

    @Override
    public void onVideoPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoPlay.()V", new Object[]{this});
        }
    }

    @Override
    public void onVideoSeekTo(int currentPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoSeekTo.(I)V", new Object[]{this, new Integer(currentPosition)});
        }
    }

    @Override
    public void onVideoPrepared(Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoPrepared.(Ljava/lang/Object;)V", new Object[]{this, o});
        }
    }

    @Override
    public void onVideoError(Object o, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoError.(Ljava/lang/Object;II)V", new Object[]{this, o, new Integer(what), new Integer(extra)});
        }
    }

    @Override
    public void onVideoInfo(Object o, long what, long extra, long extra2, Object extra3) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoInfo.(Ljava/lang/Object;JJJLjava/lang/Object;)V", new Object[]{this, o, new Long(what), new Long(extra), new Long(extra2), extra3});
        }
    }

    @Override
    public void onVideoComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoComplete.()V", new Object[]{this});
        }
    }

    @Override
    public void onVideoClose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoClose.()V", new Object[]{this});
        }
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoScreenChanged.(Lcom/taobao/avplayer/DWVideoScreenType;)V", new Object[]{this, screenType});
            return;
        }
        // Both landscape and portrait full-screen types select the 28 dp size; any other type,
        // including null, selects the inline size.
        updateDanmakuSwitchView(screenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN || screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN);
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int videoDuration, int percentage) {
        // Progress updates are ignored, like every lifecycle callback here other than
        // onVideoScreenChanged.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoProgressChanged.(III)V", new Object[]{this, new Integer(currentPosition), new Integer(videoDuration), new Integer(percentage)});
        }
    }
}
