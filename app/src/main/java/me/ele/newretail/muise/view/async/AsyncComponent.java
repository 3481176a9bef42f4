/*
 * Embeds a separately loaded Weex bundle inside a host page as a view node. The src and props
 * attributes arrive through annotated setters and are only stored. onCreateMountContent then
 * builds a FrameLayout holding a fresh child instance whose render root fills it, and registers
 * this node as that instance's render listener. onMount relies on that child already existing: it
 * records the URL in the host instance's environment and starts rendering the child from the URL,
 * with props as its data. The render callbacks only log.
 */
package me.ele.newretail.muise.view.async;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;

/**
 * AsyncComponent
 * <p>
 * 异步加载外部weex component
 * <p>
 * 例子:
 * <p>
 * <AsyncComponent class="async-component" src="..."></AsyncComponent>
 */
public class AsyncComponent extends UINode implements IMUSRenderListener {
    public static final String TAG = "AsyncComponent";
    private FrameLayout mContentLayout;
    /**
     * Child instance owned by this node; it stays null if the factory returns none, and then
     * onMount renders nothing.
     */
    private MUSInstance mInstance;

    /**
     * Cast to JSONObject in onMount, so it must hold a fastjson JSONObject or null.
     */
    private Object mProps = null; // 传递给weexjs的数据

    private String mWlmUrl;

    private IMUSRenderListener renderListener;

    public AsyncComponent(int type) {
        super(type);
    }

    @MUSNodeProp(name = "src")
    public void setSrc(String src) {
        this.mWlmUrl = src;
    }

    @MUSNodeProp(name = "props")
    public void setProps(Object props) {
        this.mProps = props;
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        mContentLayout = new FrameLayout(context);
        mInstance = MUSInstanceFactory.getInstance().createInstance(context);
        if (mInstance != null) {
            renderListener = this;
            mInstance.registerRenderListener(renderListener);
            mInstance.getRenderRoot().setFitsSystemWindows(false);
            // -1 is MATCH_PARENT, so the child's render root takes the layout's full width and
            // height.
            mContentLayout.addView(mInstance.getRenderRoot(), new FrameLayout.LayoutParams(-1, -1));
        }

        return mContentLayout;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object data) {
        super.onMount(instance, data);
        // An empty or null src, or a missing child instance, skips rendering entirely.
        if (!TextUtils.isEmpty(mWlmUrl) && mInstance != null) {
            HashMap<String, Object> options = new HashMap();
            options.put("largeHeapSize", "true");
            JSONObject info = new JSONObject();
            info.put("url", mWlmUrl);
            info.put("bundleUrl", mWlmUrl);
            // The environment goes on the host instance passed in, not the child, with url and
            // bundleUrl both set to src.
            instance.addInstanceEnv("instanceInfo", info.toJSONString());
            // src serves as both the page URL and the bundle URL; the large-heap option is passed
            // as the string true.
            mInstance.renderByUrl(mWlmUrl, mWlmUrl, (JSONObject) mProps, options);
        }
    }

    @Override
    protected void onUpdateLayout(int t, int l, int r, int b) {
        super.onUpdateLayout(t, l, r, b);
    }

    @Override
    protected void onMeasure(int w, int h, int wMode, int hMode, int[] pair) {
        super.onMeasure(w, h, wMode, hMode, pair);
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object data) {
        super.onUnmount(instance, data);
    }

    @Override
    public void onRenderSuccess(MUSInstance musInstance) {
        LogUtil2.d(TAG, "onRenderSuccess");
    }

    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {

    }

    /**
     * Render, refresh and script failures are only logged; no retry or fallback view follows.
     */
    @Override
    public void onRenderFailed(MUSInstance musInstance, int i, String s, boolean b) {
        LogUtil2.d(TAG, "onRenderFailed：" + s);
    }

    @Override
    public void onRefreshSuccess(MUSInstance musInstance) {
        LogUtil2.d(TAG, "onRefreshSuccess");
    }

    @Override
    public void onRefreshFailed(MUSInstance musInstance, int i, String s, boolean b) {
        LogUtil2.d(TAG, "onRefreshFailed");
    }

    @Override
    public void onJSException(MUSInstance musInstance, int i, String s) {
        LogUtil2.d(TAG, "onJSException：" + s);
    }

    @Override
    public void onFatalException(MUSInstance musInstance, int i, String s) {
        LogUtil2.d(TAG, "onFatalException：" + s);
    }

    @Override
    public void onDestroyed(MUSDKInstance musdkInstance) {
        if (renderListener != null) {
            renderListener.onDestroyed(musdkInstance);
        }
    }

    @Override
    public void onForeground(MUSInstance musInstance) {

    }
}
