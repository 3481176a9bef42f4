/*
 * A TextView that reports every setVisibility call to one optional listener, after the new
 * visibility has been applied.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextViewWatcher extends TextView {
    private static transient IpChange $ipChange;
    /**
     * A single listener; a new call replaces it, and passing null stops notifications.
     */
    private VisibilityChangeListener mListener;

    public interface VisibilityChangeListener {
        void onVisibilityChanged(int i);
    }

    public TextViewWatcher(Context context) {
        super(context);
    }

    public TextViewWatcher(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWatcher(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWatcher(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5239")) {
            ipChange.ipc$dispatch("5239", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    /**
     * The listener gets the requested value on every call, including calls that repeat the current
     * visibility. It runs after super, so the view already reflects the change. Parent visibility
     * changes do not go through this method and are not reported.
     */
    @Override
    public void setVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5244")) {
            ipChange.ipc$dispatch("5244", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        VisibilityChangeListener visibilityChangeListener = this.mListener;
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(visibility);
        }
    }
}
