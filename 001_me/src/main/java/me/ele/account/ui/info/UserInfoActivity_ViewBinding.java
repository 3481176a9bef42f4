/*
 * Binds the rows and display views of an account-info screen into its activity and attaches one
 * debounced click listener to each of twelve setting rows. Each listener forwards a click to a
 * fixed handler method on the activity. The binding keeps its own references to those twelve rows
 * so that unbind can detach the listeners. unbind first nulls every view field it set on the
 * activity. It then removes the listeners, which would otherwise keep the activity reachable from
 * the views. Construction must finish before unbind, and unbind works only once.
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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Private copies of each view that gets a click listener. They let unbind detach listeners
     * without depending on the activity's fields, which are nulled first.
     */
    private View avatarSetting;
    private View usernameSetting;
    private View nicknameSetting;
    private View signSetting;
    /**
     * Held as a plain View here, while the activity's field of the same name receives the TextView
     * cast.
     */
    private View userAddress;
    private View mobileSetting;
    private View weixinSetting;
    private View qqSetting;
    private View appleSetting;
    private View weiboSetting;
    private View taobaoSetting;
    private View alipaySetting;

    static {
        ReportUtil.addClassCallTime(-911179591);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final T t, View view) {
        this.target = t;
        // The description names both the field and the handler, so a missing id reports both in
        // ButterKnife's error.
        View findRequiredView = Utils.findRequiredView(view, R.id.avatar_setting, "field 'avatarSetting' and method 'onClickAvatarSetting'");
        t.avatarSetting = findRequiredView;
        // The same view goes to the activity and to this binding, so a listener can later be
        // detached through this copy.
        this.avatarSetting = findRequiredView;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it,
        // then calls doClick. The listener captures t, so the activity stays reachable from the
        // view until unbind removes the listener.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener has its own replacement slot, separate from the binding's.
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    // With a replacement installed, the click goes to it and the activity handler
                    // is not called.
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickAvatarSetting();
                }
            }
        });
        // avatar is only looked up and cast to ImageView. It gets no listener, so this binding
        // keeps no private copy of it.
        t.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.username_setting, "field 'usernameSetting' and method 'onClickUsernameSetting'");
        t.usernameSetting = findRequiredView2;
        this.usernameSetting = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickUsernameSetting();
                }
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.nickname_setting, "field 'nicknameSetting' and method 'onClickNicknameSetting'");
        t.nicknameSetting = findRequiredView3;
        this.nicknameSetting = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickNicknameSetting();
                }
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.sign_setting, "field 'signSetting' and method 'onClickSignSetting'");
        t.signSetting = findRequiredView4;
        this.signSetting = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickSignSetting();
                }
            }
        });
        // These three text views are display-only, so unbind just nulls them with no listener
        // removal.
        t.username = Utils.findRequiredViewAsType(view, R.id.username, "field 'username'", TextView.class);
        t.nickname = Utils.findRequiredViewAsType(view, R.id.nickname, "field 'nickname'", TextView.class);
        t.sign = Utils.findRequiredViewAsType(view, R.id.sign, "field 'sign'", TextView.class);
        View findRequiredView5 = Utils.findRequiredView(view, R.id.address, "field 'userAddress' and method 'onClickAddress'");
        // castView checks that the already-found view is a TextView. The id is looked up once but
        // stored twice with different types.
        t.userAddress = Utils.castView(findRequiredView5, R.id.address, "field 'userAddress'", TextView.class);
        this.userAddress = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickAddress();
                }
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.mobile_setting, "field 'mobileSetting' and method 'onClickMobileSetting'");
        t.mobileSetting = findRequiredView6;
        this.mobileSetting = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickMobileSetting();
                }
            }
        });
        // If any id here or later is missing, construction throws at that lookup. The earlier
        // views are already assigned and their listeners already attached.
        t.mobileToggle = Utils.findRequiredViewAsType(view, R.id.mobile_toggle, "field 'mobileToggle'", CheckedTextView.class);
        View findRequiredView7 = Utils.findRequiredView(view, R.id.weixin_setting, "field 'weixinSetting' and method 'setWexinViewListener'");
        t.weixinSetting = findRequiredView7;
        this.weixinSetting = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    // The handler name is used exactly as the activity declares it.
                    t.setWexinViewListener();
                }
            }
        });
        t.weixinToggle = Utils.findRequiredViewAsType(view, R.id.weixin_toggle, "field 'weixinToggle'", CheckedTextView.class);
        View findRequiredView8 = Utils.findRequiredView(view, R.id.qq_setting, "field 'qqSetting' and method 'setQQViewListener'");
        t.qqSetting = findRequiredView8;
        this.qqSetting = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.setQQViewListener();
                }
            }
        });
        // The apple row gets a listener but has no toggle field, unlike the weixin, qq, weibo,
        // taobao and alipay rows.
        View findRequiredView9 = Utils.findRequiredView(view, R.id.apple_setting, "field 'appleSetting' and method 'setAppleViewListener'");
        t.appleSetting = findRequiredView9;
        this.appleSetting = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.setAppleViewListener();
                }
            }
        });
        // qqToggle is bound after the apple row; the lookup order only decides which missing id is
        // reported first.
        t.qqToggle = Utils.findRequiredViewAsType(view, R.id.qq_toggle, "field 'qqToggle'", CheckedTextView.class);
        View findRequiredView10 = Utils.findRequiredView(view, R.id.weibo_setting, "field 'weiboSetting' and method 'setWeiboViewListener'");
        t.weiboSetting = findRequiredView10;
        this.weiboSetting = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.setWeiboViewListener();
                }
            }
        });
        t.weiboToggle = Utils.findRequiredViewAsType(view, R.id.weibo_toggle, "field 'weiboToggle'", CheckedTextView.class);
        View findRequiredView11 = Utils.findRequiredView(view, R.id.taobao_setting, "field 'taobaoSetting' and method 'setTaobaoViewListener'");
        t.taobaoSetting = findRequiredView11;
        this.taobaoSetting = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.setTaobaoViewListener();
                }
            }
        });
        t.taobaoToggle = Utils.findRequiredViewAsType(view, R.id.taobao_toggle, "field 'taobaoToggle'", CheckedTextView.class);
        View findRequiredView12 = Utils.findRequiredView(view, R.id.alipay_setting, "field 'alipaySetting' and method 'setAlipayViewListener'");
        t.alipaySetting = findRequiredView12;
        this.alipaySetting = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.setAlipayViewListener();
                }
            }
        });
        // The last lookup. Once it succeeds, all 22 activity fields and all 12 private copies are
        // set.
        t.alipayToggle = Utils.findRequiredViewAsType(view, R.id.alipay_toggle, "field 'alipayToggle'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A replaced unbind returns here, so neither the activity fields nor the listeners are
        // touched.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            // Reached on a second unbind, because target is cleared only at the end of a full run.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulls the same 22 fields the constructor assigned, so the activity holds no views after
        // unbinding.
        t.avatarSetting = null;
        t.avatar = null;
        t.usernameSetting = null;
        t.nicknameSetting = null;
        t.signSetting = null;
        t.username = null;
        t.nickname = null;
        t.sign = null;
        t.userAddress = null;
        t.mobileSetting = null;
        t.mobileToggle = null;
        t.weixinSetting = null;
        t.weixinToggle = null;
        t.qqSetting = null;
        t.appleSetting = null;
        t.qqToggle = null;
        t.weiboSetting = null;
        t.weiboToggle = null;
        t.taobaoSetting = null;
        t.taobaoToggle = null;
        t.alipaySetting = null;
        t.alipayToggle = null;
        // Listeners are removed through the binding's own copies, which are still set at this
        // point. The twelve setOnClickListener(null) calls match the twelve listeners attached in
        // the constructor.
        this.avatarSetting.setOnClickListener(null);
        this.avatarSetting = null;
        this.usernameSetting.setOnClickListener(null);
        this.usernameSetting = null;
        this.nicknameSetting.setOnClickListener(null);
        this.nicknameSetting = null;
        this.signSetting.setOnClickListener(null);
        this.signSetting = null;
        // This is the plain View copy, so no cast is needed to detach its listener.
        this.userAddress.setOnClickListener(null);
        this.userAddress = null;
        this.mobileSetting.setOnClickListener(null);
        this.mobileSetting = null;
        this.weixinSetting.setOnClickListener(null);
        this.weixinSetting = null;
        this.qqSetting.setOnClickListener(null);
        this.qqSetting = null;
        this.appleSetting.setOnClickListener(null);
        this.appleSetting = null;
        this.weiboSetting.setOnClickListener(null);
        this.weiboSetting = null;
        this.taobaoSetting.setOnClickListener(null);
        this.taobaoSetting = null;
        this.alipaySetting.setOnClickListener(null);
        this.alipaySetting = null;
        // Cleared last. A repeated unbind then throws at the target check instead of calling
        // setOnClickListener on the already-nulled copies.
        this.target = null;
    }
}
