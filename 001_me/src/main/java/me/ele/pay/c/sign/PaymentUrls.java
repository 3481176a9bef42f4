/*
 * Picks the payment API base URL for the environment that PaySdk reports, with one fixed string
 * for each listed PayEnvironment constant. Each URL ends in a slash, so callers can append a path
 * to it.
 */
package me.ele.pay.c.sign;

import me.ele.pay.PayEnvironment;
import me.ele.pay.PaySdk;

public class PaymentUrls {

    public static String getBaseUrl() {
        // Stays null, and is returned as null, if the environment matches none of the cases below.
        String baseUrl = null;
        PayEnvironment environment = PaySdk.getEnvironment();
        // Switching on a null environment throws NullPointerException before any case is tried.
        switch (environment) {
            case ALPHA:
                baseUrl = "http://alpha.payapi.example/payment_webApi/payment/";
                break;
            case BETA:
                baseUrl = "http://beta.payapi.example/payment_webApi/payment/";
                break;
            case AR:
                baseUrl = "http://ar.payapi.example/payment_webApi/payment/";
                break;
            case ALTA:
                baseUrl = "http://alta.payapi.example/payment_webApi/payment/";
                break;
            case ALTB:
                baseUrl = "http://altb.payapi.example/payment_webApi/payment/";
                break;
            case DAILY:
                baseUrl = "http://daily.payapi.example/payment_webApi/payment/";
                break;
            case PPE:
                baseUrl = "https://ppe.payapi.example/payment_webApi/payment/";
                break;
            case PRODUCTION:
                baseUrl = "https://payapi.example/payment_webApi/payment/";
                break;
            case DEBUG:
                baseUrl = "http://payapi.example/payment_webApi/payment/";
                break;
        }
        return baseUrl;
    }
}
