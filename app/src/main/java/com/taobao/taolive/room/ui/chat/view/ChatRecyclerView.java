/*
 * Chat message list that ends any nested scroll in progress before each touch event is handled,
 * and never draws a fading edge at its bottom. Each override first hands off to the hot-patch hook
 * when that hook supports the method's id.
 */
package com.taobao.taolive.room.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatRecyclerView extends RecyclerView {
    // Hot-patch hook; when set, patched implementations take over the methods below.
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class loads, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-390360950);
    }

    public ChatRecyclerView(Context context) {
        super(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        IpChange change = $ipChange;
        // When the hook supports this id, its result is returned and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "89741")) {
            return (Boolean) change.ipc$dispatch("89741", new Object[]{this, e});
        }
        // Each event first ends any nested scroll with a parent, then RecyclerView handles it as
        // usual.
        stopNestedScroll();
        return super.onTouchEvent(e);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89730")) {
            return (Float) change.ipc$dispatch("89730", new Object[]{this});
        }
        // Zero strength means no bottom fade is drawn, even when fading edges are enabled.
        return 0;
    }
}
