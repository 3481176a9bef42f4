/*
 * Second registration step that requests a verification code for the number chosen on the previous
 * screen and collects the entered code. The number arrives as the "mobile_number" extra, and the
 * activity serves it to both code widgets through PhoneNumberProvider. Listeners in this package
 * read the typed code through getVerificationCode.
 */
package me.ele.account.ui.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.ExtraKey;
import me.ele.app.widget.VerificationCodeEditText;
import me.ele.app.widget.VoiceVerificationCodeTextView;
import me.ele.AccountService;
import me.ele.UserSession;
import me.ele.app.widget.PhoneNumberProvider;
import me.ele.base.ui.BaseActivity;

public class RegisterDoneActivity extends BaseActivity implements PhoneNumberProvider {
    @InjectView(R.id.submit)
    protected View submitView;
    @InjectView(R.id.verification_code_edittext)
    protected VerificationCodeEditText editText;
    @InjectView(R.id.voice_verification_text_view)
    protected VoiceVerificationCodeTextView textView;
    @InjectView(R.id.tips_textview)
    protected TextView tipsTextView;

    @Inject
    protected UserSession smsSession;
    /**
     * Filled from the launching intent's "mobile_number" extra, which
     * RegisterActivity.goToRegisterDone sets.
     */
    @ExtraKey("mobile_number")
    @Inject
    protected String mobileNumber;

    @Inject
    protected AccountService accountService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);
        setContentView(R.layout.activity_register_done);

        // Both widgets get this activity as their number provider before sendCode runs, so the
        // provider is already in place when the code is requested.
        textView.setPhoneNumber(this);
        editText.setPhoneNumber(this);
        editText.sendCode();

        editText.getEasyEditText().setTextWatcher(new VerificationCodeTextWatcher(this));
        submitView.setOnClickListener(new SubmitCodeClickListener(this));
        // The sent-to message shows the number after it passes through
        // StringUtils.formatPhoneNumber.
        tipsTextView.setText(getString(R.string.send_verification_code_to, StringUtils.formatPhoneNumber(mobileNumber)));
        editText.setOnClickListener(new VerificationCodeClickListener(this));
        textView.setOnClickListener(new VoiceCodeClickListener(this));
    }

    /**
     * Package-private so the listener classes in this package can read the code typed into the
     * verification widget.
     */
    final String getVerificationCode() {
        return editText.getInputCode();
    }

    @Override
    public String getPhoneNumber() {
        return mobileNumber;
    }

}
