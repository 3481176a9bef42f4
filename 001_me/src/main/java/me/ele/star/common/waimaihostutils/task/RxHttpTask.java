/*
 * Builds a Retrofit service for the interface named by a subclass's type argument, aimed at the
 * host taken from a caller's URL, and adds an "X-Shard" header to every request it sends.
 * createService drives the flow: createUrl sets BASEURL and HOST, createRetrofit builds the OkHttp
 * client and Retrofit instance, then a request_time URL parameter is stored. The URL and form maps
 * are shared state that the interceptor reads each time a request goes out, so parameters added
 * after createService still shape the header.
 */
package me.ele.star.common.waimaihostutils.task;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Map;

import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.net.WMOkHttpClient;
import me.ele.star.common.waimaihostutils.rxretrofit.data.BaseTask;
import me.ele.star.common.waimaihostutils.rxretrofit.data.IRequestData;
import me.ele.star.common.waimaihostutils.rxretrofit.data.WMService;
import me.ele.star.common.waimaihostutils.utils.Utils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.a.a.i;
import retrofit2.ae;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

/**
 * Rx请求基类自定义Task
 */

public abstract class RxHttpTask<S> extends BaseTask implements IRequestData, WMService<S> {
    public Context applicationContext;
    public ae retrofit;
    /**
     * Used as the Retrofit base URL whenever createUrl gets an empty URL.
     */
    public String HOST = "http://api.host.example/";
    public String BASEURL = "";
    public Subscription taskSubscription;
    public Map<String, String> mUrlParams = new ArrayMap<>();
    public Map<String, String> mFormParams = new ArrayMap<>();

    /**
     * Only the application context is kept, so the task does not hold on to the context passed in.
     */
    public RxHttpTask(Context context, boolean needJsonDataOnly) {
        applicationContext = context.getApplicationContext();
    }

    public RxHttpTask createUrl(String url){
        if(!Utils.isEmpty(url)){
            BASEURL = url;
            Uri uri = Uri.parse(BASEURL);
            HOST = uri.getScheme() + "://" + uri.getHost();
        }
        return this;
    }

    /**
     * Reads BASEURL and HOST, so createUrl must run first; each call replaces the stored retrofit
     * field.
     */
    public ae createRetrofit(){
        OkHttpClient.Builder builder = WMOkHttpClient.getInstance().create(applicationContext)
                .getOkHttpClient(BASEURL)
                .addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header is built at send time, not at build time, so it reflects the
                        // maps' current contents.
                        return chain.proceed(chain.request().newBuilder()
                                .header("X-Shard", getShardKeyHeader())
                                .build());
                    }
                });

        // client, converter factory, call adapter factory, base url, build
        retrofit = new ae.a()
                .a(builder.build())
                .a(GsonConverterFactory.create())
                .a(i.a())
                .a(HOST)
                .a();

        return retrofit;
    }

    @Override
    public S createService(String url) {
        // Works only when the runtime class directly extends RxHttpTask with a concrete type, e.g.
        // Foo extends RxHttpTask<Api> gives Api.class; otherwise the cast to ParameterizedType
        // throws ClassCastException.
        Class<S> serviceClass = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        S service = createUrl(url).createRetrofit().a(serviceClass);
        // Calling createService again overwrites request_time with a new value, since map keys are
        // unique.
        initTimeStampParam();
        return service;
    }

    private void initTimeStampParam() {
        addURLParams("request_time",System.currentTimeMillis()+"");
    }

    public void addURLParams(String key, String value){
        if(mUrlParams!=null) {
            mUrlParams.put(key, value);
        }
    }
    /**
     * Empty keys are dropped and a null or empty value is stored as "".
     */
    public void addFormParams(String key, String value){
        if(!TextUtils.isEmpty(key)) {
            mFormParams.put(key, TextUtils.isEmpty(value) ? "" : value);
        }
    }

    public Map<String, String> getFormParams() {
        return mFormParams;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public Subscription getTaskSubscription() {
        return taskSubscription;
    }

    public void setTaskSubscription(Subscription taskSubscription) {
        this.taskSubscription = taskSubscription;
    }

    /**
     * Joins up to four parts with ';' in a fixed order: shopid, wloc, wcityid, weosid. Form values
     * are scanned after URL values, so a form shop_id or order_id wins. Example: URL shop_id=12,
     * form order_id=99, lng 1.5, lat 2.5, city "0" gives "shopid=12;wloc=1.5,2.5;weosid=99".
     */
    public String getShardKeyHeader(){
        String shopIdShardKey = "";
        String wosidShardKey = "";
        if (mUrlParams != null && mUrlParams.size() > 0) {
            for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
                if ("shop_id".equals(entry.getKey()) && entry.getValue() != null && !"".equals(entry.getValue())) {
                    shopIdShardKey = "shopid=" + entry.getValue();
                }
                if ("order_id".equals(entry.getKey()) && entry.getValue() != null && !"".equals(entry.getValue())) {
                    wosidShardKey = "weosid=" + entry.getValue();
                }
            }
        }
        if (mFormParams != null && mFormParams.size() > 0) {
            for (Map.Entry<String, String> entry : mFormParams.entrySet()) {
                if ("shop_id".equals(entry.getKey()) && entry.getValue() != null && !"".equals(entry.getValue())) {
                    shopIdShardKey = "shopid=" + entry.getValue();
                }
                if ("order_id".equals(entry.getKey()) && entry.getValue() != null && !"".equals(entry.getValue())) {
                    wosidShardKey = "weosid=" + entry.getValue();
                }
            }
        }
        // Always non-empty, so the location part is present in every header.
        String wlocShardKey = "wloc=" + HostBridge.getLng() + "," + HostBridge.getLat();
        String wcityidShardKey = "";
        // City is added only when it is numeric and greater than zero, so "0" or text is left out.
        if (HostBridge.getCityId() != null && Utils.isNumber(HostBridge.getCityId()) && Double.parseDouble(HostBridge.getCityId()) > 0) {
            wcityidShardKey = "wcityid=" + HostBridge.getCityId();
        }
        String result = "";
        if (!"".equals(shopIdShardKey)) {
            result += (shopIdShardKey + ";");
        }
        if (!"".equals(wlocShardKey)) {
            result += (wlocShardKey + ";");
        }
        if (!"".equals(wcityidShardKey)) {
            result += (wcityidShardKey + ";");
        }
        if (!"".equals(wosidShardKey)) {
            result += (wosidShardKey);
        }
        // Strips the ';' left by the last part when no weosid part was appended.
        if(result.endsWith(";")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }
}
