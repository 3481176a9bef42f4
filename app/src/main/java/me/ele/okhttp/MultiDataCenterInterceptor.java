/*
 * Adds an "X-Shard" header with the last known longitude and latitude to outgoing requests, unless
 * a value carrying the "loc=" marker is already there. The shared INSTANCE gets the value from
 * SingleLocationHeaderProvider, which reads coordinates from BaseValueProvider. A null or empty
 * value from the provider leaves the request unchanged.
 */
package me.ele.okhttp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import me.ele.common.BaseValueProvider;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MultiDataCenterInterceptor implements Interceptor {

    private static final String PREFIX = "loc=";

    private static final String SHARDING_KEY = "X-Shard";

    public static MultiDataCenterInterceptor INSTANCE = new MultiDataCenterInterceptor(
            new SingleLocationHeaderProvider());

    private ShardingHeaderProvider provider;

    public MultiDataCenterInterceptor(ShardingHeaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // headers(name) returns every value for the name and an empty list when the header is
        // absent, so containsLocation then returns false.
        List<String> headers = request.headers(SHARDING_KEY);
        if (!containsLocation(headers)) {
            String header = provider.onGetShardingHeader();
            if (!TextUtils.isEmpty(header)) {
                // addHeader appends, so an existing X-Shard value without "loc=" stays and the
                // location value is sent beside it.
                request = request.newBuilder()
                        .addHeader(SHARDING_KEY, header)
                        .build();
            }
        }
        return chain.proceed(request);
    }

    private boolean containsLocation(List<String> headers) {
        for (String header : headers) {
            if (header != null && header.contains(PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public interface ShardingHeaderProvider {

        String onGetShardingHeader();
    }

    public static class SingleLocationHeaderProvider implements ShardingHeaderProvider {

        SingleLocationHeaderProvider() {
        }

        @Override
        public String onGetShardingHeader() {
            // Default mechanism that gets Last known Long Lat.
            float longitude = BaseValueProvider.getLastLongitude();
            float latitude = BaseValueProvider.getLastLatitude();
            // A zero in either coordinate means no usable fix. Longitude 0.0 gives null and no
            // header, while 121.5 and 31.2 give "loc=121.5,31.2".
            if (longitude != 0 && latitude != 0) {
                return PREFIX + longitude + "," + latitude;
            }
            return null;
        }
    }
}
