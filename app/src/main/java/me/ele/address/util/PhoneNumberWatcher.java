/*
 * Validates a phone number remotely as the user types, showing the outcome on a VerifyView. Each
 * text change after the first cancels any in-flight request. It then reads the area code from the
 * phoneInput view and applies a local length check for mainland area code 86. Only then does it
 * send an mtop GET request bound to the given lifecycle. Responses are mapped to ApiStatus: level
 * 0 shows success only if a failure was shown earlier, level 1 shows failure, and any other level
 * clears the view.
 */
package me.ele.address.util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import me.ele.address.entity.ApiStatus;
import me.ele.address.widget.VerifyView;
import me.ele.base.http.mtop.Cancelable;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.StringUtils2;

import mtopsdk.mtop.domain.MethodEnum;

public class PhoneNumberWatcher extends AddressTextWatcher {
    private final VerifyView verifyView;
    private final String tag;
    private final TextView phoneInput;
    private final Lifecycle lifecycle;
    private Cancelable pendingRequest;
    private String areaCode;
    /**
     * The first change is ignored, so initial prefilled text does not trigger validation.
     */
    private boolean firstChange = true;
    /**
     * Once a failure has been shown, later successful responses replace it with a success message;
     * before that, successes show nothing.
     */
    private boolean hasFailed = false;

    public PhoneNumberWatcher(Lifecycle lifecycle, VerifyView verifyView, String tag, TextView phoneInput) {
        this.lifecycle = lifecycle;
        this.verifyView = verifyView;
        this.tag = tag;
        this.phoneInput = phoneInput;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (firstChange) {
            firstChange = false;
            return;
        }
        cancelPendingRequest();
        String phoneNumber = s.toString();
        // The area code is read from phoneInput, not from the edited text s.
        areaCode = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
            // For "86" or "+86", a length other than 11 clears the view and sends nothing. Other
            // area codes go straight to the server.
            if (("86".equals(areaCode) || "+86".equals(areaCode)) && phoneNumber.length() != 11) {
                verifyView.clear();
                return;
            }
        }

        // null is stored when no request was sent, which cancelPendingRequest treats as nothing to
        // cancel.
        pendingRequest = validatePhone(phoneNumber);
    }

    private void cancelPendingRequest() {
        Cancelable pendingRequest = this.pendingRequest;
        if (pendingRequest == null || pendingRequest.isCanceled()) {
            return;
        }
        this.pendingRequest.cancel();
    }

    private Cancelable validatePhone(String phoneNumber) {
        // An empty number or area code sends no request and leaves the VerifyView as it was.
        if (StringUtils2.isEmpty(phoneNumber) || StringUtils2.isEmpty(areaCode)) {
            return null;
        }
        if ("86".equals(areaCode) || "+86".equals(areaCode)) {
            if (phoneNumber.length() == 11) {
            } else {
                verifyView.clear();
                return null;
            }
        }
        return MtopRequestBuilder.create("mtop.alsc.personal.address.singlePhoneNumberValidate")
                .setMethod(MethodEnum.GET)
                .setBusinessType("guide")
                .addData("phoneNumber", phoneNumber)
                .addData("areaCode", areaCode)
                .addData("sourceFrom", "ELEME")
                .addData("bizType", areaCode)
                .toAsync()
                .setResponseMapper(new FastjsonResponseMapper<ApiStatus>() {
                })
                .execute(lifecycle, new ResponseCallback<ApiStatus>() {
                    @Override
                    public void onSuccess(ApiStatus response) {
                        handleValidation(response);
                    }

                    public void handleValidation(ApiStatus response) {
                        // A null response changes nothing on screen.
                        if (response != null) {
                            if (response.getStatusLevel() == 0) {
                                if (hasFailed) {
                                    verifyView.setSuccess(response.getMessage());
                                }
                            } else if (response.getStatusLevel() == 1) {
                                hasFailed = true;
                                verifyView.setFailure(response.getMessage());
                            } else {
                                verifyView.clear();
                            }
                        }
                    }

                });
    }
}
