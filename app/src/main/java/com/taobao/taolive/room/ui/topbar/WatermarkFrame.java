/*
 * Inflates a small watermark view into a view stub and shows the live room number on it as
 * "ID:<roomNum>". onCreateView must run first because it sets numberText, and updateNumber does
 * nothing while that field is null. The watermark's top margin is pushed down by the cutout
 * height, and outside fandom rooms also by a dip offset when atmosphere pictures are shown in
 * portrait.
 */
package com.taobao.taolive.room.ui.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import me.ele.R;

/**
 * 直播间ID水印
 */
public class WatermarkFrame extends BaseFrame {

    /**
     * Checked at the start of each method; when AndroidInstantRuntime supports the key, the call
     * is forwarded to it and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until onCreateView inflates a non-null stub.
     */
    protected TextView numberText;

    public WatermarkFrame(Context context, boolean landscape, TBLiveDataModel model) {
        super(context, landscape, model);
    }

    public void onCreateView(ViewStub stub) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90945")) {
            change.ipc$dispatch("90945", new Object[]{this, stub});
        } else {
            if (stub != null) {
                stub.setLayoutResource(R.layout.taolive_room_watermark_layout);
                View view = stub.inflate();
                // The cast follows the parent layout: fandom rooms expect ConstraintLayout params,
                // other rooms RelativeLayout params, and a mismatch throws ClassCastException.
                if (TBLiveGlobals.isFandomRoom(this.mLiveDataModel)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin + TBLiveGlobals.sCutoutHeight;
                    view.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    relativeParams.topMargin += TBLiveGlobals.sCutoutHeight;
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
                    // Only in portrait, and only when the atmosphere info has an icon or a
                    // hide-menu picture, adds 13dp on cutout screens or 40dp otherwise, converted
                    // to pixels.
                    if (videoInfo != null && videoInfo.taoLiveAtmosphereInfo != null && !this.mLandscape && (!TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveIcon) || !TextUtils.isEmpty(videoInfo.taoLiveAtmosphereInfo.taoLiveHideMenuPic))) {
                        relativeParams.topMargin += AndroidUtils.dip2px(this.mContext, TBLiveGlobals.sIsDisplayCutout ? 13.0F : 40.0F);
                    }

                    view.setLayoutParams(relativeParams);
                }

                this.numberText = (TextView) view.findViewById(R.id.taolive_room_watermark_text);
            }

        }
    }

    /**
     * 更新直播间ID
     */
    public void updateNumber(VideoInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91000")) {
            change.ipc$dispatch("91000", new Object[]{this, info});
        } else {
            if (this.numberText != null) {
                if (info != null) {
                    this.numberText.setText("ID:" + info.roomNum);
                } else {
                    // View.GONE; nothing here makes the text visible again on a later call with
                    // non-null info.
                    this.numberText.setVisibility(8);
                }
            }

        }
    }

    static {
        ReportUtil.addClassCallTime(-732192897);
    }
}
