/*
 * Runs the one-key login screen on top of the base one-key fragment, with a consent checkbox,
 * third-party login buttons, a switch to SMS login and a login-problems entry. initViews binds the
 * views, builds the consent text and hides any third-party button whose app is not installed;
 * onClick then handles every tap. When the consent check is switched on and the checkbox is
 * unselected, a login tap opens an agreement dialog instead, and the dialog's callback starts the
 * chosen login; otherwise the login starts at once. Page, exposure and click analytics are sent
 * throughout under the page id made in onCreate.
 */
package me.ele.havana.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.login.ui.OneKeyLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.AgreementDialogPresenter;
import me.ele.havana.HavanaAuthConfig;
import me.ele.havana.HavanaManager;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.LoginPrefUtil;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.havana.widget.LoginProblemsDialog;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;

public class CustomOneKeyLoginFragment extends OneKeyLoginFragment implements View.OnClickListener, UTPageId {
    /**
     * Created on the first showProblemsDialog call and reused after that; null until then, which
     * dismissProblemsDialog checks for.
     */
    private LoginProblemsDialog problemsDialog;
    private String pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per creation so the appear and disappear events sent from onResume and onPause
        // share one id; getUTPageId returns null before this runs.
        this.pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.ele_login_onekey_fragment;
    }

    /**
     * These are assigned in initViews and are null before it runs; needsProtocolConfirm guards
     * against a null checkbox for that reason.
     */
    private TextView protocolTextView;
    private ImageView weixinButton;
    private ImageView taobaoButton;
    private ImageView alipayButton;
    private TextView smsSwitchView;
    private ImageView closeButton;
    private ImageView protocolCheckBox;
    private TextView problemsView;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.protocolTextView = view.findViewById(R.id.aliuse_auth_protoco);
        TextView tvLogins = view.findViewById(R.id.thirdparty_login_tv);
        this.alipayButton = view.findViewById(R.id.thirdparty_login_alipay);
        this.taobaoButton = view.findViewById(R.id.thirdparty_login_taobao);
        this.weixinButton = view.findViewById(R.id.thirdparty_login_weixin);
        this.smsSwitchView = view.findViewById(R.id.aliuser_switch_smslogin);
        this.closeButton = view.findViewById(R.id.aliuser_login_close);
        this.protocolCheckBox = view.findViewById(R.id.iv_protocol_selected);

        // Must run after protocolTextView is found, because it writes the spanned text into that
        // view.
        setupProtocolText();
        // A third-party button is hidden when its app package is not installed. Only visible
        // buttons get an exposure event, and the type 1, 2 or 3 sent here matches the type sent
        // for the same button's click.
        if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(),"com.eg.android.AlipayGphone")){
            alipayButton.setVisibility(View.GONE);
        }else {
            trackLoginExposureWithType(alipayButton,"cx179756","dx258044","1");
        }
        if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(),"com.taobao.taobao")){
            taobaoButton.setVisibility(View.GONE);
        }else {
            trackLoginExposureWithType(taobaoButton,"cx179756","dx258044","2");
        }
        if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(),"com.tencent.mm")){
            weixinButton.setVisibility(View.GONE);
        }else {
            trackLoginExposureWithType(weixinButton,"cx179756","dx258044","3");
        }
        // Listeners are set on hidden buttons too; a GONE view receives no taps, so this is
        // harmless.
        alipayButton.setOnClickListener(this);
        taobaoButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        smsSwitchView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        protocolCheckBox.setOnClickListener(this);
        problemsView = view.findViewById(R.id.login_problems);
        problemsView.setOnClickListener(this);
        if (LoginProblemsDialog.isLoginProblemsPathConfigured()) {
            problemsView.setVisibility(View.VISIBLE);
        } else {
            problemsView.setVisibility(View.GONE);
        }
        // This exposure is sent whether or not the problems entry is visible.
        trackLoginExposure(problemsView,"dx193179");
    }

    @Override
    public void onResume() {
        super.onResume();
        UTTrackerUtil.pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UTTrackerUtil.pageDisappear(this);
    }

    /**
     * Handles taps for every clickable view here and for the base one-key button. A login tap that
     * still needs consent returns early, so super.onClick is not reached for it; every other tap,
     * including ids not matched here, ends in super.onClick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.thirdparty_login_alipay) {
            // The login type is saved before the consent check, so a tap that ends in the
            // agreement dialog still records type 3. The one-key button records 4.
            LoginRiskControlUtils.saveLoginType(3);
            Map<String,String> map = new HashMap<>();
            map.put("channel","Alipay");
            AccountTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "1",map);

            // Without consent the login is deferred to the dialog. The dialog's continue callback
            // repeats the click tracking and the login call made in the else branch.
            if (needsProtocolConfirm()) {
                showAgreementDialog(view);
                return;
            } else {
                trackLoginClickWithType(view, "cx179756", "dx258044", "1");
                HavanaManager.getInstance().loginByAlipay(this);
            }
        } else if (id == R.id.thirdparty_login_taobao) {
            LoginRiskControlUtils.saveLoginType(3);
            AccountTracker.trackClick("Button-Click_TaoBaoLogin", "TaoBaoLogin", "1", null);
            if (needsProtocolConfirm()) {
                showAgreementDialog(view);
                return;
            } else {
                HavanaClickTracker.trackLoginClick("taobaoLogin", "oneKeyLogin");
                trackLoginClickWithType(view, "cx179756", "dx258044", "2");
                HavanaManager.getInstance().loginByTaobao(this);
            }
        } else if (id == R.id.thirdparty_login_weixin) {
            LoginRiskControlUtils.saveLoginType(3);
            Map<String,String> map = new HashMap<>();
            map.put("channel","WeChat");
            AccountTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "3",map);

            if (needsProtocolConfirm()) {
                showAgreementDialog(view);
                return;
            } else {
                HavanaClickTracker.trackLoginClick("weixinLogin", "oneKeyLogin");
                trackLoginClickWithType(view, "cx179756", "dx258044", "3");
                HavanaManager.getInstance().loginByWeixin(this);
            }

        } else if (id == R.id.aliuser_switch_smslogin) {
            switchToSmsLogin();
            AccountTracker.trackClick("Button-Click_OtherPhoneLogin", "OtherPhoneLogin", "1");
        } else if (id == R.id.aliuser_login_close) {
            FragmentHelper.finishFragment(this);
            AccountTracker.trackClick("Button-Click_Close", "Close", "1");
        } else if (id == R.id.iv_protocol_selected) {
            AccountTracker.trackClick("click_Agreementcheck", "Agreementcheck", "1", null);
            // The selected state of this image is the only consent flag that needsProtocolConfirm
            // reads. The spanned leading sentence toggles it the same way.
            protocolCheckBox.setSelected(!protocolCheckBox.isSelected());
        } else if (id == R.id.aliuser_onekey_login_btn) {
            LoginRiskControlUtils.saveLoginType(4);
            AccountTracker.trackClick("Button-Click_OneClickLogin", "OneClickLogin", "1");
            // When consent is not needed, nothing here starts the one-key login; the click falls
            // through to super.onClick.
            if (needsProtocolConfirm()) {
                showAgreementDialog(view);
                return;
            }
        } else if (id == R.id.login_problems) {
            showProblemsDialog();
            trackLoginClick(view,"dx193179");
        }

        super.onClick(view);
    }

    /**
     * Sends an exposure with fixed spm a, b and c segments and the given d segment.
     * trackLoginClick below uses the same segments for the click side.
     */
    private void trackLoginExposure(View view,String spmd){
        UTTrackerUtil.trackExpo("",new UTTrackerUtil.BaseSpmTrackable(){
            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12406693";
            }

            @Override
            public String getSpmc() {
                return "cx148331";
            }
        });
    }
    private void trackLoginClick(View view,String spmd){
        UTTrackerUtil.trackClick(view, "", new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12406693";
            }

            @Override
            public String getSpmc() {
                return "cx148331";
            }
        });
    }

    /**
     * Builds a fresh agreement dialog for each tap. The dialog is chosen by the id of the tapped
     * view, and the same id later decides which login the dialog starts.
     */
    private void showAgreementDialog(final View view) {
        AgreementDialogPresenter agreementDialog;
        final int id = view.getId();
        // The one-key button gets mode 1 and the protocol URL from the base fragment; every
        // third-party button gets mode 3 and no URL.
        if (id == R.id.aliuser_onekey_login_btn) {
            agreementDialog = new AgreementDialogPresenter(getActivity(), 1);
            agreementDialog.setUrl(this.mProtocolUrl);
        } else {
            agreementDialog = new AgreementDialogPresenter(getActivity(), 3);
        }
        agreementDialog.setAgreementListener(new AgreementDialogPresenter.AgreementListener() {
            @Override
            public void onAccept() {
                AccountTracker.trackClick("click_agreementpopno", "agreementpopno", "1", null);
            }

            @Override
            public void onReject() {
                if (id == R.id.thirdparty_login_alipay) {
                    HavanaClickTracker.trackLoginClick("alipayLogin", "oneKeyLogin");
                    trackLoginClickWithType(view, "cx179756", "dx258044", "1");
                    HavanaManager.getInstance().loginByAlipay(CustomOneKeyLoginFragment.this);
                } else if (id == R.id.thirdparty_login_taobao) {
                    HavanaClickTracker.trackLoginClick("taobaoLogin", "oneKeyLogin");
                    trackLoginClickWithType(view, "cx179756", "dx258044", "2");
                    HavanaManager.getInstance().loginByTaobao(CustomOneKeyLoginFragment.this);
                } else if (id == R.id.thirdparty_login_weixin) {
                    HavanaClickTracker.trackLoginClick("weixinLogin", "oneKeyLogin");
                    trackLoginClickWithType(view, "cx179756", "dx258044", "3");
                    HavanaManager.getInstance().loginByWeixin(CustomOneKeyLoginFragment.this);
                } else if (id == R.id.aliuser_onekey_login_btn) {
                    HavanaClickTracker.trackLoginClick("oneKeyLogin", "oneKeyLogin");
                    // The one-key time is stored only on this dialog path, and right before
                    // onOneKeyLogin is called directly rather than through super.onClick.
                    LoginPrefUtil.putLong(LoginPrefUtil.KEY_ONE_KEY_LOGIN_TIME, System.currentTimeMillis());
                    onOneKeyLogin();
                }
                AccountTracker.trackClick("click_agreementpopyes", "agreementpopyes", "1", null);
            }
        });

        agreementDialog.show();
        AccountTracker.trackExpo("exposure_agreementpop", "agreementpop", "1");
    }

    /**
     * 切换到短信登录
     */
    public void switchToSmsLogin() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host is not a UserLoginActivity. The extras force normal mode and,
        // through the JSON string, ask the mobile login screen to hide third-party login.
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity loginActivity = (UserLoginActivity)activity;
            Intent intent = new Intent();
            intent.putExtra("forceNormalMode", true);
            //隐藏三方登录
            JSONObject outterExtJSONObject = new JSONObject();
            outterExtJSONObject.put("thirdparty_login_hide", true);
            intent.putExtra("outterExtJson",  outterExtJSONObject.toJSONString());
            loginActivity.gotoMobileLoginFragment(intent);
        }
    }

    /**
     * Builds the consent sentence with four tap areas: three bracketed titles that open documents,
     * and the leading clause, which toggles the checkbox.
     */
    private void setupProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("未注册手机号登录后将自动生成账号，且代表你已阅读并同意《用户服务协议》、《隐私政策》和《运营商协议》 ");

        ClickableSpan spanUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SchemeDispatcher.dispatchUrl(CustomOneKeyLoginFragment.this.getContext(), "eleme://web?url=https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html");
                AccountTracker.trackClick("Button-Click_UserAgreement", "UserAgreement", "1");
            }

            // Each span draws in the paint's link color with no underline; the three titles then
            // get an explicit color further down.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan spanConcealAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SchemeDispatcher.dispatchUrl(CustomOneKeyLoginFragment.this.getContext(), "eleme://web?url=https%3A%2F%2Fterms.alicdn.com%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html");
                AccountTracker.trackClick("Button-Click_ConcealAgreement", "ConcealAgreement", "1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan spanProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The operator protocol URL comes from the base fragment and may be null, in which
                // case the tap does nothing.
                if (CustomOneKeyLoginFragment.this.mProtocolUrl != null) {
                    SchemeDispatcher.dispatchUrl(CustomOneKeyLoginFragment.this.getContext(), CustomOneKeyLoginFragment.this.mProtocolUrl);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan spanCheckbox = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AccountTracker.trackClick("click_Agreementcheck", "Agreementcheck", "1", null);
                protocolCheckBox.setSelected(!protocolCheckBox.isSelected());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        // The offsets index into the text appended above, with an exclusive end. Characters 27 to
        // 34 are the first bracketed title including its brackets, so the span is [27, 35). 《隐私政策》
        // spans [36, 42), and 《运营商协议》 spans [43, 50). Changing the text means recounting all of
        // these offsets.
        builder.setSpan(spanUserAgreement, 27, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(spanConcealAgreement, 36, 42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(spanProtocol, 43, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Covers [0, 27), the clause before the first title, so tapping the sentence acts like
        // tapping the checkbox image.
        builder.setSpan(spanCheckbox, 0, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Three separate instances are needed because calling setSpan again with one span object
        // moves it instead of adding it.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        builder.setSpan(colorSpan1, 27, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan2, 36, 42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan3, 43, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        this.protocolTextView.setText(builder);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        this.protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from flashing a background. The activity
        // check covers a fragment that is detached when this runs.
        if (getActivity() != null) {
            this.protocolTextView.setHighlightColor(getActivity().getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result to each social platform, because any of them may have launched the
        // activity whose result arrives here.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_QQ, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True only when the checkbox exists, is unselected, and the consent check is enabled. For
     * example, an unselected box with the experiment at "1" gives true, and a selected box gives
     * false whatever the experiment says.
     */
    private boolean needsProtocolConfirm() {
        if (this.protocolCheckBox != null) {
            return !this.protocolCheckBox.isSelected() && isProtocolCheckEnabled();
        } else {
            return false;
        }
    }

    /**
     * Reads the experiment value, with "1" as the default passed in. A missing value counts as
     * enabled. Otherwise only a value whose string form is "1" enables the check: the integer 1
     * gives "1" and so true, while 0 or "false" give false.
     */
    public boolean isProtocolCheckEnabled() {
        Map<String, Object> defaultValues = new HashMap<>();
        defaultValues.put("protocolCheckedOpen", "1");

        Map values = JarvisTools.activatedExprimentByCode("protocol_checked_havana", defaultValues);
        if (values.get("protocolCheckedOpen") != null) {
            TLog.logd("havana","MagexSmsLoginFragment","Javis get memory config protocolCheckedOpen " + values.get("protocolCheckedOpen"));
            return TextUtils.equals(String.valueOf(values.get("protocolCheckedOpen")), "1");
        }
        return true;
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @Override
    public String getPageName() {
        return "Page_AliLogin";
    }

    /**
     * Matches the spm b segment hard-coded in the tracking helpers in this class.
     */
    @Override
    public String getSpmb() {
        return "12406693";
    }

    @UiThread
    public void dismissProblemsDialog() {
        if (problemsDialog != null && problemsDialog.isShowing()) {
            problemsDialog.dismiss();
        }
    }

    protected void showProblemsDialog() {
        // Built on the first call from the activity at that moment, then reused for later calls.
        if (problemsDialog == null) {
            problemsDialog = new LoginProblemsDialog(getActivity(), "onekey_login_type");
        }
        problemsDialog.show();

    }

    @Override
    public void toast(String s, int i) {
        NaiveToast.makeText(BaseApplication.get(), s, 2000).cancel();
    }

    /**
     * Shows a single-button dialog with the title if the title is non-empty, otherwise with the
     * message, and shows nothing when both are empty.
     */
    @Override
    public void alert(final String title, String message, String postiveButtonText, final DialogInterface.OnClickListener listener, String negitiveButtonText, final DialogInterface.OnClickListener listener2) {
        if (!TextUtils.isEmpty(title)) {
            showAlertDialog(getActivity(), title);
        } else if (!TextUtils.isEmpty(message)) {
            showAlertDialog(getActivity(), message);
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch; only the confirm button
     * closes it.
     */
    public static void showAlertDialog(Context context, String message) {
        DesignDialog designDialog = DesignDialog.builder(context).
                message((CharSequence) message).
                positiveButton("确定").
                onPositiveClick(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialogInterface(dialog);
                    }
                }).
                cancelable(false).
                canceledOnTouchOutside(false).
                build();
        DialogDisplayer.showDialog(designDialog);
    }

    /**
     * Sends a click with the given c and d segments, the fixed a and b segments, and a type
     * property that tells the three third-party channels apart.
     */
    private void trackLoginClickWithType(View view, final String spmc, final String spmd,String type){
        Map<String,String> properties = new HashMap<>();
        properties.put("type",type);
        UTTrackerUtil.trackClick(view, "", properties, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12406693";
            }
        });
    }

    /**
     * Exposure counterpart of trackLoginClickWithType. initViews calls it with the same segments
     * and types as the clicks, so exposures and clicks for each button can be paired.
     */
    private void trackLoginExposureWithType(View view,final String spmc,final String spmd,String type){
        Map<String,String> properties = new HashMap<>();
        properties.put("type",type);
        UTTrackerUtil.trackExpo(view, "", properties, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12406693";
            }
        });
    }
}
