/*
 * Puts a SubscribeCardView into a container supplied by the caller, rather than inflating from a
 * ViewStub. The stub overload of onCreateView is empty, so the card exists only after
 * onCreateView(ViewGroup) runs. That method stores the container and picks the landscape or
 * portrait constructor from mLandscape. Show and hide set the container's visibility and forward
 * to the card. Resume, pause and destroy call the base class first and then the card.
 */
package com.taobao.taolive.room.ui.subscribecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class SubscribeCardFrame extends BaseFrame {
    static {
        ReportUtil.addClassCallTime(-1959717501);
    }

    protected SubscribeCardView mSubscribeCardView;
    protected View mCover;

    /**
     * The cover view is only kept here; it is handed to the card when the view is created.
     */
    public SubscribeCardFrame(Context context, boolean isLandscape, TBLiveDataModel liveDataModel, View cover) {
        super(context, isLandscape, liveDataModel);
        mCover = cover;
    }

    /**
     * This frame builds nothing from a stub; callers use the ViewGroup overload instead.
     */
    @Override
    public void onCreateView(ViewStub stub) {

    }

    public void onCreateView(ViewGroup container) {
        mContainer = container;
        // Landscape passes true as a fourth argument. Portrait uses the three-argument
        // constructor.
        if (mLandscape) {
            mSubscribeCardView = new SubscribeCardView(mContext, container, mCover, true);
        } else {
            mSubscribeCardView = new SubscribeCardView(mContext, container, mCover);
        }
        mSubscribeCardView.setupView();
    }

    @Override
    public void show() {
        super.show();
        // Both null checks allow show and hide to run before onCreateView(ViewGroup); in that case
        // only the base class acts.
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        if (mSubscribeCardView != null) {
            mSubscribeCardView.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        if (mSubscribeCardView != null) {
            mSubscribeCardView.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSubscribeCardView != null) {
            mSubscribeCardView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSubscribeCardView != null) {
            mSubscribeCardView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down before the card is destroyed.
        super.onDestroy();
        if (mSubscribeCardView != null) {
            mSubscribeCardView.destroy();
        }
    }
}
