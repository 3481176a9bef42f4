/*
 * Frame layout that carries a page name and an spmB value for the PageInfo2 interface. The setters
 * store the values and the getters return them unchanged, so both read null until they are set.
 */
package me.ele.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.PageInfo2;

public class UTPageLayout extends FrameLayout implements PageInfo2 {
    /**
     * When a runtime patch is active for a method's key, the method forwards the call to it and
     * skips its own body.
     */
    private static transient IpChange $ipChange;
    private String pageName;
    private String spmB;

    public UTPageLayout(@NonNull Context context) {
        // The shorter constructors delegate to the three-argument one, passing a null attribute
        // set and a zero style attribute.
        this(context, null);
    }

    public UTPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UTPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UTPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48403")) {
            change.ipc$dispatch("48403", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setSpmB(String spmB) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48406")) {
            change.ipc$dispatch("48406", new Object[]{this, spmB});
            return;
        }
        this.spmB = spmB;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48393")) {
            return (String) change.ipc$dispatch("48393", new Object[]{this});
        }
        // Returns whatever setPageName last stored.
        return pageName;
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48399")) {
            return (String) change.ipc$dispatch("48399", new Object[]{this});
        }
        // Returns the value stored by setSpmB.
        return spmB;
    }
}
