/*
 * Connects an AboutActivity's views to its fields and handlers. The constructor looks up each view
 * by id under source and stores it on the target. For the three clickable views, it also sets a
 * debouncing listener that calls the matching target method. Those three views are kept in private
 * fields so unbind can detach their listeners later. unbind may run once: it nulls the target's
 * fields, removes the listeners and drops its own references, and a second call throws.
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

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {

    @UiThread
    public AboutActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and this description names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.platform_service_protocol, "field 'platformServiceProtocol' and method 'showPlatformProtocol'");
        target.platformServiceProtocol = view;
        platformServiceProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPlatformProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'showAgreement'");
        target.agreement = view;
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAgreement();
            }
        });
        // The AsType variant also casts the found view to the given class.
        target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionNameTextView'", TextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'checkUpgrade'");
        target.check = view;
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUpgrade();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.platformServiceProtocol = null;
        target.agreement = null;
        target.versionNameTextView = null;
        target.logoView = null;
        target.check = null;

        // The anonymous listeners capture target, so removing them stops these views from keeping
        // the activity reachable.
        platformServiceProtocolView.setOnClickListener(null);
        platformServiceProtocolView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        checkView.setOnClickListener(null);
        checkView = null;
    }


    public T target;

    private View platformServiceProtocolView;

    private View agreementView;

    private View checkView;
}
