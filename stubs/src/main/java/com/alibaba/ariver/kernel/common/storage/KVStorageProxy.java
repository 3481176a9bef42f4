// Stand-in for the mini-app kernel's storage (com.alibaba.ariver.kernel.common.storage): the kernel is not had here.
package com.alibaba.ariver.kernel.common.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Text values kept by key, apart for each business (a mini-app's id); DefaultKVStorage while the host app sets none. */
public interface KVStorageProxy extends Proxiable {
    String getString(String bizId, String key);

    void putString(String bizId, String key, String value);

    void remove(String bizId, String key);
}
