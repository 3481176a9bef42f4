/*
 * A pop-up panel whose content is a Weex page rendered by a WeexAucLiveFrame, not a list of goods.
 * createWeexComponent builds the frame with this panel as its render listener. On renderSuccess
 * the rendered view is moved into the panel's content view and the success is passed on to an
 * outer listener. showPackage and onInvisible show and hide the frame together with the panel,
 * fireGlobalEvent sends a map to the page as JSON, and destroy tears down the frame and drops the
 * outer listener.
 */
package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.Map;

/**
 * weex距底部高度65%
 * 内部存在一个weex vc
 */
public class WeexGoodsPackagePopView extends BaseGoodsPackagePopupView implements ITBLiveRenderListener {
    /**
     * Replaced by each createWeexComponent call made while mContext is non-null. It is null before
     * then, so show, hide, events and destroy skip it.
     */
    private WeexAucLiveFrame mCurFrame;
    private ITBLiveRenderListener mITBLiveWeexRenderListener;

    public WeexGoodsPackagePopView(@NonNull Activity outerContext, @NonNull ViewGroup popContainer) {
        super(outerContext, popContainer);
    }

    public WeexGoodsPackagePopView(@NonNull Activity outerContext, @NonNull ViewGroup popContainer,
                                   boolean popFromRight) {
        super(outerContext, popContainer, popFromRight);
    }

    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    @Override
    public void showPackage() {
        // The panel is shown first, then the page inside it.
        show();

        if (mCurFrame != null) {
            mCurFrame.show();
        }
    }

    @Override
    public void addProduct(LiveItem item) {
        //不需要往购物袋添加商品
    }

    @Override
    public void onInvisible() {
        if (mCurFrame != null) {
            mCurFrame.hide();
        }
    }

    public void createWeexComponent(String url, boolean isBuy, Map<String, String> goodsPackageWeexData) {
        if (mContext != null) {
            // Only url reaches the frame. The frame inflates its own layout, and that layout is
            // the view later handed to renderSuccess.
            mCurFrame = new WeexAucLiveFrame(mContext);
            // This panel is registered before init so that the result of the render started by
            // init comes back here.
            mCurFrame.registerITBLiveWeexRenderListener(this);
            mCurFrame.init(url);
        }
    }

    @Override
    public FrameLayout.LayoutParams onCreateLayoutParams(View contentView, DisplayMetrics displayMetrics) {
        FrameLayout.LayoutParams contentLayoutParams =
            (FrameLayout.LayoutParams)(contentView.getLayoutParams());
        if (contentLayoutParams == null) {
            contentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Popping from the right gives a square pinned top-right whose side is the screen height;
        // with 1080x1920 metrics it is 1920 by 1920. Otherwise the panel is full width and
        // bottom-anchored, and its height is 65% of AndroidUtils.getScreenHeight(); for 2000
        // pixels that is (int)(2000*0.65F) = 1300.
        if (mbPopFromRight) {
            contentLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            contentLayoutParams.width = displayMetrics.heightPixels;
            contentLayoutParams.height = displayMetrics.heightPixels;
        } else {
            contentLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            contentLayoutParams.width = displayMetrics.widthPixels;
            contentLayoutParams.height = (int) (AndroidUtils.getScreenHeight() * 0.65F);
        }
        return contentLayoutParams;
    }

    @Override
    public View onCreateContentView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        // The supplied parent itself becomes the content view, and the rendered page is added into
        // it later by renderSuccess.
        mContentView = parent;
        return mContentView;
    }

    @Override
    public void renderSuccess(View view) {
        if (mContentView != null) {
            // A view can have only one parent. The frame's layout must therefore be detached from
            // any earlier parent before addView, or addView throws.
            if(view!=null && view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            mContentView.addView(view);
        }
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String errCode, String errMsg) {
        // Only the message is logged; the error code goes only to the outer listener.
        TLiveAdapter.getInstance().getTLogAdapter().loge("weex",
                "WeexGoodsPackagePopView: " + errMsg);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(errCode, errMsg);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mCurFrame != null) {
            mCurFrame.onDestroy();
        }
        // Cleared after the frame is destroyed, so no later callback is forwarded out of this
        // panel.
        mITBLiveWeexRenderListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void fireGlobalEvent(String eventName, Map<String, Object> args) {
        // A null map drops the call. The map is turned into JSON text with fastjson and parsed
        // back into a map by WeexAucLiveFrame.fireEvent.
        if (mCurFrame != null && args != null) {
            mCurFrame.fireEvent(JSONObject.toJSONString(args));
        }
    }
}
