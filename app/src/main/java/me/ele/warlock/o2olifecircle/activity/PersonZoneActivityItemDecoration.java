/*
 * Gives every item in a RecyclerView the same 4dp gap on each of its four sides. Its one
 * behavioural method can be taken over at run time: when the static $ipChange field holds a patch
 * object, the call is handed to it and the gap logic is skipped.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.warlock.o2olifecircle.utils.CommonUtils;

public class PersonZoneActivityItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stays null in normal runs; the instanceof checks below are false for null, so the built-in
     * code path runs unless a patch has been installed here.
     */
    public static transient volatile IpChange $ipChange;
    public final PersonZoneActivity activity;
    public PersonZoneActivityItemDecoration(PersonZoneActivity activity2) {
        this.activity = activity2;
    }
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, rect, view, parent, state});
            return;
        }
        // The superclass result is computed first, but all four sides are then overwritten. Two
        // neighbouring items therefore end up 4dp + 4dp = 8dp apart, and the items at the list
        // edges get 4dp.
        super.getItemOffsets(rect, view, parent, state);
        rect.top = CommonUtils.dp2Px(4.0f);
        rect.bottom = CommonUtils.dp2Px(4.0f);
        rect.left = CommonUtils.dp2Px(4.0f);
        rect.right = CommonUtils.dp2Px(4.0f);
    }

    // Lets a hot patch reach the superclass implementation, selected by the method's hash code.
    public static Object ipc$super(PersonZoneActivityItemDecoration target, String method, Object... args) throws InstantReloadException {
        // Only one hash is handled; any other method name throws InstantReloadException.
        switch (method.hashCode()) {
            case -1263079482:
                target.super$getItemOffsets((Rect) args[0], (View) args[1], (RecyclerView) args[2], (RecyclerView.State) args[3]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "me/ele/warlock/o2olifecircle/activity/PersonZoneActivity$2"));
        }
    }

    /**
     * Bridge that lets the static ipc$super reach the superclass method on a given instance, which
     * a static method could not do with super directly.
     */
    private void super$getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
    }
}
