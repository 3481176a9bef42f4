package me.ele.taobao.flash.sale.ability.network;

import java.util.ArrayList;
import java.util.List;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import me.ele.taobao.flash.sale.AppServices;

/**
 * A blocking HTTP request of the flash sale features, sent through the app's network client:
 * newBuilder().url(...).method(...).header(...).timeout(...).execute().
 */
public final class NetworkRequest2 {

    private NetworkRequest2() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<>();
        private int timeoutMillis;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /**
         * Connect and read timeout in milliseconds; zero or less keeps the client's default.
         */
        public Builder timeout(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /**
         * Sends the request on the calling thread and returns the client's response, which
         * carries the client's failure status when the request could not be sent.
         */
        public Response execute() {
            Request request = new RequestImpl(url);
            request.setMethod(method);
            for (String[] header : headers) {
                request.addHeader(header[0], header[1]);
            }
            if (timeoutMillis > 0) {
                request.setConnectTimeout(timeoutMillis);
                request.setReadTimeout(timeoutMillis);
            }
            return new DegradableNetwork(AppServices.getIPRuntime().getApplication()).syncSend(request, null);
        }
    }
}
