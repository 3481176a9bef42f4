/*
 * Hosts a Weex page inside a FrameLayout container. init creates the SDK instance with this as its
 * render listener, initView builds the container, and renderView loads the URL asynchronously with
 * mData as initial data. The SDK then calls back: onViewCreated attaches the rendered view,
 * onRenderSuccess marks the render finished and notifies the listener, and onException hides the
 * container. Each of these callbacks logs to the app monitor tagged with mMsgId. renderView and
 * destroy use the instance made in init, so init must run first.
 */
package com.taobao.alilive.interactive.component.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class DWWXComponent extends DWComponent implements IWXRenderListener {

    private DWWXSDKInstance mWXSDKInstance;

    static {
        ReportUtil.addClassCallTime(-1197165934);
        ReportUtil.addClassCallTime(-748561575);
    }

    public DWWXComponent(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mWXSDKInstance = new DWWXSDKInstance(mContext, this);
        // Registration routes onViewCreated, onRenderSuccess and onException of this instance back
        // to this component.
        mWXSDKInstance.registerRenderListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        mComView = new FrameLayout(mContext);
    }

    @Override
    public void renderView() {
        super.renderView();
        if (mDWUrl == null || TextUtils.isEmpty(mDWUrl.url)) {
            return;
        }
        String url = mDWUrl.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // mData must be non-null here, since its string form is passed as the page's initial data;
        // APPEND_ASYNC asks the SDK to render asynchronously.
        mWXSDKInstance.renderByUrl("DW", url, null,
                mData.toString(), WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {  // 防止view二次挂载
            ((ViewGroup) parent).removeView(view);
        }
        // The rendered view is sized to its own content inside the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mComView.addView(view, lp);
        // Records under "weex_addview" that the rendered view was attached, separate from the
        // later "weex_execute" result.
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_addview", TrackUtils.buildArgs(mMsgId));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mComView == null) {
            return;
        }

        // The cast assumes any existing params are FrameLayout ones; when none are set,
        // wrap_content is used for both sides.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mComView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mComView.setLayoutParams(lp);
        // The flag is set before the listener is notified, so a listener that reads it already
        // sees the render as finished.
        mRenderFinished = true;
        if (mDWLiveRenderListener != null) {
            mDWLiveRenderListener.onRenderSuccess(this);
        }
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_execute", TrackUtils.buildArgs(mMsgId));
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mComView != null) {
            mComView.setVisibility(View.GONE);
        }

        // Reset to false so a failure after an earlier success no longer counts as finished.
        mRenderFinished = false;
        // The failure reason uses the same "errCode_msg" form that the subclass forwards to its
        // listener.
        TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "weex_execute", TrackUtils.buildArgs(mMsgId), errCode + "_" + msg);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unlike the callbacks, this does not null-check mComView, so initView must have run.
        ViewGroup parent = (ViewGroup) mComView.getParent();
        if (parent != null) {
            parent.removeView(mComView);
        }
        // Destroying the instance ends its rendering; further renderView calls would reuse this
        // destroyed instance.
        mWXSDKInstance.destroy();
    }
}
