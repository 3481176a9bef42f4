/*
 * Hosts one Weex card inside a FrameLayout. It shows a placeholder until the card's instance
 * reports a successful render or refresh, then swaps in the render container. onRender either
 * attaches a callback to an instance that is being created, or starts creating one, or renders and
 * refreshes an instance it already holds. When the instance arrives through the callback, the view
 * takes it over and connects itself as the instance's render listener. Window attach and detach
 * are passed to the instance as appear and disappear messages, and render failures go to a
 * RenderFatalListener that the caller sets.
 */
package me.ele.muise.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.monitor.procedure.ViewToken;

import java.util.Map;

import me.ele.R;
import me.ele.muise.engine.RenderListenerDelegate;
import me.ele.muise.engine.WeexInstanceFactory;
import me.ele.muise.tools.WeexInstanceUtils;

/**
 * Receives the instance's created view through onCreateView and its render events through
 * IMUSRenderListener.
 */
public class WeexWrapperView extends FrameLayout implements IMUSOnCreateViewListener, IMUSRenderListener {

    public static final String TAG = "WeexWrapperView";
    protected MUSInstance instance;
    /**+++++++++++++++Container related**/
    protected View placeholderView;// placeholder image
    protected FrameLayout musContainerView;
    private int lastHeight;
    /**
     * Index info that the last onRender was given. It is sent with each appear message.
     */
    private JSONObject curIndexInfo;
    /**
     * Tracks attachment so a render success sends appear only while the view is on screen.
     */
    private boolean mWindowAttached = false;
    private RenderFatalListener listener;

    @MainThread
    public WeexWrapperView(@NonNull Context context, int weexWidth, int weexMinHeight) {
        super(context);
        inflate(context, R.layout.sc_weex_view, this);
        placeholderView = findViewById(R.id.placeholder_img);
        musContainerView = findViewById(R.id.dynamic_container);
        FrameLayout.LayoutParams containerViewLp = new FrameLayout.LayoutParams(weexWidth,weexMinHeight);
        musContainerView.setLayoutParams(containerViewLp);
    }


    @MainThread
    public void setupPlaceholder(String placeholder) {
        if (TextUtils.isEmpty(placeholder)) {
            return;
        }
        try {
            // getIdentifier returns 0 for an unknown name. Setting background resource 0 removes
            // the placeholder's background instead of throwing.
            int placeholderId = getResources().getIdentifier(placeholder, "drawable", getContext().getPackageName());
            placeholderView.setBackgroundResource(placeholderId);
        } catch (Throwable t) {
            MUSLog.w("setPlaceholder error:"+t);
        }
    }


    /**
     * Always resets to the placeholder first, so a recycled view never shows stale content while
     * the new data loads. There are three paths: hook a supplied or freshly created provider when
     * there is no live instance, otherwise render the first time and refresh after that.
     */
    @MainThread
    public void onRender(@NonNull String cardId, @NonNull String bundleUrl, @Nullable JSONObject cardData, @Nullable MuiseInstanceManager.InstanceHolder instanceProvider, @Nullable String cardHeight, @Nullable String placeholder, @Nullable Map<String, Object> rewriteUrlQueryParams, @Nullable JSONObject currentIndexInfo) {
        this.curIndexInfo = currentIndexInfo;
        showPlaceHolderAndHideRenderContainer(placeholder);
        setPixelHeight(cardHeight);
        if (consumePreloadInstance(instanceProvider)) {
            MUSLog.d(TAG,"onRender: prerender instanceProvider="+instanceProvider);
            return;
        }
        if (!instanceUsable()) {
            instance = null;
            // The old instance is cleared, and a new one is created asynchronously. The returned
            // provider is then hooked so the view picks up the instance when it is ready.
            instanceProvider = MuiseInstanceManager.getInstance().preInitAsync(getContext(),cardId, bundleUrl, cardData, rewriteUrlQueryParams);
            consumePreloadInstance(instanceProvider);
            MUSLog.d(TAG,"onRender: create instanceProvider="+instanceProvider);
            return;
        }

        MUSLog.d(TAG,"onRender: start "+instance.getInstanceId()+"; isRenderCalled:"+instance.isRenderCalled());

        if (!instance.isRenderCalled()) {
            instance.render(cardData, null);
        } else {
            instance.refresh(cardData, null);
        }

        MUSLog.d(TAG,"onRender: end "+instance.getInstanceId()+"; isRenderCalled:"+instance.isRenderCalled());
    }

    /**
     * A destroyed instance counts as unusable, so onRender replaces it.
     */
    private boolean instanceUsable() {
        return instance != null && !instance.isDestroyed();
    }

    /**
     * Returns true when the view will take its instance from the provider. A view that already
     * holds a live instance ignores the provider. A provider that already has a listener is left
     * as it is, but still counts as consumed.
     */
    private boolean consumePreloadInstance(MuiseInstanceManager.InstanceHolder instanceProvider) {
        if (instanceUsable()) {
            return false;
        }
        if (instanceProvider != null) {
            if (instanceProvider.getListener() == null) {
                instanceProvider.setListener(new MuiseInstanceManager.ResultCallback<MUSDKInstance>() {
                    @Override
                    public void onResult(MUSDKInstance musdkInstance) {
                        // From here the view owns this instance and drives render, refresh and
                        // lifecycle calls on it.
                        instance = musdkInstance;
                        instance.setTag("_TRACKER_VIEW_TAG_", WeexWrapperView.this);
                        RenderListenerDelegate delegate = WeexInstanceFactory.getInstance().findRenderListener(instance);
                        if (delegate != null) {
                            // Routes the instance's render callbacks to this view. An error raised
                            // before the view was connected is replayed to the fatal listener, if
                            // one is set.
                            delegate.setListener(WeexWrapperView.this);
                            RenderListenerDelegate.RenderError error = delegate.getPendingError();
                            if (error != null && listener != null) {
                                listener.onFatal(error.instance, error.errorCode, error.message, error.fatal);
                            }
                        }
                        if (instance instanceof MUSDKAdapterInstance) {
                            MUSInstanceConfig config = ((MUSDKAdapterInstance)instance).getInstanceConfig();
                            boolean preInit = false;
                            if (config != null) {
                                preInit = config.isPreInit();
                            }
                            // Only instances configured for pre-init get their view created here.
                            if (preInit) {
                                WeexInstanceUtils.createView3(instance,WeexWrapperView.this,getContext());
                            }
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    protected void showPlaceHolderAndHideRenderContainer(String placeholder) {
        if (musContainerView != null) {
            // INVISIBLE rather than GONE keeps the container's layout size while the placeholder
            // shows.
            musContainerView.setVisibility(View.INVISIBLE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        // Marks the view as not yet showing real content for APM, and
        // showRenderContainerAndHidePlaceHolder flips the mark.
        setTag(ViewToken.APM_VIEW_TOKEN,"invalid_view");
        setupPlaceholder(placeholder);
    }

    protected void showRenderContainerAndHidePlaceHolder() {
        if (musContainerView != null) {
            musContainerView.setVisibility(View.VISIBLE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.INVISIBLE);
        }
        // Drops the minimum height that setPixelHeight applied, so the card takes the height of
        // its rendered content.
        setMinimumHeight(0);
        setTag(ViewToken.APM_VIEW_TOKEN,"valid_view");
    }


    @MainThread
    public void onResume() {
        if(instance != null){
            instance.onActivityResume();
        }
    }

    @MainThread
    public void onPause() {
        if(instance != null){
            instance.onActivityPause();
        }
    }

    @MainThread
    public void onDestroy() {
        if(instance != null){
            instance.destroy();
        }
    }

    @Override
    public void onCreateView(View view) {
        if (view != null) {
            // Replaces any earlier view, so the container holds one rendered view that fills its
            // width and wraps its height.
            musContainerView.removeAllViews();
            view.setFitsSystemWindows(false);
            //noinspection ConstantConditions
            musContainerView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mWindowAttached = true;
        // Does nothing until an instance exists. onRenderSuccess and onRefreshSuccess send appear
        // later if the view is still attached.
        this.sendAppear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mWindowAttached = false;
        this.sendDisappear();
    }

    private void sendAppear() {
        if (this.instance != null) {
            this.instance.updateNativeState("visibility", "appear");
            // Only appear carries the index info, and disappear sends null.
            this.instance.sendInstanceMessage("appear", this.curIndexInfo);
            MUSLog.d(TAG,"onAppear: "+this.instance.getInstanceId());
        }

    }

    private void sendDisappear() {
        if (this.instance != null) {
            this.instance.updateNativeState("visibility", "disappear");
            this.instance.sendInstanceMessage("disappear",null);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        showRenderContainerAndHidePlaceHolder();
        if (this.mWindowAttached) {
            sendAppear();
        }
    }
    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean fatal) {
        // Reads the listener once, so the null check and the call use the same object.
        RenderFatalListener l = listener;
        if (l != null) l.onFatal(instance, errCode, msg, fatal);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        showRenderContainerAndHidePlaceHolder();
        if (this.mWindowAttached) {
            sendAppear();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean fatal) {
        RenderFatalListener l = listener;
        if (l != null) l.onFatal(instance, errorCode, msg, fatal);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMsg) {
        RenderFatalListener l = listener;
        // Fatal exceptions are always reported with fatal set to true.
        if (l != null) l.onFatal(instance, errorCode, errorMsg, true);
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMsg) {
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    @MainThread
    private void setPixelHeight(String cardHeight) {
        int height = 0;
        if (!TextUtils.isEmpty(cardHeight)) {
            try {
                height = Integer.parseInt(cardHeight);
            } catch(Throwable t) {
                MUSLog.w("setPixelHeight error:"+t);
            }
        }
        // setMinimumHeight is called only when the parsed value differs from the last one applied.
        if (height != lastHeight) {
            lastHeight = height;
            setMinimumHeight(height);
        }
    }

    public void setRenderFatalListener(RenderFatalListener l) {
        listener = l;
    }

    public interface RenderFatalListener {
        @MainThread
        void onFatal(MUSInstance instance, int errorCode, String msg, boolean fatal);
    }

    @Nullable
    public MUSInstance getInstance() {
        return instance;
    }
}
