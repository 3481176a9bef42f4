package me.ele.login.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.login.R;
import me.ele.login.util.SpannableTextBuilder;
import me.ele.login.util.ToolbarHelper;
import me.ele.router.Route;
import me.ele.router.UrlRouter;
import me.ele.service.address.ConfigProvider2;

@Route("eleme://ali_login")
public class AliLoginActivity extends ContentLoadingActivity {

    /**
     * Opening text of the line built by buildAgreementText, placed before the two document names.
     */
    public static final String AUTO_REGISTER_NOTICE = "新用户登录即自动注册，并表示您已同意";

    @BindView(R.id.agreement)
    public TextView agreementTv;
    @BindView(R.id.mobile_number)
    public TextView mobileNumberTv;
    @BindView(R.id.login) public TextView loginBtn;
    @BindView(R.id.ali_agreement) public TextView aliAgreementTv;
    @BindView(R.id.check_box) public CheckBox aliAgreementCheckBox;

    /**
     * Read by AliAgreementClickListener and TipsPolicyClickListener, which look up
     * "ali_agreement_url" and "tips_policy_url" when their span is tapped.
     */
    @Inject
    public ConfigProvider2 urlConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, R.string.lg_alilogin, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.activity_ali_login);

        if (!PermissionUtils2.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            finish();
            navigateToLogin();
            return;
        }

        initAgreement();
    }

    private void initAgreement() {
        // LinkMovementMethod is what lets taps on the text reach its click spans, and the
        // transparent highlight hides the background drawn over a pressed link.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        agreementTv.setText(buildAgreementText());

        aliAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        aliAgreementTv.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        aliAgreementTv.setText(buildAuthAgreementText());

        // Widens the check box's touch area by 10, in whatever unit ViewUtils uses.
        ViewUtils.expandTouchArea(aliAgreementCheckBox, 10);

        // The login button's enabled state follows the check box, so login stays off while the
        // authorization agreement is unchecked; the listener reacts only to later changes, not the
        // starting state.
        aliAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        TrackUtils2.track(this, 106926);
    }

    /**
     * Ignores the animations passed in and uses 0 and 0, so any transition requested through this
     * method on this activity plays no animation.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    @OnClick(R.id.login)
    public void onClickLoginBtn() {
        // Shows a loading dialog, then logs the click; the spm d value "0" tells this button apart
        // from the other-login button, which sends "1".
        DialogUtils.show(new LoadingDialog(getContext()));

        final Map<String, String> dataMap = new ArrayMap<>();
        dataMap.put("gandalf_id", "106928");
        SpmTracker.trackEvent("Button-Click_Ali_Login", dataMap, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "loginBtn";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }

    @OnClick(R.id.other_login)
    public void onClickOtherLoginBtn() {
        final Map<String, String> dataMap = new ArrayMap<>();
        dataMap.put("gandalf_id", "106927");
        SpmTracker.trackEvent("Button-Click_Other_Login", dataMap, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "loginBtn";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // Finishing before routing means going back from the regular login page does not return to
        // this screen.
        finish();
        navigateToLogin();
    }

    private void navigateToLogin() {
        UrlRouter.from(getContext(), "eleme://login").open();
    }

    @Override
    public String getPageName() {
        return "Page_Ali_Login";
    }

    @Override
    public String getSpmb() {
        return "12406693";
    }

    /**
     * Builds the auto-register notice followed by the service agreement and privacy policy names,
     * joined by a connector; the two names use login_blue and carry spans opening the WebPage
     * agreement and the tips_policy_url link.
     */
    private CharSequence buildAgreementText() {
        AgreementClickListener agreementClickListener = new AgreementClickListener(this);
        //隐私政策
        TipsPolicyClickListener policyClickListener = new TipsPolicyClickListener(this);
        return SpannableTextBuilder.with(AUTO_REGISTER_NOTICE)
                .textColor(getResources().getColor(R.color.login_color_b2)) // 设置字体颜色
                // 服务协议
                .append(ResourceUtil.getString(R.string.lg_user_service_protocol))
                .textColor(getResources().getColor(R.color.login_blue)) // 设置字体颜色
                .clickable(agreementClickListener) // 设置Click事件
                .append("和")
                .textColor(getResources().getColor(R.color.login_color_b2))
                .append(ResourceUtil.getString(R.string.lg_user_privacy_protocol))
                .textColor(getResources().getColor(R.color.login_blue))
                .clickable(policyClickListener)
                .build();
    }

    /**
     * Builds the authorization line with one tappable document name, whose span opens the
     * "ali_agreement_url" link from urlConfig.
     */
    private CharSequence buildAuthAgreementText() {
        // 授权协议
        AliAgreementClickListener aliAgreementClickListener = new AliAgreementClickListener(this);
        return SpannableTextBuilder.with("登录即同意")
                .textColor(getResources().getColor(R.color.login_color_b2)) // 设置字体颜色
                // 服务协议
                .append("《手机认证服务确认书》")
                .textColor(getResources().getColor(R.color.login_blue)) // 设置字体颜色
                .clickable(aliAgreementClickListener) // 设置Click事件
                .append("并授权示例应用授权本机号码")
                .textColor(getResources().getColor(R.color.login_color_b2))
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Masks the middle four digits of an 11-digit number, e.g. "13812345678" becomes "138 ****
     * 5678"; empty input or any other length comes back unchanged, as do 11 characters that are
     * not all digits.
     */
    private String maskPhoneNumber(String phoneNumber) {
        if (StringUtils2.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return phoneNumber;
        }

        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
    }
}
