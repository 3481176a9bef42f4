/*
 * Stand-in for the live SDK's image-load bitmap processor type
 * (com.taobao.taolive.sdk.adapter.imageload.ITLiveBitmapProcesser): the marker that the crop,
 * blur and rounded-corner processor settings implement; the processors add their own getters.
 */
package com.taobao.taolive.sdk.adapter.imageload;

public interface ITLiveBitmapProcesser {
}
