/*
 * Requests a verification code by text or voice call, then counts down before the button can be
 * used again. The constructor styles the button, reads type and scene from XML attributes, chooses
 * matching texts and sets a default request sender. sendCode checks the provider's phone number,
 * passes it with scene, type and a callback to the sender, then disables the button. counting is
 * set by startCountdown and cleared by cancelCountdown, and it stops enableIfIdle from re-enabling
 * the button during a countdown.
 */
package me.ele.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import javax.inject.Inject;

import me.ele.R;
import me.ele.DurationUnit;
import me.ele.KeyboardUtils;
import me.ele.ResponseCallback;
import me.ele.StringUtils;
import me.ele.Styleables;
import me.ele.VerificationResponse;
import me.ele.VerificationScene;
import me.ele.VerificationService;
import me.ele.VerificationType;
import me.ele.omniknight.Injection;
import me.grantland.widget.AutofitTextView;

public class VerificationCodeButton extends AutofitTextView {
    private static final int TEXT_SIZE_SP = 16;
    private static final int COUNTDOWN_SECONDS = 30;

    @Inject
    protected VerificationService verificationService;
    protected ValidateListener verificationCallback;
    protected PhoneNumberProvider phoneNumberProvider;
    protected VerificationType type;
    protected VerificationScene scene;
    /**
     * Receives the listener passed to setOnClickListener. The view's own click handling is
     * installed once, through super, in the constructor.
     */
    View.OnClickListener clickListener;
    public String sendingText;
    protected String reGetText;

    /**
     * null until the first startCountdown; a cancelled timer stays here until it is replaced.
     */
    @Nullable
    private CountDownTimer countDownTimer;
    String waitingTextTemplate;
    private String defaultButtonText;

    private VerificationRequest request;
    private boolean counting;

    public VerificationCodeButton(Context context) {
        this(context, null, 0);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor preview, where verificationService stays null.
        if (!isInEditMode()) {
            Injection.inject(this);
        }
        setText(R.string.get_verification_code);
        // 17 is Gravity.CENTER, and unit 2 is scaled pixels.
        setGravity(17);
        setTextSize(2, 16.0f);
        setTextColor(getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.selector_send_phone_code);
        loadAttributes(context, attrs, defStyle);
        updateTexts();
        super.setOnClickListener(new ButtonClickListener(this));

        setRequest(new RequestSender(this));
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.VerificationCode, defStyle, 0);
        // Styleable index 1 holds the type and index 0 the scene; a missing attribute passes -1 to
        // valueOf. setType also refreshes the texts.
        setType(VerificationType.valueOf(typedArray.getInt(1, -1)));
        setScene(VerificationScene.valueOf(typedArray.getInt(0, -1)));
        typedArray.recycle();
    }

    private void updateTexts() {
        Context context = getContext();
        // Only VOICE selects the dialling strings; any other type, null included, gets the
        // code-sending ones.
        this.defaultButtonText = context.getString(this.type == VerificationType.VOICE ? R.string.re_dial : R.string.re_get_verification_code);
        this.waitingTextTemplate = context.getString(this.type == VerificationType.VOICE ? R.string.has_dialed_wait_seconds : R.string.has_sended_wait_seconds);
        this.sendingText = context.getString(this.type == VerificationType.VOICE ? R.string.dialing : R.string.sending);
        this.reGetText = context.getString(this.type == VerificationType.VOICE ? R.string.re_dial : R.string.re_get_verification_code);
    }

    public void setPhoneNumber(PhoneNumberProvider phoneNumberProvider) {
        this.phoneNumberProvider = phoneNumberProvider;
    }

    public void setScene(VerificationScene scene) {
        this.scene = scene;
    }

    public void setType(VerificationType type) {
        this.type = type;
        updateTexts();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so that ticks no longer reach a view that has left the window.
        cancelCountdown();
    }

    private void cancelCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.counting = false;
    }

    public void setRequest(VerificationRequest request) {
        this.request = request;
    }

    public final void sendCode() {
        if (this.phoneNumberProvider != null) {
            // The context must be an Activity, both here and in createCallback. Without a provider
            // the call does nothing, and an empty number shows a toast and sends nothing.
            KeyboardUtils.hideSoftInput((Activity) getContext());
            if (StringUtils.isEmpty(this.phoneNumberProvider.getPhoneNumber())) {
                Toast.makeText(getContext(), R.string.please_input_mobile_number, Toast.LENGTH_SHORT).show();
            } else {
                requestCode();
                // Once disabled, the button is turned back on only by resetButton, enableIfIdle or
                // a direct setEnabled.
                setEnabled(false);
            }
        }
    }

    protected void requestCode() {
        this.request.send(this.phoneNumberProvider.getPhoneNumber(), this.scene, this.type, createCallback());
    }

    @NonNull
    protected ResponseCallback<VerificationResponse> createCallback() {
        ResponseCallback<VerificationResponse> callback = new CodeCallback(this);
        callback.bind((Activity) getContext());
        return callback;
    }

    public void startCountdown() {
        setEnabled(false);
        // Cancelling first leaves a single timer running on restart. 30 seconds is 30000 ms,
        // ticking every 1000 ms.
        cancelCountdown();
        this.countDownTimer = new CountdownTimer(this, DurationUnit.SECONDS.toMillis(30L), 1000L);
        this.countDownTimer.start();
        this.counting = true;
    }

    public void resetButton() {
        setText(this.defaultButtonText);
        cancelCountdown();
        setEnabled(true);
    }

    public void enableIfIdle() {
        if (!this.counting) {
            setEnabled(true);
        }
    }

    public void disableButton() {
        setEnabled(false);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public void setVerificationCallback(ValidateListener verificationCallback) {
        this.verificationCallback = verificationCallback;
    }
}
