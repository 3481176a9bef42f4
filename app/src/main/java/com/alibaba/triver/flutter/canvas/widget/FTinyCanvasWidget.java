/*
 * Hosts a drawing canvas inside a FrameLayout wrapper and connects it to a native canvas backend
 * and to a JS event channel. The expected order is constructor, then createView to build the
 * wrapper, then updateCanvas calls. The first update creates the backend, places its view in the
 * wrapper, binds touch events and sets the background. Later updates only rebind events or resize
 * the backend. Touch gestures flow from the event producer to notifyGestureEvent and on to the JS
 * channel. The backend proxy field is shared with the wrapper, which forwards layout size changes
 * to it, and dispose tears down events and then the backend.
 */
package com.alibaba.triver.flutter.canvas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.FCanvasMonitor;
import com.alibaba.triver.flutter.canvas.backend.FCanvasFactory;
import com.alibaba.triver.flutter.canvas.backend.IFCanvasNativeProxy;
import com.alibaba.triver.flutter.canvas.misc.CanvasUtil;
import com.alibaba.triver.flutter.canvas.misc.FCanvasOptions;
import com.alibaba.triver.flutter.canvas.misc.FTinyAppEnv;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;
import com.alibaba.triver.flutter.canvas.util.FTinyCanvasUtil;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;
import com.alibaba.triver.flutter.canvas.view.IWebEventProducer;
import com.alibaba.triver.flutter.canvas.view.MultiTouchSupportWebEventProducer;

import java.util.List;

public class FTinyCanvasWidget {
    /**
     * Null until the first successful initCanvasBackendIfNot. It stays null if creation throws,
     * and then pause and resume only log an error and dimension changes do nothing.
     */
    private IFCanvasNativeProxy mCanvasNativeProxy;
    private FTinyAppEnv tinyAppEnv;
    private IJSChannel jsChannel;
    //wrapper for canvasView
    private CanvasWrapperView canvasWrapView;
    /**
     * Starts as an empty instance from onCreate, so the first update compares its disableScroll
     * against that instance's default value.
     */
    private FTinyCanvasWidgetParams tinyCanvasWidgetParams;
    /**
     * Lets the first update skip the dimension change, because the backend was just created with
     * those dimensions.
     */
    private volatile boolean isReceivedRender = false;
    private boolean hasDisposed;
    private Context context;
    private App mApp;

    //手势事件源
    private IWebEventProducer eventProducer;
    /**
     * True only after bindTouchEvent has reported success, and reset by unbindEvent.
     */
    private volatile boolean eventBound;

    public FTinyCanvasWidget(App app, Context context) {
        this.context = context;
        mApp = app;
        onCreate();
    }


    private void onCreate(){
        hasDisposed = false;
        tinyCanvasWidgetParams = new FTinyCanvasWidgetParams();
    }
    /**
     * Must run before updateCanvas, which does nothing until a wrapper exists. Each call replaces
     * the wrapper, but the env is kept from the first call that supplied a non-null one.
     */
    public View createView(int width, int height, FTinyAppEnv tinyAppEnv) {
        initTinyAppEnvIfNot(tinyAppEnv);
        canvasWrapView = createCanvasWrapView(context, width, height);
        return canvasWrapView;
    }
    public void updateCanvas(FTinyCanvasWidgetParams tinyCanvasWidgetParams) {
        if(tinyCanvasWidgetParams==null){
            return;
        }
        // Identity check: passing the instance that is already stored is ignored, so changes made
        // to that object in place are never reapplied.
        if(tinyCanvasWidgetParams == this.tinyCanvasWidgetParams){
            return;
        }
        // Not active before createView or after dispose.
        if (!isActive()) {
            FTinyLogUtils.i("updateCanvas fail, not active");
            return;
        }
        onCanvasAttributesChanged(tinyCanvasWidgetParams);
    }

    /**
     * Canvas进入后台时的处理
     */
    public void onViewPause() {
        if(mCanvasNativeProxy != null) {
            mCanvasNativeProxy.pause();
        } else {
            RVLogger.e("FCanvas", "pause failed! canvasProxy is null");
        }
    }

    /**
     * Canvas回到前台时的处理
     */
    public void onViewResume() {
        if(mCanvasNativeProxy != null) {
            mCanvasNativeProxy.resume();
        } else {
            RVLogger.e("FCanvas", "resume failed! canvasProxy is null");
        }
    }

    /**
     * Runs only once because of hasDisposed. Events are unbound before the backend goes away.
     * Destroy is posted to the UI thread, so it may finish after this returns, and the proxy field
     * is not cleared.
     */
    public void dispose() {
        FTinyLogUtils.i(" dispose");
        if (hasDisposed) {
            return;
        }
        //先unbind事件触发源，再销毁Canvas
        unbindEvent();
        if (mCanvasNativeProxy != null) {
            //在UI线程销毁
            CanvasUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCanvasNativeProxy.destroy();
                }
            });
        }
        // Without a channel, gestures still being delivered are dropped in notifyGestureEvent.
        jsChannel = null;
        hasDisposed = true;
    }




    private void initTinyAppEnvIfNot(FTinyAppEnv env) {
        if (tinyAppEnv != null) {
            return;
        }
        tinyAppEnv = env;
    }
    @SuppressLint("DefaultLocale")
    private void onCanvasAttributesChanged(FTinyCanvasWidgetParams canvasWidgetParams) {
        try {
            // The flag is set before any work, so even if a later step throws, the next call is
            // treated as a non-first render.
            boolean isFirstRender = !isReceivedRender;
            isReceivedRender = true;

            final int updatedWidth = canvasWidgetParams.getCanvasWidth();
            final int updatedHeight = canvasWidgetParams.getCanvasHeight();
            boolean newDisableScroll = canvasWidgetParams.isDisableScroll();
            // The old disableScroll value must be read before the stored params are replaced on
            // the next line.
            boolean oldDisableScroll = tinyCanvasWidgetParams.isDisableScroll();
            tinyCanvasWidgetParams = canvasWidgetParams;

            // Offscreen canvases skip event binding and the background colour, since their view is
            // never added to the wrapper.
            if (!canvasWidgetParams.isOffscreen()) {
                //1.视图事件绑定开关，2.背景色设置
                boolean needUnbind = (oldDisableScroll != newDisableScroll);
                List<String> bindEvents = canvasWidgetParams.getBindEvents();
                tryBindViewEvent(newDisableScroll, needUnbind, bindEvents);
                if (!isSelfDraw()) {
                    //self-draw后端不在此设置背景色
                    int colorValue = FTinyCanvasUtil.convertColor(canvasWidgetParams.getBackgroundColor(), false);
                    canvasWrapView.setBackgroundColor(colorValue);
                }
            }

            //创建Canvas Backend(若尚未创建)
            initCanvasBackendIfNot(canvasWidgetParams);

            // Example: the proxy reports 300x150 and the params ask for 600x300, so
            // changeCanvasDimension(600, 300) runs. With no proxy both sizes read as 0 and the
            // change does nothing.
            boolean needChangeCanvasDim = !isFirstRender;
            if (needChangeCanvasDim) {
                int currentCanvasWidth = mCanvasNativeProxy == null ? 0 : mCanvasNativeProxy.getCanvasWidth();
                int currentCanvasHeight = mCanvasNativeProxy == null ? 0 : mCanvasNativeProxy.getCanvasHeight();
                boolean canvasDimChanged = (currentCanvasWidth != updatedWidth || currentCanvasHeight != updatedHeight);
                if (canvasDimChanged) {
                    FTinyLogUtils.i(String.format("changeCanvasDimTo(px):(%d,%d)->(%d,%d)",
                        currentCanvasWidth, currentCanvasHeight, updatedWidth, updatedHeight));
                    changeCanvasDimension(updatedWidth, updatedHeight);
                }
            }

            // Recorded on every update that reaches this point, not only the first.
            FCanvasMonitor.getInstance().recordCanvasCreationEnd(mApp==null?null:mApp.getAppId());
        } catch (Exception ex) {
            // Failures are logged and reported under code 1003 instead of being thrown to the
            // caller.
            FTinyLogUtils.e("onCanvasAttributesChanged failed", ex);
            FCanvasMonitor.reportError("1003", "[onCanvasAttributesChanged]"+ex.getMessage(), mApp, null);
        }
    }


    /**
     * If createProxy throws, the proxy stays null and the next update tries again. If a later step
     * throws, the proxy is already set and is not recreated.
     */
    private void initCanvasBackendIfNot(FTinyCanvasWidgetParams canvasWidgetParams) {
        //尝试创建Canvas后端
        if (mCanvasNativeProxy != null) {
            return;
        }
        final String appId = getAppId();
        try {
            FCanvasOptions canvasCreateOptions = new FCanvasOptions();
            canvasCreateOptions.canvasSessionId = canvasWidgetParams.getCanvasSessionId();
            canvasCreateOptions.canvasId = canvasWidgetParams.getCanvasId();
            canvasCreateOptions.offscreen = canvasWidgetParams.isOffscreen();
            // The backend starts at the wrapper's pixel size, which is the constructor value until
            // onSizeChanged updates it. The logical canvas size from the params is applied just
            // after.
            canvasCreateOptions.canvasWidth = canvasWrapView.getWrapperWidth();
            canvasCreateOptions.canvasHeight = canvasWrapView.getWrapperHeight();
            canvasCreateOptions.devicePixelRatio = CanvasUtil.queryDeviceDensity(context);

            mCanvasNativeProxy = FCanvasFactory.createProxy(context, canvasCreateOptions,
                    appId, canvasWrapView,canvasWidgetParams.getCanvasApp());

            mCanvasNativeProxy.setCanvasDimension(canvasWidgetParams.getCanvasWidth(),
                canvasWidgetParams.getCanvasHeight());
            if (!canvasWidgetParams.isOffscreen()) {
                //只将onscreen的Canvas视图放入窗口中
                addCanvasToEmbedView(canvasWrapView);
            }
        } catch (Exception ex) {
            FTinyLogUtils.w("initCanvasBackendIfNot failed", ex);
            // 创建失败，直接上报
            FCanvasMonitor.reportError("1003", "[initCanvasBackendIfNot]" + ex.getMessage(), mApp, null);
        }

    }

    /**
     * When the backend has no view, code 1002 is reported and nothing is added to the wrapper.
     */
    private void addCanvasToEmbedView(ViewGroup embedTarget) {
        if (mCanvasNativeProxy == null) {
            return;
        }
        View view = mCanvasNativeProxy.getCanvasView();
        if (view == null) {
            FCanvasMonitor.reportError("1002", "view is null",  mApp, null);
        } else {
            FTinyCanvasUtil.wrapChildView(embedTarget, view);
        }
    }

    private void changeCanvasDimension(int width, int height) {
        if(mCanvasNativeProxy != null){
            mCanvasNativeProxy.setCanvasDimension(width, height);
        }
    }


    /**
     * Unbinding when the scroll setting changes comes first, so the binding below is redone with
     * the new setting. If it was not unbound, an existing binding is kept.
     */
    private void tryBindViewEvent(boolean disableScroll, boolean disableScrollChanged, List<String> bindEvents) {
        //尝试启动TouchEvent(web)绑定
        View eventTargetView  = getEventTargetView();
        if (eventTargetView == null) {
            return;
        }

        if (disableScrollChanged) {
            //disableScroll开关发生改变时执行
            unbindEvent();
        }

        if (eventBound) {
            return;
        }

        // unbindEvent clears the producer, so a fresh one is made after every unbind.
        if (eventProducer == null) {
            eventProducer = createWebEventProducer();
        }

        boolean result = eventProducer.bindTouchEvent(eventTargetView, disableScroll);
        FTinyLogUtils.i("bindTouchEvent(web): mixRender=" + FTinyCanvasUtil.isEmbedMixRender(eventTargetView)
                + ",bindResult=" + result);
        // A failed bind leaves eventBound false, so the next update tries to bind again.
        eventBound = result;
    }


    /**
     * Does nothing when there is no wrapper, leaving eventBound as it is.
     */
    private void unbindEvent() {
        View eventTargetView = getEventTargetView();
        if (eventTargetView == null) {
            return;
        }
        if (eventProducer != null) {
            eventProducer.unbindTouchEvent(eventTargetView);
            eventProducer = null;
        }
        eventBound = false;
    }



    private View getEventTargetView() {
        return canvasWrapView == null ? null : canvasWrapView;
    }

    /**
     * Subclasses can supply another producer. The handler forwards only the event type and info,
     * not the MotionEvent, and reports any Throwable under code 1004 so it never reaches touch
     * dispatch.
     */
    protected IWebEventProducer createWebEventProducer() {
        return new MultiTouchSupportWebEventProducer(context, new IWebEventProducer.WebEventHandler() {
            @Override
            public void dispatchWebEvent(String eventType, MotionEvent motionEvent, JSONObject eventInfo) {
                try {
                    notifyGestureEvent(eventType, eventInfo);
                } catch (Throwable t) {
                    FCanvasMonitor.reportError("1004", t.getMessage(),  mApp, null);
                }
            }
        });
    }


    /**
     * Adds the canvas DOM id to the passed JSONObject under "element" when that id is non-empty,
     * changing the object in place. Events are dropped when no channel is set.
     */
    private void notifyGestureEvent(String gestureEventType, JSONObject gestureInfo) {
        if (jsChannel!=null) {
            if(!TextUtils.isEmpty(getCanvasDomId())){
                gestureInfo.put("element",getCanvasDomId());
            }
            jsChannel.sendEventToJs(gestureEventType, gestureInfo);
        }
    }

    public boolean isActive() {
        return (canvasWrapView != null && !hasDisposed);
    }

    public boolean isSelfDraw() {
        return (tinyAppEnv != null && tinyAppEnv.isSelfDraw());
    }

    public boolean isDisposed() {
        return hasDisposed;
    }

    public void setTinyAppJsChannel(IJSChannel jsChannel) {
        this.jsChannel = jsChannel;
    }




    public String getAppId(){
        // Falls back to a fixed string when no env has been set yet.
        return tinyAppEnv != null?tinyAppEnv.getAppId():"[AppIdStub]";
    }

    public String getCanvasDomId() {
        // Falls back to a fixed string when no params are stored.
        return tinyCanvasWidgetParams != null?tinyCanvasWidgetParams.getDomId():"[CanvasDomIdStub]";
    }

    protected CanvasWrapperView createCanvasWrapView(Context context, int width, int height){
        return new CanvasWrapperView(context, width, height);
    }


    //--------------------inner class----------------------------
    //canvas的容器(wrapper)视图，Canvas视图放入其中作为子视图
    public class CanvasWrapperView extends FrameLayout {
        /**
         * Size in pixels, updated on every layout size change, and read when the backend is
         * created.
         */
        private int mWidth;
        private int mHeight;

        CanvasWrapperView(Context context, int width, int height) {
            super(context);
            mWidth = width;
            mHeight = height;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Stores the new size and passes both old and new sizes to the backend once it exists.
            // Before that, only the stored size changes, and initCanvasBackendIfNot reads it
            // later.
            super.onSizeChanged(w, h, oldw, oldh);
            mWidth = w;
            mHeight = h;
            if (mCanvasNativeProxy != null) {
                mCanvasNativeProxy.resize(w, h, oldw, oldh);
            }
        }

        public int getWrapperWidth() {
            return mWidth;
        }

        public int getWrapperHeight() {
            return mHeight;
        }
    }
}
