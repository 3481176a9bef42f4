/*
 * Abstract base for an interactive view component that keeps its data, interactive URL, UT params
 * and message id, and switches its container view between visible and gone. The constructor calls
 * init and then initView, so subclasses set up state and build mComView there; these overrides run
 * before the subclass's own field initializers and constructor body. The lifecycle and renderView
 * hooks are empty for subclasses to fill in.
 */
package com.taobao.alilive.interactive.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class DWComponent implements ILifecycle, Serializable {
    private static final String TAG = "DWComponent";
    protected JSONObject mData;
    protected DWInteractiveUrl mDWUrl;
    protected JSONObject mUTParams;
    protected String mMsgId = "";
    public ViewGroup mComView;
    public Context mContext;
    protected boolean mShowing;

    protected IDWLiveRenderListener mDWLiveRenderListener;

    protected boolean mRenderFinished;

    public DWComponent(Context context) {
        mContext = context;
        init();
        initView();
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setInteractiveUrl(DWInteractiveUrl url) {
        mDWUrl = url;
    }

    public void setData(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    public void setUTParams(JSONObject jsonObject) {
        mUTParams = jsonObject;
    }

    public JSONObject getUTParams() {
        return mUTParams;
    }

    public void setIDWLiveRenderListener(IDWLiveRenderListener listener) {
        mDWLiveRenderListener = listener;
    }

    /**
     * Marks the component showing and, when the view exists, makes it visible and raises it above
     * its siblings.
     */
    public void show() {
        mShowing = true;
        if (mComView != null) {
            mComView.setVisibility(View.VISIBLE);
            mComView.bringToFront();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    public void hide() {
        mShowing = false;
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mComView;
    }

    protected void init() {

    }

    protected void initView() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    public void renderView() {

    }

    @Override
    public void resume() {

    }
}
