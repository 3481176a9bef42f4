/*
 * Builds and drives the checkout dialog that asks the user to confirm a mobile number with a
 * verification code, optionally delivered by voice call. The constructor inflates the layout,
 * binds its views and wires listeners that each receive this dialog, then wraps the content in a
 * Dialog. Callers then set the phone hint, voice info, mobile and verify listener before calling
 * show. Fields such as verifyListener, voiceCodeInfo and mobile are package-visible, so listener
 * classes in the same package can read the state set here.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.CartApi;
import me.ele.CartManager;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.DialogUtils;
import me.ele.R;
import me.ele.UserSession;
import me.ele.VerificationResponse;
import me.ele.ViewUtils;
import me.ele.app.widget.VerificationCodeEditText;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.DialogSubTitleView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceVerificationCodeTextView;
import me.ele.omniknight.ViewBinder;

public class ValidateVoiceDialog {

    final Activity activity;
    private Dialog dialog;
    @Inject
    protected CartApi requestService;
    @Inject
    protected CartManager cartManager;

    @InjectView(R.id.title_view)
    protected DialogSubTitleView subTitleView;
    @InjectView(R.id.mobile_voice_bind_mobile)
    protected CheckBox bindMobileCB;
    @InjectView(R.id.mobile_voice_submit)
    protected View submitView;
    @InjectView(R.id.verification_edittext)
    protected VerificationCodeEditText verificationEditText;
    @InjectView(R.id.voice_verification_text_view)
    protected MakeOrderVoiceVerificationCodeTextView voiceVerificationCodeTV;

    ValidateDialogListener verifyListener;
    VerificationResponse voiceCodeInfo;

    /**
     * Defaults to an empty string, so it is never null before setMobile is called.
     */
    String mobile = "";

    public ValidateVoiceDialog(Activity activity) {
        this.activity = activity;
        // The content view is built first, so all bound views and listeners exist before the
        // Dialog wraps it, and dialog is non-null once construction finishes.
        dialog = new DialogBuilder(activity).customView(createContentView(activity), false).build();
    }

    private View createContentView(Activity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.validate_voice_code, null, false);
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the content fills the width
        // and fits its height to the content.
        ViewUtils.setLayoutSize(v, -1, -2);
        // Fills the @InjectView fields. The title call and the three init steps below dereference
        // them, so they must come after this line.
        ViewBinder.inject(this, v);
        subTitleView.setMainTitle(R.string.user_mobile_validate);

        initBindMobile();
        initSubmit();
        initVerification();
        return v;
    }

    // The bind option is only offered to logged-in users whose mobile is not bound yet.
    private void initBindMobile() {
        UserSession userSession = UserSession.getInstance();
        // cartManager is read during construction, so it must already hold checkout info with a
        // delivery address when the dialog is created.
        DeliverAddress deliverAddress = cartManager.getCheckoutInfo().getDeliverAddress();
        // All three conditions must hold. If either the session or the delivery address reports
        // the phone as bound, the box is hidden and no listener is attached.
        if (userSession.isLoggedIn() && !userSession.isMobileBound() && !deliverAddress.isPhoneHadBound()) {
            bindMobileCB.setVisibility(View.VISIBLE);
            bindMobileCB.setOnCheckedChangeListener(new BindMobileCheckedChangeListener(this));
        } else {
            bindMobileCB.setVisibility(View.GONE);
        }
    }

    private void initSubmit() {
        submitView.setOnClickListener(new SubmitClickListener(this));
    }

    private void initVerification() {
        verificationEditText.setRequest(new DialogVerificationRequest(this));

        verificationEditText.setOnClickListener(new VerificationClickListener(this));
    }

    public void setVerifyListener(ValidateDialogListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void dismiss() {
        if (dialog != null) {
            DialogUtils.dismiss(dialog);
            verificationEditText.startCountdown();
        }
    }

    /**
     * The provider wraps phone so that later code requests target that number. With noMobileNumber
     * true, the generic prompt is used and phone is left out of the subtitle; otherwise phone is
     * formatted into the subtitle string.
     */
    public void showValidateHint(boolean noMobileNumber, String phone) {
        verificationEditText.setPhoneNumber(new MobilePhoneNumberProvider(this, phone));
        if (noMobileNumber) {
            subTitleView.setSubTitle(activity.getString(R.string.make_order_need_validate));
        } else {
            subTitleView.setSubTitle(activity.getString(R.string.validate_mobile_for_order, phone));
        }
    }

    public void show() {
        DialogUtils.show(dialog);
    }

    public void setVoiceCodeInfo(VerificationResponse voiceCodeInfo) {
        this.voiceCodeInfo = voiceCodeInfo;
        // A null response hides the voice row. A non-null one switches the row to its call prompt
        // and attaches a text listener that holds this dialog.
        if (voiceCodeInfo != null) {
            voiceVerificationCodeTV.setVisibility(View.VISIBLE);
            voiceVerificationCodeTV.showCallPrompt(voiceCodeInfo);
            voiceVerificationCodeTV.setTextClickListener(new VoiceTextClickListener(this));
        } else {
            voiceVerificationCodeTV.setVisibility(View.GONE);
        }
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
