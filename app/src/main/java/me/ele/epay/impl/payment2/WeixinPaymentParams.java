/*
 * Turns the url object of a pay response into one "key=value&key=value" string. Parser.parse
 * fetches the object through ParamsUtils.getUrlJson and returns null when it is missing or empty.
 * Otherwise it joins the entries in the object's iteration order. available() then only checks
 * that the joined string is non-empty.
 */
package me.ele.epay.impl.payment2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.helper.ParamsUtils;

/**
 * The WeChat pay request of a pay response: every field of its url object joined into one query
 * string ("a=1&b=x"), as the WeChat pay call takes it.
 */
public class WeixinPaymentParams implements ParsableParams {

    @NonNull
    public final String params;

    private WeixinPaymentParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        // For a Parser-built instance this holds, because at least one entry contributes an '='
        // character.
        return !TextUtils.isEmpty(params);
    }

    @NonNull
    @Override
    public String toString() {
        return "{params: " + params + "}";
    }

    public static final class Parser implements ParsableParams.Parser<WeixinPaymentParams> {

        @Nullable
        @Override
        public WeixinPaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            final JSONObject payUrlJson = ParamsUtils.getUrlJson(responseType, json);
            if (payUrlJson == null || payUrlJson.isEmpty()) {
                return null;
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> entry : payUrlJson.entrySet()) {
                // The '&' goes only between entries, so there is none at either end: {a:1, b:"x"}
                // gives "a=1&b=x".
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are appended as their plain string form, with no URL encoding. A
                // null value appears as the text "null".
                query.append(entry.getKey()).append('=').append(entry.getValue());
            }
            return new WeixinPaymentParams(query.toString());
        }
    }
}
