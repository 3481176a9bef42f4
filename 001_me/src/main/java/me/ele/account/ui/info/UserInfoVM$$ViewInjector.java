/*
 * Wires the user info screen's setting rows to click listeners. inject finds each of nine required
 * views by id. It attaches a listener that is given this injector and the target. No fields are
 * stored on the target, so reset has nothing to clear.
 */
package me.ele.account.ui.info;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class UserInfoVM$$ViewInjector<T extends UserInfoVM> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so the layout must contain all nine ids or injection fails. The
     * quoted method names only label that failure message. Each listener keeps the target, so
     * clicks reach the view model that was passed in at this point.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.password_setting, "method 'onClickPasswordSetting'")).setOnClickListener(new PasswordSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.email_setting, "method 'onClickEmailSetting'")).setOnClickListener(new EmailSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.username_setting, "method 'onClickUsernameSetting'")).setOnClickListener(new UsernameSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.weibo_setting, "method 'setWeiboViewListener'")).setOnClickListener(new WeiboSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.mobile_setting, "method 'onClickMobileSetting'")).setOnClickListener(new MobileSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.avatar_setting, "method 'onClickAvatarSetting'")).setOnClickListener(new AvatarSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.payment_quata_setting, "method 'onClickPaymentQuataSetting'")).setOnClickListener(new PaymentQuotaClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.weixin_setting, "method 'setWexinViewListener'")).setOnClickListener(new WeixinSettingClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.qq_setting, "method 'setQQViewListener'")).setOnClickListener(new QqSettingClickListener(this, target));
    }

    /**
     * Left empty because inject assigns no target fields that would need to be nulled.
     */
    @Override
    public void reset(T t) {
    }
}
