package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;

/**
 * Creates the data prefetchers of an app by type (e.g. "mtop"); null for a type it has none for.
 */
public interface IDataPrefetchFactory {

    IDataPrefetchProxy createDataPrefetchProxy(AppController appController, String type);

    IDataPrefetchHandler createDataPrefetchHandler(String type);
}
