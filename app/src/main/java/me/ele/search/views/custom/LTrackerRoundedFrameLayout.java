/*
 * A RoundedFrameLayout that implements ITrackPage and ITrackSwitch. It returns a separately
 * supplied view as its tracking context and reports both page tracking and view exposure tracking
 * as enabled, unconditionally.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.container.widget.RoundedFrameLayout;

public class LTrackerRoundedFrameLayout extends RoundedFrameLayout implements ITrackPage, ITrackSwitch {
    private static transient IpChange $ipChange;

    /**
     * Held as a strong reference until replaced; it is null until setLTrackerView is called and
     * may be set back to null.
     */
    @Nullable
    private View mLTrackerView;

    public LTrackerRoundedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LTrackerRoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LTrackerRoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the stored view as it is, so callers get null when none was set.
     */
    @Override
    public Object trackContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5436")) {
            return ipChange.ipc$dispatch("5436", new Object[]{this});
        }
        return this.mLTrackerView;
    }

    public void setLTrackerView(@Nullable View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5434")) {
            ipChange.ipc$dispatch("5434", new Object[]{this, view});
            return;
        }
        this.mLTrackerView = view;
    }

    /**
     * Both switches always return true, and there is no setter to turn either one off.
     */
    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5426")) {
            return ((Boolean) ipChange.ipc$dispatch("5426", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5430")) {
            return ((Boolean) ipChange.ipc$dispatch("5430", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
