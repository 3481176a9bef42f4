/*
 * Keeps one scroll manager for the "home" symbol and one shared by every other symbol, and
 * connects a bound SensorSlidingHorizontalScrollView to the device sensors and to its own drag and
 * over-scroll events. One SensorEventListener field receives accelerometer and orientation
 * readings; it forwards orientation data to a ScrollSensorEventListener that tilts the view, and
 * accelerometer data to a ShakeEventListener. Shakes, drags and long end over-scrolls all become
 * integer codes passed to the single registered HomeNaviShakeListener. regisiterScrollView must
 * run first, because startSensorEvent does nothing until it has stored a context.
 * unRegisiterScrollView stops the sensors and drops the view.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.SlidingItemHorizontalScrollView;
import me.ele.star.trilateralui.overscroll.OverScrollDecor;
import me.ele.star.trilateralui.overscroll.listener.OverScrollStateListener;
import me.ele.star.trilateralui.overscroll.listener.OverScrollUpdateListener;

public class ScrollViewScrollManager {

    /**
     * Overwritten by every getInstance call, so initSensor hands the symbol of the latest call to
     * ScrollSensorEventListener, whichever instance it runs on.
     */
    public static String mSymbol;

    public final static boolean logFlag = false;

    public volatile static ScrollViewScrollManager homeNaviViewScrollManager = null;

    public volatile static ScrollViewScrollManager atmeTitleTagViewScrollManager = null;

    public SensorSlidingHorizontalScrollView mItemHorizontalScrollView;

    public SensorManager mSensorManager;
    public Context mContext;

    public HomeNaviShakeListener mHomeNaviShakeListener;

    public ShakeEventListener mShakeEventListener;

    public ScrollSensorEventListener mScrollSensorEventListener;


    /**
     * Only the exact string "home" selects the first instance; any other value, null included,
     * selects the second, because "home".equals(null) is false.
     */
    public static ScrollViewScrollManager getInstance(String symbol) {
        mSymbol = symbol;
        if ("home".equals(symbol)) {
            if (homeNaviViewScrollManager == null) {
                // Double-checked locking on the class, backed by the volatile fields, so
                // concurrent first calls still create a single instance per slot.
                synchronized (ScrollViewScrollManager.class) {
                    if (homeNaviViewScrollManager == null) {
                        homeNaviViewScrollManager = new ScrollViewScrollManager();
                    }
                }
            }
            return homeNaviViewScrollManager;
        } else {
            if (atmeTitleTagViewScrollManager == null) {
                synchronized (ScrollViewScrollManager.class) {
                    if (atmeTitleTagViewScrollManager == null) {
                        atmeTitleTagViewScrollManager = new ScrollViewScrollManager();
                    }
                }
            }
            return atmeTitleTagViewScrollManager;
        }
    }

    private ScrollViewScrollManager() {
    }


    /**
     * The order matters: initSensor passes the view into the new ScrollSensorEventListener, and
     * both later steps dereference it, so the field is set before them. Keeping the application
     * context avoids holding on to the caller's context.
     */
    public void regisiterScrollView(Context context, SensorSlidingHorizontalScrollView scrollView) {
        mContext = context.getApplicationContext();
        this.mItemHorizontalScrollView = scrollView;
        initSensor(mContext);
        initOverScroll();
        initDragState();
    }

    private void initDragState() {
        mItemHorizontalScrollView.setStateChangeListener(new SlidingItemHorizontalScrollView.StateChangeListener() {
            @Override
            public void onStateChange(int preState, int state) {
                if (mItemHorizontalScrollView == null) {
                    return;
                }
                // Sends code 4 or code 2 only on a direct change from state 0 to state 2,
                // depending on whether tilt scrolling is active at that moment.
                if (preState == 0 && state == 2) {
                    if (mItemHorizontalScrollView.isSensorScrollEnable()) {
                        sendShakeMessage(4);
                    } else {
                        sendShakeMessage(2);
                    }
                }
            }
        });
    }

    /**
     * The largest absolute over-scroll offset seen while the decor reports state 2; it falls back
     * to 0 in any other state, so each peak covers one continuous over-scroll.
     */
    public float maxEndSideOffset = 0.f;

    private void initOverScroll() {
        OverScrollDecor scrollDecor = mItemHorizontalScrollView.getScrollDecor();
        if (scrollDecor != null) {
            scrollDecor.setOverScrollStateListener(new OverScrollStateListener() {
                @Override
                public void onOverScrollStateChange(OverScrollDecor decor, int oldState, int newState) {
                    // Code 1 is sent only on a change from state 2 to state 3, and only if the
                    // peak offset went beyond END_DRAG_OFFSET dp converted to pixels.
                    if (oldState == 2 && newState == 3
                            && maxEndSideOffset > Utils.dip2px(mContext, END_DRAG_OFFSET)){
                        sendShakeMessage(1);
                    }
                }
            });

            scrollDecor.setOverScrollUpdateListener(new OverScrollUpdateListener() {
                @Override
                public void onOverScrollUpdate(OverScrollDecor decor, int state, float offset) {
                    if (state == 2) {
                        if (Math.abs(offset) > maxEndSideOffset) {
                            maxEndSideOffset = Math.abs(offset);
                        }
                    } else {
                        maxEndSideOffset = 0;
                    }
                }
            });
        }
    }

    public void unRegisiterScrollView() {
        stopSensorEvent();
        mItemHorizontalScrollView = null;
    }

    /**
     * The SensorManager is fetched once and reused. Each call builds fresh shake and tilt
     * listeners, and both sensors report at SENSOR_DELAY_UI to the same dispatcher, which routes
     * the events by type.
     */
    private void initSensor(Context context) {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mSensorManager != null) {
            mShakeEventListener = new ShakeEventListener();
            mShakeEventListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // A shake is reported as code 3; SHAKE_SENSOR_MIN_FORCE is passed to the shake
                    // detector as its threshold.
                    sendShakeMessage(3);
                }
            }, SHAKE_SENSOR_MIN_FORCE);

            mScrollSensorEventListener = new ScrollSensorEventListener(mContext, mItemHorizontalScrollView, mSymbol);
            mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }

    }

    /**
     * Rebuilds the listeners that stopSensorEvent cleared. It is a no-op until regisiterScrollView
     * has stored mContext.
     */
    public void startSensorEvent() {
        if (mContext != null) {
            initSensor(mContext);
        }
    }

    /**
     * One unregister call detaches both sensors because they share the listener. Nulling the two
     * delegates makes any event that still arrives a no-op in the dispatcher.
     */
    public void stopSensorEvent() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        mShakeEventListener = null;
        mScrollSensorEventListener = null;
        if (mItemHorizontalScrollView != null) {
            mItemHorizontalScrollView.resetAllState();
        }
    }

    public void registerHomeNaviShakeListener(HomeNaviShakeListener shakeListener) {
        mHomeNaviShakeListener = shakeListener;
    }

    private void sendShakeMessage(int what) {
        if (mHomeNaviShakeListener != null) {
            mHomeNaviShakeListener.onShake(what);
        }
    }

    /**
     * The null checks are needed because stopSensorEvent clears both delegates. The tilt delegate
     * receives every event and ignores those that are not orientation events, while the shake
     * delegate sees only accelerometer events.
     */
    public SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mScrollSensorEventListener != null) {
                mScrollSensorEventListener.onSensorChanged(event);
            }

            if (mShakeEventListener != null) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    mShakeEventListener.onSensorChanged(event);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public static final int SHAKE_SENSOR_MIN_FORCE = 20;
    public static final float END_DRAG_OFFSET = 30.f;

}
