/*
 * Wires the general settings screen's views into its activity and routes clicks on four of them to
 * activity methods. The constructor fills the target's view fields, attaches a debouncing click
 * listener to each clickable view and keeps those views in private fields. Unbind nulls the
 * target's fields, detaches the four listeners through the kept references and drops the target.
 * Each anonymous listener holds the final target, so detaching them is what unlinks the views from
 * the activity; a second unbind throws.
 */
package me.ele.application.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GeneralSettingsActivity_ViewBinding<T extends GeneralSettingsActivity>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    /**
     * These four fields exist only so unbind can remove the click listeners; the clear-cache and
     * picture-quality views are not stored on the target at all.
     */
    private View autoDownloadApkView;

    private View setDNTView;

    private View clearPicCacheView;

    private View picQualityView;

    static {
        ReportUtil.addClassCallTime(-11181177);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public GeneralSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.picQualityWithoutWifiTextView = Utils.findRequiredViewAsType(source, R.id.setting_pic_quality_without_wifi, "field 'picQualityWithoutWifiTextView'", TextView.class);
        target.autoDowloadConditionTextView = Utils.findRequiredViewAsType(source, R.id.setting_auto_download_apk_condition, "field 'autoDowloadConditionTextView'", TextView.class);
        target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.setting_push, "field 'notificationSwitch'", CheckBox.class);
        // Reused for each clickable lookup; the reference is copied into a private field before
        // the next lookup overwrites it.
        View view;
        // The same view is both assigned to the target's field and given a click listener, which
        // is why its description names a field and a method.
        view = Utils.findRequiredView(source, R.id.setting_auto_download_apk_item, "field 'autoDownloadApkItem' and method 'showAutoDowloadDialog'");
        target.autoDownloadApkItem = view;
        autoDownloadApkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                // When the static $ipChange hook is set, the click is passed to its ipc$dispatch
                // with this listener and the view, and the activity method below is not called.
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.showAutoDowloadDialog();
            }
        });
        // cbx_dnt is looked up as a plain View here, and its clicks go to showDNTActivity.
        view = Utils.findRequiredView(source, R.id.cbx_dnt, "field 'mSetDNT' and method 'showDNTActivity'");
        target.mSetDNT = view;
        setDNTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.showDNTActivity();
            }
        });
        target.dividerPush = Utils.findRequiredView(source, R.id.divider_push, "field 'dividerPush'");
        target.llPush = Utils.findRequiredView(source, R.id.ll_push, "field 'llPush'");
        // Only a listener is bound for this view; the target keeps no field for it.
        view = Utils.findRequiredView(source, R.id.setting_clear_pic_cache, "method 'clearPicCache'");
        clearPicCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.clearPicCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_change_pic_quality, "method 'changePicQuality'");
        picQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                    return;
                }
                target.changePicQuality();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final IpChange ipChange = GeneralSettingsActivity_ViewBinding.$ipChange;
        // A set hook takes over the whole unbind, leaving every field and listener in place.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Guards against a second unbind, since the fields below would already be null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.picQualityWithoutWifiTextView = null;
        target.autoDowloadConditionTextView = null;
        target.notificationSwitch = null;
        target.autoDownloadApkItem = null;
        target.mSetDNT = null;
        target.dividerPush = null;
        target.llPush = null;

        // Listeners are removed before the references are dropped; these references are non-null
        // whenever the constructor completed.
        autoDownloadApkView.setOnClickListener(null);
        autoDownloadApkView = null;
        setDNTView.setOnClickListener(null);
        setDNTView = null;
        clearPicCacheView.setOnClickListener(null);
        clearPicCacheView = null;
        picQualityView.setOnClickListener(null);
        picQualityView = null;

        this.target = null;
    }
}
