/*
 * Static helpers that send favorite and service-account requests for a mini-app asynchronously.
 * Each builds a parameter object from the app's id and start parameters, adding the frame type for
 * the favorite calls, and runs a client whose callback relays the outcome to the caller's
 * listener. Boolean results go through MyMtopListener, which turns a null result into an
 * "UNKNOWN_ERROR" failure, while getNotifyInfo passes on the account name. Listeners may be null,
 * but tinyApp may not, since every method dereferences it.
 */
package com.alibaba.triver.kit.impl;

import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorClient;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;

public class FavorProxyImpl {

    /**
     * Returns at once; whether the app is favorited arrives later through the listener.
     */
    public static void checkFavor(final TinyApp tinyApp, final IRequestListener<Boolean> listener) {
        FavorOptParam favorOptParam = new FavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(),
                tinyApp.getAppFrameType());
        CheckFavorClient checkFavorClient = new CheckFavorClient(favorOptParam, new MyMtopListener(listener));
        checkFavorClient.executeAysnc();
    }

    /**
     * Always passes false for ignoreSubscribe; the overload below lets the caller choose it.
     */
    public static void removeFavor(final TinyApp tinyApp, final IRequestListener<Boolean> listener) {
        RemoveFavorOptParam removeFavorOptParam = new RemoveFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), false,
                tinyApp.getAppFrameType());
        RemoveFavorClient removeFavorClient = new RemoveFavorClient(removeFavorOptParam, new MyMtopListener(listener));
        removeFavorClient.executeAysnc();
    }

    public static void removeFavor(final TinyApp tinyApp, boolean ignoreSubscribe, final IRequestListener<Boolean> listener) {
        RemoveFavorOptParam removeFavorOptParam = new RemoveFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), ignoreSubscribe,
                tinyApp.getAppFrameType());
        RemoveFavorClient removeFavorClient = new RemoveFavorClient(removeFavorOptParam, new MyMtopListener(listener));
        removeFavorClient.executeAysnc();
    }

    /**
     * Always passes false for isNotTitle; favorName may be null.
     */
    public static void addFavor(final TinyApp tinyApp, @Nullable String favorName, final IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavorOptParam = new AddFavorOptParam(tinyApp.getAppId(),
                tinyApp.getStartParams(), favorName, false,
                tinyApp.getAppFrameType());
        AddFavorClient addFavorClient = new AddFavorClient(addFavorOptParam, new MyMtopListener(listener));
        addFavorClient.executeAysnc();
    }

    public static void addFavor(final TinyApp tinyApp, @Nullable String favorName, boolean isNotTitle, final IRequestListener<Boolean> listener) {
        AddFavorOptParam addFavorOptParam = new AddFavorOptParam(tinyApp.getAppId(),
                tinyApp.getStartParams(), favorName, isNotTitle,
                tinyApp.getAppFrameType());
        AddFavorClient addFavorClient = new AddFavorClient(addFavorOptParam, new MyMtopListener(listener));
        addFavorClient.executeAysnc();
    }
    /**
     * Delivers the service account name on success; a success with a null result is reported as
     * failure code "-1" with message "response null".
     */
    public static void getNotifyInfo(TinyApp tinyApp, final IRequestListener<String> listener) {
        GetServiceAccountInfoParam inputParams = new GetServiceAccountInfoParam(tinyApp.getAppId(), tinyApp.getStartParams());
        GetServiceAccountInfoClient getServiceAccountInfoClient = new GetServiceAccountInfoClient(inputParams, new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onSuccess(GetServiceAccountResult result) {
                if (listener != null && result != null) {
                    listener.onSuccess(result.getName());
                } else if (listener != null) {
                    listener.onFailure("-1", "response null");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, GetServiceAccountResult result) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
        getServiceAccountInfoClient.executeAysnc();
    }

    /**
     * Adapts the clients' CommonListener callbacks to the caller's IRequestListener; the private
     * constructor means only this class creates it.
     */
    public static class MyMtopListener implements CommonListener<Boolean, Boolean> {

        /**
         * Caller's listener; when null, every callback is silently dropped.
         */
        private IRequestListener<Boolean> mListener;

        private MyMtopListener(IRequestListener<Boolean> listener) {
            this.mListener = listener;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (null != mListener) {
                // A success carrying a null Boolean is reported as a failure with an empty
                // message, so callers never receive a null result.
                if (aBoolean != null) {
                    mListener.onSuccess(aBoolean);
                } else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage, Boolean result) {
            if (mListener != null) {
                mListener.onFailure(errorCode, errorMessage);
            }
        }
    }


}
