/*
 * Builds a mobile-verification dialog for checkout with a code input, a voice-code link, a
 * bind-mobile checkbox and a submit button. The code input and the voice link share one
 * VerificationRequest and one phone-number holder, so both request codes the same way for the same
 * number. The checkbox appears only for a logged-in user whose mobile and delivery-address phone
 * are both unbound. A token can come from setToken or a verification response.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import me.ele.app.widget.ValidateListener;
import me.ele.app.widget.VerificationCodeEditText;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.DialogSubTitleView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceVerificationCodeTextView;
import me.ele.omniknight.ViewBinder;

public class ValidateDialog implements ValidateListener {

    @InjectView(R.id.verification_edittext)
    protected VerificationCodeEditText verificationCodeET;

    @InjectView(R.id.validate_mobile_voice)
    protected MakeOrderVoiceVerificationCodeTextView voiceVerificationTextView;

    @InjectView(R.id.title_view)
    protected DialogSubTitleView subTitleView;

    @InjectView(R.id.bind_mobile)
    protected CheckBox bindMobileCB;

    @InjectView(R.id.submit)
    protected TextView submitView;

    Activity activity;

    @Inject
    protected CartApi loginApi;

    @Inject
    protected CartManager cartManager;

    Dialog dialog;
    ValidateDialogListener listener;
    String token;
    String hint = "";

    /**
     * The view is built here, so the cart and its delivery address must already exist when the
     * dialog is constructed.
     */
    public ValidateDialog(Activity activity) {
        this.activity = activity;

        this.dialog = new DialogBuilder(activity)
                .customView(createView(), false)
                .build();
    }

    private View createView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.validate_mobile, null, false);
        ViewUtils.setLayoutSize(root, -1, -2);
        ViewBinder.inject(this, root);

        subTitleView.setMainTitle(R.string.user_mobile_validate);

        bindMobileCheckbox();
        bindSubmit();
        bindVerificationInput();

        return root;
    }

    private void bindMobileCheckbox() {
        UserSession userSession = UserSession.getInstance();
        // Reads the cart's delivery address directly; a missing cart or address would throw here.
        DeliverAddress deliverAddress = cartManager.getCart().getDeliverAddress();

        // Hidden if the user is not logged in, the mobile is already bound, or the address phone
        // is bound. For example, a logged-in user with neither bound sees the checkbox.
        if (!userSession.isLogin() || userSession.isMobileBound() || deliverAddress.isPhoneHadBound()) {
            bindMobileCB.setVisibility(View.GONE);
        } else {
            bindMobileCB.setVisibility(View.VISIBLE);
            bindMobileCB.setOnCheckedChangeListener(new BindMobileCheckedListener(this));
        }
    }

    private void bindSubmit() {
        submitView.setOnClickListener(new SubmitListener(this));
    }

    private void bindVerificationInput() {
        // One request object is shared so the text-code and voice-code paths build identical
        // requests.
        VerificationRequest request = new VerificationRequest(this);
        voiceVerificationTextView.setVerificationCallback(this);
        voiceVerificationTextView.setRequest(request);
        voiceVerificationTextView.setTextClickListener(new VoiceTextListener(this));

        verificationCodeET.setVerificationCallback(this);
        verificationCodeET.setRequest(request);
        verificationCodeET.setOnClickListener(new VerificationInputClickListener(this));
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void show() {
        if (this.dialog != null) {
            DialogUtils.show(this.dialog);
            // The input is told the dialog has appeared only after the show call.
            verificationCodeET.onDialogShown();
        }
    }

    public void setListener(ValidateDialogListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        DialogUtils.dismiss(this.dialog);
    }

    public void setPhoneNumber(String phoneNumber) {
        // One holder serves both the input and the voice view, so they always use the same number.
        PhoneNumberHolder holder = new PhoneNumberHolder(this, phoneNumber);
        verificationCodeET.setPhoneNumber(holder);
        voiceVerificationTextView.setPhoneNumber(holder);
    }

    public void setSubTitle(String subTitle) {
        this.subTitleView.setSubTitle(subTitle);
    }

    public void setBindMobileChecked(boolean isChecked) {
        // Setting the checked state programmatically also fires the checked listener when the box
        // is visible and its state changes.
        this.bindMobileCB.setChecked(isChecked);
    }


    @Override
    public void onVerificationResponse(VerificationResponse verificationResponse) {
        // Only the token is kept; the voice view here is not updated from the response.
        token = verificationResponse.getToken();
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
