/*
 * Connects OauthActivity's views to the activity. The constructor looks up three optional views
 * and one required view by resource ID, stores them on the target's fields, and attaches a
 * debounced click listener that calls the target's onAuthClick. unbind reverses this by nulling
 * those fields, removing the listener and dropping the target, and it may run only once per
 * binding. Both the click handler and unbind first read the static $ipChange field; when it holds
 * an IpChange, they pass the call to its ipc$dispatch instead of running their own body.
 */
package me.ele.account.oauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OauthActivity_ViewBinding<T extends OauthActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept apart from the target's fields so that unbind can still reach the clickable view and
     * remove its listener.
     */
    private View authView;

    static {
        ReportUtil.addClassCallTime(-1125207003);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OauthActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Optional lookups leave the field null when the layout lacks the view, so the activity
        // has to check these three before use; content and the auth view are required and make
        // binding fail if they are missing.
        target.appIconView = Utils.findOptionalViewAsType(source, 2131298334, "field 'appIcon'", RoundedImageView.class);
        target.appName = Utils.findOptionalViewAsType(source, 2131301710, "field 'appName'", TextView.class);
        target.authDeclare = Utils.findOptionalViewAsType(source, 2131301711, "field 'authDeclare'", TextView.class);
        target.content = Utils.findRequiredView(source, 2131299252, "field 'content'");
        View view = Utils.findRequiredView(source, 2131296875, "method 'onAuthClick'");
        this.authView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onAuthClick();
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
            if (t != null) {
                t.appIconView = null;
                t.appName = null;
                t.authDeclare = null;
                t.content = null;
                this.authView.setOnClickListener(null);
                this.authView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
