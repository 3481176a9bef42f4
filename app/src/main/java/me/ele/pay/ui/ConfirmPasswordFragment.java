/*
 * A non-cancelable dialog asks for a digit payment password, shows the account and an amount given
 * in cents, and closes itself when expireTime is reached. newInstance packs the values into the
 * arguments Bundle, and onCreate reads them back and starts the timed dismiss. onCreateView wires
 * the widgets so that a completed password reaches submitPassword. submitPassword stores the
 * password on DefaultThirdPartyPayer, notifies resultListener, releases dialogCallback and
 * dismisses. Every way out ends in onDismiss, which stops the timer and posts TRANSACT_CANCEL
 * unless a password was submitted or the forget-password link was used.
 */
package me.ele.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import me.ele.R;
import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.TimeUtils2;
import me.ele.pay.thirdparty.DefaultThirdPartyPayer;
import me.ele.pay.ui.util.MoneyFormatter;
import me.ele.pay.ui.view.PasswordView;

public class ConfirmPasswordFragment extends DialogFragment {
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_EXPIRE_TIME = "expireTime";
    public static final String EXTRA_SECOND_TIME = "secondTime";
    public static final String EXTRA_SET_URL = "setUrl";
    /**
     * Released once a password is submitted. It is set through setDialogCallback, not the
     * arguments, so it must be set before the user can finish typing.
     */
    PayManager2 dialogCallback;
    private String accountName;
    private long amount;
    /**
     * A deadline on the TimeUtils2.monotonicMillis() clock, not a duration; scheduleDismiss turns
     * it into a delay.
     */
    private long expireTime;
    private boolean secondTime;
    private String setUrl;
    private PayFragment.TransactListener resultListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * dismissTask runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    /**
     * Stops submitPassword from running twice, and tells onDismiss that the dismissal came from a
     * submit rather than a cancel.
     */
    private boolean submitted = false;
    /**
     * Cleared only by the forget-password path, which cancels through PayManager itself.
     */
    private boolean reportCancelOnDismiss = true;

    public ConfirmPasswordFragment() {
    }

    public ConfirmPasswordFragment setDialogCallback(PayManager2 dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    public ConfirmPasswordFragment setResultListener(PayFragment.TransactListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public static ConfirmPasswordFragment newInstance(String accountName, long amount, long expireTime, boolean secondTime, String setUrl) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCOUNT_NAME, accountName);
        args.putLong(EXTRA_AMOUNT, amount);
        args.putLong(EXTRA_EXPIRE_TIME, expireTime);
        args.putBoolean(EXTRA_SECOND_TIME, secondTime);
        args.putString(EXTRA_SET_URL, setUrl);
        ConfirmPasswordFragment fragment = new ConfirmPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        accountName = args.getString(EXTRA_ACCOUNT_NAME);
        // Missing values read as 0. An expireTime of 0 makes the dismiss delay negative, so the
        // dialog closes on the Handler's next pass.
        amount = args.getLong(EXTRA_AMOUNT, 0L);
        expireTime = args.getLong(EXTRA_EXPIRE_TIME, 0);
        secondTime = args.getBoolean(EXTRA_SECOND_TIME, false);
        setUrl = args.getString(EXTRA_SET_URL);
        // Scheduled before any view exists; onDismiss removes it on every exit.
        scheduleDismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_confirm_password_digit, container, false);
        // Back presses do not close the dialog. It ends only through close, forget password, a
        // submit or the timer.
        getDialog().setCancelable(false);
        //无标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //自动弹出键盘
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // When secondTime is true, only the amount hint shows; otherwise the amount hint is hidden
        // and both retry hints show.
        if (secondTime) {
            view.findViewById(R.id.pay_amount_hint).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.pay_amount_hint).setVisibility(View.GONE);
        }
        if (secondTime) {
            view.findViewById(R.id.pay_again_hint).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.pay_again_hint).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.pay_again_hint_2).setVisibility(!secondTime ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(setUrl)) {
            // INVISIBLE keeps the link's space in the layout, unlike GONE.
            view.findViewById(R.id.forget_password).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingHelper.sendEvent("1481");
                    PayManager.cancelTransaction();
                    // Cleared before dismiss() because onDismiss reads it; this stops a second
                    // cancel event after cancelTransaction.
                    reportCancelOnDismiss = false;
                    dismiss();
                    PayManager2.clearExpireTime();
                    // An implicit intent by action carries setUrl to whatever activity handles it.
                    startActivity(new Intent("me.ele.intent.action.WEB")
                            .putExtra("url", setUrl));
                }
            });
        }

        TextView hintConfirmPasswordTextView = (TextView) view.findViewById(R.id.hint_confirm_password);
        // The resource is formatted with accountName and then parsed as HTML, so markup in the
        // string styles the text.
        hintConfirmPasswordTextView.setText(Html.fromHtml(getString(R.string.pay_hint_confirm_password, accountName)));

        ((TextView) view.findViewById(R.id.pay_amount)).setText(MoneyFormatter.formatCents(amount));


        // The amount is in cents and is formatted by MoneyFormatter before display.
        final PasswordView passwordView = (PasswordView) view.findViewById(R.id.password);
        passwordView.setOnPasswordTypedListener(new PasswordView.OnPasswordTypedListener() {
            @Override
            public void onPasswordTyped(final String password) {
                // Posting defers the submit until after the PasswordView callback returns. The
                // submitted flag still drops any second typed password.
                passwordView.post(new Runnable() {
                    @Override
                    public void run() {
                        submitPassword(password);
                    }
                });
            }
        });

        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.sendEvent("1487");
                // Clears any stored password. Because submitted stays false, onDismiss then posts
                // TRANSACT_CANCEL.
                DefaultThirdPartyPayer.getInstance().setPayParam(null);
                dismiss();
            }
        });

        return view;
    }

    private void scheduleDismiss() {
        // Delay = deadline minus now. For example, expireTime 10000 and now 4000 gives 6000 ms. A
        // past deadline gives a negative delay, which Handler runs at once.
        handler.postDelayed(dismissTask, expireTime - TimeUtils2.monotonicMillis());
    }

    private void submitPassword(String password) {
        if (submitted) {
            return;
        }
        submitted = true;
        // The password is stored before the listener is told the payment started and before
        // dialogCallback is released.
        DefaultThirdPartyPayer.getInstance().setPayParam(password);
        if (resultListener != null) {
            resultListener.onPayStart();
        }
        dialogCallback.release();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the task stops the timer from calling dismiss on a dialog that has already
        // closed.
        handler.removeCallbacks(dismissTask);
        if (reportCancelOnDismiss && !submitted) {
            PayManager.postEvent(PayEvent.EventType.TRANSACT_CANCEL);
        }
    }
}
