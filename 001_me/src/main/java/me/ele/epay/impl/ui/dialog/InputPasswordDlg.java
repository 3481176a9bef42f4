/*
 * Shows a non-cancelable payment dialog in which the user types a password, and records how the
 * dialog closed. The constructor does all the setup in one pass: it prepares the window, inflates
 * the layout, and fills in the amount, the subtitle and the struck-through original price. It also
 * wires the password, forgot and close views and starts an optional countdown. Typing a full
 * password, tapping forgot, tapping close and timer expiry all go through dismissWithStatus, which
 * stores a PasswordDlgStatus, stops the timer and dismisses. Callers read getStatus and
 * getPassword once the dialog has closed.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import java.util.Locale;

import me.ele.R;
import me.ele.epay.common.utils.thread.DelayedExecutor;
import me.ele.epay.common.utils.timer.CountDownListeners;
import me.ele.epay.common.utils.timer.EpayCountDownTimer;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.util.Logger;
import me.ele.epay.impl.util.MoneyFormatter;
import me.ele.epay.impl.util.TimeFormatter;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDlg extends AppCompatDialog implements PayDialogCallback {
    private static final String TAG = "PreInputPasswordDlg";

    /**
     * Controls logError; while it is true, every logged error reaches Logger.d.
     */
    private static final boolean DEBUG = true;

    private static final int ERROR_COLOR = 0xFFFF4B33;

    private static final int HIGHLIGHT_COLOR = 0xFF02B6FD;

    private long amount;

    private long countDownTime;

    private boolean hasPromotion;

    private long originalAmount;

    private PostBizData.PayOptionInfo.PromotionTipCO promotionTip;

    private TextView amountView;

    private TextView countDownView;

    private View forgotView;

    private View closeView;

    private PasswordView passwordView;

    private TextView subtitleView;

    private TextView originalAmountView;

    private EpayCountDownTimer countDownTimer;

    /**
     * Receives the timer callbacks: each tick redraws the remaining time, and expiry shows the
     * timeout text and closes the dialog with PAY_TIMEOUT.
     */
    private CountDownListeners.TickListener tickListener = new CountDownListeners.TickListener() {
        @Override
        public void onTick(long millis) {
            updateTick(millis);
        }

        @Override
        public void onFinish() {
            countDownView.setText("支付超时");
            dismissWithStatus(PasswordDlgStatus.PAY_TIMEOUT);
        }
    };

    /**
     * Stays USER_CANCELED unless one of the dismissal handlers replaces it, so a dialog closed
     * without one of them reports a user cancel.
     */
    private PasswordDlgStatus status = PasswordDlgStatus.USER_CANCELED;

    /**
     * Null until a full password has been typed; it is set just before dismissal with
     * PASSWORD_ENTERED.
     */
    private String password;

    private Bundle extras;

    /**
     * Private, so construction goes through newInstance. View setup and the countdown both happen
     * inside the constructor, so the timer runs from creation rather than from show().
     */
    private InputPasswordDlg(@NonNull Context context, long amount, long countDownTime, boolean hasPromotion,
        long originalAmount, PostBizData.PayOptionInfo.PromotionTipCO promotionTip) {
        super(context);

        this.amount = amount;
        this.countDownTime = countDownTime;
        this.hasPromotion = hasPromotion;
        this.originalAmount = originalAmount;
        this.promotionTip = promotionTip;

        initView(context);
    }

    @NonNull
    public static InputPasswordDlg newInstance(@NonNull Context context, long amount, long countDownTime,
        boolean hasPromotion, long originalAmount, PostBizData.PayOptionInfo.PromotionTipCO promotionTip) {
        InputPasswordDlg inst = new InputPasswordDlg(context, amount, countDownTime, hasPromotion, originalAmount,
            promotionTip);
        return inst;
    }

    @Override
    @NonNull
    public PasswordDlgStatus getStatus() {
        return status;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void show() {
        // Exceptions from showing the window are logged and swallowed, so the caller sees no error
        // and the status keeps its default.
        try {
            super.show();
        } catch (Throwable e) {
            logError("---[dismiss]---" + e);
        }
    }

    public void dismissWithStatus(@NonNull PasswordDlgStatus status) {
        try {
            // The status is stored before dismissing, so anything that reacts to the dismissal,
            // such as a dismiss listener, already sees the new value.
            this.status = status;
            // The timer is null when countDownTime was not positive. Otherwise it is cancelled and
            // released, so no tick or timeout callback reaches the dialog after it closes.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.release();
            }
            super.dismiss();
        } catch (Throwable e) {
            logError("---[dismiss]---" + e);
        }
    }

    private void initView(@NonNull Context context) {
        // Back presses and outside touches cannot close the dialog, which leaves the close, forgot
        // and password handlers and the timer as the ways it closes from its own UI.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Order matters here. The window feature must be requested before setContentView, views
        // must be bound before listeners and texts use them, and the countdown needs
        // countDownView.
        initWindow(context);
        setContentView(R.layout.dlg_input_password);
        bindViews(context);
        bindListeners(context);
        startCountDown(context);
    }

    private void initWindow(@NonNull Context context) {
        Window window = getWindow();
        if (window == null) {
            logError("---[initWindow]---window-is-null---");
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard to be shown with the dialog and replaces the default dialog
        // background with a transparent one.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews(@NonNull Context context) {
        subtitleView = (TextView)findViewById(R.id.subtitle);
        passwordView = (PasswordView)findViewById(R.id.password);
        amountView = (TextView)findViewById(R.id.amount_value);
        countDownView = (TextView)findViewById(R.id.count_down);
        forgotView = findViewById(R.id.password_forgot);
        closeView = findViewById(R.id.close);
        originalAmountView = (TextView)findViewById(R.id.original_amount);
    }

    private void bindListeners(@NonNull Context context) {
        showSubtitle();
        amountView.setText(MoneyFormatter.format(amount));
        passwordView.setOnPasswordTypedListener(password -> onPasswordTyped(password));
        forgotView.setOnClickListener(v -> onForgotClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        showOriginalAmount();
    }

    private void onPasswordTyped(String password) {
        // Recording the password and dismissing run 123 ms after the typed callback, posted
        // through DelayedExecutor rather than run at once inside the view's callback.
        DelayedExecutor.postDelayed(() -> onPasswordEntered(password), 123L);
    }

    private void onPasswordEntered(String password) {
        this.password = password;
        dismissWithStatus(PasswordDlgStatus.PASSWORD_ENTERED);
    }

    private void onForgotClick(View v) {
        dismissWithStatus(PasswordDlgStatus.PASSWORD_FORGOT);
    }

    private void onCloseClick(View v) {
        dismissWithStatus(PasswordDlgStatus.USER_CANCELED);
    }

    private void showOriginalAmount() {
        // The original price appears only when there is a promotion and a positive amount; for
        // example, hasPromotion true with originalAmount 0 hides it.
        if (hasPromotion && originalAmount > 0) {
            originalAmountView.setVisibility(View.VISIBLE);
            originalAmountView.setText("\uffe5" + MoneyFormatter.format(originalAmount));
            originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            originalAmountView.setVisibility(View.GONE);
        }
    }

    private void startCountDown(@NonNull Context context) {
        // countDownTime is in seconds, so 900 becomes a 900000 ms timer that ticks every 1000 ms.
        // Zero or a negative value hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (countDownTime > 0) {
            countDownView.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new EpayCountDownTimer(countDownTime * 1000, 1000);
            countDownTimer.setListener(tickListener);
            countDownTimer.start();
        } else {
            countDownView.setVisibility(View.INVISIBLE);
        }
    }

    private void showSubtitle() {
        if (promotionTip != null) {
            countDownView.setVisibility(View.VISIBLE);
            try {
                // If the tip cannot build its styled text, the default subtitle is used instead.
                subtitleView.setText(promotionTip.getSpannableString());
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultSubtitle();
            }
        } else {
            showDefaultSubtitle();
        }
    }

    private void showDefaultSubtitle() {
        countDownView.setVisibility(View.VISIBLE);
        String text = "使用" + "账户余额" + "支付";
        try {
            SpannableString spannableString = new SpannableString(text);
            // The text is 使用 + 账户余额 + 支付, so characters 2 up to 6 are exactly the four middle
            // characters. Changing any of the three pieces means changing these indices.
            spannableString.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), 2, 2 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(spannableString);
        } catch (Throwable e) {
            logError("---[setSubtitle]---error---" + e);
            subtitleView.setText(text);
        }
    }

    private void updateTick(long millis) {
        countDownView.setVisibility(View.VISIBLE);
        String str = "支付剩余时间  " + "%s";
        // TimeFormatter decides how millis look; the format call only substitutes that string into
        // %s.
        str = String.format(Locale.getDefault(), str, TimeFormatter.format(millis));
        if (millis > 3 * 60 * 1000) {
            countDownView.setText(str);
        } else {
            // highlight the remaining time during the last three minutes
            try {
                SpannableString spStr = new SpannableString(str);
                // The prefix 支付剩余时间 plus two spaces is 8 characters, so the span from 8 to the end
                // covers only the formatted time. An input of exactly 180000 ms lands here too,
                // since only larger values stay plain.
                spStr.setSpan(new ForegroundColorSpan(ERROR_COLOR), 8, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                countDownView.setText(spStr);
            } catch (Throwable e) {
                logError("---[setTick]---error---" + e);
                countDownView.setText(str);
            }
        }
    }

    /**
     * Sends error messages to Logger.d under TAG while DEBUG is set.
     */
    private static void logError(@NonNull String message) {
        if (DEBUG) {
            Logger.d(TAG, message);
        }
    }
}
