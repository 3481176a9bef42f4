package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Result callback for a request, where Data is the type handed to onSucceeded.
 */
public interface Callback<Data> {

    boolean available();

    /**
     * invoke when the request successful
     *
     * @param data {@link Data}
     */
    void onSucceeded(@NonNull final Data data, @NonNull OriginSuccess success);

    /**
     * invoke when the request failed
     *
     * @param error {@link Error}
     */
    void onFailed(@NonNull final Error error, @NonNull OriginFailure failure);

    interface OriginSuccess {
        /**
         * http code
         *
         * @return code
         */
        int code();

        /**
         * out() and response() may be null, so check them before reading.
         */
        @Nullable
        BaseOutDo out();

        /**
         * the http request
         *
         * @return {@link Request}
         */
        @NonNull
        Request request();

        /**
         * @return request rt
         */
        long requestRT();

        /**
         * the http response
         *
         * @return {@link MtopResponse}
         */
        @Nullable
        MtopResponse response();
    }

    /**
     * Mirrors OriginSuccess without out(), and adds underlying() to tell apart failures raised by
     * the mtop request layer itself.
     */
    interface OriginFailure {
        /**
         * http code
         *
         * @return code
         */
        int code();

        /**
         * the http request
         *
         * @return {@link Request}
         */
        @NonNull
        Request request();

        /**
         * @return request rt
         */
        long requestRT();

        /**
         * the http response
         *
         * @return {@link MtopResponse}
         */
        @Nullable
        MtopResponse response();

        /**
         * @return true if the failure by the mtop request underlying
         */
        boolean underlying();
    }

    /**
     * Each constant's code equals its own name. The message is the Chinese text meant for display.
     */
    enum Error {
        UNKNOWN("UNKNOWN", "未知错误"),
        NETWORK("NETWORK", "网络错误"),
        SESSION("SESSION", "会话过期"),
        RISK("RISK", "风控拦截"),
        LIMITED("LIMITED", "服务限流"),
        DATA("DATA", "数据错误");

        @NonNull
        public final String code;

        @NonNull
        public final String message;

        Error(@NonNull final String code, @NonNull final String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * @see Object#toString()
         */
        @NonNull
        @Override
        public String toString() {
            // For example, NETWORK prints as {code: NETWORK, message: 网络错误}.
            return "{code: " + code + ", message: " + message + "}";
        }
    }
}
