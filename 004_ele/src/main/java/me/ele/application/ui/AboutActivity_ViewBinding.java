/*
 * Butter Knife binding for AboutActivity. The constructor looks up the version, firm and logo
 * views into the activity's fields. It wires the upgrade and agreement rows to checkUpgrade and
 * showAgreement. unbind can run once and clears all of it.
 */
package me.ele.application.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    /**
     * The two clickable rows are kept only so unbind can remove their listeners.
     */
    private View view2131821079;
    private View view2131821078;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target2) {
        // Binding without a root view searches the whole window from its decor view.
        this(target2, target2.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target2, View source) {
        this.target = target2;
        // A required lookup throws if the id is missing or the view has another type, so a layout
        // change surfaces here at bind time.
        target2.versionNameTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionNameTextView'", TextView.class);
        target2.firmTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.id_about_firm, "field 'firmTextView'", TextView.class);
        target2.logoView = (ImageView) Utils.findRequiredViewAsType(source, R.id.about_logo_iv, "field 'logoView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.check_upgrade, "method 'checkUpgrade'");
        this.view2131821079 = view;
        // Butter Knife's debouncing listener ignores repeat clicks that arrive before the previous
        // one has finished, so a double tap starts one upgrade check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target2.checkUpgrade();
                try {
                    // Tracking runs after the action; its exceptions are caught and printed so the
                    // click still completes.
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.agreement, "method 'showAgreement'");
        this.view2131821078 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target2.showAgreement();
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
        AboutActivity target2 = this.target;
        // A second unbind throws instead of failing on the already-nulled views.
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target and the activity's view fields drops this object's hold on them once
        // unbound.
        this.target = null;
        target2.versionNameTextView = null;
        target2.firmTextView = null;
        target2.logoView = null;
        this.view2131821079.setOnClickListener(null);
        this.view2131821079 = null;
        this.view2131821078.setOnClickListener(null);
        this.view2131821078 = null;
    }
}
