/*
 * Shows a bottom-sheet dialog where the user types a wallet password. It displays the amount, an
 * optional struck-through original amount, a subtitle, an optional countdown and, when free
 * payment is enabled, a switch with an agreement link. The constructor calls init, which
 * configures the window, inflates the layout, binds and sets up views, expands the sheet and
 * starts the countdown, in that order, because each step needs what the previous one created.
 * Typing a password, tapping forgot or close, and the countdown finishing all end in
 * dismissWithResult. Callers then read getResult, getDialogId and isSwitchOn.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Locale;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.placeorder.biz.subpage.time.ui.CustomBottomSheetDialog;
import me.ele.echeckout.ultronage.biz.webviewpopup.EccWebViewPopupDialog;
import me.ele.epay.async.MainThread2;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.countdown.CountdownTicker;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.impl.util.MoneyFormatter;
import me.ele.epay.impl.util.TimeFormatter;
import me.ele.pay.ui.util.DimenUtils;
import me.ele.pay.ui.view.PasswordView;

public class InputPasswordDlgV2 extends CustomBottomSheetDialog implements PayDialog {

    private static final String TAG = "PreInputPasswordDlg";

    private static final boolean SWITCH_DEFAULT = true;
    private static final int COLOR_RED = 0xFFFF4B33;
    private static final int COLOR_ORANGE = 0xFFFF6200;

    /**
     * Stays USER_CANCELED until one of the handlers passes another result to dismissWithResult.
     */
    @NonNull
    private PayDialogResult result = PayDialogResult.USER_CANCELED;
    /**
     * Set only by onPasswordTyped, so getDialogId returns null unless the result is
     * PASSWORD_ENTERED.
     */
    private String password;

    private Bundle extras;

    private long timeoutSeconds;
    private long amount;

    private boolean showOriginalAmount;
    private long originalAmount;

    private CountdownTicker countDownTimer;

    private View closeView, forgotView;
    private TextView subtitleView;
    private PasswordView passwordView;
    private TextView original_amount;

    private TextView amountView;

    private TextView countDownView;
    private PostBizData.PayOptionInfo.PromotionTipCO promotionTip;

    public boolean freePayEnabled = false;

    public String balance;

    private ConstraintLayout balance_tip;
    private TextView balance_tip_title;
    private TextView balance_tip_agreement;
    public String agreementUrl;

    private ImageView img;
    private LinearLayout contentContainer;

    /**
     * Current state of the free-pay switch: it starts from the constructor argument,
     * onSwitchClicked flips it and isSwitchOn reports it.
     */
    private boolean switchFlag = SWITCH_DEFAULT;

    private InputPasswordDlgV2(@NonNull Context context, long amount, long timeoutSeconds,
                               boolean showOriginalAmount, long originalAmount,
                               PostBizData.PayOptionInfo.PromotionTipCO promotionTip, String payMode,
                               String balance, boolean freePayEnabled, String agreementUrl, boolean switch_default) {
        super(context, R.style.EPay_Dialog_Bottom);

        this.amount = amount;
        this.timeoutSeconds = timeoutSeconds;
        this.showOriginalAmount = showOriginalAmount;
        this.originalAmount = originalAmount;
        this.promotionTip = promotionTip;
        this.balance = balance;
        this.freePayEnabled = freePayEnabled;
        this.agreementUrl = agreementUrl;
        this.switchFlag = switch_default;

        // Runs after every field is assigned, because the setup steps read amount, timeoutSeconds,
        // promotionTip, freePayEnabled and switchFlag.
        init(context, payMode);
    }

    @NonNull
    public static InputPasswordDlgV2 create(@NonNull Context context, long amount, long timeoutSeconds,
                                            boolean showOriginalAmount, long originalAmount,
                                            PostBizData.PayOptionInfo.PromotionTipCO promotionTip, String payMode,
                                            String balance, boolean freePayEnabled, String agreementUrl, boolean switchFlag) {

        return new InputPasswordDlgV2(context, amount, timeoutSeconds,
                showOriginalAmount, originalAmount, promotionTip, payMode, balance, freePayEnabled, agreementUrl, switchFlag);
    }

    @NonNull
    @Override
    public PayDialogResult getResult() {
        return result;
    }

    @Override
    public String getDialogId() {
        // Returns the typed password rather than a separate identifier, and it is null until a
        // password has been entered.
        return password;
    }

    @Override
    public boolean isSwitchOn() {
        return switchFlag;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void show() {
        // A failure while showing is logged instead of thrown, so the caller keeps running with
        // the dialog not visible.
        try {
            super.show();
        } catch (Throwable e) {
            logError("---[dismiss]---" + e);
        }
    }

    public void dismissWithResult(@NonNull PayDialogResult dialogResult) {
        try {
            // The result is stored before dismissing so that code reacting to the dismissal
            // already sees it.
            result = dialogResult;
            // Stopping the ticker prevents later ticks from updating a closed dialog and keeps
            // onFinish from replacing the result with PAY_TIMEOUT.
            if (countDownTimer != null) {
                countDownTimer.reset();
                countDownTimer.stop();
            }
            super.dismiss();
        } catch (Throwable e) {
            logError("---[dismiss]---" + e);
        }
    }

    private void init(@NonNull Context context, @NonNull String payMode) {
        // With cancel and outside touch disabled, the dialog can only close through the handlers
        // that set a result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initWindow(context);
        setContentView(R.layout.dlg_input_password_v2);
        bindViews(context);
        setupViews(context);
        initBottomSheet();
        startCountDown(context, payMode);
    }


    /**
     * Uses the screen height as peek height so the sheet opens fully.
     */
    private void initBottomSheet() {
        // The material bottom sheet dialog hosts the content in this container; if it is absent
        // the peek height is left unchanged.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(DimenUtils.getScreenHeight(getContext()));
        }
    }

    private void initWindow(@NonNull Context context) {

        Window window = getWindow();

        if (window == null) {
            logError("---[initWindow]---window-is-null---");
            return;
        }

        // requestFeature must be called before content is added, so it has to run ahead of the
        // setContentView call in init. The soft input mode opens the keyboard when the dialog
        // shows, and the transparent background lets the layout draw its own.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindViews(@NonNull Context context) {
        contentContainer = ((LinearLayout) findViewById(R.id.content_container));
        subtitleView = ((TextView) findViewById(R.id.subtitle));
        passwordView = (PasswordView) findViewById(R.id.password);
        amountView = ((TextView) findViewById(R.id.amount_value));
        countDownView = ((TextView) findViewById(R.id.count_down));
        forgotView = findViewById(R.id.password_forgot);
        closeView = findViewById(R.id.close);
        original_amount = (TextView) findViewById(R.id.original_amount);
    }

    private void setupViews(@NonNull Context context) {
        // showSubtitle makes countDownView visible, and startCountDown runs later in init, so its
        // choice of visibility is the one that stays.
        showSubtitle();
        amountView.setText(MoneyFormatter.formatMoney(amount));
        // The typed password does not close the dialog directly; it goes through
        // submitPasswordDelayed.
        passwordView.setOnPasswordTypedListener(this::submitPasswordDelayed);
        forgotView.setOnClickListener(this::onForgotClicked);
        closeView.setOnClickListener(this::onCloseClicked);

        updateOriginalAmount();

        // These tip views are looked up here instead of in bindViews; setupViews and
        // onSwitchClicked use them.
        balance_tip = (ConstraintLayout) findViewById(R.id.balance_tip);
        balance_tip_title = (TextView) findViewById(R.id.balance_tip_title);
        balance_tip_agreement = (TextView) findViewById(R.id.balance_tip_agreement);
        img = (ImageView) findViewById(R.id.balance_tip_img);

        // The bottom padding is 290 dp when the free-pay tip is shown and 320 dp when it is
        // hidden.
        if (freePayEnabled) {
            contentContainer.setPadding(DimenUtils.dpToPx(getContext(), 12.0F),
                    DimenUtils.dpToPx(getContext(), 24.0F),
                    DimenUtils.dpToPx(getContext(), 12.0F),
                    DimenUtils.dpToPx(getContext(), 290.0F));

            balance_tip.setVisibility(View.VISIBLE);
            balance_tip_title.setText("开启钱包余额" + balance + "元以内免密支付");

            SpannableString spannableString = new SpannableString("阅读并同意《钱包小额免密协议》");

            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#999999"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#FF6200"));

            spannableString.setSpan(fcs1, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Colors the text orange from index 5, the opening bracket of the agreement name, to
            // the end.
            spannableString.setSpan(fcs2, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            balance_tip_agreement.setText(spannableString);

            // The switch icon starts out matching the initial switchFlag.
            if (switchFlag) {
                img.setImageResource(R.drawable.switch_on);
            } else {
                img.setImageResource(R.drawable.switch_off);
            }

            img.setOnClickListener(this::onSwitchClicked);

            balance_tip_agreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No popup opens when agreementUrl is null or empty. The popup height is the
                    // content's share of the screen; for example, 800 px of 2000 px gives 0.4.
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        float percent = (float) contentContainer.getMeasuredHeight() / DimenUtils.getScreenHeight(getContext());
                        EccWebViewPopupDialog dialog = new EccWebViewPopupDialog(getContext(),
                                "https://wallet.example/agreement/free-pay", percent);
                        dialog.setTitle("");
                        DialogDisplayer.showDialog(dialog);
                        // The click is tracked only when the popup was actually opened.
                        LTracker.trackClick(balance_tip_agreement,
                                "a2ogi.WalletPay-Password-Popup.FreePay-Switch.Agreement-Inlet", null);
                    }
                }
            });

            LTracker.trackExpo(balance_tip_agreement,
                    "a2ogi.WalletPay-Password-Popup.FreePay-Switch.Agreement-Inlet", null);

            // The exposure event records the initial switch state as "1" for on and "0" for off,
            // using an anonymous HashMap subclass that fills itself.
            LTracker.trackExpo(contentContainer,
                    "a2ogi.WalletPay-Password-Popup.FreePay-Switch.FreePay-SwitchButton", new HashMap<String, String>() {{
                        put("button-status", switchFlag ? "1" : "0");
                    }});
        } else {
            balance_tip.setVisibility(View.GONE);
            contentContainer.setPadding(DimenUtils.dpToPx(getContext(), 12.0F),
                    DimenUtils.dpToPx(getContext(), 24.0F),
                    DimenUtils.dpToPx(getContext(), 12.0F),
                    DimenUtils.dpToPx(getContext(), 320.0F));
        }
    }

    private void submitPasswordDelayed(String password) {
        // The password is delivered 123 ms later on the main thread, where onPasswordTyped stores
        // it and closes the dialog.
        MainThread2.postDelayed(() -> this.onPasswordTyped(password), 123L);
    }

    private void onPasswordTyped(String password) {
        // Stored before dismissing so the password is available once the result reads
        // PASSWORD_ENTERED.
        this.password = password;
        dismissWithResult(PayDialogResult.PASSWORD_ENTERED);
    }

    private void onForgotClicked(View v) {
        dismissWithResult(PayDialogResult.PASSWORD_FORGOT);
    }

    private void onCloseClicked(View v) {
        dismissWithResult(PayDialogResult.USER_CANCELED);
    }

    private void onSwitchClicked(View v) {
        // Each tap flips the flag, swaps the icon to match and tracks the new state as "1" or "0".
        switchFlag = !switchFlag;
        if (switchFlag) {
            img.setImageResource(R.drawable.switch_on);
        } else {
            img.setImageResource(R.drawable.switch_off);
        }

        LTracker.trackClick(contentContainer,
                "a2ogi.WalletPay-Password-Popup.FreePay-Switch.FreePay-SwitchButton", new HashMap<String, String>() {{
                    put("button-status", switchFlag ? "1" : "0");
                }});
    }

    private void updateOriginalAmount() {
        // Shown only when requested and when the original amount is positive, so zero or a
        // negative value hides the view. The text is the formatted amount behind a currency sign,
        // drawn with strike-through.
        if (showOriginalAmount && originalAmount > 0) {
            original_amount.setVisibility(View.VISIBLE);
            original_amount.setText("\uffe5" + MoneyFormatter.formatMoney(originalAmount));
            original_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            original_amount.setVisibility(View.GONE);
        }
    }

    private void startCountDown(@NonNull Context context, String payMode) {
        // A countdown runs only for a positive timeout outside the POST pay stage; otherwise the
        // view becomes INVISIBLE and keeps its space. For example, 90 seconds gives a 90000 ms
        // ticker that fires every 1000 ms.
        if (timeoutSeconds > 0 && !PayStage.POST.value.equals(payMode)) {
            countDownView.setVisibility(View.VISIBLE);

            // Any previous ticker is reset before a new one replaces it.
            if (countDownTimer != null) {
                countDownTimer.reset();
            }

            countDownTimer = new CountdownTicker(timeoutSeconds * 1000L, 1000L);
            countDownTimer.setListener(timerListener);
            countDownTimer.start();
        } else {
            countDownView.setVisibility(View.INVISIBLE);
        }
    }

    private void showSubtitle() {
        // A promotion tip supplies its own styled text, and if building that text throws, the
        // default subtitle is used instead.
        if (promotionTip != null) {
            countDownView.setVisibility(View.VISIBLE);
            try {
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
        // The result is "使用账户余额支付", and the span from 2 to 6 colors the four characters "账户余额"
        // orange.
        String defaultText = "使用" + "账户余额" + "支付";
        try {
            SpannableString spannableString = new SpannableString(defaultText);
            spannableString.setSpan(new ForegroundColorSpan(COLOR_ORANGE),
                    2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(spannableString);
        } catch (Throwable e) {
            logError("---[setSubtitle]---error---" + e);
            subtitleView.setText(defaultText);
        }
    }

    private void updateCountDown(long millis) {

        countDownView.setVisibility(View.VISIBLE);
        final String layout_text = "支付剩余时间  ";
        String text = String.format(Locale.getDefault(), layout_text + "%s", TimeFormatter.formatDuration(millis));

        // Above three minutes the text stays plain. At or below three minutes, the time after the
        // label turns red: 200000 ms stays plain, while 120000 ms is colored from the label's
        // length, including its two trailing spaces, to the end.
        if (millis > 3 * 60 * 1000) {
            countDownView.setText(text);
            return;
        }

        try {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(COLOR_RED),
                    layout_text.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownView.setText(spannableString);
        } catch (Throwable e) {
            logError("---[setTick]---error---" + e);
            countDownView.setText(text);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init calls startCountDown.
     */
    private CountDownProvider.CountDownListener timerListener = new CountDownProvider.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            updateCountDown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Shows the timeout text, then closes with PAY_TIMEOUT.
            countDownView.setText("支付超时");
            dismissWithResult(PayDialogResult.PAY_TIMEOUT);
        }
    };

    /**
     * Writes to the error log under TAG.
     */
    private static void logError(@NonNull String s) {
        LogUtils2.error(TAG, s);
    }
}
