/*
 * Checkout widget that lets the user ask for a verification code by voice call instead of text. It
 * starts by showing a highlighted request prompt. requestVoiceCode reads the number from the phone
 * provider and sends a VOICE request through the configured VerificationRequest, using a callback
 * bound to the hosting Activity. showCallPrompt then swaps the prompt for a tips area and a call
 * link built from the server response, and showCallConfirm opens a confirm dialog before calling.
 * The provider and the request must be set first, and the widget must sit in an Activity context.
 */
package me.ele.booking.ui.checkout.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import me.ele.KeyboardUtils;
import me.ele.PhoneTextStyler;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.StringUtils;
import me.ele.VerificationResponse;
import me.ele.VerificationType;
import me.ele.app.widget.PhoneNumberProvider;
import me.ele.app.widget.ValidateListener;
import me.ele.app.widget.VerificationRequest;
import me.ele.base.ui.DialogBuilder;
import me.ele.omniknight.ViewBinder;

public class MakeOrderVoiceVerificationCodeTextView extends FrameLayout {

    @InjectView(R.id.request_voice_code)
    protected TextView requestCodeButton;
    @InjectView(R.id.tips)
    protected LinearLayout tipsLayout;
    @InjectView(R.id.requesting)
    protected TextView requestingView;
    @InjectView(R.id.call_for_voice_code)
    protected TextView callTextView;

    RequestCodeClickListener requestCodeClickListener;
    private VerificationRequest verificationRequest;
    ValidateListener verificationCallback;
    PhoneNumberProvider phoneNumberProvider;
    OnTextClickListener textClickListener;

    public MakeOrderVoiceVerificationCodeTextView(Context context) {
        this(context, null);
    }

    public MakeOrderVoiceVerificationCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVoiceVerificationCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public void initView(Context mContext, AttributeSet attrs, int defStyle) {
        View.inflate(mContext, R.layout.make_order_voice_verification_code, this);
        // Fills the @InjectView fields from the children inflated just above; the text and
        // listener setup below depends on them.
        ViewBinder.inject(this, this);

        String mainText = getResources().getString(R.string.make_order_voice_verification_code);
        String tipText = getResources().getString(R.string.make_order_user_voice_verification_code_prefix,
                mainText);
        // Only the mainText portion inside tipText is highlighted, in the given hex colour.
        PhoneTextStyler.setHighlightedText(requestCodeButton, tipText, mainText, "0088cc");

        requestCodeClickListener = new RequestCodeClickListener(this);
        requestCodeButton.setOnClickListener(requestCodeClickListener);
    }

    public void setVerificationCallback(ValidateListener verificationCallback) {
        this.verificationCallback = verificationCallback;
    }

    public void setTextClickListener(OnTextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public void setRequest(VerificationRequest verifyRequest) {
        this.verificationRequest = verifyRequest;
    }

    public void setPhoneNumber(PhoneNumberProvider phoneNumberProvider) {
        this.phoneNumberProvider = phoneNumberProvider;
    }

    public final void requestVoiceCode() {
        // Without a provider the call does nothing at all, not even a toast.
        if (phoneNumberProvider != null) {
            // The keyboard is hidden before the number is checked, so it closes even when the
            // number turns out to be empty.
            KeyboardUtils.hideKeyboard((Activity) getContext());
            String phoneNumber = phoneNumberProvider.getPhoneNumber();
            if (StringUtils.isEmpty(phoneNumber)) {
                Toast.makeText(getContext(), R.string.please_input_mobile_number, Toast.LENGTH_SHORT).show();
                return;
            }
            // verificationRequest must have been set through setRequest, otherwise this throws
            // NullPointerException. The second argument is passed as null for voice requests.
            verificationRequest.requestCode(phoneNumber, null, VerificationType.VOICE, createVoiceCallback());
        }
    }

    @NonNull
    protected ResponseCallback<VerificationResponse> createVoiceCallback() {
        ResponseCallback<VerificationResponse> mResponseCallback = new VoiceCodeCallback(this);
        // The cast requires an Activity context, and any other Context throws ClassCastException.
        mResponseCallback.bindActivity((Activity) getContext());
        return mResponseCallback;
    }


    public void showCallPrompt(VerificationResponse info) {
        // The request prompt is hidden and replaced by the tips area and call link, and
        // requestingView shows the message carried in info.
        requestCodeButton.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        callTextView.setVisibility(View.VISIBLE);
        requestingView.setText(info.getMessage());

        String mainText = getResources().getString(R.string.call_for_free);
        String tipText = getResources().getString(R.string.call_for_voice_verification_code, mainText);
        PhoneTextStyler.setHighlightedText(callTextView, tipText, mainText, "3190e8");

        // setOnClickListener replaces any earlier listener, so each call leaves only the listener
        // carrying the latest response.
        callTextView.setOnClickListener(new CallClickListener(this, info));
    }


    // Asks the user to confirm before calling the given number.
    private void showCallConfirm(String mobile) {
        // The number is the dialog's only content, and the callback object receives both this
        // widget and the number.
        new DialogBuilder(getContext())
                .content(mobile)
                .positiveText(R.string.call)
                .negativeText(R.string.cancel)
                .callback(new CallConfirmCallback(this, mobile))
                .show();
    }
}
