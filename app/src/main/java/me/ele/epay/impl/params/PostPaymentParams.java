/*
 * Wraps a URL that the payment flow jumps to, and offers two ways to get one. A parser pulls the
 * target URL out of a cashier response, and a builder can be requested through provideBuilder. The
 * parser returns null for an empty URL, while the builder passes whatever was set straight to the
 * private constructor. Only parsed instances are therefore guaranteed to be available.
 * provideBuilder and build2 are untyped bridges to builder() and build() for the BuilderProvider
 * and Builder interfaces.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.api.model.observer.Builder;
import me.ele.epay.observer.BuilderProvider;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;

/**
 *  支付接口参数模型（跳转 URL）
 */
public class PostPaymentParams implements BuilderProvider, CashierOutcome {

    private static final String TAG = "PostPaymentParams";
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @NonNull
    public final String url;

    @NonNull
    @Override
    public Object provideBuilder() {
        return builder();
    }

    private PostPaymentParams(@NonNull String url) {
        this.url = url;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(url);
    }

    @NonNull
    public PostPaymentParamsBuilder builder() {
        // Returns a fresh builder preloaded with this URL, so a caller can derive a copy with
        // another URL while this instance, whose field is final, stays unchanged.
        return new PostPaymentParamsBuilder().setUrl(url);
    }

    @NonNull
    @Override
    public String toString() {
        return "{url: " + url + "}";
    }

    public static final class PostPaymentParamsBuilder implements Builder {

        /**
         * Starts as null. If build() is called without setUrl, the result holds null and its
         * available() returns false.
         */
        private String url;

        @NonNull
        @Override
        public Object build2() {
            return build();
        }

        public PostPaymentParamsBuilder setUrl(String url) {
            this.url = url;
            // Returns this so calls can be chained, as builder() does.
            return this;
        }

        @NonNull
        public PostPaymentParams build() {
            return new PostPaymentParams(url);
        }

    }

    public static final class PostPaymentParamsParser implements me.ele.epay.impl.params.Parser {

        @Nullable
        @Override
        public CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json) {
            // Bridges the Parser interface's CashierOutcome return type to the concrete parse
            // below.
            return parse(context, json);
        }

        @Nullable
        public PostPaymentParams parse(@NonNull ResponseSource context, @NonNull JSONObject json) {
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + context);
            logInfo("---[Parser.parse]---json------" + json);

            final String url = ParamsUtils.getTargetUrl(context, json);
            // TextUtils.isEmpty also covers a null result from getTargetUrl.
            if (TextUtils.isEmpty(url)) {
                logWarn("---[Parser.from]---url-is-null---");
                return null;
            }
            return new PostPaymentParams(url);
        }

    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ///////------log------////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private static void logSection(@NonNull String line) {
        // The blank line first separates each parse run in the log output.
        logInfo("");
        logInfo(line);
    }

    private static void logInfo(@NonNull String text) {
        LOGGER.info(text);
    }

    private static void logWarn(@NonNull String text) {
        LOGGER.warn(text);
    }

}
