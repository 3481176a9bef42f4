/*
 * Sends each click on to PersonZoneActivity's _lambda$initEvent$36$PersonZoneActivity, unless a
 * hot patch is set in the static $ipChange field, which all instances share.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public final class PersonZoneActivityClickListener3 implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    private final PersonZoneActivity activity;
    public PersonZoneActivityClickListener3(PersonZoneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        IpChange ipChange = this.$ipChange;
        // instanceof is false for null, so with no patch set the activity method always gets the
        // view.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            this.activity._lambda$initEvent$36$PersonZoneActivity(view);
        }
    }
}
