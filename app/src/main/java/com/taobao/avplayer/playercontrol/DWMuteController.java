/*
 * Keeps a mute icon placed for the current screen mode. As a video lifecycle listener it reacts
 * only to screen-type changes, moving the icon to a right and top offset that depends on whether
 * the player is in landscape full screen. Every other callback is empty, and the icon and context
 * are fixed at construction.
 */
package com.taobao.avplayer.playercontrol;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.utils.DWViewUtil;

public class DWMuteController implements IDWVideoLifecycleListener2 {

    private ImageView mImageView;
    private DWContext mDWContext;

    public DWMuteController(DWContext dwContext, ImageView imageView) {
        this.mDWContext = dwContext;
        this.mImageView = imageView;
    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {
        if (null == mImageView) {
            return;
        }
        // The cast requires the icon's params to be FrameLayout.LayoutParams, since any other type
        // throws ClassCastException; missing params leave the icon where it is.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        if (null == layoutParams) {
            return;
        }

        // Full screen uses 9 dp right and 76 dp top, and any other type uses 6 dp and 12 dp, each
        // converted to pixels for the activity.
        if (DWVideoScreenType.LANDSCAPE_FULL_SCREEN == dwVideoScreenType) {
            layoutParams.rightMargin = DWViewUtil.dip2px(mDWContext.getActivity(), 9);
            layoutParams.topMargin = DWViewUtil.dip2px(mDWContext.getActivity(), 76);
        } else {
            layoutParams.rightMargin = DWViewUtil.dip2px(mDWContext.getActivity(), 6);
            layoutParams.topMargin = DWViewUtil.dip2px(mDWContext.getActivity(), 12);
        }

        // Setting the edited params back makes the view lay itself out again with the new margins.
        mImageView.setLayoutParams(layoutParams);

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(Object o, int what, int extra) {

    }

    @Override
    public void onVideoInfo(Object o, long what, long extra, long datas, Object object) {

    }

    @Override
    public void onVideoPause(boolean isUserClick) {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    @Override
    public void onVideoProgressChanged(int position, int duration, int percent) {

    }

    @Override
    public void onVideoSeekTo(int targetPosition) {

    }

    @Override
    public void onVideoStart() {

    }
}
