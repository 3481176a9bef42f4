/*
 * Validation exception preset to the MOBILE_VOICE_REVIEW type; callers supply only the token and
 * phone, which the parent stores.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

public class VoiceReviewException extends ValidationException {


    public VoiceReviewException(String token, String validationPhone) {
        super(token, PaymentValidation.ValidationType.MOBILE_VOICE_REVIEW, validationPhone);
    }

}
