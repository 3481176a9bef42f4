/*
 * Frame that hosts a LinkLivePKController. The constructor creates the controller, and
 * onCreateView lets it inflate the stub and uses the returned view as the frame's container. The
 * public methods forward video info, SEI connection state and resets to the controller, and
 * onDestroy tears it down after the base frame.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.linklive.BBConnectingModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class LinkLivePKFrame extends BaseFrame {

    private LinkLivePKController linkLivePkController;

    public LinkLivePKFrame(Context context) {
        super(context);

        linkLivePkController = new LinkLivePKController(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        mContainer = linkLivePkController.initView(viewStub);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linkLivePkController != null) {
            linkLivePkController.onDestroy();
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        // Only status 5 is handled, and it hides the frame; every other status leaves it
        // unchanged.
        if (status == 5) {
            hide();
        }
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        if (linkLivePkController != null) {
            linkLivePkController.setVideoInfo(videoInfo);
        }
    }

    public void updateSEIStatus(BBConnectingModel bbConnectingModel) {
        if (linkLivePkController != null) {
            linkLivePkController.updateSEIStatus(bbConnectingModel);
        }
    }

    public void resetStatus() {
        if (linkLivePkController != null) {
            linkLivePkController.resetStatus();
        }
    }
}
