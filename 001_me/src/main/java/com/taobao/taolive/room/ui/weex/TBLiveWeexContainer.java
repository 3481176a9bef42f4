/*
 * Hosts one Weex page. It owns a TBLiveWeexInstance and a FrameLayout, and it registers itself as
 * both the render listener and the process-notify callback of that instance. render and
 * renderWithConfig serialize the parameter map to JSON and load the URL. The Weex callbacks then
 * flow back through this object: onViewCreated sizes the frame, inserts the Weex view and hands
 * the frame to ITBLiveRenderListener.renderSuccess. onRenderSuccess notifies the template
 * listener, while onException, crashed and reboot report errors. The optional analyzer delegate
 * sees the same events. UT parameters are not held here; they are read from the owning
 * TBLiveDynamicInstance.
 */
package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class TBLiveWeexContainer implements IWXRenderListener, WXSDKInstance.WXProcessNotify {
    /**
     * Same dispatch switch as in TBLiveDynamicInstance: a non-null IpChange takes over every
     * method call through ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Acts as the gate for rendering, since render and renderWithConfig do nothing while it is
     * null. It is also the receiver of success and error results, and destroy clears it.
     */
    private ITBLiveRenderListener mRenderListener;
    private ITBLiveWXTemplateRenderListener mTemplateRenderListener;
    private TBLiveDynamicInstance mTBLiveDynamicInstance;
    private TBLiveWeexInstance mTBLiveWeexInstance;
    /**
     * Optional. Besides receiving callbacks, it may return an extra view that is layered into
     * mFrameLayout.
     */
    public TLiveWXAnalyzerDelegate mWxAnalyzerDelegate;
    private Context mContext;
    /**
     * Created once and never replaced. The same frame is passed to renderSuccess, and the Weex
     * view plus any analyzer view are added into it.
     */
    private FrameLayout mFrameLayout;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so an unset width or height fills the parent.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * The last URL given to render, stored before any "https:" prefix is added. It is used only in
     * the crash and reboot tracking messages, and renderWithConfig does not update it.
     */
    private String mUrl;

    static {
        ReportUtil.addClassCallTime(-1569512045);
        ReportUtil.addClassCallTime(-748561575);
        ReportUtil.addClassCallTime(-1211022906);
    }

    public TBLiveWeexContainer(Context context, TBLiveDynamicInstance tBLiveDynamicInstance) {
        this.mContext = context;
        this.mTBLiveDynamicInstance = tBLiveDynamicInstance;
        // The instance gets this container so that its getUtParams can reach the owning
        // TBLiveDynamicInstance.
        this.mTBLiveWeexInstance = new TBLiveWeexInstance(this.mContext, this);
        this.mFrameLayout = new FrameLayout(this.mContext);
        this.mTBLiveWeexInstance.registerRenderListener(this);
        this.mTBLiveWeexInstance.registerProcessNotify(this);
    }

    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWxAnalyzerDelegate = tLiveWXAnalyzerDelegate;
        } else {
            ipChange.ipc$dispatch("setWXAnalyzerDelegate.(Lcom/taobao/taolive/room/ui/weex/TLiveWXAnalyzerDelegate;)V", new Object[]{this, tLiveWXAnalyzerDelegate});
        }
    }

    public void setWeexContainer(WeexContainer weexContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTBLiveWeexInstance.setWeexContainer(weexContainer);
        } else {
            ipChange.ipc$dispatch("setWeexContainer.(Lcom/taobao/taolive/room/mediaplatform/container/weex/WeexContainer;)V", new Object[]{this, weexContainer});
        }
    }

    public void setRenderListener(ITBLiveRenderListener iTBLiveRenderListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRenderListener = iTBLiveRenderListener;
        } else {
            ipChange.ipc$dispatch("setRenderListener.(Lcom/taobao/taolive/room/ui/weex/ITBLiveRenderListener;)V", new Object[]{this, iTBLiveRenderListener});
        }
    }

    public void setTemplateRenderListener(ITBLiveWXTemplateRenderListener iTBLiveWXTemplateRenderListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTemplateRenderListener = iTBLiveWXTemplateRenderListener;
        } else {
            ipChange.ipc$dispatch("setTemplateRenderListener.(Lcom/taobao/taolive/room/ui/weex/ITBLiveWXTemplateRenderListener;)V", new Object[]{this, iTBLiveWXTemplateRenderListener});
        }
    }

    public void setWidth(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mWidth = i;
        } else {
            ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHeight = i;
        } else {
            ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void render(String str, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ITBLiveRenderListener iTBLiveRenderListener = this.mRenderListener;
            if (iTBLiveRenderListener != null && !TextUtils.isEmpty(str)) {
                this.mUrl = str;
                String str2 = null;
                if (map != null) {
                    try {
                        // A serialization failure is swallowed, which leaves str2 null so the page
                        // still renders without init data. For example, a map of a=1 becomes the
                        // string {"a":"1"}.
                        str2 = JSONObject.toJSONString(map);
                    } catch (Exception unused) {
                    }
                }
                // Protocol-relative URLs are loaded over https
                if (str.startsWith("//")) {
                    str = "https:" + str;
                }
                // The URL serves as both the page name and the bundle URL, the options are null,
                // and the JSON string is passed as the init data.
                this.mTBLiveWeexInstance.renderByUrl(str, str, null, str2, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            ipChange.ipc$dispatch("render.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, map});
        }
    }

    /**
     * Unlike render, this keeps mUrl unchanged, does not rewrite "//" URLs and uses the strategy
     * it is given, while the same listener and empty-URL gate applies.
     */
    public void renderWithConfig(String str, Map<String, String> map, WXRenderStrategy wXRenderStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ITBLiveRenderListener iTBLiveRenderListener = this.mRenderListener;
            if (iTBLiveRenderListener != null && !TextUtils.isEmpty(str)) {
                String str2 = null;
                if (map != null) {
                    try {
                        str2 = JSONObject.toJSONString(map);
                    } catch (Exception unused) {
                    }
                }
                this.mTBLiveWeexInstance.renderByUrl(str, str, null, str2, wXRenderStrategy);
            }
        } else {
            ipChange.ipc$dispatch("renderWithConfig.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/weex/common/WXRenderStrategy;)V", new Object[]{this, str, map, wXRenderStrategy});
        }
    }

    /**
     * The null check covers calls made after destroy, which clears mTBLiveWeexInstance.
     */
    public void fireGlobalEvent(String str, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexInstance tBLiveWeexInstance = this.mTBLiveWeexInstance;
            if (tBLiveWeexInstance != null) {
                tBLiveWeexInstance.fireGlobalEventCallback(str, map);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fireGlobalEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, map});
    }

    /**
     * Returns the owning dynamic instance's live map, so its entries reflect every render call
     * made so far.
     */
    public Map<String, String> getUtParams() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mTBLiveDynamicInstance.getUtParams() : (Map) ipChange.ipc$dispatch("getUtParams.()Ljava/util/Map;", new Object[]{this});
    }

    /**
     * Process notifications are unregistered before the instance is destroyed, so crashed or
     * reboot cannot be delivered during teardown. mFrameLayout and the analyzer delegate are kept.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTBLiveWeexInstance.unRegisterProcessNotify();
            this.mTBLiveWeexInstance.destroy();
            this.mTBLiveWeexInstance = null;
            this.mRenderListener = null;
            this.mTemplateRenderListener = null;
            this.mContext = null;
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onViewCreated(WXSDKInstance wXSDKInstance, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onViewCreated----");
            // A null view is ignored, so renderSuccess is not called for it.
            if (view != null) {
                // A View can have only one parent, and addView below would throw
                // IllegalStateException if the view were still attached elsewhere.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                ViewGroup.LayoutParams layoutParams = this.mFrameLayout.getLayoutParams();
                // If the frame already has layout params, both sizes are reset to fill the parent
                // and only positive stored sizes override them. For example, mWidth 720 and
                // mHeight 0 give width 720 and height -1.
                if (layoutParams != null) {
                    layoutParams.width = -1;
                    layoutParams.height = -1;
                    if (this.mWidth > 0) {
                        layoutParams.width = this.mWidth;
                    }
                    if (this.mHeight > 0) {
                        layoutParams.height = this.mHeight;
                    }
                } else {
                    // Without existing params, a non-positive size is written back as -1 before
                    // new params are built. For example, mWidth 0 becomes -1, so the frame fills
                    // the parent's width.
                    if (this.mWidth <= 0) {
                        this.mWidth = -1;
                    }
                    if (this.mHeight <= 0) {
                        this.mHeight = -1;
                    }
                    this.mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(this.mWidth, this.mHeight));
                }
                this.mFrameLayout.addView(view);
                ITBLiveRenderListener iTBLiveRenderListener = this.mRenderListener;
                if (iTBLiveRenderListener != null) {
                    // renderSuccess is called here, when the view is attached, not in
                    // onRenderSuccess, which only notifies the template listener.
                    iTBLiveRenderListener.renderSuccess(this.mFrameLayout);
                }
                View view2 = null;
                // A view returned by the delegate is added after the Weex view, so it is drawn on
                // top of it inside the same frame.
                TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate = this.mWxAnalyzerDelegate;
                if (tLiveWXAnalyzerDelegate != null) {
                    view2 = tLiveWXAnalyzerDelegate.onWeexViewCreated(wXSDKInstance, view);
                }
                if (view2 != null) {
                    this.mFrameLayout.addView(view2);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, wXSDKInstance, view});
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onRenderSuccess(WXSDKInstance wXSDKInstance, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onRenderSuccess----");
            ITBLiveWXTemplateRenderListener iTBLiveWXTemplateRenderListener = this.mTemplateRenderListener;
            if (iTBLiveWXTemplateRenderListener != null) {
                iTBLiveWXTemplateRenderListener.templateRenderSuccess();
            }
            TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate = this.mWxAnalyzerDelegate;
            if (tLiveWXAnalyzerDelegate != null) {
                tLiveWXAnalyzerDelegate.onWeexRenderSuccess(wXSDKInstance);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wXSDKInstance, new Integer(i), new Integer(i2)});
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onRefreshSuccess(WXSDKInstance wXSDKInstance, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onRefreshSuccess----");
        } else {
            ipChange.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wXSDKInstance, new Integer(i), new Integer(i2)});
        }
    }

    @Override // com.taobao.weex.IWXRenderListener
    public void onException(WXSDKInstance wXSDKInstance, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi("TBLiveWeexContainer", "onException----");
            ITBLiveRenderListener iTBLiveRenderListener = this.mRenderListener;
            if (iTBLiveRenderListener != null) {
                // The first argument is the raw error code. For example, code "-1" with message
                // "bad" gives the text "weex render error:-1_bad".
                iTBLiveRenderListener.renderError(str, "weex render error:" + str + "_" + str2);
            }
            TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate = this.mWxAnalyzerDelegate;
            if (tLiveWXAnalyzerDelegate != null) {
                tLiveWXAnalyzerDelegate.onException(wXSDKInstance, str, str2);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, wXSDKInstance, str, str2});
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        // The result is always false unless the instance's call is dispatched.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mTBLiveWeexInstance.onKeyDown(i, keyEvent) : ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(i), keyEvent})).booleanValue();
    }

    @Override // com.taobao.weex.WXSDKInstance.WXProcessNotify
    public void crashed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Tracking happens for any context, but the UI callback is posted only when
                // mContext is an Activity. After destroy mContext is null, the instanceof test
                // fails and nothing is posted.
                StabilityManager.getInstance().trackError("WeexContainer", "crashed:" + this.mUrl);
                if (this.mContext instanceof Activity) {
                    ((Activity) this.mContext).runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override // java.lang.Runnable
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The listener is read again when the Runnable runs, because
                                // destroy may clear it between posting and running. The
                                // clear-panel event is posted only when a listener is still
                                // present.
                                if (TBLiveWeexContainer.this.mRenderListener != null) {
                                    TBLiveWeexContainer.this.mRenderListener.renderError("crashed", "weex render error:crashed");
                                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clear_inteact_panel");
                                }
                                return;
                            }
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("crashed.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.weex.WXSDKInstance.WXProcessNotify
    public void reboot() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Handled in the same way as crashed, with "reboot" as the error code and tracking
                // label.
                StabilityManager.getInstance().trackError("WeexContainer", "reboot:" + this.mUrl);
                if (this.mContext instanceof Activity) {
                    ((Activity) this.mContext).runOnUiThread(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override // java.lang.Runnable
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else if (TBLiveWeexContainer.this.mRenderListener != null) {
                                TBLiveWeexContainer.this.mRenderListener.renderError("reboot", "weex render error:reboot");
                                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.clear_inteact_panel");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("reboot.()V", new Object[]{this});
        }
    }
}
