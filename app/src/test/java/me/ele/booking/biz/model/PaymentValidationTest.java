/*
 * Maps server payment-validation JSON into PaymentValidation with Gson and checks that the
 * snake_case keys reach their getters, including the enums for validation type and next step.
 * Unknown enum strings come back null, and missing booleans come back false.
 */
package me.ele.booking.biz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class PaymentValidationTest {

    @Test
    public void serverReplyMapsToValidationAndNextStep() {
        PaymentValidation v = new Gson().fromJson("{\"unique_id\":\"o1\",\"need_validation\":true,"
                + "\"validation_type_v2\":\"voice_new_device\",\"next_step\":\"cashier_desk\","
                + "\"pay_remain_seconds\":90,\"order_total_changed\":true}", PaymentValidation.class);

        // unique_id is read as the order id, order_total_changed as the price-changed flag, and
        // pay_remain_seconds through the getter named PayRemindSeconds.
        assertEquals("o1", v.getOrderId());
        assertTrue(v.isNeedValidation());
        assertTrue(v.isPriceChanged());
        assertEquals(PaymentValidation.ValidationType.MOBILE_VOICE_NEW_DEVICE, v.getValidationType());
        // The enum constant keeps its wire string, and getValidationType on the constant returns
        // it.
        assertEquals("voice_new_device", v.getValidationType().getValidationType());
        assertEquals(PaymentValidation.NextStep.CASHIER_DESK, v.getNextStep());
        assertEquals(90, v.getPayRemindSeconds());
    }

    @Test
    public void unknownOrMissingValuesReadAsNullOrFalse() {
        PaymentValidation v = new Gson().fromJson("{\"validation_type_v2\":\"fax\",\"next_step\":\"moon\"}",
                PaymentValidation.class);
        // "fax" and "moon" match no constant, so Gson leaves these fields null instead of failing
        // the whole parse.
        assertNull(v.getValidationType());
        assertNull(v.getNextStep());
        assertFalse(v.isNeedValidation());
        assertEquals("new_user", PaymentValidation.VerifyReason.NEW_USER.getVerifyReason());
    }
}
