/*
 * Turns touch and click events on an ad view into taps and records the gesture in a shared
 * ItemViewState. onTouch stores down and up coordinates and times and clears the enabled flag once
 * movement passes touchSlop. On ACTION_UP or ACTION_CANCEL it decides through ClickAreaHelper
 * whether to call the abstract onTap, while onClick calls onTap directly when clicks are allowed.
 * Each event that reaches the end of onTouch leaves a TouchSample in touchState's callbacks.
 */
package com.lorradex.touch2;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorradex.adconfig2.FeatureFlags;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.chain.ComponentRegistry;
import com.lorradex.chain.Interceptor2;
import com.lorradex.chain.InteractionFilter;
import com.lorradex.clickarea.ClickAreaHelper;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.proxy.AdDislikeImpl;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 603, 21})
public abstract class TouchHandler2 implements View.OnClickListener, View.OnTouchListener {

    // Shared by onClick, onTouch and onTap; subclasses may swap it out.
    public ItemViewState touchState = new ItemViewState();

    public final ComponentRegistry componentRegistry = new ComponentRegistry();
    // The movement totals and last position are static, so every handler shares them and they
    // carry over between gestures; nothing here resets them.
    public static float totalDeltaX;

    public static float totalDeltaY;
    public static float lastX;

    public static float lastY;

    public static long downTime;

    // Default slop in pixels, replaced at class load by the system scaled touch slop when
    // ViewConfiguration is available; any exception keeps 8.
    public static int touchSlop = 8;

    static {
        try {
            if (ViewConfiguration.get(AppContext2.getContext()) != null)
                touchSlop = ViewConfiguration.get(AppContext2.getContext()).getScaledTouchSlop();
        } catch (Exception e) {
        }

    }

    public final Context context;

    public TouchHandler2(Context context) {
        // A null context falls back to the application context.
        if(context==null){
            this.context = AppContext2.getContext();
        }else {
            this.context = context;
        }
    }

    public void onClick(View v) {
                // Clicks are dropped entirely when the feature flag disallows them.
                if(!FeatureFlags.isClickAllowed()){
            return;
        }
        onTap(v, touchState);
    }

    public boolean onTouch(final View v, MotionEvent evt) {
                // Device id, tool type and source are recorded on every event before the action
                // switch.
                touchState.setLastPosition(evt.getDeviceId());
        touchState.setPosition(evt.getToolType(0));
        touchState.setScrollOffset(evt.getSource());

        int t = -1;
        switch (evt.getActionMasked()) {
            // The down raw X and Y are kept as ints in exposureCount and clickCount, which later
            // serve as the origin for the slop checks.
            case MotionEvent.ACTION_DOWN: {
                // Track the position for computing distance and direction later.
                touchState.setExposureCount((int)evt.getRawX());
                touchState.setClickCount((int)evt.getRawY());
                touchState.setVisibleRatio(evt.getRawX());
                touchState.setTopOffset(evt.getRawY());
                touchState.setFirstShowTime(System.currentTimeMillis());
                touchState.setPosition(evt.getToolType(0));
                touchState.setLastPosition(evt.getDeviceId());
                touchState.setScrollOffset(evt.getSource());
                // downTime is static, so a down on any handler restarts the drag timer for all of
                // them.
                downTime = System.currentTimeMillis();
                touchState.setEnabled(true);
                // Only the down event is forwarded to the service registered as "armor_service",
                // if any.
                AdDislikeImpl armorService = (AdDislikeImpl) ConfigHub.get("armor_service");
                if (armorService != null) {
                    armorService.onTouchEvent(evt);
                }
                t = MotionEvent.ACTION_DOWN;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // These deltas use view-local coordinates, while the slop check below uses raw
                // screen coordinates.
                totalDeltaX += Math.abs(evt.getX() - lastX);
                totalDeltaY += Math.abs(evt.getY() - lastY);
                lastX = evt.getX();
                lastY = evt.getY();
                long delta = System.currentTimeMillis() - downTime;

                touchState.setBottomOffset(evt.getRawX());
                // Overwrites the source value stored at the top of this method.
                touchState.setScrollOffset(evt.getRawY());
                // Example with touchSlop 8: down at raw X 100 and now at 110 gives 10 >= 8, so
                // enabled becomes false.
                if (Math.abs(touchState.getBottomOffset() - touchState.getExposureCount()) >= touchSlop || Math.abs(touchState.getAreaRatio() - touchState.getClickCount()) >= touchSlop) {
                    touchState.setEnabled(false);
                }


                // Example: held for 300 ms with totalDeltaX 12 and slop 8 gives type 1; the Y side
                // tests lastY, not totalDeltaY.
                if (delta > 200 && (totalDeltaX > touchSlop || lastY > touchSlop)) {
                    // 按下超过 200ms 且超过移动阈值时记为拖动
                    t = 1;
                } else {
                    t = MotionEvent.ACTION_MOVE;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                touchState.setBottomOffset(evt.getRawX());
                touchState.setScrollOffset(evt.getRawY());

                if (Math.abs(touchState.getBottomOffset() - touchState.getExposureCount()) >= touchSlop || Math.abs(touchState.getAreaRatio() - touchState.getClickCount()) >= touchSlop) {
                    touchState.setEnabled(false);
                }
                touchState.setLastShowTime(System.currentTimeMillis());
                Context ctx = context == null ? AppContext2.getContext() : context;

                InteractionFilter filter = getComponent(InteractionFilter.class);

                if(filter!=null) {
                    filter.onTouchUp(touchState);
                }

                // In a click area a swipe returns false without a tap; otherwise a clickable view
                // gets onTap and true is returned. Either way the method returns before a
                // TouchSample is stored.
                if (ClickAreaHelper.isClickArea(v)) {

                if (ClickAreaHelper.isSwipe(v,touchState.getBottomOffset(),touchState.getAreaRatio(),touchState.getExposureCount(),touchState.getClickCount())) {
                        return false;
                    }

                    if (ClickAreaHelper.isClickable(v)) {
                        onTap(v, touchState);
                    }


                    return true; // 标记事件已处理
                } else {
                    // Outside a click area, a filter hit on the parent view at the up point
                    // consumes the event without a tap.
                    if (filter != null && v != null && !filter.isIgnoredView(v, ctx)) {
                        Point point = new Point((int)touchState.getBottomOffset(), (int)touchState.getAreaRatio());
                        if (filter.hitTest((View) v.getParent(), point)) {
                            return true;
                        }
                    }
                }
                // Type 3 marks a plain up.
                t = 3;

                break;
            }


            case MotionEvent.ACTION_CANCEL: {
                // Type 4 marks a cancel.
                t = 4;


                if(ClickAreaHelper.isClickArea(v)){
                    if(ClickAreaHelper.isClickable(v)) {
                        // The tap is deferred to the view's message queue and fires only if the
                        // view is still shown by then; returning true skips the TouchSample.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                // 仅在视图仍显示时触发点击
                                if (v.isShown()) {
                                    onTap(v, touchState);
                                }
                            }
                        });
                        return true;
                    }
                }


                break;
            }
        }
        final int type = t;
        // Stored under the masked action; actions the switch does not handle keep type -1.
        touchState.getCallbacks().put(evt.getActionMasked(),new TouchSample(type, evt.getSize(), evt.getPressure(), System.currentTimeMillis()));

        // Returning false leaves the event unconsumed, so the view's own handling, such as
        // onClick, still runs.
        return false;
    }

    /**
     * 获取指定的拦截组件。
     *
     * @param componentClass 组件类型
     * @return 组件实例
     */
    @SuppressWarnings("unchecked")
    public <T extends Interceptor2> T getComponent(Class<T> componentClass) {
        // Looks the component up by class in componentRegistry, which AdClickHandler fills through
        // buildChain.
        return componentRegistry.getComponent(componentClass);
    }

    /**
     * 默认空实现，供子类覆写。
     */
    public void resetState() {

    }

    /**
     * 默认空实现，供子类覆写。
     *
     * @param threshold 阈值（像素）
     */
    public void setMoveThreshold(int threshold) {

    }

    /**
     * 默认空实现，供子类覆写。
     */
    public void release() {

    }

    /**
     * 触发点击行为。
     *
     * @param v     视图
     * @param touch 触摸记录
     */
    public abstract void onTap(View v, ItemViewState touch);

    /**
     * 默认空实现，供子类覆写。
     */
    public  void onGesture(StreamConfig recognizer){

    }
    // Snapshot of one touch event: gesture type code, contact size, pressure and wall-clock time;
    // the constructor replaces every -1 default.
    @VersionInfo(version = {0, 1, 603, 211})
    public static class TouchSample {
        public int action = -1;
        public double size = -1;
        public double pressure = -1;
        public long timestamp = -1;

        public TouchSample(int action, double size, double pressure, long timestamp) {
            this.action = action;
            this.size = size;
            this.pressure = pressure;
            this.timestamp = timestamp;
        }
    }



}
