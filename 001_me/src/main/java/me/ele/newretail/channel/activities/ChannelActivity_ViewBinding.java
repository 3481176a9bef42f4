/*
 * Binds four child views of a channel screen's root view into fields of a ChannelActivity, and
 * later releases them. The constructor looks up each view by resource id and type and stores it in
 * the target. unbind reverses this by nulling those same four fields and dropping the target, so
 * it is meant to be called once per binding.
 */
package me.ele.newretail.channel.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.newretail.channel.widgets.toolbar.ChannelToolBar;
import me.ele.newretail.widget.NRFloatingAdView;
import me.ele.newretail.widget.NewretailLoginFloatingView;

public class ChannelActivity_ViewBinding<T extends ChannelActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value afterwards marks the binding as cleared.
     */
    public T target;

    @UiThread
    public ChannelActivity_ViewBinding(T t, View view) {
        InstantFixClassMap.get(10746, 51858);
        this.target = t;
        // Butter Knife raises an error naming the quoted field if the id is absent or the view is
        // not of the given class, so layout changes must keep these ids and types.
        t.vPager = Utils.findRequiredViewAsType(view, R.id.channel_view_pager, "field 'vPager'", ViewPager.class);
        t.vLoginFloatingView = Utils.findRequiredViewAsType(view, R.id.login_view, "field 'vLoginFloatingView'", NewretailLoginFloatingView.class);
        t.mChannelToolBar = Utils.findRequiredViewAsType(view, R.id.channel_tool_bar, "field 'mChannelToolBar'", ChannelToolBar.class);
        t.adView = Utils.findRequiredViewAsType(view, R.id.floating_ad_view, "field 'adView'", NRFloatingAdView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // When InstantFixClassMap returns a non-null change object, the call goes to its
        // _access$dispatch and the local body is skipped. Each method in these files opens with
        // this check; the constructors only call get.
        IncrementalChange incrementalChange = InstantFixClassMap.get(10746, 51859);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51859, this);
            return;
        }
        T t = this.target;
        // A second unbind finds target already null and throws IllegalStateException rather than
        // returning quietly.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vPager = null;
        t.vLoginFloatingView = null;
        t.mChannelToolBar = null;
        t.adView = null;
        this.target = null;
    }
}
