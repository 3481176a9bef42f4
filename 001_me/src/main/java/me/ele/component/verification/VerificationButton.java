/*
 * Drives a button that asks the verification API to send an SMS or voice code to a phone number,
 * then locks itself behind a 30-second countdown. A tap runs any external listener and then
 * requestCode, which checks the number and hands it to the VerificationSender; the default sender
 * picks a token-based call when needCaptcha is set. One VerificationRequestCallback, created on
 * first use, resets the button on error or cancel, retries with a captcha token when asked, and on
 * success stores the token by scene, starts the countdown and notifies the VerificationListener.
 * The type selects voice or SMS wording.
 */
package me.ele.component.verification;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.EventBusWrapper;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TimeUnits;
import me.ele.component.api.VerificationApi;
import me.ele.component.api.VerificationService;
import me.ele.naivetoast.NaiveToast;
import me.grantland.widget.AutofitTextView;

/**
 * 请求短信或语音验证码的按钮，请求成功后倒计时，结束后才能再次请求。
 */
public class VerificationButton extends AutofitTextView {

    /**
     * Countdown length in seconds; the timer runs COUNT - 1 seconds and the label adds one, so it
     * reads from 30 down to 1.
     */
    private static final int COUNT = 30;
    private static final int TEXT_SIZE = 16;

    protected Scene scene;
    protected VerifyType type;
    protected VerificationListener listener;
    private VerificationRequestCallback verificationRequestCallback;
    private String countChangeMsg;
    private String countDownFinishMsg;
    @Nullable
    private CountDownTimer countDownTimer;
    /**
     * True from startCountDown until the timer finishes or is cancelled; toggleOn checks it so
     * outside toggling cannot re-enable the button mid-countdown.
     */
    private boolean isTicking;
    /**
     * Holds the caller's listener, because setOnClickListener is overridden; the internal listener
     * from the constructor calls it first and then always requests a code.
     */
    private View.OnClickListener onClickListener;
    private final VerificationApi componentApi = VerificationService.getInstance();
    private boolean needCaptcha;

    protected PhoneNumber phoneNumber;

    protected String requestStartMsg;
    protected String requestAgainMsg;


    private VerificationSender request;

    public VerificationButton(Context context) {
        this(context, null, 0);
    }

    public VerificationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These defaults come first, then setup applies the XML attributes; setStrings runs again
        // here although setType has already called it.
        setText(R.string.get_verification_code);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        setTextColor(getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.selector_send_phone_code);

        setup(context, attrs, defStyleAttr);
        setStrings();

        // Installed through super, since this class's own setOnClickListener only stores the
        // caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                requestCode();
            }
        });

        // Default sender: with needCaptcha the token goes to the token-based endpoint, otherwise
        // the token is dropped; a sender passed to setRequest replaces this one.
        setRequest(new VerificationSender() {
            @Override
            public void sendCode(String phone, String token, Scene scene, VerifyType type,
                                 EmptyCallback<VerificationInfo> callback) {
                if (needCaptcha) {
                    componentApi.sendVerifyCodeWithToken(phone, token, scene, type, callback);
                } else {
                    componentApi.sendVerifyCode(phone, scene, type, callback);
                }
            }
        });
    }

    public void setup(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Verification, defStyleAttr, 0);
        // Missing attributes fall back to -1, which is passed to valueOf as is.
        setType(VerifyType.valueOf(a.getInt(R.styleable.Verification_type, -1)));
        setScene(Scene.valueOf(a.getInt(R.styleable.Verification_scene, -1)));
        setNeedCaptcha(a.getBoolean(R.styleable.Verification_need_captcha, false));
        a.recycle();
    }

    private void setStrings() {
        Context context = getContext();

        // Each label has a voice and an SMS form; countChangeMsg is a format string that onTick
        // fills with the remaining seconds.
        countDownFinishMsg = context.getString(type == VerifyType.VOICE ? R.string.re_dial : R.string.re_get_verification_code);
        countChangeMsg = context.getString(type == VerifyType.VOICE
                                           ? R.string.has_dialed_wait_seconds : R.string.has_sended_wait_seconds);
        requestStartMsg = context.getString(type == VerifyType.VOICE ? R.string.dialing : R.string.sending);
        requestAgainMsg = context.getString(type == VerifyType.VOICE ? R.string.re_dial : R.string.re_get_verification_code);
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void setType(VerifyType verificationType) {
        this.type = verificationType;
        setStrings();
    }

    public void setNeedCaptcha(boolean needCaptcha) {
        this.needCaptcha = needCaptcha;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves the window so its callbacks stop updating a
        // detached view.
        cancelTimer();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        isTicking = false;
    }

    public void setRequest(VerificationSender request) {
        this.request = request;
    }

    /**
     * The cast requires an Activity context; a null phone number returns silently and an empty one
     * shows a 1.5-second toast, and in both cases the button stays enabled.
     */
    public final void requestCode() {
        if (phoneNumber == null) {
            return;
        }

        SoftKeyboardHelper.hideKeyboard((Activity) getContext());

        if (StringUtils2.isEmpty(phoneNumber.getNumber())) {
            NaiveToast.makeTextRes(getContext(), R.string.please_input_mobile_number, 1500).show();
            return;
        }

        doRequestCode();
        // Disabled right after sending so repeated taps do not start duplicate requests; reset or
        // the end of the countdown enables it again.
        setEnabled(false);
    }

    protected void doRequestCode() {
        doRequestCode(null);
    }

    /**
     * captchaCode is null on the first try and set when the callback asks to retry with a captcha,
     * which re-enters here with the same callback.
     */
    private void doRequestCode(final String captchaCode) {
        // The callback is made once and bound to the Activity, then reused for every later request
        // and retry.
        if (verificationRequestCallback == null) {
            verificationRequestCallback = new VerificationRequestCallback(getContext()) {
                @Override
                protected void handleError(GatewayException exception) {
                    VerificationButton.this.reset();
                }

                @Override
                protected void retryWithCaptcha(String captchaCode) {
                    VerificationButton.this.doRequestCode(captchaCode);
                }

                @Override
                protected void onCancelled() {
                    VerificationButton.this.reset();
                }

                @Override
                protected void handleSuccess(VerificationInfo verify) {
                    // The token is saved under the current scene before the countdown starts and
                    // before the listener is told.
                    VerificationTokenStore.saveToken(VerificationButton.this.scene, verify.getValidateToken());
                    VerificationButton.this.startCountDown();
                    if (VerificationButton.this.listener != null) {
                        VerificationButton.this.listener.onVerificationSuccess(verify);
                    }
                }
            };
            verificationRequestCallback.bind((Activity) getContext());
        }

        request.sendCode(phoneNumber.getNumber(), captchaCode, scene, type, verificationRequestCallback);
    }

    public void startCountDown() {
        setEnabled(false);
        // Any earlier timer is cancelled first so two countdowns never write the label at once.
        cancelTimer();
        // Ticks every 500 ms over 29,000 ms: with 28,700 ms left, toSeconds gives 28 and the label
        // shows 29.
        countDownTimer = new CountDownTimer(TimeUnits.SECONDS.toMillis(COUNT - 1), 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnits.MILLISECONDS.toSeconds(millisUntilFinished);
                setText(String.format(countChangeMsg, seconds + 1));
            }

            @Override
            public void onFinish() {
                reset();
                isTicking = false;
                EventBusWrapper.getDefault().postSticky(new CountDownFinishedEvent());
            }
        }.start();

        isTicking = true;
    }

    /**
     * Restores the retry label and enables the button; it is used on error, cancel and countdown
     * end, and does not stop a running timer.
     */
    public void reset() {
        setText(countDownFinishMsg);
        setEnabled(true);
    }

    /**
     * Enables only when no countdown runs, while toggleOff disables regardless.
     */
    public void toggleOn() {
        if (isTicking) {
            return;
        }
        setEnabled(true);
    }

    public void toggleOff() {
        setEnabled(false);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setVerificationCallback(VerificationListener verificationListener) {
        this.listener = verificationListener;
    }
}
