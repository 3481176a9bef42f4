/*
 * Provides the abstract scratch-layer view that ScratchStub places over its background image. It
 * keeps a disabled flag and a single ScratchStateListener, while subclasses supply the line
 * animation and the stroke width. Subclasses report touch and animation phases through the
 * protected onTouchStart, onTouchEnd, onAnimatorStart and onAnimatorEnd methods, which forward to
 * the listener only when one is set. destroy runs the overridable onDestroy hook.
 */
package me.ele.homepage.view.mist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 刮刮乐核心渲染View.
 */
abstract public class ScratchView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    /**
     * Only stored here and returned by isDisable; subclasses decide how it affects scratching.
     */
    private boolean disable;
    /**
     * Holds one listener at a time; setListener replaces any earlier one, and while it is null the
     * notifications below are dropped.
     */
    private ScratchStateListener mListener;

    public ScratchView(@NonNull Context context) {
        this(context, null);
    }

    public ScratchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the lines ScratchStub builds from broadcast points, one for each complete group of
     * four values.
     */
    public abstract void animatorLines(List<ScratchLine> lines);

    public void setDisable(boolean disable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48390")) {
            change.ipc$dispatch("48390", new Object[]{this, disable});
            return;
        }
        this.disable = disable;
    }

    public boolean isDisable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48367")) {
            return (Boolean) change.ipc$dispatch("48367", new Object[]{this});
        }
        return disable;
    }

    public void setListener(ScratchStateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48395")) {
            change.ipc$dispatch("48395", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * Receives the float that ScratchStub parses from the template's lineWidth attribute.
     */
    abstract public void setStrokeWidth(float width);

    protected void onTouchStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48386")) {
            change.ipc$dispatch("48386", new Object[]{this});
            return;
        }
        if (mListener != null) {
            mListener.onTouchStart(this);
        }
    }

    protected void onTouchEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48382")) {
            change.ipc$dispatch("48382", new Object[]{this});
            return;
        }
        if (mListener != null) {
            mListener.onTouchEnd(this);
        }
    }

    protected void onAnimatorStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48375")) {
            change.ipc$dispatch("48375", new Object[]{this});
            return;
        }
        if (mListener != null) {
            mListener.onAnimatorStart(this);
        }
    }

    protected void onAnimatorEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48372")) {
            change.ipc$dispatch("48372", new Object[]{this});
            return;
        }
        if (mListener != null) {
            mListener.onAnimatorEnd(this);
        }
    }

    /**
     * Being final, this method is the single entry for teardown; subclasses put their cleanup in
     * onDestroy, which does nothing by default.
     */
    public final void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48364")) {
            change.ipc$dispatch("48364", new Object[]{this});
            return;
        }
        onDestroy();
    }

    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48381")) {
            change.ipc$dispatch("48381", new Object[]{this});
            return;
        }

    }
}
