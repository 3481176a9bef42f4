/*
 * Binds AccountSecurityActivity's setting rows and toggles to the activity and sends clicks on
 * four rows to its handlers. The constructor looks up each view as required, casts it where the
 * field has a type, stores it on the target, keeps its own reference to each clickable view and
 * attaches a debounced listener. The close-account row is bound only for its click and is never
 * stored on the target. unbind clears five target fields and four listeners, then drops the target
 * so that a repeat call throws; listener bodies and unbind defer to ipc$dispatch when the static
 * $ipChange holds an IpChange.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountSecurityActivity_ViewBinding<T extends AccountSecurityActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * There is one reference per clickable view, including closeAccountView, which has no target
     * field, so unbind can detach every listener.
     */
    private View passwordSettingView;
    private View payPasswordSettingView;
    private View payWithoutPassSettingView;
    private View closeAccountView;

    static {
        ReportUtil.addClassCallTime(364894157);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AccountSecurityActivity_ViewBinding(T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131299417, "field 'password_setting' and method 'onClickPasswordSetting'");
        // The same view object serves as the password_setting field and as the click source, and
        // the cast throws if it is not a LinearLayout.
        target.password_setting = Utils.castView(view, 2131299417, "field 'password_setting'", LinearLayout.class);
        this.passwordSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickPasswordSetting();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        // Both toggles are bound without listeners; only the setting rows receive clicks from this
        // binding.
        target.passwordToggle = Utils.findRequiredViewAsType(source, 2131299418, "field 'passwordToggle'", CheckedTextView.class);
        View view2 = Utils.findRequiredView(source, 2131299457, "field 'payPasswordSetting' and method 'onClickSetPayPassword'");
        target.payPasswordSetting = Utils.castView(view2, 2131299457, "field 'payPasswordSetting'", LinearLayout.class);
        this.payPasswordSettingView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickSetPayPassword();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.payPasswordToggle = Utils.findRequiredViewAsType(source, 2131299458, "field 'payPasswordToggle'", CheckedTextView.class);
        View view3 = Utils.findRequiredView(source, 2131299466, "field 'payWithoutPassSetting' and method 'onClickPayWithoutPwd'");
        // The field is named payWithoutPassword, but the message string says
        // payWithoutPassSetting; that string only shows up in the error text if the lookup or cast
        // fails.
        target.payWithoutPassword = Utils.castView(view3, 2131299466, "field 'payWithoutPassSetting'", TextView.class);
        this.payWithoutPassSettingView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickPayWithoutPwd();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        // Required lookup with only a method binding: the view must exist in the layout, but the
        // activity gets no field for it.
        View view4 = Utils.findRequiredView(source, 2131297202, "method 'onClickCloseAccount'");
        this.closeAccountView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickCloseAccount();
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
            // Reading target once decides between clearing and throwing, because null means the
            // bindings were already cleared.
            T t = this.target;
            if (t != null) {
                t.password_setting = null;
                t.passwordToggle = null;
                t.payPasswordSetting = null;
                t.payPasswordToggle = null;
                t.payWithoutPassword = null;
                // Listener removal goes through the binding's own view references, which stay
                // valid after the target's fields above are nulled.
                this.passwordSettingView.setOnClickListener(null);
                this.passwordSettingView = null;
                this.payPasswordSettingView.setOnClickListener(null);
                this.payPasswordSettingView = null;
                this.payWithoutPassSettingView.setOnClickListener(null);
                this.payWithoutPassSettingView = null;
                this.closeAccountView.setOnClickListener(null);
                this.closeAccountView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
