/*
 * An EditText subclass whose three standard constructors each call the superclass constructor and
 * then init, which does nothing besides consulting the dispatch hook.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Editor extends EditText {

    static {
        ReportUtil.addClassCallTime(-772938151);
    }

    private static transient IpChange $ipChange;

    public Editor(Context context) {
        super(context);
        init();
    }

    public Editor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Editor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor, so a dispatched replacement receives a fully
     * constructed EditText.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39476")) {
            ipChange.ipc$dispatch("39476", new Object[]{this});
        }
    }
}
