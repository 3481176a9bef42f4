/*
 * Validation exception preset to the MOBILE_VOICE_FIRST type; callers supply only the token and
 * phone, which the parent stores.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

public class VoiceFirstException extends ValidationException {
    public VoiceFirstException(String token, String validationPhone) {
        super(token, PaymentValidation.ValidationType.MOBILE_VOICE_FIRST, validationPhone);
    }
}
