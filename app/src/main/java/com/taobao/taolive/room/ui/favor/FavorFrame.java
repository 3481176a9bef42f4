/*
 * Wraps a FavorAnimView inflated from a view stub, which also serves as the frame's container, and
 * forwards setup, teardown, picture-url checks and the show flag to it. Each forward is skipped
 * when the stub was null and no view was inflated.
 */
package com.taobao.taolive.room.ui.favor;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.singledog.view.FavorAnimView;

import me.ele.R;

/**
 * 喜欢功能封装，包括动画特效
 */
public class FavorFrame extends BaseFrame {

    private FavorAnimView mFavorView;

    public FavorFrame(Context context, boolean isTLive, TBLiveDataModel liveDataModel) {
        super(context, isTLive, liveDataModel);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_frame_favor);
            mFavorView = (FavorAnimView) stub.inflate();
            mContainer = mFavorView;
        }
    }

    /**
     * Does nothing unless onCreateView inflated the view first.
     */
    public void init() {
        if (mFavorView != null) {
            mFavorView.setupView();
        }
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    protected void destroy() {
        if (mFavorView != null) {
            mFavorView.destroy();
        }
    }

    // No-op.
    public void startFakeFavor() {
    }

    // No-op.
    public void stopFakeFavor() {
    }

    /**
     * Hands the url to the view unchanged.
     */
    public void checkFavorPicByUrl(String url) {
        if (mFavorView != null) {
            mFavorView.checkFavorPicByUrl(url);
        }
    }

    /**
     * Has no effect if called before the view is inflated.
     */
    public void setNeedShowFavor(boolean needShowFavor) {
        if (mFavorView != null) {
            mFavorView.setNeedShowFavor(needShowFavor);
        }

    }
}
