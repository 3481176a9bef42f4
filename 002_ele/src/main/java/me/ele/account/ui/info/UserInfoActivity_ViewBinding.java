/*
 * Connects UserInfoActivity to its layout. The constructor finds each required view in a source
 * view and stores some of them in the activity's fields. It also attaches debounced click
 * listeners, each of which calls an activity handler and then reports the click to ClickTracker.
 * Ten clickable views are kept in this object so unbind can detach their listeners, after it has
 * nulled the activity's view fields. Both construction and unbind are marked for the UI thread,
 * and unbind may run only once per binding.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.ClickTracker;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses the null value to detect a second call.
     */
    private UserInfoActivity target;

    /**
     * These references are kept here because several of the views (avatar, mobile, third-party and
     * password setting rows) have no activity field, and unbind needs every clickable view to
     * remove its listener.
     */
    private View avatarSettingView;
    private View mobileSettingView;
    private View taobaoSettingView;
    private View weixinSettingView;
    private View weiboSettingView;
    private View usernameSettingView;
    private View qqSettingView;
    private View payPasswordSettingView;
    private View payWithoutPasswordView;
    private View passwordSettingView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found. The content must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is not found under source, and the AsType form
        // also checks the view's class. The description string only feeds that error message.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        // The username row is both an activity field and a click target, so it is stored on the
        // activity and in this binding.
        view = Utils.findRequiredView(source, R.id.username_setting, "field 'usernameSetting' and method 'onClickUsernameSetting'");
        target.usernameSetting = view;
        usernameSettingView = view;
        // On each click the activity handler runs first, then ClickTracker. An exception from
        // tracking is caught and printed, so it never escapes the click dispatch, and the
        // handler's work has already been done. The debouncing listener ignores rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUsernameSetting();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The views from here to the pay-password row get no listener, so unbind only nulls their
        // activity fields.
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.mobileToggle = Utils.findRequiredViewAsType(source, R.id.mobile_setting_message, "field 'mobileToggle'", CheckedTextView.class);
        target.emailSetting = Utils.findRequiredView(source, R.id.email_setting, "field 'emailSetting'");
        target.emailToggle = Utils.findRequiredViewAsType(source, R.id.email_toggle, "field 'emailToggle'", CheckedTextView.class);
        target.weixinToggle = Utils.findRequiredViewAsType(source, R.id.weixin_toggle, "field 'weixinToggle'", CheckedTextView.class);
        target.qqToggle = Utils.findRequiredViewAsType(source, R.id.qq_toggle, "field 'qqToggle'", CheckedTextView.class);
        target.weiboToggle = Utils.findRequiredViewAsType(source, R.id.weibo_toggle, "field 'weiboToggle'", CheckedTextView.class);
        target.taobaoToggle = Utils.findRequiredViewAsType(source, R.id.taobao_toggle, "field 'taobaoToggle'", CheckedTextView.class);
        target.passwordToggle = Utils.findRequiredViewAsType(source, R.id.password_toggle, "field 'passwordToggle'", CheckedTextView.class);
        view = Utils.findRequiredView(source, R.id.pay_password_setting, "field 'payPasswordSetting' and method 'onClickSetPayPassword'");
        target.payPasswordSetting = view;
        payPasswordSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSetPayPassword();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.payPasswordToggle = Utils.findRequiredViewAsType(source, R.id.pay_password_toggle, "field 'payPasswordToggle'", CheckedTextView.class);
        // Like the username row, this view is both an activity field and a click target, and it
        // uses the same handler-then-tracking order.
        view = Utils.findRequiredView(source, R.id.pay_without_password, "field 'payWithoutPassSetting' and method 'onClickPayWithoutPwd'");
        target.payWithoutPassSetting = view;
        payWithoutPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPayWithoutPwd();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // From here on the rows need only a click handler, so they are kept only in this binding
        // and never on the activity.
        view = Utils.findRequiredView(source, R.id.avatar_setting, "method 'onClickAvatarSetting'");
        avatarSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAvatarSetting();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.mobile_setting, "method 'onClickMobileSetting'");
        mobileSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMobileSetting();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The four third-party rows call setWexinViewListener, setQQViewListener,
        // setWeiboViewListener and setTaobaoViewListener in turn. Their checked state lives in the
        // toggle fields bound above.
        view = Utils.findRequiredView(source, R.id.weixin_setting, "method 'setWexinViewListener'");
        weixinSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWexinViewListener();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_setting, "method 'setQQViewListener'");
        qqSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setQQViewListener();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo_setting, "method 'setWeiboViewListener'");
        weiboSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWeiboViewListener();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.taobao_setting, "method 'setTaobaoViewListener'");
        taobaoSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTaobaoViewListener();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The last clickable row. Its listener is the tenth that unbind removes.
        view = Utils.findRequiredView(source, R.id.password_setting, "method 'onClickPasswordSetting'");
        passwordSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPasswordSetting();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before anything else. A second
        // call therefore hits the null check and throws IllegalStateException instead of touching
        // views that were already cleared.
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each of the 14 activity fields the constructor assigned, so the activity stops
        // holding these views.
        target.avatar = null;
        target.usernameSetting = null;
        target.username = null;
        target.mobileToggle = null;
        target.emailSetting = null;
        target.emailToggle = null;
        target.weixinToggle = null;
        target.qqToggle = null;
        target.weiboToggle = null;
        target.taobaoToggle = null;
        target.passwordToggle = null;
        target.payPasswordSetting = null;
        target.payPasswordToggle = null;
        target.payWithoutPassSetting = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture target, so leaving them attached would keep the activity reachable through the
        // views.
        usernameSettingView.setOnClickListener(null);
        usernameSettingView = null;
        payPasswordSettingView.setOnClickListener(null);
        payPasswordSettingView = null;
        payWithoutPasswordView.setOnClickListener(null);
        payWithoutPasswordView = null;
        avatarSettingView.setOnClickListener(null);
        avatarSettingView = null;
        mobileSettingView.setOnClickListener(null);
        mobileSettingView = null;
        weixinSettingView.setOnClickListener(null);
        weixinSettingView = null;
        qqSettingView.setOnClickListener(null);
        qqSettingView = null;
        weiboSettingView.setOnClickListener(null);
        weiboSettingView = null;
        taobaoSettingView.setOnClickListener(null);
        taobaoSettingView = null;
        passwordSettingView.setOnClickListener(null);
        passwordSettingView = null;
    }
}
