/*
 * Registration screen that collects a mobile number and hands it to the next step. onCreate
 * inflates the layout and wires listeners on the submit button, the agreement text and the number
 * field. goToRegisterDone then passes the entered number on to RegisterDoneActivity.
 */
package me.ele.account.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.PhoneTextStyler;
import me.ele.AccountService;
import me.ele.base.widget.EasyEditText;
import me.ele.base.ui.BaseActivity;

public class RegisterActivity extends BaseActivity {

    @Inject
    protected AccountService accountService;

    @InjectView(R.id.mobile_number)
    protected EasyEditText mobileNumberEditText;
    @InjectView(R.id.agreement)
    protected TextView agreementView;
    @InjectView(R.id.submit)
    protected View submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);
        setContentView(R.layout.activity_register);
        // The injected views are used only after setContentView has inflated the layout that holds
        // them.
        setupSubmitButton();

        // Colours only the quoted agreement title inside the sentence, using the hex colour string
        // 0088cc.
        PhoneTextStyler.highlight(agreementView, "注册代表同意《用户服务协议》", "《用户服务协议》", "0088cc");
        agreementView.setOnClickListener(new AgreementClickListener(this));

        mobileNumberEditText.setTextWatcher(new MobileNumberTextWatcher(this));
        mobileNumberEditText.getEditText().setOnTouchListener(new MobileNumberTouchListener(this));
    }

    public void setupSubmitButton() {
        submit.setOnClickListener(new SubmitClickListener(this));
    }

    final void goToRegisterDone() {
        Intent intent = new Intent();
        intent.setClass(getContext(), RegisterDoneActivity.class);
        // The key "mobile_number" matches the @ExtraKey on RegisterDoneActivity.mobileNumber, so
        // renaming one side alone breaks the hand-off.
        intent.putExtra("mobile_number", mobileNumberEditText.getTextString());
        startActivity(intent);
    }

    /**
     * Closes this screen when a RegisterFinishEvent is delivered to it.
     */
    public void onEvent(RegisterFinishEvent event) {
        finish();
    }

}
