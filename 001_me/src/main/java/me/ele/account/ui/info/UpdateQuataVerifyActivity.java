/*
 * Confirms the user's phone with a code before the payment quota is changed. onCreate shows the
 * session mobile in the title and registers this activity as phone number provider for both code
 * widgets. It then asks the input widget to send a code right away. The submit listener leads to
 * submitVerifyCode, which sends the typed code and the quota from the launch extra to the account
 * service.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.squareup.okhttp.Response;

import javax.inject.Inject;

import me.ele.AccountService;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.R;
import me.ele.ResponseCallback2;
import me.ele.UserSession;
import me.ele.app.widget.PhoneNumberProvider;
import me.ele.app.widget.VerificationCodeEditText;
import me.ele.app.widget.VoiceVerificationCodeTextView;
import me.ele.base.ui.BaseActivity;

public class UpdateQuataVerifyActivity extends BaseActivity implements PhoneNumberProvider {
    @Inject
    @ExtraKey(extra = "quota")
    protected int quota;

    @Inject
    protected UserSession userAccount;

    @Inject
    protected AccountService verifyCodeSender;

    @InjectView(R.id.verification_code_edittext)
    protected VerificationCodeEditText editText;

    @InjectView(R.id.voice_verification_text_view)
    protected VoiceVerificationCodeTextView textView;

    @InjectView(R.id.submit)
    protected View submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is built from the session mobile, the same number that getPhoneNumber hands to
        // the code widgets.
        this.setTitle("验证手机:" + userAccount.getMobile());
        setContentView(R.layout.activity_verify_mobile_set_quota);

        editText.setPhoneNumber(this);
        textView.setPhoneNumber(this);
        // sendCode runs only after setPhoneNumber, so the widget already has its number provider
        // when the code is requested.
        editText.sendCode();
        submitView.setOnClickListener(new VerifyClickListener(this));
    }

    public String getUserMobile() {
        return userAccount.getMobile();
    }

    final void startUserInfoActivity() {
        Intent intent = new Intent(this.getContext(), UserInfoActivity.class);
        // Both flags are added to the intent before it is started, which changes how
        // UserInfoActivity is brought up.
        intent.addFlags(67108864);
        intent.addFlags(536870912);
        this.startActivity(intent);
    }

    final void submitVerifyCode() {
        // When the input is not valid nothing happens here. The keyboard stays open and no request
        // is made.
        if (editText.isInputValid()) {
            KeyboardUtils.hideSoftInput(this);
            ResponseCallback2<Response> callback = new VerifyResponseCallback(this);
            // The callback is bound to this activity and shows progress before the request is
            // issued.
            callback.bindActivity(this);
            callback.enableProgress();
            verifyCodeSender.updatePaymentQuota(editText.getInputCode(), quota, callback);
        }
    }

    @Override
    public String getPhoneNumber() {
        return userAccount.getMobile();
    }
}
