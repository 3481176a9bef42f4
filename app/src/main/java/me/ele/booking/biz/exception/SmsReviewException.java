/*
 * Validation exception preset to the MOBILE_SMS_REVIEW type; callers supply only the token and
 * phone, which the parent stores.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

public class SmsReviewException extends ValidationException {
    public SmsReviewException(String token, String validationPhone) {
        super(token, PaymentValidation.ValidationType.MOBILE_SMS_REVIEW, validationPhone);
    }
}
