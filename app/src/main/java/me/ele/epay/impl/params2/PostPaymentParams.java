/*
 * Holds the pay URL of a cashier response and can also be created or copied through a builder. The
 * parser reads the URL via ParamsUtils.getPayUrl and returns null when it is empty.
 * PostPaymentParamsBuilder lets other code make an instance from whatever URL it sets, without
 * that check. toBuilder() seeds a new builder with the current URL, so a changed copy can be made
 * while this instance stays unchanged. Because builder-made instances may hold an empty or null
 * URL, available() repeats the emptiness test.
 */
package me.ele.epay.impl.params2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.mtop.model.Buildable;
import me.ele.epay.mtop.model.ParamsBuilder;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;

public class PostPaymentParams implements Buildable, PaymentParams {
    
    /**
     * The outer class's hook; methods consult it by string id before running their own code.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class PostPaymentParamsParser implements PaymentParamsParser<PostPaymentParams> {

        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public PostPaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15864")) {
                return (PostPaymentParams) ipChange.ipc$dispatch("15864", new Object[]{this, context, json});
            }
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // This is the same lookup the Alipay parser uses, giving a URL string that may be null
            // or empty.
            String url = ParamsUtils.getPayUrl(context, json);
            // Null and empty URLs both make the parser return null.
            if (TextUtils.isEmpty(url)) {
                logWarning("---[Parser.from]---url-is-null---");
                return null;
            }
            return new PostPaymentParams(url);
        }
    }

    /**
     * Holds plain mutable state. build() can be called repeatedly, and each call makes a new
     * instance from the current url.
     */
    public final static class PostPaymentParamsBuilder implements ParamsBuilder {

        private static transient /* synthetic */ IpChange $ipChange;
        private String url;

        /**
         * Returns this so that calls can be chained, as toBuilder() does.
         */
        public PostPaymentParamsBuilder setUrl(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15791")) {
                return (PostPaymentParamsBuilder) ipChange.ipc$dispatch("15791", new Object[]{this, url});
            }
            this.url = url;
            return this;
        }

        @NonNull
        @Override
        public PostPaymentParams build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15782")) {
                return (PostPaymentParams) ipChange.ipc$dispatch("15782", new Object[]{this});
            }
            // Nothing is validated here. If setUrl was never called, the instance's url is null,
            // which available() reports as false.
            return new PostPaymentParams(url);
        }
    }

    @NonNull
    public final String url;

    /**
     * Private, so instances come only from the parser or from build().
     */
    private PostPaymentParams(@NonNull String url) {
        this.url = url;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15810")) {
            return ((Boolean) ipChange.ipc$dispatch("15810", new Object[]{this})).booleanValue();
        }
        // This test is needed because instances from the builder skip the parser's check.
        return !TextUtils.isEmpty(url);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public PostPaymentParamsBuilder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15817")) {
            return (PostPaymentParamsBuilder) ipChange.ipc$dispatch("15817", new Object[]{this});
        }
        // Copies the URL into a fresh builder. Because url is final, later changes to the builder
        // never reach this instance.
        return new PostPaymentParamsBuilder()
                .setUrl(url);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15844")) {
            return (String) ipChange.ipc$dispatch("15844", new Object[]{this});
        }
        return "{" +
                "url: " + url +
                "}";
    }

    //logs//

    private static final String TAG = "PostPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15825")) {
            ipChange.ipc$dispatch("15825", new Object[]{message});
            return;
        }
        // A blank info line precedes the message to separate successive parse runs.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15833")) {
            ipChange.ipc$dispatch("15833", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15838")) {
            ipChange.ipc$dispatch("15838", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }
}
