/*
 * Binds a ShopRatingBar's two text labels, star container and five star image views to views found
 * in a source layout, and routes clicks on each star to the target's onRatingClick. The
 * constructor looks up each view, fails if one is missing, casts it to its widget type, keeps each
 * star view in a private field and attaches a debouncing click listener to it. unbind reverses
 * this by clearing the target's fields, detaching the listeners and dropping the target, so it can
 * succeed only once per binding.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class ShopRatingBar_ViewBinding<T extends ShopRatingBar> implements Unbinder {
    /**
     * When $ipChange is set, unbind passes the call to it and returns without clearing anything.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * Each star view is kept here so unbind can still remove its listener after the target's
     * matching field has been cleared.
     */
    private View oneView;

    private View twoView;

    private View threeView;

    private View fourView;

    private View fiveView;

    static {
        // Runs once when the class loads, reporting the two fixed numbers.
        ReportUtil.addClassCallTime(-387934907);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Meant for the UI thread; a layout missing any of the eight ids throws here rather than
     * failing later on first use.
     */
    @UiThread
    public ShopRatingBar_ViewBinding(T target, View source) {
        this.target = target;

        target.property = Utils.findRequiredViewAsType(source, R.id.property, "field 'property'", TextView.class);
        target.attitude = Utils.findRequiredViewAsType(source, R.id.attitude, "field 'attitude'", TextView.class);
        target.starContainer = Utils.findRequiredViewAsType(source, R.id.star_container, "field 'starContainer'", LinearLayout.class);
        View view;
        // The description names both the field and the click method, so the error for a missing
        // view mentions both uses.
        view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'onRatingClick'");
        target.one = Utils.castView(view, R.id.one, "field 'one'", ImageView.class);
        oneView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a fast
        // double tap doesn't rate twice; all five stars share onRatingClick, which must tell them
        // apart by the passed view p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'onRatingClick'");
        target.two = Utils.castView(view, R.id.two, "field 'two'", ImageView.class);
        twoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'onRatingClick'");
        target.three = Utils.castView(view, R.id.three, "field 'three'", ImageView.class);
        threeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.four, "field 'four' and method 'onRatingClick'");
        target.four = Utils.castView(view, R.id.four, "field 'four'", ImageView.class);
        fourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.five, "field 'five' and method 'onRatingClick'");
        target.five = Utils.castView(view, R.id.five, "field 'five'", ImageView.class);
        fiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRatingClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read once into a local so the null check and the dispatch see the same value.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.property = null;
        target.attitude = null;
        target.starContainer = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
        target.five = null;
        // Listeners are removed through the stored views, because the target's fields were nulled
        // above.
        oneView.setOnClickListener(null);
        oneView = null;
        twoView.setOnClickListener(null);
        twoView = null;
        threeView.setOnClickListener(null);
        threeView = null;
        fourView.setOnClickListener(null);
        fourView = null;
        fiveView.setOnClickListener(null);
        fiveView = null;
        // Clearing target last is what makes a repeat call hit the check above.
        this.target = null;
    }
}
