/*
 * RxJava BiFunction that combines an unselected and a selected tab icon into one drawable by
 * returning the selected one unchanged.
 */
package me.ele.tabcontainer;

import android.graphics.drawable.StateListDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.BiFunction;

import org.jetbrains.annotations.NotNull;

public class TabIconFunction implements BiFunction {
    private static transient IpChange $ipChange;

    private static final String TAG = "TabIconFunction";

    @NotNull
    @Override
    public Object apply(@NotNull Object unselectedDrawable, @NotNull Object selectedDrawable) throws Exception {
        // Both arguments are cast, so anything other than a StateListDrawable raises
        // ClassCastException inside the stream.
        return selectIcon((StateListDrawable) unselectedDrawable, (StateListDrawable) selectedDrawable);
    }

    @NotNull
    public StateListDrawable selectIcon(@NotNull StateListDrawable unselectedDrawable, @NotNull StateListDrawable selectedDrawable) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60577")) {
            return (StateListDrawable) change.ipc$dispatch("60577", new Object[]{this, unselectedDrawable, selectedDrawable});
        }
        // The unselected drawable is accepted, but the result does not depend on it.
        return selectedDrawable;
    }
}
