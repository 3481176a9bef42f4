/*
 * Shows the signed-in user's account and security settings and lets the user change them: avatar,
 * username, mobile, login and payment passwords, and links to Weixin, QQ, Weibo and Taobao. The
 * activity loads a UserInfoWrapper from AccountService into the profile field, and refreshViews
 * draws every row from it. Each row's click handler either opens another screen with request code
 * 200 or starts a third-party bind or unbind flow. Returning screens trigger a full reload through
 * onActivityResult. Bind and unbind results arrive through the QqLoginCallback and BindCallback
 * methods, which edit the cached profile in place and redraw it.
 */
package me.ele.account.ui.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ApiError;
import me.ele.BookingScheme;
import me.ele.Callback2;
import me.ele.ImageUtil;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.PhotoChooserDialogFragment;
import me.ele.ResponseCallback;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.ThirdPartyPlatform;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserInfo;
import me.ele.UserService;
import me.ele.account.R;
import me.ele.account.biz.AccountService;
import me.ele.account.biz.model.UserInfoWrapper;
import me.ele.account.thirdparty.BindCallback;
import me.ele.account.thirdparty.QqLoginCallback;
import me.ele.account.thirdparty.QqLoginManager;
import me.ele.account.thirdparty.TaobaoLoginManager;
import me.ele.account.thirdparty.WeiboLoginManager;
import me.ele.account.thirdparty.WeixinApi;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.context.ContextAware;
import me.ele.component.ContentLoadingActivity;
import me.ele.config.AccountConfig;
import me.ele.naivetoast.NaiveToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@Route(value = "eleme://user_info")
public class UserInfoActivity extends ContentLoadingActivity implements QqLoginCallback, BindCallback, PhotoChooserDialogFragment.OnPhotoChosenListener {
    /**
     * Every startActivityForResult and requestCode call here passes the literal 200, which equals
     * this value, and onActivityResult reloads the profile when it sees it.
     */
    public static final int REQUEST_CODE_REFRESH = 200;
    /**
     * These three values match the codes getUnbindState returns and confirmUnbind branches on.
     */
    public static final int UNBIND_BLOCKED = 1;
    public static final int UNBIND_DELETE_ACCOUNT = 2;
    public static final int UNBIND_CONFIRM = 3;
    @Inject
    protected UserService userService;
    @Inject
    protected AccountService accountBiz;
    @Inject
    protected WeiboLoginManager weiboAuth;
    @Inject
    protected WeixinApi weixinAuth;
    @Inject
    protected QqLoginManager qqAuth;
    @Inject
    protected TaobaoLoginManager taobaoAuth;
    @BindView(R.id.minus)
    protected ImageView avatar;
    @BindView(R.id.food_name_view_stock)
    protected TextView username;
    @BindView(R.id.quantity)
    protected View usernameSetting;
    @BindView(R.id.extra_add_view)
    protected CheckedTextView mobileToggle;
    @BindView(R.id.error_notice_text)
    protected CheckedTextView qqToggle;
    @BindView(R.id.cart_list)
    protected CheckedTextView weixinToggle;
    @BindView(R.id.error_notice_button)
    protected CheckedTextView weiboToggle;
    @BindView(R.id.food_name_container)
    protected CheckedTextView taobaoToggle;
    @BindView(R.id.tying_food_tag_tv)
    protected CheckedTextView passwordToggle;
    @BindView(R.id.food_name_tv)
    protected View payPasswordSetting;
    @BindView(R.id.food_desc_tv)
    protected CheckedTextView payPasswordToggle;
    @BindView(R.id.quantity_tv)
    protected View payWithoutPassSetting;
    @BindView(R.id.cart_icon_view)
    protected View emailSetting;
    @BindView(R.id.cart_food_count_view)
    protected CheckedTextView emailToggle;
    /**
     * Null until the first successful loadProfile. Every getter and click handler reads it without
     * a check, so it must be loaded before any of them runs.
     */
    private UserInfoWrapper profile;
    /**
     * Created in onCreate and shown or dismissed by the third-party callback methods at the bottom
     * of the class.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_and_security_setting);
        setContentView(R.layout.activity_user_info);
        // The dialog must exist before any bind or unbind callback can fire. Views are set up
        // before loadProfile, whose success path writes into them.
        this.loadingDialog = new LoadingDialog(this);
        loadProfile();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadProfile();
    }

    public void reload() {
        loadProfile();
    }

    /**
     * Fetches the profile and handles the result. On success it caches the profile, redraws the
     * screen and posts a ProfileHolder on the event bus so other listeners get the same data. On
     * an API error it runs the default handling and then closes the activity, so the screen never
     * shows without a profile. The content-loading state is cleared in onFinish whether the call
     * succeeds or fails.
     */
    private void loadProfile() {
        showContentLoading();
        ResponseCallback<UserInfoWrapper> callback = new ResponseCallback<UserInfoWrapper>() {
            protected void onFinish() {
                UserInfoActivity.this.hideContentLoading();
            }

            @Override
            protected void onSuccess(UserInfoWrapper entity) {
                UserInfoActivity.this.profile = entity;
                UserInfoActivity.this.refreshViews();
                UserInfoActivity.this.eventBus.post(new ProfileHolder(entity));
            }

            @Override
            protected void onError(ApiError e) {
                super.onError(e);
                UserInfoActivity.this.finish();
            }
        };
        // Ties the callback to this activity's lifecycle and shows a loading indicator as well as
        // the content-loading view.
        callback.bind((ContextAware) this).showLoading((Activity) this);
        this.accountBiz.getUserInfo(callback);
    }

    /**
     * Redraws every row from the cached profile. Visibility values follow Android's View
     * constants: 0 is VISIBLE and 8 is GONE.
     */
    private void refreshViews() {
        int i = 0;
        // The placeholder is chosen from the signed-in user id in UserService, not from the loaded
        // profile.
        ImageLoader.getInstance().load(this.profile.getUserInfo().getAvatar()).size(240).placeholder(ImageUtil.avatarPlaceholder(this.userService.getUserId())).into(this.avatar);
        this.usernameSetting.setClickable(isUsernameAutogenerated());
        this.username.setText(this.profile.getUserInfo().getUsername());
        this.mobileToggle.setChecked(isMobileBound());
        this.mobileToggle.setText(getMaskedMobile());
        this.emailSetting.setVisibility(this.profile.getUserInfo().isEmailValid() ? 0 : 8);
        this.emailToggle.setText(this.profile.getUserInfo().getEmail());
        this.weixinToggle.setChecked(isWeixinBound());
        this.weixinToggle.setText(getBindStatusText(isWeixinBound()));
        this.qqToggle.setChecked(isQqBound());
        this.qqToggle.setText(getBindStatusText(isQqBound()));
        this.weiboToggle.setChecked(isWeiboBound());
        this.weiboToggle.setText(getBindStatusText(isWeiboBound()));
        this.taobaoToggle.setChecked(isTaobaoBound());
        this.taobaoToggle.setText(getBindStatusText(isTaobaoBound()));
        this.passwordToggle.setText(getPasswordStatusText());
        this.payPasswordSetting.setVisibility(isPayPasswordSet() ? 0 : 8);
        this.payPasswordToggle.setText(getPayPasswordStatusText());
        View view = this.payWithoutPassSetting;
        // The pay-without-password row stays visible (i is 0) unless the "show_pay_no_pwd" config
        // flag is present and false. The default is true.
        if (!AccountConfig.getBoolean("show_pay_no_pwd", true)) {
            i = 8;
        }
        view.setVisibility(i);
    }

    private boolean isUsernameAutogenerated() {
        return this.profile.getUserExtraInfo().isUsernameAutogenerated();
    }

    private boolean isPasswordAutogenerated() {
        return this.profile.getUserExtraInfo().isPasswordAutogenerated();
    }

    private boolean isMobileBound() {
        return this.profile.getUserInfo().isMobileValid();
    }

    private boolean isEmailBound() {
        return this.profile.getUserInfo().isEmailValid();
    }

    /**
     * Masks characters 3 to 6 of a bound number, so "13812345678" becomes "138****5678". The
     * length must be over 7 so that four digits are hidden and some remain after them. A bound
     * number of 7 or fewer characters, an empty one, or an unbound mobile all show the "unbind"
     * text instead.
     */
    private String getMaskedMobile() {
        if (isMobileBound()) {
            String mobileNumber = this.profile.getUserInfo().getMobile();
            if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() > 7) {
                return new StringBuffer(mobileNumber).replace(3, 7, "****").toString();
            }
        }
        return getString(R.string.unbind);
    }

    private double getBalance() {
        return this.profile.getUserInfo().getBalance();
    }

    private int getGiftAmount() {
        return this.profile.getUserInfo().getGiftAmount();
    }

    private boolean isWeixinBound() {
        return this.profile.getUserExtraInfo().isWeixinBinded();
    }

    private boolean isQqBound() {
        return this.profile.getUserExtraInfo().isQQBinded();
    }

    private boolean isWeiboBound() {
        return this.profile.getUserExtraInfo().isWeiboBinded();
    }

    private boolean isTaobaoBound() {
        return this.profile.getUserExtraInfo().isTaobaoBinded();
    }

    private String getBindStatusText(boolean isBound) {
        return isBound ? getString(R.string.binded) : getString(R.string.unbind);
    }

    private String getPasswordStatusText() {
        return isPasswordAutogenerated() ? getString(R.string.not_set) : getString(R.string.modify);
    }

    public String getPayPasswordStatusText() {
        // Any status other than SET or NOT_SET yields an empty label.
        UserExtraInfo.PayPasswordStatus payPasswordStatus = this.profile.getUserExtraInfo().getPayPasswordStatus();
        return payPasswordStatus == UserExtraInfo.PayPasswordStatus.SET ? getString(R.string.modify) : payPasswordStatus == UserExtraInfo.PayPasswordStatus.NOT_SET ? getString(R.string.not_set) : "";
    }

    private boolean isPayPasswordSet() {
        // True for both SET and NOT_SET, so the payment password row is hidden only when the
        // status is neither.
        UserExtraInfo.PayPasswordStatus payPasswordStatus = this.profile.getUserExtraInfo().getPayPasswordStatus();
        return payPasswordStatus == UserExtraInfo.PayPasswordStatus.SET || payPasswordStatus == UserExtraInfo.PayPasswordStatus.NOT_SET;
    }

    // 3: unbinding allowed; 2: unbinding the last login method deletes the account; 1: blocked by remaining balance or gifts
    private int getUnbindState() {
        // Unbinding is allowed when more than one social account is bound, or when the user has a
        // real username and password, a valid mobile or a valid email. Any of these still leaves a
        // way to sign in.
        if (this.profile.getUserExtraInfo().getSnsBindCount() > 1 || ((!isPasswordAutogenerated() && !isUsernameAutogenerated()) || isMobileBound() || isEmailBound())) {
            return 3;
        }
        if (getBalance() > 0.0d || getGiftAmount() != 0) {
            return 1;
        }
        return 2;
    }

    @OnClick({R.id.minus})
    public void onClickAvatarSetting() {
        TrackUtils.track(this, 311);
        PhotoChooserDialogFragment.newInstance("上传头像").show(getSupportFragmentManager(), "photoChooserDialogFragment");
    }

    @OnClick({R.id.quantity})
    public void onClickUsernameSetting() {
        TrackUtils.track(this, 312);
        startActivityForResult(new Intent(this, UpdateUsernameActivity.class), 200);
    }

    @OnClick({R.id.extra_add_view})
    public void onClickMobileSetting() {
        // The tracking event records 1 when the mobile is bound and 0 when it isn't.
        TrackUtils.track(this, 313, "status", Integer.valueOf(isMobileBound() ? 1 : 0));
        // A bound mobile opens the unbind scheme and an unbound one opens the bind-mobile page.
        // Both use request code 200, so the profile reloads on return.
        if (isMobileBound()) {
            BookingScheme.USER_PROFILE_UNBIND.activitySchemeBuilder(getContext(), new Object[0]).requestCode(200).go();
        } else {
            ActivityRouter.build(this, "eleme://bind_mobile").requestCode(200).go();
        }
    }

    @OnClick({R.id.error_notice_button})
    public void setWeiboViewListener() {
        TrackUtils.track(this, 317);
        if (isWeiboBound()) {
            confirmUnbind(R.string.weibo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoActivity.this.weiboAuth.bindAccount(UserInfoActivity.this.profile.getUserInfo(), UserInfoActivity.this);
                }
            });
        } else {
            this.weiboAuth.login(this, this.profile.getUserInfo(), this);
        }
    }

    @OnClick({R.id.food_name_container})
    public void setTaobaoViewListener() {
        TrackUtils.track(this, 2024);
        if (isTaobaoBound()) {
            confirmUnbind(R.string.taobao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoActivity.this.taobaoAuth.bindAccount(UserInfoActivity.this.profile.getUserInfo(), UserInfoActivity.this);
                }
            });
        } else {
            TrackUtils.track(this, 2026);
            this.taobaoAuth.login(this, this);
        }
    }

    @OnClick({R.id.error_notice_text})
    public void setQQViewListener() {
        TrackUtils.track(this, 316);
        if (isQqBound()) {
            confirmUnbind(R.string.qq, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoActivity.this.qqAuth.bindAccount(UserInfoActivity.this.profile.getUserInfo(), UserInfoActivity.this);
                }
            });
        } else {
            this.qqAuth.login(this, this.profile.getUserInfo(), this);
        }
    }

    @OnClick({R.id.cart_list})
    public void setWexinViewListener() {
        TrackUtils.track(this, 315);
        if (isWeixinBound()) {
            confirmUnbind(R.string.weixin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserInfoActivity.this.weixinAuth.checkBinding((UserInfo) UserInfoActivity.this.profile.getUserInfo(), (BindCallback) UserInfoActivity.this);
                }
            });
        } else {
            this.weixinAuth.bindAccount(this.profile.getUserInfo(), (QqLoginCallback) this);
        }
    }

    @OnClick({R.id.tying_food_tag_tv})
    public void onClickPasswordSetting() {
        TrackUtils.track(this, 319);
        if (isPasswordAutogenerated()) {
            startActivityForResult(new Intent(getContext(), SetLoginPasswordActivity.class), 200);
        } else {
            new ChooseUpdatePasswordMethodDialog(getContext()).setListener(new ChooseUpdatePasswordMethodDialog.MethodSelectionListener() {
                @Override
                public void onUpdateByPassword() {
                    TrackUtils.track(UserInfoActivity.this, 320);
                    Intent intent = new Intent(UserInfoActivity.this.getContext(), UpdatePasswordByPasswordActivity.class);
                    UserInfoActivity.this.startActivityForResult(intent, 200);
                }

                @Override
                public void onUpdateByMobile() {
                    TrackUtils.track(UserInfoActivity.this, 321);
                    // Updating by mobile needs a bound mobile. Without one, a toast explains this
                    // and no screen opens.
                    if (UserInfoActivity.this.isMobileBound()) {
                        Intent intent = new Intent(UserInfoActivity.this.getContext(), UpdatePasswordByMobileActivity.class);
                        UserInfoActivity.this.startActivityForResult(intent, 200);
                        return;
                    }
                    NaiveToast.makeText(UserInfoActivity.this.getContext(), (int) R.string.should_bind_mobile_before_update_password_by_mobile, 2000).show();
                }
            }).show();
        }
    }

    @OnClick({R.id.food_name_tv})
    public void onClickSetPayPassword() {
        // The tracking value is 0 only for NOT_SET. SET and any other status are logged as 1.
        int pwdStatusForTrack;
        boolean isMobileBound = this.profile.getUserInfo().isMobileValid();
        UserExtraInfo.PayPasswordStatus payPasswordStatus = this.profile.getUserExtraInfo().getPayPasswordStatus();
        if (payPasswordStatus == UserExtraInfo.PayPasswordStatus.NOT_SET) {
            pwdStatusForTrack = 0;
        } else {
            pwdStatusForTrack = 1;
        }
        TrackUtils.track(this, 1671, "status", Integer.valueOf(pwdStatusForTrack));
        // Without a bound mobile the user is asked to bind one first. The message depends on
        // whether a payment password is being set or changed.
        if (!isMobileBound) {
            showBindDialog(payPasswordStatus == UserExtraInfo.PayPasswordStatus.NOT_SET ? R.string.pay_password_set_content : R.string.pay_password_change_content, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    ActivityRouter.build(UserInfoActivity.this, "eleme://bind_mobile").requestCode(200).go();
                }
            });
            return;
        }
        String memberIdStr = String.valueOf(this.profile.getUserInfo().getUserId());
        String actionStr;
        if (payPasswordStatus == UserExtraInfo.PayPasswordStatus.SET) {
            actionStr = "edit";
        } else if (payPasswordStatus == UserExtraInfo.PayPasswordStatus.NOT_SET) {
            actionStr = "set";
        } else {
            return;
        }
        String callbackUrl = "";
        // UTF-8 is a charset every Java runtime must support, so the encode does not throw in
        // practice and the empty default is not used.
        try {
            callbackUrl = URLEncoder.encode("eleme://page_back?name=my_profile", "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // The member id and action ("edit" or "set") are passed with the encoded return URL.
        // Request code 200 makes the profile reload when the payment screen returns.
        BookingScheme.PAY_SET_PASSWORD.activitySchemeBuilder(getContext(), String.valueOf(5), Boolean.TRUE.toString(), memberIdStr, actionStr, callbackUrl).requestCode(200).go();
    }

    @OnClick({R.id.quantity_tv})
    public void onClickPayWithoutPwd() {
        UrlRouter.build(this, "eleme://pay_without_pwd").go();
        TrackUtils.track(this, 3954);
    }

    /**
     * Uses getUnbindState to pick a dialog. State 1 explains that unbinding is blocked and offers
     * only a dismiss button. States 2 and 3 ask for confirmation, and state 2 warns that the
     * account will be deleted. Only a positive answer runs the listener. Any other state shows
     * nothing.
     */
    private void confirmUnbind(@StringRes int namedId, final DialogInterface.OnClickListener listener) {
        int unbindState = getUnbindState();
        if (unbindState == 1) {
            new DialogBuilder(this).title(R.string.can_not_remove_bound).content(R.string.can_not_unbind_alert).negativeText(R.string.i_see).show();
        } else if (unbindState == 2) {
            // The platform name fills both placeholders of the delete-account message.
            new DialogBuilder(this).title(R.string.remove_bound).content(String.format(getString(R.string.unbind_message_delete_account), getString(namedId), getString(namedId))).positiveText(R.string.remove_bound).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // -1 equals DialogInterface.BUTTON_POSITIVE, so the listener gets the same
                    // 'which' value a plain positive button would give.
                    listener.onClick(dialog, -1);
                }
            }).show();
        } else if (unbindState == 3) {
            new DialogBuilder(this).title(R.string.remove_bound).content(String.format(getString(R.string.unbind_message), getString(namedId))).positiveText(R.string.remove_bound).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    listener.onClick(dialog, -1);
                }
            }).show();
        }
    }

    /**
     * The caller's ButtonCallback decides what the "go bind" button does. Cancel only closes the
     * dialog.
     */
    private void showBindDialog(@StringRes int contentId, MaterialDialog.ButtonCallback listener) {
        new DialogBuilder(this).content(contentId).positiveText(R.string.go_bind).negativeText(R.string.cancel).callback(listener).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 200 marks this screen's own sub-screens and triggers a full reload. Any other code
        // is passed to each injected login manager that isn't null, so their SDK result handling
        // can run.
        if (requestCode == 200) {
            loadProfile();
        } else {
            if (this.weiboAuth != null) {
                this.weiboAuth.onActivityResult(requestCode, resultCode, data);
            }
            if (this.qqAuth != null) {
                this.qqAuth.onActivityResult(requestCode, resultCode, data);
            }
            if (this.taobaoAuth != null) {
                this.taobaoAuth.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The base class sees every result, after the reload or forwarding above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadAvatar(final Uri uri, Intent intent) {
        // The file is built from the uri's path component.
        File file = new File(uri.getPath());
        MultipartBody.Part body = MultipartBody.Part.createFormData("resource", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void entity) {
                try {
                    // After a successful upload the image is decoded again from the uri and handed
                    // to AccountService before the profile reloads. If the uri can't be opened,
                    // the stack trace is printed and no reload happens.
                    Bitmap bitmap = BitmapFactory.decodeStream(UserInfoActivity.this.getContext().getContentResolver().openInputStream(uri));
                    UserInfoActivity.this.accountBiz.setAvatar(bitmap);
                    UserInfoActivity.this.loadProfile();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        // The loading indicator stays up while the upload runs and is tied to this activity.
        callback.bind(this).showLoading("上传中,请稍后……");
        // The upload uses the user id from UserService, not the id in the loaded profile.
        this.accountBiz.uploadAvatar(this.userService.getUserId(), body, callback);
    }

    @Override
    public void onCancel() {
        this.loadingDialog.show(R.string.unbind_loading);
    }

    @Override
    public void onUnbound(ThirdPartyPlatform.PlatformType snsType) {
        this.profile.getUserExtraInfo().removeSnsBound(snsType);
        refreshViews();
    }

    @Override
    public void onBindError(String message) {
        NaiveToast.makeText(getApplicationContext(), message, 2000).show();
    }

    @Override
    public void onComplete() {
        this.loadingDialog.dismiss();
    }

    @Override
    public void onFailure() {
        this.loadingDialog.show(R.string.bind_loading);
    }

    @Override
    public void onSuccess(ThirdPartyPlatform thirdPartyPlatform) {
        this.profile.getUserExtraInfo().getSnsBinds().add(thirdPartyPlatform);
        refreshViews();
    }

    @Override
    public void onFinish() {
        this.loadingDialog.dismiss();
    }

    @Override
    public void onError(String message) {
        NaiveToast.makeText(getApplicationContext(), message, 2000).show();
    }

    /**
     * Event-bus payload posted after each successful profile load so that other components receive
     * the same UserInfoWrapper.
     */
    public static class ProfileHolder {
        private UserInfoWrapper profile;

        public ProfileHolder(UserInfoWrapper profile) {
            this.profile = profile;
        }

        public UserInfoWrapper getProfile() {
            return this.profile;
        }
    }
}
