/*
 * Stand-in for the maker's network client SDK's IRemoteCacheListener: hears a response answered from
 * the cache. The stand-in keeps no cache, so it is never called.
 */
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IRemoteCacheListener extends MtopListener {

    void onCached(MtopCacheEvent event, BaseOutDo outDo, Object context);
}
