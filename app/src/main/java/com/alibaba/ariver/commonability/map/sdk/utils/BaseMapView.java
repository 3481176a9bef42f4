/*
 * Hosts a map view: it picks which map SDK to use, lets a subclass build the actual map in
 * onCreateMapView, and shows a full-size error text if that throws. Creation is timed, and on the
 * first window attach it is reported once as a performance event and once as a render event.
 * Lifecycle calls, child-view edits and map access are forwarded to the node in mSDKNode, which
 * this class never assigns itself, and each forward is skipped while it is null. The view can also
 * cap its measured area to the window's area and record press state from touches.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

@SuppressLint("DisplayMetricsDetector")
public abstract class BaseMapView extends FrameLayout implements IMapSDKNode<IMapView>, MapSDKContext {
    private static final String TAG = "BaseMapView";

    /**
     * Chosen only while still null in init; the options' SDK wins over the process-wide current
     * one.
     */
    protected MapSDK mMapSDK;
    /**
     * Written by dispatchTouchEvent only while mDetectGesture is on; mPressedTime holds the
     * event's down time, on the uptime clock MotionEvent uses.
     */
    protected boolean mPressed;
    protected long mPressedTime;
    protected boolean mDetectGesture;
    protected IMapView mSDKNode;
    protected RVAMap mAMap;
    protected RVAMapOptions mMapOptions;

    /**
     * Wall-clock bounds around onCreateMapView whose difference is reported as the createMap cost;
     * both are set even when creation throws.
     */
    protected long mCreateBeginTime;
    protected long mCreateEndTime;
    protected boolean mCreateMapFailed;
    private boolean mMatchScreenSize;

    /**
     * The only constructor that takes options; it stores them before init so init can read their
     * SDK, while the other constructors leave mMapOptions null.
     */
    public BaseMapView(Context context, RVAMapOptions mapOptions) {
        super(context);
        mMapOptions = mapOptions;
        init(context, null, 0);
    }

    public BaseMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs from within the constructor chain, so onCreateMapView executes before any subclass
     * field initializers have run. Any Throwable it raises is logged and turns the view into the
     * error text instead of propagating.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (mMapSDK == null) {
            mMapSDK = mMapOptions != null ? mMapOptions.getMapSDK() : RVMapSDKUtils.getCurrentSDK();
        }
        mCreateBeginTime = System.currentTimeMillis();
        try {
            onCreateMapView(context, attrs, defStyleAttr);
        } catch (Throwable e) {
            mCreateMapFailed = true;
            RVLogger.e(TAG, e);
            showMapErrorMessage();
        }
        mCreateEndTime = System.currentTimeMillis();
    }

    protected abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyleAttr);

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    /**
     * Guards onAttachedToWindow so the two creation events are sent at most once per instance;
     * calling setCreateMapTracked(true) before the first attach suppresses them entirely.
     */
    private boolean mCreateMapTracked;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // just track for once
        if (!mCreateMapTracked) {
            mCreateMapTracked = true;
            try {
                Context context = getContext();
                String appId = RVMapUtils.getTopAppId();
                MapLogger.expose(new MapLog.Builder(context)
                        .setPerfTag()
                        .setAppId(appId)
                        .setPerfEvent("createMap")
                        .setPerfCost(String.valueOf(mCreateEndTime - mCreateBeginTime))
                        .setMap2d(is2dMapSdk() ? "1" : "0")
                        .build());
                MapLog.Builder builder = new MapLog.Builder(context);
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setEvent("renderMap");
                // The code is 2 when creation threw and 1 otherwise; the type is the node's SDK,
                // or an empty string when no node is set.
                builder.setCode(mCreateMapFailed ? "2" : "1");
                builder.setTiny("2");
                builder.setType(String.valueOf(mSDKNode != null ? mSDKNode.getMapSDK() : ""));
                MapLogger.expose(builder.build());
            } catch (Exception e) {
                // Logging failures are swallowed so attaching never throws from here; the flag is
                // already set, so no retry happens on later attaches.
                RVLogger.e(TAG, e);
            }
        }
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    public void setCreateMapTracked(boolean createMapTracked) {
        mCreateMapTracked = createMapTracked;
    }

    private void showMapErrorMessage() {
        // Clears whatever the subclass added before failing, so the message is the only child.
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(0xFFE1DDDC);
        textView.setTextColor(0xFF565656);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("地图加载失败，请稍后再试。");
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView);
    }

    public void setMatchScreenSize(boolean matchScreenSize) {
        mMatchScreenSize = matchScreenSize;
    }

    public boolean isMatchScreenSize() {
        return mMatchScreenSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMatchScreenSize) {
            return;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        // The decor's current size is read, so before its first layout both are 0, maxSize is 0
        // and no cap is applied.
        int maxWidth = decorView.getWidth();
        int maxHeight = decorView.getHeight();
        int maxSize = maxWidth * maxHeight;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Only the area is compared. With a 1080x1920 decor (area 2073600) and a measured
        // 1000x3000, width stays 1000 and height becomes 2073600/1000 = 2073; a measured 1200x2000
        // instead gives 1080x1920. Because the area must exceed a positive maxSize, measuredWidth
        // is nonzero here and the division cannot divide by zero.
        if (maxSize > 0 && measuredWidth * measuredHeight > maxSize) {
            RVLogger.d(TAG, "measure size overflow: " + measuredWidth + "," + measuredHeight + " > " + maxWidth + "," + maxHeight);
            int currentWidth, currentHeight;
            if (measuredWidth > maxWidth) {
                currentWidth = maxWidth;
                currentHeight = maxSize / maxWidth;
            } else {
                currentWidth = measuredWidth;
                currentHeight = maxSize / measuredWidth;
            }
            setMeasuredDimension(currentWidth, currentHeight);
            // Children are re-measured at exactly the capped size so they match the new dimensions
            // rather than the first pass.
            measureChildren(MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
            RVLogger.d(TAG, "fix measure size after overflow: " + currentWidth + "," + currentHeight);
        }
    }

    /**
     * Returns null when the context is not an Activity or has no window, which makes onMeasure
     * skip the cap.
     */
    private View getDecorView() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    @Override
    public IMapView getSDKNode() {
        return mSDKNode;
    }

    /**
     * Wraps the node's map lazily and caches the wrapper; while the node or its map is missing it
     * returns null and tries again on the next call.
     */
    public RVAMap getMap() {
        if (mAMap == null) {
            IAMap aMap = mSDKNode != null ? mSDKNode.getMap() : null;
            if (aMap != null) {
                mAMap = new RVAMap(aMap);
            }
        }
        return mAMap;
    }

    /**
     * Forwards the host's lifecycle callback to the node, as do the methods below; each is a no-op
     * while no node is set.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(outState);
        }
    }

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    /**
     * These accessors act on the node's own children, not on this FrameLayout's; with no node the
     * count is 0 and lookups return null.
     */
    public int getTargetChildCount() {
        return mSDKNode != null ? mSDKNode.getChildCount() : 0;
    }

    public View getTargetChildAt(int index) {
        return mSDKNode != null ? mSDKNode.getChildAt(index) : null;
    }

    public void addTargetView(View view, ViewGroup.LayoutParams params) {
        if (mSDKNode != null) {
            mSDKNode.addView(view, params);
        }
    }

    public void removeTargetView(View view) {
        if (mSDKNode != null) {
            mSDKNode.removeView(view);
        }
    }

    public void loadWorldVectorMap(boolean worldVectorMap) {
        if (mSDKNode != null) {
            mSDKNode.loadWorldVectorMap(worldVectorMap);
        }
    }

    public void setDetectGesture(boolean detectGesture) {
        mDetectGesture = detectGesture;
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    public long getPressedTime() {
        return mPressedTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDetectGesture) {
            // Only down, up and cancel change the flag, and moves or other actions leave it as is.
            // The event is always passed on to super, so children still receive it.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressed = true;
                    mPressedTime = ev.getDownTime();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
