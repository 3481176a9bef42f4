// Stand-in for the video SDK's interactive component base (com.taobao.avplayer.core.component.DWComponent):
// keeps its context, entry, screen type and instance, builds its view through init()/initView() and shows or
// hides that view; renderView() draws nothing here (no Weex or H5 engine), subclasses render.
package com.taobao.avplayer.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

public abstract class DWComponent {

    protected DWContext mDWContext;
    protected Context mContext;
    protected DWInteractiveObject mDWInteractiveObject;
    protected DWVideoScreenType mScreenType;
    protected IDWComponentInstance mDWComponentInstance;
    public ViewGroup mComView;
    protected boolean mRenderFinished;
    protected String mJsUrl;
    protected boolean isUrlMode;
    private boolean mShowing;

    public DWComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
        mDWContext = dwContext;
        mContext = dwContext != null ? dwContext.getActivity() : null;
        mDWInteractiveObject = dwInteractiveObject;
        mScreenType = screenType;
        init();
        initView();
    }

    protected void init() {
    }

    protected void initView() {
    }

    public void renderView() {
    }

    public void refreshComponent(String newAttachedData) {
    }

    public void prefetchWeexTemplateUrl(String jsUrl) {
    }

    public void updateFrame() {
    }

    public String getSource() {
        return mDWInteractiveObject != null ? mDWInteractiveObject.mSource : null;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public IDWComponentInstance getDWComponentInstance() {
        return mDWComponentInstance;
    }

    public View getView() {
        return mComView;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Shows the view when screenType is this component's screen type, hides it otherwise; force
     * (the instance's own show) is taken the same way here.
     */
    public void show(boolean force, DWVideoScreenType screenType) {
        if (screenType != mScreenType) {
            hide(force);
            return;
        }
        mShowing = true;
        if (mComView != null) {
            mComView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(boolean force) {
        mShowing = false;
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
    }

    public boolean isHandleForceShowOrHideForView() {
        return false;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void destroy() {
        hide(false);
        mRenderFinished = false;
    }
}
