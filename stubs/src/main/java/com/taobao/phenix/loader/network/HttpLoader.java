/*
 * Stand-in for the image loader's HttpLoader: the program's own network fetcher, set through
 * Phenix.httpLoaderBuilder(); remote images are fetched through it when one is set.
 */
package com.taobao.phenix.loader.network;

import com.taobao.phenix.entity.ResponseData;

import java.util.Map;
import java.util.concurrent.Future;

public interface HttpLoader {

    void connectTimeout(int timeout);

    void readTimeout(int timeout);

    Future<?> load(String url, Map<String, String> extras, FinishCallback callback);

    interface FinishCallback {

        void onFinished(ResponseData data);

        void onError(Exception error);
    }
}
