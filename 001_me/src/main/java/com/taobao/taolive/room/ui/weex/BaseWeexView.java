/*
 * Provides a RelativeLayout base that renders a dynamic page through a TBLiveDynamicInstance and
 * hosts the result. Subclasses supply the size through setWidthAndHeight() and an analyzer
 * delegate. Callers register listeners and then call a create method; the instance reports back to
 * this view's renderSuccess or renderError, which add the rendered view and pass the outcome to
 * the registered listener. destroy releases the instance and drops both listeners.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public abstract class BaseWeexView extends RelativeLayout implements ITBLiveRenderListener {
    public transient static volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(691735178);
        ReportUtil.addClassCallTime(1956589690);
    }

    public Context mContext;
    /**
     * Created in every constructor, so it exists before any render call.
     */
    public TBLiveDynamicInstance mTBLiveDynamicInstance;
    public ITBLiveRenderListener mITBLiveWeexRenderListener;
    public ITBLiveWXTemplateRenderListener mWXTemplateRenderListener;
    public int mWidth;
    public int mHeight;

    public BaseWeexView(Context context) {
        super(context);
        mContext = context;
        mTBLiveDynamicInstance = new TBLiveDynamicInstance(mContext);
    }

    public BaseWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTBLiveDynamicInstance = new TBLiveDynamicInstance(mContext);
    }

    public BaseWeexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mTBLiveDynamicInstance = new TBLiveDynamicInstance(mContext);
    }

    public void setWeexContainer(WeexContainer weexContainer) {
        if (this.mTBLiveDynamicInstance != null) {
            this.mTBLiveDynamicInstance.setWeexContainer(weexContainer);
        }
    }

    /**
     * Stores the size and writes it into the current layout params without requesting a new
     * layout. With no params yet, only the fields change.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
        }
    }

    /**
     * Called at the start of both create methods, before rendering, so subclasses can set their
     * size first.
     */
    public abstract void setWidthAndHeight();

    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    public void registerTBLiveWeexTemplateRenderListener(ITBLiveWXTemplateRenderListener listener) {
        mWXTemplateRenderListener = listener;
    }

    public void createWeexComponent(String url,Map<String,String> params) {
        // A null context or URL renders nothing and no callback fires.
        if (mContext == null || url == null) {
            return;
        }
        setWidthAndHeight();

        // This view is registered as the render listener, so results come back to renderSuccess or
        // renderError.
        mTBLiveDynamicInstance.setRenderListener(this);
        mTBLiveDynamicInstance.render(url,params);
    }

    public void createWeexComponentWithConfig(String url,Map<String,String> intputParams,WXRenderStrategy strategy) {
        if (mContext == null || url == null) {
            return;
        }

        setWidthAndHeight();
        mTBLiveDynamicInstance.setRenderListener(this);
        // The template listener is forwarded only if it was registered before this call;
        // registering it later does not affect this render.
        if (null != mWXTemplateRenderListener) {
            mTBLiveDynamicInstance.setTemplateRenderListener(mWXTemplateRenderListener);
        }
        mTBLiveDynamicInstance.renderWithConfig(url,intputParams,strategy);
    }

    public void fireGlobalEvent(String event, Map<String, Object> params) {
       if (mTBLiveDynamicInstance != null) {
           mTBLiveDynamicInstance.fireGlobalEvent(event, params);
       }
    }

    @Override
    public void renderSuccess(View view) {
        // The rendered view is added to this layout before the listener is told, so the listener
        // finds it already attached.
        addView(view);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String errCode, String errMsg) {
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(errCode, errMsg);
        }
    }

    public abstract void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate TLiveWXAnalyzerDelegate);


    /**
     * After this, render callbacks are no longer forwarded, since both listeners are cleared.
     */
    public void destroy() {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
        }
        mITBLiveWeexRenderListener = null;
        mWXTemplateRenderListener = null;
    }



}
