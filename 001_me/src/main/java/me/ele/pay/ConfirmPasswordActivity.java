/*
 * Password confirmation screen for a payment. onCreate reads the amount, account name, password
 * kind, second-entry flag and expiry time from the launching Intent, picks a digit or free-text
 * layout and wires the matching input listeners. A timeout task is posted on handler as soon as
 * the extras are read, and the finish override removes it. A confirmed password goes through
 * finishWithResult to ThirdPartyPayer and PayResultNotifier, while Back reports a cancel instead.
 */
package me.ele.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.ele.PriceFormatter2;
import me.ele.pay.thirdparty.ThirdPartyPayer;
import me.ele.pay.view.PasswordView;

/**
 * 密码确认页面，四个含义
 * 1. 应付多少钱
 * 2. 是否第二次输入密码
 * 3. 使用账户名是什么
 * 4. 是数字密码还是字符密码
 */
public class ConfirmPasswordActivity extends AppCompatActivity {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_SECOND_TIME = "secondTime";
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    public static final String EXTRA_DIGIT_PASSWORD = "digitPassword";
    public static final String EXTRA_EXPIRE_TIME = "expireTime";
    private Handler handler = new Handler();
    /**
     * Absolute wall-clock deadline in milliseconds, compared with System.currentTimeMillis.
     */
    private long expireTime;
    private Runnable expiryTask = new ConfirmTimeoutTask(this);

    /**
     * Set by finishWithResult so that a password is reported at most once, even if several
     * listeners fire.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String accountName = intent.getStringExtra(EXTRA_ACCOUNT_NAME);
        int amount = intent.getIntExtra(EXTRA_AMOUNT, 0);
        boolean digitPassword = intent.getBooleanExtra(EXTRA_DIGIT_PASSWORD, false);
        expireTime = intent.getLongExtra(EXTRA_EXPIRE_TIME, 0);
        scheduleExpiry();
        // The same flag later decides whether ViewIds.password is cast to PasswordView or
        // EditText, so each layout must hold the matching view type.
        setContentView(digitPassword ? LayoutIds.activity_confirm_password_digit : LayoutIds.activity_confirm_password);

        // 再次输入密码
        findViewById(ViewIds.pay_amount_hint).setVisibility(intent.getBooleanExtra(EXTRA_SECOND_TIME, false) ? View.VISIBLE : View.GONE);
        // Both hints read EXTRA_SECOND_TIME with opposite conditions, so exactly one of them is
        // visible.
        findViewById(ViewIds.pay_again_hint).setVisibility(!intent.getBooleanExtra(EXTRA_SECOND_TIME, false) ? View.VISIBLE : View.GONE);

        TextView accountNameView = (TextView) findViewById(ViewIds.hint_confirm_password);
        accountNameView.setText(Html.fromHtml(getString(StringIds.hint_confirm_password, accountName)));

        TextView amountView = (TextView) findViewById(ViewIds.pay_amount);
        amountView.setText(PriceFormatter2.format(amount));
        if (digitPassword) {
            PasswordView passwordView = (PasswordView) findViewById(ViewIds.password);
            passwordView.setOnPasswordTypedListener(new PasswordTypedCallback(this));
        } else {
            final EditText passwordView = (EditText) findViewById(ViewIds.password);
            passwordView.setOnEditorActionListener(new PasswordEditorActionListener(this, passwordView));
            findViewById(ViewIds.submit).setOnClickListener(new SubmitClickListener(this, passwordView));
        }
        findViewById(ViewIds.close_button).setOnClickListener(new CloseClickListener(this));
    }

    private void scheduleExpiry() {
        // The delay is the time left until expireTime; a missing extra (0) or a past deadline
        // gives a negative delay, which the Handler treats as already due.
        handler.postDelayed(expiryTask, expireTime - System.currentTimeMillis());
    }

    final void finishWithResult(String password) {
        // Later calls do nothing, so ThirdPartyPayer and PayResultNotifier are told only once.
        if (!finished) {
            finished = true;
            ThirdPartyPayer.getInstance().onPasswordConfirmed(password);
            PayResultNotifier.onPasswordSubmitted();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancellation rather than a submission; finish below still drops the
        // pending timeout.
        PayResultNotifier.onPasswordCancelled();
        finish();
    }

    @Override
    public void finish() {
        // Removing expiryTask here covers finishWithResult, Back and any other finish call, so a
        // pending timeout is dropped when the screen closes.
        handler.removeCallbacks(expiryTask);
        super.finish();
    }
}
