/*
 * Builds pooled records of a view's on-screen rectangle. obtain and obtainWithCheck take an
 * instance from a static queue, or create one. They fill it with the view's bounds relative to the
 * given ancestor, clamped to 0..ViewUtils.screenWidth and 0..screenHeight, plus a fixed padding of
 * 10 on each side. obtainWithCheck also intersects those bounds with the parent's clamped bounds,
 * and zeroes everything when the view's own clamped rectangle is empty. recycle returns instances
 * to the same queue, up to 100 entries; because the queue is static, every caller shares one pool.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.data.ViewUtils;

import java.util.LinkedList;
import java.util.Queue;

public class ViewInfo {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each method below
     * forwards its arguments to $ipChange and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Maximum number of recycled ViewInfo instances kept for reuse.
     */
    private static final int POOL_SIZE = 100;
    /**
     * Free list shared by all callers, filled by recycle and drained by obtain and
     * obtainWithCheck; poll returns null when it is empty, which makes those methods allocate a
     * new instance.
     */
    private static Queue<ViewInfo> queue = new LinkedList<>();
    /**
     * True when the view is a TextView or any subclass, such as EditText or Button.
     */
    public boolean isText;
    /**
     * Bounds are pixels relative to the ancestor passed in; left and top are never below 0 and
     * right and bottom never past the screen size, but right can end up less than left when the
     * view lies off screen.
     */
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    public View view;

    public void recycle() {
        if (AndroidInstantRuntime.support($ipChange, "92250")) {
            $ipChange.ipc$dispatch("92250", new Object[]{this});
            return;
        }
        // Instances beyond the 100-entry limit are not retained, and no field is cleared here; the
        // next obtain overwrites them.
        if (queue.size() < POOL_SIZE) {
            queue.add(this);
        }
    }

    public static ViewInfo obtain(View view, View rootView) {
        if (AndroidInstantRuntime.support($ipChange, "92220")) {
            return (ViewInfo) $ipChange.ipc$dispatch("92220", new Object[]{view, rootView});
        }
        // The polled instance still holds the values it had when recycled until the assignments
        // below replace them.
        ViewInfo viewInfo = queue.poll();
        if (viewInfo == null) {
            viewInfo = new ViewInfo();
        }
        int[] location = ViewUtils.getAbsLocationInWindow(view, rootView);

        boolean isText = view instanceof TextView;
        // Example with screenWidth 1080: location x = -50 and width 300 give left 0 and right 250,
        // so only the on-screen part is kept.
        int left = Math.max(0, location[0]);
        int right = Math.min(ViewUtils.screenWidth, location[0] + view.getWidth());
        int top = Math.max(0, location[1]);
        int bottom = Math.min(ViewUtils.screenHeight, location[1] + view.getHeight());

        // init
        viewInfo.isText = isText;
        viewInfo.left = left;
        viewInfo.right = right;
        viewInfo.top = top;
        viewInfo.bottom = bottom;

        // Padding is a constant 10 on each side, whatever the view.
        viewInfo.paddingLeft = 10;
        viewInfo.paddingTop = 10;
        viewInfo.paddingRight = 10;
        viewInfo.paddingBottom = 10;
        return viewInfo;
    }

    /**
     * 获取控件在屏幕内的区域，并按父控件的区域裁剪；控件本身尺寸为空时区域与内边距都置 0。
     *
     * @param view             测量的控件
     * @param relativeAncestor 测量的祖先控件.
     */
    public static ViewInfo obtainWithCheck(View view, View relativeAncestor) {
        if (AndroidInstantRuntime.support($ipChange, "92230")) {
            return (ViewInfo) $ipChange.ipc$dispatch("92230", new Object[]{view, relativeAncestor});
        }
        ViewInfo viewInfo = queue.poll();
        if (viewInfo == null) {
            viewInfo = new ViewInfo();
        }
        ViewParent parent = view.getParent();
        // When the parent is not a View, the pooled or new instance is returned without any field
        // being set in this call.
        if (!(parent instanceof View)) {
            return viewInfo;
        }
        View parentView = (View) parent;
        int[] parentLocation = ViewUtils.getAbsLocationInWindow(parentView, relativeAncestor);
        int parentTop = Math.max(0, parentLocation[1]);
        int parentBottom = Math.min(ViewUtils.screenHeight, parentLocation[1] + parentView.getHeight());
        int parentLeft = Math.max(0, parentLocation[0]);
        int parentRight = Math.min(ViewUtils.screenWidth, parentLocation[0] + parentView.getWidth());

        int[] location = ViewUtils.getAbsLocationInWindow(view, relativeAncestor);

        boolean isText = view instanceof TextView;
        int left = Math.max(0, location[0]);
        int right = Math.min(ViewUtils.screenWidth, location[0] + view.getWidth());
        int top = Math.max(0, location[1]);
        int bottom = Math.min(ViewUtils.screenHeight, location[1] + view.getHeight());

        // init
        viewInfo.isText = isText;
        // Intersect with the parent's clamped rectangle; for example, a parent from top 200 to
        // bottom 800 and a child from top 150 to bottom 900 give a stored top of 200 and bottom of
        // 800.
        viewInfo.left = Math.max(left, parentLeft);
        viewInfo.right = Math.min(right, parentRight);
        viewInfo.top = Math.max(top, parentTop);
        viewInfo.bottom = Math.min(bottom, parentBottom);

        viewInfo.paddingLeft = 10;
        viewInfo.paddingTop = 10;
        viewInfo.paddingRight = 10;
        viewInfo.paddingBottom = 10;
        // Emptiness is judged on the child's own clamped rectangle, before the parent
        // intersection; with screenWidth 1080, x = 1200 and width 100 give left 1200 and right
        // 1080, a width of -120, so every bound and padding becomes 0.
        if ((right - left) <= 0 || (bottom - top) <= 0) {
            viewInfo.left = 0;
            viewInfo.right = 0;
            viewInfo.top = 0;
            viewInfo.bottom = 0;

            viewInfo.paddingLeft = 0;
            viewInfo.paddingTop = 0;
            viewInfo.paddingRight = 0;
            viewInfo.paddingBottom = 0;
        }
        return viewInfo;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "92262")) {
            return (String) $ipChange.ipc$dispatch("92262", new Object[]{this});
        }
        return "ViewInfo{" +
                "top=" + top +
                ", bottom=" + bottom +
                ", left=" + left +
                ", right=" + right +
                '}';
    }

}
