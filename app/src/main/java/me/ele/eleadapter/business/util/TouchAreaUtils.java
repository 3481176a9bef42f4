/*
 * Enlarges the touch area of child views. Each parent gets a composite TouchDelegate that holds
 * one ExpandedTouchDelegate for each child it expands. On ACTION_DOWN the composite asks its
 * delegates in the order they were added and keeps the first one that claims the touch. MOVE, UP
 * and CANCEL then go only to that delegate. Each delegate works out its child's enlarged rectangle
 * again on every event. It then sends the event straight to the child, with the point moved to the
 * child's centre or well outside it.
 */
package me.ele.eleadapter.business.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class TouchAreaUtils {
    private TouchAreaUtils() {
    }

    /**
     * 传递进来的 View viewToExpand expandDp 使用 DP 作为单位
     */
    public static void expandTouchArea(@NonNull View viewToExpand, int expandDp) {
        expandTouchArea(viewToExpand, expandDp, expandDp, expandDp, expandDp);
    }

    /**
     * 传递进来的 View viewToExpand expandLeftDp 等等使用 DP 作为单位
     */
    public static void expandTouchArea(@NonNull View viewToExpand,
                                       int expandLeftDp, int expandTopDp, int expandRightDp, int expandBottomDp) {
        // The view must already sit in a parent that is a View; a null parent or a non-View parent
        // makes this line or the next use of parent throw.
        View parent = (View) viewToExpand.getParent();
        Rect expandedRect = new Rect();
        {
            // Each side is converted on its own and gives an outward distance from the view's hit
            // rect, not a coordinate.
            expandedRect.left = DisplayUtils2.dpToPx(expandLeftDp);
            expandedRect.top = DisplayUtils2.dpToPx(expandTopDp);
            expandedRect.right = DisplayUtils2.dpToPx(expandRightDp);
            expandedRect.bottom = DisplayUtils2.dpToPx(expandBottomDp);
        }

        //获取原本的TouchDelegate,并且新建一个delegate
        TouchDelegate originDelegate = parent.getTouchDelegate();
        // Calling this again for the same view adds one more delegate; it does not replace the
        // delegate added before.
        if (originDelegate instanceof CompositeTouchDelegate) {
            //此时已存在复合触摸区
            //直接新添加一个delegate即可
            ((CompositeTouchDelegate) originDelegate).addDelegate(new ExpandedTouchDelegate(viewToExpand, expandedRect));
        } else {
            //原本不存在复合触摸区
            //创建一个复合触摸区,并且设置
            CompositeTouchDelegate delegate = new CompositeTouchDelegate(viewToExpand);
            parent.setTouchDelegate(delegate);

            //第一次添加代理
            delegate.addDelegate(new ExpandedTouchDelegate(viewToExpand, expandedRect));
        }
    }

    public static class CompositeTouchDelegate extends TouchDelegate {

        private final List<ExpandedTouchDelegate> delegates = new LinkedList<>();
        private static final Rect EMPTY_RECT = new Rect();
        /**
         * Holds the delegate that won ACTION_DOWN until UP or CANCEL ends the gesture.
         */
        private ExpandedTouchDelegate activeDelegate;

        public CompositeTouchDelegate(View view) {
            //父类的触摸区域为空,实际区域由各个子代理决定
            super(EMPTY_RECT, view);
        }

        public void addDelegate(@NonNull ExpandedTouchDelegate expandedTouchDelegate) {
            delegates.add(expandedTouchDelegate);
        }

        public void removeDelegate(ExpandedTouchDelegate delegate) {
            delegates.remove(delegate);
            // Clearing the winner stops later MOVE and UP events from reaching a delegate that has
            // been removed.
            if (activeDelegate == delegate) {
                activeDelegate = null;
            }
        }

        public void clearDelegates() {
            delegates.clear();
            activeDelegate = null;
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent motionEvent) {
            boolean wasEventDelegated = false;
            // The action is compared unmasked, so multi-touch actions such as ACTION_POINTER_DOWN
            // hit the default branch and are not passed on.
            int eventType = motionEvent.getAction();
            ExpandedTouchDelegate touchDelegate = null;
            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                    //寻找赢家
                    for (int index = 0; index < delegates.size(); ++index) {
                        ExpandedTouchDelegate delegate = delegates.get(index);
                        boolean won = delegate.onTouchEvent(motionEvent);
                        // A delegate wins only if its enlarged rect contains the point and its
                        // child consumes the DOWN; if none wins, the switch ends with no delegate
                        // and returns false.
                        if (won) {
                            //获得了事件的处理权
                            activeDelegate = delegate;
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // UP and CANCEL clear the winner before passing the event on, so the next
                    // gesture searches again; MOVE keeps the winner.
                    touchDelegate = activeDelegate;
                    activeDelegate = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchDelegate = activeDelegate;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchDelegate = activeDelegate;
                    activeDelegate = null;
                    break;
                default:
                    break;
            }
            //派发触摸事件
            wasEventDelegated = (touchDelegate != null && touchDelegate.onTouchEvent(motionEvent));

            return wasEventDelegated;
        }
    }

    public static class ExpandedTouchDelegate extends TouchDelegate {

        private boolean touchInProgress;
        private Rect hitRect;
        private Rect extraPadding;
        private int touchSlop;
        private Rect slopRect;
        private View view;

        private ExpandedTouchDelegate(View viewToExpand, Rect extraPadding) {
            // The hit rect starts empty and is filled in on every event.
            this(new Rect(), extraPadding, viewToExpand);
        }

        private ExpandedTouchDelegate(Rect hitRect, Rect extraPadding, View view) {
            super(hitRect, view);
            this.view = view;
            this.hitRect = hitRect;
            this.extraPadding = extraPadding;
            this.slopRect = new Rect(hitRect);
            this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean eventWasConsumed = false;

            // A GONE or disabled child never claims a touch, so the composite moves on to the next
            // delegate.
            if (View.GONE == view.getVisibility()) {
                return false;
            }

            if (!view.isEnabled()) {
                return false;
            }

            //再次获取布局
            view.getHitRect(hitRect);
            hitRect.left -= extraPadding.left;
            hitRect.top -= extraPadding.top;
            hitRect.right += extraPadding.right;
            hitRect.bottom += extraPadding.bottom;
            this.slopRect.set(hitRect);
            this.slopRect.inset(-touchSlop,-touchSlop);

            //开始处理事件
            int x = (int) event.getX();
            int y = (int) event.getY();
            int eventType = event.getAction();

            boolean hit = true;
            boolean handled = false;
            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN has to land inside the enlarged rect itself; the extra slop only
                    // counts later.
                    hit = hitRect.contains(x, y);

                    if (hit) {
                        touchInProgress = true;
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handled = touchInProgress;
                    touchInProgress = false;
                    break;
                case MotionEvent.ACTION_UP:
                    handled = touchInProgress;
                // UP runs on into this branch, so a touch that started here is tested against
                // slopRect for both UP and MOVE.
                case MotionEvent.ACTION_MOVE:
                    if (touchInProgress) {
                        hit = slopRect.contains(x,y);
                    }
                    handled = touchInProgress;
                    break;
            }
            // Only a touch that started inside this delegate's rect is sent on to the child.
            if(handled){
                //将TouchEvent传递下去
                //否则可能会出现 ACTION_DOWN ACTION_UP都在代理的区域内,但是坐标是相对于该被代理的view的而不是相对于父亲的
                //所以可能在ACTION_UP中会判定不在该view的范围内而取消点击
                //所以这里将坐标转换到该view的中心
                if(hit){
                    // The event is changed in place to the child's own coordinates; a 40x20 child
                    // gets (20,10), which is always inside it.
                    event.setLocation(view.getWidth()/2,view.getHeight()/2);
                }else {
                    //移出view之外,使点击被取消
                    float offset = -(2*touchSlop);
                    event.setLocation(offset,offset);
                }
                // The child's return value decides, through the composite, whether this delegate
                // wins ACTION_DOWN.
                eventWasConsumed = view.dispatchTouchEvent(event);
            }

            return eventWasConsumed;
        }
    }
}
