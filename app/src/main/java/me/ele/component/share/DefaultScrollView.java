/*
 * A ScrollView that, on every touch, asks its ancestors not to intercept the touch stream, so it
 * keeps scrolling by itself when nested inside another scrolling container.
 */
package me.ele.component.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultScrollView extends ScrollView {

    private static transient IpChange $ipChange;

    public DefaultScrollView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so init runs once per instance and the touch listener is
     * installed before any touch arrives.
     */
    public DefaultScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57393")) {
            ipChange.ipc$dispatch("57393", new Object[]{this});
        } else {
            setOnTouchListener(new View.OnTouchListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnTouchListener
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "57220")) {
                        return ((Boolean) ipChange.ipc$dispatch("57220", new Object[]{this, v, event})).booleanValue();
                    }
                    // Returning false leaves the event unconsumed, so ScrollView's own touch
                    // handling still scrolls the content after the parent has been told to keep
                    // out.
                    DefaultScrollView.this.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }
}
