// Stand-in for the older security SDK's dynamic data store
// (com.taobao.wireless.security.sdk.dynamicdatastore). The older interface throws no checked
// exception: a read that fails answers null, a write that fails answers 0. The strings are kept
// by the open SDK stand-in's store.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {

    /** 1 when the value is stored, 0 when it is not. */
    int putString(String key, String value);

    String getString(String key);

    void removeString(String key);
}
