/*
 * Screen for setting the account password. Clicking the submit view calls submitPassword, which
 * runs RequiredFieldValidator on the field. Only if that passes does it send the text to
 * AccountService.setPassword with a bound, non-cancelable callback.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.squareup.okhttp.Response;

import javax.inject.Inject;

import me.ele.AccountService;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.base.widget.EasyEditText;
import me.ele.base.widget.RequiredFieldValidator;

public class SetPasswordActivity extends BaseActivity {

    @Inject
    protected UserSession userManager;

    @Inject
    protected AccountService accountService;

    @InjectView(R.id.password)
    protected EasyEditText password;

    @InjectView(R.id.submit)
    protected View submitvView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_password);
        setContentView(R.layout.activity_set_password);
        submitvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });
        // IME action handling goes to a separate listener that holds this activity.
        password.setOnImeActionClickedListener(new PasswordImeActionListener(this));
    }

    /**
     * Package-visible, so classes in this package can trigger a submission.
     */
    final void submitPassword() {
        boolean flag = new RequiredFieldValidator(password.getEditText(),
                R.string.password).validate();
        // If validation fails, nothing is sent.
        if (flag) {
            String s = password.getTextString();
            ResponseCallback<Response> callback = new SetPasswordCallback(this);
            // The callback is bound to the activity and made non-cancelable before the request
            // starts.
            callback.bind(this).setCancelable(false);
            accountService.setPassword(s, callback);
        }
    }
}
