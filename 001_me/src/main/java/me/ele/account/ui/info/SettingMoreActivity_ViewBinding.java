/*
 * Binds SettingMoreActivity's views to the activity and routes clicks on six views to its
 * handlers. The constructor fetches every view as required and casts it where the field is typed;
 * two clickable views are also stored on the target and four only in this binding. Four handlers
 * receive the clicked View, while logout and onClickRateUs take no argument. unbind nulls seven
 * target fields, removes all six listeners through the binding's own references and drops the
 * target, so calling it twice throws; listener bodies and unbind defer to ipc$dispatch whenever
 * the static $ipChange holds an IpChange.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingMoreActivity_ViewBinding<T extends SettingMoreActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Each clickable view is kept here even when the target also holds it, because unbind nulls
     * the target fields before it detaches the listeners.
     */
    private View logoutClickView;
    private View messageSettingView;
    private View accountSecurityView;
    private View generalSettingView;
    private View aboutView;
    private View rateUsView;

    static {
        ReportUtil.addClassCallTime(-2018762491);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SettingMoreActivity_ViewBinding(T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131298909, "field 'logoutView' and method 'logout'");
        // logoutView is stored uncast as a plain View, so no type check applies; the same object
        // goes into logoutClickView for the listener.
        target.logoutView = view;
        this.logoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.logout();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        // These three text views and the two dividers below are display-only bindings with no
        // listener, yet a missing one still fails the constructor because the lookup is required.
        target.payWithoutPwdStatus = Utils.findRequiredViewAsType(source, 2131299465, "field 'payWithoutPwdStatus'", TextView.class);
        target.privacy = Utils.findRequiredViewAsType(source, 2131299574, "field 'privacy'", TextView.class);
        target.feedback = Utils.findRequiredViewAsType(source, 2131297825, "field 'feedback'", TextView.class);
        View view2 = Utils.findRequiredView(source, 2131299065, "field 'messageSetting' and method 'onClickMessageSetting'");
        // Two fields named messageSettingView exist, the target's LinearLayout and this binding's
        // View, and both hold the object found just above.
        target.messageSettingView = Utils.castView(view2, 2131299065, "field 'messageSetting'", LinearLayout.class);
        this.messageSettingView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // The handler receives v, which is always the message-setting view, since this
                    // listener instance is attached to that view alone.
                    target.onClickMessageSetting(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.logoutDividerAbove = Utils.findRequiredView(source, 2131298911, "field 'logoutDividerAbove'");
        target.logoutDividerBottom = Utils.findRequiredView(source, 2131298912, "field 'logoutDividerBottom'");
        // Account security, general setting, about and rate-us are bound only for clicks; the
        // activity has no fields for them, so these binding references are the only way to detach
        // their listeners.
        View view3 = Utils.findRequiredView(source, 2131296306, "method 'onClickAccountSecurity'");
        this.accountSecurityView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickAccountSecurity(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        View view4 = Utils.findRequiredView(source, 2131298074, "method 'onClickGeneralSetting'");
        this.generalSettingView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickGeneralSetting(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        View view5 = Utils.findRequiredView(source, 2131296304, "method 'onClickAbout'");
        this.aboutView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickAbout(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        View view6 = Utils.findRequiredView(source, 2131299704, "method 'onClickRateUs'");
        this.rateUsView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // onClickRateUs is called without the view, unlike the three handlers above
                    // it.
                    target.onClickRateUs();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means the bindings were already cleared, and the code falls through to
            // the IllegalStateException.
            if (t != null) {
                t.logoutView = null;
                t.payWithoutPwdStatus = null;
                t.privacy = null;
                t.feedback = null;
                t.messageSettingView = null;
                t.logoutDividerAbove = null;
                t.logoutDividerBottom = null;
                // Listeners are detached after the target fields are cleared; this works because
                // logoutClickView and messageSettingView are the binding's own references, not the
                // target's nulled ones.
                this.logoutClickView.setOnClickListener(null);
                this.logoutClickView = null;
                this.messageSettingView.setOnClickListener(null);
                this.messageSettingView = null;
                this.accountSecurityView.setOnClickListener(null);
                this.accountSecurityView = null;
                this.generalSettingView.setOnClickListener(null);
                this.generalSettingView = null;
                this.aboutView.setOnClickListener(null);
                this.aboutView = null;
                this.rateUsView.setOnClickListener(null);
                this.rateUsView = null;
                // Nulling target last sets the state that the next unbind call checks.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
