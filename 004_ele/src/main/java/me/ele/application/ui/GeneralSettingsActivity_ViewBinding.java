/*
 * Butter Knife binding for GeneralSettingsActivity. The constructor fills the activity's three
 * label fields and two switch fields from the view tree. It wires the clear-cache, picture-quality
 * and auto-download rows to their activity methods through debounced listeners that also report
 * each click to ClickTracker. unbind may run only once; it nulls those fields and removes the row
 * listeners.
 */
package me.ele.application.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class GeneralSettingsActivity_ViewBinding implements Unbinder {
    private GeneralSettingsActivity target;
    /**
     * The three row views are kept only so unbind can detach their click listeners.
     */
    private View view2131821130;
    private View view2131821132;
    private View view2131821134;

    @UiThread
    public GeneralSettingsActivity_ViewBinding(GeneralSettingsActivity target2) {
        // Without an explicit root, lookups start from the window's decor view, so the content
        // view must already be set.
        this(target2, target2.getWindow().getDecorView());
    }

    @UiThread
    public GeneralSettingsActivity_ViewBinding(final GeneralSettingsActivity target2, View source) {
        this.target = target2;
        // Each required lookup throws if the id is absent or the view is not of the expected type,
        // so a layout mismatch fails here and not later in the activity.
        target2.cachedPicSizeTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.cached_pic_size, "field 'cachedPicSizeTextView'", TextView.class);
        target2.picQualityWithoutWifiTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.pic_quality_without_wifi, "field 'picQualityWithoutWifiTextView'", TextView.class);
        target2.autoDowloadConditionTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.auto_download_apk_condition, "field 'autoDowloadConditionTextView'", TextView.class);
        // The switches must be SwitchCompat views in the layout, or this cast check throws.
        target2.notificationSwitch = (SwitchCompat) Utils.findRequiredViewAsType(source, R.id.notification_switch, "field 'notificationSwitch'", SwitchCompat.class);
        target2.shakeToFeedbackSwitch = (SwitchCompat) Utils.findRequiredViewAsType(source, R.id.shake_to_feedback_switch, "field 'shakeToFeedbackSwitch'", SwitchCompat.class);
        View view = Utils.findRequiredView(source, R.id.clear_pic_cache, "method 'clearPicCache'");
        this.view2131821130 = view;
        // The debouncing listener drops repeat clicks that arrive before the first has finished,
        // so one tap clears the cache once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target2.clearPicCache();
                try {
                    // Tracking comes after the action; its exceptions are caught and printed so
                    // the click handling still completes.
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.set_pic_quality_without_wifi, "method 'changePicQuality'");
        this.view2131821132 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // One tap opens one picture-quality dialog, even if the row is tapped twice
                // quickly.
                target2.changePicQuality();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.auto_download_apk, "method 'showAutoDowloadDialog'");
        this.view2131821134 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target2.showAutoDowloadDialog();
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        GeneralSettingsActivity target2 = this.target;
        // Calling unbind twice throws, because the fields below are already null.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.cachedPicSizeTextView = null;
        target2.picQualityWithoutWifiTextView = null;
        target2.autoDowloadConditionTextView = null;
        target2.notificationSwitch = null;
        target2.shakeToFeedbackSwitch = null;
        // Removing each listener keeps the rows from calling back into the activity after
        // unbinding.
        this.view2131821130.setOnClickListener(null);
        this.view2131821130 = null;
        this.view2131821132.setOnClickListener(null);
        this.view2131821132 = null;
        this.view2131821134.setOnClickListener(null);
        this.view2131821134 = null;
    }
}
