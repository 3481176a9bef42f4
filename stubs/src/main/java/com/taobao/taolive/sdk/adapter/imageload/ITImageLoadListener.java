// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.imageload.ITImageLoadListener): told when an image fetch ends.
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITImageLoadListener {

    /** Gets the loaded drawable. */
    void onSuccess(Object result);

    void onError(Object error);
}
