/*
 * Draws the pre-live state on top of the half-screen overlay, always inflating it through the
 * ViewStub constructor of HalfScreenLiveView. It replaces the live tag with a pre-live icon,
 * clears the top background and hides the watch count. It adds a cover image sized to the video
 * height and switches the share button and chat bottom bar on and off. onShowFullScreen ties the
 * last two together. Every method checks the shared mRootGroup for null first.
 */
package com.taobao.taolive.room.ui.halfscreenframe.prelive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveView;

import me.ele.R;

public class PreliveView extends HalfScreenLiveView implements PreliveContact.IPreliveView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1800428472);
        ReportUtil.addClassCallTime(802246242);
    }

    /**
     * Passing a stub selects the taolive_half_screen layout. If the stub is null, every method
     * here does nothing.
     */
    public PreliveView(PreliveFrame present, Context context, ViewStub stub, int videoHeigh) {
        super(present, context, stub, videoHeigh);
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveView, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onShowTag() {
        if (AndroidInstantRuntime.support($ipChange, "91744")) {
            $ipChange.ipc$dispatch("91744", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            this.mRootGroup.findViewById(R.id.taolive_video_item_top).setBackgroundResource(0);
            ((ImageView) this.mRootGroup.findViewById(R.id.taolive_video_item_type)).setImageResource(R.drawable.taolive_status_prelive);
            this.mRootGroup.findViewById(R.id.taolive_video_item_watch_num).setVisibility(8);
        }
    }

    /**
     * Makes the share button VISIBLE (0).
     */
    private void onShowShareBtn() {
        if (AndroidInstantRuntime.support($ipChange, "91738")) {
            $ipChange.ipc$dispatch("91738", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.findViewById(R.id.taolive_share_btn).setVisibility(0);
        }
    }

    /**
     * Uses INVISIBLE (4), so the share button keeps its space in the layout.
     */
    private void onHideShareBtn() {
        if (AndroidInstantRuntime.support($ipChange, "91709")) {
            $ipChange.ipc$dispatch("91709", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.findViewById(R.id.taolive_share_btn).setVisibility(4);
        }
    }

    /**
     * Looks the bar up by its inflated id, so nothing happens until the chat bar has been
     * inflated. Full screen sets it to GONE and half screen sets it to VISIBLE.
     */
    private void onShowBottomBar(boolean isFullScreen) {
        if (AndroidInstantRuntime.support($ipChange, "91715")) {
            $ipChange.ipc$dispatch("91715", new Object[]{this, Boolean.valueOf(isFullScreen)});
        } else if (this.mRootGroup != null) {
            View bottomBar = this.mRootGroup.findViewById(R.id.taolive_inflate_half_screen_chat_bottom_bar);
            if (bottomBar != null) {
                if (isFullScreen) {
                    bottomBar.setVisibility(8);
                } else {
                    bottomBar.setVisibility(0);
                }
            }
        }
    }

    /**
     * Hides the whole overlay (GONE) without detaching it. show sets it back to VISIBLE.
     */
    @Override // com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveContact.IPreliveView
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "91699")) {
            $ipChange.ipc$dispatch("91699", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.setVisibility(8);
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveContact.IPreliveView
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "91752")) {
            $ipChange.ipc$dispatch("91752", new Object[]{this});
            return;
        }
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.setVisibility(0);
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveContact.IPreliveView
    public void onShowCoverImg(int videoHeigh, String url) {
        if (AndroidInstantRuntime.support($ipChange, "91723")) {
            $ipChange.ipc$dispatch("91723", new Object[]{this, Integer.valueOf(videoHeigh), url});
        } else if (this.mRootGroup != null) {
            AliUrlImageView imageView = (AliUrlImageView) this.mRootGroup.findViewById(R.id.taolive_prelive_covor_img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null) {
                params.height = videoHeigh;
                imageView.setLayoutParams(params);
            }
            if (url != null) {
                imageView.setImageUrl(url);
            }
            imageView.setVisibility(0);
        }
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.prelive.PreliveContact.IPreliveView
    public void onShowFullScreen(boolean isFullScreen) {
        if (AndroidInstantRuntime.support($ipChange, "91730")) {
            $ipChange.ipc$dispatch("91730", new Object[]{this, Boolean.valueOf(isFullScreen)});
            return;
        }
        if (isFullScreen) {
            onHideShareBtn();
        } else {
            onShowShareBtn();
        }
        onShowBottomBar(isFullScreen);
    }

    @Override // com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveView, com.taobao.taolive.room.ui.halfscreenframe.halfscreenlive.HalfScreenLiveContact.INoticeView
    public void onDestory() {
        if (AndroidInstantRuntime.support($ipChange, "91705")) {
            $ipChange.ipc$dispatch("91705", new Object[]{this});
            return;
        }
        // The parent already sets the root to GONE. This override leaves it in that same state.
        super.onDestory();
        ViewGroup viewGroup = this.mRootGroup;
        if (viewGroup != null) {
            viewGroup.setVisibility(8);
        }
    }

    /**
     * Sets the share button directly. A later full-screen event replaces this choice.
     */
    public void setIsShowShareBtn(boolean isShow) {
        if (AndroidInstantRuntime.support($ipChange, "91747")) {
            $ipChange.ipc$dispatch("91747", new Object[]{this, Boolean.valueOf(isShow)});
        } else if (isShow) {
            onShowShareBtn();
        } else {
            onHideShareBtn();
        }
    }
}
