/*
 * Collects padding and a tag for one view and, on apply, copies the padding into a new Offsets and
 * passes tag, view and offsets to the ImageAdapter held by AdapterManager. Setters only store
 * values; nothing reaches the adapter until apply.
 */
package me.ele.eleadapter.image;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.adapter.ImageAdapter;

/**
 * Fluent builder that passes a view's touch padding to the configured ImageAdapter. Padding
 * defaults to 0 and tag to null.
 */
public class TouchAreaBuilder {
    private static transient IpChange $ipChange;
    private int verticalPadding;
    private int horizontalPadding;
    private String tag;
    private View targetView;

    private TouchAreaBuilder(View targetView) {
        this.targetView = targetView;
    }

    /**
     * The view is stored as given, without a null check.
     */
    public static TouchAreaBuilder of(View targetView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232622")) {
            return (TouchAreaBuilder) change.ipc$dispatch("232622", new Object[]{targetView});
        }
        return new TouchAreaBuilder(targetView);
    }

    /**
     * Values are passed on unconverted, unlike TouchExpander, which converts dp to pixels.
     */
    public TouchAreaBuilder setPadding(int horizontalPadding, int verticalPadding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232657")) {
            return (TouchAreaBuilder) change.ipc$dispatch("232657", new Object[]{this, horizontalPadding, verticalPadding});
        }
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TouchAreaBuilder setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232677")) {
            return (TouchAreaBuilder) change.ipc$dispatch("232677", new Object[]{this, tag});
        }
        this.tag = tag;
        return this;
    }

    /**
     * Each call with an adapter present builds a fresh Offsets and calls addTouchArea again,
     * leaving Offsets.extra at 0.
     */
    public void apply() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232640")) {
            change.ipc$dispatch("232640", new Object[]{this});
            return;
        }
        // The adapter is looked up at apply time, so apply does nothing before AdapterManager.init
        // or when the Config has no ImageAdapter.
        ImageAdapter config = AdapterManager.getInstance().getAdapter();
        if (config != null) {
            Offsets offsets = new Offsets();
            offsets.horizontal = horizontalPadding;
            offsets.vertical = verticalPadding;
            config.addTouchArea(tag, targetView, offsets);
        }
    }
}
