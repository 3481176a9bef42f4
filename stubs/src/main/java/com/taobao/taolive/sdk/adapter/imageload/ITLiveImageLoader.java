// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.imageload.ITLiveImageLoader): the host app's image loader.
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITLiveImageLoader {

    ITLiveImageCreator load(String url);
}
