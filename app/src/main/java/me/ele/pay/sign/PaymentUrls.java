/*
 * Picks the payment API base URL for the environment reported by PayManager2. The environment is
 * read on every call, so switching it takes effect on the next call with nothing cached here.
 */
package me.ele.pay.sign;

import me.ele.pay.PayEnvironment;
import me.ele.pay.PayManager2;

public class PaymentUrls {

    public static String getBaseUrl() {
        PayEnvironment env = PayManager2.getEnvironment();
        String baseUri = null;

        // A null environment makes this switch throw NullPointerException. An PayEnvironment
        // constant with no case leaves baseUri null.
        switch (env) {
            case DEBUG:
                baseUri = "http://payapi.shop.example/payment_webApi/payment/";
                break;
            case DAILY:
                baseUri = "http://payapi.daily.internal.example/payment_webApi/payment/";
                break;
            case ALPHA:
                baseUri = "http://payapi.alpha.internal.example/payment_webApi/payment/";
                break;
            case BETA:
                baseUri = "http://payapi.beta.internal.example/payment_webApi/payment/";
                break;
            case PPE:
                baseUri = "https://ppe-payapi.shop.example/payment_webApi/payment/";
                break;
            case ALTA:
                baseUri = "http://payapi.alta.internal.example/payment_webApi/payment/";
                break;
            case ALTB:
                baseUri = "http://payapi.altb.internal.example/payment_webApi/payment/";
                break;
            case AR:
                baseUri = "http://payapi.ar.internal.example/payment_webApi/payment/";
                break;
            case PRODUCTION:
                baseUri = "https://payapi.shop.example/payment_webApi/payment/";
                break;
        }
        // Every value set above ends with a slash, so callers can append a relative path directly;
        // null comes back only when no case matched.
        return baseUri;
    }

}
