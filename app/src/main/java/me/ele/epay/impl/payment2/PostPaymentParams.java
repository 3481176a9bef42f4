package me.ele.epay.impl.payment2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.ParamsUtils;

/**
 * A pay response that hands over to a post-payment page: the URL read from its pay url entry.
 */
public final class PostPaymentParams implements ParsableParams {

    @Nullable
    public final String url;

    private PostPaymentParams(@Nullable String url) {
        this.url = url;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(url);
    }

    @NonNull
    @Override
    public String toString() {
        return "{url: " + url + "}";
    }

    public static final class Parser implements ParsableParams.Parser<PostPaymentParams> {

        @Nullable
        @Override
        public PostPaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            String url = ParamsUtils.getPayUrl(responseType, json);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return new PostPaymentParams(url);
        }
    }
}
