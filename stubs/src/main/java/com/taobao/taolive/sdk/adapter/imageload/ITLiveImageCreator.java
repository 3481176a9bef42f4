// Stand-in for the live SDK's image request (com.taobao.taolive.sdk.adapter.imageload.ITLiveImageCreator): one fetch that the host's image loader builds.
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITLiveImageCreator {

    ITLiveImageCreator addBitmapProcessors(ITLiveBitmapProcesser... processors);

    ITLiveImageCreator setImageLoadListener(ITImageLoadListener listener);

    void fetch();
}
