/*
 * A text link that requests a voice-call verification code and then counts down. initView injects
 * the service, inflates the layout, highlights the voice-code phrase inside the formatted prompt,
 * makes a CountdownController the click handler, reads the scene from XML and sets a default voice
 * request sender. sendCode sends the provider's phone number with type VOICE and a callback bound
 * to the hosting Activity. onVerificationSuccess stores the returned token under the scene and
 * starts the countdown.
 */
package me.ele.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import me.ele.R;
import me.ele.KeyboardUtils;
import me.ele.PhoneTextStyler;
import me.ele.ResponseCallback;
import me.ele.StringUtils;
import me.ele.Styleables;
import me.ele.VerificationResponse;
import me.ele.VerificationScene;
import me.ele.VerificationService;
import me.ele.VerificationType;
import me.ele.base.ui.DialogBuilder;
import me.ele.omniknight.Injection;

public class VoiceVerificationCodeTextView extends FrameLayout {
    private TextView requestVoiceText;
    PhoneNumberProvider phoneNumberProvider;
    CountdownController countdownController;
    @Inject
    protected VerificationService verificationService;
    View.OnClickListener clickListener;
    ValidateListener verificationCallback;
    private VerificationScene scene;
    private VerificationRequest request;

    public VoiceVerificationCodeTextView(Context context) {
        this(context, null);
    }

    public VoiceVerificationCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceVerificationCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void initView(Context context, AttributeSet attrs, int defStyle) {
        Injection.inject(this, null);
        LayoutInflater.from(getContext()).inflate(R.layout.voice_verification_code, this, true);
        this.requestVoiceText = (TextView) findViewById(R.id.request_voice_code);
        String voiceVerificationCode = getResources().getString(R.string.voice_verification_code);
        // The same phrase is inserted into the prompt and also passed to highlight as the part to
        // colour.
        String textWithSpan = getResources().getString(R.string.user_voice_verification_code_prefix, new Object[]{voiceVerificationCode});
        PhoneTextStyler.highlight(this.requestVoiceText, textWithSpan, voiceVerificationCode, "0088cc");
        this.countdownController = new CountdownController(this);
        this.requestVoiceText.setOnClickListener(this.countdownController);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.VerificationCode, defStyle, 0);
        // Only the scene is read, at styleable index 0 as in VerificationCodeButton; the type is
        // fixed to VOICE in sendCode.
        setScene(VerificationScene.valueOf(typedArray.getInt(0, -1)));
        typedArray.recycle();

        this.setRequest(new VoiceRequestSender(this));
    }

    public void setVerificationCallback(ValidateListener verificationCallback) {
        this.verificationCallback = verificationCallback;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored, not installed: clicks on the text go to the countdown controller set in
        // initView.
        this.clickListener = l;
    }

    public void setRequest(VerificationRequest request) {
        this.request = request;
    }

    public void setPhoneNumber(PhoneNumberProvider phoneNumber) {
        this.phoneNumberProvider = phoneNumber;
    }

    public final void sendCode() {
        // Requires an Activity context, as createCallback does. With no provider nothing happens;
        // an empty number shows a toast and sends no request.
        if (this.phoneNumberProvider != null) {
            KeyboardUtils.hideSoftInput((Activity) getContext());
            String mobile = this.phoneNumberProvider.getPhoneNumber();
            if (StringUtils.isEmpty(mobile)) {
                Toast.makeText(getContext(), R.string.please_input_mobile_number, Toast.LENGTH_SHORT).show();
            } else {
                this.request.send(mobile, this.scene, VerificationType.VOICE, createCallback());
            }
        }
    }

    @NonNull
    protected ResponseCallback<VerificationResponse> createCallback() {
        ResponseCallback<VerificationResponse> callback = new VoiceCodeCallback(this);
        callback.bind((Activity) getContext());
        return callback;
    }

    public void onVerificationSuccess(VerificationResponse response) {
        // The token is stored under this view's scene before the countdown starts.
        VerificationTokens.put(this.scene, response.getToken());
        this.countdownController.startCountdown();
    }

    private void showCallDialog(String phoneNumber) {
        // The positive button's listener gets the same phone number that is shown as the message.
        new DialogBuilder(getContext()).setMessage(phoneNumber).setPositiveText(R.string.call).setNegativeText(R.string.cancel).setPositiveListener(new CallDialogListener(this, phoneNumber)).show();
    }

    public void setScene(VerificationScene scene) {
        this.scene = scene;
    }
}
