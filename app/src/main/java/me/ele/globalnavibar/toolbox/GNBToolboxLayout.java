/*
 * A FrameLayout that fills itself with the layout_gnb_toolbox layout when it is constructed. The
 * one- and two-argument constructors chain to the three-argument one, so init runs exactly once
 * whichever constructor is used, including when the view is inflated from XML.
 */
package me.ele.globalnavibar.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class GNBToolboxLayout extends FrameLayout {
  private static transient IpChange $ipChange;

    public GNBToolboxLayout(Context context) {
        this(context, null);
    }

    public GNBToolboxLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GNBToolboxLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99059")) {
            ipChange.ipc$dispatch("99059", new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
        } else {
            // Passing this as the root attaches the inflated views directly as children of this
            // FrameLayout.
            LayoutInflater.from(context).inflate(R.layout.layout_gnb_toolbox, this);
        }
    }
}
