/*
 * Maps the payment environment reported by PayManager2 to the base URL of the payment web API,
 * with one fixed string for each environment case.
 */
package me.ele.pay.model.api;

import me.ele.pay.PayEnvironment;
import me.ele.pay.PayManager2;

public class ApiUrls {
    public ApiUrls() {
    }

    // Base URL of the payment API for the current environment
    public static String getApiUrl() {
        PayEnvironment environment = PayManager2.getEnvironment();
        String url = null;
        // Switching on a null environment throws NullPointerException, and an environment with no
        // case here leaves url null, which is what callers then receive.
        switch (environment) {
            case ALPHA:
                url = "http://payapi.alpha.corpnet.example/payment_webApi/payment/";
                break;
            case BETA:
                url = "http://payapi.beta.corpnet.example/payment_webApi/payment/";
                break;
            case AR:
                url = "http://payapi.ar.corpnet.example/payment_webApi/payment/";
                break;
            case ALTA:
                url = "http://payapi.alta.corpnet.example/payment_webApi/payment/";
                break;
            case ALTB:
                url = "http://payapi.altb.corpnet.example/payment_webApi/payment/";
                break;
            case DAILY:
                url = "http://payapi.daily.corpnet.example/payment_webApi/payment/";
                break;
            // Only PPE, PRODUCTION and DEBUG use https hosts; the other environments use plain
            // http.
            case PPE:
                url = "https://ppe-payapi.shop.example/payment_webApi/payment/";
                break;
            case PRODUCTION:
                url = "https://payapi.shop.example/payment_webApi/payment/";
                break;
            // DEBUG returns the same URL as PRODUCTION, so debug builds call the production API.
            case DEBUG:
                url = "https://payapi.shop.example/payment_webApi/payment/";
        }

        return url;
    }
}
