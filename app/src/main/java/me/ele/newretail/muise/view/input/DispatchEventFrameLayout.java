/*
 * A touch-passing overlay layout. Before each touch reaches its children, it checks whether the
 * touch point lies inside the input rectangle of its StickyRootNode. If the point falls outside,
 * it fires an "outrangetouch" event on that node. The node must be set through setRootNode; until
 * then every touch goes straight to the normal FrameLayout dispatch. The check never stops a touch
 * from being dispatched.
 */
package me.ele.newretail.muise.view.input;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DispatchEventFrameLayout extends FrameLayout {
    /**
     * Static hook read at the start of each method: when AndroidInstantRuntime.support accepts it
     * with the method key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private StickyRootNode rootNode;
    /**
     * Rectangle most recently returned by the root node, replaced on every touch event.
     */
    private Rect currentReact;

    public void setRootNode(StickyRootNode rootNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12442")) {
            change.ipc$dispatch("12442", new Object[]{this, rootNode});
            return;

        }
        this.rootNode = rootNode;
    }

    public DispatchEventFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DispatchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DispatchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12424")) {
            return (Boolean) change.ipc$dispatch("12424", new Object[]{this, ev});
        }

        try {
            if (rootNode != null) {
                currentReact = rootNode.getInputRect();
                // Coordinates are truncated to int for Rect.contains(int, int); for example, 10.7
                // becomes 10.
                int ex = (int) ev.getX();
                int ey = (int) ev.getY();
                if (!currentReact.contains(ex, ey)) {
                    JSONObject detail = new JSONObject();
                    rootNode.fireEvent("outrangetouch", detail);
                }
            }
        }catch (Exception e) {}

        return super.dispatchTouchEvent(ev);
    }
}
