/*
 * Checked base exception holding a token, a validation type and a phone, set by the constructor
 * and read through getters; subclasses fix the type.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

public class ValidationException extends Exception {
    /**
     * Protected, so subclasses can read the fields directly as well as through the getters.
     */
    protected String token;
    protected PaymentValidation.ValidationType validationType;
    protected String validationPhone;

    /**
     * No message is passed to Exception, so getMessage returns null; callers rely on the three
     * fields instead.
     */
    public ValidationException(String token, PaymentValidation.ValidationType validationType,
                               String validationPhone) {
        this.token = token;
        this.validationType = validationType;
        this.validationPhone = validationPhone;
    }

    public String getToken() {
        return token;
    }

    public PaymentValidation.ValidationType getValidationType() {
        return validationType;
    }

    public String getValidationPhone() {
        return validationPhone;
    }
}
