/*
 * Lazily builds one process-wide ServiceClient and caches it in a static field. The client is
 * wired with a Gson converter, an OkHttp-based call factory, rate-limit, sign and error
 * interceptors, a DNS resolver as error handler, and retries on status 419 and 420. The converter
 * and call factory are cached statics that setters can replace. A replacement only reaches the
 * client if it is set before the first buildClient call, because that call captures them once.
 */
package me.ele.android.network.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2.CallFactory;
import me.ele.android.network.Converter2.ConverterFactory;
import me.ele.android.network.ServiceClient;
import me.ele.android.network.gateway.ErrorInterceptor;
import me.ele.android.network.gateway.RateLimitInterceptor;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.android.network.gateway.sign.SignInterceptor;
import me.ele.android.network.plugin.batch.segment.SegmentDeserializer;
import me.ele.android.network.plugin.batch.segment.SegmentModel;
import me.ele.android.network.plugin.converter.gson.GsonConverterFactory;
import me.ele.android.network.plugin.dns.ACloudDnsResolver;
import me.ele.android.network.adapt.OkHttpCallFactory;

public class ClientHolder {
    private static ServiceClient client;
    private static ConverterFactory converterFactory;
    private static CallFactory callFactory;

    static {
        ReportUtil.addClassCallTime(-744440536);
    }

    /**
     * Only the first call builds. Later calls return that client and ignore their context, baseUrl
     * and ttid arguments.
     */
    public static ServiceClient buildClient(Context appContext, String baseUrl, String ttid) {
        if (client == null) {
            client = new ServiceClient.Builder()
                    .baseUrl(baseUrl)
                    .userAgent(UserAgent.getUserAgent(appContext, ttid))
                    .callFactory(getCallFactory())
                    .timeoutMillis(15000L)
                    .addConverterFactory(getConverterFactory())
                    .addInterceptor(RateLimitInterceptor.getInstance())
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(ErrorInterceptor.getInstance())
                    .errorHandler(ACloudDnsResolver.getInstance())
                    .retryStatusCodes(new int[]{419, 420})
                    .build();
        }
        return client;
    }

    /**
     * Each call creates a new Gson. The SegmentModel deserializer also applies to subclasses,
     * since it is registered as a type hierarchy adapter.
     */
    public static Gson getGson() {
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(SegmentModel.class, new SegmentDeserializer())
                .create();
    }

    /**
     * Passing null makes the next getConverterFactory call rebuild the Gson default.
     */
    public static void setConverterFactory(ConverterFactory converterFactory) {
        ClientHolder.converterFactory = converterFactory;
    }

    public static ConverterFactory getConverterFactory() {
        if (converterFactory == null) {
            converterFactory = GsonConverterFactory.create(getGson());
        }
        return converterFactory;
    }

    /**
     * Passing null makes the next getCallFactory call create a new OkHttp factory.
     */
    public static void setCallFactory(CallFactory callFactory) {
        ClientHolder.callFactory = callFactory;
    }

    public static CallFactory getCallFactory() {
        if (callFactory == null) {
            callFactory = OkHttpCallFactory.create();
        }
        return callFactory;
    }
}
