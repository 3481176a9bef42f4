/*
 * Turns Android touch input on a canvas view into web-style tap, long-tap and touch events, with
 * coordinates in dips, and hands each one to a WebEventHandler. bindTouchEvent installs one of two
 * listeners: touchListener goes on the view itself, while enableScrollTouchListener is registered
 * through FCanvasViewTouchManager and works out an offset from the canvas container's hit rect and
 * the scroll position. Both listeners feed dispatchEvent, which first emits a touch event for the
 * action and then passes the event to the GestureDetector. The detector's tap and long-press
 * callbacks reuse whatever offset is stored in curOffsetX/curOffsetY. The JSON objects and
 * lastTouchList are shared across calls, so each new event overwrites the data given to the
 * handler for the previous one.
 */
package com.alibaba.triver.flutter.canvas.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.triver.flutter.canvas.util.FTinyCanvasUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops code shrinkers from removing or renaming the class and its fields, which fastjson
 * needs to serialize Touch and TapDetail.
 */
@Keep
public class MultiTouchSupportWebEventProducer implements IWebEventProducer {
    private static final String TYPE_TAP = "tap";
    private static final String TYPE_LONG_TAP = "longTap";
    private static final String TYPE_TOUCHSTART = "touchStart";
    private static final String TYPE_TOUCHMOVE = "touchMove";
    private static final String TYPE_TOUCHEND = "touchEnd";
    private static final String TYPE_TOUCHCANCEL = "touchCancel";

    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;
    /**
     * @description 允许滑动时使用的触摸监听
     */
    private View.OnTouchListener enableScrollTouchListener;
    private Context mContext;

    /**
     * Pointer positions from the previous ACTION_MOVE, used to pick out which pointers moved; it
     * is emptied on ACTION_UP and ACTION_CANCEL.
     */
    private List<Touch> lastTouchList;

    private WebEventHandler handler;

    /**
     * @description 记录一份临时世界坐标
     */
    private MotionEvent.PointerCoords tempPointerCoords = new MotionEvent.PointerCoords();
    /**
     * @description 记录一份临时hit的rect
     */
    private Rect tempViewHitRect = new Rect();


    /**
     * A single instance of each is reused for every event, so the handler gets the same object
     * each time and must read it before the next event rewrites its keys.
     */
    private JSONObject tapData, touchData;
    private TapDetail tapDetail;

    private List<String> bindEvents;

    private View targetView;

    /**
     * @description 是否禁止滑动
     */
    private boolean disableScroll;

    /**
     * @description canvas相对于canvasView的每次滑动变化，保证多点触摸事件中点的world position的准确性。必须是针对滚动容器的变化量
     */
    private float curOffsetX, curOffsetY;

    public MultiTouchSupportWebEventProducer(Context mContext, WebEventHandler handler) {
        this.mContext = mContext;
        this.handler = handler;

        this.lastTouchList = new ArrayList<>();
        this.tapData = new JSONObject();
        this.touchData = new JSONObject();
        this.tapDetail = new TapDetail(0, 0);

        this.bindEvents = new ArrayList<String>();

        // onDown returns true so the detector keeps following the gesture; without that,
        // onSingleTapUp and onLongPress would not fire.
        this.gestureDetector = new GestureDetector(mContext,
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Long press uses the overload without offsets, so it subtracts the offset
                        // stored by the last listener call.
                        dispatchWebEvent("onLongTap", TYPE_LONG_TAP, e);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        dispatchWebEvent("onTap", TYPE_TAP, e);
                        return false;
                    }
                });

        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With scrolling disabled the offset is zero and the detector's result decides
                // whether the view consumes the event; otherwise the event is still reported but
                // false is returned so it keeps flowing to the view.
                if (disableScroll) {
                    curOffsetX = 0;
                    curOffsetY = 0;
                    return dispatchEvent(event, curOffsetX, curOffsetY);
                } else {
                    dispatchEvent(event, 0f, 0f);
                    return false;
                }
            }
        };

        this.enableScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View canvasViewContainer = findCanvasViewContainer();
                // Without a container, nothing is dispatched and the event is left unconsumed.
                if (canvasViewContainer == null)
                    return false;

                canvasViewContainer.getHitRect(tempViewHitRect);

                int scrollX = v.getScrollX(), scrollY = v.getScrollY();

                // Example: a hit rect starting at left 100 with scrollX 40 gives curOffsetX 60, so
                // a pointer at event x 150 is reported at 150 - 60 = 90 px before the dip
                // conversion.
                curOffsetX = tempViewHitRect.left - scrollX;
                curOffsetY = tempViewHitRect.top - scrollY;

                // Adding the scroll lets the point be tested against the container's hit rect
                // while v is scrolled; in the example above, 150 becomes 190.
                int x = (int) event.getX() + scrollX;
                int y = (int) event.getY() + scrollY;

                /**
                 * 当前位置是否在canvas内
                 */
                boolean isInPos = tempViewHitRect.contains(x, y);
                // Only the first pointer's position is tested; when it lies outside the canvas,
                // the event is neither reported nor consumed.
                if (isInPos) {
                    dispatchEvent(event, curOffsetX, curOffsetY);
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    @Override
    public boolean bindTouchEvent(View targetView, boolean disableScroll) {
        this.targetView = targetView;
        this.disableScroll = disableScroll;
        // Embedded mixed-render views always get the direct listener, whatever disableScroll is.
        if (FTinyCanvasUtil.isEmbedMixRender(this.targetView)) {
            targetView.setOnTouchListener(touchListener);
            return true;
        } else {
            if (disableScroll) {
                targetView.setOnTouchListener(touchListener);
                return true;
            } else {
                return FCanvasViewTouchManager.getInstance().bindTouchEvent(this.targetView, enableScrollTouchListener);
            }
        }
    }

    private View findCanvasViewContainer() {
        return targetView != null ? FTinyCanvasUtil.findCanvasViewContainer(targetView) : null;
    }

    @Override
    public void unbindTouchEvent(View targetView) {
        // Picks the removal path from the disableScroll value stored by the last bind.
        if (disableScroll) {
            targetView.setOnTouchListener(null);
        } else {
            FCanvasViewTouchManager.getInstance().unbindTouchEvent(targetView);
        }
    }

    /**
     * Touch events are reported before the detector runs, so on a tap the touchEnd event reaches
     * the handler before onTap.
     */
    private boolean dispatchEvent(MotionEvent event, float realOffsetX, float realOffsetY) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dispatchWebEvent("onTouchStart", TYPE_TOUCHSTART, event, realOffsetX, realOffsetY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatchWebEvent("onTouchStart", TYPE_TOUCHSTART, event, realOffsetX, realOffsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchWebEvent("onTouchMove", TYPE_TOUCHMOVE, event, realOffsetX, realOffsetY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Both actions report touchEnd; buildEventData tells a single lifted pointer apart
            // from the end of the whole gesture.
            case MotionEvent.ACTION_UP:
                dispatchWebEvent("onTouchEnd", TYPE_TOUCHEND, event, realOffsetX, realOffsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchWebEvent("onTouchCancel", TYPE_TOUCHCANCEL, event, realOffsetX, realOffsetY);
                break;
            default:
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void dispatchWebEvent(String eventName, String type, MotionEvent event) {
        dispatchWebEvent(eventName, type, event, curOffsetX, curOffsetY);
    }


    private void dispatchWebEvent(String eventName, String type, MotionEvent event, float realOffsetX, float realOffsetY) {
        // With no handler, no event data is built at all.
        if (handler == null) {
            return;
        }
        JSONObject data = buildEventData(type, event, realOffsetX, realOffsetY);
        handler.dispatchWebEvent(eventName, event, data);
    }


    /**
     * @param realOffsetX 视图从canvas初始滑动到当前位置的距离，保证每一次事件physical位置都要减去这部分
     * @param realOffsetY 同上
     */
    private JSONObject buildEventData(String type, MotionEvent event, float realOffsetX, float realOffsetY) {
        // Taps carry only pointer 0's position, shifted by the offset and converted to dips.
        if (TextUtils.equals(type, TYPE_LONG_TAP) || TextUtils.equals(type, TYPE_TAP)) {
            return setTapData(type, FTinyCanvasUtil.px2dip(mContext, realPos(event.getX(), realOffsetX)), FTinyCanvasUtil.px2dip(mContext, realPos(event.getY(), realOffsetY)));
        } else {
            List<Touch> touchList = new ArrayList<>(2);
            List<Touch> changedTouchList = new ArrayList<>(2);

            // Every pointer in the event is listed, including one that is lifting in this event,
            // each shifted by the offset before the dip conversion.
            for (int i = 0, len = event.getPointerCount(); i < len; i++) {
                Touch touch = new Touch();
                touch.identifier = event.getPointerId(i);
                event.getPointerCoords(i, tempPointerCoords);
                touch.x = FTinyCanvasUtil.px2dip(mContext, realPos(tempPointerCoords.x, realOffsetX));
                touch.y = FTinyCanvasUtil.px2dip(mContext, realPos(tempPointerCoords.y, realOffsetY));

                touchList.add(touch);
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cloneTouchList(changedTouchList, touchList);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // For ACTION_POINTER_DOWN the action index is the pointer that just went down,
                    // so only that pointer counts as changed.
                    Touch enterTouch = touchList.get(event.getActionIndex());
                    if (enterTouch != null)
                        changedTouchList.add(cloneTouch(enterTouch));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A pointer counts as changed when no entry in lastTouchList matches it on id
                    // and both coordinates. For example, id 0 moving from (10,20) to (10,21) is
                    // listed. On the first move after a down, every pointer is listed because the
                    // list starts empty.
                    for (Touch t : touchList) {
                        if (!lastTouchList.contains(t)) {
                            changedTouchList.add(cloneTouch(t));
                        }
                    }
                    lastTouchList.clear();
                    lastTouchList.addAll(touchList);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The lifting pointer is taken out of touches and appears only in
                    // changedTouches; it needs no clone because touchList no longer holds it.
                    Touch t = touchList.remove(event.getActionIndex());
                    if (t != null)
                        changedTouchList.add(t);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // At the end of a gesture every remaining pointer is reported as changed and
                    // touches is left empty. lastTouchList is reset so the first move of the next
                    // gesture reports every pointer. The fall-through into default has no effect.
                    cloneTouchList(changedTouchList, touchList);
                    touchList.clear();
                    lastTouchList.clear();
                default:
                    break;
            }

            return setTouchData(type, touchList, changedTouchList);
        }
    }

    /**
     * The lists are new for each call, but the object that holds them is the shared touchData.
     */
    private JSONObject setTouchData(String eventType, List<Touch> touchList, List<Touch> changedTouchList) {
        touchData.put("eventType", eventType);
        touchData.put("touches", touchList);
        touchData.put("changedTouches", changedTouchList);
        return touchData;
    }

    /**
     * Changes the single shared tapDetail in place instead of making a new one.
     */
    private JSONObject setTapData(String eventType, float x, float y) {
        tapDetail.setPos(x, y);
        tapData.put("eventType", eventType);
        tapData.put("detail", tapDetail);
        return tapData;
    }

    private Touch cloneTouch(Touch t) {
        return t.clone();
    }

    /**
     * A null or empty source leaves the target list unchanged.
     */
    private void cloneTouchList(List<Touch> to, List<Touch> from) {
        if (from == null || from.isEmpty()) {
            return;
        }
        for (Touch t : from) {
            to.add(cloneTouch(t));
        }
    }

    /**
     * @param realOffset 真实偏移
     */
    private float realPos(float pos, float realOffset) {
        // Example: a position of 150 px with an offset of 60 gives 90 px, still in pixels at this
        // point.
        return pos - realOffset;
    }

    /**
     * One pointer as it is sent to the web side, serialized under the names identifier, x and y.
     */
    public final class Touch {
        @JSONField(name = "identifier")
        public int identifier;
        @JSONField(name = "x")
        public float x;
        @JSONField(name = "y")
        public float y;

        Touch() {
        }

        Touch(int identifier, float x, float y) {
            this.identifier = identifier;
            this.x = x;
            this.y = y;
        }

        @Override
        public Touch clone() {
            return new Touch(identifier, x, y);
        }

        /**
         * Equality uses the id and exact float coordinates, which is what lastTouchList.contains
         * relies on to detect movement.
         */
        @Override
        public boolean equals(Object o) {
            Touch t = (Touch) o;
            if (identifier != t.identifier || x != t.x || y != t.y) {
                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Tap position in dips, serialized as the detail of tap and longTap events.
     */
    public final class TapDetail {
        @JSONField(name = "x")
        public float x;
        @JSONField(name = "y")
        public float y;

        public TapDetail(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setPos(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }


}
