/*
 * Looks up the fragment's five login button views in the inflated layout and stores them in its
 * public fields, then clears them on unbind. The fields must be set before onFragmentViewCreated
 * attaches listeners to them.
 */
package me.ele.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.login.R;

public class LoginByThirdPartyFragment_ViewBinding<T extends LoginByThirdPartyFragment> implements Unbinder {
    public T target;

    @UiThread
    public LoginByThirdPartyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout, and the message names the
        // field concerned.
        target.weiboView = Utils.findRequiredView(source, R.id.weibo_login, "field 'weiboView'");
        target.weixinView = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinView'");
        target.qqView = Utils.findRequiredView(source, R.id.qq_login, "field 'qqView'");
        target.taobaoView = Utils.findRequiredView(source, R.id.taobao_login, "field 'taobaoView'");
        target.alipayView = Utils.findRequiredView(source, R.id.alipay_login, "field 'alipayView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.weiboView = null;
        target.weixinView = null;
        target.qqView = null;
        target.taobaoView = null;
        target.alipayView = null;

        // Dropping the reference releases the fragment and lets a repeated unbind be detected.
        this.target = null;
    }
}
