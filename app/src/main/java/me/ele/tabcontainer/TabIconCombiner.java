/*
 * Serves as an RxJava BiFunction that merges two StateListDrawable tab icons by returning the
 * second one; apply only forwards to pickIcon, where the shared instant-runtime check may replace
 * the result.
 */
package me.ele.tabcontainer;

import android.graphics.drawable.StateListDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.BiFunction;

import org.jetbrains.annotations.NotNull;

/**
 * <p> 计算图标</p>
 */
public class TabIconCombiner implements BiFunction<StateListDrawable, StateListDrawable, StateListDrawable> {
    /**
     * Stays null unless a replacement is installed; each method asks AndroidInstantRuntime whether
     * $ipChange supports its key and, if so, returns what ipc$dispatch gives instead of running
     * its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1418979691);
        ReportUtil.addClassCallTime(-1179673140);
    }

    private static final String TAG = "TabIconFunction";

    @NotNull
    @Override
    public StateListDrawable apply(@NotNull StateListDrawable firstDrawable, @NotNull StateListDrawable secondDrawable) throws Exception {
        return pickIcon(firstDrawable, secondDrawable);
    }

    @NotNull
    public StateListDrawable pickIcon(@NotNull StateListDrawable firstDrawable, @NotNull StateListDrawable secondDrawable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"54953")) {
            return (StateListDrawable)ipChange.ipc$dispatch("54953", new Object[]{this, firstDrawable, secondDrawable});
        }
        return secondDrawable;
    }
}
