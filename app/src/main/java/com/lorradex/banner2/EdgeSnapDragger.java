/*
 * Moves a child view with the finger inside its parent and, on release, snaps it to the nearer
 * left or right edge. shouldIntercept must see the gesture first: it stores downX and downY on
 * ACTION_DOWN and sets dragging only once the finger has moved at least 5 px on both axes. onTouch
 * then moves the view by the offset from that down point, keeping it inside the parent, and on
 * ACTION_UP animates it to an edge if dragging was set. Both methods go through the $ipChange
 * dispatch check before their normal body.
 */
package com.lorradex.banner2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * 边缘回弹拖动处理类，实现根据手指释放位置进行左右边缘回弹效果。
 *
 */
@VersionInfo(value = {0, 1, 171, 280})
public class EdgeSnapDragger {
    // 热修复运行时通过该字段分发补丁调用
    private static transient IpChange $ipChange;

    /**
     * 需要拖拽处理的视图
     */
    public View view;

    /**
     * 按下时坐标
     */
    public float downX = 0, downY = 0;

    /**
     * 手指移动坐标
     */
    public float moveX = 0, moveY = 0;

    /**
     * 抬起手指时是否回弹到屏幕左侧
     */
    public boolean snappedLeft = false;

    /**
     * 拖动时是否触碰到右侧边界
     */
    public boolean snappedRight = false;

    /**
     * 是否触碰到左侧边界
     */
    public boolean hitLeftEdge = false;

    /**
     * 是否处于拖拽状态
     */
    public boolean dragging = false;

    /**
     * 容器视图宽高
     */
    public float parentWidth, parentHeight;

    // Target edges for the view, worked out on each move from its current bounds plus the finger
    // offset and then held inside the parent.
    public float bottom, top, right, left;

    /**
     * 构造方法，传入需要拖拽的视图。
     *
     * @param view 需要拖拽的视图
     */
    public EdgeSnapDragger(View view) {
        this.view = view;
    }

    /**
     * 判断是否应该拦截事件，用于判断移动距离是否足够。
     *
     * @param event 事件对象
     * @return true 表示需要拦截（拖拽中），false 表示交由子视图处理
     */
    public boolean shouldIntercept(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222087")) {
            return (Boolean) change.ipc$dispatch("222087", new Object[]{this, event});
        }
        // Masking removes the pointer-index bits, so a down or move event is recognised whatever
        // pointer it carries.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // 判断移动距离，避免轻微移动被当作拖拽
                if (Math.abs(moveX - downX) < 5 || Math.abs(moveY - downY) < 5) {
                    dragging = false;
                    break;
                }
                dragging = true;
                return true;
        }
        return false;
    }

    /**
     * 处理触摸事件逻辑。
     *
     * @param event 触摸事件
     * @return true 表示事件被消费，false 表示未处理
     */
    public boolean onTouch(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "222071")) {
            return (Boolean) change.ipc$dispatch("222071", new Object[]{this, event});
        }
        // The parent size is read again on every event, so a parent that has been resized is used
        // at once; the parent must be a ViewGroup, or this cast throws.
        parentWidth = ((ViewGroup) view.getParent()).getWidth();
        parentHeight = ((ViewGroup) view.getParent()).getHeight();
        // Unlike shouldIntercept this switch does not mask the action, so an event carrying
        // pointer bits matches none of the cases and falls to the final return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                snappedRight = false;
                hitLeftEdge = false;
                float x = event.getX();
                float y = event.getY();
                float offsetX = x - downX;
                float offsetY = y - downY;
                left = view.getLeft() + offsetX;
                top = view.getTop() + offsetY;
                right = view.getRight() + offsetX;
                bottom = view.getBottom() + offsetY;
                // 边界检测，防止移出容器
                if (left < 0) {
                    hitLeftEdge = true;
                    left = 0;
                    right = left + view.getWidth();
                }
                if (right > parentWidth) {
                    snappedRight = true;
                    right = parentWidth;
                    left = right - view.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - view.getHeight();
                }
                // 执行位移
                view.offsetLeftAndRight((int) offsetX);
                view.offsetTopAndBottom((int) offsetY);
                // After the raw move these shifts pull the view back flush to the left or right
                // edge; the vertical limits found above are not applied to the view here.
                if (hitLeftEdge) view.offsetLeftAndRight(-view.getLeft());
                if (snappedRight) view.offsetLeftAndRight((int) (parentWidth - view.getRight()));
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Example: with a parent width of 1080 the midpoint is 540, so a release at
                    // raw x 600 goes right and one at 400 goes left.
                    if ((int) event.getRawX() > parentWidth / 2f) {
                        // 贴右边
                        snappedLeft = false;
                        view.animate()
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(300)
                                .x(parentWidth - view.getWidth()).start();
                        view.offsetLeftAndRight((int) (parentWidth - view.getRight()));
                    } else {
                        // 贴左边
                        snappedLeft = true;
                        view.animate()
                                .setInterpolator(new DecelerateInterpolator())
                                .setDuration(300)
                                .x(0).start();
                        view.offsetLeftAndRight(-view.getLeft());
                    }
                    view.invalidate();
                } else {
                    // A tap, or a move too small to set dragging, returns false here so the event
                    // is not consumed.
                    return false;
                }
        }
        // Reached after ACTION_DOWN, ACTION_MOVE, a snapping ACTION_UP and any other action, all
        // of which report the event as consumed.
        return true;
    }

}
