/*
 * Voice-code link that starts hidden and becomes visible when a CountDownFinishedEvent arrives on
 * the event bus. A click requests a voice code through a replaceable VerificationSender, which
 * defaults to the shared verification service. The response goes to one lazily created
 * VerificationRequestCallback. On success it shows a "wait for the call" dialog, stores the
 * validate token for the scene, restores the link and notifies the listener. Errors and
 * cancellations restore the link, and a captcha demand calls requestCode again with the typed
 * captcha. The view registers with the event bus in init and unregisters in onDetachedFromWindow.
 */
package me.ele.component.verification;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.EventBusWrapper;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DisableOnClickListener;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TextHighlighter;
import me.ele.component.api.VerificationApi;
import me.ele.component.api.VerificationService;
import me.ele.naivetoast.NaiveToast;

/**
 * 语音验证
 * <p>
 * 点击后请求语音验证码并弹个提示框, 在onEvent(CountDownFinishedEvent countDown)中显示
 */

public class VoiceVerificationTextView extends FrameLayout {

    /**
     * Obtained once per view and used only by the default sender set up in init.
     */
    private final VerificationApi componentApi = VerificationService.getInstance();
    private PhoneNumber phoneNumber;
    private OnClickListener onClickListener;
    private Scene scene;
    private VerificationRequestCallback verificationRequestCallback;
    private VerificationListener listener;
    /**
     * Kept as a field so the request callback, update() and resetStatus() can call restoreView on
     * the same instance.
     */
    private RequestCodeClickListener requestCode;
    private VerificationSender request;

    public VoiceVerificationTextView(Context context) {
        this(context, null);
    }

    public VoiceVerificationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceVerificationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_verification_code, this, true);
        TextView requestVoiceTextView = (TextView) findViewById(R.id.request_voice_code);
        String keyWord = getResources().getString(R.string.voice_verification);
        // Formats the prefix string around the keyword, then colours only the keyword text.
        TextHighlighter.highlight(requestVoiceTextView, getResources().getString(R.string.user_voice_verification_code_prefix, keyWord), keyWord, "0088cc");
        requestCode = new RequestCodeClickListener();
        requestVoiceTextView.setOnClickListener(requestCode);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Verification, defStyleAttr, 0);
        // Uses -1 when the scene attribute is absent. The int is turned into a Scene via
        // Scene.valueOf, and setScene can override it later.
        setScene(Scene.valueOf(typedArray.getInt(R.styleable.Verification_scene, -1)));
        typedArray.recycle();

        // Default sender; setRequest replaces it, for example in tests or with another API.
        setRequest(new VerificationSender() {
            @Override
            public void sendCode(String phoneNumber, String captchaCode, Scene scene, VerifyType type, EmptyCallback<VerificationInfo> callback) {
                componentApi.sendVerifyCode(phoneNumber, scene, type, callback);
            }
        });

        // register eventbus
        EventBusWrapper.getDefault().register(this);
        // Starts hidden, and only onEvent makes it visible.
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 注销 eventbus
        EventBusWrapper.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    // 倒计时结束后显示
    public void onEvent(CountDownFinishedEvent countDown) {
        // Only the hidden-to-visible change is made; a repeated event while visible does nothing.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void setVerificationCallback(VerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stored instead of attached to this layout. onClicked calls it before any checks, so it
        // fires even when the phone number is empty.
        this.onClickListener = onClickListener;
    }

    public void setRequest(VerificationSender request) {
        this.request = request;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void requestCode(String captchaCode) {
        // Returns silently with no toast when no PhoneNumber has been set. The click path shows a
        // toast in that case.
        if (phoneNumber == null) return;

        // Precondition: the context must be an Activity. The cast is unchecked here, unlike the
        // instanceof check in onClicked.
        SoftKeyboardHelper.hideKeyboard((Activity) getContext());

        String phoneNumber = this.phoneNumber.getNumber();
        if (StringUtils2.isEmpty(phoneNumber)) {
            NaiveToast.makeTextRes(getContext(), R.string.please_input_mobile_number, 1500).cancel();
            return;
        }

        // captchaCode is null on the first click and holds the typed text when retryWithCaptcha
        // calls back in here.
        request.sendCode(phoneNumber, captchaCode, scene, VerifyType.VOICE, createBaseBizCallback());
    }

    @NonNull
    protected EmptyCallback<VerificationInfo> createBaseBizCallback() {
        // Created once and reused, so its captcha dialog and state persist across retries of the
        // same view.
        if (verificationRequestCallback == null) {
            verificationRequestCallback = new VerificationRequestCallback(getContext()) {
                @Override
                protected void handleError(GatewayException exception) {
                    requestCode.restoreView();
                }

                @Override
                protected void retryWithCaptcha(String captcha) {
                    requestCode(captcha);
                }

                @Override
                protected void onCancelled() {
                    requestCode.restoreView();
                }

                @Override
                protected void handleSuccess(VerificationInfo verificationInfo) {
                    // Order on success: the info dialog, then token storage and link restore in
                    // update(), then the external listener.
                    alertDial();
                    update(verificationInfo);
                    if (listener != null) {
                        listener.onVerified(verificationInfo);
                    }
                }
            };
        }
        // bind is called on every request, not only when the callback is created.
        verificationRequestCallback.bind((Activity) getContext());
        return verificationRequestCallback;
    }

    // 防抖动点击监听器
    public final class RequestCodeClickListener extends DisableOnClickListener {

        private RequestCodeClickListener() {}

        @Override
        public void onClicked(View v) {
            Context context = VoiceVerificationTextView.this.getContext();

            EventTracker2.onEvent(v, 297);
            if (VoiceVerificationTextView.this.onClickListener != null) {
                VoiceVerificationTextView.this.onClickListener.onClick(v);
            }
            // A missing PhoneNumber becomes "", so a single empty check covers both the null case
            // and the blank-number case.
            String phoneNumber = VoiceVerificationTextView.this.phoneNumber != null ? VoiceVerificationTextView.this.phoneNumber.getNumber() : "";
            if (StringUtils2.isEmpty(phoneNumber)) {
                NaiveToast.makeTextRes(context, R.string.please_input_mobile_number, 1500).cancel();
                // The link is restored here because this early return never reaches the request
                // callback, which normally restores it.
                restoreView();
                return;
            }

            if (context instanceof Activity) {
                SoftKeyboardHelper.hideKeyboard((Activity) context);
            }

            // The first attempt never carries a captcha; a captcha is only sent after the server
            // asks for one.
            requestCode(null);
        }
    }

    public void resetStatus() {
        // A null guard for calls made before init has created the listener.
        if (requestCode != null) {
            requestCode.restoreView();
        }
    }

    public void update(VerificationInfo args) {
        // Saves the token under the current scene, so a null or changed scene stores it under that
        // value instead.
        VerificationTokenStore.save(scene, args.getValidateToken());
        requestCode.restoreView();
    }

    private void alertDial() {
        // Informational only, and it closes when its single button is tapped.
        new StableAlertDialogBuilder(getContext())
                .setTitleRes(R.string.voice_verification)
                .setContentRes(R.string.voice_verification_wait_call)
                .setPositiveTextRes(R.string.i_see)
                .setAutoDismiss(true)
                .buildAndShow();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
